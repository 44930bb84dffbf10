// Stand-in for the FairBid SDK's show options (see stubs/fairbid/.../ads/OfferWall.java).
package com.fyber.fairbid.ads.offerwall;

public final class ShowOptions {
    private final boolean closeOnRedirect;

    public ShowOptions(boolean closeOnRedirect) {
        this.closeOnRedirect = closeOnRedirect;
    }
}
