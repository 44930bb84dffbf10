// Stand-in for the AdPopcorn SDK's entry point (the SDK is not on Maven Central): keeps the event
// listener and user id, and opens the web offerwall screen with an Intent.
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.renewal.ApRewardWebOfferWallActivity;

public class Adpopcorn {
    private static IAdPOPcornEventListener eventListener;
    private static String userId;

    public static void setEventListener(Context context, IAdPOPcornEventListener listener) {
        eventListener = listener;
    }

    static IAdPOPcornEventListener getEventListener() {
        return eventListener;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void openCPMOfferwall(Context context) {
        Intent intent = new Intent(context, ApRewardWebOfferWallActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        OfferwallSessionManager.getInstance(context).setOfferwallShowing(true);
        context.startActivity(intent);
    }
}
