/*
 * Turns a JSON network description into a NetworkConfig built by reflection from a class named in
 * a bundled asset descriptor. createNetworkConfigFromJson reads the network name and builds the
 * base config from the whole object. It then adds a mediation config for each ad unit whose format
 * is known. createNetworkConfig finds the descriptor in the loader's cache or reads it from
 * assets, then calls that class's Map constructor. Failures are logged and return null instead of
 * throwing.
 */
package io.bidmachine;

import android.content.Context;
import android.content.res.AssetManager;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ErrorLogger;
import utils.ThreadUtils;

public abstract class NetworkConfigFactory {

    /**
     * These keys are stripped from config maps before the maps reach a NetworkConfig.
     */
    public static final String[] requiredKeys = {"network", "format", "ad_units"};

    public static NetworkConfig createNetworkConfigFromJson(Context context, JSONObject jsonObject) {
        if (context == null) return null;
        String networkName = null;
        try {
            // getString throws when "network" is missing; the outer catch then logs with a null
            // name and returns null.
            networkName = jsonObject.getString("network");
            Map config = ThreadUtils.jsonToMap(jsonObject);
            NetworkConfig networkConfig = createNetworkConfig(context, networkName, config);
            if (networkConfig == null) return null;
            JSONArray adsUnits = jsonObject.getJSONArray("ad_units");
            // An ad unit with an unknown format is logged and skipped; the other units are still
            // added.
            for (int i = 0; i < adsUnits.length(); i++) {
                JSONObject adUnitJsonObject = adsUnits.getJSONObject(i);
                AdFormat adFormat = AdFormat.byRemoteName(adUnitJsonObject.getString("format"));
                if (adFormat == null) {
                    ErrorLogger.logMessage(new NetworkNameMessage(networkName, 8));
                    continue;
                }
                Map adUnitConfig = ThreadUtils.jsonToMap(adUnitJsonObject);
                // A failed key removal is ignored, and the map is used as it stands.
                try {
                    for (String key : requiredKeys) {
                        adUnitConfig.remove(key);
                    }
                } catch (Exception ex) {
                }
                networkConfig.withMediationConfig(adFormat, adUnitConfig);
            }
            ErrorLogger.logMessage(new NetworkConfigMessage(networkConfig, 2));
            return networkConfig;
        } catch (Throwable error) {
            ErrorLogger.logMessage(new NetworkNameMessage(networkName, 9));
            ErrorLogger.logError(error);
            return null;
        }
    }

    public static NetworkConfig createNetworkConfig(Context context, String networkName, Map config) {
        NetworkAssetInfo descriptor = null;
        // A cached descriptor is used first. Otherwise the asset "<network>.bmnetwork" is read
        // from the loader's bm_networks folder, and readDescriptor caches it on success.
        if (NetworkDescriptorLoader.descriptorCache.containsKey(networkName)) {
            descriptor = (NetworkAssetInfo) NetworkDescriptorLoader.descriptorCache.get(networkName);
        } else {
            try {
                AssetManager assetManager = context.getAssets();
                if (assetManager != null) {
                    descriptor = NetworkDescriptorLoader.readDescriptor(assetManager, networkName + ".bmnetwork");
                }
            } catch (Exception exception) {
            }
        }
        if (descriptor == null) return null;
        try {
            // The descriptor's classpath must name a class with a public constructor taking one
            // Map; getConstructor throws otherwise, and that lands in the catch below.
            Class clazz = Class.forName(descriptor.classpath);
            Constructor constructor = clazz.getConstructor(Map.class);
            if (config != null) {
                try {
                    for (String key : requiredKeys) {
                        config.remove(key);
                    }
                } catch (Exception ex) {
                }
            }
            // A null config is passed through as a null constructor argument.
            return (NetworkConfig) constructor.newInstance(config);
        } catch (Throwable error) {
            ErrorLogger.logMessage(new NetworkNameMessage(networkName, 10));
            ErrorLogger.logError(error);
            return null;
        }
    }
}
