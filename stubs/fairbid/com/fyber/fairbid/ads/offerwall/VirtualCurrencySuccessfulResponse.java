// Stand-in for the FairBid SDK's currency response (see stubs/fairbid/.../ads/OfferWall.java).
package com.fyber.fairbid.ads.offerwall;

public final class VirtualCurrencySuccessfulResponse {
}
