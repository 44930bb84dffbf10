/*
 * Callback contract through which a rewarded video mediation adapter reports load, show, click,
 * close and reward events, each tied to a NetworkResponseData. It has two initialization levels:
 * per adapter, which passes the AbsMediationRewardedVideoAdAdapter, and per network, which is
 * keyed by MediaInfo.NetworkMeta.
 */
package com.fendabex.drariria.mediation.reward;

import android.os.Bundle;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.model.MediaInfo;
import com.fendabex.drariria.core.model.NetworkResponseData;
import com.fendabex.drariria.mediation.AbsMediationRewardedVideoAdAdapter;
import com.fendabex.drariria.reward.RewardItem;

public interface IMediationRewardedVideoAdListener {

    void onAdOpened(NetworkResponseData networkResponseData);

    void onClicked(NetworkResponseData networkResponseData);

    void onAdClosed(NetworkResponseData networkResponseData);

    void onAdFailedToLoad(NetworkResponseData networkResponseData, DraririaError draririaError, Bundle info);

    void onAdLoaded(NetworkResponseData networkResponseData);

    /**
     * Overload of onAdLoaded that takes only a Bundle, with no NetworkResponseData identifying the
     * response.
     */
    void onAdLoaded(Bundle info);

    void onAdFailedToShow(NetworkResponseData networkResponseData, DraririaError draririaError, Bundle info);

    void onInitializationSucceeded(AbsMediationRewardedVideoAdAdapter adapter, NetworkResponseData networkResponseData);

    void onInitializationFailed(AbsMediationRewardedVideoAdAdapter adapter, DraririaError initializationError, NetworkResponseData networkResponseData);

    /**
     * Network-level initialization: keyed by MediaInfo.NetworkMeta rather than a response, and
     * carries no adapter reference.
     */
    void onInitNetworkInitialized(MediaInfo.NetworkMeta networkMeta);

    void onInitNetworkInitializedFail(DraririaError draririaError, Bundle bundle, MediaInfo.NetworkMeta networkMeta);

    /**
     * Delivers the earned RewardItem together with the response it came from.
     */
    void onRewarded(NetworkResponseData networkResponseData, RewardItem item);

}
