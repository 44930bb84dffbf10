package com.fendabex.drariria.core.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** The Google advertising id, through Play services' AdvertisingIdClient. */
public final class AdIdProvider {
    public static final String EMPTY_AD_ID = "00000000-0000-0000-0000-000000000000";

    private AdIdProvider() {
    }

    /**
     * Blocking; call off the main thread. The all-zero id when the user limits ad tracking or the
     * id can't be had.
     */
    public static String getGoogleAdid(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null || info.isLimitAdTrackingEnabled() || TextUtils.isEmpty(info.getId())) {
                return EMPTY_AD_ID;
            }
            return info.getId();
        } catch (Throwable t) {
            Logger2.warn("advertising id not available: " + t);
            return EMPTY_AD_ID;
        }
    }

    /** Reads the id on a worker thread and posts it to the handler as msg.obj (a String). */
    public static void requestAdId(final Context context, final Handler handler) {
        new Thread(() -> {
            String adId = getGoogleAdid(context);
            handler.sendMessage(Message.obtain(handler, 0, adId));
        }, "drariria-adid").start();
    }

    public static boolean isValidAdId(String adId) {
        return !TextUtils.isEmpty(adId) && !EMPTY_AD_ID.equals(adId);
    }

    public static boolean isValid(String adId) {
        return isValidAdId(adId);
    }
}
