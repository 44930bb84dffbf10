package com.fendabex.drariria.mediation.rewardedinterstitial;

import android.app.Activity;
import android.os.Bundle;

import com.fendabex.drariria.core.model.RewardedInterstitialUnitInfo;
import com.fendabex.drariria.mediation.IMediationAdapter;

/**
 * The rewarded interstitial side of an adapter, as RewardedInterstitialAdImpl drives it: adapter
 * set-up once, network SDK set-up, then load and show per network meta.
 */
public interface IMediationRewardedInterstitialAdAdapter extends IMediationAdapter {

    boolean isInitializedAdapter();

    void initializeAdapter(Activity activity, IMediationRewardedInterstitialAdListener listener, Bundle serverParameters);

    boolean isInitializedRewardedInterstitial();

    void initializeRewardedInterstitial(RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    boolean isLoadedRewardedInterstitial(RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    void loadRewardedInterstitial(RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    void showRewardedInterstitial(String unitId, Activity activity, RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    /** The server parameter key that holds the network's placement id. */
    String getRewardedInterstitialPlacementId();

    void onDestroy();
}
