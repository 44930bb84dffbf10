/*
 * Packs a call into one Runnable so it can be posted to a thread or executor and run later. A
 * constructor stores an integer kind and four untyped slots, and run() switches on the kind to
 * cast those slots and pass them on. Each kind reads the slots in its own order, so the
 * constructor used must put each value in the slot that kind expects, or run() fails on a cast.
 * Most kinds just pass the four cast slots to one method call; kinds 1, 3 and 11 do their work
 * inline: opening a link, scheduling a transport event and persisting session metadata.
 */
package dispatch

import app.dispatch.SwitchingCallback
import app.offerwall.OfferWallPlugin

import backends.EventDecoratingBackend
import deeplink.BooleanCallback
import deeplink.LinkUtils
import deeplink.MainThread
import deeplink.UrlResolver
import events.EventCallback
import loading.LoadData
import media.EventDispatcher
import media.MediaEventListener
import media.PeriodId
import metadata.SessionMetadata
import persistence.EventStore
import schedule.ScheduleCallback
import scheduler.EventScheduler
import storage.MetadataStore
import transport.TransportContext
import transport.TransportEvent
import util.CloseUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView

import com.drariria.luckyevent.tnk.TnkEventActivity
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.f2_2
import com.applovin.impl.g1_2
import com.applovin.impl.g2_2
import com.applovin.impl.m0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p2_2
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.v2_2
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.ads.Ad
import com.fyber.fairbid.ads.OfferWall
import com.fyber.fairbid.ads.banner.internal.BannerView
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions
import com.fyber.fairbid.ads.mediation.MediationStartedListener
import com.fyber.fairbid.b6_2
import com.fyber.fairbid.common.banner.BannerWrapper
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.h0_2
import com.fyber.fairbid.internal.VirtualCurrencySettings
import com.fyber.fairbid.k1
import com.fyber.fairbid.kf_2
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import com.fyber.fairbid.mediation.request.MediationRequest
import com.fyber.fairbid.pa_2
import com.fyber.fairbid.r1_2
import com.fyber.fairbid.sdk.mediation.FairBidListenerHandler
import com.fyber.fairbid.vb
import com.google.android.ump.FormError
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.tnkfactory.ad.ServiceCallback
import com.tnkfactory.ad.rwd.api.ServiceTask
import com.tnkfactory.framework.vo.ValueObject

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicMarkableReference

import org.json.JSONObject

/** Deferred call whose target and arguments are selected by [kind]. */
class TaskRunner2 : Runnable {
    /**
     * Chooses the branch in run(); any value outside 0 to 28 falls to the final else branch.
     */
    @JvmField
    val kind: Int
    /**
     * The four slots are untyped so one class can carry arguments for every kind; each branch of
     * run() casts them, and which slot holds what differs by kind.
     */
    @JvmField
    val target: Any?
    @JvmField
    val arg: Any?
    @JvmField
    val name: Any?
    @JvmField
    val extra: Any?

    constructor(kind: Int, name: String?, target: Any?, arg: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.name = name
        this.extra = extra
    }

    /**
     * Fixes kind 10 and places each argument where the kind 10 branch reads it: adapter as target,
     * data as arg, listener as extra, placement as name.
     */
    constructor(
        adapter: IronSourceNativeAdAdapter?,
        adData: JSONObject?,
        listener: NativeAdSmashListener?,
        placement: String?,
    ) {
        kind = 10
        target = adapter
        arg = adData
        extra = listener
        name = placement
    }

    /**
     * MainThreadResult.error uses this form, passing code as name, message as arg and details as
     * extra, with kind 0 or 13.
     */
    constructor(target: Any?, name: Any?, arg: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.name = name
        this.arg = arg
        this.extra = extra
    }

    // The flag only selects this argument order.
    constructor(target: Any?, extra: Any?, name: Any?, arg: Any?, kind: Int, swapped: Boolean) {
        // Parameters go to target, extra, name and arg in that order; the Boolean value is never
        // stored.
        this.kind = kind
        this.target = target
        this.extra = extra
        this.name = name
        this.arg = arg
    }

    constructor(name: String?, target: Any?, arg: Any?, extra: Comparable<*>?, kind: Int) {
        this.kind = kind
        this.name = name
        this.target = target
        this.arg = arg
        this.extra = extra
    }

    /**
     * Fixes kind 6: the token lands in arg and becomes the first VirtualCurrencySettings argument,
     * and the app id lands in extra and is passed to OfferWall.start.
     */
    constructor(userId: String?, token: String?, plugin: OfferWallPlugin?, appId: String?) {
        kind = 6
        name = userId
        arg = token
        target = plugin
        extra = appId
    }

    /**
     * Apart from the try block in kinds 3 and 11 and runCatching in kind 1, nothing here catches
     * exceptions, so a slot of the wrong type throws ClassCastException out of run().
     */
    override fun run() {
        when (kind) {
            // Kinds 0 and 13 do the same thing: report an error to the ResultHandler held by the
            // MainThreadResult in target, with name as code, arg as message and extra as details.
            0 -> {
                ((target as MainThreadResult).result).error(
                    name as String?,
                    arg as String?,
                    extra
                )
            }

            // Opens a link: arg is the link, name the Context and extra the callback that receives
            // true or false. An empty link, or a resolver result that is null or empty, reports
            // false without trying to open anything.
            1 -> {
                val uri = arg as Uri
                val context = name as Context
                var url = uri.toString()
                val callback = extra as BooleanCallback
                if (url.isNotEmpty()) {
                    val applicationContext = context.applicationContext
                    val resolvedUrl = UrlResolver.resolve(url)
                    if (!resolvedUrl.isNullOrEmpty()) {
                        val resolvedUri = LinkUtils.parseUri(resolvedUrl)
                        val flags: Set<String> = if (resolvedUri == null) {
                            emptySet()
                        } else {
                            // The bmcp parameter of the resolved link holds flags joined by
                            // underscores: for example "lraw_rcp" gives {lraw, rcp}, and "__lraw"
                            // gives {lraw} because blank pieces are dropped. A missing parameter
                            // gives an empty set.
                            val queryParameter = resolvedUri.getQueryParameter("bmcp")
                            (queryParameter ?: "").split("_").filterNot { it.isBlank() }.toSet()
                        }
                        // With lraw, the original link, not the resolved one, is opened directly;
                        // without it, one of the two branches below uses the resolved link.
                        if (flags.contains("lraw")) {
                            // rcp also strips the bmcp parameter from the original link; if that
                            // link cannot be parsed, it is kept as it was.
                            if (flags.contains("rcp")) {
                                val parsedUri = LinkUtils.parseUri(url)
                                if (parsedUri != null) {
                                    // Rebuild the link without its "bmcp" parameters.
                                    val removed = setOf("bmcp")
                                    // clearQuery drops every parameter, so each one except bmcp is
                                    // appended back with all its values, keeping repeated keys
                                    // such as a=1&a=2.
                                    val builder = parsedUri.buildUpon().clearQuery()
                                    for (parameter in parsedUri.queryParameterNames) {
                                        if (!removed.contains(parameter)) {
                                            for (value in parsedUri.getQueryParameters(parameter)) {
                                                builder.appendQueryParameter(parameter, value)
                                            }
                                        }
                                    }
                                    url = builder.build().toString()
                                }
                            }
                            val targetUri = LinkUtils.parseUri(url)
                            if (targetUri == null) {
                                callback.execute(false)
                            } else {
                                val outcome = runCatching {
                                    val intent = Intent("android.intent.action.VIEW", targetUri)
                                    // The new-task flag is needed because the Context may not be
                                    // an Activity, and starting an activity from a non-Activity
                                    // context requires it.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    context.startActivity(intent)
                                    callback.execute(true)
                                }
                                // If startActivity throws, the callback gets false instead; in
                                // this branch the callback runs on the calling thread rather than
                                // being posted.
                                if (outcome.exceptionOrNull() != null) {
                                    callback.execute(false)
                                }
                            }
                        } else if (LinkUtils.requiresResolution(resolvedUrl)) {
                            // Links that still need resolving are handed to a task on a new
                            // single-thread executor; shutdown only refuses new submissions, so
                            // the queued task still runs and the thread then ends.
                            val executor = Executors.newSingleThreadExecutor()
                            executor
                                .execute(
                                    com.moloco.sdk.internal.unity_bridge.internal.a_2(
                                        applicationContext,
                                        resolvedUrl,
                                        callback,
                                        25
                                    )
                                )
                            executor.shutdown()
                        } else {
                            // Here the link is opened on the calling thread, and only the result
                            // is posted through MainThread for the callback.
                            val opened = LinkUtils.openLink(applicationContext, resolvedUrl)
                            MainThread.post(BooleanResultTask(callback, opened, 12))
                        }
                    } else {
                        callback.execute(false)
                    }
                } else {
                    callback.execute(false)
                }
            }

            // Reads the index from the EventDispatcher in target and passes it, with the period id
            // in name and the load data in arg, to the listener in extra.
            2 -> {
                val index = (target as EventDispatcher).index
                (extra as MediaEventListener).onEvent(index, name as PeriodId?, arg as LoadData?)
            }

            // Schedules a transport event: the context in name names the backend, and the callback
            // in arg receives null on success or the exception that stopped it.
            3 -> {
                val transportContext = name as TransportContext
                val backendName = transportContext.backendName
                val callback = arg as ScheduleCallback
                val event = extra as TransportEvent?
                val scheduler = target as EventScheduler
                val logger = EventScheduler.LOGGER
                try {
                    val backend = scheduler.backendRegistry.get(backendName)
                    // An unregistered backend name is reported to the callback as an
                    // IllegalArgumentException, not thrown.
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The decorated event is stored through the scheduler's guard by a kind 3
                        // SwitchingCallback; the callback hears of success only after runGuarded
                        // returns, so a failure inside it reaches the catch below instead.
                        val decorated = (backend as EventDecoratingBackend).decorate(event)
                        (scheduler.guard as EventStore).runGuarded(
                            SwitchingCallback(scheduler, transportContext, decorated, 3)
                        )
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Any exception from lookup, decoration or storage is logged and passed to the
                    // callback, so run() itself returns normally.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }

            // Like most kinds below, this one only forwards the slots to one call; the order
            // differs per kind, and here extra comes second.
            4 -> {
                com.chartboost.sdk.impl.d_2.a(
                    target as Ad?,
                    extra as com.chartboost.sdk.impl.d_2?,
                    name as String?,
                    arg as String?
                )
            }

            5 -> {
                BannerView.a(
                    target as BannerView?,
                    name as MediationRequest?,
                    arg as AdDisplay?,
                    extra as BannerWrapper?
                )
            }

            // The user id is set before starting; if the plugin has no activity, the !! throws
            // NullPointerException after the user id is already set, and start is skipped.
            6 -> {
                OfferWall.setUserId(name as String?)
                val plugin = target as OfferWallPlugin
                val settings = VirtualCurrencySettings(arg as String?, plugin.virtualCurrencyListener)
                OfferWall.start(plugin.activity!!, extra as String?, plugin.offerWallListener, false, settings)
            }

            7 -> {
                FairBidListenerHandler.a(
                    target as MediationStartedListener?,
                    (arg as NetworkAdapter?),
                    (name as String?),
                    (extra as h0_2?)
                )
            }

            8 -> {
                InMobiSdk.a(
                    target as Context?,
                    arg as SdkInitializationListener?,
                    name as String?,
                    extra as JSONObject?
                )
            }

            9 -> {
                ServiceTask.a(
                    target as ServiceCallback?,
                    name as Context?,
                    arg as ValueObject?,
                    extra as kotlin.jvm.internal.G_2?
                )
            }

            // The slot order matches the dedicated kind 10 constructor, whose parameters arrive in
            // this same order.
            10 -> {
                IronSourceNativeAdAdapter.a(
                    target as IronSourceNativeAdAdapter?,
                    arg as JSONObject?,
                    extra as NativeAdSmashListener?,
                    name as String?
                )
            }

            // Persists session metadata for the session id in name: the user id, the key map in
            // arg and the rollout list in extra. arg and extra must be non-null, because the casts
            // are to non-null types.
            11 -> {
                val metadata = target as SessionMetadata
                val reference = (metadata.userId as AtomicMarkableReference<*>).reference as String?
                val sessionId = name as String?
                val store = metadata.store as MetadataStore
                // The user id is written only when the reference currently holds a value; a null
                // reference makes no call to the store.
                if (reference != null) {
                    store.writeUserId(
                        sessionId,
                        (metadata.userId as AtomicMarkableReference<*>).reference as String?
                    )
                }
                val keys = arg as Map<*, *>
                // An empty map or list means no write at all, so any earlier data for the session
                // stays as it was.
                if (!keys.isEmpty()) {
                    store.writeKeyData(sessionId, keys, false)
                }
                val rollouts = extra as List<*>
                if (!rollouts.isEmpty()) {
                    val file = store.files.getSessionFile(sessionId, "rollouts-state")
                    if (rollouts.isEmpty()) {
                        MetadataStore.deleteWithMessage(file, "Rollout state is empty for session: $sessionId")
                    } else {
                        var writer: BufferedWriter? = null
                        try {
                            // The JSON is built before the file is opened; if that step or the
                            // write fails, the catch deletes the file so no half-written state
                            // remains, and finally passes the writer, null if never opened, to
                            // closeOrLog.
                            val json = MetadataStore.rolloutsToJson(rollouts)
                            writer = BufferedWriter(
                                OutputStreamWriter(FileOutputStream(file), MetadataStore.CHARSET)
                            )
                            writer.write(json)
                            writer.flush()
                        } catch (e: Exception) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e)
                            MetadataStore.deleteQuietly(file)
                        } finally {
                            CloseUtils.closeOrLog(writer, "Failed to close rollouts state file.")
                        }
                    }
                }
            }

            12 -> {
                LevelPlayNativeAd.b(
                    target as LevelPlayNativeAd?,
                    name as AdapterNativeAdData?,
                    arg as AdapterNativeAdViewBinder?,
                    extra as AdInfo?
                )
            }

            // Same as kind 0; MainThreadResult posts kind 13 when its mode is not 0.
            13 -> {
                val mainThreadResult = target as MainThreadResult
                mainThreadResult.result.error(
                    name as String?,
                    arg as String?,
                    extra
                )
            }

            14 -> {
                TnkEventActivity.TnkEventBuilder.a(
                    name as String?,
                    target as EventCallback?,
                    arg as String?,
                    extra as StringBuilder?
                )
            }

            15 -> {
                g1_2.c(
                    target as g1_2?,
                    name as AppLovinNativeAdImpl?,
                    arg as Activity?,
                    extra as Uri?
                )
            }

            16 -> {
                g1_2.d(
                    target as g1_2?,
                    name as com.applovin.impl.adview.a_2?,
                    arg as Activity?,
                    extra as Uri?
                )
            }

            17 -> {
                g2_2.a(
                    target as g2_2?,
                    name as String?,
                    arg as f2_2?,
                    extra as JSONObject?
                )
            }

            18 -> {
                com.applovin.impl.j_2.a(
                    target as com.applovin.impl.j_2?,
                    extra as com.applovin.impl.j_2.b_2?,
                    name as String?,
                    arg as String?
                )
            }

            19 -> {
                MaxFullscreenAdImpl.r(
                    target as MaxFullscreenAdImpl?,
                    name as Activity?,
                    arg as Context?,
                    extra as com.applovin.impl.i_2?
                )
            }

            20 -> {
                MaxFullscreenAdImpl.m(
                    target as MaxFullscreenAdImpl?,
                    name as String?,
                    arg as String?,
                    extra as Activity?
                )
            }

            // Here target, arg and extra come first and name comes last, unlike the name-second
            // order of the kinds just above.
            21 -> {
                p2_2.d(
                    target as p2_2?,
                    arg as Activity?,
                    extra as AppLovinFullscreenAdViewObserver?,
                    name as ViewGroup?
                )
            }

            // arg is passed first and target third, so a caller must fill the slots in this call's
            // order, not by the slot names.
            22 -> {
                com.applovin.impl.privacy.cmp.a_2.f(
                    arg as m0_2?,
                    extra as com.applovin.impl.privacy.cmp.a_2.a_3?,
                    target as com.applovin.impl.privacy.cmp.a_2?,
                    name as FormError?
                )
            }

            23 -> {
                s1_2.e(
                    target as s1_2?,
                    name as String?,
                    arg as String?,
                    extra as Throwable?
                )
            }

            24 -> {
                EventServiceImpl.b(
                    target as EventServiceImpl?,
                    name as String?,
                    arg as Map<String?, Any?>?,
                    extra as Map<String?, Any?>?
                )
            }

            25 -> {
                com.applovin.impl.sdk.d_2.b(
                    target as com.applovin.impl.sdk.d_2?,
                    name as File?,
                    arg as com.applovin.impl.sdk.d_2.c_2?,
                    extra as com.applovin.impl.sdk.d_2.a_2?
                )
            }

            26 -> {
                ImageViewUtils.b(
                    name as String?,
                    target as com.applovin.impl.sdk.l?,
                    arg as ImageView?,
                    extra as Uri?
                )
            }

            27 -> {
                v2_2.y(
                    target as AppLovinAdViewEventListener?,
                    name as AppLovinAd?,
                    arg as AppLovinAdView?,
                    extra as AppLovinAdViewDisplayErrorCode?
                )
            }

            28 -> {
                b6_2.a(
                    target as List<b6_2>?,
                    name as pa_2?,
                    arg as k1?,
                    extra as r1_2?
                )
            }

            else -> {
                // Every kind not matched above, including negatives and values over 28, ends up
                // here: its slots are cast and passed to this call rather than ignored.
                kf_2.a(
                    target as kf_2?,
                    name as vb?,
                    arg as InternalBannerOptions?,
                    extra as SettableFuture<*>?
                )
            }
        }
    }
}
