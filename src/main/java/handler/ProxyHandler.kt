/*
 * Bundles unrelated callbacks into one class whose kind number and two untyped slots, owner and
 * holder, are filled by the chosen constructor and cast back by each method. It creates async
 * codec adapters from two handler-thread suppliers. It reads transport-stream program tables into
 * PMT readers registered on the extractor in holder, answers share method-channel calls through a
 * ShareResultManager, and builds filtering playlist parsers. A companion function walks a layout
 * tree and delivers global-position callbacks. Calling a method on an instance built by a
 * different constructor fails on its casts.
 */
package handler

import android.content.Context
import android.media.MediaCodec
import android.net.Uri
import android.os.HandlerThread
import android.os.Trace
import androidx.appcompat.widget.r1_2
import androidx.cardview.widget.CardView
import codec.MultiAdapter
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import extractor.ExtractorOutput
import filtering.FilteringParser
import hlsparser.DefaultParserFactory
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.CopyOnWriteArrayList
import mediacodec.AsyncBufferEnqueuer
import mediacodec.BufferEnqueuer
import mediacodec.CodecAdapterFactory
import mediacodec.CodecConfiguration
import mediacore.AsyncCodecAdapter
import mediacore.ByteArrayReader
import mediacore.TimestampAdjuster
import mediautil.MediaUtil
import mediautil.ParsableByteArray
import mediautil.TimestampOffsetter
import methodchannel.MethodCall
import methodchannel.MethodCallHandler
import methodchannel.MethodResult
import mimetypes.MimeTypes
import modifier.ModifierNode
import node.DelegatingNode
import node.GlobalPositionAwareNode
import node.LayoutNode
import node.LayoutState
import node.Nodes
import output.TrackOutputSink
import pickerstate.PickerState
import playlist.MediaPlaylist
import playlist.MultivariantPlaylist
import playlist.ParserFactory
import playlist.PlaylistParser
import reply.ResultReply
import requests.PendingRequest
import shareresult.ShareResultManager
import sharing.Sharer
import subscription.Subscription
import threads.HandlerThreadSupplier
import tracks.TrackIdGenerator
import tspayload.PsiSectionReader
import tspayload.SectionPayloadReader
import tspayload.TransportStreamExtractor
import tsreader.ParsableBitArray
import tsreader.PmtReader
import uripicker.UriResultListener
import vectors.MutableVector

class ProxyHandler : LiveDataObserver, SectionPayloadReader, MethodCallHandler, ParserFactory, UriResultListener, CodecAdapterFactory {
    /**
     * The role this instance plays. toString only checks for 1, and the other constructors fix it
     * at 0, 2, 3, 4 or 10.
     */
    @JvmField
    val kind: Int

    /**
     * First slot. Depending on the constructor it holds a scratch bit array, a handler-thread
     * supplier, a sharer, a parser factory, a picker state or a vector.
     */
    @JvmField
    var owner: Any?

    @JvmField
    var holder: Any?

    constructor(i: Int, obj: Any?, obj2: Any?) {
        this.kind = i
        this.owner = obj
        this.holder = obj2
    }

    /**
     * The byte parameter only keeps this overload apart from the (Int) one. Kind 6 gets a
     * reference vector plus a ReferenceQueue, and any other kind gets a LayoutNode vector; both
     * vectors start with 16 slots.
     */
    constructor(b: Byte, i: Int) : this(i, null, null) {
        when (i) {
            6 -> {
                this.owner = MutableVector(arrayOfNulls<Reference<*>>(16))
                this.holder = ReferenceQueue<Any>()
            }
            else -> {
                this.owner = MutableVector(arrayOfNulls<LayoutNode>(16))
            }
        }
    }

    constructor(sharer: Sharer?, manager: ShareResultManager) : this(4, sharer, manager)

    /**
     * Kind 10: owner supplies the thread for AsyncCodecAdapter and holder the thread for
     * AsyncBufferEnqueuer, both built from i with different second arguments.
     */
    constructor(i: Int) : this(10, HandlerThreadSupplier(i, 4), HandlerThreadSupplier(i, 5))

    constructor(cardView: CardView?) : this(2, null, cardView)

    /**
     * Kind 3: owner is a 4-byte scratch bit array that parseSectionPmt refills for each program
     * entry.
     */
    constructor(d: TransportStreamExtractor?) : this(3, ParsableBitArray(ByteArray(4), 4, 5, '\u0000'), d)

    /**
     * Kind 0: the same kind of 4-byte scratch array, used by parseSectionPat.
     */
    constructor(extractor: TsExtractor?) : this(0, ParsableBitArray(ByteArray(4), 4, 9, '\u0000'), extractor)

    override fun buildSubscription(): Subscription {
        // Wraps the factory's subscription and passes holder's list, which may be null, as the
        // filter.
        return FilteringParser((this.owner as DefaultParserFactory).buildSubscription(), this.holder as List<*>?)
    }

    @Throws(IOException::class)
    override fun createCodec(configuration: CodecConfiguration): AsyncCodecAdapter {
        val str = configuration.codecInfo.name
        var adapter: AsyncCodecAdapter? = null
        var mediaCodec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:" + str)
            mediaCodec = MediaCodec.createByCodecName(str)
            val format = configuration.format
            val sdkInt = MediaUtil.sdkInt
            val enqueuer: BufferEnqueuer
            val flags: Int
            // The async AsyncBufferEnqueuer on holder's thread, with flag 0, is used below SDK 34
            // and on SDK 34 for non-video formats. From SDK 35, or on SDK 34 with video,
            // MultiAdapter queues directly on the codec and flag 4 is passed. Example: audio on
            // SDK 34 gives sdkInt < 35 and not video, so the async enqueuer is used.
            if (sdkInt < 34 || sdkInt < 35 && !MimeTypes.isVideo(format.m)) {
                enqueuer = AsyncBufferEnqueuer(mediaCodec, (this.holder as HandlerThreadSupplier).get() as HandlerThread?)
                flags = 0
            } else {
                enqueuer = MultiAdapter(mediaCodec, 10)
                flags = 4
            }
            adapter = AsyncCodecAdapter(mediaCodec, (this.owner as HandlerThreadSupplier).get() as HandlerThread?, enqueuer)
            // The trace section closes before initialize, so configuration time falls outside it.
            Trace.endSection()
            AsyncCodecAdapter.initialize(adapter, configuration.mediaFormat, configuration.surface, configuration.crypto, flags)
            return adapter
        } catch (e: Exception) {
            if (adapter == null) {
                mediaCodec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * Stores the four values on the card view, then passes each one, added to the matching side of
     * the card's rect, to CardView.a. Example: i = 2 with rect.left = 5 passes 7 as the left
     * value.
     */
    fun setCardInsets(i: Int, i2: Int, i3: Int, i4: Int) {
        val cardView = this.holder as CardView
        cardView.e.set(i, i2, i3, i4)
        val rect = cardView.d
        CardView.a(cardView, i + rect.left, i2 + rect.top, i3 + rect.right, i4 + rect.bottom)
    }

    @Suppress("UNCHECKED_CAST")
    override fun removeListener(request: PendingRequest?) {
        // Drops the request from the state's list g, then calls j on the state.
        val state = this.owner as r1_2
        (state.g as CopyOnWriteArrayList<Any?>).remove(request)
        state.j()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onUriSelected(request: PendingRequest?, uri: Uri?) {
        // Records the uri as the picker's selected uri and hands it, with holder's Context, to
        // r1_2.d. It then drops the request the same way removeListener does.
        val state = this.owner as r1_2
        (state.e as PickerState).selectedUri = uri
        r1_2.d(state, this.holder as Context?, uri)
        (state.g as CopyOnWriteArrayList<Any?>).remove(request)
        state.j()
    }

    override fun parseSectionPat(lVar: ByteArrayReader) {
        // The first byte must be 0 and the second must have its top bit set; any other section is
        // ignored. After 6 more header bytes, the rest is read as 4-byte entries: a 16-bit program
        // number, 3 skipped bits and a 13-bit PID.
        if (lVar.readUnsignedByte() != 0 || (lVar.readUnsignedByte() and 128) == 0) {
            return
        }
        lVar.skipBytes(6)
        // Whole entries only. Example: 9 bytes left gives 2 entries, and the last byte is not read
        // here.
        val a = lVar.bytesLeft() / 4
        for (i in 0 until a) {
            val bits = this.owner as ParsableBitArray
            // owner's 4-byte buffer is reused for every entry, so the bit position is reset to 0
            // before each read.
            lVar.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            val i2 = bits.readBits(16)
            bits.skipBits(3)
            // Program number 0 carries no PMT reader, so its PID bits are skipped.
            if (i2 == 0) {
                bits.skipBits(13)
            } else {
                val i3 = bits.readBits(13)
                val extractor = this.holder as TsExtractor
                // Only the first entry for a PID creates a reader and raises remainingPmtCount, so
                // a repeated PID is not counted twice.
                if (extractor.tsPayloadReaders.get(i3) == null) {
                    extractor.tsPayloadReaders.put(i3, SectionReader(PmtReader(extractor, i3)))
                    extractor.remainingPmtCount++
                }
            }
        }
        val extractor = this.holder as TsExtractor
        // The reader at PID 0 is dropped after one section unless the extractor is in mode 2.
        if (extractor.mode != 2) {
            extractor.tsPayloadReaders.remove(0)
        }
    }

    override fun prepare(timestampOffsetter: TimestampOffsetter?, output: TrackOutputSink?, idGenerator: TrackIdGenerator?) {
    }

    override fun parseSectionPmt(lVar: ParsableByteArray) {
        // Same parsing as parseSectionPat, but it reads a ParsableByteArray and registers
        // PsiSectionReader entries on the TransportStreamExtractor in holder.
        if (lVar.readUnsignedByte() != 0 || (lVar.readUnsignedByte() and 128) == 0) {
            return
        }
        lVar.skipBytes(6)
        val a = lVar.bytesLeft() / 4
        for (i in 0 until a) {
            val bits = this.owner as ParsableBitArray
            lVar.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            val i2 = bits.readBits(16)
            bits.skipBits(3)
            if (i2 == 0) {
                bits.skipBits(13)
            } else {
                val i3 = bits.readBits(13)
                val extractor = this.holder as TransportStreamExtractor
                if (extractor.tsPayloadReaders.get(i3) == null) {
                    extractor.tsPayloadReaders.put(i3, PsiSectionReader(PmtReader(extractor, i3)))
                    extractor.remainingPmtCount++
                }
            }
        }
        val extractor = this.holder as TransportStreamExtractor
        if (extractor.mode != 2) {
            extractor.tsPayloadReaders.remove(0)
        }
    }

    /**
     * No setup is needed: this reader's state all comes from its constructor.
     */
    override fun init(timestampAdjuster: TimestampAdjuster?, output: ExtractorOutput?, idGenerator: TrackIdGenerator?) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMethodCall(call: MethodCall, result: MethodResult?) {
        val arguments = call.arguments
        // Non-map arguments throw before any manager state changes.
        if (arguments !is Map<*, *>) {
            throw IllegalArgumentException("Map arguments expected")
        }
        val manager = this.holder as ShareResultManager
        val calledBack = manager.isCalledBack
        // Both branches reset SharePlusPendingIntent.a, leave isCalledBack false and store result
        // as the manager's callback. When isCalledBack was already false, the previous callback,
        // if any, is first answered with the unavailable string so it is not left waiting.
        if (calledBack.compareAndSet(true, false)) {
            SharePlusPendingIntent.a = ""
            calledBack.set(false)
            manager.callback = result as ResultReply?
        } else {
            manager.callback?.success("dev.fluttercommunity.plus/share/unavailable")
            SharePlusPendingIntent.a = ""
            calledBack.set(false)
            manager.callback = result as ResultReply?
        }
        try {
            // Only "share" is handled. result is not answered here but stays stored as the
            // manager's callback; any other method gets notImplemented.
            if (call.method == "share") {
                (this.owner as Sharer).share(arguments as Map<String, Any?>)
                return
            }
            (result as ResultReply).notImplemented()
        } catch (e: Throwable) {
            // Setting the flag and clearing the callback before reporting the error means a later
            // call will not answer this result a second time.
            manager.isCalledBack.set(true)
            manager.callback = null
            (result as ResultReply).error("Share failed", e.message, e)
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            // Kind 1 holds two strings and prints them separated by a comma; a null slot prints as
            // null.
            1 -> (this.owner as String?) + ", " + (this.holder as String?)
            else -> super.toString()
        }
    }

    override fun createSubscription(multivariantPlaylist: MultivariantPlaylist?, previousPlaylist: MediaPlaylist?): Subscription {
        // A new playlist parser is built on every call and filtered with holder's stream keys,
        // which may be null.
        val parser = PlaylistParser(multivariantPlaylist, previousPlaylist)
        val streamKeys = this.holder as List<*>?
        return FilteringParser(parser, streamKeys)
    }

    companion object {
        /** Dispatches global-position callbacks to the node's modifiers, then recurses into its children. */
        @JvmStatic
        fun invalidateNodes(layoutNode: LayoutNode) {
            // A node with no positioned observers is skipped along with its whole subtree.
            if (layoutNode.positionedObserverCount > 0) {
                // Callbacks fire only for a node that is idle, has no pending layout or measure,
                // is not deactivated and is placed. Otherwise the callbacks are skipped, but the
                // children are still visited.
                if (layoutNode.layoutDelegate.layoutState == LayoutState.Idle && !layoutNode.isLayoutPending() &&
                    !layoutNode.isMeasurePending() && !layoutNode.isDeactivated && layoutNode.isPlaced()
                ) {
                    val head = layoutNode.nodes.head as ModifierNode
                    // aggregateChildKindSet tells whether any node from here down the chain
                    // carries the 0x100 bit, which lets the chain walk stop early.
                    if ((head.aggregateChildKindSet and 0x100) != 0) {
                        var node: ModifierNode? = head
                        while (node != null) {
                            if ((node.kindSet and 0x100) != 0) {
                                var current: ModifierNode? = node
                                var stack: MutableVector? = null
                                // Walks this node's delegates depth-first without recursion. A
                                // single matching delegate becomes current directly, while two or
                                // more go onto a stack that is created only when first needed.
                                while (current != null) {
                                    if (current is GlobalPositionAwareNode) {
                                        current.onGloballyPositioned(Nodes.requireCoordinator(current, 256))
                                    } else if ((current.kindSet and 0x100) != 0 && current is DelegatingNode) {
                                        var delegate: ModifierNode? = current.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kindSet and 0x100) != 0) {
                                                // Example: if delegates A and B both match, A
                                                // becomes current first; on reaching B, A and B are
                                                // both pushed, current becomes null, and they are
                                                // later taken back off the stack.
                                                if (++count == 1) {
                                                    current = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = MutableVector(arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (current != null) {
                                                        stack.add(current)
                                                        current = null
                                                    }
                                                    stack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        // With exactly one match, continue processes that delegate
                                        // next without popping.
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    // Nodes.pop supplies the next pending node; the loop ends when
                                    // it yields null.
                                    current = Nodes.pop(stack)
                                }
                            }
                            if ((node.aggregateChildKindSet and 0x100) == 0) {
                                break
                            }
                            node = node.child
                        }
                    }
                }
                // The flag is cleared even when callbacks were skipped, and each child is then
                // visited in order.
                layoutNode.needsOnPositionedDispatch = false
                val children = layoutNode.getChildren()
                val content = children.content
                val size = children.size
                for (i in 0 until size) {
                    invalidateNodes(content[i] as LayoutNode)
                }
            }
        }
    }
}
