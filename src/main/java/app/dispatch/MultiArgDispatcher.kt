/*
 * Runs one of thirty fixed two-argument actions when executed as a Runnable. The constructor
 * captures a target, two arguments and an opcode, and run() picks a branch by opcode, casts
 * target, argA and argB to the types that branch expects, and calls into them. Instances share no
 * state, and each one carries a single action. Some load and show branches catch throwables,
 * report them, and turn them into a failure callback. Every other branch lets exceptions propagate
 * out of run().
 */
package app.dispatch

import actions.ViewabilityInfo
import actionviews.OmHolder
import ads.AdLoadListener
import ads.AdLoader
import ads.AdPresenter
import ads.AdProcessShowListener
import ads.AdShowListener
import analytics.Store
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Pair
import android.view.ViewGroup
import android.widget.ImageView
import callbacks.ComposeCallback
import callbacks.Listener
import collect.FrozenList
import collect.ListBuilder
import com.fyber.fairbid.ads.banner.internal.BannerView
import com.fyber.fairbid.ads.mediation.MediationStartedListener
import com.fyber.fairbid.common.banner.BannerWrapper
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.h0_2
import com.fyber.fairbid.sdk.mediation.FairBidListenerHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.C3_2
import com.inmobi.media.Ca_2
import com.inmobi.media.Kj
import com.inmobi.media.Mo
import com.inmobi.media.Nj
import com.inmobi.media.Uk
import com.inmobi.media.fl
import com.inmobi.media.l1_2
import com.inmobi.media.pi_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.tnkfactory.ad.TaskRunner
import com.tnkfactory.ad.TnkSession
import content.ContentEntry
import content.ContentHost
import content.ContentState
import data.DataLoader
import data.Request
import datacallbacks.WriteCallback
import emoji.Loader
import emojicallbacks.LoadCallback
import engine.PlayerCore
import engine.PlayerListener
import errors.AdError2
import events.ActionEvent
import fontload.FontLoadListener
import fontload.FontLoader
import fonts.FontProvider
import gam.GamLoader
import gam.GamPresenter
import gam.GamProcessShowListener
import gam.GamShowListener
import gam.LoadRegistry
import gam.PendingLoad
import holders.CallbackHolder
import http.CallHandle
import http.Callback
import http.Response
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdsFormat
import java.io.IOException
import java.util.Hashtable
import java.util.concurrent.Callable
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger
import loading.LoadListener
import logging.ErrorLogger
import net.pubnative.lite.sdk.viewability.baseom.BaseViewabilityManager
import app.offerwall.OfferWallPlugin
import org.json.JSONObject
import plugin.ChannelHolder
import source.LoadInfo
import source.PeriodId
import tuples.Pair2
import v4.Holder
import v4.Wrapper
import views.AdView2

/**
 * Two-argument variant of [RunnableDispatcher]: runs the action chosen by
 * [opcode] on [target] with [argA] and [argB].
 */
class MultiArgDispatcher(
    val target: Any,
    val argA: Any?,
    val argB: Any?,
    val opcode: Int,
) : Runnable {
    /**
     * Nothing is validated up front. An opcode paired with arguments of other types throws
     * ClassCastException at the cast in its branch, and in branch 5 that happens after the text
     * has already been stored.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                val intent = argA as Intent
                val completion = argB as TaskCompletionSource<Any?>
                val handler = target as IntentHandler
                // The finally resolves the completion task with null even when handleIntent
                // throws, so whoever waits on its Task is released. The exception itself still
                // leaves run().
                try {
                    handler.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            1 -> {
                val loader = target as LoadRegistry
                val entry = argA as PendingLoad
                val format = argB as AdsFormat
                // The pending load runs before its entry is removed, so while it runs it can still
                // be found in the registry under its format and key.
                entry.run()
                val key = entry.key
                // The removal happens under the registry's lock. A missing map for the format is
                // skipped by the safe call, and removing an absent key changes nothing.
                synchronized(loader.lock) {
                    (loader.map[format] as MutableMap<String, *>?)?.remove(key)
                }
            }
            2 -> {
                val loader = target as GamLoader
                val ctx = argA as Context
                val callback = argB as LoadListener
                try {
                    // State 2 is written before load, so it stays set even if load throws. The
                    // catch reports the throwable and signals the listener through onFailed.
                    loader.state = 2
                    loader.load(ctx, callback)
                } catch (e: Throwable) {
                    ErrorLogger.report(e)
                    AdError2.create("Exception loading InternalGAM object", e)
                    callback.onFailed()
                }
            }
            3 -> {
                val presenter = target as GamPresenter
                val activity = argA as Activity
                val listener = argB as GamShowListener
                try {
                    // State 4 is set before show. On failure the listener is unwrapped through its
                    // delegate holder to the process callback, which receives processShowFail.
                    // This unwrapping requires a GamProcessShowListener; any other listener makes
                    // the cast throw from inside the catch.
                    presenter.state = 4
                    presenter.show(activity, listener)
                } catch (e: Throwable) {
                    ErrorLogger.report(e)
                    val error = AdError2.create("Exception showing InternalGAM object", e)
                    (((listener as GamProcessShowListener).delegate as CallbackHolder).callback as AdProcessCallback)
                        .processShowFail(error)
                }
            }
            4 -> {
                val value = argB
                // argB is passed through without a cast, so it may be null here.
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.c(
                    target as com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2,
                    argA as String,
                    value,
                )
            }
            5 -> {
                val host = (target as ContentHost).task
                val text = argA as String
                val pl = host.target as ContentState
                // The text is stored on the content state before the entry is resolved, so it is
                // kept even when no bitmap comes back.
                pl.text = text
                val entry = argB as ContentEntry
                val bitmap = entry.resolve()
                val state = pl.model
                // Only a non-null bitmap is put into the config table at the entry's position and
                // marks the model dirty. refresh() runs in both cases.
                if (bitmap != null) {
                    val cfg = state.config
                    val key = entry.position()
                    val table = cfg.table
                    table.entries.put(key, bitmap)
                    state.dirty = true
                }
                state.refresh()
            }
            6 -> {
                val holder = target as OmHolder
                val event = argA as ActionEvent
                // When the controller is null the event is dropped, and argB is never cast because
                // the safe call skips evaluating the arguments.
                val deliveryListener = holder.controller
                deliveryListener?.dispatch(holder, event, argB as ViewabilityInfo)
            }
            7 -> {
                val loader = target as AdLoader
                val ctx = argA as Context
                val callback = argB as AdLoadListener
                try {
                    // Same pattern as branch 2. On failure the loader and the created error go to
                    // onAdFailed.
                    loader.state = 2
                    loader.load(ctx, callback)
                } catch (e: Throwable) {
                    ErrorLogger.report(e)
                    callback.onAdFailed(loader, AdError2.create("Exception loading InternalAd object", e))
                }
            }
            8 -> {
                val presenter = target as AdPresenter
                val activity = argA as Activity
                val listener = argB as AdShowListener
                try {
                    // Same pattern as branch 3. It relies on the listener being an
                    // AdProcessShowListener whose delegate holds a process callback.
                    presenter.state = 4
                    presenter.show(activity, listener)
                } catch (e: Throwable) {
                    ErrorLogger.report(e)
                    val error = AdError2.create("Exception showing InternalAd object", e)
                    (((listener as AdProcessShowListener).delegate as CallbackHolder).callback as AdProcessCallback)
                        .processShowFail(error)
                }
            }
            9 -> {
                val view = target as AdView2
                val event = argA as ActionEvent
                // As in branch 6, a null renderer means nothing is dispatched and argB is never
                // cast.
                view.renderer?.dispatch(view, event, argB as ViewabilityInfo)
            }
            10 -> {
                val dataLoader = target as Request
                // The request supplies both the id and the payload. The data loader passed as argA
                // performs the write and reports through the callback.
                val id = dataLoader.id
                val callback = argB as WriteCallback
                (argA as DataLoader).write(id, dataLoader.payload, callback)
            }
            11 -> {
                val mediaItem = (target as Holder).mediaItem as CallHandle
                val call = mediaItem.call
                // Cancellation is checked before delivery. A canceled call gets onFailure with an
                // IOException whose message is Canceled, and the response in argB is never cast or
                // delivered.
                val canceled = call.isCanceled()
                val callback = argA as Callback
                if (canceled) {
                    callback.onFailure(mediaItem, IOException("Canceled"))
                } else {
                    callback.onResponse(mediaItem, argB as Response)
                }
            }
            12 -> {
                val item = (target as Holder).mediaItem as CallHandle
                val cb = argA as Callback
                // The throwable in argB is delivered as a failure for the same call handle, with
                // no cancellation check.
                cb.onFailure(item, argB as Throwable)
            }
            13 -> {
                BannerView.a(target as BannerView, argA as BannerWrapper, argB as AdDisplay)
            }
            14 -> {
                // Branches 14 and 15 differ only in the holder type. Both send argA as the name
                // and argB as a string-keyed Hashtable over the holder's channel, with null as the
                // third argument.
                val action = (target as ChannelHolder).channel
                action.send(argA as String, argB as Hashtable<String, Any>, null)
            }
            15 -> {
                val action = (target as OfferWallPlugin).channel
                action.send(argA as String, argB as Hashtable<String, Any>, null)
            }
            16 -> {
                com.fyber.fairbid.common.concurrency.a_2.a(
                    target as ArrayList<*>,
                    argA as AtomicInteger,
                    argB as SettableFuture<*>,
                )
            }
            17 -> {
                val manager = target as PlayerListener
                // The builder is built once and the tracker keeps a frozen copy as c. Only a
                // non-empty list sets f to its first period and g to argB, so an empty list leaves
                // both at their earlier values.
                val keyset = (argA as ListBuilder).build()
                val store = manager.collector
                val delegate = store.player
                val managed = store.queueTracker
                managed.c = FrozenList.copyOf(keyset)
                if (!keyset.isEmpty()) {
                    managed.f = keyset[0] as PeriodId
                    managed.g = argB as PeriodId
                }
                // e is computed only while it is null, from the player together with c, f and b.
                // Later runs keep the existing value. J then always runs with the player's current
                // timeline.
                if (managed.e == null) {
                    managed.e = com.google.crypto.tink.internal.r_2.r(delegate, managed.c, managed.f, managed.b)
                }
                managed.J(delegate.timeline())
            }
            18 -> {
                val result = target as Wrapper
                val sink = (result.target as PlayerCore).analytics as Store
                // argA must be an android.util.Pair of an Int and a PeriodId. Both parts go with
                // the LoadInfo to the analytics store of the player core wrapped by target.
                val pair = argA as Pair<Int, PeriodId>
                sink.onMediaEvent(pair.first, pair.second, argB as LoadInfo)
            }
            19 -> {
                val loader = target as Loader
                val loadCallback = argA as LoadCallback
                val executor = argB as ThreadPoolExecutor
                try {
                    // A missing provider is turned into a RuntimeException so it takes the same
                    // catch path as any other failure.
                    val fontInfo = FontProvider.find(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = fontInfo.loader as FontLoader
                    // The executor is assigned under the font loader's lock before load starts,
                    // and the same executor is also handed to the FontLoadListener.
                    synchronized(fontLoader.lock) {
                        fontLoader.executor = executor
                    }
                    fontInfo.loader.load(FontLoadListener(loadCallback, executor))
                } catch (e: Throwable) {
                    // On any failure the callback is failed and the executor is shut down. On
                    // success the executor is left running.
                    loadCallback.fail(e)
                    executor.shutdown()
                }
            }
            20 -> {
                (target as TaskRunner).a(argA as Callable<*>, argB as TaskRunner.Callback)
            }
            21 -> {
                TnkSession.a(target as Context, argA as Exception, argB as Listener)
            }
            22 -> {
                BaseViewabilityManager.a(target as BaseViewabilityManager, argA as Application, argB as String)
            }
            23 -> {
                FairBidListenerHandler.a(target as MediationStartedListener, argA as String, argB as h0_2)
            }
            24 -> {
                C3_2.a(target as C3_2, argA as ViewGroup, argB as Mo)
            }
            25 -> {
                Ca_2.a(target as pi_2, argA as Ca_2, argB as String)
            }
            26 -> {
                Kj.a(target as Nj, argA as ImageView, argB as Pair2<*, *>)
            }
            27 -> {
                Uk.a(target as l1_2, argA as Uk, argB as InMobiAdRequestStatus)
            }
            28 -> {
                fl.b(target as InMobiUnifiedIdInterface, argA as JSONObject, argB as Error)
            }
            else -> {
                // Every opcode outside 0 to 28, including negative ones, lands here, so an
                // unexpected opcode is cast to this branch's types instead of being ignored.
                l1_2.a(
                    target as l1_2,
                    argA as ComposeCallback,
                    argB as Listener,
                )
            }
        }
    }
}
