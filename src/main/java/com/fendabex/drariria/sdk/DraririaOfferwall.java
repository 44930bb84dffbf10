/*
 * Static entry point for the offerwall. Each method fetches the shared OfferwallAdImpl instance,
 * forwards its arguments unchanged and hands back the boolean that instance returns.
 */
package com.fendabex.drariria.sdk;

import android.app.Activity;

import com.fendabex.drariria.core.offerwallads.OfferwallAdImpl;
import com.fendabex.drariria.offerwall.OfferwallAdListener;

public class DraririaOfferwall {

    public static void setOfferwallAdListener(OfferwallAdListener listener) {
        OfferwallAdImpl.getInstance().setOfferwallAdListener(listener);
    }

    public static boolean show(Activity activity, String userId, String[] tabList) {
        return OfferwallAdImpl.getInstance().show(activity, userId, tabList);
    }

    /**
     * openActivityId is passed through as is; the facade does not check its range.
     */
    public static boolean showDetail(Activity activity, String userId, String[] tabList, int openActivityId) {
        return OfferwallAdImpl.getInstance().showDetail(activity, userId, tabList, openActivityId);
    }

    /**
     * Shorter overload that forwards only the activity and user id, with no tab list or open id.
     */
    public static boolean showDetail(Activity activity, String userId) {
        return OfferwallAdImpl.getInstance().showDetail(activity, userId);
    }
}
