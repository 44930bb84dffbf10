// Stand-in for the FairBid SDK's OfferWall entry point. fairbid-sdk 3.59.0 on Maven Central compiles
// the plug-in but cannot start here (its start needs Digital Turbine Ignite classes its POM does not
// name, and it talks to the live ad servers). This one keeps the session the host starts and
// reports a show to the listener given at start.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.offerwall.OfferWallListener;
import com.fyber.fairbid.ads.offerwall.ShowOptions;
import com.fyber.fairbid.internal.VirtualCurrencySettings;

public final class OfferWall {
    private static String userId;
    private static String appId;
    private static OfferWallListener listener;
    private static VirtualCurrencySettings virtualCurrencySettings;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void start(Activity activity, String startAppId, OfferWallListener offerWallListener,
                             boolean disableAdvertisingId, VirtualCurrencySettings settings) {
        appId = startAppId;
        listener = offerWallListener;
        virtualCurrencySettings = settings;
    }

    /** Before start there is no session and no listener, so nothing is shown. */
    public static void show(ShowOptions options, String placementId) {
        if (listener != null) {
            listener.onShow(placementId);
        }
    }
}
