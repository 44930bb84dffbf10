package com.fendabex.drariria.mediation.reward;

import com.fendabex.drariria.core.model.UnitInfo;
import com.fendabex.drariria.mediation.IMediationAdapter;

/**
 * The rewarded video side of an adapter as RewardedVideoManager drives it once loaded.
 */
public interface IMediationRewardedVideoAdAdapter extends IMediationAdapter {

    void showVideo(String unitName, UnitInfo.NetworkMeta networkMeta);

    void onPause();

    void onResume();

    void onDestroy();
}
