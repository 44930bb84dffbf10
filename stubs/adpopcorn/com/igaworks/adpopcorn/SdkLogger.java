// Stand-in for the AdPopcorn SDK's logger (the SDK is not on Maven Central): writes to logcat at
// the given android.util.Log priority.
package com.igaworks.adpopcorn;

import android.content.Context;
import android.util.Log;

public class SdkLogger {
    public static void log(Context context, String tag, String message, int priority) {
        Log.println(priority, tag, message);
    }
}
