/*
 * Routes callbacks from many unrelated interfaces through one object whose three captured values
 * are cast to whatever the called method needs; in methods that serve several call sites, an
 * integer kind picks the branch. Most methods only forward the captures plus the callback argument
 * to a static helper. The larger logic is a SQLite event store: execute() logs, then hands a kind
 * 4 instance to store.v to insert an event, kind 5 of apply rebuilds events from a query cursor,
 * and kind 6 aggregates dropped-event counts into metrics. A separate then(obj) persists a newly
 * fetched messaging token and announces it when it changed. Every branch casts its captures
 * without checking, so a kind paired with the wrong values fails only when the callback fires,
 * with ClassCastException.
 */
package app.dispatch

import Aa.I_2
import Aa.K
import Aa.n_2

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log

import ba.u0_2

import com.applovin.impl.l2_2
import com.applovin.impl.n8_2
import com.applovin.impl.t2_2
import com.applovin.impl.u2_2
import com.applovin.impl.u4_2
import com.applovin.sdk.AppLovinPostbackListener
import com.fyber.fairbid.b6_2
import com.fyber.fairbid.cl
import com.fyber.fairbid.common.banner.BannerWrapper
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.common.lifecycle.FetchOptions
import com.fyber.fairbid.common.lifecycle.FetchResult
import com.fyber.fairbid.di_2
import com.fyber.fairbid.g2_2
import com.fyber.fairbid.hn
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.k1
import com.fyber.fairbid.li
import com.fyber.fairbid.mediation.MediationManager
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import com.fyber.fairbid.mediation.display.NetworkModel
import com.fyber.fairbid.mediation.request.MediationRequest
import com.fyber.fairbid.n2_2
import com.fyber.fairbid.o2_2
import com.fyber.fairbid.q6
import com.fyber.fairbid.r1_2
import com.fyber.fairbid.u8_2
import com.fyber.fairbid.ub_2
import com.fyber.fairbid.uf_2
import com.fyber.fairbid.yf_2
import com.fyber.fairbid.zg_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.messaging.FirebaseMessaging
import com.fendabex.drariria.adapter.admob.AdMobAdapter
import com.fendabex.drariria.core.h.`a_2$d`
import com.fendabex.drariria.core.model.offerwallv2.response.OfferwallV2UnitInfo
import com.fendabex.drariria.core.model.request.RVLoadRequest
import com.fendabex.drariria.mediation.reward.IMediationRewardedVideoAdListener
import com.tnkfactory.ad.rwd.ReferrerUtil
import com.tnkfactory.ad.rwd.api.ServiceTask

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import r9.c0_2

/**
 * One object serving many callback interfaces; [kind] selects the work to do and
 * [first], [second] and [third] hold the captured values.
 */
class SwitchingCallback : SuccessContinuation<Any?, Any?>, nd.d_2, Hd.m, M7.b_2, L7.f_2, u8_2, ReferrerUtil.OnResultListener, Continuation<Any?, Any?>, u4_2.b_2, u2_2.a_2, ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener, SettableFuture.Listener<Any?>, Logger.a_2, OnUserEarnedRewardListener, com.fendabex.drariria.core.b.b_2, Hf.b_2 {
    /**
     * Chooses the branch in a_6, apply, onComplete and a(l2, t2); the other overrides ignore it.
     * Values handled are 4, 5 and 6 in apply, 12 in a(l2, t2), 16, 17 and 19 to 24 in onComplete
     * and 18 in a_6; any other value falls to that method's else branch.
     */
    @JvmField
    val kind: Int

    /**
     * first, second and third are untyped captures that each method casts to the types its branch
     * expects; the two constructors take them in different orders, so the same call site must stay
     * with one constructor.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(kind: Int, first: Any?, second: Any?, third: String?) {
        // This constructor takes kind first and the values as first, second, third; the one
        // further down takes first, third, second and kind last.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 18 forwards to di_2.a with third before second; every other kind goes to yf_2.a with
     * third as a String and second as an array.
     */
    override fun a_6(): String? =
        when (this.kind) {
            18 -> di_2.a(
                this.first as di_2,
                this.third as hn?,
                this.second as LinkedHashMap<*, *>?
            )
            else -> yf_2.a(
                this.first as yf_2,
                this.third as String?,
                this.second as Array<Any?>?
            )
        }

    override fun accept(obj: Any?) {
        // The accepted object is the listener; it receives the a field of first as id, then third,
        // then second, so third travels before second in the call.
        val listener = obj as Ed.L_2
        val id = (this.first as Ed.K).a
        val value = this.second as D2.g_2?
        listener.k(id, this.third as Ed.E_2?, value)
    }

    override fun apply(obj: Any?): Any? {
        // Read once because it is both the reason recorded when kind 4 finds the store full and
        // the reason for code 2 in kind 6.
        val cacheFull = H7.c_2.CACHE_FULL
        return when (this.kind) {
            4 -> {
                val database = obj as SQLiteDatabase
                val store = this.first as L7.h_2
                // Size on disk is page_count times page_size; 100 pages of 4096 bytes give 409600
                // bytes, and the event is refused once that size reaches config.a.
                val pageCount = store.t().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val byteSize = store.t().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.e
                val maxStorageSize = config.a
                val event = this.third as E7.i_2
                val transportName = event.a
                // Once the database has reached its size limit the event is dropped.
                if (byteSize >= maxStorageSize) {
                    // Calls store.z with 1, the CACHE_FULL reason and the transport name, then
                    // returns -1 instead of a row id, so callers can tell nothing was inserted.
                    store.z(1L, cacheFull, transportName)
                    -1L
                } else {
                    val transportContext = this.second as E7.j_2
                    // Reuses the transport_contexts row that L7.h_2.u finds for this context,
                    // otherwise inserts one, so every event row gets a context_id.
                    val existingId = L7.h_2.u(database, transportContext)
                    val contextId: Long
                    if (existingId != null) {
                        contextId = existingId
                    } else {
                        val contextValues = ContentValues()
                        contextValues.put("backend_name", transportContext.a)
                        contextValues.put("priority", O7.a_2.a(transportContext.c))
                        // A new context starts with next_request_ms 0; extras are stored as Base64
                        // text with flags 0, which is Base64.DEFAULT, and the column stays unset
                        // when extras is null.
                        contextValues.put("next_request_ms", 0)
                        val extras = transportContext.b
                        if (extras != null) {
                            contextValues.put("extras", Base64.encodeToString(extras, 0))
                        }
                        contextId = database.insert("transport_contexts", null, contextValues)
                    }
                    val payload = event.c
                    val bytes = payload.b
                    val length = bytes.size
                    val maxBlobSize = config.e
                    // Payloads of at most config.e bytes stay in the events row; larger ones leave
                    // an empty payload there and are written to event_payloads below.
                    val isInline = length <= maxBlobSize
                    val eventValues = ContentValues()
                    eventValues.put("context_id", contextId)
                    eventValues.put("transport_name", transportName)
                    eventValues.put("timestamp_ms", event.d)
                    eventValues.put("uptime_ms", event.e)
                    eventValues.put("payload_encoding", payload.a.a)
                    eventValues.put("code", event.b)
                    eventValues.put("num_attempts", 0)
                    eventValues.put("inline", isInline)
                    eventValues.put("payload", if (isInline) bytes else ByteArray(0))
                    eventValues.put("product_id", event.g)
                    eventValues.put("pseudonymous_id", event.h)
                    eventValues.put("experiment_ids_clear_blob", event.i)
                    eventValues.put("experiment_ids_encrypted_blob", event.j)
                    val eventId = database.insert("events", null, eventValues)
                    if (!isInline) {
                        // Payloads too large to store inline are split into numbered chunks.
                        val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                        // With 2500 bytes and a limit of 1000, chunkCount is ceil(2.5) = 3, giving
                        // ranges 0 to 1000, 1000 to 2000 and 2000 to 2500 with sequence_num 1, 2
                        // and 3; Math.min keeps the last range inside the array.
                        for (sequence in 1..chunkCount) {
                            val chunk = Arrays.copyOfRange(
                                bytes,
                                (sequence - 1) * maxBlobSize,
                                Math.min(sequence * maxBlobSize, bytes.size)
                            )
                            val chunkValues = ContentValues()
                            chunkValues.put("event_id", eventId)
                            chunkValues.put("sequence_num", sequence)
                            chunkValues.put("bytes", chunk)
                            database.insert("event_payloads", null, chunkValues)
                        }
                    }
                    // Each metadata entry becomes its own event_metadata row keyed by the new
                    // event id; an empty map adds no rows.
                    for (entry in Collections.unmodifiableMap(event.f).entries) {
                        val metadataValues = ContentValues()
                        metadataValues.put("event_id", eventId)
                        metadataValues.put("name", entry.key as String?)
                        metadataValues.put("value", entry.value as String?)
                        database.insert("event_metadata", null, metadataValues)
                    }
                    // The events row id is the result of this branch, and execute() casts it to
                    // Long.
                    eventId
                }
            }
            5 -> {
                // Kind 5 turns each cursor row into an event paired with its row id and the
                // captured transport context, appends that to the list in third, and returns null
                // itself.
                val cursor = obj as Cursor
                val store = this.first as L7.h_2
                while (cursor.moveToNext()) {
                    // Column 0 is the row id and column 7 the inline flag; columns 1 to 5 always
                    // feed the builder, while 6 and 8 to 11 are set only when not null.
                    val id = cursor.getLong(0)
                    val isInline = cursor.getInt(7) != 0
                    val builder = E7.h_2(0)
                    builder.i = HashMap()
                    val transportName = cursor.getString(1)
                        ?: throw NullPointerException("Null transportName")
                    builder.b = transportName
                    builder.g = cursor.getLong(2)
                    builder.h = cursor.getLong(3)
                    if (isInline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to L7.h_2.g.
                        val encoding = if (encodingName == null) L7.h_2.g else B7.c_2(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.f = E7.l(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) L7.h_2.g else B7.c_2(encodingName)
                        // Non-inline payloads are read back ordered by sequence_num, the order
                        // kind 4 wrote them in, so the chunks rejoin in their original sequence.
                        val payloadCursor = store.t().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf(id.toString()),
                            null,
                            null,
                            "sequence_num"
                        )
                        val bytes: ByteArray
                        try {
                            // Two passes: collect chunks and sum their sizes, then allocate one
                            // array of exactly that size and copy at a running offset; chunks of
                            // 1000, 1000 and 500 bytes land at offsets 0, 1000 and 2000 in a
                            // 2500-byte array.
                            val chunks = ArrayList<ByteArray>()
                            var totalLength = 0
                            while (payloadCursor.moveToNext()) {
                                val blob = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                totalLength += blob.size
                            }
                            bytes = ByteArray(totalLength)
                            var offset = 0
                            for (index in 0 until chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                                offset += chunk.size
                            }
                        } finally {
                            // Closed in finally so the inner cursor is released even when reading
                            // a blob throws.
                            payloadCursor.close()
                        }
                        builder.f = E7.l(encoding, bytes)
                    }
                    if (!cursor.isNull(6)) {
                        builder.d = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.e = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.c = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.j = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.k = cursor.getBlob(11)
                    }
                    val event = builder.g()
                    val transportContext = this.second as E7.j_2
                    (this.third as ArrayList<Any?>).add(L7.b_2(id, transportContext, event))
                }
                null
            }
            6 -> {
                // Kind 6 reads rows of log source, reason code and count, groups them per source
                // in the map from third, then fills the builder in second and returns the
                // assembled H7.a_2.
                val cursor = obj as Cursor
                val store = this.first as L7.h_2
                val droppedEvents = this.third as HashMap<String?, ArrayList<H7.d_2>>
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    var reason = H7.c_2.REASON_UNKNOWN
                    // Codes map as 0 REASON_UNKNOWN, 1 MESSAGE_TOO_OLD, 2 CACHE_FULL, 3
                    // PAYLOAD_TOO_BIG, 4 MAX_RETRIES_REACHED, 5 INVALID_PAYLOD, 6 SERVER_ERROR;
                    // any other code is logged through u0_2.Y and treated as REASON_UNKNOWN.
                    if (reasonCode != 0) {
                        if (reasonCode != 1) {
                            reason = if (reasonCode != 2) {
                                if (reasonCode != 3) {
                                    if (reasonCode != 4) {
                                        if (reasonCode != 5) {
                                            if (reasonCode != 6) {
                                                u0_2.Y(
                                                    reasonCode,
                                                    "SQLiteEventStore",
                                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"
                                                )
                                                H7.c_2.REASON_UNKNOWN
                                            } else {
                                                H7.c_2.SERVER_ERROR
                                            }
                                        } else {
                                            H7.c_2.INVALID_PAYLOD
                                        }
                                    } else {
                                        H7.c_2.MAX_RETRIES_REACHED
                                    }
                                } else {
                                    H7.c_2.PAYLOAD_TOO_BIG
                                }
                            } else {
                                cacheFull
                            }
                        } else {
                            reason = H7.c_2.MESSAGE_TOO_OLD
                        }
                    }
                    val droppedCount = cursor.getLong(2)
                    // The first row for a log source creates its list and later rows append, so
                    // two rows for one source yield one entry holding two counts.
                    if (!droppedEvents.containsKey(logSource)) {
                        droppedEvents[logSource] = ArrayList()
                    }
                    droppedEvents[logSource]!!.add(H7.d_2(droppedCount, reason))
                }
                val metricsBuilder = this.second as I_2
                for (entry in droppedEvents.entries) {
                    // Static read and discarded list left over from an inlined builder.
                    H7.e_2.c
                    ArrayList<Any?>()
                    // Each grouped source becomes one entry in the builder's d list, holding an
                    // unmodifiable view of its counts.
                    val logSource = entry.key
                    val events = Collections.unmodifiableList(entry.value)
                    (metricsBuilder.d as ArrayList<H7.e_2>).add(H7.e_2(logSource, events))
                }
                // c is set from store.v applied to an L7.e_2 built with the current time of
                // store.c.
                val time = store.c.getTime()
                metricsBuilder.c = store.v(L7.e_2(time)) as H7.g_2?
                val pageCount = store.t().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // Storage metrics pair the current size, computed as in kind 4, with the limit
                // from L7.a_2.f rather than the store's own config.
                val byteSize = store.t().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val maxSize = L7.a_2.f.a
                val storageMetrics = H7.f_2(byteSize, maxSize)
                metricsBuilder.e = H7.b_2(storageMetrics)
                // b comes from store.f, and the four builder fields are then passed to H7.a_2,
                // whose value is this branch's result.
                metricsBuilder.b = store.f.get() as String?
                H7.a_2(
                    metricsBuilder.c as H7.g_2?,
                    Collections.unmodifiableList(metricsBuilder.d as ArrayList<H7.e_2>),
                    metricsBuilder.e as H7.b_2?,
                    metricsBuilder.b as String?
                )
            }
            else -> {
                // Any other kind receives an Int and forwards it with first, third and second to
                // MediationManager.a.
                val count = obj as Int
                MediationManager.a(
                    this.first as MediationRequest?,
                    this.third as MediationManager?,
                    this.second as Constants.AdType?,
                    count
                )
            }
        }
    }

    override fun c(i: Int, m: kd.M_2, iss: IntArray): c0_2 {
        // Adds one Hd.l per index from 0 until m.a, each with iss at that index, so iss needs at
        // least m.a entries or ArrayIndexOutOfBoundsException is thrown; f.g() supplies the
        // result.
        val f = r9.I_2.r()
        for (i2 in 0 until m.a) {
            f.a(
                Hd.l(
                    i, m, i2, this.first as Hd.k_2?,
                    iss[i2],
                    this.third as String?,
                    this.second as String?
                )
            )
        }
        return f.g()
    }

    override fun execute(): Any? {
        val guard = this.first as J7.a_2
        val store = guard.d as L7.h_2
        val transportContext = this.third as E7.j_2
        val event = this.second as E7.i_2
        val tag = u0_2.m0("SQLiteEventStore")
        // Level 3 is Log.DEBUG, so the message is only built when debug logging is enabled for the
        // tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                "Storing event with priority=" + transportContext.c + ", name=" + event.a + " for destination " + transportContext.a
            )
        }
        // Built with the second constructor, so store lands in first, event in third and
        // transportContext in second, exactly where kind 4 of apply reads them; the Long result, a
        // row id or -1, is not used here.
        store.v(SwitchingCallback(store, event, transportContext, 4)) as Long
        // Runs after the store attempt whether it inserted a row or returned -1.
        guard.a.a(transportContext, 1, false)
        return null
    }

    override fun get(): Any? {
        val from = this.first as yf.a_2
        val to = this.third as yf.a_2
        // second may be null and then prints as null.
        return "Upgrade detected: " + from + " -> " + to + ", last max version: " + (this.second as yf.a_2?)
    }

    override fun onComplete(obj: Any?, error: Throwable?) {
        // Each kind passes the three captures in its own order plus the result and error to a
        // static helper; kinds 20 to 22 all call NetworkAdapter.a, and the types of third and
        // second select the overload.
        when (this.kind) {
            16 -> {
                b6_2.a(
                    this.first as ScheduledExecutorService?,
                    this.third as k1?,
                    this.second as r1_2?,
                    obj as List<*>?,
                    error
                )
            }
            17 -> {
                cl.a(
                    this.first as AdDisplay?,
                    this.third as cl?,
                    this.second as li?,
                    obj as DisplayResult?,
                    error
                )
            }
            19 -> {
                g2_2.a(
                    this.first as g2_2?,
                    this.third as o2_2?,
                    this.second as List<*>?,
                    obj as n2_2?,
                    error
                )
            }
            20 -> {
                NetworkAdapter.a(
                    this.first as NetworkAdapter?,
                    this.third as li?,
                    this.second as BannerWrapper?,
                    obj as Boolean?,
                    error
                )
            }
            21 -> {
                NetworkAdapter.a(
                    this.first as NetworkAdapter?,
                    this.third as FetchOptions?,
                    this.second as SettableFuture<*>?,
                    obj as Boolean?,
                    error
                )
            }
            22 -> {
                NetworkAdapter.a(
                    this.first as NetworkAdapter?,
                    this.third as Constants.AdType?,
                    this.second as li?,
                    obj as Boolean?,
                    error
                )
            }
            23 -> {
                q6.a(
                    this.first as zg_2?,
                    this.third as li?,
                    this.second as AdDisplay?,
                    obj as DisplayResult?,
                    error
                )
            }
            24 -> {
                q6.a(
                    this.first as q6?,
                    this.third as Set<*>?,
                    this.second as Constants.AdType?,
                    obj as Boolean?,
                    error
                )
            }
            else -> {
                // Any kind not listed above, 18 included, reaches uf_2.a with the result cast to
                // FetchResult.
                uf_2.a(
                    this.first as uf_2?,
                    this.third as ub_2?,
                    this.second as NetworkModel?,
                    obj as FetchResult?,
                    error
                )
            }
        }
    }

    override fun onConsentFormLoadFailure(formError: FormError) {
        // The helper receives both the error captured in second and the new formError.
        com.applovin.impl.privacy.cmp.a_2.c(
            this.first as com.applovin.impl.privacy.cmp.a_2?,
            this.third as com.applovin.impl.privacy.cmp.a_2.a_3?,
            this.second as FormError?,
            formError
        )
    }

    override fun onConsentInfoUpdateSuccess() {
        com.applovin.impl.privacy.cmp.a_2.b(
            this.first as com.applovin.impl.privacy.cmp.a_2?,
            this.third as Activity?,
            this.second as com.applovin.impl.privacy.cmp.a_2.a_3?
        )
    }

    override fun onResult(i: Int) {
        // Here the captures go in their natural order first, second, third, followed by the
        // integer result.
        ServiceTask.a(
            this.first as ServiceTask?,
            this.second as Context?,
            this.third as String?,
            i
        )
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // As elsewhere, third is passed before second, followed by the reward.
        AdMobAdapter.h(
            this.first as AdMobAdapter?,
            this.third as IMediationRewardedVideoAdListener?,
            this.second as RVLoadRequest?,
            rewardItem
        )
    }

    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        // The try setters leave an already completed source untouched, so several tasks may race
        // to complete it and only the first result or exception counts.
        val tcs = this.first as TaskCompletionSource<Any?>

        when (successful) {
            true -> {
                val result = task.result

                tcs.trySetResult(result)
            }
            false -> {
                when {
                    // On failure with an exception that exception is forwarded; without one the
                    // flag in third is set, and the token source in second is cancelled only if
                    // the flag was already true, that is from the second such failure on.
                    task.exception != null -> {
                        tcs.trySetException(task.exception!!)
                    }
                    (third as AtomicBoolean).getAndSet(true) -> {
                        (second as CancellationTokenSource).cancel()
                    }
                }
            }
        }
        // The returned task always succeeds with null, whatever happened above.
        return Tasks.forResult(null)
    }

    /**
     * Argument order is first, third, second, kind; execute() uses this form with kind 4.
     */
    constructor(first: Any?, third: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
    }

    override fun a() {
        // Forwards first, third and then second to the helper, matching the order of most other
        // forwards here.
        val unitInfo = this.second as OfferwallV2UnitInfo?
        `a_2$d`.b(
            this.first as com.fendabex.drariria.core.h.a_2?,
            this.third as String?,
            unitInfo
        )
    }

    override fun a(l2: l2_2?, t2: t2_2?) {
        // Kind 12 forwards to com.applovin.impl.p_2.a with the sdk object in third; every other
        // kind goes to q_2.a with a List in third and the sdk object in second.
        when (this.kind) {
            12 -> com.applovin.impl.p_2.a(
                this.first as com.applovin.impl.p_2?,
                this.third as com.applovin.impl.sdk.l?,
                this.second as com.applovin.impl.n_2?,
                l2,
                t2
            )
            else -> com.applovin.impl.q_2.a(
                this.first as com.applovin.impl.q_2?,
                this.third as List<*>?,
                this.second as com.applovin.impl.sdk.l?,
                l2,
                t2
            )
        }
    }

    override fun a(flag: Boolean, text: Any?, extraText: Any?) {
        // text and extraText are cast to String, so any other value throws ClassCastException
        // before the call.
        n8_2.d(
            this.first as n8_2?,
            this.second as AppLovinPostbackListener?,
            this.third as String?,
            flag,
            text as String?,
            extraText as String?
        )
    }

    override fun then(obj: Any?): Task<Any?> {
        // Runs with the newly fetched token: saves it, then broadcasts a NEW_TOKEN intent when it
        // differs from the cached one.
        val messaging = this.first as FirebaseMessaging
        val scope = this.third as String?
        val cachedToken = this.second as K?
        val token = obj as String?
        val store = FirebaseMessaging.d(messaging.b)
        val subtype = messaging.e()
        val appVersion = messaging.i.b()
        // Persist the new token together with the time and app version it was issued for.
        synchronized(store) {
            // Synchronized on the store so writes of the encoded token do not interleave; nothing
            // is written if K.a returns null, and commit() writes synchronously, so the value is
            // stored before the broadcast below.
            val encoded = K.a(System.currentTimeMillis(), token, appVersion)
            if (encoded != null) {
                val editor = (store.c as SharedPreferences).edit()
                editor.putString(v4.k_2.H(subtype, scope), encoded)
                editor.commit()
            }
        }
        // A missing cached token counts as changed; with a cached one present, a null token throws
        // NullPointerException at the !! before the comparison.
        if (cachedToken == null || token!! != cachedToken.a) {
            val app = messaging.a
            app.a()
            // Only the app named [DEFAULT] broadcasts the new token, and app.a() runs before each
            // read of app.b.
            if ("[DEFAULT]" == app.b) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    app.a()
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + app.b)
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", token)
                // The intent carries the token under the extra key token.
                n_2(messaging.b).b(intent)
            }
        }
        // The token becomes the continuation's result whether or not it changed.
        return Tasks.forResult<Any?>(token)
    }
}
