/*
 * Stand-in for the Pangle SDK, which is not served here: only the members the Pangle adapter
 * calls. Init needs an app id; loads need an initialized SDK and a numeric placement id; ads load
 * on the main looper and show by calling the interaction callbacks in order.
 */
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/** Shows once: showed, the reward (amount 1 of "reward"), dismissed. */
public class PAGRewardedAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private PAGRewardedAdInteractionListener listener;
    private boolean shown;

    private PAGRewardedAd() {
    }

    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        MAIN.post(() -> {
            String error = PAGSdk.loadError(placementId);
            if (error != null) {
                listener.onError(PAGSdk.isInitSuccess() ? PAGSdk.ERROR_PLACEMENT : PAGSdk.ERROR_NOT_INITIALIZED, error);
            } else {
                listener.onAdLoaded(new PAGRewardedAd());
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final PAGRewardedAdInteractionListener l = listener;
        if (shown || l == null) {
            return;
        }
        shown = true;
        MAIN.post(l::onAdShowed);
        MAIN.post(() -> l.onUserEarnedReward(new PAGRewardItem(1, "reward")));
        MAIN.post(l::onAdDismissed);
    }
}
