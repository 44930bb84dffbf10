/*
 * Static facade of the SDK. Each method gets DraririaCore's instance through core() at call time
 * and passes its arguments through unchanged, so the facade keeps no state of its own. The six
 * initialize overloads differ only in which of the keys, callback tag and child flag they carry.
 * getSDKVersion and getNetworkVersions also reach Utils and SessionClient.
 */
package com.fendabex.drariria.core;

import android.app.Activity;

import com.fendabex.drariria.OptionSetter;
import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.interstitial.InterstitialAd;
import com.fendabex.drariria.listener.DraririaInitializeListener;
import com.fendabex.drariria.model.DraririaUserType;
import com.fendabex.drariria.model.IUnitStatus;
import com.fendabex.drariria.offerwall.OfferwallAd;
import com.fendabex.drariria.reward.RewardedVideoAd;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAd;
import com.fendabex.drariria.util.Utils;

/** Static entry points of the SDK, each handed to {@link DraririaCore}'s instance. */
public final class Drariria {
    private Drariria() {
    }

    /**
     * The instance is looked up on every call rather than cached, so each call reaches whatever
     * getInstance returns at that moment.
     */
    private static DraririaCore core() {
        return DraririaCore.getInstance();
    }

    public static OptionSetter getOptionSetterInstance(Activity activity) {
        return core().getToolHelper(activity);
    }

    public static String getSDKVersion() {
        return Utils.getSdkVersion();
    }

    public static String getNetworkVersions() {
        return SessionClient.getInstance().getNetworkVersions(core().getAppContext());
    }

    public static void initialize(Activity activity, String mediaId, String mediaSecret, DraririaInitializeListener listener) {
        core().initializeWithKeys(activity, mediaId, mediaSecret, listener);
    }

    /** callbackTag is sent with the user id (see DraririaCore.buildUserIdParam). */
    public static void initialize(Activity activity, String mediaId, String mediaSecret, String callbackTag, DraririaInitializeListener listener) {
        core().initializeWithCallbackTag(activity, mediaId, mediaSecret, callbackTag, listener);
    }

    /**
     * This is the fullest key-based form. The two shorter key overloads go to different core
     * methods; they do not call this one with defaults.
     */
    public static void initialize(Activity activity, String mediaId, String mediaSecret, String callbackTag, String childYN, DraririaInitializeListener listener) {
        core().initializeCore(activity, mediaId, mediaSecret, callbackTag, childYN, listener);
    }

    /** Keys from the manifest meta-data drariria_media_id / drariria_media_secret. */
    public static void initialize(Activity activity, DraririaInitializeListener listener) {
        core().initialize3(activity, listener);
    }

    public static void initialize(Activity activity, DraririaInitializeListener listener, String callbackTag) {
        core().initializeWithMediaId(activity, listener, callbackTag);
    }

    /**
     * In the manifest-based overloads the listener comes before callbackTag and childYN, while in
     * the key-based ones it comes last.
     */
    public static void initialize(Activity activity, DraririaInitializeListener listener, String callbackTag, String childYN) {
        core().initializeWithMetadata(activity, listener, callbackTag, childYN);
    }

    public static boolean setUserId(String userId) {
        return core().setUserId(userId);
    }

    /**
     * Goes to the core's setUserType with both the id and the DraririaUserType.
     */
    public static boolean setUserIdChild(String userId, DraririaUserType userType) {
        return core().setUserType(userId, userType);
    }

    public static void setRewardedCheckParam(String rewardedCheckParam) {
        core().setRewardedCheckParam(rewardedCheckParam);
    }

    public static boolean isInitialized() {
        return core().isInitialized();
    }

    /**
     * The answer arrives through the IUnitStatus callback, not as a return value.
     */
    public static void getUnitStatus(String unitId, IUnitStatus unitStatus) {
        core().fetchUnitStatus(unitId, unitStatus);
    }

    /**
     * Each format getter returns the core's object as is. TnkEventViewModel treats a null result
     * as "no ad object".
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Activity activity) {
        return core().getRewardedVideoAd(activity);
    }

    public static RewardedInterstitialAd getRewardedInterstitialAdInstance(Activity activity) {
        return core().getRewardedInterstitialAd(activity);
    }

    public static InterstitialAd getInterstitialAdInstance(Activity activity) {
        return core().getInterstitialAd(activity);
    }

    public static OfferwallAd getOfferwallAdInstance(Activity activity) {
        return core().getOfferwallAd(activity);
    }
}
