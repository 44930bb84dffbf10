package com.fendabex.drariria.core;

import android.content.Context;

import com.fendabex.drariria.mediation.IMediationAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates mediation adapters by network name. The managers cast the result to the format they
 * need; an adapter that does not serve that format fails the cast (ClassCastException), a network
 * with no adapter here fails with ClassNotFoundException.
 */
public final class AdapterLoader {
    /** Network name (as the server and getName() spell it) to adapter class. */
    private static final Map<String, String> ADAPTERS = new LinkedHashMap<>();

    static {
        ADAPTERS.put("admob", "com.fendabex.drariria.adapter.admob.AdMobAdapter");
        ADAPTERS.put("admanager", "com.fendabex.drariria.adapter.admob.AdmanagerAdapter");
        ADAPTERS.put("max", "com.fendabex.drariria.adapter.max.MaxAdapter");
        ADAPTERS.put("pangle", "com.fendabex.drariria.adapter.pangle.PangleAdapter");
        ADAPTERS.put("vungle", "com.fendabex.drariria.adapter.vungle.VungleAdapter");
        ADAPTERS.put("chartboost", "com.fendabex.drariria.adapter.chartboost.ChartboostAdapter");
    }

    private AdapterLoader() {
    }

    /** A new adapter for the network (see loadAdapter). */
    public static Object load(ClassLoader classLoader, String network) throws ReflectiveOperationException {
        return loadAdapter(classLoader, network);
    }

    /**
     * A new adapter for the network, its version checked.
     *
     * @throws ClassNotFoundException when no adapter serves the network
     * @throws AdapterVersionCheck.AdapterVersionException when the adapter's version is malformed
     */
    public static Object loadAdapter(ClassLoader classLoader, String network) throws ClassNotFoundException {
        String className = network == null ? null : ADAPTERS.get(network);
        if (className == null) {
            throw new ClassNotFoundException("no adapter for network " + network);
        }
        try {
            IMediationAdapter adapter = (IMediationAdapter) Class.forName(className, true, classLoader)
                    .getDeclaredConstructor().newInstance();
            AdapterVersionCheck.check(adapter);
            return adapter;
        } catch (ClassNotFoundException | RuntimeException e) {
            throw e;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create adapter " + className, e);
        }
    }

    /** Loads every adapter class ahead of the first ad request; a missing one is skipped. */
    public static void preload() {
        for (String className : ADAPTERS.values()) {
            try {
                Class.forName(className, true, AdapterLoader.class.getClassLoader());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * "name: sdkVersion(adapterVersion)" of each network whose adapter is present, comma
     * separated.
     */
    public static String getAllNetworkVersion(Context context) {
        StringBuilder builder = new StringBuilder();
        for (String network : ADAPTERS.keySet()) {
            try {
                IMediationAdapter adapter = (IMediationAdapter) loadAdapter(AdapterLoader.class.getClassLoader(), network);
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(String.format("%s: %s(%s)", network, adapter.getSdkVersion(), adapter.getVersionName()));
            } catch (Throwable ignored) {
            }
        }
        return builder.toString();
    }
}
