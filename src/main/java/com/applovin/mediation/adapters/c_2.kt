/*
 * Turns the result of creating an ad into its next step, and each branch reads the captured slots
 * differently. Selector 0 hands a native ad or its create error to MolocoMediationAdapter.c,
 * together with the captured format, listener, parameters and activity. Any other selector treats
 * the result as an interstitial. Errors and already-loaded cached ads are reported through the
 * captured handler. Otherwise the new ad is loaded with a listener that holds the same bridge, id,
 * handler and callback.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Handler
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.internal.unity_bridge.internal.f_2
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd

// Ad-create callbacks sharing one class; switching_field picks which one runs.
class c_2(
    @JvmField val target: Any?,
    @JvmField val format: Any?,
    @JvmField val listener: Any?,
    @JvmField val params: Any?,
    @JvmField val parentActivity: Any?,
    @JvmField val switching_field: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Branch 0 returns whatever MolocoMediationAdapter.c returns, and the other branch always
     * returns Unit.
     */
    override fun invoke(molocoAd: Any?, createError: Any?): Any? {
        when (switching_field) {
            0 -> {
                val ad = molocoAd as NativeAd?
                val error = createError as MolocoAdError.AdCreateError?
                return MolocoMediationAdapter.c(
                    target as MolocoMediationAdapter?,
                    format as MaxAdFormat?,
                    listener as MaxAdViewAdapterListener?,
                    params as MaxAdapterResponseParameters?,
                    parentActivity as Activity?,
                    ad,
                    error
                )
            }
            else -> {
                // Here the slot names don't match their contents: target holds the Handler, format
                // holds the f_2 bridge, listener holds the ad id, parentActivity holds the load
                // callback and params holds the string passed to load.
                val ad = molocoAd as InterstitialAd?
                val error = createError as MolocoAdError.AdCreateError?
                val createHandler = target as Handler?
                val adId = listener as String?
                val loadCallback = parentActivity as MolocoUnityLoadCallback?
                if (error != null) {
                    // A create error is posted as an a_2 runnable, and no ad is loaded. A null
                    // handler fails with NullPointerException here.
                    createHandler!!.post(
                        com.moloco.sdk.internal.unity_bridge.internal.a_2(loadCallback, adId, error, 0)
                    )
                } else {
                    val interstitialAd = ad as InterstitialAd
                    val adapterBridge = format as f_2
                    // Looks up an ad already stored under the same id in the bridge's map, so a
                    // repeated request for one id can reuse or replace it.
                    val cachedAd = adapterBridge.a.b[adId] as InterstitialAd?
                    if (cachedAd != null) {
                        // A cached ad that is already loaded wins: success is posted through b_2
                        // and the freshly created ad is never loaded.
                        if (cachedAd.isLoaded) {
                            createHandler!!.post(
                                com.moloco.sdk.internal.unity_bridge.internal.b_2(loadCallback, adId, 0)
                            )
                            return Unit
                        }
                        // A cached ad that has not finished loading is destroyed before the new ad
                        // is loaded for the same id.
                        cachedAd.destroy()
                    }
                    val loadListener = com.moloco.sdk.internal.unity_bridge.internal.c_2(
                        adapterBridge, adId, interstitialAd, createHandler, loadCallback
                    )
                    // The load outcome reaches the listener built above, which carries the bridge,
                    // id, new ad, handler and callback.
                    interstitialAd.load(params as String?, loadListener)
                }
                return Unit
            }
        }
    }
}
