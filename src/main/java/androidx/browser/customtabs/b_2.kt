/*
 * Several unrelated callback and helper roles share this one class: each constructor sets `kind`
 * and fills the two untyped slots `primary` and `secondary` with that role's collaborators, and
 * every method casts the slots back to the types its role expects. A method therefore works only
 * on an instance built by the matching constructor; on any other instance its casts fail. The
 * roles cover window-insets merging for a pager, timestamp search over a pack-structured byte
 * stream, codec adapter creation, routing of platform-view calls between two controllers,
 * forwarding of media-source load events, digest-based key caching, a toast method-channel
 * handler, login callbacks, periodic work scheduling and ad-listener forwarding. Only `toString`,
 * `v`, and both `a` overloads branch on `kind`; the other methods rely on the slot types alone.
 */
package androidx.browser.customtabs

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaCodec
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import assets.FlutterAssetManager

import cacheutil.HexUtil
import cacheutil.LruCache

import cachekey.Key

import codecadapter.AsyncCodecAdapter

import collect.MapUtils
import collect.SetUtils

import com.airbnb.lottie.B_2
import com.moloco.sdk.acm.eventprocessing.DBRequestWorker
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.c0_2
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.Z_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.A_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.D_2
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback

import core.KeyValue
import core.LazyValue

import coroutinebuilders.CoroutineBuilders

import decoder.DecoderCounters

import digest.PoolableDigestContainer

import dispatch.DispatchTask

import drm.DrmEventListener

import flow.EagerStart
import flow.Flows
import flow.ReadOnlyValueFlow
import flow.ValueFlow
import flow.ValueFlowImpl

import flowops.MappedFlow

import futures.ResultFuture

import handlers.SystemHandlerWrapper

import holders.ValuePair

import immutable.FrozenList
import immutable.SourceCollection

import io.flutter.plugin.platform.p_2
import io.flutter.plugin.platform.q_2

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

import listeners.InternalAdShowListenerFactory

import loadengine.PooledObjectFactory
import loadengine.SourceGenerator

import maps.ArgumentMap

import mediacodec.AdapterConfiguration
import mediacodec.MediaCodecAdapterFactory

import mediadata.MediaLoadData

import mediasource.LoadErrorEventTask
import mediasource.LoadEventInfo
import mediasource.MediaPeriodId
import mediasource.MediaSourceEventListener

import mediautil.MediaUtil
import mediautil.ParsableByteArray
import mediautil.TimestampAdjuster
import mediautil.TraceUtil

import methodchannel.MethodCall
import methodchannel.MethodCallHandler
import methodchannel.MethodResult

import modelloader.LoadData

import naverauth.LoginSuccessBlock
import naverauth.NaverLoginHandler

import operation.OperationState

import platformchannel.ChannelResult
import platformchannel.PlatformViewBufferResized
import platformchannel.PlatformViewCreationRequest
import platformchannel.PlatformViewResizeRequest
import platformchannel.PlatformViewTouch
import platformchannel.PlatformViewsHandler

import playlist.MediaSourceList

import playlistevents.ConcatenatedTimeline
import playlistevents.LoadEventTask
import playlistevents.MediaDataEventTask
import playlistevents.MediaSourceHolder

import pools.FactoryPools

import psduration.PsDurationReader

import psseek.PsPackUtil

import scope.CoroutineScopeHandle

import seeker.ExtractorInput
import seeker.TimestampSearchResult
import seeker.TimestampSeeker

import textbuf.StringBufferSource
import textbuf.TextSource

import threading.HandlerThreadSupplier

import toastcallbacks.ToastCallback

import uitasks.UiTask

import v4.LazyFactory
import v4.ValueCodec
import v4.WorkSpec

import viewcompat.InsetsCompat
import viewcompat.InsetsListener
import viewcompat.ViewInsets

import whenbranch.UnmatchedBranchException

import workmanager.WorkManagerImpl

import workrequest.WorkRequestBuilder

class b_2 : InsetsListener, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.g_2, TimestampSeeker, StringBufferSource, MediaCodecAdapterFactory, io.flutter.plugin.platform.j_2, PlatformViewsHandler, com.bumptech.glide.load.data.d_2, androidx.work.w_2, MediaSourceEventListener, DrmEventListener, OAuthLoginCallback, MethodCallHandler, com.fyber.inneractive.sdk.network.o_2 {
    /**
     * Fixed at construction: the overloads that take an Int copy it from the caller, and the rest
     * hard-code 15, 4, 5, 6, 9, 20, 10, 13, 11, 14, 12, 23, 22 or 1.
     */
    val kind: Int
    /**
     * Untyped slot whose meaning depends on the constructor used; some methods, such as the toast
     * handler, reassign `secondary` after construction.
     */
    var primary: Any? = null
    var secondary: Any? = null
    /**
     * Sets only `kind`; the Char is not used, and both slots stay null until a method assigns
     * them.
     */
    constructor(i: Int, c: Char) {
        kind = i
    }

    /**
     * Argument order is crossed: `n` goes to `primary` and `o` to `secondary`, the reverse of the
     * parameter order.
     */
    constructor(i: Int, o: Any?, n: Any?) {
        kind = i
        primary = n
        secondary = o
    }

    /**
     * Keeps the parameter order (`o` to `primary`, `n` to `secondary`); the Boolean is unused and
     * only separates this overload from the previous one.
     */
    constructor(o: Any?, n: Any?, b: Boolean, i: Int) {
        kind = i
        primary = o
        secondary = n
    }

    /**
     * Opens the "odt_storage" preferences in private mode (0) and pairs them with a ValueCodec
     * built from 13.
     */
    constructor(context: Context) {
        kind = 15
        primary = context.getSharedPreferences("odt_storage", 0)
        secondary = ValueCodec(13)
    }

    /**
     * Kind 4 is the work-scheduling role: `a()` reads URL and metadata from the config in
     * `primary` and uses the Context in `secondary` to reach WorkManagerImpl.
     */
    constructor(config: com.moloco.sdk.acm.n_2?, context: Context) {
        kind = 4
        primary = config
        secondary = context
    }

    /**
     * Kind 5 only stores the two services; no method below branches on kind 5.
     */
    constructor(timeProviderService: com.moloco.sdk.internal.services.l, httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2) {
        kind = 5
        primary = timeProviderService
        secondary = httpClient
    }

    /**
     * `primary` holds the wrapped listener produced by the factory (608 is passed through
     * unchanged), and `secondary` keeps the caller's own listener. For kind 6, `a()` only logs.
     */
    constructor(adShowListener: AdShowListener, lifecycleService: com.moloco.sdk.internal.services.u_2?, eventsService: com.moloco.sdk.internal.services.events.c_2?, firstProvider: c0_2?, secondProvider: c0_2?, adFormatType: AdFormatType, recorder: com.moloco.sdk.acm.recorder.c_2?, thirdProvider: c0_2?) {
        kind = 6
        primary = InternalAdShowListenerFactory.createDefault(adShowListener, lifecycleService, eventsService, firstProvider, secondProvider, adFormatType, recorder, thirdProvider, 608)
        secondary = adShowListener
    }

    /**
     * `primary` is the source flow that `l()` inspects. The state flow from stateIn is not kept.
     * `secondary` is a mutable flow seeded with `e_2.a`, which `l()` returns when the source's
     * current value is null.
     */
    constructor(source: ValueFlowImpl, scope: CoroutineScopeHandle) {
        kind = 9
        primary = source
        val mapper = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.e_2(2, null)
        Flows.stateIn(MappedFlow(source, mapper, 3), scope, EagerStart.INSTANCE, null)
        secondary = Flows.mutableValueFlow(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.e_2.a)
    }

    constructor(name: String) {
        kind = 20
        primary = name
        // The lazy value is built from this instance on first use, so `toString` computes it on
        // its first call and reuses it afterwards.
        secondary = LazyFactory.lazyOf(io.bidmachine.n_2(this, 3))
    }

    constructor(target: B_2?) {
        kind = 10
        // `update()` overwrites this pair's fields in place and returns `target`.
        primary = ValuePair(11, false)
        secondary = target
    }

    /**
     * The Int both sets `kind` and picks the slot contents: 19 sets up lifecycle state plus a
     * future, 21 sets up the key cache used by `getSafeKey`, 24 sets up a HashMap with `secondary`
     * left null for `getReadOnlyMap`, and any other value sets up a 512-byte in-memory stream
     * whose bytes collect in `primary`.
     */
    constructor(b: Byte, i: Int) {
        kind = i
        if (i == 19) {
            primary = androidx.lifecycle.I_2()
            secondary = ResultFuture()
            // Must run after both slots are assigned, because `markState` casts both. This records
            // the initial state in the lifecycle holder before any caller sees the instance.
            markState(androidx.work.w_2.i9)
        } else if (i == 21) {
            primary = LruCache(1000L)
            secondary = FactoryPools.threadSafe(10, PooledObjectFactory(7))
        } else if (i != 24) {
            val stream = ByteArrayOutputStream(512)
            primary = stream
            // Writes through the DataOutputStream land in the ByteArrayOutputStream kept in
            // `primary`.
            secondary = DataOutputStream(stream)
        } else primary = HashMap<Any?, Any?>()
    }

    constructor(source: TextSource?) {
        // Kind 13 stores the text source and a fresh ValuePair built from 12.
        kind = 13
        val pair = ValuePair(12)
        primary = source
        secondary = pair
    }

    constructor(adjuster: TimestampAdjuster?) {
        // Kind 11 is the timestamp-seeking role: the adjuster converts raw clock values, and the
        // scratch buffer is reused by every `searchForTimestamp` call and emptied by
        // `onSeekFinished`.
        kind = 11
        primary = adjuster
        secondary = ParsableByteArray()
    }

    /**
     * Both suppliers take the same `i` and differ only in their second argument; `createAdapter`
     * draws one HandlerThread from each.
     */
    constructor(i: Int) {
        kind = 14
        primary = HandlerThreadSupplier(i, 2)
        secondary = HandlerThreadSupplier(i, 3)
    }

    constructor(int: Int, str: String?, list: ArrayList<*>?, arr: ByteArray?) {
        kind = 12
        // A null list becomes the shared empty list. A non-null list is wrapped as an unmodifiable
        // view, so later changes the caller makes to it still show through. The Int and String are
        // not stored.
        if (list == null) {
            primary = Collections.emptyList<Any?>()
        } else {
            primary = Collections.unmodifiableList(list)
        }
        secondary = arr
    }

    constructor(cryptoInfo: MediaCodec.CryptoInfo?) {
        kind = 23
        primary = cryptoInfo
        // Kind 23 keeps the caller's CryptoInfo and a new Pattern created with (0, 0).
        secondary = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    constructor(source: SourceCollection?, values: IntArray?) {
        kind = 22
        // Kind 22 stores a frozen copy of the source, so later changes to the source are not seen.
        primary = FrozenList.copyOf(source)
        secondary = values
    }

    constructor(viewPager: ViewPager?) {
        kind = 1
        secondary = viewPager
        // The Rect is scratch storage that `onApplyWindowInsets` overwrites on every pass, so a
        // pass allocates no new Rect.
        primary = Rect()
    }

    /**
     * All four per-view calls `dispose`, `onTouch`, `setDirection` and `clearFocus` use the same
     * routing rule: a non-null `l(id)` from `secondary` sends the call to its `q`, and a null one
     * sends it to `primary`'s `x`. Exactly one side handles each call.
     */
    override fun dispose(i: Int) {
        if ((secondary as p_2).l(i) != null) {
            (secondary as p_2).q.dispose(i)
        } else {
            (primary as q_2).x.dispose(i)
        }
    }

    /**
     * Forwards the error unchanged to the listener wrapper that the kind-6 constructor stored in
     * `primary`.
     */
    fun notifyInternalError(internalError: com.moloco.sdk.internal.r_2) {
        (primary as com.moloco.sdk.internal.publisher.b_2).a(internalError)
    }

    fun dispatchDisabled(counters: DecoderCounters) {
        // waits for pending writers of the counters
        synchronized(counters) {}
        // With no Handler in `primary`, the disabled event is dropped rather than delivered on the
        // caller's thread.
        val handler = primary as Handler?
        if (handler != null) {
            handler.post(DispatchTask(10, this, counters))
        }
    }

    /**
     * Translates a child source's window index and period id into the parent playlist's terms. A
     * null `mediaPeriodId` is allowed and yields a null id in the pair. A non-null id that matches
     * none of the holder's active ids yields null, and every event method below then drops the
     * event.
     */
    fun getEventParameters(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val holder = primary as MediaSourceHolder
        var childMediaPeriodId: MediaPeriodId? = null
        if (mediaPeriodId != null) {
            var index = 0
            while (true) {
                if (index < holder.activeMediaPeriodIds.size) {
                    // Ids are matched on windowSequenceNumber alone; the other fields of the
                    // stored ids are not compared.
                    if ((holder.activeMediaPeriodIds.get(index) as MediaPeriodId).windowSequenceNumber != mediaPeriodId.windowSequenceNumber) {
                        index++
                        continue
                    }
                    val uid = holder.uid
                    // loads the timeline class before building the concatenated uid
                    val timelineToken = ConcatenatedTimeline.classToken
                    // The child's period uid is nested in a Pair with the holder uid, so identical
                    // period uids from different holders stay distinct.
                    childMediaPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(uid, mediaPeriodId.periodUid))
                } else {
                    childMediaPeriodId = null
                }
                if (childMediaPeriodId == null) {
                    return null
                }
                break
            }
        }
        // Shifts the index by the holder's offset: windowIndex 2 with firstWindowIndexInChild 5 is
        // reported as 7.
        return Pair.create(windowIndex + holder.firstWindowIndexInChild, childMediaPeriodId)
    }

    /**
     * Returns the hex string of the key's digest and memoizes it in the LruCache. The cache lock
     * is held only around the lookup and the store, not during hashing, so two threads that miss
     * on the same key can both hash it; both produce the same string and store it.
     */
    fun getSafeKey(key: Key): String? {
        var safeKey: String?
        synchronized(primary as LruCache) {
            safeKey = (primary as LruCache).get(key) as String?
        }
        if (safeKey == null) {
            // The container is taken from `secondary` and handed back through `O` in the finally
            // block, so it is returned even when hashing throws.
            val container = (secondary as com.fyber.a_2).s() as PoolableDigestContainer
            try {
                key.updateDiskCacheKey(container.messageDigest)
                val bytes = container.messageDigest.digest()
                val hexChars = HexUtil.SHA_256_CHARS
                // The hex char array is shared, so every write and the String copy happen under
                // its lock. Each digest byte fills two chars, so the array must hold at least
                // twice the digest length.
                synchronized(hexChars) {
                    for (i in bytes.indices) {
                        val value = bytes[i]
                        val index = i * 2
                        val hexDigits = HexUtil.HEX_CHAR_ARRAY
                        // `and 0xff` undoes sign extension: byte -85 becomes 171, whose high
                        // nibble 10 and low nibble 11 index HEX_CHAR_ARRAY. Without the mask, a
                        // negative byte would yield a negative index.
                        hexChars[index] = hexDigits[(value.toInt() and 0xff) ushr 4]
                        hexChars[index + 1] = hexDigits[value.toInt() and 0xf]
                    }
                    safeKey = String(hexChars)
                }
            } finally {
                (secondary as com.fyber.a_2).O(container)
            }
        }
        // Runs on both paths, so a cache hit is stored again under the same key.
        synchronized(primary as LruCache) {
            (primary as LruCache).put(key, safeKey)
            return safeKey
        }
    }

    /**
     * Builds the read-only snapshot on first call and returns the same one afterwards. Because
     * `secondary` is never cleared, entries added to the live map (see `b()`) after the first call
     * do not appear in it.
     */
    @Synchronized
    fun getReadOnlyMap(): Map<Any?, Any?> {
        if ((secondary as Map<*, *>?) == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<Any?, Any?>
    }

    /**
     * Mutates the pair in place rather than replacing it, so anyone holding that ValuePair sees
     * the new values.
     */
    fun update(first: Any?, second: Any?): Any? {
        val pair = primary as ValuePair
        pair.first = first
        pair.second = second
        return secondary as B_2
    }

    /**
     * Every state is recorded in `primary`, but only two kinds settle the future: a `v_2` becomes
     * its value and a `t_2` becomes an exception taken from `j`. Any other state leaves the future
     * pending.
     */
    fun markState(state: OperationState) {
        (primary as androidx.lifecycle.I_2).i(state)
        val isSuccess = state is androidx.work.v_2
        val future = secondary as ResultFuture
        if (isSuccess) {
            future.set(state as androidx.work.v_2)
            return
        }
        if (state is androidx.work.t_2) {
            future.setException(state.j)
        }
    }

    fun notifyAdShown(molocoAd: MolocoAd) {
        (primary as com.moloco.sdk.internal.publisher.b_2).c(molocoAd)
    }

    fun notifyAdHidden(molocoAd: MolocoAd) {
        (primary as com.moloco.sdk.internal.publisher.b_2).d(molocoAd)
    }

    /**
     * Builds a new StringBuffer on each call, so callers never share one.
     */
    override fun createBuffer(): StringBuffer {
        return StringBuffer(secondary as String)
    }

    /**
     * Returns the live map itself, unlike `getReadOnlyMap`, which returns a snapshot.
     */
    override fun b(): MutableMap<Any?, Any?> {
        return primary as HashMap<Any?, Any?>
    }

    /**
     * Empties the scratch buffer after a seek so that no stale bytes remain before the next
     * search.
     */
    override fun onSeekFinished() {
        val emptyData = MediaUtil.EMPTY_BYTE_ARRAY
        val packetBuffer = secondary as ParsableByteArray
        packetBuffer.reset(emptyData, emptyData.size)
    }

    override fun onTouch(touch: PlatformViewTouch) {
        if ((secondary as p_2).l(touch.viewId) != null) {
            (secondary as p_2).q.onTouch(touch)
        } else {
            (primary as q_2).x.onTouch(touch)
        }
    }

    /**
     * Affects only the `primary` side's controller; `secondary` has no counterpart here.
     */
    override fun synchronizeToNativeViewHierarchy(z: Boolean) {
        val controller = (primary as q_2).x.c
        controller as q_2
        controller.s = z
    }

    /**
     * Both sides receive the same listener, so either side can report through it.
     */
    override fun f(listener: io.flutter.view.g_2?) {
        (primary as q_2).j.a = listener
        (secondary as p_2).i.a = listener
    }

    override fun setDirection(i: Int, i0: Int) {
        if ((secondary as p_2).l(i) != null) {
            (secondary as p_2).q.setDirection(i, i0)
        } else {
            (primary as q_2).x.setDirection(i, i0)
        }
    }

    /**
     * Creates the codec by name and wraps it with one thread from each supplier. If creation or
     * initialization throws, it releases whatever exists (the adapter once built, otherwise the
     * bare codec) and rethrows.
     */
    @Throws(IOException::class)
    override fun createAdapter(configuration: AdapterConfiguration): AsyncCodecAdapter {
        val codecName: String = configuration.codecInfo.name
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            TraceUtil.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            adapter = AsyncCodecAdapter(codec, (primary as HandlerThreadSupplier).get() as HandlerThread, (secondary as HandlerThreadSupplier).get() as HandlerThread)
            // The trace section covers only codec and adapter construction; initialization runs
            // outside it.
            TraceUtil.endSection()
            AsyncCodecAdapter.initialize(adapter, configuration.mediaFormat, configuration.surface, configuration.crypto)
            return adapter
        } catch (e: Exception) {
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * Each media-source event method translates ids with `getEventParameters`, drops the event
     * when that returns null, and otherwise posts a task to the playlist's event handler. Here the
     * MediaDataEventTask variant is 0; `onDownstreamFormatChanged` uses 1.
     */
    override fun onUpstreamDiscarded(i: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData) {
        val eventParameters: Pair<Int, MediaPeriodId?>? = getEventParameters(i, mediaPeriodId)
        if (eventParameters != null) {
            ((secondary as MediaSourceList).eventHandler as SystemHandlerWrapper).post(MediaDataEventTask(this, eventParameters, mediaLoadData, 0))
        }
    }

    /**
     * When `secondary` claims the view, the request is dropped and neither side resizes.
     */
    override fun resize(flutterEngineGroup: PlatformViewResizeRequest, platformView: PlatformViewBufferResized) {
        if ((secondary as p_2).l(flutterEngineGroup.viewId) != null) {
            return
        }
        (primary as q_2).x.resize(flutterEngineGroup, platformView)
    }

    override fun clearFocus(i: Int) {
        if ((secondary as p_2).l(i) != null) {
            (secondary as p_2).q.clearFocus(i)
        } else {
            (primary as q_2).x.clearFocus(i)
        }
    }

    /**
     * Picks the flow according to the subtype of the source flow's value at call time; a later
     * change of that value does not switch an already returned flow. A null value falls back to
     * the flow in `secondary`, and any other subtype throws.
     */
    override fun l(): ValueFlow {
        val adEvents: D_2? = (primary as ValueFlowImpl).value as D_2?
        return if (adEvents is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.z_2) {
            (adEvents.a.i.e as ReadOnlyValueFlow)
        } else if (adEvents is A_2) {
            (adEvents.a.e.e as ReadOnlyValueFlow)
        } else if (adEvents is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2) {
            (adEvents.a.z.g as ValueFlowImpl)
        } else if (adEvents is C_2) {
            // This branch recurses into the nested object's own `l()`.
            adEvents.a.l()
        } else if (adEvents == null) {
            (secondary as ValueFlowImpl)
        } else {
            throw UnmatchedBranchException()
        }
    }

    /**
     * Creation always goes to the `primary` side; no routing check applies.
     */
    override fun createForPlatformViewLayer(wrapperInstance: PlatformViewCreationRequest) {
        (primary as q_2).x.createForPlatformViewLayer(wrapperInstance)
    }

    override fun createForTextureLayer(wrapperInstance: PlatformViewCreationRequest): Long {
        return (primary as q_2).x.createForTextureLayer(wrapperInstance)
    }

    /**
     * Reports false for any id claimed by `secondary` without asking it, and otherwise defers to
     * `primary`.
     */
    override fun o(viewId: Int): Boolean {
        if ((secondary as p_2).l(viewId) != null) {
            return false
        } else {
            return (primary as q_2).o(viewId)
        }
    }

    override fun onError(errorCode: Int, message: String) {
        // Errors and failures share one reporting path.
        onFailure(errorCode, message)
    }

    /**
     * The errorCode and message arguments are not read. The reply uses the SDK's last error code
     * and description, for example "errorCode:<code>, errorDesc:<desc>", and is delivered through
     * `success` with status "error" rather than as a channel error.
     */
    override fun onFailure(errorCode: Int, message: String) {
        val sDK = NaverIdLoginSDK
        val code = sDK.getLastErrorCode().code
        val lastErrorDescription = sDK.getLastErrorDescription()
        val results = ArgumentMap(11, false)
        results.put("status", "error")
        results.put("errorMessage", "errorCode:" + code + ", errorDesc:" + lastErrorDescription)
        (secondary as ChannelResult).success(results)
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        // Handles only "showToast" and "cancel"; every other method name is answered with
        // notImplemented.
        if (call.method == "showToast") {
            val message = call.argument<Any?>("msg").toString()
            // toString on a missing argument yields "null", so a missing length gives a short
            // toast and a missing gravity gives bottom placement.
            val length = call.argument<Any?>("length").toString()
            val gravity = call.argument<Any?>("gravity").toString()
            val bgcolor = call.argument<Any?>("bgcolor") as Number?
            val textcolor = call.argument<Any?>("textcolor") as Number?
            val fontSize = call.argument<Any?>("fontSize") as Number?
            val fontAsset = call.argument<Any?>("fontAsset") as String?
            var defaultPosition: Int
            if (gravity == "top") {
                defaultPosition = Gravity.TOP
            } else if (gravity == "center") {
                defaultPosition = Gravity.CENTER
            } else {
                defaultPosition = Gravity.BOTTOM
            }
            // Only the exact string "long" selects LENGTH_LONG.
            val duration = if (length == "long") Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            val context = primary as Context
            // A background color selects the inflated custom layout; without one, the platform's
            // text toast is used.
            if (bgcolor != null) {
                val inflater: LayoutInflater = context.getSystemService("layout_inflater") as LayoutInflater
                // toast layout with a rounded background
                val layout = inflater.inflate(2131559052, null)

                var flutterToast: TextView = layout.findViewById(2131363645)
                flutterToast.text = message
                val background: Drawable = context.getDrawable(2131231267)!!
                // SRC_IN keeps the drawable's alpha shape and replaces its colors with `bgcolor`.
                background.setColorFilter(bgcolor.toInt(), PorterDuff.Mode.SRC_IN)
                flutterToast.background = background
                if (fontSize != null) {
                    flutterToast.textSize = fontSize.toFloat()
                }

                if (textcolor != null) {
                    flutterToast.setTextColor(textcolor.toInt())
                }

                val toast = Toast(context)
                // The toast is kept in `secondary` so that a later "cancel" call can reach it.
                secondary = toast
                toast.duration = duration
                if (fontAsset != null) {
                    val assetManager: AssetManager = context.assets
                    // The Flutter asset lookup key, not the raw asset name, is what the platform
                    // AssetManager can open.
                    val flutterAssetManager = com.fyber.a_2.H().b as FlutterAssetManager
                    val key: String = flutterAssetManager.getLookupKeyForAsset(fontAsset)
                    flutterToast.typeface = Typeface.createFromAsset(assetManager, key)
                }

                val toast2 = secondary as Toast?
                if (toast2 != null) {
                    toast2.view = layout
                }
            } else {
                Log.d("DEVON", "showToast: $bgcolor $textcolor $fontSize $fontAsset")
                val makeText = Toast.makeText(context, message, duration)
                secondary = makeText

                // Styling of the text toast happens only below API 30; from API 30 on, fontSize,
                // textcolor and fontAsset have no effect on this path.
                if (Build.VERSION.SDK_INT < 30) {
                    val getView: View? = if (makeText != null) {
                        makeText.view
                    } else {
                        null
                    }

                    val findViewById: View = getView!!.findViewById(android.R.id.message)
                    var flutterToast: TextView = findViewById as TextView
                    if (fontSize != null) {
                        flutterToast.textSize = fontSize.toFloat()
                    }

                    if (textcolor != null) {
                        flutterToast.setTextColor(textcolor.toInt())
                    }

                    if (fontAsset != null) {
                        val assetManager: AssetManager = context.assets
                        val flutterAssetManager = com.fyber.a_2.H().b as FlutterAssetManager
                        val key: String = flutterAssetManager.getLookupKeyForAsset(fontAsset)
                        flutterToast.typeface = Typeface.createFromAsset(assetManager, key)
                    }
                }
            }

            // Top and bottom toasts get a vertical offset of 100 and centered ones 0. Any
            // exception from setGravity is swallowed, so the toast still shows with default
            // placement.
            try {
                if (defaultPosition != Gravity.TOP) {
                    if (defaultPosition != Gravity.CENTER) {
                        val toast = secondary as Toast?
                        toast?.setGravity(defaultPosition, 0, 100)
                    } else {
                        val toast = secondary as Toast?
                        toast?.setGravity(defaultPosition, 0, 0)
                    }
                } else {
                    val toast2 = secondary as Toast?
                    toast2?.setGravity(defaultPosition, 0, 100)
                }
            } catch (e: Exception) {
            }

            // With an Activity context, showing is posted to its UI thread through UiTask; any
            // other context shows directly on the calling thread.
            if (context !is Activity) {
                (secondary as Toast?)?.show()
            } else {
                context.runOnUiThread(UiTask(this, 3))
            }

            // The callback is registered only on API 30 and later, after show has been called or
            // posted.
            if (Build.VERSION.SDK_INT >= 30) {
                (secondary as Toast?)?.addCallback(ToastCallback(this))
            }

            (result as ChannelResult).success(true)
        } else {
            // Replies success even when no toast is held. Clearing `secondary` makes a second
            // cancel do nothing.
            if (call.method == "cancel") {
                val toast = secondary as Toast?
                if (toast != null) {
                    toast.cancel()
                    secondary = null
                }

                (result as ChannelResult).success(true)
            } else {
                (result as ChannelResult).notImplemented()
            }
        }
    }

    /**
     * The success block runs in a coroutine on the handler's scope and receives the channel result
     * held in `secondary`.
     */
    override fun onSuccess() {
        val rc = primary as NaverLoginHandler
        CoroutineBuilders.launchDefault(rc.scope, null, null, LoginSuccessBlock(rc, secondary as ChannelResult, null), 3)
    }

    /**
     * Data is used only if `primary` is still, by identity, the generator's current load. A result
     * for a superseded load is ignored. Non-null data whose source the disk strategy deems
     * cacheable is parked in dataToCache, and the generator is rescheduled; all other data goes
     * straight to onDataFetcherReady under the original key.
     */
    override fun p(data: Any?) {
        if ((secondary as SourceGenerator).loadData != null && (secondary as SourceGenerator).loadData === primary) {
            if (data != null && (secondary as SourceGenerator).helper.diskCacheStrategy.isDataCacheable((primary as LoadData).fetcher.c())) {
                (secondary as SourceGenerator).dataToCache = data
                (secondary as SourceGenerator).cb.reschedule()
            } else {
                (secondary as SourceGenerator).cb.onDataFetcherReady((primary as LoadData).sourceKey, data, (primary as LoadData).fetcher, (primary as LoadData).fetcher.c(), (secondary as SourceGenerator).originalKey)
            }
        }
    }

    override fun onLoadCompleted(i: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val eventParameters: Pair<Int, MediaPeriodId?>? = getEventParameters(i, mediaPeriodId)
        if (eventParameters != null) {
            ((secondary as MediaSourceList).eventHandler as SystemHandlerWrapper).post(LoadEventTask(this, eventParameters, loadEventInfo, mediaLoadData, 1))
        }
    }

    override fun onLoadStarted(i: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val eventParameters: Pair<Int, MediaPeriodId?>? = getEventParameters(i, mediaPeriodId)
        if (eventParameters != null) {
            ((secondary as MediaSourceList).eventHandler as SystemHandlerWrapper).post(LoadEventTask(this, eventParameters, loadEventInfo, mediaLoadData, 0))
        }
    }

    override fun s() {
        (primary as q_2).s()
        (secondary as p_2).s()
    }

    override fun onLoadCanceled(i: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val eventParameters: Pair<Int, MediaPeriodId?>? = getEventParameters(i, mediaPeriodId)
        if (eventParameters != null) {
            ((secondary as MediaSourceList).eventHandler as SystemHandlerWrapper).post(LoadEventTask(this, eventParameters, loadEventInfo, mediaLoadData, 2))
        }
    }

    /**
     * For kind 20, the first call forces the lazy value built in the constructor; every other kind
     * uses Object's default.
     */
    override fun toString(): String {
        return when (kind) {
            20 -> (secondary as LazyValue).value as String
            else -> super.toString()
        }
    }

    /**
     * Uses the same identity guard as `p`, so failures of superseded loads are not reported.
     */
    override fun u(nativeErrorDomain: Exception) {
        if ((secondary as SourceGenerator).loadData != null && (secondary as SourceGenerator).loadData === primary) {
            (secondary as SourceGenerator).cb.onDataFetcherFailed((secondary as SourceGenerator).originalKey, nativeErrorDomain, (primary as LoadData).fetcher, (primary as LoadData).fetcher.c())
        }
    }

    /**
     * For kind 7, the incoming error is not forwarded. The banner's creative type picks a timeout
     * error through the switch map: indexes 1 to 3 send the VAST, MRAID or static timeout error,
     * and a null type (-1) and indexes 4 to 7 only log. Any other index throws. Other kinds pass
     * the error unchanged to the listener in `secondary`.
     */
    override fun v(error: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        when (kind) {
            7 -> {
                val aggregatedBanner = secondary as h0_2
                val creativeType = aggregatedBanner.creativeType
                val index = if (creativeType == null) -1 else Z_2.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$m`[creativeType.ordinal]
                val listener = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2
                when (index) {
                    -1 -> {
                        val molocoLogger = MolocoLogger
                        // A fresh Throwable attaches the current stack trace to the log entry.
                        val throwable = Throwable()
                        molocoLogger.error(aggregatedBanner.q, "creativeType is null", throwable)
                    }

                    1 -> listener.v(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    2 -> listener.v(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    3 -> listener.v(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    4, 5, 6 -> {
                        MolocoLogger.error(aggregatedBanner.q, "Template creative types should not be used with AggregatedBanner. Use TemplateBannerView instead.")
                    }

                    7 -> {
                        MolocoLogger.error(aggregatedBanner.q, "Unknown creative type for timeout error")
                    }

                    else -> throw UnmatchedBranchException()
                }
            }

            else -> (secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2).v(error)
        }
    }

    override fun onLoadError(i: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, exception: IOException, wasCanceled: Boolean) {
        val eventParameters: Pair<Int, MediaPeriodId?>? = getEventParameters(i, mediaPeriodId)
        if (eventParameters != null) {
            ((secondary as MediaSourceList).eventHandler as SystemHandlerWrapper).post(LoadErrorEventTask(this, eventParameters, loadEventInfo, mediaLoadData, exception, wasCanceled, 2))
        }
    }

    /**
     * Applies the insets to the pager itself. If they are not consumed, each child receives the
     * same original insets, and the result keeps, per side, the smallest value any child returned.
     * Example: pager top 80, one child returns top 80 and another returns 0, so the pager reports
     * top 0.
     */
    override fun onApplyWindowInsets(view: View, initialWindowInsets: InsetsCompat): InsetsCompat {
        val applyDefaultWindowInsets = ViewInsets.onApplyWindowInsets(view, initialWindowInsets)
        if (applyDefaultWindowInsets.impl.isConsumed()) {
            return applyDefaultWindowInsets
        } else {
            (primary as Rect).left = applyDefaultWindowInsets.getSystemWindowInsetLeft()
            (primary as Rect).top = applyDefaultWindowInsets.getSystemWindowInsetTop()
            (primary as Rect).right = applyDefaultWindowInsets.getSystemWindowInsetRight()
            (primary as Rect).bottom = applyDefaultWindowInsets.getSystemWindowInsetBottom()
            val viewPager: ViewPager = secondary as ViewPager
            val i: Int = viewPager.childCount
            for (indexChild in 0 until i) {
                // Each child gets the pager's insets, not insets already reduced by earlier
                // children.
                val childInsets = ViewInsets.dispatchApplyWindowInsets(viewPager.getChildAt(indexChild), applyDefaultWindowInsets)
                (primary as Rect).left = Math.min(childInsets.getSystemWindowInsetLeft(), (primary as Rect).left)
                (primary as Rect).top = Math.min(childInsets.getSystemWindowInsetTop(), (primary as Rect).top)
                (primary as Rect).right = Math.min(childInsets.getSystemWindowInsetRight(), (primary as Rect).right)
                (primary as Rect).bottom = Math.min(childInsets.getSystemWindowInsetBottom(), (primary as Rect).bottom)
            }
            return applyDefaultWindowInsets.replaceSystemWindowInsets((primary as Rect).left, (primary as Rect).top, (primary as Rect).right, (primary as Rect).bottom)
        }
    }

    override fun onDownstreamFormatChanged(i: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData) {
        val eventParameters: Pair<Int, MediaPeriodId?>? = getEventParameters(i, mediaPeriodId)
        if (eventParameters != null) {
            ((secondary as MediaSourceList).eventHandler as SystemHandlerWrapper).post(MediaDataEventTask(this, eventParameters, mediaLoadData, 1))
        }
    }

    /**
     * Offsets for views claimed by `secondary` are ignored, as with `resize`.
     */
    override fun offset(top: Double, left: Double, viewId: Int) {
        if ((secondary as p_2).l(viewId) != null) {
            return
        }
        (primary as q_2).x.offset(top, left, viewId)
    }

    /**
     * Branches on kind: 4 schedules a work request, 6 only logs, 7 forwards to the `primary`
     * listener when one is present, and every other kind starts collecting template events and
     * then notifies the `secondary` listener.
     */
    override fun a() {
        when (kind) {
            4 -> {
                val collector = LinkedHashSet<Any?>()
                val s = SetUtils.toSet(collector)
                // The constraints are built with an empty set, taken from an empty LinkedHashSet.
                val constraints = androidx.work.d_2(2, false, false, false, false, -1L, -1L, s)
                val config = (primary as com.moloco.sdk.acm.n_2)
                // The URL comes from `b`; the other values are looked up in map `d`, and a missing
                // key yields a null value.
                val metadata = MapUtils.mapOfPairs(arrayOf(KeyValue("url", config.b), KeyValue("AppKey", (config.d as Map<*, *>).get("AppKey")), KeyValue("AppBundle", (config.d as Map<*, *>).get("AppBundle")), KeyValue("AppVersion", (config.d as Map<*, *>).get("AppVersion")), KeyValue("OS", (config.d as Map<*, *>).get("OS")), KeyValue("osv", (config.d as Map<*, *>).get("osv")), KeyValue("SdkVersion", (config.d as Map<*, *>).get("SdkVersion")), KeyValue("Mediator", (config.d as Map<*, *>).get("Mediator"))))

                var data: androidx.work.h_2?
                try {
                    // Each metadata entry is copied into the builder by `g.b`. Any exception
                    // during the copy or the final build is logged with the metadata, and no work
                    // is enqueued.
                    val list = ArrayList<KeyValue>(metadata.size)
                    for (entry in metadata.entries) {
                        list.add(KeyValue(entry.key, entry.value))
                    }
                    val pairs = list.toTypedArray()
                    val copy = Arrays.copyOf(pairs, pairs.size)
                    val g = androidx.work.g_2()
                    for (pair in copy) {
                        g.b(pair.first as String, pair.second)
                    }
                    data = g.a()
                } catch (e: Exception) {
                    Log.e("DBPeriodicRequest", "${e.message}. Data: $metadata")
                    data = null
                }

                if (data != null) {
                    val request = WorkRequestBuilder(DBRequestWorker::class.java)
                    val workSpec = request.workSpec as WorkSpec
                    workSpec.constraints = constraints
                    workSpec.input = data
                    val unit = TimeUnit.MILLISECONDS
                    // The option value 1 is applied before build, so it is part of the built
                    // request.
                    request.applyOption(1)
                    val build = request.build()
                    // Enqueueing uses the Context from `secondary`; without valid data, this step
                    // is skipped.
                    val workManager = WorkManagerImpl.getInstance(secondary as Context)
                    workManager.enqueue(build)
                }

                return
            }

            6 -> {
                MolocoLogger.debug("InternalAdShowListenerImpl", "onCloseOrSkipButtonShown triggered in InternalAdShowListenerImpl")
                return
            }

            7 -> {
                val listener = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2?
                listener?.a()
                return
            }

            else -> {
                MolocoLogger.info("WebviewAd", "Ad load successful, start collecting playlist item displaying events")
                val templateAd = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2
                val renderer = templateAd.d
                val mraidCommunicationHub = templateAd.c
                // The coroutine is only launched here, so the listener call below does not wait
                // for event collection to start.
                CoroutineBuilders.launchDefault(renderer.e, null, null, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.h_2(renderer, mraidCommunicationHub, null), 3)
                (secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2).a()
                return
            }
        }
    }

    /**
     * Peeks a window of the stream without moving the read position and scans it for pack headers.
     * Each header's clock value is adjusted and compared with the target. If the first adjusted
     * value already exceeds the target, the result is type -1 at the window start. If a later one
     * exceeds it, the result is type 0 at the position stored for the previous pack. A value
     * within 100000 below the target gives type 0 at the current position. If the window ends
     * first, the result is type -2 with the last value, or the no-timestamp result.
     */
    override fun searchForTimestamp(input: ExtractorInput, targetTimestamp: Long): TimestampSearchResult {
        val bufferStartOffset: Long = input.position
        // The window is capped at 20000 bytes: position 1,000,000 with length 1,010,000 reads
        // 10000 bytes.
        val bytesToSearch: Long = Math.min(20000L, input.length - bufferStartOffset)
        val packetBuffer: ParsableByteArray = secondary as ParsableByteArray
        packetBuffer.reset(bytesToSearch.toInt())
        input.peekFully(packetBuffer.data, 0, bytesToSearch.toInt(), false)
        var bytesSearched = -1
        // -9223372036854775807 is the sentinel for "no clock value found yet";
        // readScrValueFromPack returns it for an unreadable value.
        var lastScrTimeUs = -9223372036854775807L
        var startOfLastPacket = -1
        while (true) {
            if (packetBuffer.bytesLeft() >= 4) {
                val peekInt = packetBuffer.data

                if (PsPackUtil.peekIntAtPosition(packetBuffer.position, peekInt) != 442) {
                    // A mismatch advances one byte, so a header at any byte offset is found.
                    packetBuffer.skipBytes(1)
                    continue
                } else {
                    packetBuffer.skipBytes(4)
                    val readScrValue: Long = PsDurationReader.readScrValueFromPack(packetBuffer)
                    if (readScrValue != -9223372036854775807L) {
                        val adjustedScrValue: Long = (primary as TimestampAdjuster).adjustTsTimestamp(readScrValue)
                        if (adjustedScrValue > targetTimestamp) {
                            if (lastScrTimeUs == -9223372036854775807L) {
                                return TimestampSearchResult(-1, adjustedScrValue, bufferStartOffset)
                            }
                            val lastPacketOffset: Long = bufferStartOffset + startOfLastPacket
                            return TimestampSearchResult(0, -9223372036854775807L, lastPacketOffset)
                        }
                        // Target 5,000,000 and adjusted value 4,950,000: 4,950,000 + 100000
                        // exceeds the target, so the search stops here.
                        if (adjustedScrValue + 100000 > targetTimestamp) {
                            val currentOffset: Long = bufferStartOffset + packetBuffer.position
                            return TimestampSearchResult(0, -9223372036854775807L, currentOffset)
                        }
                        startOfLastPacket = packetBuffer.position
                        lastScrTimeUs = adjustedScrValue
                    }
                    val limit: Int = packetBuffer.limit
                    // Any header or body cut off by the window's end moves the position to the
                    // limit, which ends the outer scan instead of reading past the data.
                    if (packetBuffer.bytesLeft() < 10) {
                        packetBuffer.setPosition(limit)
                    } else {
                        packetBuffer.skipBytes(9)
                        // Only the low 3 bits of this byte count, so at most 7 stuffing bytes are
                        // skipped.
                        val stuffingLength: Int = packetBuffer.readUnsignedByte() and 7
                        if (packetBuffer.bytesLeft() < stuffingLength) {
                            packetBuffer.setPosition(limit)
                        } else {
                            packetBuffer.skipBytes(stuffingLength)
                            if (packetBuffer.bytesLeft() >= 4) {
                                val peekInt2 = packetBuffer.data
                                // An optional block introduced by 443 is skipped using its 16-bit
                                // length prefix.
                                if (PsPackUtil.peekIntAtPosition(packetBuffer.position, peekInt2) == 443) {
                                    packetBuffer.skipBytes(4)
                                    val readUnsignedShort = packetBuffer.readUnsignedShort()
                                    if (packetBuffer.bytesLeft() < readUnsignedShort) {
                                        packetBuffer.setPosition(limit)
                                    } else {
                                        packetBuffer.skipBytes(readUnsignedShort)
                                    }
                                }

                                while (packetBuffer.bytesLeft() >= 4) {
                                    val packetData = packetBuffer.data
                                    val peekInt3 = PsPackUtil.peekIntAtPosition(packetBuffer.position, packetData)
                                    // Skips following length-prefixed packets whose top three
                                    // bytes equal 1, except 442 and 441. The loop stops at the
                                    // next 442, so the outer loop handles that pack.
                                    if (peekInt3 != 442 && peekInt3 != 441 && peekInt3 ushr 8 == 1) {
                                        packetBuffer.skipBytes(4)
                                        if (packetBuffer.bytesLeft() < 2) {
                                            packetBuffer.setPosition(limit)
                                            break
                                        }

                                        val readUnsignedShort2 = packetBuffer.readUnsignedShort()
                                        // A length that would run past the window is clamped to
                                        // the limit, so it ends the scan rather than throwing.
                                        val nextPosition: Int = Math.min(packetBuffer.limit, packetBuffer.position + readUnsignedShort2)
                                        packetBuffer.setPosition(nextPosition)
                                    } else {
                                        break
                                    }
                                }
                            } else {
                                packetBuffer.setPosition(limit)
                            }
                        }
                    }
                }

                // Records how far the scan has reached; if the target is never passed, the final
                // result's offset is built from this value.
                bytesSearched = packetBuffer.position
                continue
            }

            return if (lastScrTimeUs != -9223372036854775807L) {
                val endOffset: Long = bufferStartOffset + bytesSearched
                TimestampSearchResult(-2, lastScrTimeUs, endOffset)
            } else {
                TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT
            }
        }
    }

    /**
     * `secondary` is tried first, and `primary` is asked only when `secondary` returns null for
     * the id.
     */
    override fun l(viewId: Int): View? {
        if ((secondary as p_2).l(viewId) != null) {
            return (secondary as p_2).l(viewId)
        } else {
            return (primary as q_2).l(viewId)
        }
    }

    /**
     * Same split as `v`: kind 7 reports to the listener in `primary`, and all other kinds report
     * to the one in `secondary`.
     */
    override fun a(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        when (kind) {
            7 -> (primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2).a(internalError)
            else -> (secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2).a(internalError)
        }
    }
}
