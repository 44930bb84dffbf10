/*
 * Stand-in for the Google Mobile Ads SDK (AdMob / Ad Manager), which is not served here: only the
 * members the adapters call; ads load asynchronously on the main looper and show by calling the
 * full-screen callbacks in order.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
