package com.fendabex.drariria.mediation;

import android.app.Activity;

/**
 * Holds one network's callback objects (I: init, L: load, S: show, R: reward; Void where the
 * network has none) and the adapter listeners they forward to. Subclasses create their network
 * callbacks lazily in the getters they override.
 */
public abstract class AbsMediationEventForwarder<I, L, S, R> {
    protected final Activity activity;
    protected I networkInitListener;
    protected L networkLoadListener;
    protected S networkShowListener;
    protected R networkRewardListener;
    protected MediationEventForwardInterface.onInitListener initAdapterListener;
    protected MediationEventForwardInterface.onLoadListener loadAdapterListener;
    protected MediationEventForwardInterface.onShowListener showAdapterListener;
    protected String unitId;

    public AbsMediationEventForwarder(Activity activity) {
        this.activity = activity;
    }

    public I getNetworkInitListener() {
        return networkInitListener;
    }

    public L getNetworkLoadListener() {
        return networkLoadListener;
    }

    public S getNetworkShowListener() {
        return networkShowListener;
    }

    public R getNetworkRewardListener() {
        return networkRewardListener;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
