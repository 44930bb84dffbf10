/*
 * Connects the page to the SDK's shared ad objects. initListener fetches the rewarded-video and
 * interstitial objects and attaches the two listeners, and the load and show methods then act on
 * those objects. Every listener callback goes through callPage, which posts a JavaScript call onto
 * the main thread. initListener must run first: until then both ad fields are null, so loads do
 * nothing and showRv only sets the error message.
 */
package com.drariria.luckyevent.tnk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fendabex.drariria.DraririaError
import com.fendabex.drariria.DraririaSdk
import com.fendabex.drariria.interstitial.InterstitialAd
import com.fendabex.drariria.interstitial.InterstitialAdListener
import com.fendabex.drariria.reward.RewardItem
import com.fendabex.drariria.reward.RewardedVideoAd
import com.fendabex.drariria.reward.RewardedVideoAdListener

/**
 * Ad work of the lucky-event page, done with DraririaSdk's shared rewarded-video and interstitial
 * objects. Each ad event goes back to the page as a "javascript:native_<event>('<unitId>', ...)" URL
 * (webviewEventCallback); a show that cannot happen becomes a message for the alert dialog (onError).
 */
class TnkEventViewModel : ViewModel() {

    /**
     * Each value is one complete javascript: URL built by callPage, for the observer to run in the
     * page.
     */
    val webviewEventCallback = MutableLiveData<String>()
    val onError = MutableLiveData<String?>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var rewardedVideoAd: RewardedVideoAd? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Unit of the latest loadInterstitial call. The interstitial load callbacks get no unit id
     * from the SDK, so they report this one.
     */
    private var interstitialUnitId: String? = null

    private val rvListener = object : RewardedVideoAdListener {
        override fun onRewardedVideoAdLoaded(unitId: String?) = callPage("video_loaded", unitId)
        override fun onRewardedVideoAdFailedToLoad(unitId: String?, error: DraririaError?) =
            callPage("video_load_fail", unitId, error?.code)
        override fun onRewardedVideoAdOpened(unitId: String?) = callPage("video_opened", unitId)
        override fun onRewardedVideoAdClosed(unitId: String?) = callPage("video_closed", unitId)
        override fun onRewarded(unitId: String?, rewardItem: RewardItem?) =
            callPage("video_rewarded", unitId, rewardItem?.amount, rewardItem?.type)
        override fun onRewardedVideoAdFailedToShow(unitId: String?, error: DraririaError?) =
            callPage("video_show_fail", unitId, error?.code)
    }

    private val interstitialListener = object : InterstitialAdListener {
        override fun onInterstitialAdLoaded() = callPage("interstitial_loaded", interstitialUnitId)
        override fun onInterstitialAdFailedToLoad(error: DraririaError?) =
            callPage("interstitial_load_fail", interstitialUnitId, error?.code)
        override fun onInterstitialAdOpened(unitId: String?) = callPage("interstitial_opened", unitId)
        override fun onInterstitialAdClosed(unitId: String?) = callPage("interstitial_closed", unitId)
        override fun onInterstitialAdFailedToShow(unitId: String?, error: DraririaError?) =
            callPage("interstitial_show_fail", unitId, error?.code)
    }

    /** Takes the SDK's shared ad objects for this screen and listens to them. */
    fun initListener(activity: TnkEventActivity) {
        // A null result from the SDK leaves the field null, and every later call on that field is
        // skipped.
        rewardedVideoAd = DraririaSdk.getRewardedVideoAdInstance(activity)?.also { it.setRewardedVideoAdListener(rvListener) }
        interstitialAd = DraririaSdk.getInterstitialAdInstance(activity)?.also { it.setInterstitialAdListener(interstitialListener) }
    }

    fun loadRv(unitId: String) {
        rewardedVideoAd?.load(unitId)
    }

    fun showRv(activity: Activity, unitId: String) {
        val ad = rewardedVideoAd
        // Shows only a unit the SDK reports as loaded. Otherwise no ad event reaches the page, and
        // the dialog message is set instead.
        if (ad != null && ad.isLoaded(unitId)) {
            ad.show(activity)
        } else {
            // This uses setValue, so showRv must be called on the main thread.
            onError.value = "광고를 불러오지 못했습니다.\n잠시 후 다시 시도해주세요."
        }
    }

    fun loadInterstitial(unitId: String) {
        interstitialUnitId = unitId
        interstitialAd?.load(unitId)
    }

    /**
     * A missing interstitial object yields null, which == true turns into false.
     */
    fun interstitialAdLoaded(unitId: String): Boolean = interstitialAd?.isLoaded(unitId) == true

    fun showInterstitial(activity: Activity) {
        interstitialAd?.show(activity)
    }

    override fun onCleared() {
        // The ad objects are shared SDK instances, so the listeners are removed here; otherwise
        // their events would keep reaching this cleared model.
        rewardedVideoAd?.setRewardedVideoAdListener(null)
        interstitialAd?.setInterstitialAdListener(null)
    }

    private fun callPage(event: String, vararg args: Any?) {
        // Every argument becomes a quoted JS string: ("u1", 10L, null) gives 'u1','10',''. A quote
        // inside a value is escaped as \' so it stays inside its literal.
        val params = args.joinToString(",") { "'" + (it ?: "").toString().replace("'", "\\'") + "'" }
        // one main-thread post per event: postValue would keep only the last of several quick ones
        mainHandler.post { webviewEventCallback.value = "javascript:native_$event($params)" }
    }
}
