/*
 * Adapts interstitial show events to MolocoUnityShowCallback by wrapping each event in a runnable
 * and posting it to the given Handler, so the callback runs on that Handler's thread rather than
 * the caller's. Each method only posts and returns, and no state is kept between events.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler

import com.igaworks.adpopcorn.renewal.layout.web.a_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * `com.moloco.sdk.publisher.InterstitialAdShowListener` implementation to call
 * [MolocoUnityShowCallback] methods and post them on provided [Handler].
 */
class UnityShowListener(
    @JvmField val handler: Handler,
    @JvmField val callback: MolocoUnityShowCallback
) : InterstitialAdShowListener {
    override fun onAdClicked(molocoAd: MolocoAd) {
        handler.post(ShowEventRunnable(callback, molocoAd, 1))
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        handler.post(ShowEventRunnable(callback, molocoAd, 0))
    }

    /**
     * A failure is wrapped in a_2 with the callback and error, unlike the other three events,
     * which use ShowEventRunnable.
     */
    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        handler.post(a_2(11, callback, molocoAdError))
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        handler.post(ShowEventRunnable(callback, molocoAd, 2))
    }
}
