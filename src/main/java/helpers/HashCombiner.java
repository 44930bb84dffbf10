package helpers;

import android.os.Bundle;

/**
 * Small builders for log and event payloads.
 */
public final class HashCombiner {

    private HashCombiner() {
    }

    /**
     * A Bundle of alternating keys and values: bundleOf("desc", "no fill", "count", 2). Strings,
     * ints, longs, booleans and doubles keep their type; null is stored as a null string; any other
     * value as its toString().
     */
    public static Bundle bundleOf(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            String key = String.valueOf(keysAndValues[i]);
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else {
                bundle.putString(key, value == null ? null : value.toString());
            }
        }
        return bundle;
    }

    /** A StringBuilder holding the two parts, for more to be appended. */
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
