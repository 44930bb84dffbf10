/*
 * Stand-in for the Chartboost SDK, which is not served here: only the members the Chartboost
 * adapter calls. Start needs an app id and signature; caching needs a started SDK and a location
 * (letters, digits, '_' or '-'); ads cache on the main looper and show by calling the callback
 * in order.
 */
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ExpirationEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public interface RewardedCallback {
    void onAdLoaded(CacheEvent event, CacheError error);

    void onAdRequestedToShow(ShowEvent event);

    void onAdShown(ShowEvent event, ShowError error);

    void onImpressionRecorded(ImpressionEvent event);

    void onAdClicked(ClickEvent event, ClickError error);

    void onAdDismiss(DismissEvent event);

    void onRewardEarned(RewardEvent event);

    default void onAdExpired(ExpirationEvent event) {
    }
}
