/*
 * Reads network descriptor JSON files from the app's bm_networks asset folder and caches parsed
 * descriptors by name in a static map that NetworkConfigFactory also reads. readAssetText returns
 * a whole asset as UTF-8 text, or null on failure. readDescriptor parses that text and keeps the
 * result only when all four required fields are non-empty.
 */
package io.bidmachine;

import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import utils.ErrorLogger;
import utils.ThreadUtils;

public abstract class NetworkDescriptorLoader {

    /**
     * Keyed by the descriptor's name field, not by the asset file name; a ConcurrentHashMap lets
     * several threads look up and add entries at once.
     */
    public static final ConcurrentHashMap descriptorCache = new ConcurrentHashMap();

    public static String readAssetText(AssetManager assetManager, String assetName) {
        try {
            // If the asset cannot be opened, the outer catch logs the error and returns null.
            InputStream inputStream = assetManager.open("bm_networks/" + assetName);
            Handler handler = ThreadUtils.handler;
            ByteArrayOutputStream outputStream = null;
            String text;
            try {
                outputStream = new ByteArrayOutputStream();
                // Reads in 1 KB chunks until read returns -1; a 2500-byte asset arrives as 1024,
                // 1024 and then 452 bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                text = outputStream.toString("UTF-8");
            } catch (Throwable error) {
                ThreadUtils.flushQuietly(outputStream);
                ThreadUtils.closeQuietly(outputStream);
                ThreadUtils.closeQuietly(inputStream);
                return null;
            }
            ThreadUtils.flushQuietly(outputStream);
            ThreadUtils.closeQuietly(outputStream);
            ThreadUtils.closeQuietly(inputStream);
            return text;
        } catch (Throwable error) {
            ErrorLogger.logError(error);
            return null;
        }
    }

    public static NetworkAssetInfo readDescriptor(AssetManager assetManager, String assetName) {
        NetworkAssetInfo networkData = null;
        try {
            // An empty asset name, empty or unreadable text, or invalid JSON all yield null.
            if (!TextUtils.isEmpty(assetName)) {
                String assetStringContent = readAssetText(assetManager, assetName);
                if (!TextUtils.isEmpty(assetStringContent)) {
                    JSONObject jsonObject = new JSONObject(assetStringContent);
                    String name = jsonObject.optString("name");
                    String version = jsonObject.optString("version");
                    String api = jsonObject.optString("classpath");
                    String oms = jsonObject.optString("sdk_version");
                    // optString returns an empty string for a missing key, so this check also
                    // rejects descriptors that lack a field.
                    if (!TextUtils.isEmpty(name) &&
                            !TextUtils.isEmpty(version) &&
                            !TextUtils.isEmpty(api) &&
                            !TextUtils.isEmpty(oms)) {
                        networkData = new NetworkAssetInfo(name, version, api, oms);
                    }
                }
            }
        } catch (Exception exception) {
            networkData = null;
        }
        // Only complete descriptors are cached, and a later one with the same name replaces the
        // earlier entry.
        if (networkData != null) {
            descriptorCache.put(networkData.name, networkData);
        }
        return networkData;
    }
}
