/*
 * Forms the public entry point that groups the calls an app makes. Calls fall into option and
 * version queries, six initialize overloads, user-identity settings, a unit-status query, and
 * getters for the four ad-format objects. Each method hands its arguments and any return value
 * straight through, so each method's behaviour, including any required call order, is decided
 * entirely by Drariria.
 */
package com.fendabex.drariria;

import android.app.Activity;

import com.fendabex.drariria.core.Drariria;
import com.fendabex.drariria.interstitial.InterstitialAd;
import com.fendabex.drariria.listener.DraririaInitializeListener;
import com.fendabex.drariria.model.DraririaUserType;
import com.fendabex.drariria.model.IUnitStatus;
import com.fendabex.drariria.offerwall.OfferwallAd;
import com.fendabex.drariria.reward.RewardedVideoAd;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAd;

/**
 * Static facade that forwards every call to the core Drariria class and keeps no state of its own.
 */
public class DraririaSdk {

    public static OptionSetter getOptionSetterInstance(Activity activity) {
        return Drariria.getOptionSetterInstance(activity);
    }

    public static String getSDKVersion() {
        return Drariria.getSDKVersion();
    }

    public static String getNetworksVersions() {
        // The public name says "Networks" but the call goes to Drariria.getNetworkVersions.
        // Renaming either one needs both kept in step.
        return Drariria.getNetworkVersions();
    }

    /**
     * The three deprecated overloads take mediaId and mediaSecret directly, with the listener as
     * the last argument. The non-deprecated overloads below take no credentials.
     */
    @Deprecated
    public static void initialize(Activity activity, String mediaId, String mediaSecret, DraririaInitializeListener listener) {
        Drariria.initialize(activity, mediaId, mediaSecret, listener);
    }

    @Deprecated
    public static void initialize(Activity activity, String mediaId, String mediaSecret, String userId, DraririaInitializeListener listener) {
        Drariria.initialize(activity, mediaId, mediaSecret, userId, listener);
    }

    @Deprecated
    public static void initialize(Activity activity, String mediaId, String mediaSecret, String templateId, String userId, DraririaInitializeListener listener) {
        Drariria.initialize(activity, mediaId, mediaSecret, templateId, userId, listener);
    }

    /**
     * In the current overloads the listener comes second and the optional id strings come after
     * it, which is the reverse of the deprecated order.
     */
    public static void initialize(Activity activity, DraririaInitializeListener listener) {
        Drariria.initialize(activity, listener);
    }
    public static void initialize(Activity activity, DraririaInitializeListener listener, String userId) {
        Drariria.initialize(activity, listener, userId);
    }
    /**
     * unitId and userId are both Strings, so passing them in swapped order still compiles and is
     * passed through unchecked.
     */
    public static void initialize(Activity activity, DraririaInitializeListener listener, String unitId, String userId) {
        Drariria.initialize(activity, listener, unitId, userId);
    }

    public static void setUserId(String userId){
        Drariria.setUserId(userId);
    }

    /**
     * The boolean result is returned unchanged from Drariria.setUserIdChild, and this class gives
     * it no meaning of its own.
     */
    public static boolean setUserIdChild(String userId, DraririaUserType userType){
        return Drariria.setUserIdChild(userId, userType);
    }

    public static void setRewardedCheckParam(String rewardedCheckParam) {
        Drariria.setRewardedCheckParam(rewardedCheckParam);
    }

    /**
     * The public name isInitialize differs from the core method isInitialized that it calls.
     */
    public static boolean isInitialize() {
        return Drariria.isInitialized();
    }


    /**
     * Returns nothing directly, so any status has to reach the caller through the supplied
     * IUnitStatus.
     */
    public static void getUnitStatus(String unitId, IUnitStatus unitStatus) {
        Drariria.getUnitStatus(unitId, unitStatus);
    }


    /**
     * Each ad-format getter takes the current Activity and returns the core's object for that
     * format as it is.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Activity activity) {
        return Drariria.getRewardedVideoAdInstance(activity);
    }

    public static RewardedInterstitialAd getRewardedInterstitialAdInstance(Activity activity) {
        return Drariria.getRewardedInterstitialAdInstance(activity);
    }


    public static InterstitialAd getInterstitialAdInstance(Activity activity){
        return Drariria.getInterstitialAdInstance(activity);
    }

    public static OfferwallAd getOfferwallAdInstance(Activity activity){
        return Drariria.getOfferwallAdInstance(activity);
    }

}
