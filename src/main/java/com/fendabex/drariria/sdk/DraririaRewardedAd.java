package com.fendabex.drariria.sdk;

import com.fendabex.drariria.core.rewarded.RewardedVideoManager;
import com.fendabex.drariria.reward.RewardedVideoAdListener;

/**
 * Static facade over the RewardedVideoManager singleton. Every call goes through getInstance(), so
 * all callers share one manager and one listener.
 */
public class DraririaRewardedAd {

    /**
     * Set this before load or show. Their outcomes are reported only through this listener.
     */
    public static void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        RewardedVideoManager.getInstance().setRewardedVideoAdListener(listener);
    }

    /**
     * 지정된 유닛에 대하여 광고를 생성시키기 위한 함수 입니다. 이후 작업은 리스너로 전달 됩니다.
     * <p>
     * 광고 생성 결과는 {@link RewardedVideoAdListener}로 전달 됩니다.
     * <p>
     * 또한, {@link #setRewardedVideoAdListener(RewardedVideoAdListener)}함수를 호출하여
     * {@link RewardedVideoAdListener} 객체를 전달한 뒤 이 함수를 호출해야 합니다.
     *
     * @see #setRewardedVideoAdListener(RewardedVideoAdListener)
     * @see #load(String)
     * @see #show()
     * @see #isLoaded(String)
     */
    public static void load(String unitId) {
        // Returns nothing. Success or failure of the load reaches the caller only through the
        // listener.
        RewardedVideoManager.getInstance().load(unitId);
    }

    /**
     * 생성된 광고를 보여주기 위한 함수 입니다. 이후 작업은 리스너로 전달 됩니다.
     * <p>
     * 지정된 유닛의 리워드 광고를 생성하기 위해서는 {@link #load(String)}
     * 함수를 반드시 호출 해야 합니다.
     *
     * 리워드 광고 이벤트 및 상태는
     * {@link RewardedVideoAdListener}를 통해 알 수 있습니다.
     *
     * 또한, {@link #setRewardedVideoAdListener(RewardedVideoAdListener)}함수를 호출하여
     * {@link RewardedVideoAdListener} 객체를 전달한 뒤 이 함수를 호출해야 합니다.
     *
     * @see #load(String)
     * @see #setRewardedVideoAdListener(RewardedVideoAdListener)
     * @see #isLoaded(String)
     * @return 광고가 로딩 되어 있다면 true, 아니면 false
     */
    public static boolean show() {
        // Takes no unit ID, so which loaded ad is shown is decided inside the manager, not here.
        return RewardedVideoManager.getInstance().show();
    }

    /**
     * Optimizer에 지정된 유닛에 대해 로딩된 광고를 확인 합니다.
     *
     * @param unitId Optmizer에 등록한 유닛 ID
     * @return 해당 유닛에 로딩된 광고가 있으면 true, 없다면 false
     */
    public static boolean isLoaded(String unitId) {
        return RewardedVideoManager.getInstance().isLoaded(unitId);
    }

}
