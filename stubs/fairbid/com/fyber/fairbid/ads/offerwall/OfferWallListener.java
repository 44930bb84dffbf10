// Stand-in for the FairBid SDK's offerwall listener (see stubs/fairbid/.../ads/OfferWall.java).
package com.fyber.fairbid.ads.offerwall;

public interface OfferWallListener {
    void onShow(String placementId);

    void onShowError(String placementId, OfferWallError error);

    void onClose(String placementId);
}
