/*
 * Bundles five captured values into a Runnable whose run method branches on an integer kind. Kind
 * 0 builds and loads the MRAID banner view for MraidBannerAdapter, and kind 1 builds the
 * fullscreen view and controller for MraidFullscreenAdapter. Kinds 2 to 13 forward the stored
 * values to static or instance methods of imported classes, and every other kind releases an
 * AudioTrack. Callers pick a constructor whose parameter order suits them, but each branch reads
 * fixed slots. A value placed in the wrong slot therefore shows up as a cast failure inside run,
 * not at construction.
 */
package mraid.bridge

import adcore.AdError2
import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.p_2
import audio.ExecutorHolder
import audio.ReleaseCallback
import callbacks.LoadCallback
import com.drariria.luckyevent.tnk.TnkEventActivity
import com.applovin.impl.a3_2
import com.applovin.impl.e3
import com.applovin.impl.f1_2
import com.applovin.impl.i6
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.p2_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.ChartboostError
import com.chartboost.sdk.impl.y3_2
import com.five_corp.ad.AdLoader
import com.five_corp.ad.BidData
import com.five_corp.ad.i_2
import com.five_corp.ad.internal.context.g_2
import com.five_corp.ad.internal.context.s_2
import com.five_corp.ad.j_2
import com.ironsource.Be_2
import com.ironsource.g5_2
import com.ironsource.ne_2
import com.ironsource.tb_2
import com.ironsource.te_2
import com.ironsource.ve
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.vungle.ads.internal.ui.VungleWebClient
import com.vungle.ads.internal.ui.view.WebViewAPI
import core.ErrorLogger
import eventcallback.EventCallback
import fullscreen.MraidFullscreenAdapter
import dispatch2.VisibilityListener
import media.ReleaseSignal
import mediation.AdCallback
import mediation.FullscreenAdCallback
import mraidview.MraidFullscreenController
import mraidview.MraidView
import mraidview.MraidViewParams
import posting.PostedTask

// Runs one of several captured tasks; [kind] selects which one.
class TaskRunnable private constructor(
    val kind: Int,
    val target: Any?,
    val context: Any?,
    val param: Any?,
    val extra: Any?,
    val owner: Any?
) : Runnable {

    /**
     * Fixes kind to 1 and puts each value where the kind 1 branch reads it: params in target,
     * creative in param, callback in extra and adapter in owner.
     */
    constructor(
        adapter: MraidFullscreenAdapter?,
        params: MraidAdParams?,
        context: Context?,
        callback: FullscreenAdCallback?,
        creativeAdm: String?
    ) : this(
        kind = 1,
        target = params,
        context = context,
        param = creativeAdm,
        extra = callback,
        owner = adapter
    )

    /**
     * The remaining constructors differ only in parameter order and static types, which overload
     * resolution uses to pick one. Each copies its arguments into the like-named fields.
     */
    constructor(
        target: Any?, owner: Any?, context: Context?, extra: Any?, param: Any?, kind: Int
    ) : this(
        kind = kind,
        target = target,
        context = context,
        param = param,
        extra = extra,
        owner = owner
    )

    /**
     * MraidBannerAdapter.load resolves to this overload, since its third argument is the adapter
     * rather than a Context.
     */
    constructor(
        target: Any?, owner: Any?, extra: Any?, context: Any?, param: Any?, kind: Int
    ) : this(
        kind = kind,
        target = target,
        context = context,
        param = param,
        extra = extra,
        owner = owner
    )

    constructor(
        target: Any?, param: String?, owner: Any?, extra: Any?, context: Any?, kind: Int
    ) : this(
        kind = kind,
        target = target,
        context = context,
        param = param,
        extra = extra,
        owner = owner
    )

    override fun run() {
        when (kind) {
            0 -> {
                val params = target as MraidAdParams
                val callback = owner as AdCallback
                val adapter = extra as MraidBannerAdapter
                // The context may be null and is passed to MraidView unchanged.
                val context = this.context as Context?
                val creativeAdm = param as String
                // Any throwable while building or loading the view is logged and reported as a
                // load failure instead of escaping the main-thread task.
                try {
                    val viewParams = MraidViewParams(1)
                    viewParams.loadType = params.loadType
                    viewParams.baseUrl = params.baseUrl
                    // Banner events from the view go to an MraidEventListener that wraps the same
                    // callback.
                    viewParams.listener = MraidEventListener(callback, 0)
                    // This is null when the adapter was loaded without a processor.
                    viewParams.processor = adapter.mraidProcessor
                    val mraidView = MraidView(context, viewParams)
                    // The view is stored on the adapter before load, so destroy and show can reach
                    // it while the creative is loading.
                    adapter.mraidView = mraidView
                    mraidView.load(creativeAdm)
                } catch (e: Throwable) {
                    ErrorLogger.log(e)
                    val error = AdError2.withCause("Exception loading MRAID banner object", e)
                    (callback as LoadCallback).notifyLoadFailed(error)
                }
            }
            1 -> {
                // Kind 1 uses different slots from kind 0: the adapter is in owner and the
                // callback in extra, matching the first secondary constructor.
                val adapter = owner as MraidFullscreenAdapter
                val params = target as MraidAdParams
                val context = this.context as Context?
                val callback = extra as FullscreenAdCallback
                val creativeAdm = param as String
                try {
                    // The controller owns the view. View events reach it through
                    // controller.viewListener, and its event handler is given the context,
                    // callback and processor.
                    val controller = MraidFullscreenController()
                    val viewParams = MraidViewParams(2)
                    viewParams.loadType = params.loadType
                    viewParams.baseUrl = params.baseUrl
                    viewParams.cacheControl = params.cacheControl
                    viewParams.skipOffset = params.skipOffset
                    val processor = adapter.mraidProcessor
                    val eventHandler = com.fyber.a_2()
                    eventHandler.b = context
                    eventHandler.c = callback
                    eventHandler.d = processor
                    controller.eventHandler = eventHandler
                    viewParams.closeTime = params.closeTime
                    viewParams.duration = params.duration
                    viewParams.productLink = params.productLink
                    viewParams.orientation = params.orientation
                    viewParams.autoClose = params.autoClose
                    viewParams.countdownStyle = params.countdownStyle
                    viewParams.progressStyle = params.progressStyle
                    viewParams.processor = adapter.mraidProcessor
                    viewParams.fullscreen = true
                    viewParams.listener = controller.viewListener
                    val mraidView = MraidView(context, viewParams)
                    controller.mraidView = mraidView
                    // The controller is attached to the adapter before the creative starts
                    // loading.
                    adapter.controller = controller
                    mraidView.load(creativeAdm)
                } catch (e: Throwable) {
                    // Failures are handled as in kind 0, but with a fullscreen message.
                    ErrorLogger.log(e)
                    val error = AdError2.withCause("Exception loading MRAID fullscreen object", e)
                    (callback as LoadCallback).notifyLoadFailed(error)
                }
            }
            // Kinds 2 to 13 only cast the stored values and pass them on. The slot that feeds each
            // argument must match the constructor used at the call site.
            2 -> {
                val startCallback = extra as StartCallback?
                val error = context as ChartboostError?
                y3_2.a(target as y3_2?, param as String?, owner as String?, startCallback, error)
            }
            3 -> {
                val eventCallback = context as EventCallback?
                TnkEventActivity.TnkEventBuilder.b(
                    target as Activity?,
                    owner as TnkEventActivity.TnkEventBuilder?,
                    extra as StringBuilder?,
                    eventCallback,
                    param as String?
                )
            }
            4 -> {
                val observer = context as ViewTreeObserver?
                val listener = param as VisibilityListener?
                f1_2.a(target as f1_2?, owner as View?, extra as FrameLayout?, observer, listener)
            }
            5 -> i6.f(target as i6?, param as String?, owner as a3_2?, extra as Activity?, context as MaxAdFormat?)
            6 -> MediationServiceImpl.h(
                target as MediationServiceImpl?,
                owner as e3?,
                extra as Map<String, Any?>?,
                context as Map<String, Any?>?,
                param as Activity?
            )
            7 -> {
                val container = context as ViewGroup?
                p2_2.a(target as p2_2?, owner as p_2?, extra as AppLovinAd?, container, param as Activity?)
            }
            8 -> {
                val value = extra as ve?
                Be_2.g(target as Be_2?, owner as te_2?, context as Context?, value, param as Context?)
            }
            9 -> tb_2.a.c(
                target as ne_2?,
                owner as LevelPlayInitRequest?,
                context as Context?,
                extra as g5_2?,
                param as LevelPlayInitListener?
            )
            10 -> {
                val webClient = extra as VungleWebClient?
                val command = param as String?
                val arguments = owner as kotlinx.serialization.json.c_2?
                VungleWebClient.e(target as WebViewAPI.MraidDelegate?, command, arguments, webClient, context as WebView?)
            }
            // Kinds 11 to 13 cast target to a non-null type, so a null target throws here instead
            // of being passed on, while the other arguments may be null.
            11 -> {
                val ad = context as com.five_corp.ad.internal.ad.a_2?
                val adContext = param as g_2?
                (target as AdLoader).a(owner as j_2?, extra as com.five_corp.ad.internal.l?, ad, adContext)
            }
            12 -> {
                val adContext = context as com.five_corp.ad.internal.context.f_2?
                val listener = param as i_2?
                (target as AdLoader).b(owner as BidData?, extra as j_2?, adContext, listener)
            }
            13 -> {
                val selection = context as com.five_corp.ad.internal.adselector.b_2?
                val soundState = param as com.five_corp.ad.internal.soundstate.a_2?
                (target as com.five_corp.ad.internal.adselector.a_2)
                    .a(owner as com.five_corp.ad.internal.context.f_2?, extra as s_2?, selection, soundState)
            }
            else -> {
                // Every kind not listed above is treated as an AudioTrack release. Here target,
                // extra and param must be non-null, or the casts throw.
                val audioTrack = target as AudioTrack
                val listener = owner as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.d_2?
                val handler = extra as Handler
                val releaseCallback = context as ReleaseCallback?
                val releaseSignal = param as ReleaseSignal
                // flush and release run first. The finally block still runs if either one throws,
                // so the listener, signal and counter are handled regardless.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener is posted to only when there is one and the handler's looper
                    // thread is still alive; otherwise nothing is posted.
                    if (listener != null && handler.looper.thread.isAlive) {
                        handler.post(PostedTask(11, listener, releaseCallback))
                    }
                    // The signal is opened after the listener post, whatever the outcome of the
                    // release.
                    releaseSignal.open()
                    // The counter is decremented under the shared lock. Example: with two releases
                    // pending, the first brings it to 1 and keeps the executor. The second brings
                    // it to 0, shuts the executor down and clears the field.
                    synchronized(ExecutorHolder.releaseLock) {
                        if (--ExecutorHolder.pendingReleaseCount == 0) {
                            ExecutorHolder.releaseExecutor.shutdown()
                            ExecutorHolder.releaseExecutor = null
                        }
                    }
                }
            }
        }
    }
}
