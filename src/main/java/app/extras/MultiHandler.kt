/*
 * Gathers many unrelated single-method callbacks into one class whose only state is the immutable
 * id given at construction. Most interface methods switch on that id to pick a branch: ad-format
 * calls, window-insets padding, a transport-context database query, device and installer lookups,
 * reflective extractor loading, Bundle decoding for media types, and player listener events. The
 * methods share nothing but id and need no call order. Any id that matches no explicit case takes
 * the else branch of that method.
 */
package app.extras

import analytics.AnalyticsCollector

import base.MappingFunction

import util.Assertions
import util.Clock
import util.ListenerEvent

import extractor.Extractor
import extractor.ExtractorsFactory

import extractors.DefaultExtractor

import decoder.MediaExtractor

import errors.PlayerTimeoutException

import graphics.Insets

import insets.OnApplyWindowInsetsListener
import insets.WindowInsetsCompat

import layout.PaddingState

import messaging.ReplyResult

import methodchannel.MethodCall
import methodchannel.MethodCallHandler
import methodchannel.MethodResult

import persistence.DatabaseFunction

import platforminfo.VersionExtractor

import player.BooleanRating
import player.Bundleable
import player.BundleableCreator
import player.ClippingProperties
import player.Format
import player.FormatBuilder
import player.LiveConfiguration
import player.MediaItem
import player.MediaItemProperties
import player.MediaMetadata
import player.MediaMetadataSpec
import player.PlayerException
import player.PlayerListener
import player.Rating

import priority.PriorityMapping

import transport.TransportContext

import ui.Padding

import video.ColorInfo

import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View

import com.chartboost.sdk.impl.ng_2
import com.chartboost.sdk.impl.rg_2
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.x5_2
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.metadata.Metadata
import com.google.firebase.FirebaseCommonRegistrar
import com.fendabex.drariria.core.offerwallv2.ui.base.BaseActivity
import com.ogury.ad.interstitial.ui.InterstitialActivity

import java.lang.reflect.Constructor

/**
 * The explicit codes tested by the different methods never repeat from one method to another. So
 * an id that selects a named branch in one method reaches the else branch of every other method
 * that switches on id, while createExtractors and a ignore id altogether.
 */
class MultiHandler(@JvmField val id: Int) : MappingFunction,
    OnApplyWindowInsetsListener,
    ng_2,
    x5_2,
    DatabaseFunction,
    MethodCallHandler,
    ExtractorsFactory,
    VersionExtractor,
    ListenerEvent,
    BundleableCreator {

    /**
     * o must be a non-null Int, otherwise the cast throws. Ids 4 to 6 go to Banner, 7 to 9 to
     * Interstitial, 10 and 11 to Rewarded, and every other id, 12 included, to Rewarded.a.
     */
    override fun accept(o: Any?) {
        val intValue = o as Int
        when (this.id) {
            4 -> Banner.a(intValue)
            5 -> Banner.c(intValue)
            6 -> Banner.b(intValue)
            7 -> Interstitial.c(intValue)
            8 -> Interstitial.b(intValue)
            9 -> Interstitial.a(intValue)
            10 -> Rewarded.b(intValue)
            11 -> Rewarded.c(intValue)
            else -> Rewarded.a(intValue)
        }
    }

    override fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (this.id) {
            // Ids 2 and 14 hand the view and insets to static methods of the two activity classes
            // and return whatever those return.
            2 -> BaseActivity.A0(v, insets)
            14 -> InterstitialActivity.a(v, insets)
            else -> {
                // The fallback pads the view by the insets of mask 131 plus the stored initial
                // padding, which counts as all zero when PaddingState.initialPadding is null.
                // Start is added on the left and end on the right. Adding to the saved initial
                // values rather than to the view's current padding keeps repeated dispatches from
                // stacking: a top inset of 24 with an initial top of 8 gives 32 every time.
                val bw: Insets = insets.impl.getInsets(131)
                val initialPadding = PaddingState.initialPadding ?: Padding(0, 0, 0, 0)
                v.setPadding(
                    bw.left + initialPadding.start,
                    bw.top + initialPadding.top,
                    bw.right + initialPadding.end,
                    bw.bottom + initialPadding.bottom
                )
                insets
            }
        }
    }

    /**
     * Ignores the call's method and arguments and always replies success with the string
     * "product". result must be a ReplyResult or the cast throws.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        (result as ReplyResult).success("product")
    }

    override fun apply(t: Any?): Any? {
        // Any id other than 13 treats t as a Clock and wraps it in a new AnalyticsCollector.
        return when (this.id) {
            13 -> {
                // Id 13 expects an SQLiteDatabase. The join keeps only contexts referenced by at
                // least one event, and distinct collapses a context with several events into one
                // row, so three events on one context still yield one result.
                val cursor = (t as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOfNulls<String>(0)
                )
                val results = mutableListOf<Any?>()
                try {
                    // Columns are read by position in the select list (1 backend_name, 2 priority,
                    // 3 extras), so reordering the query breaks these indexes.
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.R(cursor.getString(1))
                        builder.d = PriorityMapping.fromValue(cursor.getInt(2))
                        // extras is stored as Base64 text and decoded with flag 0, while a null
                        // column leaves the field null instead of being decoded.
                        builder.c = cursor.getString(3)?.let { Base64.decode(it, 0) }
                        results.add(builder.w())
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading a row throws. The
                    // list, empty when no context has events, is returned only after a full pass.
                    cursor.close()
                }
                results
            }
            else -> AnalyticsCollector(t as Clock)
        }
    }

    override fun getDeviceType(context: Context): String {
        return when (this.id) {
            0 -> {
                val sdk = Build.VERSION.SDK_INT
                // Features are checked in a fixed order and the first match wins, so a device
                // declaring both television and watch reports "tv". The embedded check runs only
                // from API level 26 (O), and no match gives an empty string.
                if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
                    "tv"
                } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                    "watch"
                } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                    "auto"
                } else if (sdk >= Build.VERSION_CODES.O && context.packageManager.hasSystemFeature(
                        PackageManager.FEATURE_EMBEDDED
                    )
                ) {
                    "embedded"
                } else {
                    ""
                }
            }
            else -> {
                // Other ids look up the installer package of this app. A null name yields an empty
                // string, and otherwise the name goes through FirebaseCommonRegistrar.a and that
                // result is returned.
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
    }

    // Looks up the optional extension extractors by reflection; the FLAC one only when its native library is available.
    fun newExtractorConstructor(): Constructor<*>? {
        // constructor stays null unless the FLAC availability check passes, so ids 15 and 21
        // return null rather than throw when FLAC is reported unavailable. Comparing against
        // Boolean.TRUE also treats a null or non-Boolean result from isAvailable as unavailable.
        var constructor: Constructor<*>? = null
        return when (this.id) {
            // Ids 15 and 16 load classes under io.bidmachine and require them to extend Extractor.
            // Id 21 and every other id load the androidx classes and require MediaExtractor, and
            // asSubclass throws ClassCastException on a mismatch.
            15 -> {
                if (java.lang.Boolean.TRUE == Class.forName("io.bidmachine.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null)
                ) {
                    constructor = Class.forName("io.bidmachine.media3.decoder.flac.FlacExtractor")
                        .asSubclass(Extractor::class.java)
                        .getConstructor(Int::class.javaPrimitiveType)
                }
                constructor
            }
            // The MIDI branches have no availability check, so a missing class throws
            // ClassNotFoundException to the caller. Their constructor takes no arguments, unlike
            // the FLAC one, which takes an int.
            16 -> {
                Class.forName("io.bidmachine.media3.decoder.midi.MidiExtractor")
                    .asSubclass(Extractor::class.java)
                    .getConstructor()
            }
            21 -> {
                if (java.lang.Boolean.TRUE == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null)
                ) {
                    constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                        .asSubclass(MediaExtractor::class.java)
                        .getConstructor(Int::class.javaPrimitiveType)
                }
                constructor
            }
            else -> {
                Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                    .asSubclass(MediaExtractor::class.java)
                    .getConstructor()
            }
        }
    }

    /**
     * Id 27 decodes a Format, 28 a BooleanRating and any other id a MediaItem.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        when (this.id) {
            27 -> {
                val builder = FormatBuilder()
                // Setting the class loader before any getParcelable call lets the Bundle
                // instantiate the Metadata and DrmInitData parcelables when it unparcels them.
                bundle.setClassLoader(Assertions::class.java.classLoader)
                val string = bundle.getString(Format.KEY_ID)
                // Each absent key falls back to the matching field of Format.DEFAULT, so an empty
                // bundle gives default values apart from the fields noted below.
                val format = Format.DEFAULT
                val field = format.id
                builder.id = string ?: field
                builder.label = bundle.getString(Format.KEY_LABEL) ?: format.label
                builder.language = bundle.getString(Format.KEY_LANGUAGE) ?: format.language
                builder.selectionFlags = bundle.getInt(Format.KEY_SELECTION_FLAGS, format.selectionFlags)
                builder.roleFlags = bundle.getInt(Format.KEY_ROLE_FLAGS, format.roleFlags)
                builder.averageBitrate = bundle.getInt(Format.KEY_AVERAGE_BITRATE, format.averageBitrate)
                builder.peakBitrate = bundle.getInt(Format.KEY_PEAK_BITRATE, format.peakBitrate)
                builder.codecs = bundle.getString(Format.KEY_CODECS) ?: format.codecs
                val field1 = format.metadata
                builder.metadata = bundle.getParcelable<Metadata>(Format.KEY_METADATA) ?: field1
                builder.containerMimeType = bundle.getString(Format.KEY_CONTAINER_MIME_TYPE) ?: format.containerMimeType
                builder.sampleMimeType = bundle.getString(Format.KEY_SAMPLE_MIME_TYPE) ?: format.sampleMimeType
                builder.maxInputSize = bundle.getInt(Format.KEY_MAX_INPUT_SIZE, format.maxInputSize)
                var i2 = 0
                val list = mutableListOf<ByteArray>()
                // Initialization data entries are stored under indexed keys until one is missing.
                while (true) {
                    // The index is written in base 36 after an underscore, so index 10 reads the
                    // constant's value followed by _a. With entries 0, 1 and 2 present and 3
                    // absent, the list holds three arrays, and any entry after a gap is never
                    // read.
                    val s2 = java.lang.Integer.toString(i2, 36)
                    val byteArray = bundle.getByteArray(Format.KEY_INITIALIZATION_DATA + "_" + s2)
                    if (byteArray == null) {
                        // All remaining fields are read only once the first missing index ends the
                        // loop, and this branch is the loop's only exit, by return.
                        builder.initializationData = list
                        // drmInitData and projectionData have no fallback and stay null when
                        // absent.
                        builder.drmInitData = bundle.getParcelable<DrmInitData>(Format.KEY_DRM_INIT_DATA)
                        builder.subsampleOffsetUs = bundle.getLong(Format.KEY_SUBSAMPLE_OFFSET_US, format.subsampleOffsetUs)
                        builder.width = bundle.getInt(Format.KEY_WIDTH, format.width)
                        builder.height = bundle.getInt(Format.KEY_HEIGHT, format.height)
                        builder.frameRate = bundle.getFloat(Format.KEY_FRAME_RATE, format.frameRate)
                        builder.rotationDegrees = bundle.getInt(Format.KEY_ROTATION_DEGREES, format.rotationDegrees)
                        builder.pixelWidthHeightRatio = bundle.getFloat(Format.KEY_PIXEL_WIDTH_HEIGHT_RATIO, format.pixelWidthHeightRatio)
                        builder.projectionData = bundle.getByteArray(Format.KEY_PROJECTION_DATA)
                        builder.stereoMode = bundle.getInt(Format.KEY_STEREO_MODE, format.stereoMode)
                        val bundle2 = bundle.getBundle(Format.KEY_COLOR_INFO)
                        // Without a color-info sub-bundle, the builder's own colorInfo is left
                        // unchanged.
                        if (bundle2 != null) {
                            builder.colorInfo = ColorInfo.CREATOR.fromBundle(bundle2) as ColorInfo
                        }
                        builder.channelCount = bundle.getInt(Format.KEY_CHANNEL_COUNT, format.channelCount)
                        builder.sampleRate = bundle.getInt(Format.KEY_SAMPLE_RATE, format.sampleRate)
                        builder.pcmEncoding = bundle.getInt(Format.KEY_PCM_ENCODING, format.pcmEncoding)
                        builder.encoderDelay = bundle.getInt(Format.KEY_ENCODER_DELAY, format.encoderDelay)
                        builder.encoderPadding = bundle.getInt(Format.KEY_ENCODER_PADDING, format.encoderPadding)
                        builder.accessibilityChannel = bundle.getInt(Format.KEY_ACCESSIBILITY_CHANNEL, format.accessibilityChannel)
                        builder.tileCountHorizontal = bundle.getInt(Format.KEY_TILE_COUNT_HORIZONTAL, format.tileCountHorizontal)
                        builder.tileCountVertical = bundle.getInt(Format.KEY_TILE_COUNT_VERTICAL, format.tileCountVertical)
                        builder.cryptoType = bundle.getInt(Format.KEY_CRYPTO_TYPE, format.cryptoType)
                        return Format(builder)
                    } else {
                        list.add(byteArray)
                        i2++
                    }
                }
            }
            28 -> {
                var z = false
                // The rating type must equal 0. A missing key reads as -1 and fails checkArgument,
                // as does any other type.
                if (bundle.getInt(Rating.KEY_RATING_TYPE, -1) == 0) {
                    z = true
                }
                Assertions.checkArgument(z)
                // An unrated bundle gives the no-argument BooleanRating, and a rated one reads the
                // value, which is false if absent.
                return if (bundle.getBoolean(BooleanRating.KEY_RATED, false)) {
                    BooleanRating(bundle.getBoolean(BooleanRating.KEY_VALUE, false))
                } else {
                    BooleanRating()
                }
            }
            else -> {
                // getString with a default returns "" for a missing or null entry, so the !!
                // cannot throw.
                val outer: String = bundle.getString(MediaItem.KEY_MEDIA_ID, "")!!
                // Each optional sub-bundle is decoded through its CREATOR when present and
                // otherwise replaced by the type's shared DEFAULT, EMPTY or UNSET instance.
                val mediaItemPropertiesBundle = bundle.getBundle(MediaItem.KEY_MEDIA_ITEM_PROPERTIES)
                val mediaItemProperties: MediaItemProperties = if (mediaItemPropertiesBundle == null) {
                    MediaItemProperties.DEFAULT
                } else {
                    MediaItemProperties.CREATOR.fromBundle(mediaItemPropertiesBundle) as MediaItemProperties
                }
                val liveConfigurationBundle = bundle.getBundle(MediaItem.KEY_LIVE_CONFIGURATION)
                val liveConfiguration: LiveConfiguration = if (liveConfigurationBundle == null) {
                    LiveConfiguration.EMPTY
                } else {
                    LiveConfiguration.CREATOR.fromBundle(liveConfigurationBundle) as LiveConfiguration
                }
                val mediaMetadataBundle = bundle.getBundle(MediaItem.KEY_MEDIA_METADATA)
                val mediaMetadata: MediaMetadata = if (mediaMetadataBundle == null) {
                    MediaMetadata.UNSET
                } else {
                    MediaMetadataSpec.CREATOR.fromBundle(mediaMetadataBundle) as MediaMetadata
                }
                val clippingPropertiesBundle = bundle.getBundle(MediaItem.KEY_CLIPPING_PROPERTIES)
                return MediaItem(
                    outer,
                    mediaMetadata,
                    null,
                    mediaItemProperties,
                    liveConfiguration,
                    if (clippingPropertiesBundle == null) {
                        ClippingProperties.EMPTY
                    } else {
                        ClippingProperties.CREATOR.fromBundle(clippingPropertiesBundle) as ClippingProperties
                    }
                )
            }
        }
    }

    /**
     * Ignores id and returns a new one-element array holding a fresh DefaultExtractor on each
     * call.
     */
    override fun createExtractors(): Array<Extractor> {
        return arrayOf(DefaultExtractor())
    }

    /**
     * p must be a PlayerListener. Id 24 reports a release timeout as an error built with the fixed
     * arguments 2 and 1003, id 25 a processed seek, and every other id a first rendered frame.
     */
    override fun invoke(p: Any?) {
        val listener = p as PlayerListener
        when (this.id) {
            24 -> {
                val exception = PlayerTimeoutException("Player release timed out.")
                listener.onPlayerError(PlayerException(2, 1003, exception))
            }
            25 -> listener.onSeekProcessed()
            else -> listener.onRenderedFirstFrame()
        }
    }

    /**
     * Ignores id and returns rg_2.h() directly.
     */
    override fun a(): Boolean {
        return rg_2.h()
    }
}
