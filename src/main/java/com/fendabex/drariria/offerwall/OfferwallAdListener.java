/*
 * Offerwall display callbacks, each naming the unit id: opened, closed or failed to show.
 */
package com.fendabex.drariria.offerwall;

import com.fendabex.drariria.DraririaError;

public interface OfferwallAdListener {
    void onOfferwallAdOpened(String unitId);

    void onOfferwallAdClosed(String unitId);

    void onOfferwallAdFailedToShow(String unitId, DraririaError error);
}
