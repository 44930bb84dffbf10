package com.fendabex.drariria.core.rewarded;

import android.app.Activity;

import com.fendabex.drariria.reward.RewardedVideoAd;

/**
 * Creates the rewarded video ad of the SDK, which is always a RewardedVideoManager.
 */
public class RewardedVideoAdFactory {
    private static final RewardedVideoAdFactory INSTANCE = new RewardedVideoAdFactory();

    public static RewardedVideoAdFactory getInstance() {
        return INSTANCE;
    }

    public RewardedVideoAd create(Activity activity) {
        return new RewardedVideoManager(activity);
    }
}
