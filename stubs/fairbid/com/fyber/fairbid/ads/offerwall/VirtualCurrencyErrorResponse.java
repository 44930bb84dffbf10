// Stand-in for the FairBid SDK's currency error (see stubs/fairbid/.../ads/OfferWall.java).
package com.fyber.fairbid.ads.offerwall;

public final class VirtualCurrencyErrorResponse {
    private OfferWallError error;
    private String serverErrorMessage;

    private VirtualCurrencyErrorResponse() {
    }

    public OfferWallError getError() {
        return error;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
