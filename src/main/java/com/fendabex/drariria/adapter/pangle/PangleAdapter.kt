/*
 * Connects the Pangle (PAG) SDK to the Drariria mediation layer for rewarded video and
 * interstitial ads. On the rewarded path, sdkInitialize checks that app_id is set and then starts
 * PAGSdk. loadPlacement's load listener stores each ad, with its mediation listener, in
 * mRewardVideoMap under its placement id, and showPlacement removes that entry before showing the
 * ad. On the interstitial path, initializeInterstitial must run first to store the activity,
 * listener and server parameters. loadInterstitial then starts the SDK on demand from appId and
 * fills mInterstitialMap, which showInterstitial drains. Both load paths map Pangle code 20001 to
 * no fill and every other code to a common failure.
 */
package com.fendabex.drariria.adapter.pangle

import util.Pair2
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.fendabex.drariria.DraririaDescription
import com.fendabex.drariria.DraririaError
import com.fendabex.drariria.DraririaNetworkResult
import com.fendabex.drariria.core.model.InterstitialInfo
import com.fendabex.drariria.core.model.MediaInfo
import com.fendabex.drariria.core.model.NetworkResponseData
import com.fendabex.drariria.core.model.request.RVLoadRequest
import com.fendabex.drariria.mediation.AbsMediationRewardedVideoAdAdapter
import com.fendabex.drariria.mediation.MediationEventForwardInterface
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdAdapter
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdListener
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener

/**
 * One instance serves both formats, and PAGSdk state is SDK-wide, so a successful rewarded init
 * lets loadInterstitial skip its own init.
 */
class PangleAdapter : AbsMediationRewardedVideoAdAdapter<PAGRewardedAd>(), MediationInterstitialAdAdapter {

    /**
     * Stays null until initializeInterstitial sets it, and every interstitial callback goes
     * through it.
     */
    private var mInterstitialListener: MediationInterstitialAdListener? = null
    /**
     * Holds loaded interstitials by placement id. An entry is added on load success and removed
     * when shown, so a new load for the same id replaces an ad that was never shown.
     */
    private val mInterstitialMap = HashMap<String, PAGInterstitialAd>()
    /**
     * Empty, so getRequiredPermissions asks for no runtime permissions.
     */
    private val mDangerousPermissions = arrayOf<String>()
    private var isInterstitialInitialize: Boolean = false
    /**
     * Holds the bundle from initializeInterstitial; loadInterstitial reads appId from it when it
     * has to start the SDK itself.
     */
    private var mServerParameters: Bundle? = null

    companion object {
        /**
         * Sent as network_desc when the rewarded load callback delivers a null ad.
         */
        const val PAG_REWARD_EMPTY = "PAG_REWARD_EMPTY"
        private const val NETWORK_NAME = "pangle"
        /**
         * The rewarded path reads "app_id" from mInitServerParameters, while the interstitial path
         * reads "appId" from its own bundle; the two keys differ.
         */
        private const val APP_ID_FOR_RV = "app_id"

        /**
         * Both load listeners compare against this code: 20001 becomes RESULT_NO_FILL and any
         * other code becomes RESULT_COMMON_FAIL.
         */
        const val PANGLE_NO_FILL_ERROR_CODE = 20001
        private const val PARAMS_KEY_MEDIA_EXTRA = "media_extra"
        private const val PARAMS_KEY_USER_ID = "user_id"

        private const val APP_ID_FOR_INTERSTITIAL = "appId"
        /**
         * getInterstitialPlacementId returns this key name, and isLoadedInterstitial uses it to
         * find the id in serverParameters.
         */
        private const val PLACEMENT_ID = "placement_id"
    }

    /** Receives the ad a rewarded load produced. */
    interface PangleLoadListener {
        fun onLoadSuccess(ad: PAGRewardedAd)
    }

    override fun getName(): String {
        return NETWORK_NAME
    }

    /**
     * When app_id is missing, failure goes through onInitializationFailed with the request's
     * network and placement, and the passed init listener is never called.
     */
    override fun sdkInitialize(
        request: RVLoadRequest,
        listener: MediationEventForwardInterface.onInitListener
    ) {
        if (isEmptySettingValue()) {
            mMediationRewardedVideoAdListener.onInitializationFailed(
                this,
                DraririaError.SERVER_SETTING_ERROR,
                NetworkResponseData(request.networkName, request.placementId)
            )
        } else {
            _sdkInitialize(listener)
        }
    }

    /**
     * Runs the same app_id check as the request overload, but reports failure through
     * onInitNetworkInitializedFail with the network meta and no extra data.
     */
    override fun sdkInitialize(
        mediaNetworkMeta: MediaInfo.NetworkMeta,
        listener: MediationEventForwardInterface.onInitListener
    ) {
        if (isEmptySettingValue()) {
            mMediationRewardedVideoAdListener.onInitNetworkInitializedFail(
                DraririaError.SERVER_SETTING_ERROR,
                null,
                mediaNetworkMeta
            )
        } else {
            _sdkInitialize(listener)
        }
    }

    override fun isSDKInitialized(): Boolean {
        // Reads the SDK-wide state, so it turns true after a successful init from either the
        // rewarded or the interstitial path.
        return PAGSdk.isInitSuccess()
    }

    override fun getSdkVersion(): String {
        return PAGSdk.getSDKVersion()
    }

    override fun getBidderVersion(context: Context): String {
        return ""
    }

    /**
     * Starts an asynchronous load and returns at once. The result arrives only through the
     * listener from getNetworkLoadListener, which stores the ad for showPlacement.
     */
    override fun loadPlacement(request: RVLoadRequest, listener: IMediationRewardedVideoAdListener) {
        val pagRequest = PAGRewardedRequest()
        val extranInfo = HashMap<String, Any>()
        // The Drariria trace id rides along as media_extra on every rewarded request.
        extranInfo[PARAMS_KEY_MEDIA_EXTRA] = mDraririaTraceId
        pagRequest.setExtraInfo(extranInfo)
        PAGRewardedAd.loadAd(request.placementId, pagRequest, getNetworkLoadListener(request, listener))
    }

    /**
     * The entry is removed before showing, so a second call for the same placement finds nothing.
     * A missing entry, a null ad or a null listener ends silently with no callback.
     */
    override fun showPlacement(unitId: String?, request: RVLoadRequest) {
        val temp = mRewardVideoMap.remove(request.placementId)
        temp?.let {
            Log.d(
                "jdoe",
                "showPlacement ${request.placementId}, ${request.networkName}, " +
                        "${temp.first}, " +
                        "${temp.second}"
            )

            val listener = temp.second
            listener?.let {
                val pagRewardedAd = temp.first
                pagRewardedAd?.let {
                    // The interaction listener is attached just before show, so show-time events
                    // reach the mediation listener that was stored with this ad at load time.
                    pagRewardedAd.setAdInteractionListener(getNetworkShowListener(request, listener))
                    pagRewardedAd.show(mActivity)
                }
            }
        }
    }

    override fun getRequiredPermissions(): Array<String> {
        return mDangerousPermissions
    }

    override fun onDestroy() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * Readiness means only that the placement is present in mRewardVideoMap, which holds from load
     * success until showPlacement removes it.
     */
    override fun isLoaded(placementId: String?): Boolean {
        if (placementId.isNullOrEmpty()) {
            Log.d("jdoe", "placementId is empty")
            return false
        }

        return mRewardVideoMap.containsKey(placementId)
    }

    private fun isEmptySettingValue(): Boolean {
        // True only when getString yields null, meaning the key is absent or mapped to null.
        return (mInitServerParameters.getString(APP_ID_FOR_RV) == null)
    }

    /**
     * Multi-process support is off. The init outcome reaches the forward listener through
     * PangleInitCallback, not through this class.
     */
    private fun _sdkInitialize(listener: MediationEventForwardInterface.onInitListener) {
        val pAGConfig =
            PAGConfig.Builder().appId(mInitServerParameters.getString(APP_ID_FOR_RV)).supportMultiProcess(false).build()
        PAGSdk.init(mActivity, pAGConfig, getNetworkInitListener(listener))
    }

    fun getNetworkInitListener(listener: MediationEventForwardInterface.onInitListener): PAGSdk.PAGInitCallback {
        return PangleInitCallback(listener)
    }

    fun getNetworkLoadListener(
        request: RVLoadRequest,
        listener: IMediationRewardedVideoAdListener
    ): PAGRewardedAdLoadListener {
        return object : PAGRewardedAdLoadListener {

            /**
             * For example, errorCode 20001 gives RESULT_NO_FILL, while 40000 gives
             * RESULT_COMMON_FAIL. The raw code and message always travel as network_error_code and
             * network_desc.
             */
            override fun onError(errorCode: Int, errorMsg: String?) {
                val bundle = Bundle()
                if (errorCode == PANGLE_NO_FILL_ERROR_CODE) {
                    bundle.putInt("result", DraririaNetworkResult.RESULT_NO_FILL)
                } else {
                    bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL)
                }
                bundle.putString("network_desc", errorMsg)
                bundle.putInt("network_error_code", errorCode)

                listener.onAdFailedToLoad(
                    NetworkResponseData(request.networkName, request.placementId), DraririaError.MEDIATION_ERROR,
                    bundle
                )
            }

            /**
             * A non-null ad is stored before onAdLoaded fires, so isLoaded already returns true
             * when the listener hears of it. A null ad is reported as a failure tagged
             * PAG_REWARD_EMPTY, with no result or error code in the bundle.
             */
            override fun onAdLoaded(item: PAGRewardedAd?) {
                if (item != null) {
                    mRewardVideoMap.put(request.placementId, Pair2(item, listener))
                    listener.onAdLoaded(NetworkResponseData(request.networkName, request.placementId))
                } else {
                    val bundle = bundleOf("network_desc" to PAG_REWARD_EMPTY)
                    listener.onAdFailedToLoad(
                        NetworkResponseData(request.networkName, request.placementId), DraririaError.MEDIATION_ERROR,
                        bundle
                    )
                }
            }
        }
    }

    fun getNetworkShowListener(
        request: RVLoadRequest,
        listener: IMediationRewardedVideoAdListener
    ): PAGRewardedAdInteractionListener {

        return PangleShowListener(listener, request)
    }

    /**
     * Must run before loadInterstitial and showInterstitial. It sets the activity used for init
     * and show, the listener for every interstitial callback, and the bundle that holds appId. It
     * starts no SDK work itself.
     */
    override fun initializeInterstitial(
        activity: Activity,
        listener: MediationInterstitialAdListener,
        serverParameters: Bundle
    ) {
        mActivity = activity
        mInterstitialListener = listener
        mServerParameters = serverParameters
    }

    override fun isInitializedInterstitial(): Boolean {
        return PAGSdk.isInitSuccess()
    }

    /**
     * Returns the key name, not a placement value.
     */
    override fun getInterstitialPlacementId(): String {
        return PLACEMENT_ID
    }

    /**
     * If the SDK is already up, the load starts at once. Otherwise the SDK is initialized from the
     * stored appId, and only after success does onInitializationSucceeded fire and the load begin.
     */
    override fun loadInterstitial(instanceMeta: InterstitialInfo.InstanceMeta) {
        if (PAGSdk.isInitSuccess()) {
            _loadInterstitial(instanceMeta)
        } else {
            val appId = mServerParameters?.getString(APP_ID_FOR_INTERSTITIAL) ?: ""
            val pAGConfig = PAGConfig.Builder()
                .appId(appId)
                .supportMultiProcess(false)
                .build()
            // A null or empty appId fails at once with SERVER_SETTING_ERROR, and PAGSdk is never
            // called.
            if (TextUtils.isEmpty(appId)) {
                // User did not pass in an appId. Call back with onInitializationFailed.
                mInterstitialListener?.onInitializationFailed(
                    this,
                    DraririaError.SERVER_SETTING_ERROR,
                    instanceMeta
                )
            } else {
                PAGSdk.init(mActivity, pAGConfig, object : PAGSdk.PAGInitCallback {
                    override fun success() {
                        isInterstitialInitialize = true
                        mInterstitialListener?.onInitializationSucceeded(this@PangleAdapter, instanceMeta)
                        _loadInterstitial(instanceMeta)
                    }

                    // Every init failure is reported as SERVER_SETTING_ERROR whatever code and
                    // message the SDK gives, and no load follows.
                    override fun fail(errorCode: Int, errorMsg: String?) {
                        mInterstitialListener?.onInitializationFailed(
                            this@PangleAdapter,
                            DraririaError.SERVER_SETTING_ERROR,
                            instanceMeta
                        )
                    }
                })
            }
        }
    }

    /**
     * Does nothing, so a load already in flight still stores its ad and calls onAdLoaded.
     */
    override fun loadInterstitialCancel(instanceMeta: InterstitialInfo.InstanceMeta?) {}
    override fun showInterstitial(
        unitId: String,
        instanceMeta: InterstitialInfo.InstanceMeta
    ) {
        val placementId = instanceMeta.placementId

        val pagInterstitialAd: PAGInterstitialAd? = mInterstitialMap[placementId]
        pagInterstitialAd ?: return
        // The ad is taken out before showing, so each loaded interstitial is shown at most once; a
        // missing ad returns above with no callback.
        mInterstitialMap.remove(placementId)

        // Dismissal maps to onAdClosed and display maps to onAdOpened, both using the instanceMeta
        // passed to this call.
        pagInterstitialAd.setAdInteractionListener(object : PAGInterstitialAdInteractionListener {
            override fun onAdDismissed() {
                mInterstitialListener?.onAdClosed(instanceMeta)
            }

            override fun onAdShowed() {
                mInterstitialListener?.onAdOpened(instanceMeta)
            }

            override fun onAdClicked() {

            }
        })
        pagInterstitialAd.show(mActivity)
    }

    override fun isLoadedInterstitial(instanceMeta: InterstitialInfo.InstanceMeta): Boolean {
        // If serverParameters has no placement_id entry, the lookup key is null and the result is
        // false.
        val placementId = instanceMeta.serverParameters[PLACEMENT_ID] as String?
        return mInterstitialMap[placementId] != null
    }

    override fun getBiddingResponseInfo(placementId: String?): Bundle? {
        return null
    }

    /**
     * Reads the id from instanceMeta.placementId, the same key that showInterstitial later uses.
     * An empty id fails with SERVER_SETTING_ERROR and a bundle holding the adapter name and the
     * number of server parameters. Otherwise the ad is requested with a default
     * PAGInterstitialRequest.
     */
    private fun _loadInterstitial(instanceMeta: InterstitialInfo.InstanceMeta) {
        val placementId = instanceMeta.placementId
        if (!TextUtils.isEmpty(placementId)) {
            PAGInterstitialAd.loadAd(placementId, PAGInterstitialRequest(), object : PAGInterstitialAdLoadListener {
                override fun onAdLoaded(pagInterstitialAd: PAGInterstitialAd) {
                    // The ad is stored before onAdLoaded fires, so isLoadedInterstitial can find
                    // it from inside that callback when serverParameters carries the same id.
                    mInterstitialMap[placementId] = pagInterstitialAd
                    mInterstitialListener?.onAdLoaded(instanceMeta)
                }

                override fun onError(code: Int, message: String) {
                    val bundle = Bundle()
                    bundle.putString("network_desc", message)
                    bundle.putInt("network_error_code", code)
                    if (code == PANGLE_NO_FILL_ERROR_CODE) {
                        bundle.putInt("result", DraririaNetworkResult.RESULT_NO_FILL)
                    } else {
                        bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL)
                    }
                    mInterstitialListener!!.onAdFailedToLoad(
                        instanceMeta,
                        DraririaError.MEDIATION_ERROR,
                        bundle
                    )
                }
            })
        } else {
            val bundle = Bundle()
            bundle.putString("PLACEMENT_EMPTY_ADAPTER_NAME", name)
            bundle.putInt("PLACEMENT_EMPTY_ENTRY_SIZE", instanceMeta.serverParameters.entries.size)
            bundle.putString("desc", DraririaDescription.NETWORK_LOAD_PLACEMENT_EMPTY)
            mInterstitialListener!!.onAdFailedToLoad(instanceMeta, DraririaError.SERVER_SETTING_ERROR, bundle)
        }
    }


}
