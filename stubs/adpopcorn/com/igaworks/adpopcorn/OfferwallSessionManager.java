// Stand-in for the AdPopcorn SDK's offerwall session (the SDK is not on Maven Central): the screen
// showing, its orientation, the keys it stores, and the close event sent to the host's listener.
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

import java.lang.ref.WeakReference;

public class OfferwallSessionManager {
    private static OfferwallSessionManager instance;

    private Context context;
    private WeakReference<Activity> currentActivity;
    private boolean offerwallShowing;

    public static synchronized OfferwallSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfferwallSessionManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public boolean isLandscapeOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void putStringValue(String key, String value) {
        context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public void setOfferwallShowing(boolean showing) {
        offerwallShowing = showing;
    }

    public void onOfferwallClosed() {
        offerwallShowing = false;
        currentActivity = null;
        IAdPOPcornEventListener listener = Adpopcorn.getEventListener();
        if (listener != null) {
            listener.OnClosedOfferWallPage();
        }
    }

    public void onCampaignPageClosed(String campaignKey) {
        SdkLogger.log(context, "OfferwallSessionManager", "campaign page closed: " + campaignKey, 3);
    }

    public void onOfferwallPaused() {
        SdkLogger.log(context, "OfferwallSessionManager", "offerwall paused, showing=" + offerwallShowing, 3);
    }
}
