/*
 * Lets one object serve several unrelated interfaces by storing it in target together with a mode
 * number, and each interface method casts target to the type its role needs. The queueing methods
 * pass calls straight to a wrapped MediaCodec. The segment-index methods return fixed values or
 * hand back target as the only URI or range. get returns a stored spring spec, and the task
 * callbacks pass results to a stored ValueCallback. Callers must pair each constructor with the
 * methods it is meant for, because a method used in the wrong role fails on its cast.
 */
package codec

import android.media.MediaCodec
import android.os.Bundle
import androidx.work.impl.WorkDatabase
import animation.Animations
import animation.FloatAnimationSpec
import animation.FloatSpringSpec
import bindings.ViewBindings
import capabilities.Capabilities
import crypto.CryptoData
import dash.RangedUri
import dashindex.DashSegmentIndex
import fragment.Fragment
import fragment.FragmentComponent
import functions.ValueCallback
import gif.GifHeaderParser
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import java.util.ArrayDeque
import manifest.UriRange
import mediacodec.BufferEnqueuer
import mediautil.MediaUtil
import mimetypes.MimeTypes
import playback.PlaybackComponent
import presets.Preset
import presets.PresetGroup
import rendertask.TaskCallback
import rendertask.TaskError
import segments.SegmentIndex
import utilities.Util

/** Shared implementation of several small interfaces; [mode] selects which role an instance plays. */
class MultiAdapter : SegmentIndex, DashSegmentIndex, PlaybackComponent, TaskCallback, Animations, BufferEnqueuer, FragmentComponent {
    /**
     * Role selector, read by toString and by the fixed-value methods. The dedicated constructors
     * fix it at 4 or 9, and the mode-only constructor also chooses target from it.
     */
    @JvmField
    val mode: Int

    /**
     * The wrapped object, whose type depends on the constructor. It is a MediaCodec for queueing,
     * an ArrayDeque pool for recycle, a FloatSpringSpec for get, and a ValueCallback for the task
     * callbacks.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, mode: Int) {
        this.mode = mode
        this.target = target
    }

    constructor(workDatabase: WorkDatabase) {
        // Stores the database as target under the fixed mode 4.
        mode = 4
        target = workDatabase
    }

    /**
     * Builds target from the mode alone. Mode 5 makes the empty parser pool that recycle fills, 6
     * and 7 make preset objects, and any other mode falls back to a Preset whose last argument is
     * 0 rather than 1.
     */
    constructor(mode: Int) {
        this.mode = mode
        when (mode) {
            5 -> {
                // Reads Util's static state before creating the pool.
                val hexChars = Util.hexChars
                // ArrayDeque grows on demand, so starting at capacity 0 still lets recycle offer
                // any number of parsers.
                target = ArrayDeque<GifHeaderParser>(0)
            }
            6 -> target = Preset(false, 5, 1.0f, 1)
            7 -> target = PresetGroup(11)
            else -> target = Preset(false, 5, 1.0f, 0)
        }
    }

    constructor(f: Float) {
        // Mode 9: the spring spec is built from f, with 0.01f as its second argument, and get
        // later returns this same instance.
        this.mode = 9
        this.target = FloatSpringSpec(f, 0.01f)
    }

    override fun setParameters(bundle: Bundle?) {
        // Needs target to be a MediaCodec set through the (target, mode) constructor; the bundle
        // goes to the codec unchanged.
        val mediaCodec = this.target as MediaCodec
        mediaCodec.setParameters(bundle)
    }

    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        val mediaCodec = this.target as MediaCodec
        // The interface has no offset parameter, so 0 is passed and size counts from the start of
        // the buffer. The argument order also differs: flags moves after the timestamp.
        mediaCodec.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun queueSecureInputBuffer(index: Int, cryptoData: CryptoData, presentationTimeUs: Long, flags: Int) {
        // The crypto data is converted to the framework's CryptoInfo before being queued at offset
        // 0.
        val cryptoInfo = cryptoData.frameworkCryptoInfo
        val mediaCodec = this.target as MediaCodec
        mediaCodec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
    }

    /**
     * Each queue call goes straight to the codec, so nothing is held here that needs flushing,
     * waiting for, stopping or starting.
     */
    override fun flush() {
    }

    override fun waitUntilComplete() {
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    override fun getSegmentDurationUs(segmentNum: Long, periodDurationUs: Long): Long {
        // The whole period counts as one segment's duration, whatever segmentNum is.
        return periodDurationUs
    }

    override fun getDurationUs(timeUs: Long, periodDurationUs: Long): Long {
        return when (this.mode) {
            1 -> 0L
            else -> 0L
        }
    }

    override fun getStartPositionUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return when (this.mode) {
            1 -> -9223372036854775807L
            else -> -9223372036854775807L
        }
    }

    override fun adjustTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return when (this.mode) {
            1 -> 0L
            else -> 0L
        }
    }

    override fun getTimeUs(segmentNum: Long): Long {
        return when (this.mode) {
            1 -> 0L
            else -> 0L
        }
    }

    override fun getSampleOffsetUs(periodDurationUs: Long): Long {
        return when (this.mode) {
            1 -> 1L
            else -> 1L
        }
    }

    override fun getFirstTimestamp(): Long {
        return when (this.mode) {
            1 -> 0L
            else -> 0L
        }
    }

    override fun getUriForTime(segmentNum: Long): RangedUri? {
        // Returns target as the URI for every segment number. A null target gives null, and a
        // target that is not a RangedUri fails the cast.
        return this.target as RangedUri?
    }

    override fun getChunkForTime(segmentNum: Long): UriRange? {
        // Same single-object lookup as getUriForTime, typed as UriRange.
        return this.target as UriRange?
    }

    override fun isReady(): Boolean {
        return when (this.mode) {
            1 -> true
            else -> true
        }
    }

    override fun getTimeOffsetUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return when (this.mode) {
            1 -> 1L
            else -> 1L
        }
    }

    override fun get(index: Int): FloatAnimationSpec? {
        // index is ignored, so every index maps to the one spring spec made by the float
        // constructor.
        return this.target as FloatSpringSpec?
    }

    /**
     * The error is not passed on; the stored callback is always invoked with null.
     */
    override fun setCallback(error: TaskError?) {
        (this.target as ValueCallback).invoke(null)
    }

    /**
     * Clears the parser's data and header so the pooled instance no longer refers to the last
     * image, then returns it to the mode-5 pool. The method is synchronized because ArrayDeque is
     * not thread-safe.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun recycle(parser: GifHeaderParser) {
        parser.rawData = null
        parser.header = null
        (this.target as ArrayDeque<GifHeaderParser>).offer(parser)
    }

    override fun onSuccess(obj: Any?) {
        // Walks from permission to response to event tasks with safe calls, so a null at any step
        // sends null to the callback. Otherwise the tasks go through ViewBindings.toArrayList
        // first.
        val renderingTaskPermission = obj as RenderingTaskPermission?
        val response: RenderingTaskPermission.Response? = renderingTaskPermission?.response
        val eventTasksList: List<Rendering.Phase.Event.Task>? = response?.eventTasksList
        val list: ArrayList<*>? = if (eventTasksList != null) {
            ViewBindings.toArrayList(eventTasksList)
        } else {
            null
        }
        (this.target as ValueCallback).invoke(list)
    }

    /**
     * Scores image support by MIME type: the listed formats that the current SDK allows get 4 as
     * the first Capabilities argument, other image types get 1, and non-images get 0. Example:
     * image/avif on SDK 33 fails its version check, falls out of the when, and gets 1; on SDK 34
     * it gets 4.
     */
    fun getImageSupport(format: androidx.media3.common.b_2): Int {
        val str = format.m
        if (str != null && MimeTypes.isImage(str)) {
            val sdkInt = MediaUtil.sdkInt
            when (str) {
                "image/avif" -> if (sdkInt >= 34) {
                    return Capabilities.create(4, 0, 0, 0)
                }
                "image/heic", "image/heif" -> if (sdkInt >= 26) {
                    return Capabilities.create(4, 0, 0, 0)
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return Capabilities.create(4, 0, 0, 0)
            }
            return Capabilities.create(1, 0, 0, 0)
        }
        return Capabilities.create(0, 0, 0, 0)
    }

    override fun toString(): String {
        return when (this.mode) {
            // Mode 11 appends the wrapped Fragment; a null target prints as null.
            11 -> super.toString() + "{fragment=" + (this.target as Fragment?) + "}"
            else -> super.toString()
        }
    }
}
