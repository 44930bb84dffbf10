/*
 * Bridges the Vungle ads SDK into the mediation layer for rewarded video and interstitial ads. On
 * the rewarded path, sdkInitialize checks the app id in the inherited mInitServerParameters and
 * calls VungleAds.init. loadPlacement then builds a RewardedAd whose listener stores it in
 * mRewardVideoMap once loaded, and showPlacement and isLoaded look it up there by placement id. On
 * the interstitial path, initializeInterstitial must run first to store the activity, listener and
 * server parameters. loadInterstitial then starts the SDK if needed and loads into
 * mInterstitialMap, and showInterstitial plays and then removes the entry.
 */
package com.fendabex.drariria.adapter.vungle;

import util.Pair2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fendabex.drariria.DraririaDescription;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.core.model.InterstitialInfo;
import com.fendabex.drariria.core.model.MediaInfo;
import com.fendabex.drariria.core.model.NetworkResponseData;
import com.fendabex.drariria.core.model.request.RVLoadRequest;
import com.fendabex.drariria.mediation.AbsMediationRewardedVideoAdAdapter;
import com.fendabex.drariria.mediation.MediationEventForwardInterface;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdAdapter;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdListener;
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener;
import com.fendabex.drariria.reward.RewardItem;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.protos.Sdk;

import java.util.HashMap;
import java.util.Map;

public class VungleAdapter extends AbsMediationRewardedVideoAdAdapter<RewardedAd> implements MediationInterstitialAdAdapter {
    /**
     * Key under which the placement id sits in server parameters; getInterstitialPlacementId hands
     * out this key name, not a placement id value.
     */
    private static final String PLACEMENT_ID = "placement_id";
    /**
     * The two ad paths read the app id under different keys: "appId" from the interstitial server
     * parameters, "app_id" from the rewarded init parameters.
     */
    private static final String APP_ID_FOR_INTERSTITIAL = "appId";
    private static final String APP_ID_FOR_RV = "app_id";
    /**
     * Holds interstitials that reported onAdLoaded, keyed by placement id, so there is at most one
     * per placement and a later load replaces an earlier one. showInterstitial removes the entry
     * after each attempt.
     */
    private final Map<String/*placementId*/, InterstitialAd> mInterstitialMap = new HashMap();
    /**
     * Set by loadPlacement to the latest rewarded ad and cleared by the end and failure callbacks;
     * showPlacement and isLoaded read mRewardVideoMap, not this field.
     */
    private RewardedAd rewardedAd;
    /**
     * Last interstitial created by _loadInterstitial, even for an empty placement id;
     * showInterstitial only checks that it is non-null and plays the map entry instead.
     */
    private InterstitialAd interstitialAd;
    private MediationInterstitialAdListener mInterstitialListener;
    private Bundle mServerParameters;
    /**
     * Returned as the same array instance by every getRequiredPermissions call.
     */
    private final String[] dangerousPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set only by the interstitial path's own init onSuccess and never reset, so an SDK started by
     * the rewarded path alone leaves it false.
     */
    private boolean isInterstitialInitialize = false;

    @Override
    public String getInterstitialPlacementId() {
        return PLACEMENT_ID;
    }

    /**
     * Only a missing or null "app_id" counts as empty; an empty string passes this check and is
     * handed to VungleAds.init.
     */
    private boolean isEmptySettingValue() {
        return mInitServerParameters.getString(APP_ID_FOR_RV) == null;
    }

    /**
     * Does nothing for a null placement id, so no callback reaches the listener in that case.
     * Otherwise the load result arrives later through the listener from getNetworkLoadListener,
     * and the trace id is passed to Vungle as the user id.
     */
    @Override
    public void loadPlacement(RVLoadRequest adapterRequest, IMediationRewardedVideoAdListener listener) {
        if (adapterRequest.getPlacementId() != null) {
            rewardedAd = new RewardedAd(mActivity.getApplicationContext(), adapterRequest.getPlacementId(), new AdConfig());
            rewardedAd.setAdListener(getNetworkLoadListener(adapterRequest, listener));
            rewardedAd.setUserId(mDraririaTraceId);
            rewardedAd.load();
        }
    }

    /**
     * unitId is not used. If no ad is mapped for the placement, this returns silently without a
     * failure callback; otherwise the user id is set again before play.
     */
    @Override
    public void showPlacement(String unitId, RVLoadRequest adapterRequest) {

        if (mRewardVideoMap.get(adapterRequest.getPlacementId()) != null) {
            Pair2 entry = mRewardVideoMap.get(adapterRequest.getPlacementId());
            RewardedAd rewardedAd = entry != null ? (RewardedAd) entry.ad : null;
            if (rewardedAd != null) {
                rewardedAd.setUserId(mDraririaTraceId);
                rewardedAd.play(mActivity.getApplicationContext());
            }
        }
    }

    /**
     * Returns false for a null or empty placement id before the map is consulted.
     */
    @Override
    public boolean isLoaded(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            Log.d("devtag", "placementId is empty");
            return false;
        }

        Pair2 entry = mRewardVideoMap.get(placementId);
        RewardedAd rewardedAd = null;
        if (entry != null && entry.ad != null) {
            rewardedAd = (RewardedAd) entry.ad;
        }
        if (rewardedAd == null) {
            Log.d("devtag", "RewardedAd is null");
        }
        // A map entry alone is not enough: the stored ad may no longer be playable, for example
        // after it has been shown, so canPlayAd decides.
        return rewardedAd != null && rewardedAd.canPlayAd();
    }

    /**
     * Turns the SDK's init result into a boolean for initListener, true on success and false on
     * any VungleError; a null initListener is ignored.
     */
    public InitializationListener getNetworkInitListener(MediationEventForwardInterface.onInitListener initListener) {
        return new InitializationListener() {
            @Override
            public void onSuccess() {
                if (initListener != null) {
                    initListener.onResultInit(true);
                }
            }

            @Override
            public void onError(@NonNull VungleError vungleAdError) {

                if (initListener != null) {
                    initListener.onResultInit(false);
                }
            }
        };
    }

    /**
     * Creates one listener per load request. Each forwarded event wraps the request's network name
     * and placement id in a new NetworkResponseData.
     */
    public RewardedAdListener getNetworkLoadListener(RVLoadRequest adapterRequest, IMediationRewardedVideoAdListener listener) {
        return new RewardedAdListener() {
            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                // Stores the loaded baseAd, so the entry holds the ad of this placement's load.
                // The map entry keeps its own reference after the field is set to null.
                mRewardVideoMap.put(adapterRequest.getPlacementId(), new Pair2((RewardedAd) baseAd, listener));

                if (listener != null) {
                    listener.onAdLoaded(new NetworkResponseData(adapterRequest.getNetworkName(), adapterRequest.getPlacementId()));
                }
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {

            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {
                if (listener != null) {
                    listener.onAdOpened(new NetworkResponseData(adapterRequest.getNetworkName(), adapterRequest.getPlacementId()));
                }
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {

            }

            // Clears only the field; the map entry for this placement stays, so isLoaded
            // afterwards depends on canPlayAd.
            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                rewardedAd = null;

                if (listener != null) {
                    listener.onAdClosed(new NetworkResponseData(adapterRequest.getNetworkName(), adapterRequest.getPlacementId()));
                }
            }

            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                if (listener != null) {
                    listener.onClicked(new NetworkResponseData(adapterRequest.getNetworkName(), adapterRequest.getPlacementId()));
                }
            }

            // The reward is reported with a fixed empty type and an amount of 1, whatever Vungle's
            // callback carries.
            @Override
            public void onAdRewarded(@NonNull BaseAd baseAd) {
                if (listener != null) {
                    listener.onRewarded(new NetworkResponseData(adapterRequest.getNetworkName(), adapterRequest.getPlacementId()), new RewardItem() {
                        @Override
                        public String getType() {
                            return "";
                        }

                        @Override
                        public long getAmount() {
                            return 1;
                        }
                    });
                }
            }

            // Load failures carry Vungle's localized message and code in the extras, plus a
            // "result" value.
            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                rewardedAd = null;

                if (listener != null) {
                    Bundle extra = new Bundle();
                    extra.putString("network_desc", vungleError.getLocalizedMessage());
                    extra.putInt("network_error_code", vungleError.getCode());

                    // A Vungle AD_NO_FILL code maps to RESULT_NO_FILL; any other code maps to
                    // RESULT_COMMON_FAIL.
                    if (vungleError.getCode() == Sdk.SDKError.Reason.AD_NO_FILL.getNumber()) {
                        extra.putInt("result", DraririaNetworkResult.RESULT_NO_FILL);
                    } else {
                        extra.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                    }
                    listener.onAdFailedToLoad(
                            new NetworkResponseData(adapterRequest.getNetworkName(), adapterRequest.getPlacementId()),
                            DraririaError.MEDIATION_ERROR, extra);
                }
            }

            // Play failures carry only the code and getMessage text, with no "result" key, unlike
            // load failures.
            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                rewardedAd = null;

                // The extras are built even when listener is null; they are then simply dropped.
                Bundle extra = new Bundle();
                extra.putInt("network_error_code", vungleError.getCode());
                extra.putString("network_desc", vungleError.getMessage());
                if (listener != null) {
                    listener.onAdFailedToShow(
                            new NetworkResponseData(adapterRequest.getNetworkName(), adapterRequest.getPlacementId()),
                            DraririaError.MEDIATION_ERROR, extra);
                }
            }
        };
    }

    /**
     * With no "app_id", reports SERVER_SETTING_ERROR to the inherited rewarded listener and
     * returns without ever calling initListener.
     */
    @Override
    public void sdkInitialize(RVLoadRequest adapterRequest, MediationEventForwardInterface.onInitListener initListener) {

        if (isEmptySettingValue()) {

            mMediationRewardedVideoAdListener.onInitializationFailed(this,
                    DraririaError.SERVER_SETTING_ERROR,
                    new NetworkResponseData(adapterRequest.getNetworkName(), adapterRequest.getPlacementId()));

            return;
        }

        _sdkInitialize(initListener);
    }

    /**
     * Same check as the request-based overload, but failure goes through
     * onInitNetworkInitializedFail with the network meta and a null second argument.
     */
    @Override
    public void sdkInitialize(MediaInfo.NetworkMeta meta, MediationEventForwardInterface.onInitListener initListener) {

        if (isEmptySettingValue()) {
            mMediationRewardedVideoAdListener.onInitNetworkInitializedFail(
                    DraririaError.SERVER_SETTING_ERROR,
                    null,
                    meta);

            return;
        }

        _sdkInitialize(initListener);
    }

    /**
     * Shared by both sdkInitialize overloads; the outcome reaches initListener only through
     * getNetworkInitListener.
     */
    private void _sdkInitialize(MediationEventForwardInterface.onInitListener initListener) {
        VungleAds.init(mActivity.getApplicationContext(), mInitServerParameters.getString(APP_ID_FOR_RV), getNetworkInitListener(initListener));
    }

    /**
     * Lifecycle hooks need no work here and do nothing.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String[] getRequiredPermissions() {
        return dangerousPermissions;
    }

    @Override
    public String getSdkVersion() {
        return VungleAds.getSdkVersion();
    }

    @Override
    public String getName() {
        return "vungle";
    }

    @Override
    public boolean isSDKInitialized() {
        return VungleAds.isInitialized();
    }

    /**
     * Bidding is not supported here: the bidder version is an empty string.
     */
    @Override
    public String getBidderVersion(Context context) {
        return "";
    }

    /**
     * Returns null for every payload.
     */
    @Override
    public Bundle getBiddingResponseInfo(String payload) {
        return null;
    }

    /**
     * Must be called before loadInterstitial and showInterstitial, which dereference these fields.
     * It also replaces mActivity, which the rewarded path uses for its application context.
     */
    @Override
    public void initializeInterstitial(Activity activity, MediationInterstitialAdListener listener, Bundle serverParameters) {
        this.mActivity = activity;
        this.mInterstitialListener = listener;
        this.mServerParameters = serverParameters;
    }

    /**
     * Needs both this path's own successful init and the SDK's current state.
     */
    @Override
    public boolean isInitializedInterstitial() {
        return isInterstitialInitialize && VungleAds.isInitialized();
    }

    /**
     * If the SDK is not started, it is initialized with the interstitial "appId" and the load runs
     * only after onSuccess. On error, init failure is reported as SERVER_SETTING_ERROR and no load
     * is attempted. An SDK already started, for example by the rewarded path, loads directly
     * without setting isInterstitialInitialize.
     */
    @Override
    public void loadInterstitial(InterstitialInfo.InstanceMeta instanceData) {
        if (!VungleAds.isInitialized()) {
            String appId = mServerParameters.getString(APP_ID_FOR_INTERSTITIAL);
            VungleAds.init(mActivity.getApplicationContext(), appId, new InitializationListener() {
                @Override
                public void onSuccess() {
                    isInterstitialInitialize = true;
                    mInterstitialListener.onInitializationSucceeded(VungleAdapter.this, instanceData);
                    _loadInterstitial(instanceData);
                }

                @Override
                public void onError(@NonNull VungleError vungleError) {
                    mInterstitialListener.onInitializationFailed(VungleAdapter.this, DraririaError.SERVER_SETTING_ERROR, instanceData);
                }
            });
        } else {
            _loadInterstitial(instanceData);
        }
    }

    /**
     * The ad object is built before the placement check, so interstitialAd is replaced even when
     * the placement id turns out empty.
     */
    private void _loadInterstitial(InterstitialInfo.InstanceMeta instanceData) {
        final String placementId = instanceData.getPlacementId();
        interstitialAd = new InterstitialAd(mActivity.getApplicationContext(), placementId, new AdConfig());
        if (!TextUtils.isEmpty(placementId)) {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(@NonNull BaseAd baseAd) {
                    // Only a successful load makes the placement visible to isLoadedInterstitial
                    // and showInterstitial.
                    mInterstitialMap.put(placementId, (InterstitialAd) baseAd);
                    mInterstitialListener.onAdLoaded(instanceData);
                }

                @Override
                public void onAdStart(@NonNull BaseAd baseAd) {
                    mInterstitialListener.onAdOpened(instanceData);
                }

                @Override
                public void onAdImpression(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdEnd(@NonNull BaseAd baseAd) {
                    mInterstitialListener.onAdClosed(instanceData);
                }

                @Override
                public void onAdClicked(@NonNull BaseAd baseAd) {
                    mInterstitialListener.onAdClick(instanceData);
                }

                @Override
                public void onAdLeftApplication(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {

                    Bundle extra = new Bundle();
                    extra.putString("network_desc", vungleError.getLocalizedMessage());
                    extra.putInt("network_error_code", vungleError.getCode());

                    // Same no-fill mapping as the rewarded load failure.
                    if (vungleError.getCode() == Sdk.SDKError.Reason.AD_NO_FILL.getNumber()) {
                        extra.putInt("result", DraririaNetworkResult.RESULT_NO_FILL);
                    } else {
                        extra.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                    }

                    mInterstitialListener.onAdFailedToLoad(instanceData, DraririaError.MEDIATION_ERROR, extra);
                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    Bundle extra = new Bundle();
                    extra.putString("network_desc", vungleError.getLocalizedMessage());
                    extra.putInt("network_error_code", vungleError.getCode());

                    // Play failures reuse the load-failure mapping, so a no-fill code here also
                    // reports RESULT_NO_FILL.
                    if (vungleError.getCode() == Sdk.SDKError.Reason.AD_NO_FILL.getNumber()) {
                        extra.putInt("result", DraririaNetworkResult.RESULT_NO_FILL);
                    } else {
                        extra.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                    }

                    mInterstitialListener.onAdFailedToShow(instanceData, DraririaError.MEDIATION_ERROR, extra);
                }
            });

            interstitialAd.load();
        } else {
            // An empty placement id fails at once with SERVER_SETTING_ERROR instead of calling
            // Vungle.
            Bundle bundle = new Bundle();
            bundle.putString("PLACEMENT_EMPTY_ADAPTER_NAME", getName());
            // Records how many server parameters the instance had, for example 3 entries give 3,
            // to help trace the missing placement id.
            bundle.putInt("PLACEMENT_EMPTY_ENTRY_SIZE", instanceData.getServerParameters().entrySet().size());
            bundle.putString("desc", DraririaDescription.NETWORK_LOAD_PLACEMENT_EMPTY);
            mInterstitialListener.onAdFailedToLoad(instanceData, DraririaError.SERVER_SETTING_ERROR, bundle);
        }
    }

    /**
     * Does nothing, so a load already in flight still delivers its callbacks and can still fill
     * mInterstitialMap.
     */
    @Override
    public void loadInterstitialCancel(InterstitialInfo.InstanceMeta instanceData) {

    }

    /**
     * False for an empty placement id or when nothing was loaded for it.
     */
    @Override
    public boolean isLoadedInterstitial(InterstitialInfo.InstanceMeta instanceData) {
        String placementId = instanceData.getPlacementId();
        // Requires a map entry from onAdLoaded and that this placement's interstitial is playable.
        return !TextUtils.isEmpty(placementId) && mInterstitialMap.containsKey(placementId) && mInterstitialMap.get(placementId).canPlayAd();
    }

    /**
     * Plays the ad stored for this placement, not the interstitialAd field. When either check
     * fails, onAdFailedToShow is sent with INTERNAL_ERROR; unitId is not used.
     */
    @Override
    public void showInterstitial(final String unitId, final InterstitialInfo.InstanceMeta instanceMeta) {
        if (interstitialAd != null && isLoadedInterstitial(instanceMeta)) {
            mInterstitialMap.get(instanceMeta.getPlacementId()).play(mActivity.getApplicationContext());
        } else {
            Bundle extra = new Bundle();
            extra.putString("network_desc", "interstitial instant not found");
            mInterstitialListener.onAdFailedToShow(instanceMeta, DraririaError.INTERNAL_ERROR, extra);
        }

        // Runs after every show attempt, whether it succeeds or fails. From then on
        // isLoadedInterstitial returns false for this placement until a new onAdLoaded puts the
        // placement back.
        mInterstitialMap.remove(instanceMeta.getPlacementId());
    }
}
