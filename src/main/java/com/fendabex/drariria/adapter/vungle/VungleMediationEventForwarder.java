/*
 * Turns Vungle SDK callbacks into the mediation layer's adapter callbacks by handing out two
 * lazily created listeners, one for SDK initialization and one for rewarded ad loading and
 * playback. Each callback forwards to the init, load or show adapter listener that the base class
 * holds, and is dropped when that listener is null. Load failures are packed into a Bundle that
 * holds the Vungle message, the Vungle code and a mediation result, and show failures into a
 * Bundle that holds the message and code.
 */
package com.fendabex.drariria.adapter.vungle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.DraririaNetworkResult;
import com.fendabex.drariria.mediation.AbsMediationEventForwarder;
import com.fendabex.drariria.reward.RewardItem;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.protos.Sdk;

public class VungleMediationEventForwarder extends AbsMediationEventForwarder<InitializationListener, RewardedAdListener, Void, Void> {
    public VungleMediationEventForwarder (Activity activity) {
        super(activity);
    }

    /**
     * Builds the listener on the first call and caches it in networkInitListener, so every later
     * call returns the same instance. Success reports true to the init adapter listener and any
     * VungleError reports false, with the error itself not passed on.
     */
    @Override
    public InitializationListener getNetworkInitListener() {
        if(networkInitListener == null) {
            networkInitListener = new InitializationListener() {
                @Override
                public void onSuccess()
                {
                    if(initAdapterListener != null)
                    {
                        initAdapterListener.onResultInit(true);
                    }
                }

                @Override
                public void onError(@NonNull VungleError vungleError)
                {
                    if(initAdapterListener != null)
                    {
                        initAdapterListener.onResultInit(false);
                    }
                }
            };
        }

        return networkInitListener;
    }

    @Override
    public RewardedAdListener getNetworkLoadListener() {
        // Same lazy caching as the init listener. One object serves both phases: onAdLoaded and
        // onAdFailedToLoad go to the load adapter listener, while the playback callbacks go to the
        // show adapter listener.
        if(networkLoadListener == null) {
            networkLoadListener = new RewardedAdListener(){

                @Override
                public void onAdStart(@NonNull BaseAd baseAd) {
                    if(showAdapterListener != null)
                    {
                        showAdapterListener.onAdOpened();
                    }
                }

                @Override
                public void onAdEnd(@NonNull BaseAd baseAd) {
                    if(showAdapterListener != null)
                    {
                        showAdapterListener.onAdClosed();
                    }
                }

                @Override
                public void onAdClicked(@NonNull BaseAd baseAd) {
                    if(showAdapterListener != null)
                    {
                        showAdapterListener.onAdClick();
                    }
                }

                @Override
                public void onAdRewarded(@NonNull BaseAd baseAd) {
                    if(showAdapterListener != null)
                    {
                        // The Vungle callback passes only the ad, so the reward is reported with a
                        // fixed amount of 1 and a blank type.
                        showAdapterListener.onRewarded(new RewardItem() {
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

                @Override
                public void onAdLeftApplication(@NonNull BaseAd baseAd) {
                    //Currently, VungleEventForwarder does not implement any functions using this method
                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    if(loadAdapterListener != null)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("network_desc", vungleError.getLocalizedMessage());
                        bundle.putInt("network_error_code", vungleError.getCode());

                        // Only the SDK's AD_NO_FILL reason maps to RESULT_NO_FILL; every other
                        // Vungle code becomes RESULT_COMMON_FAIL. Both cases are reported under
                        // DraririaError.MEDIATION_ERROR, with the raw code kept in
                        // network_error_code.
                        if(vungleError.getCode() == Sdk.SDKError.Reason.AD_NO_FILL.getNumber())
                        {
                            bundle.putInt("result", DraririaNetworkResult.RESULT_NO_FILL);
                        }
                        else
                        {
                            bundle.putInt("result", DraririaNetworkResult.RESULT_COMMON_FAIL);
                        }

                        loadAdapterListener.onFailedLoad(DraririaError.MEDIATION_ERROR, bundle);
                    }
                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    // The Bundle is built before the null check, but it is only delivered when a
                    // show adapter listener is set. Unlike load failures, no result key is added,
                    // and the text comes from getMessage rather than getLocalizedMessage.
                    Bundle bundle = new Bundle();

                    bundle.putInt("network_error_code", vungleError.getCode());
                    bundle.putString("network_desc", vungleError.getMessage());

                    if(showAdapterListener != null)
                    {
                        showAdapterListener.onAdShowFailed(DraririaError.MEDIATION_ERROR, bundle);
                    }
                }

                @Override
                public void onAdImpression(@NonNull BaseAd baseAd) {
                    // do nothing
                }

                @Override
                public void onAdLoaded(@NonNull BaseAd baseAd) {
                    if(loadAdapterListener != null)
                    {
                        // The Vungle BaseAd itself is passed on as the loaded result.
                        loadAdapterListener.onSuccessLoad(baseAd);
                    }
                }
            };
        }

        return networkLoadListener;
    }
}
