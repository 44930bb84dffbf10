/*
 * Packs an opcode and three untyped values (target, argument, payload) into a Runnable so a call
 * can be built now and performed later by whatever runs it. run() switches on the opcode, casts
 * each value to the type that branch expects and forwards them to an SDK, plugin or player method,
 * so the same field means different things in different branches. Some branches complete a
 * TaskCompletionSource or ResultCallback and turn thrown exceptions into error results. The others
 * let exceptions escape to the caller of run(). Callers must pass values that match the chosen
 * opcode's casts.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.webkit.ValueCallback

import auth.AuthAppHandle
import auth.AuthUsers
import auth.ResultCallback

import callbacks.BooleanResultRunnable

import collect.ItemList
import collect.ListBuilder

import com.bumptech.glide.f_2
import com.five_corp.ad.AdLoader
import com.five_corp.ad.internal.ad.j_2
import com.five_corp.ad.internal.context.g_2
import com.five_corp.ad.internal.s_2
import com.five_corp.ad.internal.view.G_2
import com.fyber.fairbid.ce_2
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.FetchOptions
import com.fyber.fairbid.de_2
import com.fyber.fairbid.sdk.mediation.adapter.meta.MetaAdapter
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.internal.r_2
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.ogury.ad.async.Completable
import com.ogury.ad.async.Single
import com.pubmatic.sdk.webrendering.dsa.POBDsaHtmlContent
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.AssetDownloader
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.model.Placement
import com.vungle.ads.internal.network.Response
import com.vungle.ads.internal.protos.Sdk
import com.vungle.ads.internal.util.LogEntry

import converters.TokenConverter

import core.AppMessage
import core.CorePlugin

import crash.CrashReportingPlugin

import dispatch.DispatchResult
import dispatch.Dispatcher

import extras.Logger2

import functions.ResultFunction

import io.bidmachine.AdPlacementConfig
import io.bidmachine.BidMachine
import io.bidmachine.BidTokenCallback
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry

import java.io.InputStream
import java.util.AbstractMap
import java.util.Objects

import keys.RequestKey

import legacyplayback.LegacyPlaybackController

import legacysource.LegacyPeriodKey

import legacytimeline.LegacyPeriod

import maps.SmallMap

import mapping.NameMapper

import net.pubnative.lite.sdk.UserAgentProvider

import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser

import playback.PlaybackController

import source.PeriodKey

import support.MainThread
import support.PayloadCodec
import support.ResultListener

import timeline.Period

import tokens.TokenResult

/**
 * Runs one of several deferred calls, selected by [opcode].
 */
class ActionRunnable private constructor(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val payload: Any?
) : Runnable {
    /**
     * The parameter order differs from the other constructors: the enum comes second and becomes
     * payload, and the String comes third and becomes argument. Kotlin picks this overload
     * whenever the second value is statically an Enum and the third a String. For example, (state,
     * loadError, placementId, 6) stores loadError as payload, which opcode 6 then reads as
     * UnityAdsLoadError.
     */
    constructor(target: Any?, payload: Enum<*>?, argument: String?, opcode: Int) : this(opcode, target, argument, payload)
    /**
     * The general form stores values in the order given: the second becomes argument and the third
     * becomes payload.
     */
    constructor(target: Any?, argument: Any?, payload: Any?, opcode: Int) : this(opcode, target, argument, payload)
    /**
     * Always selects opcode 4, with the String as argument and the POBDsaHtmlContent as target,
     * matching that branch's call order.
     */
    constructor(argument: String?, target: POBDsaHtmlContent?, payload: POBDsaHtmlContent.OnContentListener?) : this(
        4,
        target,
        argument,
        payload
    )

    /**
     * Nothing is checked at construction, so a value of the wrong type throws ClassCastException
     * here, when the runnable executes, not where it was built.
     */
    override fun run() {
        val payload = payload
        val argument = argument
        val target = target
        when (opcode) {
            // Opcodes 0 and 1 both report a load failure for the ad unit string in argument,
            // passing the error's toString() text. Opcode 0 accepts only the AdCreateError
            // subtype, while opcode 1 accepts any MolocoAdError.
            0 -> {
                val error = (payload as MolocoAdError.AdCreateError).toString()
                (target as MolocoUnityLoadCallback).onAdLoadFailed(argument as String, error)
            }
            1 -> {
                val error = (payload as MolocoAdError).toString()
                (target as MolocoUnityLoadCallback).onAdLoadFailed(argument as String, error)
            }
            // Opcodes 2 to 14 forward straight to helpers, but the mapping of fields to parameter
            // positions is not uniform. For example, opcode 10 passes target first as the
            // DownloadRequest and argument second as the AssetDownloader.
            2 -> Completable.c(target as Completable, argument as ResultFunction, payload)
            3 -> Single.b(target as Single, argument as ResultFunction, payload)
            4 -> POBDsaHtmlContent.c(argument as String, target as POBDsaHtmlContent, payload as POBDsaHtmlContent.OnContentListener)
            5 -> POBDsaHtmlContent.b(target as Context, argument as POBDsaHtmlContent, payload as POBDsaHtmlContent.OnContentListener)
            6 -> LoadOperationState.b(target as LoadOperationState, payload as UnityAds.UnityAdsLoadError, argument as String)
            7 -> SdkProperties.a(target as IUnityAdsInitializationListener, payload as UnityAds.UnityAdsInitializationError, argument as String)
            8 -> WebView.b(target as WebView, argument as String, payload as ValueCallback<*>)
            9 -> AnalyticsClient.d(target as Sdk.SDKError.Reason, argument as String, payload as LogEntry)
            10 -> AssetDownloader.a(target as DownloadRequest, argument as AssetDownloader, payload as AssetDownloadListener)
            11 -> `DefaultAdLoader$fetchAdMetadata$1`.b(target as DefaultAdLoader, argument as Placement, payload as Response<*>)
            // Opcodes 12 and 13 call the same method name; casting argument to ce_2 or de_2
            // decides which overload runs.
            12 -> MetaAdapter.a(target as FetchOptions, argument as ce_2, payload as SettableFuture<*>)
            13 -> MetaAdapter.a(target as FetchOptions, argument as de_2, payload as SettableFuture<*>)
            14 -> UnityAds.a(target as IUnityAdsShowListener, argument as String, payload as Throwable)
            // Reads the signed-in user from the app handle; with no user, the callback gets an
            // error and no token is requested.
            15 -> {
                val forceRefresh = payload as Boolean?
                val user: FirebaseUser? = AuthUsers.currentUser(target as AuthAppHandle)
                val result = argument as ResultCallback
                if (user == null) {
                    result.error(f_2.C())
                } else {
                    try {
                        // A null payload makes this !! throw NullPointerException, which the catch
                        // below reports through result.error like any other failure.
                        val refresh: Boolean = forceRefresh!!
                        result.success(
                            TokenConverter.convertTokenResult(
                                Tasks.await(FirebaseAuth.getInstance(user.g0()).i(user, refresh)) as TokenResult
                            )
                        )
                    } catch (exception: Exception) {
                        result.error(f_2.D(exception))
                    }
                }
            }
            // Completes source with an AppMessage describing the app. Every failure, including a
            // missing name or missing plugin constants, goes to source.setException instead of
            // escaping run().
            16 -> {
                val app = argument as Logger2
                @Suppress("UNCHECKED_CAST")
                val source = payload as TaskCompletionSource<Any?>
                try {
                    app.ensureActive()
                    val name = app.name
                    app.ensureActive()
                    val options = CorePlugin.toOptionsMessage(app.options)
                    val dataCollectionEnabled = app.isDataCollectionEnabled()
                    // Blocks until the plugin constants are gathered; this wait comes before the
                    // null check on name below, so a null name is only detected after the wait.
                    val pluginConstants = Tasks.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app))
                    val message = AppMessage()
                    if (name == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    message.name = name
                    message.options = options
                    message.dataCollectionEnabled = dataCollectionEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    message.pluginConstants = pluginConstants
                    source.setResult(message)
                } catch (exception: Exception) {
                    source.setException(exception)
                }
            }
            // The queue is emptied before payload is posted, so it is already empty by the time
            // payload runs.
            17 -> {
                (target as PendingQueue).items.clear()
                (argument as Handler).post(payload as Runnable)
            }
            // Completes source with a map holding isCrashlyticsCollectionEnabled only for the app
            // named "[DEFAULT]"; any other app gets an empty map. The flag is read through
            // Logger2.getInstance(), not through the app held in payload.
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val source = argument as TaskCompletionSource<Any?>
                val app = payload as Logger2
                val plugin = target as CrashReportingPlugin
                try {
                    val map: AbstractMap<Any?, Any?> = SmallMap(7, false)
                    app.ensureActive()
                    if (app.name.equals("[DEFAULT]")) {
                        map.put("isCrashlyticsCollectionEnabled", CrashReportingPlugin.isCollectionEnabled(plugin, Logger2.getInstance()))
                    }
                    source.setResult(map)
                } catch (exception: Exception) {
                    source.setException(exception)
                }
            }
            // A missing "enabled" key fails requireNonNull, and a non-Boolean value fails the
            // cast. Both are caught and passed to source.setException, and in both cases
            // setAutoInitEnabled is not called.
            19 -> {
                val settings = argument as Map<*, *>
                @Suppress("UNCHECKED_CAST")
                val source = payload as TaskCompletionSource<Any?>
                try {
                    val messaging = FirebaseMessaging.getInstance()
                    val enabled = settings["enabled"]
                    Objects.requireNonNull(enabled)
                    messaging.setAutoInitEnabled(enabled as Boolean)
                    val map: AbstractMap<Any?, Any?> = SmallMap(10, false)
                    map.put("isAutoInitEnabled", messaging.e.r())
                    source.setResult(map)
                } catch (exception: Exception) {
                    source.setException(exception)
                }
            }
            20 -> BidMachine.b(target as BidTokenCallback, argument as Context, payload as AdPlacementConfig)
            21 -> (target as AdLoader).b(argument as com.five_corp.ad.i_2, payload as com.five_corp.ad.internal.context.h_2)
            22 -> (target as s_2).a(argument as g_2, payload as com.five_corp.ad.internal.l)
            23 -> (target as j_2).a(argument as com.five_corp.ad.internal.ad.g_2, payload as G_2)
            24 -> UserAgentProvider.a(target as UserAgentProvider, argument as Context, payload as SharedPreferences)
            25 -> {
                val context = target as Context
                // The argument string goes through NameMapper first. PayloadCodec.check then runs
                // on the current thread, and only its Boolean outcome is handed to the main thread
                // for the listener.
                val key = NameMapper.map(argument as String)
                val listener = payload as ResultListener
                val matched = PayloadCodec.check(context, key)
                MainThread.run(BooleanResultRunnable(listener, matched, 12))
            }
            26 -> ExternalParser.d(target as ExternalParser, argument as InputStream, payload as Metadata)
            // Copies the built list into the player's queue tracker, then updates the tracker from
            // the player's current timeline. Opcode 28 repeats these steps for the legacy
            // controller, using LegacyPeriodKey and LegacyPeriod.
            27 -> {
                val controller = target as PlaybackController
                val items = (argument as ListBuilder).build()
                val collector = controller.analytics
                val player = collector.player
                val tracker: r_2 = collector.queueTracker
                tracker.c = ItemList.copyOf(items)
                // With an empty list, only c is replaced: f and g keep their earlier values, and
                // payload is not read at all.
                if (!items.isEmpty()) {
                    tracker.f = items.get(0) as PeriodKey
                    tracker.g = payload as PeriodKey
                }
                // Field e is computed only while still null, so a value set by an earlier run is
                // kept.
                if (tracker.e == null) {
                    tracker.e = r_2.q(player, tracker.c as ItemList?, tracker.f as PeriodKey?, tracker.b as Period?)
                }
                tracker.K(player.getTimeline())
            }
            28 -> {
                val controller = target as LegacyPlaybackController
                val items = (argument as ListBuilder).build()
                val collector = controller.analytics
                val player = collector.player
                val tracker: r_2 = collector.queueTracker
                tracker.c = ItemList.copyOf(items)
                if (!items.isEmpty()) {
                    tracker.f = items.get(0) as LegacyPeriodKey
                    tracker.g = payload as LegacyPeriodKey
                }
                if (tracker.e == null) {
                    tracker.e = r_2.p(player, tracker.c as ItemList?, tracker.f as LegacyPeriodKey?, tracker.b as LegacyPeriod?)
                }
                tracker.L(player.getTimeline())
            }
            else -> {
                // Any opcode not matched above, including negative values and values above 28,
                // lands here and forwards the key's code and value, along with the result, to the
                // Dispatcher.
                val key = target as RequestKey
                val code = key.code
                val result = payload as DispatchResult
                (argument as Dispatcher).dispatch(code, key.value, result)
            }
        }
    }
}
