package com.fendabex.drariria.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fendabex.drariria.core.model.InterstitialInfo;
import com.fendabex.drariria.mediation.IMediationAdapter;

/**
 * The interstitial side of an adapter. InterstitialAdManager initializes it on every load, then
 * loads and shows instances; results come back through MediationInterstitialAdListener.
 */
public interface MediationInterstitialAdAdapter extends IMediationAdapter {

    String getBidderVersion(Context context);

    /** The server parameter key that holds the network's placement id. */
    String getInterstitialPlacementId();

    void initializeInterstitial(Activity activity, MediationInterstitialAdListener listener, Bundle serverParameters);

    boolean isInitializedInterstitial();

    boolean isLoadedInterstitial(InterstitialInfo.InstanceMeta instanceMeta);

    void loadInterstitial(InterstitialInfo.InstanceMeta instanceMeta);

    void loadInterstitialCancel(InterstitialInfo.InstanceMeta instanceMeta);

    void showInterstitial(String unitId, InterstitialInfo.InstanceMeta instanceMeta);

    void setDraririaTraceId(String traceId);

    void onPause();

    void onResume();

    void onDestroy();
}
