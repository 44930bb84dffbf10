/*
 * Stand-in for the Chartboost SDK, which is not served here: only the members the Chartboost
 * adapter calls. Start needs an app id and signature; caching needs a started SDK and a location
 * (letters, digits, '_' or '-'); ads cache on the main looper and show by calling the callback
 * in order.
 */
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

/** A rewarded ad of one location. It shows once: requested, shown, impression, reward (1), dismiss. */
public class Rewarded {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String location;
    private final RewardedCallback callback;
    private boolean cached;

    public Rewarded(String location, RewardedCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        MAIN.post(() -> {
            if (!Chartboost.isSdkStarted()) {
                callback.onAdLoaded(new CacheEvent(this), new CacheError(CacheError.Code.SESSION_NOT_STARTED));
            } else if (location == null || !location.matches("[A-Za-z0-9_-]+")) {
                callback.onAdLoaded(new CacheEvent(this), new CacheError(CacheError.Code.INVALID_LOCATION));
            } else {
                cached = true;
                callback.onAdLoaded(new CacheEvent(this), null);
            }
        });
    }

    public boolean isCached() {
        return cached;
    }

    public void show() {
        MAIN.post(() -> callback.onAdRequestedToShow(new ShowEvent()));
        if (!cached) {
            MAIN.post(() -> callback.onAdShown(new ShowEvent(), new ShowError(ShowError.Code.NO_CACHED_AD)));
            return;
        }
        cached = false;
        MAIN.post(() -> callback.onAdShown(new ShowEvent(), null));
        MAIN.post(() -> callback.onImpressionRecorded(new ImpressionEvent()));
        MAIN.post(() -> callback.onRewardEarned(new RewardEvent(1)));
        MAIN.post(() -> callback.onAdDismiss(new DismissEvent()));
    }
}
