// Stand-in for the FairBid SDK's offerwall error kinds (see stubs/fairbid/.../ads/OfferWall.java):
// the stand-in raises no error, so it names none.
package com.fyber.fairbid.ads.offerwall;

public enum OfferWallError {
}
