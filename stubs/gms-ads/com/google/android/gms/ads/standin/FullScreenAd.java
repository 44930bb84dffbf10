/*
 * Stand-in for the Google Mobile Ads SDK (AdMob / Ad Manager), which is not served here: only the
 * members the adapters call; ads load asynchronously on the main looper and show by calling the
 * full-screen callbacks in order.
 */
package com.google.android.gms.ads.standin;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Function;

/**
 * The stand-in's full-screen ad (rewarded, interstitial, rewarded interstitial). An ad unit id is
 * known when it has the "ca-app-pub-DIGITS/DIGITS" form; an empty or other id fails the load with
 * code 1 (invalid request). An ad shows once: showed, impression, the reward (rewarded formats:
 * amount 1 of "reward"), dismissed; a second show fails.
 */
public abstract class FullScreenAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String DOMAIN = "com.google.android.gms.ads";
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected static <T> void load(String adUnitId, AdLoadCallback<? super T> callback, Function<String, T> create) {
        MAIN.post(() -> {
            if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit ID: " + adUnitId, DOMAIN));
            } else {
                callback.onAdLoaded(create.apply(adUnitId));
            }
        });
    }

    /** Shows the ad; a reward listener gets the ad's reward before the dismissal. */
    protected void present(OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback() {
        };
        if (shown) {
            MAIN.post(() -> c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN)));
            return;
        }
        shown = true;
        MAIN.post(c::onAdShowedFullScreenContent);
        MAIN.post(c::onAdImpression);
        if (rewardListener != null) {
            MAIN.post(() -> rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public int getAmount() {
                    return 1;
                }

                @Override
                public String getType() {
                    return "reward";
                }
            }));
        }
        MAIN.post(c::onAdDismissedFullScreenContent);
    }
}
