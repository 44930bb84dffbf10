package com.fendabex.drariria.core.util2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime-permission checks for the offerwall's show path.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /** True when every permission is granted; an empty list always is. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
