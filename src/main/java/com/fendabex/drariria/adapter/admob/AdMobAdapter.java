/*
 * Connects Google Mobile Ads (AdMob) to Drariria's mediation listeners for three formats. Rewarded
 * video uses the inherited mRewardVideoMap, interstitials use mInterstitialMap keyed by AdMob ad
 * unit id, and rewarded interstitials use loadedRewardedInterstitialMap. Each format's initialize
 * call stores the Activity, listener and server parameters that later load and show calls read, so
 * it must come first. A load requests an AdMob ad and caches it on success; a show takes the
 * cached ad, attaches callbacks that turn AdMob events into listener calls, and drops the cache
 * entry. Load failures pass AdMob's code and message in a Bundle with a result marking no fill or
 * common failure.
 */
package com.fendabex.drariria.adapter.admob;

import helpers.HashCombiner;

import util.Pair2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.fendabex.drariria.DraririaDescription;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.core.model.InterstitialInfo;
import com.fendabex.drariria.core.model.MediaInfo;
import com.fendabex.drariria.core.model.NetworkResponseData;
import com.fendabex.drariria.core.model.RewardedInterstitialUnitInfo;
import com.fendabex.drariria.core.model.UnitInfo;
import com.fendabex.drariria.core.model.request.RVLoadRequest;
import com.fendabex.drariria.mediation.AbsMediationRewardedVideoAdAdapter;
import com.fendabex.drariria.mediation.MediationEventForwardInterface;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdAdapter;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdListener;
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener;
import com.fendabex.drariria.mediation.rewardedinterstitial.IMediationRewardedInterstitialAdAdapter;
import com.fendabex.drariria.mediation.rewardedinterstitial.IMediationRewardedInterstitialAdListener;
import com.fendabex.drariria.util.OpenLogger;
import com.fendabex.drariria.util.Utils;

import java.util.HashMap;
import java.util.Map;

import strings.StringConcat;

/**
 * Bridges AdMob into Drariria mediation for rewarded video, interstitial and rewarded interstitial
 * ads. Loaded ads are cached in maps, and a cached entry is what counts as "loaded".
 */
public class AdMobAdapter extends AbsMediationRewardedVideoAdAdapter<RewardedAd> implements MediationInterstitialAdAdapter, IMediationRewardedInterstitialAdAdapter {
    /**
     * Returned by getRequiredPermissions, so the adapter reports no dangerous runtime permissions.
     */
    private final String[] dangerousPermissions = new String[0];
    /**
     * Keyed by AdMob ad unit id. _loadInterstitial fills it only on a successful load, and
     * showInterstitial removes the shown placement's entry.
     */
    private final Map<String, InterstitialAd> mInterstitialMap = new HashMap();
    /**
     * Keyed by the Drariria unit id from NetworkMeta.getUnitId(), not by the AdMob ad unit id.
     */
    private final Map<String, RewardedInterstitialAd> loadedRewardedInterstitialMap = new HashMap();
    /**
     * Key under which the MobileAds SDK's own entry appears in
     * InitializationStatus.getAdapterStatusMap(); every READY check below looks up this same
     * string literal.
     */
    static final String ADAPTER_STATUS_KEY = "com.google.android.gms.ads.MobileAds";
    /**
     * Server-parameter key holding the AdMob ad unit id, also returned by
     * getInterstitialPlacementId and getRewardedInterstitialPlacementId.
     */
    private static final String UNIT_ID = "unit_id";
    private static final String CHILD_YN = "child_yn";
    private static final String CHILD_NO = "NO";
    /**
     * Interstitial listener, server parameters and (through the inherited mActivity) Activity are
     * set together by initializeInterstitial and read by every interstitial load and show.
     */
    private MediationInterstitialAdListener mInterstitialListener;
    private Bundle mServerParameters;
    /**
     * Rewarded-interstitial Activity, parameters and listener are set together by
     * initializeAdapter. Load, show and initialization dereference them, so calling those first
     * throws.
     */
    private Activity mRewardedInterstitialActivity;
    private Bundle mRewardedInterstitialServerParameters;
    private IMediationRewardedInterstitialAdListener mRewardedInterstitialListener;
    /**
     * True once initializeAdapter has stored the rewarded-interstitial state; it says nothing
     * about whether the MobileAds SDK is READY.
     */
    private boolean isInitializedAdapter = false;
    /**
     * Guards the interstitial success callback so it fires at most once per adapter, however many
     * times MobileAds.initialize completes. isSDKInitialized also updates it.
     */
    private boolean isInitialized = false;
    private final String PRICE_FLOOR_DEFAULT = "0";
    private final String PRICE_FLOOR_KEY = "priceFloor";

    /**
     * Initializes MobileAds and, when that completes, opens the Ad Inspector on the UI thread
     * whatever state the SDK reports.
     */
    public static void showDebug(Activity activity) {
        MobileAds.initialize(activity, status -> dispatchDebugInit(activity, status));
    }

    public void setInterstitialActivity(Activity activity) {
        // Delegates to the inherited setActivity.
        super.setActivity(activity);
    }

    public String getBidderVersion(Context context) {
        return "";
    }

    @Override
    @Nullable
    public Bundle getBiddingResponseInfo(String key) {
        // No bidding data is offered for any key.
        return null;
    }

    @Override
    public String getSdkVersion() {
        // Reports the linked Google Mobile Ads SDK version through MobileAds.getVersion().
        return MobileAds.getVersion().toString();
    }

    @Override
    public void initializeAdapter(Activity activity, IMediationRewardedInterstitialAdListener listener, Bundle serverParameters) {
        // Only stores state. This must run before initializeRewardedInterstitial,
        // loadRewardedInterstitial or showRewardedInterstitial.
        this.mRewardedInterstitialActivity = activity;
        this.mRewardedInterstitialListener = listener;
        this.mRewardedInterstitialServerParameters = serverParameters;
        this.isInitializedAdapter = true;
    }

    @Override
    public void initializeRewardedInterstitial(final RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        // Reads child_yn from the parameters stored by initializeAdapter; a null bundle there
        // makes initRequestConfig throw before MobileAds.initialize runs.
        this.initRequestConfig(this.mRewardedInterstitialServerParameters);
        MobileAds.initialize(this.mRewardedInterstitialActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus status) {
                // Reads the SDK's own entry from the status map. Any state other than READY is
                // reported as MEDIATION_ERROR to the rewarded-interstitial listener.
                if (status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds").getInitializationState().equals(AdapterStatus.State.READY)) {
                    // The flag is shared with the interstitial path, so every READY result reports
                    // success to this listener.
                    if (!AdMobAdapter.this.isInitialized) {
                        AdMobAdapter.this.isInitialized = true;
                    }
                    AdMobAdapter.this.mRewardedInterstitialListener.onInitializationSucceeded(AdMobAdapter.this, networkMeta);
                } else {
                    AdMobAdapter.this.mRewardedInterstitialListener.onInitializationFailed(AdMobAdapter.this, DraririaError.MEDIATION_ERROR, networkMeta);
                }
            }
        });
    }

    @Override
    public boolean isInitializedAdapter() {
        return this.isInitializedAdapter;
    }

    @Override
    public boolean isInitializedInterstitial() {
        // Always true; loadInterstitial does its own readiness check and initializes MobileAds on
        // demand.
        return true;
    }

    @Override
    public boolean isInitializedRewardedInterstitial() {
        // Reflects the live SDK status on each call, and through isSDKInitialized also refreshes
        // the isInitialized flag.
        return this.isSDKInitialized();
    }

    private String capitalize(String value) {
        // Upper-cases the first letter and lower-cases the rest, e.g. "vungle" -> "Vungle" and
        // "PANGLE" -> "Pangle". Null and empty strings come back unchanged.
        if (value != null && !value.isEmpty()) {
            return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
        }
        return value;
    }

    private String getMediationAdapterVersion() {
        // Probes by reflection whether AdMob mediation adapters for these four networks are on the
        // classpath. For each one found it appends a "network: sdk(adapter)" string.
        String[] networks = new String[]{"facebook", "mintegral", "pangle", "vungle"};
        StringBuilder builder = new StringBuilder();
        int count = networks.length;
        for(int i = 0; i < count; ++i) {
            String network = networks[i];
            // For "mintegral" this builds
            // "com.google.ads.mediation.mintegral.MintegralMediationAdapter".
            String className = StringConcat.concat("com.google.ads.mediation.", network.toLowerCase(), ".", this.capitalize(network), "MediationAdapter");

            try {
                String version = this.getAdapterVersionString(className, network);
                builder.append(version);
                // The separator is decided by array position, not by whether a later network will
                // succeed.
                if (i + 1 < count) {
                    builder.append(", ");
                }
            } catch (ClassNotFoundException e) {
                Log.d("jdoe", network.concat(": Not integrated"));
            } catch (Exception e) {
                Log.d("jdoe", HashCombiner.builderOf(network, ": Error - ").append(e.getMessage()).toString());
            }
        }

        return builder.toString();
    }

    private String getAdapterVersionString(String className, String network) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Uses this class's loader, so only adapters packaged with the app are found.
        Adapter adapter = (Adapter)this.getClassInstance(className, AdMobAdapter.class.getClassLoader());
        // Each %s takes the VersionInfo's toString, giving e.g. "pangle: <sdk>(<adapter>)".
        return String.format("%s: %s(%s)", network, adapter.getSDKVersionInfo(), adapter.getVersionInfo());
    }

    private Object getClassInstance(String className, ClassLoader loader) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class<?> loadedClass = loader.loadClass(className);
        // Class.newInstance needs an accessible no-arg constructor; otherwise it throws, and the
        // caller's generic catch logs it.
        return loadedClass.newInstance();
    }

    public void loadRewardedInterstitial(final RewardedInterstitialUnitInfo.NetworkMeta instance) {
        // An ad already cached under this unit id is reported as loaded again without a new
        // request, and it stays cached.
        if (this.isLoadedRewardedInterstitial(instance)) {
            this.mRewardedInterstitialListener.onLoaded(instance);
        } else {
            // The AdMob ad unit id comes from the "unit_id" server parameter. When it is null or
            // empty, no request is made and SERVER_SETTING_ERROR is reported instead.
            final String placementId = instance.getServerParameters().get("unit_id");
            if (placementId != null && !placementId.isEmpty()) {
                RewardedInterstitialAd.load(this.mRewardedInterstitialActivity, placementId, (new AdRequest.Builder()).build(), new RewardedInterstitialAdLoadCallback() {
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // The show callbacks are attached at load time, so they are in place
                        // before the ad is stored and can be shown.
                        ad.setFullScreenContentCallback(AdMobAdapter.this.getRewardedInterstitialShowListener(instance));
                        // Stored under the Drariria unit id, the same key
                        // isLoadedRewardedInterstitial checks.
                        AdMobAdapter.this.loadedRewardedInterstitialMap.put(instance.getUnitId(), ad);
                        AdMobAdapter.this.mRewardedInterstitialListener.onLoaded(instance);
                    }

                    public void onAdFailedToLoad(@NonNull LoadAdError e) {
                        // No map entry is written on failure, so the next loadRewardedInterstitial
                        // call issues a fresh request.
                        OpenLogger.logw("admob.RewardedInterstitialAd.onAdFailedToLoad. adUnitId: " + placementId + ", errorCode: " + e.getCode());
                        Bundle bundle = new Bundle();
                        bundle.putInt("network_error_code", e.getCode());
                        bundle.putString("network_desc", e.getMessage());
                        // error code 3 means no fill
                        if (e.getCode() == 3) {
                            bundle.putInt("result", DraririaNetworkResult.RESULT_NO_FILL);
                        } else {
                            bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                        }

                        AdMobAdapter.this.mRewardedInterstitialListener.onFailedToLoad(instance, DraririaError.MEDIATION_ERROR, bundle);
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                // The diagnostic bundle names this adapter and the missing parameter key, not a
                // value.
                bundle.putString("PLACEMENT_EMPTY_ADAPTER_NAME", this.getName());
                bundle.putString("PLACEMENT_EMPTY_PLACEMENT_ID", "unit_id");
                bundle.putString("desc", DraririaDescription.NETWORK_LOAD_PLACEMENT_EMPTY);
                this.mRewardedInterstitialListener.onFailedToLoad(instance, DraririaError.SERVER_SETTING_ERROR, bundle);
            }
        }
    }

    private FullScreenContentCallback getRewardedInterstitialShowListener(final RewardedInterstitialUnitInfo.NetworkMeta networkMeta) {
        // Maps AdMob full-screen events to rewarded-interstitial listener calls, always passing
        // the Drariria unit id and meta captured at load time.
        return new FullScreenContentCallback() {
            public void onAdClicked() {
                AdMobAdapter.this.mRewardedInterstitialListener.onAdClicked(networkMeta.getUnitId(), networkMeta);
            }

            public void onAdDismissedFullScreenContent() {
                AdMobAdapter.this.mRewardedInterstitialListener.onAdClosed(networkMeta.getUnitId(), networkMeta);
            }

            public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                // Show failures carry only the code and message; unlike load failures, no "result"
                // classification is added.
                Bundle bundle = new Bundle();
                bundle.putInt("network_error_code", e.getCode());
                bundle.putString("network_desc", e.getMessage());
                AdMobAdapter.this.mRewardedInterstitialListener.onAdFailedToShow(networkMeta.getUnitId(), networkMeta, DraririaError.MEDIATION_ERROR, bundle);
            }

            public void onAdImpression() {
                // Impressions are not forwarded to the listener.
                super.onAdImpression();
            }

            public void onAdShowedFullScreenContent() {
                AdMobAdapter.this.mRewardedInterstitialListener.onAdOpened(networkMeta.getUnitId(), networkMeta);
            }
        };
    }

    @Override
    public boolean isLoadedRewardedInterstitial(RewardedInterstitialUnitInfo.NetworkMeta meta) {
        // Presence of the key alone counts as loaded; the entry is removed after each show attempt
        // unless the app was in the background.
        return this.loadedRewardedInterstitialMap.containsKey(meta.getUnitId());
    }

    public boolean isLoadedInterstitial(InterstitialInfo.InstanceMeta meta) {
        // Looks up the value of the "unit_id" server parameter. This matches only when it equals
        // the placement id that _loadInterstitial used as the map key.
        String placementId = meta.getServerParameters().get(this.getInterstitialPlacementId());
        return this.mInterstitialMap.containsKey(placementId);
    }

    public void initializeInterstitial(Activity activity, MediationInterstitialAdListener listener, Bundle serverParameters) {
        // mActivity is inherited and also used by the rewarded-video and SDK-init paths, so this
        // call replaces the Activity they use too.
        this.mActivity = activity;
        this.mInterstitialListener = listener;
        this.mServerParameters = serverParameters;
    }

    public void loadInterstitial(final InterstitialInfo.InstanceMeta instanceMeta) {
        // Request configuration is reapplied on every load from the parameters stored by
        // initializeInterstitial.
        this.initRequestConfig(this.mServerParameters);
        // When the SDK is already READY the load starts at once. Otherwise MobileAds.initialize
        // runs first and the load happens only in its completion, after a READY result.
        if (this.isSDKInitialized()) {
            this._loadInterstitial(instanceMeta);
        } else {
            MobileAds.initialize(this.mActivity, new OnInitializationCompleteListener() {
                public void onInitializationComplete(
                        @NonNull
                                InitializationStatus status) {
                    if (status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds").getInitializationState().equals(AdapterStatus.State.READY)) {
                        if (!AdMobAdapter.this.isInitialized) {
                            AdMobAdapter.this.isInitialized = true;
                            AdMobAdapter.this.mInterstitialListener.onInitializationSucceeded(AdMobAdapter.this, instanceMeta);
                        }

                        AdMobAdapter.this._loadInterstitial(instanceMeta);
                    } else {
                        // A non-READY result ends the attempt: no load is made and no load-failure
                        // callback fires, only onInitializationFailed.
                        AdMobAdapter.this.mInterstitialListener.onInitializationFailed(AdMobAdapter.this, DraririaError.MEDIATION_ERROR, instanceMeta);
                    }

                }
            });
        }

    }

    private void _loadInterstitial(final InterstitialInfo.InstanceMeta instanceMeta) {
        // The placement id, not the "unit_id" server parameter, is the AdMob ad unit id and the
        // cache key.
        final String adUnitId = instanceMeta.getPlacementId();
        if (!TextUtils.isEmpty(adUnitId)) {
            // Volume is 0 when the meta says volume off, else 1. setAppVolume is process-wide, so
            // it also affects other ads shown afterwards.
            float volume = !instanceMeta.getIsVolumeOff() ? 1.0F : 0.0F;
            MobileAds.setAppVolume(volume);
            // A cache hit reports onAdLoaded straight to the listener without a request and
            // without going through a forwarder.
            if (!this.mInterstitialMap.containsKey(adUnitId)) {
                AdRequest request = (new AdRequest.Builder()).build();
                // A new forwarder is made per request. It gets the load outcome and, on success,
                // becomes the ad's FullScreenContentCallback for show events.
                final AdMobInterstitialMediationEventForwarder forwarder = new AdMobInterstitialMediationEventForwarder(this.mActivity, this.mInterstitialListener, this, adUnitId);
                forwarder.setInstanceMeta(instanceMeta);
                InterstitialAd.load(this.mActivity, adUnitId, request, new InterstitialAdLoadCallback() {
                    public void onAdFailedToLoad(@NonNull LoadAdError e) {
                        super.onAdFailedToLoad(e);
                        OpenLogger.logw("admob.InterstitialAd.onAdFailedToLoad. adUnitId: " + adUnitId + ", errorCode: " + e.getCode());
                        Bundle bundle = new Bundle();
                        bundle.putString("network_desc", e.getMessage());
                        bundle.putInt("network_error_code", e.getCode());
                        if (e.getCode() == 3) {
                            bundle.putInt("result", DraririaNetworkResult.RESULT_NO_FILL);
                        } else {
                            bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                        }

                        // Failure goes through the forwarder rather than the listener. Nothing is
                        // cached, so a later load retries.
                        forwarder.onAdFailedToLoad(instanceMeta, DraririaError.MEDIATION_ERROR, bundle);
                    }

                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        OpenLogger.logw("admob.InterstitialAd.onAdLoaded. adUnitId: " + adUnitId);
                        ad.setFullScreenContentCallback(forwarder);
                        // The ad is cached before the forwarder reports success, so
                        // isLoadedInterstitial is already true when the listener runs.
                        AdMobAdapter.this.mInterstitialMap.put(adUnitId, ad);
                        forwarder.onAdLoaded(instanceMeta);
                    }
                });
            } else {
                this.mInterstitialListener.onAdLoaded(instanceMeta);
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("PLACEMENT_EMPTY_ADAPTER_NAME", this.getName());
            bundle.putString("PLACEMENT_EMPTY_PLACEMENT_ID", "unit_id");
            // Records how many server parameters arrived, to help diagnose a missing unit id.
            bundle.putInt("PLACEMENT_EMPTY_ENTRY_SIZE", instanceMeta.getServerParameters().entrySet().size());
            bundle.putString("desc", DraririaDescription.NETWORK_LOAD_PLACEMENT_EMPTY);
            this.mInterstitialListener.onAdFailedToLoad(instanceMeta, DraririaError.SERVER_SETTING_ERROR, bundle);
        }
    }

    public void showInterstitial(String unitId, InterstitialInfo.InstanceMeta meta) {
        Bundle bundle = new Bundle();
        String placementId = meta.getPlacementId();
        if (this.mInterstitialMap.containsKey(placementId)) {
            // A background show fails with MEDIATION_ERROR and returns early, skipping the removal
            // below, so the same ad can still be shown later.
            if (!Utils.isApplicationInForeground(this.mActivity)) {
                bundle.putString("network_desc", "interstitial.show was called when app is in background");
                this.mInterstitialListener.onAdFailedToShow(meta, DraririaError.MEDIATION_ERROR, bundle);
                return;
            }

            InterstitialAd ad = this.mInterstitialMap.get(placementId);
            // A key mapped to null counts as not loaded.
            if (ad != null) {
                ad.show(this.mActivity);
            } else {
                bundle.putString("network_desc", "interstitial instant not loaded");
                this.mInterstitialListener.onAdFailedToShow(meta, DraririaError.MEDIATION_ERROR, bundle);
            }
        } else {
            // An unknown placement is the only interstitial show failure reported as
            // INTERNAL_ERROR.
            bundle.putString("network_desc", "interstitial instant not found");
            this.mInterstitialListener.onAdFailedToShow(meta, DraririaError.INTERNAL_ERROR, bundle);
        }

        // The shown placement's interstitial is dropped after each show attempt except the
        // background case. Each ad is shown at most once; other placements stay loaded.
        this.mInterstitialMap.remove(placementId);
    }

    public void showRewardedInterstitial(final String unitId, Activity activity, final RewardedInterstitialUnitInfo.NetworkMeta instance) {
        Bundle bundle = new Bundle();
        if (this.isLoadedRewardedInterstitial(instance)) {
            // In the background this fails and returns before the removal at the end, so the
            // cached ad stays available.
            if (!Utils.isApplicationInForeground(activity)) {
                bundle.putString("network_desc", "rewarded interstitial.show was called when app is in background");
                this.mRewardedInterstitialListener.onAdFailedToShow(unitId, instance, DraririaError.MEDIATION_ERROR, bundle);
                return;
            }

            RewardedInterstitialAd ad = this.loadedRewardedInterstitialMap.get(unitId);
            if (ad != null) {
                // Volume is set just before showing, from the meta's volume-off flag; 0 when off,
                // 1 otherwise.
                MobileAds.setAppVolume(!instance.getIsVolumeOff() ? 1.0F : 0.0F);
                ad.show(activity, new OnUserEarnedRewardListener() {
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Wraps the AdMob reward as Drariria's RewardItem. Amount and type are
                        // read from the AdMob item on each call.
                        AdMobAdapter.this.mRewardedInterstitialListener.onRewarded(unitId, instance, new com.fendabex.drariria.reward.RewardItem() {
                            public long getAmount() {
                                return rewardItem.getAmount();
                            }

                            public String getType() {
                                return rewardItem.getType();
                            }
                        });
                    }
                });
            } else {
                bundle.putString("network_desc", "rewarded interstitial instant not loaded");
                this.mRewardedInterstitialListener.onAdFailedToShow(unitId, instance, DraririaError.MEDIATION_ERROR, bundle);
            }
        } else {
            bundle.putString("network_desc", "rewarded interstitial instant not found");
            this.mRewardedInterstitialListener.onAdFailedToShow(unitId, instance, DraririaError.MEDIATION_ERROR, bundle);
        }

        // Removal uses the meta's unit id, the key under which loadRewardedInterstitial stored the
        // ad.
        this.loadedRewardedInterstitialMap.remove(instance.getUnitId());
    }

    /**
     * Cancellation does nothing; an AdMob load already in flight still completes and caches its
     * ad.
     */
    public void loadInterstitialCancel(InterstitialInfo.InstanceMeta meta) {
    }

    public void loadAdCancel(UnitInfo.NetworkMeta meta) {
    }

    /**
     * The trace id is ignored by this adapter.
     */
    public void setDraririaTraceId(String traceId) {
    }

    /**
     * onResume, onPause and onDestroy are no-ops; cached ads are not released here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void loadPlacement(final RVLoadRequest request, final IMediationRewardedVideoAdListener listener) {
        // With an empty placement id nothing is requested and the listener is never called. There
        // is no cache check, so a successful reload overwrites the existing entry.
        if (!TextUtils.isEmpty(request.getPlacementId())) {
            float volume = !request.isMuted() ? 1.0F : 0.0F;
            MobileAds.setAppVolume(volume);
            AdRequest adRequest = (new AdRequest.Builder()).build();
            // Uses the inherited mActivity, which initializeInterstitial may have replaced.
            RewardedAd.load(this.mActivity, request.getPlacementId(), adRequest, this.getNetworkLoadListener(request, listener));
        }
    }

    public void sdkInitialize(RVLoadRequest request, MediationEventForwardInterface.onInitListener listener) {
        // Both overloads ignore their first argument and share one initialization path.
        this._sdkInitialize(listener);
    }

    public void sdkInitialize(MediaInfo.NetworkMeta meta, MediationEventForwardInterface.onInitListener listener) {
        this._sdkInitialize(listener);
    }

    private void _sdkInitialize(MediationEventForwardInterface.onInitListener listener) {
        // Applies child-directed settings from the inherited mInitServerParameters before
        // MobileAds.initialize, then forwards the READY result on the UI thread through
        // dispatchInitStatus.
        this.initRequestConfig(this.mInitServerParameters);
        MobileAds.initialize(this.mActivity, status -> dispatchInitStatus(listener, status));
    }

    // child_yn unset: unspecified; "NO": not child-directed with MA rating; otherwise child-directed with G rating
    private void initRequestConfig(Bundle bundle) {
        String childYn = bundle.getString("child_yn");
        // -1, 0 and 1 are RequestConfiguration's unspecified, false and true values for
        // child-directed treatment.
        int childDirected = -1;
        String maxRating = "G";
        // equals is case-sensitive, so "no" or "N" give 1 and "G" just like "YES". Only exactly
        // "NO" yields 0 with "MA".
        if (!TextUtils.isEmpty(childYn)) {
            if (childYn.equals("NO")) {
                childDirected = 0;
                maxRating = "MA";
            } else {
                childDirected = 1;
            }
        }

        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTagForChildDirectedTreatment(childDirected);
        builder.setMaxAdContentRating(maxRating);
        // This replaces the process-wide configuration, so the latest caller's bundle governs
        // every later request from any format.
        MobileAds.setRequestConfiguration(builder.build());
    }

    public void showPlacement(String unitId, RVLoadRequest request) {
        // The entry is removed before showing, so each RewardedAd is shown at most once; with no
        // entry, nothing happens and no listener is told.
        Pair2 entry = this.mRewardVideoMap.get(request.getPlacementId());
        if (entry != null) {
            this.mRewardVideoMap.remove(request.getPlacementId());
            RewardedAd ad = (RewardedAd)entry.first;
            if (ad != null) {
                // The callbacks go to the listener stored with the ad at load time, not to one
                // supplied at show time.
                ad.setFullScreenContentCallback(this.getNetworkShowListener(request, (IMediationRewardedVideoAdListener)entry.second));
                ad.show(this.mActivity, this.getNetworkRewardListener(request, (IMediationRewardedVideoAdListener)entry.second));
            }
        }
    }

    @Override
    public boolean isLoaded(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            Log.d("jdoe", "adUnitId is empty.");
            return false;
        }
        Pair2 entry = this.mRewardVideoMap.get(placementId);
        if (entry == null) {
            Log.d("jdoe", "admob RewardedAd is null");
            return false;
        }
        // Loaded means an entry exists and it holds a non-null ad.
        return entry.first != null;
    }

    public boolean isSDKInitialized() {
        boolean initialized = false;

        try {
            // Reads the current status on each call. Any exception, including a missing SDK entry,
            // leaves isInitialized unchanged and returns false.
            InitializationStatus status = MobileAds.getInitializationStatus();
            AdapterStatus adapterStatus = status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
            if (adapterStatus.getInitializationState() == AdapterStatus.State.READY) {
                initialized = true;
            }

            // Keeps isInitialized in step with the SDK. A READY result here stops
            // loadInterstitial's first-READY success callback from firing later.
            this.isInitialized = initialized;
        } catch (Exception e) {
            // status not available: reported as not initialized
        }

        return initialized;
    }

    public String getName() {
        return "admob";
    }

    @Override
    public String getInterstitialPlacementId() {
        // The server-parameter key for the ad unit id, shared by both interstitial formats.
        return "unit_id";
    }

    @Override
    public String getRewardedInterstitialPlacementId() {
        return "unit_id";
    }

    public String[] getRequiredPermissions() {
        return this.dangerousPermissions;
    }

    public OnUserEarnedRewardListener getNetworkRewardListener(final RVLoadRequest request, final IMediationRewardedVideoAdListener listener) {
        // Each reward is forwarded with response data built from the request's network name and
        // placement id.
        return rewardItem -> dispatchReward(listener, request, rewardItem);
    }

    public FullScreenContentCallback getNetworkShowListener(final RVLoadRequest request, final IMediationRewardedVideoAdListener listener) {
        // Tolerates a null listener. Each event builds fresh response data from the request's
        // network name and placement id, and impressions are not forwarded.
        return new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                if (listener != null) {
                    listener.onAdClosed(new NetworkResponseData(request.getNetworkName(), request.getPlacementId()));
                }

            }

            public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                super.onAdFailedToShowFullScreenContent(e);
                Bundle bundle = new Bundle();
                bundle.putString("network_desc", e.getMessage());
                bundle.putInt("network_error_code", e.getCode());
                if (listener != null) {
                    listener.onAdFailedToShow(new NetworkResponseData(request.getNetworkName(), request.getPlacementId()), DraririaError.MEDIATION_ERROR, bundle);
                }

            }

            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                if (listener != null) {
                    NetworkResponseData data = new NetworkResponseData(request.getNetworkName(), request.getPlacementId());
                    listener.onAdOpened(data);
                }

            }

            public void onAdImpression() {
                super.onAdImpression();
            }
        };
    }

    public RewardedAdLoadCallback getNetworkLoadListener(final RVLoadRequest request, final IMediationRewardedVideoAdListener listener) {
        return new RewardedAdLoadCallback() {
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                // The ad is stored with its listener so showPlacement can route show and reward
                // callbacks to it. Success reports the ad's own unit id rather than the request's
                // placement id.
                AdMobAdapter.this.mRewardVideoMap.put(request.getPlacementId(), new Pair2(ad, listener));
                if (listener != null) {
                    NetworkResponseData data = new NetworkResponseData(request.getNetworkName(), ad.getAdUnitId());
                    listener.onAdLoaded(data);
                }

            }

            public void onAdFailedToLoad(@NonNull LoadAdError e) {
                // On failure the map is left untouched, so an earlier ad cached for this placement
                // stays loaded.
                super.onAdFailedToLoad(e);
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("network_desc", e.getMessage());
                    bundle.putInt("network_error_code", e.getCode());
                    // Same classification as the other formats: code 3 gives RESULT_NO_FILL, and
                    // any other code gives RESULT_COMMON_FAIL.
                    if (e.getCode() == 3) {
                        bundle.putInt("result", DraririaNetworkResult.RESULT_NO_FILL);
                    } else {
                        bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                    }

                    listener.onAdFailedToLoad(new NetworkResponseData(request.getNetworkName(), request.getPlacementId()), DraririaError.MEDIATION_ERROR, bundle);
                }

            }
        };
    }

    /**
     * The status is ignored. The inspector is posted to the UI thread, and exceptions from
     * scheduling it are only logged.
     */
    private static void dispatchDebugInit(final Activity activity, InitializationStatus status) {
        try {
            activity.runOnUiThread(() -> dispatchOpenInspector(activity));
        } catch (Exception e) {
            Log.d("AdMobAdapter", "showDebug error: " + e.getLocalizedMessage());
        }
    }

    private void dispatchReward(IMediationRewardedVideoAdListener listener, RVLoadRequest request, final RewardItem rewardItem) {
        if (listener != null) {
            // The wrapper reads type and amount from the AdMob item on each call instead of
            // copying them.
            listener.onRewarded(new NetworkResponseData(request.getNetworkName(), request.getPlacementId()), new com.fendabex.drariria.reward.RewardItem() {
                public String getType() {
                    return rewardItem.getType();
                }

                public long getAmount() {
                    return rewardItem.getAmount();
                }
            });
        }

    }

    private static void dispatchOpenInspector(Activity activity) {
        MobileAds.openAdInspector(activity, error -> dispatchDebugResult(error));
    }

    private static void dispatchInitResult(MediationEventForwardInterface.onInitListener listener, boolean ready) {
        // With a null listener the result is dropped.
        if (listener != null) {
            listener.onResultInit(ready);
        }
    }

    private static void dispatchDebugResult(AdInspectorError error) {
        // A null error is not logged.
        if (error != null) {
            Log.d("AdMobAdapter", "showDebug: " + error.getCode() + " - " + error.getMessage());
        }
    }

    private void dispatchInitStatus(MediationEventForwardInterface.onInitListener listener, InitializationStatus status) {
        AdapterStatus adapterStatus = status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
        // A non-READY state is passed on as false. The listener is then called on the UI thread of
        // mActivity.
        boolean ready = adapterStatus.getInitializationState().equals(AdapterStatus.State.READY);
        this.mActivity.runOnUiThread(() -> dispatchInitResult(listener, ready));
    }
}
