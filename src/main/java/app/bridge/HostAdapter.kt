/*
 * Adapts one object to many callback and factory interfaces. Each instance wraps a single target
 * chosen by its constructor, and most interface methods cast that target to the one type they need
 * and forward the call. The integer kind picks the behavior where one interface serves several
 * roles: in onSuccess, in buildLoader and in the Int-only constructor. Some methods keep state
 * across calls through the target. produce remembers pressed pointers between batches, the editing
 * methods share flags and bounds on the text plugin, and the two init callbacks share a backoff
 * value. Calling a method on an adapter whose target has another type fails with a
 * ClassCastException.
 */
package app.bridge

import android.content.ClipData
import android.content.ContentResolver
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.ContentInfo
import android.view.View
import androidx.compose.runtime.b0_2
import billing.BillingMessageCodec
import billing.BillingTranslator
import billing.PurchasesReply
import billing.PurchasesResultMessage
import callbacks.HandlerCallback
import channels.EditingState
import channels.InputConfiguration
import channels.ResultSink
import charsets.CharsetConstants
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback
import completion.CompletionAction
import crash.ErrorReporter
import creative.BrokenCreativeInfo
import creative.IntentData
import delivery.ResponseDeliveryTask
import errors.SdkError
import events.PointerInputBatch
import executors.HandlerExecutor
import files.FileHelper
import format.FormatBuilder
import format.MediaFormat
import identity.IdentityInfo
import immutable.FrozenList
import input.PositionMapper
import io.bidmachine.AdRequest
import io.bidmachine.AdResponse
import io.bidmachine.AdsFormat
import io.bidmachine.H0_2
import io.bidmachine.NetworkConfig
import io.bidmachine.NetworkConfigParams
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.q0_2
import io.bidmachine.s0_2
import java.io.File
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.AbstractMap
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.Executor
import keyboard.KeyboardControllerLegacy
import listeners.CreativeListener
import loaders.HolderDataLoader
import loading.CachedDataLoader
import loading.DataLoader
import loading.DataLoaderFactory
import loading.FetcherFactory
import loading.LoaderCache
import loading.LoaderRegistry
import loading.UriModelLoader
import logging.RetryDelayMessage
import maps.ResultMap
import media.ByteReader
import media.FlagCollector
import messaging.MessageSender
import modules.ServiceDependencies
import network.NetworkRequest
import network.NetworkResponse
import network.ResponseDispatcher
import plugins.PluginHolder
import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerState
import providers.InstanceProvider
import sdkcore.RequestCallback
import sdkcore.SdkLogger
import sdkcore.SdkThreads
import services.IdentityService
import sparse.LongKeyMap
import support.DataBundle
import targets.InputTarget
import tasks.SessionTask
import tasks.TaskRunner
import tasks.TaskUtils
import threading.MainThreadRunner
import v4.MessageChannel
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoHolder
import viewcompat.KeyboardControllerApi30

class HostAdapter : CreativeListener, ResponseDispatcher, H0_2, OnSuccessListener<Any?>, RequestCallback,
    NetworkConfigParams, PurchasesUpdatedListener, InstanceProvider, org.chromium.net.c_2, ContentInfoBuilder,
    DataLoaderFactory, FetcherFactory, OAuthLoginCallback {

    /**
     * Fixed at construction. onSuccess tests it for 9, buildLoader tests it for 24 and 25, and the
     * Int-only constructor uses it to choose which target to build.
     */
    @JvmField
    val kind: Int

    /**
     * The wrapped object. Its runtime type must match the cast in whichever method is called, so
     * the caller must pair the constructor with the interface it uses. It is public and mutable,
     * so it can be replaced after construction.
     */
    @JvmField
    var target: Any? = null

    /**
     * The flag is not stored, and target stays null. Only methods that never read target can be
     * used until it is assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * General form for targets built elsewhere, such as a NetworkConfig, ContentResolver,
     * AdRequest or CreativeController, paired with whatever kind the caller passes.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Uses kind 1 and wraps the handler in a HandlerExecutor, which postResponse later casts to
     * Executor to run delivery tasks.
     */
    constructor(handler: Handler) {
        this.kind = 1
        this.target = HandlerExecutor(handler, 1)
    }

    /**
     * Uses kind 20. The controller depends on the SDK level: level 30 and above gets the Api30
     * controller, with its view field set after construction; lower levels get the legacy
     * controller.
     */
    constructor(view: View) {
        kind = 20
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = KeyboardControllerApi30(view)
            controller.view = view
            target = controller
        } else {
            target = KeyboardControllerLegacy(view)
        }
    }

    /**
     * Uses kind 19. The target comes from w_2.i(clip, flags), and build, setExtras, setFlags and
     * setLinkUri all require it to be a ContentInfo.Builder.
     */
    constructor(clip: ClipData, flags: Int) {
        kind = 19
        target = io.flutter.plugin.platform.w_2.i(clip, flags)
    }

    /**
     * Builds its own target from kind. Kind 24 feeds buildLoader's CachedDataLoader branch, and
     * kind 26 feeds its PluginHolder branch. Every unlisted kind, including 6, gets
     * FlagCollector(1).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                target = Any()
                Handler(Looper.getMainLooper(), HandlerCallback(this, 1))
            }
            14 -> target = FlagCollector(2)
            22 -> target = LongKeyMap(null)
            24 -> target = LoaderCache(7)
            26 -> target = PluginHolder(18)
            else -> target = FlagCollector(1)
        }
    }

    /**
     * Close and dismiss are handled the same way: both log the same event name and post
     * ControllerTask(controller, 1) to the main thread, so the controller cannot tell them apart.
     */
    override fun onPlaceholderClosed() {
        val controller = target as CreativeController
        com.bumptech.glide.c_2.S(controller.logTag, "notifyPlaceholderClosed", false)
        MainThreadRunner.post(ControllerTask(controller, 1))
    }

    override fun onCreativeStarted() = Unit

    /**
     * Returns a holder around the ContentInfo built from the target, which must be a
     * ContentInfo.Builder.
     */
    override fun build(): ContentInfoHolder {
        return ContentInfoHolder(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.d_2(
                (target as ContentInfo.Builder).build()
            )
        )
    }

    override fun onCreativeClicked() = Unit

    override fun onPlaceholderDismissed() {
        val controller = target as CreativeController
        com.bumptech.glide.c_2.S(controller.logTag, "notifyPlaceholderClosed", false)
        MainThreadRunner.post(ControllerTask(controller, 1))
    }

    /**
     * Queues a SessionTask through TaskRunner first, then cancels the session's primary and
     * secondary tasks in place.
     */
    override fun onCreativeDestroyed() {
        val session = (target as CreativeController).session
        TaskRunner.post(SessionTask(session, 1))
        TaskUtils.cancel(session.primaryTask)
        TaskUtils.cancel(session.secondaryTask)
    }

    override fun onCreativeResumed() {
        (target as CreativeController).session.activate()
    }

    override fun onCreativeFinished() = Unit

    /**
     * The descriptor must refer to a real file.
     */
    @Throws(IOException::class)
    override fun getChannel(): FileChannel {
        val descriptor = target as ParcelFileDescriptor
        // ParcelFileDescriptor reports a stat size of -1 when the descriptor is not a regular
        // file. The descriptor is closed before throwing because no stream owns it yet. On
        // success, the returned channel belongs to an AutoCloseInputStream that owns the
        // descriptor.
        if (descriptor.statSize == -1L) {
            descriptor.close()
            throw IllegalArgumentException("Not a file: $descriptor")
        }
        return ParcelFileDescriptor.AutoCloseInputStream(descriptor).channel
    }

    override fun getFromNetworkParams(key: String?): String? {
        return (target as NetworkConfig).networkParams[key] as String?
    }

    /**
     * Failure path of the init request. When manager.f is empty, the value in manager.h is
     * advanced and the listener in manager.g is notified; otherwise the delay stays 0 and neither
     * happens. In both cases manager.d is posted again after the delay, and the InitLoading event
     * is finished with the error.
     */
    override fun h(error: Any?) {
        val sdkError = error as SdkError
        val callback = target as q0_2
        val manager = callback.b
        val empty = manager.f.isEmpty()
        var delay = 0L
        if (empty) {
            // Back off the retry delay, doubling it up to the maximum
            val current = manager.h
            // The value starts at s0_2.j when it is not positive, as it is after onSuccess resets
            // it to 0. After that it doubles on each failure, capped at s0_2.k. For example, with
            // a start of 1000 and a cap of 5000, the sequence is 1000, 2000, 4000, 5000, 5000.
            if (current <= 0L) {
                manager.h = s0_2.j
            } else {
                manager.h = current * 2L
                val max = s0_2.k
                if (manager.h >= max) {
                    manager.h = max
                }
            }
            delay = manager.h
            SdkLogger.log(RetryDelayMessage(delay))
            val listener = manager.g
            listener?.h(sdkError)
        }
        SdkThreads.handler.postDelayed(manager.d, delay)
        manager.c.eventFinish(TrackEventType.InitLoading, null, null, sdkError)
    }

    /**
     * Kind 24 wraps the LoaderCache built by the kind constructor. Kind 25 hands this adapter to
     * UriModelLoader, and buildFetcher then needs a ContentResolver target. Every other kind
     * requires a PluginHolder target.
     */
    override fun buildLoader(registry: LoaderRegistry): DataLoader {
        return when (kind) {
            24 -> CachedDataLoader(target as LoaderCache, 1)
            25 -> UriModelLoader(this)
            else -> HolderDataLoader(target as PluginHolder)
        }
    }

    /**
     * Both request outcomes are forwarded to the AdRequest target unchanged.
     */
    override fun onRequestFailed(error: SdkError) {
        (target as AdRequest).processApiRequestFail(error)
    }

    override fun onRequestSucceeded(adResponse: AdResponse) {
        (target as AdRequest).processApiRequestSuccess(adResponse)
    }

    /**
     * Walks tag-length-body descriptors in esInfo.d. If no descriptor has tag 134, the FrozenList
     * target is returned as the default.
     */
    fun getClosedCaptionFormats(esInfo: androidx.browser.customtabs.b_2): List<*> {
        val reader = ByteReader(esInfo.d as ByteArray)
        var formats: List<*> = target as FrozenList<*>
        while (reader.bytesLeft() > 0) {
            val descriptorTag = reader.readUnsignedByte()
            val descriptorLength = reader.readUnsignedByte()
            // The body's end is computed before any of it is read, so unknown tags and unread
            // trailing bytes are skipped by the jump at the bottom of the loop.
            val nextDescriptorPosition = reader.position + descriptorLength
            // Caption service descriptor
            if (descriptorTag == 134) {
                // A matching descriptor replaces the default list, and a later matching descriptor
                // replaces an earlier one, so the last match wins.
                val list = ArrayList<Any?>()
                formats = list
                // Only the low 5 bits count, so a descriptor lists 0 to 31 services.
                val numberOfServices = reader.readUnsignedByte() and 0x1f
                for (i in 0 until numberOfServices) {
                    val language = reader.readString(3, CharsetConstants.UTF_8)
                    val captionTypeByte = reader.readUnsignedByte()
                    // Worked example: a type byte of 0x85 has bit 7 set, so the service is digital
                    // with channel 0x85 and 0x3f = 5. A byte of 0x05 gives CEA-608 with channel
                    // fixed at 1.
                    val isDigital = (captionTypeByte and 0x80) != 0
                    val accessibilityChannel: Int
                    val mimeType: String
                    if (isDigital) {
                        accessibilityChannel = captionTypeByte and 0x3f
                        mimeType = "application/cea-708"
                    } else {
                        mimeType = "application/cea-608"
                        accessibilityChannel = 1
                    }
                    val flags = reader.readUnsignedByte().toByte()
                    // One byte after the flags is skipped unread, so each service takes 3 + 1 + 1
                    // + 1 = 6 bytes.
                    reader.skipBytes(1)
                    val initializationData = if (isDigital) {
                        // Digital services carry a one-byte initialization entry: 1 when flag bit
                        // 0x40 is set, otherwise 0. Analog services carry none.
                        Collections.singletonList(if ((flags.toInt() and 0x40) != 0) byteArrayOf(1) else byteArrayOf(0))
                    } else {
                        null
                    }
                    val builder = FormatBuilder()
                    builder.sampleMimeType = mimeType
                    builder.language = language
                    builder.accessibilityChannel = accessibilityChannel
                    builder.initializationData = initializationData
                    list.add(MediaFormat(builder))
                }
            }
            reader.setPosition(nextDescriptorPosition)
        }
        return formats
    }

    /**
     * Builds a new IdentityService on each call from the two components of the dependency holder.
     */
    override fun provide(): Any {
        val dependencies = target as ServiceDependencies
        return IdentityService(dependencies.identityInfo as IdentityInfo, dependencies.fyberComponent as com.fyber.a_2)
    }

    /**
     * Returns null unless at least one name yields a usable entry. Null raw entries, and entries
     * for which prepareTypedMediationConfig returns null, are dropped. For example, names a and b,
     * where a maps to [m1, null] and b has nothing, give {a: [prepared m1]}.
     */
    fun collectMediationConfigs(names: List<String>): HashMap<String, List<Map<String, String>>>? {
        var map: HashMap<String, List<Map<String, String>>>? = null
        for (name in names) {
            val config = target as NetworkConfig
            @Suppress("UNCHECKED_CAST")
            val configs = config.typedMediationConfigs[name] as List<Map<String, String>?>?
            var prepared: MutableList<Map<String, String>>? = null
            if (configs != null) {
                for (i in configs.indices) {
                    val raw = configs[i]
                    val typed = if (raw != null) config.prepareTypedMediationConfig(raw) else null
                    if (typed != null) {
                        if (prepared == null) {
                            prepared = ArrayList()
                        }
                        prepared.add(typed)
                    }
                }
            }
            // Names whose entries all drop out get no key at all, rather than an empty list.
            if (prepared != null) {
                if (map == null) {
                    map = HashMap()
                }
                map[name] = prepared
            }
        }
        return map
    }

    /**
     * Marks and tags the request on the calling thread, then runs a ResponseDeliveryTask on the
     * Executor target, which is the HandlerExecutor from the Handler constructor.
     */
    fun postResponse(request: NetworkRequest, response: NetworkResponse, action: CompletionAction?) {
        request.markDelivered()
        request.addMarker("post-response")
        val task = ResponseDeliveryTask(request, response, action, false, 6)
        (target as Executor).execute(task)
    }

    /**
     * With no names, returns null without reading the config.
     */
    override fun obtainNetworkMediationConfigs(vararg names: String): Map<String, List<Map<String, String>>>? {
        if (names.isNotEmpty()) {
            return collectMediationConfigs(Arrays.asList(*names))
        }
        return null
    }

    /**
     * Returns a copy, so callers can change the result without touching the config's map.
     */
    override fun obtainNetworkParams(): Map<String, String>? {
        return HashMap((target as NetworkConfig).networkParams)
    }

    /**
     * Routed to onFailure, which ignores both arguments.
     */
    override fun onError(errorCode: Int, message: String) {
        onFailure(errorCode, message)
    }

    /**
     * The reported text comes from the login SDK's last recorded error code and description, not
     * from httpStatus or message. The failure reaches the ResultSink through success, as a map
     * whose status is "error".
     */
    override fun onFailure(httpStatus: Int, message: String) {
        val sdk = NaverIdLoginSDK
        val code = sdk.getLastErrorCode().code
        val lastErrorDescription = sdk.getLastErrorDescription()
        val map: AbstractMap<String, Any?> = ResultMap(16, false)
        map["status"] = "error"
        map["errorMessage"] = b0_2.m("errorCode:", code, ", errorDesc:", lastErrorDescription)
        (target as ResultSink).success(map)
    }

    /**
     * Translates the billing result and purchases, then sends them as a single
     * PurchasesResultMessage over a message channel built on the PluginHolder's messenger.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val resultMessage = BillingTranslator.fromBillingResult(result)
        val purchaseMessages = BillingTranslator.fromPurchaseList(purchases)
        val update = PurchasesResultMessage()
        update.billingResult = resultMessage
        // A null purchase translation throws here, before anything is sent.
        if (purchaseMessages == null) {
            throw IllegalStateException("Nonnull field \"purchases\" is null.")
        }
        update.purchases = purchaseMessages
        val reply = com.moloco.sdk.internal.scheduling.a_2(27)
        val holder = target as PluginHolder
        val codec = BillingMessageCodec.INSTANCE
        val messenger = holder.messenger as MessageSender
        val channel = MessageChannel(
            messenger,
            "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated", codec, null, 8
        )
        // The channel takes one argument list containing only the update, wrapped in a mutable
        // ArrayList.
        val args = Collections.singletonList(update)
        channel.send(
            ArrayList(args),
            PurchasesReply(
                1, reply,
                "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"
            )
        )
    }

    /**
     * Kind 9 handles the app set ID lookup. Every other kind handles a successful init response,
     * and that branch undoes the state left by h.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            9 -> {
                val info = result as AppSetIdInfo
                // The ID is stored only when scope is 2; any other scope leaves appSetId
                // unchanged.
                if (info.scope == 2) {
                    (target as IdentityInfo).appSetId = info.id
                }
            }
            else -> {
                val response = result as InitResponse
                val callback = target as q0_2
                val manager = callback.b
                // Resets the backoff so the next failure in h starts again from s0_2.j, and
                // cancels the pending retry post of manager.d.
                manager.h = 0L
                SdkThreads.handler.removeCallbacks(manager.d)
                val listener = manager.g
                listener?.onSuccess(response)
                manager.c.eventFinish(TrackEventType.InitLoading, null, null, null)
                val store = manager.i
                // Creates the startup directory if needed and empties it. Any error is reported
                // rather than thrown, so the success path has already completed.
                try {
                    val file = File(store.context.filesDir, "bm/quality/startup")
                    file.mkdirs()
                    FileHelper.cleanDirectory(file)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
            }
        }
    }

    /**
     * Pairs each pointer in the batch with its state from the previous batch, keyed by pointer ID,
     * in the LongKeyMap target.
     */
    fun produce(event: PointerInputBatch, mapper: PositionMapper): DataBundle {
        val pointers = event.pointers as ArrayList<*>
        val changes = LongKeyMap(pointers.size)
        val count = pointers.size
        for (i in 0 until count) {
            val data = pointers[i] as PointerEventData
            val pointerId = data.id
            val previousData = target as LongKeyMap
            val previous = previousData.get(pointerId) as PointerState?
            val previousTime: Long
            val previousDown: Boolean
            val previousPosition: Long
            // A pointer seen for the first time uses its own time and position as the previous
            // values, with previousDown false.
            if (previous == null) {
                previousTime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                // The stored position is in screen coordinates, so it is mapped to local
                // coordinates to match data.position.
                previousPosition = mapper.screenToLocal(previous.positionOnScreen)
                previousTime = previous.uptime
                previousDown = previous.down
            }
            val id = data.id
            changes.put(
                id,
                PointerChange(
                    id, data.uptime, data.position, data.down, data.pressure, previousTime, previousPosition,
                    previousDown, data.type, data.historical, data.scrollDelta, data.originalEventPosition
                )
            )
            // Only pressed pointers are remembered. A release removes the entry, so a pointer that
            // comes back down later is treated as new. For example, pointer 3 pressed at time 100
            // reports previousTime 100 and previousDown true in the next batch.
            val down = data.down
            if (down) {
                previousData.put(data.id, PointerState(data.uptime, data.positionOnScreen, down))
            } else {
                previousData.remove(data.id)
            }
        }
        return DataBundle(changes, event)
    }

    /**
     * Rebinds the text plugin to a new client. plugin.d() runs before any field is replaced.
     */
    fun setClient(clientId: Int, configuration: InputConfiguration) {
        val plugin = target as io.flutter.plugin.editing.i_2
        plugin.d()
        plugin.f = configuration
        plugin.e = InputTarget(2, clientId, 7)
        // The old plugin.h receives e(plugin) before it is replaced. The new one receives
        // a(plugin) only after every other field is set.
        plugin.h.e(plugin)
        val autofill = configuration.autofill
        plugin.h = io.flutter.plugin.editing.f_2(
            if (autofill != null) autofill.editState as EditingState else null, plugin.a
        )
        plugin.e(configuration)
        // Setting plugin.i makes the next setEditingState call restartInput once.
        plugin.i = true
        if (plugin.e.type == 3) {
            plugin.p = false
        }
        // Clears the rectangle that setEditableSizeAndTransform fills in.
        plugin.m = null
        plugin.h.a(plugin)
    }

    /**
     * transform is read as a 16-value 4x4 matrix. Indexes 12 and 13, divided by index 15, give the
     * origin's projected x and y, which seed both the minimum and maximum of each axis.
     */
    fun setEditableSizeAndTransform(width: Double, height: Double, transform: DoubleArray) {
        val plugin = target as io.flutter.plugin.editing.i_2
        val minMax = DoubleArray(4)
        // The matrix counts as affine only when indexes 3 and 7 are 0 and index 15 is 1.
        val isAffine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0
        val scale = transform[15]
        minMax[1] = transform[12] / scale
        minMax[0] = minMax[1]
        minMax[3] = transform[13] / scale
        minMax[2] = minMax[3]
        val bounds = DataBundle(isAffine, transform, minMax)
        // The other three corners of the width-by-height box are passed to inspect with the same
        // minMax array. Slots 0 and 1 are then read as the x range, and slots 2 and 3 as the y
        // range.
        bounds.inspect(width, 0.0)
        bounds.inspect(width, height)
        bounds.inspect(0.0, height)
        // Converts to pixels by density, truncating left and top and rounding right and bottom up.
        // For example, x from 10.2 to 50.4 at density 2 gives left 20 and right 101.
        val density = plugin.a.context.resources.displayMetrics.density.toDouble()
        plugin.m = Rect(
            (minMax[0] * density).toInt(), (minMax[2] * density).toInt(),
            Math.ceil(minMax[1] * density).toInt(), Math.ceil(minMax[3] * density).toInt()
        )
    }

    override fun removeFromNetworkParams(key: String?): String? {
        return (target as NetworkConfig).networkParams.remove(key) as String?
    }

    /**
     * Decides whether the keyboard must restart for the new state. A pending restart from
     * setClient is kept; otherwise a restart is flagged only when the composing text changed.
     */
    fun setEditingState(state: EditingState) {
        val plugin = target as io.flutter.plugin.editing.i_2
        val view = plugin.a
        if (!plugin.i) {
            val lastState = plugin.o
            if (lastState != null) {
                val composingStart = lastState.composingStart
                // Comparison happens only when the previous state had a non-empty composing
                // region.
                if (composingStart >= 0) {
                    val composingEnd = lastState.composingEnd
                    if (composingEnd > composingStart) {
                        val length = composingEnd - composingStart
                        val newEnd = state.composingEnd
                        val newStart = state.composingStart
                        // Restart input unless the composing text is unchanged
                        var changed = true
                        // Regions match only when they have the same length and the same
                        // characters. For example, "hel" at 0..3 in "hello" and at 1..4 in "xhel"
                        // match, so no restart happens even though the region moved.
                        if (length == newEnd - newStart) {
                            var index = 0
                            while (true) {
                                if (index >= length) {
                                    changed = false
                                    break
                                }
                                if (lastState.text[index + composingStart] != state.text[index + newStart]) {
                                    break
                                }
                                index++
                            }
                        }
                        plugin.i = changed
                    }
                }
            }
        }
        // The new state is stored and forwarded before any restart, and the flag is cleared
        // afterwards, so each change restarts at most once.
        plugin.o = state
        plugin.h.f(state)
        if (plugin.i) {
            plugin.b.restartInput(view)
            plugin.i = false
        }
    }

    /**
     * setExtras, setFlags and setLinkUri all forward to w_2 helpers, using the target as a
     * ContentInfo.Builder.
     */
    override fun setExtras(bundle: Bundle?) {
        io.flutter.plugin.platform.w_2.v(target as ContentInfo.Builder, bundle)
    }

    override fun setFlags(flags: Int) {
        io.flutter.plugin.platform.w_2.t(target as ContentInfo.Builder, flags)
    }

    /**
     * Adds the flag to the FlagCollector target only when the condition is true. Both kind paths
     * behave the same way.
     */
    fun addIf(flag: Int, condition: Boolean) {
        when (kind) {
            6 -> {
                val builder = target as FlagCollector
                if (condition) {
                    builder.add(flag)
                }
            }
            else -> {
                val builder = target as FlagCollector
                if (condition) {
                    builder.add(flag)
                }
            }
        }
    }

    override fun onIntentData(data: IntentData) = Unit

    /**
     * Builds a fetcher for the uri using the ContentResolver target.
     */
    override fun buildFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 0)
    }

    /**
     * Converts each format to its remote name, collects the configs, then maps the keys back. Keys
     * that byRemoteName does not recognise are dropped, so the result can be an empty map rather
     * than null.
     */
    override fun obtainNetworkMediationConfigs(vararg formats: AdsFormat): EnumMap<AdsFormat, List<Map<String, String>>>? {
        if (formats.isNotEmpty()) {
            val names = ArrayList<String>()
            for (format in formats) {
                names.add(format.remoteName)
            }
            val map = collectMediationConfigs(names)
            if (map != null) {
                val result = EnumMap<AdsFormat, List<Map<String, String>>>(AdsFormat::class.java)
                for (entry in map.entries) {
                    val format = AdsFormat.byRemoteName(entry.key) ?: continue
                    result[format] = entry.value
                }
                return result
            }
        }
        return null
    }

    override fun setLinkUri(uri: Uri?) {
        io.flutter.plugin.platform.w_2.u(target as ContentInfo.Builder, uri)
    }

    /**
     * Logs the broken-creative event and posts a task carrying both the controller and the info to
     * the main thread.
     */
    override fun onBrokenCreative(info: BrokenCreativeInfo) {
        val controller = target as CreativeController
        com.bumptech.glide.c_2.S(controller.logTag, "notifyBrokenCreativeEvent", false)
        MainThreadRunner.post(com.vungle.ads.internal.load.a_2(4, controller, info))
    }

    /**
     * A successful login reports true to the ResultSink.
     */
    override fun onSuccess() {
        (target as ResultSink).success(true)
    }

    /**
     * A nullable static slot shared across the process, null until something assigns it.
     */
    companion object {
        @JvmField
        var instance: HostAdapter? = null
    }
}
