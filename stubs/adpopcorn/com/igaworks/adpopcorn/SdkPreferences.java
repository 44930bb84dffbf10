// Stand-in for the AdPopcorn SDK's preferences (the SDK is not on Maven Central): flags read from a
// named SharedPreferences file.
package com.igaworks.adpopcorn;

import android.content.Context;

public class SdkPreferences {
    private static final SdkPreferences instance = new SdkPreferences();

    public static SdkPreferences getInstance() {
        return instance;
    }

    public boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
