package com.fendabex.drariria.offerwall;

import android.app.Activity;

/**
 * An offerwall the host app can open. show and showDetail return true when the request was
 * accepted; the outcome arrives through the listener.
 */
public interface OfferwallAd {
    void setOfferwallAdListener(OfferwallAdListener listener);

    boolean show(Activity activity, String unitId, String[] excludeAdTypes);

    boolean showDetail(Activity activity, String unitId, String[] excludeAdTypes, int sponsorshipId);

    /** Opens the campaign a deep link names (its path: scheme, unit id, pricing models, sponsorship id). */
    boolean showDetail(Activity activity, String deepLink);
}
