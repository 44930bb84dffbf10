// Stand-in for the AdPopcorn SDK's settings (the SDK is not on Maven Central): the offerwall title
// the host set (null when it set none).
package com.igaworks.adpopcorn;

public class SdkSettings {
    private static final SdkSettings instance = new SdkSettings();

    public String offerwallTitle;

    public static SdkSettings getInstance() {
        return instance;
    }
}
