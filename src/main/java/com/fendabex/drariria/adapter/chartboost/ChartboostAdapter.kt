/*
 * Connects the Chartboost SDK's rewarded ads to the mediation layer's rewarded-video adapter
 * contract. Initialization reads an app id and an app signature from the server parameters. If
 * either is absent it reports a setting error; otherwise it starts the SDK with the application
 * context and passes on the start result as a boolean. Loading creates a Rewarded for the
 * placement and caches it. The per-request callback stores the cached ad and its listener in the
 * shared map keyed by placement id, and isLoaded and showPlacement read only that map. Later SDK
 * events are relayed to that request's listener, tagged with the network name and placement id.
 */
package com.fendabex.drariria.adapter.chartboost

import util.Pair2

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.LoggingLevel
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ExpirationEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.fendabex.drariria.DraririaError
import com.fendabex.drariria.DraririaNetworkResult
import com.fendabex.drariria.core.model.MediaInfo
import com.fendabex.drariria.core.model.NetworkResponseData
import com.fendabex.drariria.core.model.request.RVLoadRequest
import com.fendabex.drariria.mediation.AbsMediationRewardedVideoAdAdapter
import com.fendabex.drariria.mediation.MediationEventForwardInterface
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener

class ChartboostAdapter : AbsMediationRewardedVideoAdAdapter<Rewarded>() {

    /**
     * Always empty, so getRequiredPermissions reports that this adapter needs no dangerous
     * permissions.
     */
    private val mDangerousPermissions: Array<String> = arrayOf()
    /**
     * Holds a reference to the most recent Rewarded while it caches; isLoaded and showPlacement
     * never read this field.
     */
    private var rewarded: Rewarded? = null


    override fun getName(): String {
        return "chartboost"
    }

    override fun getRequiredPermissions(): Array<String> {
        return mDangerousPermissions
    }

    override fun isSDKInitialized(): Boolean {
        return Chartboost.isSdkStarted()
    }

    override fun isLoaded(location: String?): Boolean {
        if (location.isNullOrEmpty()) {
            Log.d("devuser", "location id is empty")
            return false
        }
        // A missing map entry and an entry whose ad is null both lead to false. A placement counts
        // as loaded only after a successful cache callback, and only while that ad still reports
        // isCached.
        val rewarded = if (mRewardVideoMap[location] != null)
            mRewardVideoMap[location]?.first else null
        if (rewarded == null) {
            Log.d("devuser", "chartboost Rewarded is null")
            return false
        }
        return rewarded.isCached()
    }

    /**
     * A missing setting is reported through the base adapter's rewarded-video listener, not
     * through the init listener passed in.
     */
    override fun sdkInitialize(request: RVLoadRequest, listener: MediationEventForwardInterface.onInitListener) {
        if (isEmptySettingValue) {
            mMediationRewardedVideoAdListener.onInitializationFailed(this,
                DraririaError.SERVER_SETTING_ERROR,
                NetworkResponseData(request.networkName, request.placementId))
                return
        }
        _sdkInitialize(listener)
    }

    override fun getBiddingResponseInfo(placementId: String): Bundle? {
        return null
    }

    override fun getSdkVersion(): String {
        return Chartboost.getSDKVersion()
    }

    override fun getBidderVersion(context: Context): String {
        return ""
    }

    override fun sdkInitialize(mediaNetworkMeta: MediaInfo.NetworkMeta,
        listener: MediationEventForwardInterface.onInitListener) {
        // Same check as the request-based overload, but failure goes to
        // onInitNetworkInitializedFail with the network meta and a null second argument.
        if (isEmptySettingValue) {
            mMediationRewardedVideoAdListener.onInitNetworkInitializedFail(
                DraririaError.SERVER_SETTING_ERROR, null, mediaNetworkMeta)
            return
        }
        _sdkInitialize(listener)
    }

    override fun loadPlacement(request: RVLoadRequest,
        listener: IMediationRewardedVideoAdListener) {

        // The placement id is used directly as the Chartboost location.
        val mLocation = request.placementId
        val mCacheListener = getNetworkLoadListener(request, listener)
        // Each load replaces the held Rewarded instance; the callback stores the cached ad from
        // its event in the map when caching succeeds.
        rewarded = Rewarded(mLocation, mCacheListener)
        rewarded?.cache()
    }

    override fun showPlacement(unitId: String?, request: RVLoadRequest) {
        // Does nothing, and fires no callback, when the placement has no stored ad.
        mRewardVideoMap[request.placementId]?.first?.show()
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onDestroy() {}

    private fun _sdkInitialize(listener: MediationEventForwardInterface.onInitListener) {
        // The `!!` relies on isEmptySettingValue having been checked first. Called without that
        // check, a missing key throws NullPointerException here.
        val mAppId: String = mInitServerParameters.getString(APP_ID)!!
        val mAppSignature: String = mInitServerParameters.getString(APP_SIGNATURE)!!
        // The application context is used instead of the activity itself.
        val context: Context = mActivity.applicationContext
        Chartboost.startWithAppId(context,
            mAppId,
            mAppSignature,
            getNetworkInitListener(listener))
    }

    fun getNetworkInitListener(listener: MediationEventForwardInterface.onInitListener): StartCallback {
        // Any non-null start error becomes false; the error's details are not forwarded.
        return StartCallback { error ->
            if (error == null) {
                listener.onResultInit(true)
            } else {
                listener.onResultInit(false)
            }
        }
    }

    // Also switches the Chartboost SDK to verbose logging.
    private val isEmptySettingValue: Boolean
        get() {
            val mAppId: String? = mInitServerParameters.getString(APP_ID)
            val mAppSignature: String? = mInitServerParameters.getString(APP_SIGNATURE)
            Chartboost.setLoggingLevel(LoggingLevel.ALL)
            // Only null counts as missing; an empty string for the id or signature passes this
            // check.
            return mAppId == null || mAppSignature == null
        }

    fun getNetworkLoadListener(request: RVLoadRequest, listener: IMediationRewardedVideoAdListener):
            RewardedCallback {

        return object : RewardedCallback {
            override fun onAdLoaded(cacheEvent: CacheEvent, cacheError: CacheError?) {
                if (cacheError == null) {
                    // The stored pair keeps the ad together with this request's listener, so later
                    // events for the placement reach the listener that asked for it.
                    mRewardVideoMap[request.getPlacementId()] = Pair2(cacheEvent.ad as Rewarded?, listener)
                    listener.onAdLoaded(NetworkResponseData(request.networkName,
                                                                           request.placementId))
                } else {
                    // Removing the entry makes isLoaded false and showPlacement a no-op for that
                    // placement, even if an earlier load had succeeded.
                    mRewardVideoMap.remove(request.getPlacementId())
                    val dataBundle = Bundle()
                    // For example, NO_AD_FOUND gives result RESULT_NO_FILL, and every other code
                    // gives RESULT_COMMON_FAIL. Both carry the code's name and numeric errorCode.
                    if (cacheError.code == CacheError.Code.NO_AD_FOUND) {
                        dataBundle.putInt("result",
                            DraririaNetworkResult.RESULT_NO_FILL)
                    } else {
                        dataBundle.putInt("result",
                            DraririaNetworkResult.RESULT_COMMON_FAIL)
                    }
                    dataBundle.putString("network_desc",
                        cacheError.code.name)
                    dataBundle.putInt("network_error_code", cacheError.code.errorCode)
                    listener.onAdFailedToLoad(NetworkResponseData(request.networkName,
                                                     request.placementId),
                                          DraririaError.MEDIATION_ERROR, dataBundle)
                }
            }

            override fun onAdRequestedToShow(showEvent: ShowEvent) {}

            override fun onAdShown(showEvent: ShowEvent, showError: ShowError?) {
                if (showError == null) {
                    listener.onAdOpened(NetworkResponseData(request.networkName, request.placementId))
                } else {
                    // Unlike a load failure, this bundle has no "result" entry, only the code's
                    // name and number.
                    val dataBundle = Bundle()
                    dataBundle.putString("network_desc",
                        showError.code.name)
                    dataBundle.putInt("network_error_code", showError.code.errorCode)
                    listener.onAdFailedToShow(NetworkResponseData(request.networkName,
                                                     request.placementId),
                                          DraririaError.MEDIATION_ERROR, dataBundle)
                }
            }

            override fun onImpressionRecorded(impressionEvent: ImpressionEvent) {}

            override fun onAdClicked(clickEvent: ClickEvent, clickError: ClickError?) {
                // Clicks that arrive with an error are dropped without telling the listener.
                if (clickError == null) {
                    listener.onClicked(NetworkResponseData(request.networkName, request.placementId))
                }
            }

            override fun onAdDismiss(dismissEvent: DismissEvent) {
                listener.onAdClosed(NetworkResponseData(request.networkName, request.placementId))
            }

            override fun onRewardEarned(rewardEvent: RewardEvent) {
                listener.onRewarded(NetworkResponseData(request.networkName,
                                               request.placementId),
                                    ChartboostRewardItem(rewardEvent))
            }

            override fun onAdExpired(expirationEvent: ExpirationEvent) {
                // Expiry only goes to the interface's default handler; the listener is not told,
                // and the map entry stays.
                super.onAdExpired(expirationEvent)
            }
        }
    }

    companion object {
        /**
         * Keys looked up in mInitServerParameters during initialization.
         */
        private const val APP_ID = "app_id"
        private const val APP_SIGNATURE = "app_signature"
        private const val PLACEMENT_ID = "location"
    }
}
