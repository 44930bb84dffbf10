package com.fendabex.drariria.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fendabex.drariria.DraririaDescription;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.core.model.MediaInfo;
import com.fendabex.drariria.core.model.NetworkResponseData;
import com.fendabex.drariria.core.model.UnitInfo;
import com.fendabex.drariria.core.model.request.RVLoadRequest;
import com.fendabex.drariria.core.util3.AdapterVersionReader;
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdAdapter;
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import util.Pair2;

/**
 * Base of the rewarded video adapters. RewardedVideoManager initializes it once with the
 * network's server parameters, then asks it to set up the network SDK, load and show; the
 * subclass only talks to its network (sdkInitialize, loadPlacement, showPlacement) and reports
 * through the listener. SDK init results (onResultInit) become the listener's initialization
 * events here, and a load that gets no answer within the server's networkTimeout fails with
 * RESULT_TIME_OUT.
 *
 * @param <T> the network's rewarded ad object, kept per placement in mRewardVideoMap
 */
public abstract class AbsMediationRewardedVideoAdAdapter<T> implements IMediationRewardedVideoAdAdapter {
    private static final String KEY_NETWORK_TIMEOUT = "networkTimeout";

    protected Activity mActivity;
    /** The network's server parameters (app_id, app_signature, child_yn, networkTimeout, ...). */
    protected Bundle mInitServerParameters = new Bundle();
    protected IMediationRewardedVideoAdListener mMediationRewardedVideoAdListener;
    /** Loaded ads by placement id, each with the listener that was given to its load. */
    protected final Map<String, Pair2<T, IMediationRewardedVideoAdListener>> mRewardVideoMap = new HashMap<>();
    protected String mDraririaTraceId;
    protected String mUserId;
    private boolean adapterInitialized = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Pending load timeouts by placement id. */
    private final Map<String, Runnable> loadTimeouts = new HashMap<>();

    public abstract String[] getRequiredPermissions();

    public abstract boolean isSDKInitialized();

    public abstract boolean isLoaded(String placementId);

    public abstract void sdkInitialize(RVLoadRequest request, MediationEventForwardInterface.onInitListener listener);

    public abstract void sdkInitialize(MediaInfo.NetworkMeta networkMeta, MediationEventForwardInterface.onInitListener listener);

    public abstract void loadPlacement(RVLoadRequest request, IMediationRewardedVideoAdListener listener);

    public abstract void showPlacement(String unitId, RVLoadRequest request);

    public abstract Bundle getBiddingResponseInfo(String placementId);

    public abstract String getBidderVersion(Context context);

    public void initialize(Activity activity, String userId, IMediationRewardedVideoAdListener listener, Bundle serverParameters) {
        this.mActivity = activity;
        this.mUserId = userId;
        this.mMediationRewardedVideoAdListener = listener;
        this.mInitServerParameters = serverParameters != null ? serverParameters : new Bundle();
        this.adapterInitialized = true;
    }

    public boolean isAdapterInitialized() {
        return adapterInitialized;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setDraririaTraceId(String draririaTraceId) {
        this.mDraririaTraceId = draririaTraceId;
    }

    public String getDraririaTraceId() {
        return mDraririaTraceId;
    }

    @Override
    public String getVersionName() {
        return AdapterVersionReader.INSTANCE.readVersion("adapter." + getName());
    }

    /**
     * Sets up the network SDK when the media's networks are initialized, reported as
     * onInitNetworkInitialized or onInitNetworkInitializedFail with the network meta.
     */
    public void networkSdkInitialize(final MediaInfo.NetworkMeta networkMeta) {
        sdkInitialize(networkMeta, result -> {
            if (result) {
                mMediationRewardedVideoAdListener.onInitNetworkInitialized(networkMeta);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("desc", DraririaDescription.NETWORK_INITIALIZATION_FAILED + getName());
                mMediationRewardedVideoAdListener.onInitNetworkInitializedFail(DraririaError.MEDIATION_ERROR, bundle, networkMeta);
            }
        });
    }

    /** A load that first sets up the network SDK when it is not up yet. */
    public void loadWithSdkInitialize(RVLoadRequest request) {
        loadAd(request, true);
    }

    /**
     * Loads the request's placement. With withSdkInitialize and the SDK not up, the SDK is set up
     * first (onInitializationSucceeded, then the load; or onInitializationFailed and a failed
     * load).
     */
    public void loadAd(final RVLoadRequest request, boolean withSdkInitialize) {
        final IMediationRewardedVideoAdListener listener = watchLoadTimeout(request);
        if (!withSdkInitialize || isSDKInitialized()) {
            loadPlacement(request, listener);
            return;
        }
        sdkInitialize(request, result -> {
            NetworkResponseData data = new NetworkResponseData(request.getNetworkName(), request.getPlacementId());
            if (result) {
                mMediationRewardedVideoAdListener.onInitializationSucceeded(this, data);
                loadPlacement(request, listener);
            } else {
                mMediationRewardedVideoAdListener.onInitializationFailed(this, DraririaError.MEDIATION_ERROR, data);
                Bundle bundle = new Bundle();
                bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                bundle.putString("desc", DraririaDescription.NETWORK_INITIALIZATION_FAILED + getName());
                loadFail(request, DraririaError.MEDIATION_ERROR, bundle);
            }
        });
    }

    /** Reports a failed load of the request (its pending timeout is dropped). */
    public void loadFail(RVLoadRequest request, DraririaError error, Bundle params) {
        Runnable timeout = loadTimeouts.remove(request.getPlacementId());
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
        mMediationRewardedVideoAdListener.onAdFailedToLoad(new NetworkResponseData(request.getNetworkName(), request.getPlacementId()), error, params);
    }

    public void loadAdCancel(UnitInfo.NetworkMeta networkMeta) {
    }

    /** Shows the placement's loaded ad; with none loaded the show fails at once. */
    @Override
    public void showVideo(String unitName, UnitInfo.NetworkMeta networkMeta) {
        RVLoadRequest request = new RVLoadRequest.Builder(networkMeta.getPlacementId())
                .withNetworkName(networkMeta.getNetworkName())
                .build();
        if (isLoaded(request.getPlacementId())) {
            showPlacement(unitName, request);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("desc", DraririaDescription.NOT_LOADED_TO_SHOW);
            mMediationRewardedVideoAdListener.onAdFailedToShow(new NetworkResponseData(request.getNetworkName(), request.getPlacementId()), DraririaError.MEDIATION_ERROR, bundle);
        }
    }

    /**
     * The listener the load reports to. With a networkTimeout set, a load with no result by then
     * fails with RESULT_TIME_OUT; a later fill is still passed on, a later failure is not.
     */
    private IMediationRewardedVideoAdListener watchLoadTimeout(final RVLoadRequest request) {
        final IMediationRewardedVideoAdListener target = mMediationRewardedVideoAdListener;
        int timeoutMillis = mInitServerParameters.getInt(KEY_NETWORK_TIMEOUT, 0);
        if (timeoutMillis <= 0) {
            return target;
        }
        final String placementId = request.getPlacementId();
        Runnable timeout = () -> {
            loadTimeouts.remove(placementId);
            Bundle bundle = new Bundle();
            bundle.putInt("result", DraririaNetworkResult.RESULT_TIME_OUT);
            bundle.putString("desc", DraririaDescription.NETWORK_TIME_OUT);
            loadFail(request, DraririaError.TIME_OUT, bundle);
        };
        Runnable earlier = loadTimeouts.put(placementId, timeout);
        if (earlier != null) {
            handler.removeCallbacks(earlier);
        }
        handler.postDelayed(timeout, timeoutMillis);
        return (IMediationRewardedVideoAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMediationRewardedVideoAdListener.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("onAdLoaded") || name.equals("onAdFailedToLoad")) {
                        Runnable pending = loadTimeouts.get(placementId);
                        if (pending == timeout) {
                            loadTimeouts.remove(placementId);
                            handler.removeCallbacks(timeout);
                        } else if (name.equals("onAdFailedToLoad") && pending == null) {
                            return null;
                        }
                    }
                    try {
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
