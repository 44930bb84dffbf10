/*
 * Bridges Google Mobile Ads Ad Manager interstitials to the mediation interstitial adapter
 * contract. initializeInterstitial only stores the activity, listener and server parameters.
 * loadInterstitial then applies a request configuration built from those parameters, initializes
 * MobileAds if its status is not READY, and hands off to _loadInterstitial. _loadInterstitial
 * requests an ad per unit id, caches it in mInterstitialMap and reports through an event
 * forwarder. showInterstitial displays the cached ad and drops it from the map, so
 * initializeInterstitial must run before the first load.
 */
package com.fendabex.drariria.adapter.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.fendabex.drariria.DraririaDescription;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.core.model.InterstitialInfo;
import com.fendabex.drariria.core.util3.AdapterVersionReader;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdAdapter;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdListener;
import com.fendabex.drariria.util.OpenLogger;
import com.fendabex.drariria.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class AdmanagerAdapter implements MediationInterstitialAdAdapter {
    /**
     * Server-parameter key, not an id: getInterstitialPlacementId returns it, and
     * isLoadedInterstitial uses it to find the unit id.
     */
    private static final String UNIT_ID = "ad_unit_id";
    /**
     * Server-parameter key whose value decides child-directed tagging and the maximum content
     * rating in initRequestConfig.
     */
    private static final String CHILD_YN = "child_yn";

    /**
     * Loaded ads keyed by ad unit id; an entry is added only in onAdLoaded and removed on each
     * show attempt, so a present key means loaded and not yet shown.
     */
    private final Map<String, InterstitialAd> mInterstitialMap = new HashMap<>();

    private MediationInterstitialAdListener mInterstitialListener;
    private Activity mActivity;
    private Bundle mServerParameters;

    /**
     * Set once the first initialization callback succeeds, and also overwritten by every
     * isSDKInitialized call with its READY result.
     */
    private boolean isInitialized = false;
    private boolean isInitializedInterstitial = false;

    /**
     * Issues one request per unit id; a unit already cached is reported loaded at once without
     * another network request, and an empty placement id fails before any SDK call.
     */
    private void _loadInterstitial(final InterstitialInfo.InstanceMeta instanceMeta) {
        String unitId = instanceMeta.getPlacementId();
        if (!TextUtils.isEmpty(unitId)) {
            InterstitialAd admobInterstitial = mInterstitialMap.get(unitId);
            if (admobInterstitial == null) {
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                final String adUnitId = unitId;
                // A new forwarder per request captures the current activity and listener; after a
                // load it also serves as the ad's full-screen content callback.
                AdMobInterstitialMediationEventForwarder interstitialAdForwarder = new AdMobInterstitialMediationEventForwarder(mActivity, mInterstitialListener, AdmanagerAdapter.this, adUnitId);
                interstitialAdForwarder.setInstanceMeta(instanceMeta);
                AdManagerInterstitialAd.load(mActivity, adUnitId, adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        OpenLogger.logw("admob.InterstitialAd.onAdFailedToLoad. adUnitId: " + adUnitId + ", errorCode: " + loadAdError.getCode());
                        Bundle bundle = new Bundle();
                        bundle.putString("network_desc", loadAdError.getMessage());
                        bundle.putInt("network_error_code", loadAdError.getCode());

                        // Error code 3 is reported as no fill; every other code is reported as a
                        // common failure, with the SDK message and code kept in the bundle.
                        if (loadAdError.getCode() == 3) {
                            bundle.putInt("result", DraririaNetworkResult.RESULT_NO_FILL);
                        } else {
                            bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                        }

                        interstitialAdForwarder.onAdFailedToLoad(instanceMeta, DraririaError.MEDIATION_ERROR, bundle);
                    }

                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        OpenLogger.logw("admob.InterstitialAd.onAdLoaded. adUnitId: " + adUnitId);
                        // The callback is attached before caching, so any later show of this ad
                        // reports through the same forwarder that reported the load.
                        interstitialAd.setFullScreenContentCallback(interstitialAdForwarder);
                        // Caching here is what makes isLoadedInterstitial true and lets a repeated
                        // load of this unit skip the request.
                        mInterstitialMap.put(adUnitId, interstitialAd);
                        interstitialAdForwarder.onAdLoaded(instanceMeta);
                    }
                });
            } else {
                mInterstitialListener.onAdLoaded(instanceMeta);
            }
        } else {
            // No unit id: reported as a server setting error carrying the adapter name and the
            // count of server parameters received.
            Bundle bundle = new Bundle();
            bundle.putString("PLACEMENT_EMPTY_ADAPTER_NAME", getName());
            bundle.putInt("PLACEMENT_EMPTY_ENTRY_SIZE", instanceMeta.getServerParameters().entrySet().size());
            bundle.putString("desc", DraririaDescription.NETWORK_LOAD_PLACEMENT_EMPTY);
            mInterstitialListener.onAdFailedToLoad(instanceMeta, DraririaError.SERVER_SETTING_ERROR, bundle);
        }
    }


    /**
     * Example: child_yn "NO" gives tag 0 and rating "MA"; any other non-empty value gives tag 1
     * and "G"; missing or empty gives -1 and "G". The configuration is set process-wide through
     * MobileAds, so it affects every later request.
     */
    private void initRequestConfig(Bundle serverParameters) {
        String chdYnVal = serverParameters.getString(CHILD_YN);
        String contentRating = "G";
        int chdYn = -1;
        if (!TextUtils.isEmpty(chdYnVal)) {
            if (chdYnVal.equals("NO")) {
                contentRating = "MA";
                chdYn = 0;
            } else {
                chdYn = 1;
            }
        }
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTagForChildDirectedTreatment(chdYn);
        builder.setMaxAdContentRating(contentRating);
        RequestConfiguration requestConfig = builder.build();
        MobileAds.setRequestConfiguration(requestConfig);
    }


    @Override
    public String getBidderVersion(Context context) {
        return "";
    }

    @Override
    public String getInterstitialPlacementId() {
        return UNIT_ID;
    }

    @Override
    public String getName() {
        return "admanager";
    }

    @Override
    public String getSdkVersion() {
        // Reads the version from the linked Google Mobile Ads SDK at call time.
        return MobileAds.getVersion().toString();
    }

    @Override
    public String getVersionName() {
        // Version comes from the "adapter.admob" entry, which this Ad Manager adapter uses for its
        // version.
        return AdapterVersionReader.INSTANCE.readVersion("adapter.admob");
    }

    @Override
    public void initializeInterstitial(Activity activity, MediationInterstitialAdListener interstitialListener, Bundle serverParameters) {
        mActivity = activity;
        mInterstitialListener = interstitialListener;
        mServerParameters = serverParameters;
    }

    @Override
    public boolean isInitializedInterstitial() {
        return isInitializedInterstitial;
    }

    @Override
    public boolean isLoadedInterstitial(InterstitialInfo.InstanceMeta instanceMeta) {
        // Finds the unit id through the ad_unit_id server parameter, while load and show use
        // getPlacementId.
        String unitId = instanceMeta.getServerParameters().get(UNIT_ID);
        return mInterstitialMap.containsKey(unitId);
    }

    @Override
    public void loadInterstitial(final InterstitialInfo.InstanceMeta instanceMeta) {
        initRequestConfig(mServerParameters);
        if (isSDKInitialized()) {
            // 초기화 되었다면. 무조건 펑션 호출.
            _loadInterstitial(instanceMeta);
        } else {
            // 초기화 되지 않았다면
            MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    AdapterStatus status = statusMap.get("com.google.android.gms.ads.MobileAds");
                    // Only the MobileAds entry of the status map decides readiness.
                    if (status.getInitializationState().equals(AdapterStatus.State.READY)) {
                        // The first READY callback sets the interstitial flag, notifies the
                        // listener, then sets isInitialized, so later callbacks skip the
                        // notification and go straight to loading.
                        if (!isInitialized) {
                            setInitializedInterstitial(AdmanagerAdapter.this);
                            mInterstitialListener.onInitializationSucceeded(AdmanagerAdapter.this, instanceMeta);
                            setInitialized(AdmanagerAdapter.this);
                        }
                        _loadInterstitial(instanceMeta);
                    } else {
                        // On failed initialization no ad request is made for this instance.
                        mInterstitialListener.onInitializationFailed(AdmanagerAdapter.this, DraririaError.MEDIATION_ERROR, instanceMeta);
                    }
                }
            });
        }
    }

    /**
     * Any exception in the status chain, such as a null status or missing map entry, yields false
     * and leaves isInitialized unchanged.
     */
    public boolean isSDKInitialized() {
        boolean result = false;
        try {
            result = MobileAds.getInitializationStatus().getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds").getInitializationState() == AdapterStatus.State.READY;
            // A false result resets isInitialized, so the next initialization callback reports
            // success to the listener again.
            isInitialized = result;
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void loadInterstitialCancel(InterstitialInfo.InstanceMeta instanceMeta) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    /**
     * Replaces the activity used by later loads and shows; forwarders already created keep the
     * activity they were given.
     */
    public void setInterstitialActivity(Activity activity) {
        Log.d("AdmanagerAdapter", "setActivity before=" + mActivity + ", after=" + activity);
        mActivity = activity;
    }

    @Override
    public void setDraririaTraceId(String traceId) {
    }

    @Override
    public void showInterstitial(String s1, InterstitialInfo.InstanceMeta instanceMeta) {
        Bundle info = new Bundle();
        String unitId = instanceMeta.getPlacementId();
        if (mInterstitialMap.containsKey(unitId)) {
            // Checked before showing so a backgrounded app reports a show failure instead of
            // calling show.
            if (!Utils.isApplicationInForeground(mActivity)) {
                info.putString("network_desc", "interstitial.show was called when app is in background");
                mInterstitialListener.onAdFailedToShow(instanceMeta, DraririaError.MEDIATION_ERROR, info);
            } else {
                InterstitialAd adInstant = mInterstitialMap.get(unitId);
                if (adInstant != null) {
                    adInstant.show(mActivity);
                } else {
                    info.putString("network_desc", "interstitial instant not loaded");
                    mInterstitialListener.onAdFailedToShow(instanceMeta, DraririaError.MEDIATION_ERROR, info);
                }
            }
        } else {
            info.putString("network_desc", "interstitial instant not found");
            mInterstitialListener.onAdFailedToShow(instanceMeta, DraririaError.INTERNAL_ERROR, info);
        }
        // Every show attempt, whether it succeeds or fails, drops this unit's ad, so it must be
        // loaded again before its next show; other units stay loaded.
        mInterstitialMap.remove(unitId);
    }

    /**
     * Static accessors expose private state and loading to callers outside the instance, taking
     * the adapter as an argument.
     */
    public static boolean isInitialized(AdmanagerAdapter obj) {
        return obj.isInitialized;
    }

    public static MediationInterstitialAdListener getInterstitialListener(AdmanagerAdapter obj) {
        return obj.mInterstitialListener;
    }

    public static Map getInterstitialMap(AdmanagerAdapter obj) {
        return obj.mInterstitialMap;
    }

    public static void setInitialized(AdmanagerAdapter obj) {
        obj.isInitialized = true;
    }

    public static void setInitializedInterstitial(AdmanagerAdapter obj) {
        obj.isInitializedInterstitial = true;
    }

    /**
     * Same path as a normal load minus request configuration and initialization, so the SDK should
     * already be ready.
     */
    public static void loadPlacement(AdmanagerAdapter obj, InterstitialInfo.InstanceMeta instanceMeta) {
        obj._loadInterstitial(instanceMeta);
    }
}
