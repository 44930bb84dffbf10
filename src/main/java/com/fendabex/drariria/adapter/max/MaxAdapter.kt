/*
 * Plugs the AppLovin MAX SDK into the mediation layer, serving rewarded videos through the
 * inherited rewarded-video adapter base and interstitials through MediationInterstitialAdAdapter.
 * The SDK is started on demand with an app key read from server parameters: the rewarded path does
 * this through sdkInitialize, and the interstitial path does it lazily inside loadInterstitial.
 * Rewarded loads reuse MAX's shared instance per placement. Once loaded, the ad and its listener
 * go into mRewardVideoMap, and maxAdForBiddingInfo keeps the last loaded MAX ad for
 * getBiddingResponseInfo. Interstitials are built fresh on each load, kept in mInterstitialBidMap
 * once loaded, and shown only when instanceMeta marks them as bidding. Every MAX callback is
 * turned into a call on the mediation listener, with bid or error details packed into Bundles or
 * maps.
 */
package com.fendabex.drariria.adapter.max

import util.Pair2
import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxErrorCode
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.fendabex.drariria.DraririaError
import com.fendabex.drariria.DraririaNetworkResult
import com.fendabex.drariria.core.model.InterstitialInfo
import com.fendabex.drariria.core.model.MediaInfo
import com.fendabex.drariria.core.model.NetworkResponseData
import com.fendabex.drariria.core.model.UnitInfo
import com.fendabex.drariria.core.model.request.RVLoadRequest
import com.fendabex.drariria.mediation.AbsMediationRewardedVideoAdAdapter
import com.fendabex.drariria.mediation.MediationEventForwardInterface.onInitListener
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdAdapter
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdListener
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener

/**
 * mActivity, mInitServerParameters, mRewardVideoMap and mDraririaTraceId are not declared here, so
 * they come from the base class. The rewarded map entries pair a MaxRewardedAd with its listener.
 */
class MaxAdapter : AbsMediationRewardedVideoAdAdapter<MaxRewardedAd?>(), MediationInterstitialAdAdapter {
    /**
     * Holds a single ad across all placements. A load on a second placement replaces the one from
     * the first.
     */
    private var maxAdForBiddingInfo: MaxAd? = null
    private var mInterstitialListener: MediationInterstitialAdListener? = null
    private var mServerParameters: Bundle? = null
    /**
     * Keyed by placement id. Entries are added only on a successful load and are not removed in
     * this class, so a later load for the same placement overwrites the earlier ad.
     */
    private val mInterstitialBidMap = HashMap<String?, MaxInterstitialAd>()
    /**
     * Set only when loadInterstitial performs the SDK start itself. If the rewarded path already
     * started the SDK, the interstitial loads directly, this stays false, and
     * isInitializedInterstitial reports false.
     */
    private var isInterstitialInitialize = false
    /**
     * Reads the app key from mInitServerParameters under "app_id". A missing key reports failure
     * at once without touching the SDK. Otherwise the result arrives later through
     * getNetworkInitListener.
     */
    private fun _sdkInitialize(listener: onInitListener) {
        val appId = mInitServerParameters.getString(getAppId())
        appId?.let {
            val sdkConfiguration = AppLovinSdkInitializationConfiguration.builder(it, mActivity)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build()
            val sdk = AppLovinSdk.getInstance(mActivity)
            sdk.settings.isCreativeDebuggerEnabled = false
            sdk.initialize(sdkConfiguration, getNetworkInitListener(listener))
        } ?: listener.onResultInit(false)

    }

    override fun getName(): String {
        return NETWORK_NAME
    }

    private fun getAppId(): String {
        return APP_ID
    }

    private fun getInterAppId(): String {
        return INTER_APP_ID
    }

    override fun getSdkVersion(): String? {
        return AppLovinSdk.VERSION
    }

    override fun getRequiredPermissions(): Array<String> {
        return emptyArray()
    }

    /**
     * Returns details only when the stored ad belongs to the asked placement. For example, an ad
     * loaded for "A" and a query for "B" gives null. Missing strings become empty strings so every
     * key is present.
     */
    override fun getBiddingResponseInfo(placementId: String): Bundle? {
        if (maxAdForBiddingInfo == null || maxAdForBiddingInfo!!.adUnitId != placementId) {
            return null
        }
        val result = Bundle()
        result.putString("bid_network_ad_unit_id", maxAdForBiddingInfo!!.adUnitId ?: "")
        result.putString("bid_network_creative_id", maxAdForBiddingInfo!!.creativeId ?: "")
        result.putString("bid_network_name", maxAdForBiddingInfo!!.networkName ?: "")
        result.putDouble("bid_network_revenue", maxAdForBiddingInfo!!.revenue)
        result.putString("bid_network_placement_id", maxAdForBiddingInfo!!.networkPlacement ?: "")
        result.putString(
            "bid_network_revenue_precision",
            maxAdForBiddingInfo!!.revenuePrecision ?: ""
        )
        result.putLong("bid_request_latency_millis", maxAdForBiddingInfo!!.requestLatencyMillis)
        return result
    }

    override fun getBidderVersion(context: Context): String {
        return getMediationAdapterVersion(context)
    }

    // Lists every mediated network as "name: sdkVersion(adapterVersion)", comma separated
    private fun getMediationAdapterVersion(context: Context): String {
        val sb = StringBuilder()
        val networks = AppLovinSdk.getInstance(context).availableMediatedNetworks
        var i = 0
        while (i < networks.size) {
            val network = networks[i]
            sb.append(
                java.lang.String.format(
                    "%s: %s(%s)",
                    network.name,
                    network.sdkVersion,
                    network.adapterVersion
                )
            )
            // The separator is added only between entries, so two networks give "a: 1(2), b: 3(4)"
            // with no trailing comma, and no networks give an empty string.
            if (i + 1 < networks.size) {
                sb.append(", ")
            }
            i++
        }
        return sb.toString()
    }

    override fun getInterstitialPlacementId(): String {
        return PLACEMENT_ID
    }

    /**
     * Only stores references. It must run before loadInterstitial, which reads mActivity and
     * mServerParameters to start the SDK.
     */
    override fun initializeInterstitial(
        activity: Activity?,
        listener: MediationInterstitialAdListener?,
        serverParameters: Bundle?
    ) {
        mInterstitialListener = listener
        mActivity = activity
        mServerParameters = serverParameters
    }

    /**
     * With the SDK already running, the load starts immediately. Otherwise the app key is read
     * under "appId", not the "app_id" used by the rewarded path. If the parameters or the key are
     * missing, nothing is loaded and the listener is never called.
     */
    override fun loadInterstitial(instanceMeta: InterstitialInfo.InstanceMeta) {
        val sdk = AppLovinSdk.getInstance(mActivity)
        if (sdk.isInitialized) {
            maxInterstitialLoad(instanceMeta)
        } else {
            if (mServerParameters != null) {
                val strAppId = mServerParameters!!.getString(getInterAppId())
                if (null != strAppId) {
                    val sdkConfiguration = AppLovinSdkInitializationConfiguration.builder(strAppId, mActivity)
                        .setMediationProvider(AppLovinMediationProvider.MAX)
                        .build()
                    sdk.settings.isCreativeDebuggerEnabled = false
                    // Loads the ad once the SDK has finished initializing
                    sdk.initialize(sdkConfiguration) {
                        // Success is judged by the SDK singleton's state after the callback, not
                        // by the configuration the callback receives.
                        if (AppLovinSdk.getInstance(mActivity).isInitialized) {
                            isInterstitialInitialize = true
                            mInterstitialListener?.onInitializationSucceeded(this, instanceMeta)
                            maxInterstitialLoad(instanceMeta)
                        } else {
                            mInterstitialListener?.onInitializationFailed(
                                this,
                                DraririaError.MEDIATION_ERROR,
                                instanceMeta
                            )
                        }
                    }
                }
            }
        }
    }

    private fun maxInterstitialLoad(instanceMeta: InterstitialInfo.InstanceMeta) {
        val sdk = AppLovinSdk.getInstance(mActivity)
        // The mute flag is SDK-wide, so it also applies to other MAX ads shown afterwards.
        sdk.settings.isMuted = instanceMeta.isVolumeOff
        // A new ad object is created on each load. It is stored in mInterstitialBidMap only from
        // onAdLoaded, so a failed load leaves any earlier entry for the placement untouched.
        val interstitialAd = MaxInterstitialAd(instanceMeta.placementId, mActivity)
        // Set true just before loadAd and false after the first load or failure. A second
        // onAdLoaded from the same ad object is therefore not forwarded to the listener.
        var isLoading = false
        val adListeners: MaxAdListener = object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                if (isLoading) {
                    // Any exception while recording bid info is swallowed, so onAdLoaded still
                    // reaches the listener.
                    try {
                        mInterstitialBidMap[instanceMeta.placementId] = interstitialAd
                        val map = HashMap<String, Any>()
                        map["bid_network_ad_unit_id"] = maxAd.adUnitId ?: ""
                        map["bid_network_creative_id"] = maxAd.creativeId ?: ""
                        map["bid_network_name"] = maxAd.networkName ?: ""
                        map["bid_network_revenue"] = maxAd.revenue
                        map["bid_network_placement_id"] = maxAd.networkPlacement ?: ""
                        map["bid_network_revenue_precision"] = maxAd.revenuePrecision ?: ""
                        map["bid_request_latency_millis"] = maxAd.requestLatencyMillis
                        instanceMeta.setBiddingInfo(map)
                    } catch (e: Exception) {
                    }
                    isLoading = false
                    mInterstitialListener?.onAdLoaded(instanceMeta)
                }
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                mInterstitialListener?.onAdOpened(instanceMeta)
            }

            override fun onAdHidden(maxAd: MaxAd) {
                mInterstitialListener?.onAdClosed(instanceMeta)
            }

            override fun onAdClicked(maxAd: MaxAd) {}
            // The Bundle carries both MAX's own code and message and the underlying mediated
            // network's code and message.
            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                isLoading = false
                val info = Bundle()
                info.putString("network_desc", maxError.message)
                info.putInt("network_error_code", maxError.code)
                info.putString(
                    "bid_network_error_message",
                    maxError.getMediatedNetworkErrorMessage()
                )
                info.putInt(
                    "bid_network_error_code",
                    maxError.getMediatedNetworkErrorCode()
                )
                mInterstitialListener?.onAdFailedToLoad(
                    instanceMeta, DraririaError.MEDIATION_ERROR,
                    info
                )
            }

            override fun onAdDisplayFailed(ad: MaxAd, maxError: MaxError) {
                val info = Bundle()
                info.putString("network_desc", maxError.message)
                info.putInt("network_error_code", maxError.code)
                info.putString(
                    "bid_network_error_message",
                    maxError.getMediatedNetworkErrorMessage()
                )
                info.putInt(
                    "bid_network_error_code",
                    maxError.getMediatedNetworkErrorCode()
                )
                mInterstitialListener?.onAdFailedToShow(
                    instanceMeta,
                    DraririaError.MEDIATION_ERROR,
                    info
                )
            }
        }
        interstitialAd.setListener(adListeners)
        // The floor must be stored as a String under "priceFloor". A missing value falls back to
        // "0".
        val priceFloor =
            instanceMeta.serverParameters[PRICE_FLOOR_KEY] as String?
        interstitialAd.setExtraParameter(ECPM_PARAM_KEY, priceFloor ?: PRICE_FLOOR_DEFAULT)
        isLoading = true
        interstitialAd.loadAd()
    }

    /**
     * Only bidding instances are shown. A null or non-bidding instanceMeta gets onAdFailedToShow
     * with SERVER_SETTING_ERROR and an empty Bundle. A bidding placement with no stored ad does
     * nothing and informs no one.
     */
    override fun showInterstitial(adUnitId: String?, instanceMeta: InterstitialInfo.InstanceMeta?) {
        val ad: MaxInterstitialAd?
        if (instanceMeta != null && instanceMeta.isBidding) {
            ad = mInterstitialBidMap[instanceMeta.placementId]
            ad?.showAd(adUnitId, mActivity)
        } else {
            mInterstitialListener?.onAdFailedToShow(
                instanceMeta,
                DraririaError.SERVER_SETTING_ERROR,
                Bundle()
            )
        }
    }

    override fun isSDKInitialized(): Boolean {
        return AppLovinSdk.getInstance(mActivity).isInitialized
    }

    /**
     * Requires both this adapter's own flag and a running SDK, so an SDK started elsewhere is not
     * enough.
     */
    override fun isInitializedInterstitial(): Boolean {
        return isInterstitialInitialize && AppLovinSdk.getInstance(mActivity).isInitialized
    }

    /**
     * A null instanceMeta looks up the null key, which the map allows but which is never stored.
     * The method then gives false.
     */
    override fun isLoadedInterstitial(instanceMeta: InterstitialInfo.InstanceMeta?): Boolean {
        val ad = mInterstitialBidMap[instanceMeta?.placementId]
        return ad != null && ad.isReady
    }

    override fun sdkInitialize(request: RVLoadRequest, listener: onInitListener) {
        _sdkInitialize(listener)
    }

    override fun sdkInitialize(mediaNetworkMeta: MediaInfo.NetworkMeta?, listener: onInitListener) {
        _sdkInitialize(listener)
    }

    /**
     * Reports whether the SDK singleton is initialized when the callback fires, regardless of the
     * configuration it receives.
     */
    fun getNetworkInitListener(listener: onInitListener) = AppLovinSdk.SdkInitializationListener {
        listener.onResultInit(AppLovinSdk.getInstance(mActivity).isInitialized)
    }

    /**
     * Reuses MAX's shared rewarded instance for the placement and replaces its listener on each
     * call. Callbacks therefore go to the most recent request's listener.
     */
    override fun loadPlacement(request: RVLoadRequest, rewardedVideoAdListener: IMediationRewardedVideoAdListener) {
        val sdk = AppLovinSdk.getInstance(mActivity)
        sdk.settings.isMuted = request.isMuted
        var staleAd = MaxRewardedAd.getInstance(request.placementId)
        if (staleAd == null) {
            return
        }
        staleAd.setListener(getNetworkLoadListener(request, rewardedVideoAdListener))
        val priceFloor = request.priceFloor
        staleAd.setExtraParameter(ECPM_PARAM_KEY, priceFloor ?: PRICE_FLOOR_DEFAULT)
        staleAd.loadAd()
    }

    /**
     * Builds a new response object per callback. It carries MAX's bid fields plus the request's
     * price floor as a double.
     */
    private fun createRVNetworkData(request: RVLoadRequest, maxAd: MaxAd): NetworkResponseData {
        val networkResponseData = NetworkResponseData(request.networkName, request.placementId)
        networkResponseData.biddingInfo.let {
            it.putString("bid_network_ad_unit_id", maxAd.adUnitId ?: "")
            it.putString("bid_network_creative_id", maxAd.creativeId ?: "")
            it.putString("bid_network_name", maxAd.networkName ?: "")
            it.putDouble("bid_network_revenue", maxAd.revenue)
            it.putString("bid_network_placement_id", maxAd.networkPlacement ?: "")
            it.putString("bid_network_revenue_precision", maxAd.revenuePrecision ?: "")
            it.putLong("bid_request_latency_millis", maxAd.requestLatencyMillis)
            it.putDouble("priceFloor", request.priceFloor.toDouble())
        }

        return networkResponseData
    }

    fun getNetworkLoadListener(request: RVLoadRequest, listener: IMediationRewardedVideoAdListener) =
            object : MaxRewardedAdListener {
        override fun onAdHidden(maxAd: MaxAd) {
            // The bidding ad is cleared on close, load failure and display failure, so
            // getBiddingResponseInfo never describes a finished ad.
            maxAdForBiddingInfo = null
            listener.onAdClosed(createRVNetworkData(request, maxAd))
        }

        override fun onAdClicked(maxAd: MaxAd) {
            listener.onClicked(createRVNetworkData(request, maxAd))
        }

        override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
            maxAdForBiddingInfo = null

            val info = Bundle()
            info.putString("network_desc", maxError.message)
            info.putInt("network_error_code", maxError.code)
            info.putString("bid_network_error_message", maxError.mediatedNetworkErrorMessage)
            info.putInt("bid_network_error_code", maxError.mediatedNetworkErrorCode)

            // Only NO_FILL is reported as RESULT_NO_FILL. Every other MAX error code becomes
            // RESULT_COMMON_FAIL.
            if (maxError.code == MaxErrorCode.NO_FILL) {
                info.putInt("result", DraririaNetworkResult.RESULT_NO_FILL)
            } else {
                info.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL)
            }
            // A load failure delivers no MaxAd, so the response data carries only the network name
            // and placement id, with no bid fields.
            listener.onAdFailedToLoad(
                NetworkResponseData(request.networkName, request.placementId),
                DraririaError.MEDIATION_ERROR,
                info
            )
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            listener.onAdOpened(createRVNetworkData(request, maxAd))
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
            maxAdForBiddingInfo = null

            val info = Bundle()
            info.putString("network_desc", maxError.message)
            info.putInt("network_error_code", maxError.code)
            info.putString("bid_network_error_message", maxError.mediatedNetworkErrorMessage)
            info.putInt("bid_network_error_code", maxError.mediatedNetworkErrorCode)
            listener.onAdFailedToShow(createRVNetworkData(request,maxAd), DraririaError.MEDIATION_ERROR, info)
        }

        override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
            listener.onRewarded(createRVNetworkData(request,maxAd), MaxRewardItem(maxReward))
        }

        override fun onAdLoaded(maxAd: MaxAd) {
            // Stores the shared instance together with this listener under the placement id. That
            // is where isLoaded and showPlacement look it up.
            mRewardVideoMap[request.placementId] = Pair2(MaxRewardedAd.getInstance(request.placementId), listener)
            maxAdForBiddingInfo = maxAd
            listener.onAdLoaded(createRVNetworkData(request, maxAd))
        }
    }

    /**
     * After the base class handles the failure, destroys MAX's shared rewarded instance for the
     * request's placement.
     */
    override fun loadFail(request: RVLoadRequest?, error: DraririaError?, params: Bundle?) {
        super.loadFail(request, error, params)
        MaxRewardedAd.getInstance(request?.placementId, mActivity).destroy()
    }

    /**
     * False for a null or empty id, a missing entry or a null ad. Otherwise MAX's isReady decides.
     */
    override fun isLoaded(placementId: String?): Boolean {
        if (placementId.isNullOrEmpty() || mRewardVideoMap[placementId] == null || mRewardVideoMap[placementId]!!.ad == null) {
            return false
        }
        return mRewardVideoMap[placementId]!!.ad!!.isReady
    }

    override fun showPlacement(placementId: String?, request: RVLoadRequest) {
        val sdk = AppLovinSdk.getInstance(mActivity)
        // The user identifier is SDK-wide and is set to the trace id before every show. Reward
        // callbacks for this show therefore see the current trace id.
        sdk.settings.userIdentifier = mDraririaTraceId
        val adPair = mRewardVideoMap[request.placementId]
        val ad: MaxRewardedAd? = adPair?.ad
        // Looks up the ad by the request's placement id but passes the separate placementId
        // argument to MAX as the placement name, with null becoming an empty string. If no ad is
        // stored, nothing is shown and no listener is called.
        ad?.showAd(placementId ?: "", mActivity)
    }

    /**
     * A null or empty id returns early. Otherwise MAX's shared rewarded instance for that id is
     * destroyed.
     */
    override fun loadAdCancel(networkMeta: UnitInfo.NetworkMeta) {
        val placementId = networkMeta.placementId
        if (placementId.isNullOrEmpty()) {
            return
        }
        MaxRewardedAd.getInstance(placementId, mActivity).destroy()
    }

    override fun loadInterstitialCancel(instanceMeta: InterstitialInfo.InstanceMeta) {
        val interstitialAd = MaxInterstitialAd(instanceMeta.placementId, mActivity)
        interstitialAd.destroy()
    }

    /**
     * The lifecycle hooks do nothing. Ads are released only through loadFail and the cancel
     * methods.
     */
    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    /**
     * Delegates entirely to the base class, which receives the activity, user id, listener and
     * server parameters.
     */
    override fun initialize(
        activity: Activity,
        userId: String,
        listener: IMediationRewardedVideoAdListener,
        serverParameters: Bundle
    ) {
        super.initialize(activity, userId, listener, serverParameters)
    }

    /**
     * Routes through the base class's setActivity, so the interstitial and rewarded paths share
     * one activity.
     */
    fun setInterstitialActivity(activity: Activity?) {
        setActivity(activity)
    }

    companion object {
        private const val NETWORK_NAME = "max"
        /**
         * Server parameter key holding the app key for the rewarded path.
         */
        private const val APP_ID = "app_id"
        /**
         * Server parameter key holding the app key for the interstitial path.
         */
        private const val INTER_APP_ID = "appId"
        /**
         * Returned by getInterstitialPlacementId.
         */
        private const val PLACEMENT_ID = "placement_id"

        // Extra parameter key under which the price floor is passed to MAX
        const val ECPM_PARAM_KEY = "jC7Fp"
        const val PRICE_FLOOR_KEY = "priceFloor"
        /**
         * Sent as the floor when neither the server parameters nor the request supply one.
         */
        const val PRICE_FLOOR_DEFAULT = "0"

        @JvmStatic
        fun showDebug(activity: Activity) {
            showDebug(activity, "")
        }

        @JvmStatic
        fun showDebug(activity: Activity, sdkKey: String) {
            if (AppLovinSdk.getInstance(activity).isInitialized) {
                AppLovinSdk.getInstance(activity).showMediationDebugger()
                return
            }
            if (sdkKey.isNotEmpty()) {
                val sdkConfiguration = AppLovinSdkInitializationConfiguration.builder(sdkKey, activity)
                    .setMediationProvider(AppLovinMediationProvider.MAX)
                    .build()
                AppLovinSdk.getInstance(activity).initialize(sdkConfiguration, null)
                AppLovinSdk.getInstance(activity).showMediationDebugger()
            }
        }
    }
}
