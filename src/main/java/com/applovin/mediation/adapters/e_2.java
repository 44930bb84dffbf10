/*
 * Bundles three values into a two-argument function object whose kind picks what invoke does: an
 * adapter, a listener and response parameters, or a renderer's three inputs. Kinds 0 and 1 take a
 * created interstitial or rewarded-interstitial ad and its creation error, and forward both with
 * the stored values to MolocoMediationAdapter.a or .f. Any other kind treats the arguments as a
 * compose-runtime object and an Integer, then calls CompanionRenderer.render.
 */
package com.applovin.mediation.adapters;

import base.Unit;

import ui.RenderParams;

import com.applovin.mediation.adapter.listeners.MaxAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i_2;

import companionview.CompanionRenderer;

import functions.ComposeCallback;
import functions.Function2;

public final class e_2 implements Function2 {
    // Selects which of the invoke branches this instance runs
    public final int kind;

    public final Object adapter;

    public final Object listener;

    public final Object params;

    /**
     * kind comes straight from i11, so this constructor can also select the render branch. The
     * listener is stored as a general MaxAdapterListener and is narrowed to the interstitial or
     * rewarded interface only inside invoke.
     */
    public e_2(MolocoMediationAdapter molocoMediationAdapter, MaxAdapterListener maxAdapterListener, MaxAdapterResponseParameters maxAdapterResponseParameters, int i11) {
        this.kind = i11;
        this.adapter = molocoMediationAdapter;
        this.listener = maxAdapterListener;
        this.params = maxAdapterResponseParameters;
    }

    @Override
    public final Object invoke(Object p02, Object p12) {
        switch (this.kind) {
            case 0:
                InterstitialAd interstitialAd = (InterstitialAd) p02;
                MolocoAdError.AdCreateError adCreateError = (MolocoAdError.AdCreateError) p12;
                MolocoMediationAdapter molocoMediationAdapter = (MolocoMediationAdapter) this.adapter;
                MaxAdapterResponseParameters maxAdapterResponseParameters = (MaxAdapterResponseParameters) this.params;
                // Returns whatever MolocoMediationAdapter.a returns. A listener that does not
                // implement MaxInterstitialAdapterListener fails this cast.
                return MolocoMediationAdapter.a(molocoMediationAdapter, (MaxInterstitialAdapterListener) this.listener, maxAdapterResponseParameters, interstitialAd, adCreateError);
            case 1:
                RewardedInterstitialAd rewardedInterstitialAd = (RewardedInterstitialAd) p02;
                MolocoAdError.AdCreateError adCreateError2 = (MolocoAdError.AdCreateError) p12;
                MolocoMediationAdapter molocoMediationAdapter2 = (MolocoMediationAdapter) this.adapter;
                MaxAdapterResponseParameters maxAdapterResponseParameters2 = (MaxAdapterResponseParameters) this.params;
                return MolocoMediationAdapter.f(molocoMediationAdapter2, (MaxRewardedAdapterListener) this.listener, maxAdapterResponseParameters2, rewardedInterstitialAd, adCreateError2);
            default:
                androidx.compose.runtime.p_2 p_2 = (androidx.compose.runtime.p_2) p02;
                ((Integer) p12).intValue();
                int iZ = androidx.compose.runtime.b_2.z(385);
                CompanionRenderer.render((i_2) this.adapter, (ComposeCallback) this.listener, (RenderParams) this.params, p_2, iZ);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes kind at 2 whatever i11 holds, so invoke always renders with these three values.
     */
    public e_2(i_2 i_2, ComposeCallback composeCallback, RenderParams renderParams, int i11) {
        this.kind = 2;
        this.adapter = i_2;
        this.listener = composeCallback;
        this.params = renderParams;
    }
}
