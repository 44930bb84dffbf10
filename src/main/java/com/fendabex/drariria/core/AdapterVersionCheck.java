/*
 * Rejects an adapter whose getVersionName is neither empty nor dot-separated numbers, so
 * AdapterLoader throws instead of returning it.
 */
package com.fendabex.drariria.core;

import com.fendabex.drariria.mediation.IMediationAdapter;

/**
 * The check AdapterLoader runs on each adapter it creates.
 */
public final class AdapterVersionCheck {

    private AdapterVersionCheck() {
    }

    static void check(IMediationAdapter adapter) {
        String version = adapter.getVersionName();
        // A null or empty version passes, "1.2.3" passes, and "1.2-beta" fails.
        if (!AdapterVersion.isValid(version)) {
            throw new AdapterVersionException(adapter.getName() + " adapter version invalid: " + version);
        }
    }

    public static class AdapterVersionException extends AdapterVersion.InvalidException {
        public AdapterVersionException(String message) {
            super(message);
        }
    }
}
