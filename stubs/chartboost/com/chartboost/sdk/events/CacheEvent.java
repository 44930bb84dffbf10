/*
 * Stand-in for the Chartboost SDK, which is not served here: only the members the Chartboost
 * adapter calls. Start needs an app id and signature; caching needs a started SDK and a location
 * (letters, digits, '_' or '-'); ads cache on the main looper and show by calling the callback
 * in order.
 */
package com.chartboost.sdk.events;

public class CacheEvent {
    private final Object ad;

    public CacheEvent(Object ad) {
        this.ad = ad;
    }

    /** The ad that was cached. */
    public Object getAd() {
        return ad;
    }
}
