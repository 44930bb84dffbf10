// Stand-in for the AdPopcorn SDK's resource class (the SDK is not on Maven Central): its progress
// drawable is this build's placeholder res/drawable/flutter_ap_circular_progress_bar.xml.
package com.igaworks.adpopcorn;

public final class R {
    public static final class drawable {
        public static final int igaw_ap_circular_progress_bar =
                com.fendabex.drariria.sdk.R.drawable.flutter_ap_circular_progress_bar;
    }
}
