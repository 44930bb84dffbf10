package com.fendabex.drariria.core.reward;

import com.fendabex.drariria.reward.RewardedVideoAd;
import com.fendabex.drariria.reward.RewardedVideoAdListener;

/**
 * The rewarded video ad as the ad event screen uses it (implemented by RewardedVideoManager): a
 * listener of its own, the ad event's ids, and the reward request's outcome.
 */
public interface RewardedVideoAdImpl extends RewardedVideoAd {

    /** Same as setRewardedVideoAdListener. */
    void setAdListener(RewardedVideoAdListener listener);

    void setAdEventListener(AdEventListener listener);

    void setAdEventId(String adEventId);

    void setRewardUserId(String rewardUserId);

    void setRewardTarget(String rewardTarget);

    /** Told about the ad event's rewarded video. */
    interface AdEventListener {
        /** The unit a load was started for. */
        void setUnitId(String unitId);

        /**
         * After the client-side reward request answered: an empty message and code 0 on success;
         * otherwise the error, the phase that failed (1 = reward request) and its code.
         */
        void onRewardedAfterApiCall(String errMsg, int errPhase, int errorCode, String noFillTime);
    }
}
