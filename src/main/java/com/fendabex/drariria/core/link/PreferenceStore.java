/*
 * Keeps two kinds of stored values under one preferences file. Override flags are staged in the
 * static pendingFlags map: reads look there first and fall back to the stored value (default
 * false), and only save writes them and empties the map, while init drops them. Statistics skip
 * the map and are written with apply as they come. The flag helpers are synchronized on the class,
 * so staging, reading and saving do not interleave.
 */
package com.fendabex.drariria.core.link;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's stored flags and screen statistics (SharedPreferences "drariria_store"). Dev override
 * flags are changed in memory and written by {@link #save(Context)}; statistics are written as
 * they come.
 */
public final class PreferenceStore {
    private static final String PREFERENCES = "drariria_store";
    /**
     * Staged flag values keyed by preference key, shared by every caller in the process.
     */
    private static final Map<String, Boolean> pendingFlags = new HashMap<>();

    private PreferenceStore() {
    }

    /**
     * Each call reopens the file by name; the Context is only used for this.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Drops flag changes not saved yet. */
    public static synchronized void init() {
        pendingFlags.clear();
    }

    public static synchronized void save(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Only staged keys are written, so flags that were never set keep their stored values.
        for (Map.Entry<String, Boolean> entry : pendingFlags.entrySet()) {
            editor.putBoolean(entry.getKey(), entry.getValue());
        }
        // The map is cleared right after apply; reads then fall back to the preferences, which
        // already hold the new values in memory.
        editor.apply();
        pendingFlags.clear();
    }

    private static synchronized boolean flag(Context context, String key) {
        Boolean pending = pendingFlags.get(key);
        // A staged value wins over the stored one. Example: stored override_media true, then
        // setMediaOverrideEnabled(ctx, false) without save makes isMediaOverrideEnabled false;
        // after init() it is true again.
        return pending != null ? pending : prefs(context).getBoolean(key, false);
    }

    /**
     * The public setters never touch disk; nothing persists until save(Context) runs.
     */
    private static synchronized void setFlag(String key, boolean enabled) {
        pendingFlags.put(key, enabled);
    }

    public static boolean isMediaOverrideEnabled(Context context) {
        return flag(context, "override_media");
    }

    public static void setMediaOverrideEnabled(Context context, boolean enabled) {
        setFlag("override_media", enabled);
    }

    public static boolean isUnitOverrideEnabled(Context context) {
        return flag(context, "override_unit");
    }

    public static void setUnitOverrideEnabled(Context context, boolean enabled) {
        setFlag("override_unit", enabled);
    }

    public static boolean isNetworkOverrideEnabled(Context context) {
        return flag(context, "override_network");
    }

    public static void setNetworkOverrideEnabled(Context context, boolean enabled) {
        setFlag("override_network", enabled);
    }

    public static boolean isAdapterOverrideEnabled(Context context) {
        return flag(context, "override_adapter");
    }

    public static void setAdapterOverrideEnabled(Context context, boolean enabled) {
        setFlag("override_adapter", enabled);
    }

    public static boolean isServerOverrideEnabled(Context context) {
        return flag(context, "override_server");
    }

    public static void setServerOverrideEnabled(Context context, boolean enabled) {
        setFlag("override_server", enabled);
    }

    public static boolean isWaterfallOverrideEnabled(Context context) {
        return flag(context, "override_waterfall");
    }

    public static void setWaterfallOverrideEnabled(Context context, boolean enabled) {
        setFlag("override_waterfall", enabled);
    }

    public static boolean isTimeoutOverrideEnabled(Context context) {
        return flag(context, "override_timeout");
    }

    public static void setTimeoutOverrideEnabled(Context context, boolean enabled) {
        setFlag("override_timeout", enabled);
    }

    public static boolean isPlacementOverrideEnabled(Context context) {
        return flag(context, "override_placement");
    }

    public static void setPlacementOverrideEnabled(Context context, boolean enabled) {
        setFlag("override_placement", enabled);
    }

    // ---- screen statistics ----

    private static void increment(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        // A missing key counts from 0, so the first markShown(ctx, "x") stores shown_x = 1.
        prefs.edit().putLong(key, prefs.getLong(key, 0L) + 1L).apply();
    }

    /**
     * A key never saved reads as 0.
     */
    public static long loadDuration(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void saveDurations(Context context, String clickKey, long clickDuration,
                                     String scrollKey, long scrollDuration) {
        // Both durations go in one edit, so they are applied together.
        prefs(context).edit().putLong(clickKey, clickDuration).putLong(scrollKey, scrollDuration).apply();
    }

    public static void saveTabVisit(Context context, int index, String tab) {
        // Each index is its own slot; saving the same index again overwrites that tab name.
        prefs(context).edit().putString("SHARED_OFFERWALL_TAB_VISIT_" + index, tab).apply();
    }

    public static void setExitFlag(Context context, boolean exited) {
        prefs(context).edit().putBoolean("SHARED_OFFERWALL_EXIT", exited).apply();
    }

    public static boolean hasPendingFlag(Context context) {
        return prefs(context).getBoolean("SHARED_OFFERWALL_PENDING", false);
    }

    public static void setPendingFlag(Context context, boolean pending) {
        prefs(context).edit().putBoolean("SHARED_OFFERWALL_PENDING", pending).apply();
    }

    /** Writes the statistics to disk now. */
    public static void commitStats(Context context) {
        // Uses the blocking commit() on the calling thread, unlike the apply() calls elsewhere in
        // this class.
        prefs(context).edit().commit();
    }

    public static void markShown(Context context, String key) {
        // The prefixes keep counters apart, so one key counts shows and clicks separately, e.g.
        // shown_banner and clicked_banner.
        increment(context, "shown_" + key);
    }

    public static void markClicked(Context context, String key) {
        increment(context, "clicked_" + key);
    }

    public static void trackTabView(Context context, String tabKey) {
        increment(context, "tab_view_" + tabKey);
    }

    public static void trackTabEvent(Context context, String tabKey) {
        increment(context, "tab_event_" + tabKey);
    }

    /** Stores each tab's total time and adds duration to the whole stay time. */
    public static void trackStayTime(Context context, Map<String, Long> totalTimes, long duration) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (totalTimes != null) {
            // Each tab's time replaces its stored value rather than adding to it, and a null value
            // stores 0.
            for (Map.Entry<String, Long> entry : totalTimes.entrySet()) {
                editor.putLong("stay_" + entry.getKey(), entry.getValue() == null ? 0L : entry.getValue());
            }
        }
        // The whole stay time accumulates instead: stored 5000 plus a duration of 1200 gives 6200.
        editor.putLong("stay_total", prefs.getLong("stay_total", 0L) + duration);
        editor.apply();
    }

    public static void recordManualSwipe(Context context) {
        // The three carousel counters each go up by one per call.
        increment(context, "carousel_manual_swipe");
    }

    public static void recordAutoRollPage(Context context) {
        increment(context, "carousel_auto_roll_page");
    }

    public static void recordAutoRollLoop(Context context) {
        increment(context, "carousel_auto_roll_loop");
    }
}
