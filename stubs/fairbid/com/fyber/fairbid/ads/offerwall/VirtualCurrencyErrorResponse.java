// Stand-in for the FairBid SDK's currency error (see stubs/fairbid/.../ads/OfferWall.java).
package com.fyber.fairbid.ads.offerwall;

public final class VirtualCurrencyErrorResponse {
    private final OfferWallError error;
    private final String serverErrorMessage;

    public VirtualCurrencyErrorResponse(OfferWallError error, String serverErrorMessage) {
        this.error = error;
        this.serverErrorMessage = serverErrorMessage;
    }

    public OfferWallError getError() {
        return error;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
