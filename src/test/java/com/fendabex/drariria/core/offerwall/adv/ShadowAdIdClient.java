package com.fendabex.drariria.core.offerwall.adv;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test double of Play services' advertising id lookup (no Play services under Robolectric). */
@Implements(AdvertisingIdClient.class)
public class ShadowAdIdClient {
    public static String id = "38400000-8cf0-11bd-b23e-10b96e40000d";

    @Implementation
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(id, false);
    }
}
