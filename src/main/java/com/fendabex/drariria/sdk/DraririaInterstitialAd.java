package com.fendabex.drariria.sdk;

import com.fendabex.drariria.core.interstitial.InterstitialAdManager;
import com.fendabex.drariria.interstitial.InterstitialAdListener;

/**
 * Static facade over the InterstitialAdManager singleton. Every call goes through getInstance(),
 * so all callers share one manager and one listener.
 */
public class DraririaInterstitialAd {

    /**
     * Set this before load or show. Their outcomes are reported only through this listener.
     */
    public static void setInterstitialAdListener(InterstitialAdListener listener) {
        InterstitialAdManager.getInstance().setInterstitialAdListener(listener);
    }

    /**
     * 지정된 유닛에 대하여 광고를 생성시키기 위한 함수 입니다. 이후 작업은 리스너로 전달 됩니다.
     * <p>
     * 광고 생성 결과는 {@link InterstitialAdListener}로 전달 됩니다.
     * <p>
     * 또한, {@link #setInterstitialAdListener(InterstitialAdListener)}함수를 호출하여
     * {@link InterstitialAdListener} 객체를 전달한 뒤 이 함수를 호출해야 합니다.
     *
     * @see #setInterstitialAdListener(InterstitialAdListener)
     * @see #load(String)
     * @see #show()
     * @see #isLoaded(String)
     */
    public static void load(String unitId) {
        // Returns nothing. Success or failure of the load reaches the caller only through the
        // listener.
        InterstitialAdManager.getInstance().load(unitId);
    }

    /**
     * 생성된 광고를 보여주기 위한 함수 입니다. 이후 작업은 리스너로 전달 됩니다.
     * <p>
     * 지정된 유닛의 인터스티셜 광고를 생성하기 위해서는 {@link #load(String)}
     * 함수를 반드시 호출 해야 합니다.
     *
     * 인터스티셜 광고 이벤트 및 상태는
     * {@link InterstitialAdListener}를 통해 알 수 있습니다.
     *
     * 또한, {@link #setInterstitialAdListener(InterstitialAdListener)}함수를 호출하여
     * {@link InterstitialAdListener} 객체를 전달한 뒤 이 함수를 호출해야 합니다.
     *
     * @see #load(String)
     * @see #setInterstitialAdListener(InterstitialAdListener)
     * @see #isLoaded(String)
     * @return 광고가 로딩 되어 있다면 true, 아니면 false
     */
    public static boolean show() {
        // Takes no unit ID, so which loaded ad is shown is decided inside the manager, not here.
        return InterstitialAdManager.getInstance().show();
    }

    /**
     * Optimizer에 지정된 유닛에 대해 로딩된 광고를 확인 합니다.
     *
     * @param unitId Optmizer에 등록한 유닛 ID
     * @return 해당 유닛에 로딩된 광고가 있으면 true, 없다면 false
     */
    public static boolean isLoaded(String unitId) {
        return InterstitialAdManager.getInstance().isLoaded(unitId);
    }
}
