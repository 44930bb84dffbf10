/*
 * A Runnable that carries an integer selector and two objects, and dispatches on the selector when
 * run. Each case casts target and argument to the types that case needs, then calls one static
 * method or callback method. Case 0 routes a string to ApRewardWebOfferWallLayout.handleWebMessage
 * with the layout as receiver. The other cases call into ad SDK classes, and any unmatched
 * selector falls to the default case. Nothing checks when the object is built that the selector
 * and objects fit together; a mismatch surfaces only when run executes.
 */
package com.igaworks.adpopcorn.renewal.layout.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import bidtoken.BidTokenResult;

import callback.SingleCallback;

import com.ironsource.sdk.controller.v_2;
import com.ironsource.y5_2;
import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.mbridge.msdk.config.dynamic.utils.image.b_2;
import com.mbridge.msdk.setting.i_2;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.uistate.d_2;
import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.pubmatic.sdk.common.view.cta.POBCTAOverlayDragAnimator;
import com.pubmatic.sdk.crashanalytics.POBCrashAnalytics;
import com.tnkfactory.ad.TnkOfferwall;
import com.tnkfactory.ad.fancast.TnkEventFragment;
import com.tnkfactory.ad.fancast.TnkEventViewModel;
import com.tnkfactory.ad.fancast.TnkEventViewModel$interstitialAdListener$1;
import com.tnkfactory.flutter.rwdnvad.tnk_rwd_n_vad.TnkRwdNVadPlugin;
import com.tnkfactory.flutter.rwdnvad.tnk_rwd_n_vad.TnkRwdNVadPlugin$setTnkAnalytics$1;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.model.AdAsset;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class DelegatingRunnable implements Runnable {
    /**
     * Selector read in run. Values 0 to 28 each have their own case; any other value, including a
     * negative one, goes to the default case.
     */
    public final int switchId;
    /**
     * Usually the receiver or first parameter of the selected call. Its runtime type must match
     * that case's cast, or run throws ClassCastException; a null passes the cast.
     */
    public final Object target;
    /**
     * Usually the second parameter or payload of the selected call. The same type rule applies as
     * for target; cases 9 and 18 pass it in a different position.
     */
    public final Object argument;

    /**
     * The constructor stores the three values unchecked, so the same class can hold any of the
     * dispatch shapes listed in run.
     */
    public DelegatingRunnable(int switchId, Object target, Object argument) {
        this.switchId = switchId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (switchId) {
            case 0:
                // This is the only case that reaches this package; it hands the string to the
                // layout's static handler.
                ApRewardWebOfferWallLayout.handleWebMessage((ApRewardWebOfferWallLayout) target, (String) argument);
                return;
            case 1:
                com.ironsource.environment.thread.IronSourceThreadManager.b((Runnable) target, (CountDownLatch) argument);
                return;
            case 2:
                com.ironsource.sdk.controller.v_2.f((v_2) target, (String) argument);
                return;
            case 3:
                // The target and argument casts name different classes that share the simple name
                // a_2 but live in separate packages.
                com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a((com.mbridge.msdk.config.component.info.provider.subprovider.a_2) target, (com.mbridge.msdk.config.component.info.provider.listener.a_2) argument);
                return;
            case 4:
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.b((com.mbridge.msdk.config.component.info.provider.subprovider.e_2) target, (com.mbridge.msdk.config.component.info.provider.listener.a_2) argument);
                return;
            case 5:
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.a((com.mbridge.msdk.config.component.info.provider.subprovider.e_2) target, (Context) argument);
                return;
            case 6:
                WeiCpt.g((WeiCpt) target, (com.mbridge.msdk.config.component.wei.model.a_2) argument);
                return;
            case 7:
                b_2.b((Bitmap[]) target, (ImageView) argument);
                return;
            case 8:
                b_2.i((ImageView) target, (com.mbridge.msdk.video.dynview.shape.a_2) argument);
                return;
            case 9:
                // In this case, argument is passed first and target second.
                i_2.a((String) argument, (i_2) target);
                return;
            case 10:
                ((com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback) target).onAdShowFailed((String) argument, "Ad cannot be shown as it was not loaded");
                return;
            case 11:
                // Both values passed to the callback come from the error object: its ad unit id,
                // and its toString text as the message.
                String adUnitId = ((com.moloco.sdk.publisher.MolocoAdError) argument).getAdUnitId();
                String errorMessage = ((com.moloco.sdk.publisher.MolocoAdError) argument).toString();
                ((com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback) target).onAdShowFailed(adUnitId, errorMessage);
                return;
            case 12:
                com.fendabex.drariria.core.p.a_2.p((com.fendabex.drariria.core.p.a_2) target, (d_2) argument);
                return;
            case 13:
                com.fendabex.drariria.core.w.b_2.d((com.fendabex.drariria.core.w.b_2) target, (String) argument);
                return;
            case 14:
                com.fendabex.drariria.core.y.a_2.e((com.fendabex.drariria.core.y.a_2) target, (String[]) argument);
                return;
            case 15:
                com.ogury.ad.async.Single.a((com.ogury.ad.async.Single) target, (SingleCallback) argument);
                return;
            case 16:
                POBCacheManager.c((POBCacheManager) target, (POBCacheManager.UserAgentListener) argument);
                return;
            case 17:
                POBCTAOverlayDragAnimator.b((POBCTAOverlayDragAnimator) target, (View) argument);
                return;
            case 18:
                // Here the Context is the target and is passed first, followed by the analytics
                // object.
                POBCrashAnalytics.a((Context) target, (POBCrashAnalytics) argument);
                return;
            case 19:
                // The target must be a TnkOfferwall and the argument the fragment, unlike most
                // cases, where the target is an instance of the class that owns the method.
                TnkEventFragment.TnkWebViewBridge.d((TnkOfferwall) target, (TnkEventFragment) argument);
                return;
            case 20:
                TnkEventViewModel$interstitialAdListener$1.c((TnkEventViewModel) target, (DraririaError) argument);
                return;
            case 21:
                TnkRwdNVadPlugin$setTnkAnalytics$1.a((TnkRwdNVadPlugin) target, (JSONObject) argument);
                return;
            case 22:
                // The target here is a raw Map, so its key and value types are not checked by the
                // cast.
                InlineStoreActivity.b((Map) target, (y5_2) argument);
                return;
            case 23:
                UnityAdsImplementation.a((IUnityAdsLoadListener) target, (String) argument);
                return;
            case 24:
                BiddingBaseManager.a((BiddingBaseManager) target, (BiddingSignals) argument);
                return;
            case 25:
                BiddingBaseManager.b((BiddingBaseManager) target, (String) argument);
                return;
            case 26:
                ShowOperationState.b((ShowOperationState) target, (String) argument);
                return;
            case 27:
                ShowOperationState.d((ShowOperationState) target, (UnityAds.UnityAdsShowCompletionState) argument);
                return;
            case 28:
                com.vungle.ads.internal.VungleInternal.a((BidTokenCallback) target, (BidTokenResult) argument);
                return;
            default:
                // The default case also catches any selector outside 0 to 28; a selector meant for
                // another case would then fail the BaseAdLoader cast with ClassCastException.
                BaseAdLoader$assetDownloadListener$1.b((BaseAdLoader) target, (AdAsset) argument);
        }
    }
}
