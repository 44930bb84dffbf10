/*
 * Packs the arguments for one of five deferred calls into a two-argument function object. Kinds 0
 * and 1 receive a created Moloco ad and a creation error, and forward them with the stored
 * adapter, listener and response parameters to MolocoMediationAdapter. The other kinds treat their
 * arguments as a compose-runtime object and an Integer, then call a renderer. Each constructor's
 * field placement must match what invoke casts back.
 */
package com.applovin.mediation.adapters;

import base.ComposeScope;
import base.Unit;

import ui.RenderParams;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.NativeAd;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.E0_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.x_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.F_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.q_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.B_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.G_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.r_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.u_2;

import functions.ComposeCallback;
import functions.Function2;

public final class d_2 implements Function2 {
    // Selects which of the invoke branches this instance runs
    public final int kind;
    /**
     * The four fields are role-neutral slots. For example, kind 1 keeps the native-ad listener in
     * format and the Activity in listener.
     */
    public final Object adapter;
    public final Object format;
    public final Object listener;
    public final Object params;

    /**
     * i12 becomes kind and i11 is not stored. This is the only constructor that can set kind to 2,
     * 3 or higher. composeScope lands in listener and is later cast to ComposeCallback or G_2.
     */
    public d_2(Object adapter, Object format, ComposeScope composeScope, Object params, int i11, int i12) {
        this.kind = i12;
        this.adapter = adapter;
        this.format = format;
        this.listener = composeScope;
        this.params = params;
    }

    @Override
    public final Object invoke(Object p02, Object p12) {
        // A field holding the wrong type throws ClassCastException here, at callback time. Any
        // kind outside 0 to 3 falls through to the default branch.
        switch (this.kind) {
            case 0:
                Banner banner = (Banner) p02;
                MolocoAdError.AdCreateError adCreateError = (MolocoAdError.AdCreateError) p12;
                MolocoMediationAdapter molocoMediationAdapter = (MolocoMediationAdapter) this.adapter;
                MaxAdFormat maxAdFormat = (MaxAdFormat) this.format;
                MaxAdapterResponseParameters maxAdapterResponseParameters = (MaxAdapterResponseParameters) this.params;
                // Banner and error are forwarded together without a null check in this class, and
                // j's return value becomes invoke's result.
                return MolocoMediationAdapter.j(molocoMediationAdapter, maxAdFormat, (MaxAdViewAdapterListener) this.listener, maxAdapterResponseParameters, banner, adCreateError);
            case 1:
                NativeAd nativeAd = (NativeAd) p02;
                MolocoAdError.AdCreateError adCreateError2 = (MolocoAdError.AdCreateError) p12;
                MolocoMediationAdapter molocoMediationAdapter2 = (MolocoMediationAdapter) this.adapter;
                MaxAdapterResponseParameters maxAdapterResponseParameters2 = (MaxAdapterResponseParameters) this.params;
                Activity activity = (Activity) this.listener;
                // Matches the kind-1 constructor: format supplies the native listener and listener
                // supplies the Activity.
                return MolocoMediationAdapter.b(molocoMediationAdapter2, (MaxNativeAdAdapterListener) this.format, maxAdapterResponseParameters2, activity, nativeAd, adCreateError2);
            case 2:
                androidx.compose.runtime.p_2 p_2 = (androidx.compose.runtime.p_2) p02;
                ((Integer) p12).intValue();
                // The result of b_2.z goes to the renderer as its last argument. Kind 3 and the
                // default branch pass 1 here instead of 385.
                int iZ = androidx.compose.runtime.b_2.z(385);
                ComposeCallback composeCallback = (ComposeCallback) this.listener;
                E0_2 e0_2 = (E0_2) this.params;
                x_2.a((RenderParams) this.adapter, (String) this.format, composeCallback, e0_2, p_2, iZ);
                // Rendering branches return Unit.INSTANCE, while the ad branches return whatever
                // the adapter call returned.
                return Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.p_2 p_22 = (androidx.compose.runtime.p_2) p02;
                ((Integer) p12).intValue();
                int iZ2 = androidx.compose.runtime.b_2.z(1);
                F_2.f((Activity) this.adapter, (q_2) this.format, (G_2) this.listener, (u_2) this.params, p_22, iZ2);
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.p_2 p_23 = (androidx.compose.runtime.p_2) p02;
                ((Integer) p12).intValue();
                int iZ3 = androidx.compose.runtime.b_2.z(1);
                ComposeCallback composeCallback2 = (ComposeCallback) this.listener;
                RenderParams renderParams = (RenderParams) this.params;
                B_2.a((r_2) this.adapter, (ComposeCallback) this.format, composeCallback2, renderParams, p_23, iZ3);
                return Unit.INSTANCE;
        }
    }

    public d_2(MolocoMediationAdapter molocoMediationAdapter, MaxAdFormat maxAdFormat, MaxAdViewAdapterListener maxAdViewAdapterListener, MaxAdapterResponseParameters maxAdapterResponseParameters) {
        this.kind = 0;
        this.adapter = molocoMediationAdapter;
        this.format = maxAdFormat;
        this.listener = maxAdViewAdapterListener;
        this.params = maxAdapterResponseParameters;
    }

    /**
     * Sets kind 1 with the Activity in listener and the native listener in format, as branch 1
     * expects.
     */
    public d_2(MolocoMediationAdapter molocoMediationAdapter, MaxNativeAdAdapterListener maxNativeAdAdapterListener, MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity) {
        this.kind = 1;
        this.adapter = molocoMediationAdapter;
        this.format = maxNativeAdAdapterListener;
        this.params = maxAdapterResponseParameters;
        this.listener = activity;
    }
}
