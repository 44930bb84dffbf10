// Stand-in for the AdPopcorn SDK's style manager (the SDK is not on Maven Central): keeps the
// custom offerwall style (keys such as OFFERWALL_THEME_COLOR) the host sets.
package com.igaworks.adpopcorn.style;

import java.util.HashMap;

public class ApStyleManager {
    private static final HashMap<String, Object> customOfferwallStyle = new HashMap<>();

    public static void setCustomOfferwallStyle(HashMap<String, Object> style) {
        customOfferwallStyle.clear();
        customOfferwallStyle.putAll(style);
    }
}
