package com.fendabex.drariria.rewardedinterstitial;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.reward.RewardItem;

/**
 * 리워드인터스티셜 광고에 대한 이벤트 정보를 전달하기 위한 리스너 입니다.
 */
public interface RewardedInterstitialAdShowListener {
    /**
     * 광고 요청
     * 광고가 로드되면 호출된다
     */
    void onRewardedInterstitialAdLoaded(String unitId);

    /**
     * 광고 요청 실패
     * 광고 로드에 실패하면 이벤트
     */
    void onRewardedInterstitialAdFailedToLoad(String unitId, DraririaError errorCode);

    /**
     * 광고 보여주기
     * 광고를 정상적으로 보여주었을때 이벤트
     */
    void onRewardedInterstitialAdOpened(String unitId);

    /**
     * 광고보여주기 실패
     * 광고를 보여주려고 했지만 실패하였을때
     */
    void onRewardedInterstitialAdFailedToShow(String unitId, DraririaError draririaError);

    /**
     * 광고 종료
     * 광고가 정상적으로 종료되었을때
     */
    void onRewardedInterstitialAdClosed(String unitId);

    /**
     * 리워드 아이템 전달
     */
    void onRewardedInterstitialAdRewarded(String unitId, RewardItem rewardItem);

    /**
     * 광고 건너 뛰기
     */
    void onRewardedInterstitialAdSkipped(String unitId);
}
