// Stand-in for the FairBid SDK's currency settings (see stubs/fairbid/.../ads/OfferWall.java): the
// security token and the listener told about currency requests.
package com.fyber.fairbid.internal;

import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener;

public final class VirtualCurrencySettings {
    private final String token;
    private final VirtualCurrencyListener listener;

    public VirtualCurrencySettings(String token, VirtualCurrencyListener listener) {
        this.token = token;
        this.listener = listener;
    }
}
