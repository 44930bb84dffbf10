/*
 * Adapts one untyped payload to many unrelated callback, loader, encoder and parser interfaces,
 * with an integer kind telling the instances apart. Each method casts payload to the type it
 * needs, so on a given instance only the methods matching that payload can run, and the others
 * fail at the cast. The kind also picks branches in onSuccess and createLoader, and the secondary
 * constructors derive the payload from their arguments and fix the kind. The companion builds a
 * wrapped accessibility item and posts ad analytics events.
 */
package app.wrapper

import adcore.AdError2
import adcore.TimeUtils
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import asn.AsnEncodable
import asn.AsnOutput
import audiorender.AudioEventTask
import audiorender.AudioRenderer
import channel.MethodResult
import charsets.TextCharsets
import com.bumptech.glide.load.data.k_2
import com.bumptech.glide.load.data.n_2
import com.explorestack.protobuf.StringValue
import com.explorestack.protobuf.Struct
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.j_2
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback
import cue.Cue
import cue.CueBuilder
import cueinfo.CueInfoBuilder
import encoders.DataEncoder
import encoders.EncoderOptions
import encoders.KeyDigestUpdater
import inputcontent.PlatformContentInfo
import io.bidmachine.AdListener
import io.bidmachine.AdObjectImpl
import io.bidmachine.AdView
import io.bidmachine.AdsType
import io.bidmachine.ApiRequest
import io.bidmachine.IAd
import io.bidmachine.InternalNetworkInitializationCallback
import io.bidmachine.N_2
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkInitializationCallback
import io.bidmachine.ViewAd
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.analytics.events.SDKEvent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringWriter
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.util.AbstractMap
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import jsonenc.JsonEncoderConfig
import jsonenc.JsonWriterContext
import loaders.AssetFetcherFactory
import loaders.AssetLoader
import loaders.ContentLoader
import loaders.Loader
import loaders.LoaderCache
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.UriFetcherFactory
import loading.BufferingLoader
import logging.MediaLog
import logmessages.EventLogMessage
import maps.ResultMap
import media.ByteReader
import media.Checks
import media.MediaUtil
import media.ResultConsumer
import sdkutil.HttpMethod
import sdkutil.Logger
import subtitles.CueParser
import subtitles.ParseOptions
import subtitles.TimedCues
import trackers.TrackerCallback
import tracking.TrackedView
import viewinfo.ViewabilityInfo
import visibility.ViewabilityListener
import webvtt.CueTextParser

class TaggedWrapper(
    var payload: Any?,
    val kind: Int,
) : TrackerCallback,
    AdListener<IAd>,
    NetworkInitializationCallback,
    io.flutter.plugin.editing.a_2,
    org.chromium.net.c_2,
    ViewabilityListener,
    LoaderFactory,
    AssetFetcherFactory,
    DataEncoder,
    UriFetcherFactory,
    OAuthLoginCallback,
    KeyDigestUpdater,
    BufferingLoader,
    CueParser {

    override fun priority(): Int {
        return 2
    }

    /**
     * Returns the smallest buffered position among the delegates, skipping any that report
     * Long.MIN_VALUE. For example, delegates at 5000, MIN_VALUE and 3000 yield 3000; if every
     * delegate reports MIN_VALUE, or there are none, the MAX_VALUE sentinel survives and MIN_VALUE
     * is returned.
     */
    override fun getBufferedPositionUs(): Long {
        var minBuffered = Long.MAX_VALUE
        for (delegate in payload as Array<BufferingLoader>) {
            val bufferedPositionUs = delegate.getBufferedPositionUs()
            if (bufferedPositionUs != Long.MIN_VALUE) {
                minBuffered = minOf(minBuffered, bufferedPositionUs)
            }
        }
        return if (minBuffered == Long.MAX_VALUE) Long.MIN_VALUE else minBuffered
    }

    /**
     * Finds the earliest pending load the same way getBufferedPositionUs finds the buffered
     * position, and continueLoading relies on it to pick which delegates to advance.
     */
    override fun getNextLoadPositionUs(): Long {
        var minNext = Long.MAX_VALUE
        for (delegate in payload as Array<BufferingLoader>) {
            val nextLoadPositionUs = delegate.getNextLoadPositionUs()
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                minNext = minOf(minNext, nextLoadPositionUs)
            }
        }
        return if (minNext == Long.MAX_VALUE) Long.MIN_VALUE else minNext
    }

    /**
     * Forwards positionUs to every delegate, keeping array order.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        for (delegate in payload as Array<BufferingLoader>) {
            delegate.reevaluateBuffer(positionUs)
        }
    }

    /**
     * Reports true as soon as any delegate is loading, and false for an empty array.
     */
    override fun isLoading(): Boolean {
        for (delegate in payload as Array<BufferingLoader>) {
            if (delegate.isLoading()) {
                return true
            }
        }
        return false
    }

    /**
     * Repeats passes until no delegate advances or nothing is left to load, and returns whether
     * any pass made progress.
     */
    override fun continueLoading(positionUs: Long): Boolean {
        var madeProgress = false
        while (true) {
            // Recomputed on each pass because the delegates that loaded in the last pass may now
            // report a later position.
            val nextLoadPositionUs = getNextLoadPositionUs()
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress
            }
            var progressMade = false
            for (delegate in payload as Array<BufferingLoader>) {
                val delegateNextLoadPositionUs = delegate.getNextLoadPositionUs()
                // A delegate is advanced if it holds the overall earliest pending load, or if its
                // own pending load is at or behind positionUs. For example, with positionUs 100
                // and delegates at 50, 80 and 300, the first two run in the same pass.
                if (delegateNextLoadPositionUs == nextLoadPositionUs ||
                    (delegateNextLoadPositionUs != Long.MIN_VALUE && delegateNextLoadPositionUs <= positionUs)
                ) {
                    progressMade = progressMade or delegate.continueLoading(positionUs)
                }
            }
            madeProgress = madeProgress or progressMade
            if (!progressMade) {
                return madeProgress
            }
        }
    }

    /**
     * Mixes the key bytes and then the value as eight big-endian bytes into the digest. The value
     * must be a Long.
     */
    override fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        val longValue = value as Long
        digest.update(keyBytes)
        // The payload is one shared 8-byte buffer (the kind 25 constructor), so writes are
        // serialized. Rewinding to 0 first makes each putLong fill the same eight bytes instead of
        // overflowing on the second call.
        synchronized(payload as ByteBuffer) {
            (payload as Buffer).position(0)
            digest.update((payload as ByteBuffer).putLong(longValue).array())
        }
    }

    /**
     * Ignores payload and builds the fetcher only from the given manager and path.
     */
    override fun createAssetFetcher(manager: AssetManager?, path: String?): com.bumptech.glide.load.data.e_2 {
        return k_2(
            manager,
            path,
            1
        )
    }

    /**
     * The payload must be the ContentResolver the fetcher reads the uri through.
     */
    override fun createUriFetcher(uri: Uri?): com.bumptech.glide.load.data.e_2 {
        return n_2(
            1,
            uri,
            payload as ContentResolver
        )
    }

    /**
     * Opens a new stream on the payload File on every call. A missing file raises
     * FileNotFoundException.
     */
    @Throws(FileNotFoundException::class)
    override fun getChannel(): FileChannel? {
        return FileInputStream(payload as File).getChannel()
    }

    override fun o() {

    }

    /**
     * Ad callbacks ignore the ad they receive and report the payload AdView to its external
     * listener, if one is set.
     */
    override fun onAdClicked(ad: IAd?) {
        val viewAd = ad as ViewAd?
        val adView = payload as AdView
        adView.externalListener?.onAdClicked(adView)
    }

    override fun onAdExpired(ad: IAd?) {
        val viewAd = ad as ViewAd?
        val adView = payload as AdView
        adView.externalListener?.onAdExpired(adView)
    }

    override fun onAdImpression(ad: IAd?) {
        val viewAd = ad as ViewAd?
        val adView = payload as AdView
        adView.externalListener?.onAdImpression(adView)
    }

    override fun onAdLoadFailed(ad: IAd?, error: AdError2?) {
        val viewAd = ad as ViewAd?
        val adView = payload as AdView
        adView.externalListener?.onAdLoadFailed(adView, error)
    }

    /**
     * The listener hears about the load before performShow runs.
     */
    override fun onAdLoaded(ad: IAd?) {
        val viewAd = ad as ViewAd?
        val adView = payload as AdView
        adView.externalListener?.onAdLoaded(adView)
        adView.performShow()
    }

    override fun onAdShowFailed(ad: IAd?, error: AdError2?) {
        val viewAd = ad as ViewAd?
        val adView = payload as AdView
        adView.externalListener?.onAdShowFailed(adView, error)
    }

    /**
     * Forwards to onFailure, which ignores these arguments and reports the login SDK's last error
     * instead.
     */
    override fun onError(errorCode: Int, message: String) {
        onFailure(errorCode, message)
    }

    /**
     * Clears both init flags, notifies every queued callback of the failure, then empties the set
     * so each queued callback hears the outcome only once.
     */
    override fun onFail(message: String?) {
        val networkAdapter = payload as NetworkAdapter;
        networkAdapter.isInitialized.set(false);
        networkAdapter.isInitializing.set(false);
        for (networkInitializationCallback in networkAdapter.initializeCallbackSet) {
            (networkInitializationCallback as InternalNetworkInitializationCallback).onFail(networkAdapter, message)
        }
        networkAdapter.initializeCallbackSet.clear();
    }

    /**
     * The error goes back through MethodResult.success as a map with status "error", not through
     * an error channel. The message is built from the SDK's last recorded code and description.
     */
    override fun onFailure(
        errorCode: kotlin.Int,
        message: kotlin.String,
    ) {
        val nid = NaverIdLoginSDK
        val lastErrorCode = nid.getLastErrorCode().code
        val errorDesc = nid.getLastErrorDescription()

        val resultMap: AbstractMap<Any?, Any?> = ResultMap(13, false)
        resultMap.put("status", "error")
        resultMap.put("errorMessage", "errorCode:$lastErrorCode, errorDesc:$errorDesc")
        (payload as MethodResult).success(resultMap)
    }

    /**
     * With kind 3 the payload is a NetworkAdapter, and a successful init sets isInitialized and
     * drains the callback set the same way onFail does. Any other kind replies to the payload
     * MethodResult with status "cancelledByUser" and isLogin false.
     */
    override fun onSuccess() {
        when (kind) {
            3 -> {
                val networkAdapter = payload as NetworkAdapter;
                networkAdapter.isInitialized.set(true);
                networkAdapter.isInitializing.set(false);
                for (networkInitializationCallback in networkAdapter.initializeCallbackSet) {
                    (networkInitializationCallback as InternalNetworkInitializationCallback).onSuccess(networkAdapter)
                }
                networkAdapter.initializeCallbackSet.clear();
            }

            else -> {
                val resultMap: AbstractMap<Any?, Any?> = ResultMap(14, false)
                resultMap.put("status", "cancelledByUser")
                resultMap.put("isLogin", false)
                (payload as MethodResult).success(resultMap)
            }
        }
    }

    override fun onViewabilityChanged(isVisible: Boolean) {
        (payload as AdObjectImpl).unifiedAd.e(isVisible)
    }

    /**
     * The viewability details are passed on as the description of an AdError2 with code 108.
     */
    override fun onViewabilityTracked(view: TrackedView?, viewabilityInfo: ViewabilityInfo) {
        (payload as AdObjectImpl).adProcessCallback.onVisibilityTrackerViewabilityEvent(
            view,
            AdError2(
                108,
                viewabilityInfo.details
            )
        )
    }

    /**
     * A plain visibility event reaches the same AdObjectImpl callback as onViewabilityTracked,
     * with a null error.
     */
    override fun onVisibilityEvent(view: TrackedView?) {
        (payload as AdObjectImpl).adProcessCallback.onVisibilityTrackerViewabilityEvent(view, null)
    }

    /**
     * Kind 17 builds an AssetLoader over the payload AssetManager, and every other kind a
     * ContentLoader. Both receive this wrapper, which also implements the asset and uri fetcher
     * factory interfaces.
     */
    override fun createLoader(registry: LoaderRegistry?): Loader? {
        return when (kind) {
            17 -> {
                AssetLoader(
                    0,
                    payload as AssetManager,
                    this,
                )
            }

            else -> {
                ContentLoader(
                    this
                )
            }
        }
    }

    /**
     * Copies the whole input stream into file through a 65536-byte array taken from the payload
     * with d, and returns true only if the copy and the first close both succeed.
     */
    override fun encodeStreamToFile(
        data: kotlin.Any?,
        file: File?,
        options: EncoderOptions?,
    ): kotlin.Boolean {
        val inputStream = data as InputStream
        val byteArrayPool = payload as j_2
        val buffer = byteArrayPool.d(
            65536,
            ByteArray::class.java,
        ) as ByteArray

        var success = false
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            var n: Int = -1

            while ((inputStream.read(buffer)).also { n = it } != -1) {
                os.write(buffer, 0, n)
            }

            // Closing inside the try lets a failed flush count as failure. The close in finally
            // covers the paths where an exception skipped this one.
            os.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    // Do nothing.
                }
            }

            // The array goes back through h whether the copy succeeded or not.
            byteArrayPool.h(
                buffer
            )
        }

        return success
    }

    /**
     * Reads a run of length-prefixed boxes from webvttData[offset, offset + length) and emits one
     * cue per vttc box through output.
     */
    override fun parseWebvttCues(
        webvttData: kotlin.ByteArray,
        offset: kotlin.Int,
        length: kotlin.Int,
        outputOptions: ParseOptions?,
        output: ResultConsumer<TimedCues>,
    ) {
        val subtitleParserHelper = payload as ByteReader
        // The limit is offset + length, so bytesLeft counts only this sample's bytes and not the
        // rest of the array.
        subtitleParserHelper.reset(webvttData, offset + length)
        subtitleParserHelper.setPosition(offset)
        val cues = ArrayList<Cue>()

        // Parsing is done in a loop since it parses multiple top-level boxes
        while (subtitleParserHelper.bytesLeft() > 0) {
            Checks.checkArgument(
                subtitleParserHelper.bytesLeft() >= 8,
                "Incomplete Mp4Webvtt Top Level box header found."
            )
            // The size includes its own 8-byte header, hence the subtractions of 8 below. For
            // example, a box of size 20 holds 12 bytes of children.
            val boxSize = subtitleParserHelper.readInt()
            val boxType = subtitleParserHelper.readInt()
            // 'vttc' box
            if (boxType == 1987343459) {
                var builder: CueBuilder? = null
                var cueEncodedText: CharSequence? = null
                // Child boxes are consumed until this count reaches zero.
                var remainingCueBoxBytes: Int = boxSize - 8
                while (remainingCueBoxBytes > 0) {
                    Checks.checkArgument(
                        remainingCueBoxBytes >= 8,
                        "Incomplete vtt cue box header found."
                    )
                    val cueBoxSize = subtitleParserHelper.readInt()
                    val cueBoxType = subtitleParserHelper.readInt()
                    val payloadLength: Int = cueBoxSize - 8
                    remainingCueBoxBytes -= 8
                    val sdkInt = MediaUtil.SDK_INT
                    // The payload is decoded before skipBytes moves the position past it, because
                    // the constructor reads from the current position.
                    val cueBoxPayload = kotlin.String(
                        subtitleParserHelper.data,
                        subtitleParserHelper.position,
                        payloadLength,
                        TextCharsets.DEFAULT
                    )
                    subtitleParserHelper.skipBytes(payloadLength)
                    remainingCueBoxBytes -= payloadLength
                    // 'sttg' box
                    if (cueBoxType == 1937011815) {
                        val cueInfoBuilder = CueInfoBuilder()
                        CueTextParser.parseSettings(cueBoxPayload, cueInfoBuilder)
                        builder = cueInfoBuilder.toCueBuilder()
                    // 'payl' box
                    } else if (cueBoxType == 1885436268) {
                        cueEncodedText = CueTextParser.parseText(
                            null,
                            cueBoxPayload.trim { it <= ' ' },
                            Collections.emptyList()
                        )
                    }
                }

                // A cue with no payl child still gets empty text rather than null.
                if (cueEncodedText == null) {
                    cueEncodedText = ""
                }
                if (builder != null) {
                    builder.text = cueEncodedText
                    cues.add(builder.build())
                } else {
                    val pattern = CueTextParser.PATTERN
                    val cueBoxBuilder = CueInfoBuilder()
                    cueBoxBuilder.text = cueEncodedText
                    cues.add(cueBoxBuilder.toCueBuilder().build())
                }
            } else {
                // Any other top-level box is skipped whole, using its size.
                subtitleParserHelper.skipBytes(boxSize - 8)
            }
        }

        // Every parsed cue is delivered as a single TimedCues, with both time arguments set to the
        // same constant.
        output.accept(TimedCues(cues, -9223372036854775807L, -9223372036854775807L))
    }
    /**
     * Encodes obj as JSON with the encoders and null-handling setting taken from the payload
     * config. An IOException is swallowed and whatever was written so far is returned.
     */
    fun serializeToString(obj: kotlin.Any?): kotlin.String? {
        val writer = StringWriter()
        try {
            val config = payload as JsonEncoderConfig
            val context = JsonWriterContext(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            context.encode(obj)
            // finish runs before the flush, so the flush pushes out everything written.
            context.finish()
            context.jsonWriter.flush()
        } catch (e: IOException) {
            // Do nothing.
        }
        return writer.toString()
    }

    /**
     * Each call wraps the same payload stream, so outputs from several encoders share one byte
     * sequence.
     */
    fun newEncoder(): AsnOutput {
        return AsnOutput(
            payload as ByteArrayOutputStream,
            23
        )
    }


    /**
     * Always logs the error, but posts the task with code 8 only when the renderer's dispatcher
     * has a handler; otherwise listeners are not told.
     */
    fun reportAudioSinkError(error: kotlin.Exception?) {
        MediaLog.logError(
            "MediaCodecAudioRenderer",
            "Audio sink error",
            error
        )
        val di = (payload as AudioRenderer).eventDispatcher
        val handler = di.handler as Handler?
        if (handler != null) {
            handler.post(
                AudioEventTask(
                    di,
                    error,
                    8
                )
            )
        }
    }

    /**
     * Appends the low eight bits of value to the payload stream.
     */
    @Throws(java.io.IOException::class)
    fun writeByte(value: kotlin.Int) {
        ((payload as ByteArrayOutputStream?)!!.write(value))
    }

    /**
     * Writes an ASN.1 definite length: values up to 127 take one byte, and larger values a prefix
     * byte, 0x80 OR the byte count, followed by the count bytes, most significant first. For
     * example, 300 needs two bytes, so it writes 0x82, 0x01, 0x2C, while 127 is written as just
     * 0x7F.
     */
    @Throws(java.io.IOException::class)
    fun writeLengthField(length: kotlin.Int) {
        if (length > 127) {
            var size = 1
            var `val` = length

            // Counts the bytes length needs by shifting right eight bits until nothing remains.
            while ((`val` ushr 8).also { `val` = it } != 0) {
                size += 1
            }

            writeByte((size or 0x80).toByte().toInt())

            for (i in (size - 1) * 8 downTo 0 step 8) {
                writeByte((length shr i).toByte().toInt())
            }
        } else {
            writeByte(length.toByte().toInt())
        }
    }

    /**
     * A null object raises IOException. Otherwise the object's primitive form encodes itself with
     * this wrapper as the destination.
     */
    @Throws(java.io.IOException::class)
    fun encodeObject(obj: AsnEncodable?) {
        if (obj == null) {
            throw IOException("null object detected")
        } else {
            (obj.toAsnPrimitive()).encode(this)
        }
    }

    /**
     * The protobuf default instance is stored as null, so code that null-checks the configuration,
     * like sendAdEvent, treats it the same as none.
     */
    constructor(configuration: AdExtension.EventConfiguration?) : this(
        if (configuration === AdExtension.EventConfiguration.getDefaultInstance()) null else configuration,
        8
    )

    /**
     * Chooses the payload from the kind: 25 gives the 8-byte buffer updateDigest needs, 28 the
     * ByteReader parseWebvttCues reads from, 24 null, 18 a LoaderCache, and any other kind an
     * empty ArrayDeque.
     */
    constructor(kind: Int) : this(
        when (kind) {
            18 -> LoaderCache(500L)
            24 -> null
            25 -> ByteBuffer.allocate(8)
            28 -> ByteReader()
            else -> ArrayDeque<Any>()
        },
        kind
    )

    /**
     * On API 25 and above the content is wrapped in PlatformContentInfo, and below that in g_2.
     * Either way the kind is 21.
     */
    constructor(uri: Uri?, description: ClipDescription?, linkUri: Uri?) : this(
        if (Build.VERSION.SDK_INT >= 25) {
            PlatformContentInfo(uri, description, linkUri)
        } else {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.g_2(
                uri,
                description,
                linkUri,
                14
            )
        },
        21
    )

    companion object {
        // Wraps a platform CollectionItemInfo with kind 16. Its heading flag is always false.
        @JvmStatic
        fun obtainCollectionItemInfo(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            selected: Boolean
        ): TaggedWrapper {
            return TaggedWrapper(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    rowSpan,
                    columnIndex,
                    columnSpan,
                    false,
                    selected
                ),
                16
            )
        }

        // Posts an SDK event only when a configuration is given, lists this action and has a
        // non-empty URL. It returns true once the request is issued and false otherwise, including
        // when anything throws, which is logged rather than rethrown.
        @JvmStatic
        fun  sendAdEvent(configuration: AdExtension.EventConfiguration?, action: Int, billable: Boolean, startTimeMs: Long, finishTimeMs: Long, adType: AdsType?, network: String?, price: Double?, customParams: Struct?, error: AdError2?): Boolean {
            try {
                if (configuration != null && configuration.getActionsList().contains(action)) {
                    val eventUrl: String? = configuration.getUrl()
                    if (eventUrl.isNullOrEmpty()) {
                        return false
                    }
                    // The debug message differs depending on whether an error accompanies the
                    // event.
                    if (error == null) {
                        Logger.debug(
                            EventLogMessage(
                                action,
                                7
                            )
                        )
                    } else {
                        Logger.debug(
                            N_2(
                                action,
                                error,
                                1
                            )
                        )
                    }
                    val builder: io.bidmachine.protobuf.analytics.events.SDKEvent.Builder =
                        io.bidmachine.protobuf.analytics.events.SDKEvent.newBuilder().setAction(
                        action
                    ).setBillable(
                        billable
                    ).setContext(
                        configuration.getContext()
                    ).setStartTime(
                        TimeUtils.toTimestamp(startTimeMs)
                    )
                        .setFinishTime(
                            TimeUtils.toTimestamp(finishTimeMs)
                        )
                    // Optional fields are set only when present, and an empty network string
                    // counts as absent.
                    if (adType != null) {
                        builder.setAdType(
                            StringValue.newBuilder().setValue(adType.name).build()
                        )
                    }
                    if (!network.isNullOrEmpty()) {
                        builder.setNetwork(
                            StringValue.newBuilder().setValue(network).build()
                        )
                    }
                    if (price != null) {
                        builder.setPrice(price)
                    }
                    if (customParams != null) {
                        builder.setCustomParams(customParams)
                    }
                    // The error data is nested, with the cause added as its reason only if the
                    // error carries one.
                    if (error != null) {
                        val errorBuilder: io.bidmachine.protobuf.sdk.Error.Builder =
                            io.bidmachine.protobuf.sdk.Error.newBuilder()
                        val b: io.bidmachine.protobuf.sdk.Error.Builder =
                            errorBuilder.setError(
                            io.bidmachine.protobuf.sdk.Error.Data.newBuilder().setCode(error.code).setDescription(
                                error.description
                            ).build()
                        )
                        val reason = error.reason
                        if (reason != null) {
                            b.setReason(
                                io.bidmachine.protobuf.sdk.Error.Data.newBuilder().setCode(reason.code)
                                    .setDescription(reason.description).build()
                            )
                        }
                        builder.setError(b)
                    }
                    // Sent as a POST whose body is the built SDKEvent, via ApiEventDataBinder.
                    ApiRequest.Builder<Any?, Any?>()
                        .url(eventUrl)
                        .setMethod(HttpMethod.Post)
                        .setDataBinder(ApiRequest.ApiEventDataBinder())
                        .setRequestData(builder.build())
                        .request()
                    return true
                }
            } catch (e: Throwable) {
                Logger.error(e)
            }
            return false
        }
    }
}
