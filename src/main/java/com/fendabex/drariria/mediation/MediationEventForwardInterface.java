package com.fendabex.drariria.mediation;

import android.os.Bundle;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.reward.RewardItem;

/**
 * The adapter-side listeners a network's own callbacks are forwarded to: SDK init, load and show.
 */
public interface MediationEventForwardInterface {

    /** The network SDK finished initializing, successfully or not. */
    interface onInitListener {
        void onResultInit(boolean result);
    }

    interface onLoadListener {
        void onSuccessLoad();

        /** Success carrying the network's loaded ad object. */
        void onSuccessLoad(Object ad);

        void onFailedLoad(DraririaError error, Bundle bundle);
    }

    interface onShowListener {
        void onAdOpened();

        void onAdClosed();

        void onAdClick();

        void onAdShowFailed(DraririaError error, Bundle bundle);

        void onRewarded(RewardItem item);
    }
}
