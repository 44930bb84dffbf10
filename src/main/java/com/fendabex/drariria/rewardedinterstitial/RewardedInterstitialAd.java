package com.fendabex.drariria.rewardedinterstitial;

import com.fendabex.drariria.model.IUnitStatus;

/**
 * Public contract for rewarded interstitial ads, addressed by unit ID. Results of load and show
 * arrive later through the listener, not as return values. Only isLoaded answers directly.
 */
public interface RewardedInterstitialAd {
    /**
     * 지정된 광고 유닛에 대하여 현재 유닛 상태 정보를 전달합니다.
     * <p>
     * 해당 정보는 전달한 {@link IUnitStatus} 객체로 전달됩니다.
     *
     * @param unitId Optmizer에 등록된 유닛 ID
     * @param status {@link IUnitStatus} 특정 유닛의 활성화 여부에 대한 정보를 받는 객체
     * @see #load(String)
     * @see #show(String)
     */
    void getUnitStatus(String unitId, IUnitStatus status);

    /**
     * 지정된 유닛에 대하여 광고를 생성시키기 위한 함수 입니다. 이후 작업은 리스너로 전달 됩니다.
     * <p>
     * 광고가 생성이 완료 된 이후
     * {@link RewardedInterstitialAdShowListener}의 onRewardedInterstitialAdLoaded(String)
     * 가 호출 되며 만약 실패하면 onRewardedInterstitialAdFailedToLoad(String, DraririaError)가 호출 됩니다.
     * <p>
     * 또한, {@link #setRewardedInterstitialAdListener(RewardedInterstitialAdShowListener)}함수를 호출하여
     * {@link RewardedInterstitialAdShowListener} 객체를 전달한 뒤 이 함수를 호출해야 합니다.
     *
     * @param unitId Optmizer에 등록한 유닛 ID
     * @see #show(String)
     * @see #setRewardedInterstitialAdListener(RewardedInterstitialAdShowListener)
     */
    void load(String unitId);

    /**
     * Optimizer에 지정된 유닛에 대해 로딩된 광고를 확인 합니다.
     *
     * @param unitId Optmizer에 등록한 유닛 ID
     * @return 해당 유닛에 로딩된 광고가 있으면 true, 없다면 false
     */
    boolean isLoaded(String unitId);

    /**
     * 생성된 광고를 보여주기 위한 함수 입니다. 이후 작업은 리스너로 전달 됩니다.
     * <p>
     * 지정된 유닛의 리워드인터스티셜 광고를 생성하기 위해서는 {@link #load(String)}
     * 함수를 반드시 호출 해야 합니다.
     *
     * 이 함수는 호출 즉시 결과가 리턴 되지 않으며 리워드인터스티셜 광고 종료 이벤트는
     * {@link RewardedInterstitialAdShowListener}의 onRewardedInterstitialAdClosed(String) 또는
     * onRewardedInterstitialAdFailedToShow(String, DraririaError)로 전달 됩니다.
     *
     * 또한, {@link #setRewardedInterstitialAdListener(RewardedInterstitialAdShowListener)}함수를 호출하여
     * {@link RewardedInterstitialAdShowListener} 객체를 전달한 뒤 이 함수를 호출해야 합니다.
     *
     * @param unitId Optimizer에 등록한 유닛 ID
     * @see #load(String)
     * @see #setRewardedInterstitialAdListener(RewardedInterstitialAdShowListener)
     */
    void show(String unitId);

    /**
     * Takes the same unit ID as show and has no return value, so any outcome can only reach the
     * caller through the listener.
     */
    void showWithPopup(String unitId);

    /**
     * 지정된 인자를 보여줄 리워드인터스티셜의 이벤트를 받기 위한 리스너 입니다.
     * 반드시 {@link #show(String)}함수를 호출 하기 전에 호출 되어야 합니다.
     *
     * @param listener 이벤트를 받을 리스너
     */
    void setRewardedInterstitialAdListener(RewardedInterstitialAdShowListener listener);

    /**
     * Optimizer에 등록된 광고 유닛을 모두 생성 시킵니다.
     * 유닛 ID에 대하여 일일이 {@link #load(String)} 함수를 호출 할 필요 없이
     * 유닛 ID가 등록된 전체 유닛들을 모두 로딩 시키고 {@link #show(String)} 호출 시 불필요한 로딩 과정없이 광고를 보여줄 수 있습니다.
     *
     * @see #load(String)
     * @see #show(String)
     */
    void preloadAll();

    /**
     * Optimizer에 등록된 광고 유닛 중에서 지정된 유닛만 생성 시킵니다.
     * 유닛 ID에 대하여 일일이 {@link #load(String)} 함수를 호출 할 필요 없이
     * 전달된 유닛 ID가 등록된 전체 유닛들을 모두 로딩 시킬 수 있습니다.
     *
     * @param unitId 로딩할 유닛 ID 목록
     * @see #load(String)
     * @see #show(String)
     */
    void preloadUnit(String[] unitId);

}
