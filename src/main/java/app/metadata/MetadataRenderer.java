/*
 * Renders a timed metadata track. Each render call reads samples from the stream, decodes them
 * with a decoder made for the current format, and holds at most one decoded item until the
 * playback position reaches its time. Items that are due go through handleMessage on the looper's
 * thread when a looper was given, or synchronously through dispatchMetadata otherwise. Both paths
 * merge the entries into the player's combined media info, queue listener events and flush them.
 * Pending times are relative to presentationTimeOffsetUs, which onStreamChanged sets and
 * onDisabled clears, so a stream must be set before render.
 */
package app.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import buffer.MetadataBuffer;

import decoder.Logger2;

import decoding.MetadataDecoder;

import io.bidmachine.media3.common.Format;

import java.util.ArrayList;

import media.LiveDataObserver;
import media.MediaInfo;
import media.MetadataEntry;
import media.TimedMetadata;

import mediautil.Checks;

import renderer.AbstractRenderer;
import renderer.PlayerCallbacks;
import renderer.PlayerCore;

import source.PeriodId;

public final class MetadataRenderer extends AbstractRenderer implements Handler.Callback {
    public final MetadataDecoderFactory decoderFactory;
    /**
     * Set when the source signals end of input; cleared by onPositionReset.
     */
    public boolean inputEnded;
    public final PlayerCallbacks output;
    public MetadataDecoder metadataDecoder;
    /**
     * At most one decoded item that is not yet due, timed relative to presentationTimeOffsetUs;
     * null when nothing is waiting.
     */
    public TimedMetadata pendingMetadata;
    /**
     * Holds the sentinel -9223372036854775807 while no stream is set, and toRelativeTime rejects
     * that value.
     */
    public long presentationTimeOffsetUs;
    public final Handler outputHandler;
    /**
     * Taken from the last format read and copied into each sample buffer before decoding.
     */
    public long subsampleOffsetUs;
    public final MetadataBuffer inputBuffer;
    public boolean outputEnded;

    public MetadataRenderer(PlayerCallbacks output, Looper looper) {
        super(5);
        MetadataDecoderFactory factory = MetadataDecoderFactory.DEFAULT;
        this.output = output;
        // With no looper there is no handler, and render delivers metadata on its own thread
        // through dispatchMetadata.
        this.outputHandler = looper == null ? null : new Handler(looper, this);
        this.decoderFactory = factory;
        this.inputBuffer = new MetadataBuffer(1);
        this.presentationTimeOffsetUs = -9223372036854775807L;
    }

    public final long toRelativeTime(long positionUs) {
        // Both the position and the offset must be set, or checkState fails. Example: a position
        // of 1,500,000 with an offset of 1,000,000 gives 500,000.
        Checks.checkState(positionUs != -9223372036854775807L);
        Checks.checkState(this.presentationTimeOffsetUs != -9223372036854775807L);
        return positionUs - this.presentationTimeOffsetUs;
    }

    /**
     * Applies each entry in array order to a builder seeded from the current combined info, then
     * rebuilds it. Event 14 is queued only when the derived mediaInfo differs from the stored one,
     * event 28 is queued on every delivery, and flushEvents sends the queue.
     */
    public final void dispatchMetadata(TimedMetadata metadata) {
        PlayerCallbacks output = this.output;
        PlayerCore player = output.player;
        LiveDataObserver builder = player.combinedMediaInfo.buildUpon();
        int i = 0;
        while (true) {
            MetadataEntry[] entries = metadata.entries;
            if (i >= entries.length) {
                break;
            }
            entries[i].populateMediaInfo(builder);
            i++;
        }
        player.combinedMediaInfo = new MediaInfo(builder);
        MediaInfo updated = player.buildMediaInfo();
        if (!updated.equals(player.mediaInfo)) {
            player.mediaInfo = updated;
            player.listeners.queueEvent(14, new net.pubnative.lite.sdk.contentinfo.a_2(output, 22));
        }
        player.listeners.queueEvent(28, new net.pubnative.lite.sdk.contentinfo.a_2(metadata, 23));
        player.listeners.flushEvents();
    }

    @Override
    public final boolean isEnded() {
        return this.outputEnded;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final String getName() {
        return "MetadataRenderer";
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only message code 1, the code render posts, is expected; any other code throws.
        if (message.what != 1) {
            throw new IllegalStateException();
        }
        // Same delivery steps as dispatchMetadata, running here on the handler's looper thread.
        TimedMetadata metadata = (TimedMetadata) message.obj;
        PlayerCallbacks output = this.output;
        PlayerCore player = output.player;
        LiveDataObserver builder = player.combinedMediaInfo.buildUpon();
        int i = 0;
        while (true) {
            MetadataEntry[] entries = metadata.entries;
            if (i >= entries.length) {
                break;
            }
            entries[i].populateMediaInfo(builder);
            i++;
        }
        player.combinedMediaInfo = new MediaInfo(builder);
        MediaInfo updated = player.buildMediaInfo();
        if (!updated.equals(player.mediaInfo)) {
            player.mediaInfo = updated;
            player.listeners.queueEvent(14, new net.pubnative.lite.sdk.contentinfo.a_2(output, 22));
        }
        player.listeners.queueEvent(28, new net.pubnative.lite.sdk.contentinfo.a_2(metadata, 23));
        player.listeners.flushEvents();
        return true;
    }

    @Override
    public final void onDisabled() {
        // Clearing the offset makes toRelativeTime fail until the next onStreamChanged supplies a
        // new one.
        this.pendingMetadata = null;
        this.metadataDecoder = null;
        this.presentationTimeOffsetUs = -9223372036854775807L;
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        // A reset drops the pending item and clears both end flags so that render reads again; the
        // decoder and offset are kept.
        this.pendingMetadata = null;
        this.inputEnded = false;
        this.outputEnded = false;
    }

    @Override
    public final void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, PeriodId periodId) {
        // Only the first format is used, so the array must not be empty.
        Format format = formats[0];
        this.metadataDecoder = this.decoderFactory.createDecoder(format);
        TimedMetadata metadata = this.pendingMetadata;
        if (metadata != null) {
            // The pending time is moved from the old offset to the new one before the offset is
            // replaced. Example: an old offset of 1,000,000, a time of 200,000 and a new offset of
            // 1,100,000 give 100,000.
            long previousOffsetUs = this.presentationTimeOffsetUs;
            long timeUs = metadata.presentationTimeUs;
            long adjustedTimeUs = (previousOffsetUs + timeUs) - offsetUs;
            // A new object is built only when the time actually changes.
            if (timeUs != adjustedTimeUs) {
                metadata = new TimedMetadata(adjustedTimeUs, metadata.entries);
            }
            this.pendingMetadata = metadata;
        }
        this.presentationTimeOffsetUs = offsetUs;
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {
        TimedMetadata metadata = this.pendingMetadata;
        boolean keepRendering = true;
        // Reads and decodes until no pending metadata is due at the current position.
        while (keepRendering) {
            // A new sample is read only when nothing is pending, which keeps at most one decoded
            // item in hand.
            if (!this.inputEnded && metadata == null) {
                MetadataBuffer buffer = this.inputBuffer;
                buffer.clear();
                Logger2 formatHolder = this.formatHolder;
                formatHolder.clear();
                int result = readSource(formatHolder, buffer, 0);
                // Result -4 means the buffer was filled; a buffer carrying flag 4 ends the input
                // and is not decoded.
                if (result == -4) {
                    if (buffer.hasFlag(4)) {
                        this.inputEnded = true;
                    } else {
                        // Samples earlier than the last reset position are read but dropped
                        // without decoding.
                        if (buffer.timeUs >= this.lastResetPositionUs) {
                            buffer.subsampleOffsetUs = this.subsampleOffsetUs;
                            buffer.flip();
                            MetadataDecoder decoder = this.metadataDecoder;
                            metadata = decoder.decode(buffer);
                            if (metadata != null) {
                                ArrayList arrayList = new ArrayList(metadata.entries.length);
                                decodeEntries(metadata, arrayList);
                                // Metadata whose expanded entry list is empty is discarded;
                                // otherwise its time is made relative before it is kept.
                                if (!arrayList.isEmpty()) {
                                    metadata = new TimedMetadata(this.toRelativeTime(buffer.timeUs), (MetadataEntry[]) arrayList.toArray(new MetadataEntry[0]));
                                } else {
                                    metadata = null;
                                }
                            }
                        }
                    }
                } else if (result == -5) {
                    Format format = (Format) formatHolder.format;
                    format.getClass();
                    this.subsampleOffsetUs = format.subsampleOffsetUs;
                }
            }
            // Example: at position 2,000,000 with an offset of 1,000,000 the relative time is
            // 1,000,000, so an item at 900,000 is delivered and one at 1,200,000 waits for a later
            // call.
            if (metadata == null || metadata.presentationTimeUs > this.toRelativeTime(positionUs)) {
                keepRendering = false;
            } else {
                Handler handler = this.outputHandler;
                if (handler != null) {
                    // Posted with code 1, the only code handleMessage accepts.
                    handler.obtainMessage(1, metadata).sendToTarget();
                } else {
                    dispatchMetadata(metadata);
                }
                metadata = null;
            }
            // The renderer reports ended only after input has ended and the last pending item has
            // been delivered.
            if (this.inputEnded && metadata == null) {
                this.outputEnded = true;
            }
        }
        // Whatever is not yet due is kept for the next render call.
        this.pendingMetadata = metadata;
    }

    @Override
    public final int supportsFormat(Format format) {
        // Unencrypted formats (cryptoType 0) and encrypted ones get different capability values;
        // formats the factory rejects get all zeros.
        if (this.decoderFactory.supportsFormat(format)) {
            return format.cryptoType == 0 ? AbstractRenderer.createCapabilities(4, 0, 0, 0) : AbstractRenderer.createCapabilities(2, 0, 0, 0);
        }
        return AbstractRenderer.createCapabilities(0, 0, 0, 0);
    }

    // Entries that wrap metadata in another supported format are decoded recursively.
    public final void decodeEntries(TimedMetadata metadata, ArrayList entries) {
        // Flattens depth-first into entries. Entries with no wrapped format, or with one the
        // factory cannot decode, are kept as they are; decodable ones are replaced in place by
        // their decoded entries.
        int i = 0;
        while (true) {
            MetadataEntry[] items = metadata.entries;
            if (i >= items.length) {
                return;
            }
            Format format = items[i].getWrappedFormat();
            MetadataDecoderFactory factory = this.decoderFactory;
            if (format == null || !factory.supportsFormat(format)) {
                entries.add(items[i]);
            } else {
                MetadataDecoder decoder = factory.createDecoder(format);
                // getClass throws if the wrapped bytes are null.
                byte[] bytes = items[i].getWrappedBytes();
                bytes.getClass();
                // The shared inputBuffer is cleared and refilled with the wrapped bytes, so its
                // earlier contents are lost.
                MetadataBuffer buffer = this.inputBuffer;
                buffer.clear();
                buffer.ensureSpaceForWrite(bytes.length);
                buffer.data.put(bytes);
                buffer.flip();
                TimedMetadata nested = decoder.decode(buffer);
                // A wrapped payload that decodes to nothing contributes no entries.
                if (nested != null) {
                    decodeEntries(nested, entries);
                }
            }
            i++;
        }
    }


}
