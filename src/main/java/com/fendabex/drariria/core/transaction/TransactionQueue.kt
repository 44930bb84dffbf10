/*
 * Persists reward-request events to a tape ObjectQueue file in the app cache directory and replays
 * them later. queueEvent appends each item on an IO coroutine under a mutex, capping the queue at
 * 100 by dropping the oldest entry. A main-looper Handler runs checkAndReschedule every 30
 * seconds; once nextFlushTime has passed, it launches processQueue and moves the deadline three
 * minutes ahead. processQueue snapshots the queue, sends each entry through the native reward call
 * or a synchronous service call, then trims the snapshot from the head. initialize2 must run
 * before anything is queued or flushed.
 */
package com.fendabex.drariria.core.transaction

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.fendabex.drariria.core.session.SessionClient
import com.fendabex.drariria.core.model.request.TransactionData
import com.fendabex.drariria.core.queue.JsonConverter
import com.squareup.tape2.ObjectQueue
import com.squareup.tape2.QueueFile
import com.fendabex.drariria.core.util2.Logger2
import com.fendabex.drariria.maltese.NativeLib
import com.fendabex.drariria.util.Nson
import java.io.File
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The constructor is private, and InstanceHolder is the only creator shown. The SupervisorJob
 * keeps one failed launch from cancelling the others. The dispatcher is where the flushing flag
 * and the deadline are updated.
 */
class TransactionQueue private constructor(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main
) {
    companion object {
        @JvmStatic
        fun getInstance(): TransactionQueue {
            // Returns the one instance held by InstanceHolder, which is created on first access.
            return InstanceHolder.instance
        }
    }

    /**
     * Kept so recreateQueue can delete and reopen the same file.
     */
    private var queuePath: String? = null
    private var queue: ObjectQueue<TransactionData>? = null
    /**
     * Stays 0 until initialize2 sets it to 30000 ms.
     */
    private var checkIntervalMs = 0
    /**
     * The handler and checkRunnable stay null until initialize2. checkAndReschedule and
     * runCheckNow dereference them with !!.
     */
    private var handler: Handler? = null
    private var checkRunnable: Runnable? = null
    /**
     * True while a launched processQueue runs. While it is true, queueEvent leaves the deadline
     * alone.
     */
    private var flushing = false

    private val mutex = Mutex()
    // Head items dropped by the size cap since the last snapshot; guarded by mutex.
    private var evictedSinceSnapshot = 0
    /**
     * The first deadline is construction time plus 10 s, so the immediate check in initialize2
     * usually does not flush.
     */
    private var nextFlushTime: Long = System.currentTimeMillis() + 10000

    /**
     * Returns false if already initialized or if the file cannot be opened. On success it runs one
     * check right away, and that check keeps reposting itself.
     */
    fun initialize2(context: Context): Boolean {
        if (queue != null) {
            Logger2.w("already initialized")
            return false
        }
        val file = File(
            context.cacheDir, "transaction.queue"
        )
        queuePath = file.path
        if (!openQueueFile(file)) {
            Logger2.w("transaction queue not initialized")
            return false
        }
        checkIntervalMs = 30 * 1000 // 30sec

        handler = Handler(context.mainLooper)
        checkRunnable = Runnable {
            checkAndReschedule()
        }
        runCheckNow()
        return true
    }

    /**
     * Discards every pending item by closing, deleting and reopening the file. A missing file is
     * only logged and the file is still reopened. A close or delete failure returns false.
     */
    private fun recreateQueue(): Boolean {
        try {
            queue!!.close()
        } catch (e: Exception) {
            Logger2.e("can't close transaction queue", e)
            return false
        }
        val file = File(queuePath!!)
        if (file.exists()) {
            if (!file.delete()) {
                Logger2.w("failed to delete queue file: $queuePath")
                return false
            }
        } else {
            Logger2.w("queue file not exists: $queuePath")
        }
        return openQueueFile(file)
    }

    /**
     * Empty event names are dropped. After a successful add with no flush running, the deadline
     * becomes now, so the next periodic check (at most 30 s later) flushes.
     */
    fun queueEvent(event: String, bundle: Bundle) {
        if (TextUtils.isEmpty(event)) {
            Logger2.w("event argument is empty")
            return
        }
        val transactionData = TransactionData(
            System.currentTimeMillis(), event, Nson.getJsonFromBundle(bundle)
        )
        Logger2.d("queueing the item to transaction queue: $transactionData")
        scope.launch {
            val added = addToQueue(transactionData)
            withContext(dispatcher) {
               if (added && !flushing) {
                   nextFlushTime = System.currentTimeMillis()
               }
            }
        }
    }

    /**
     * Returns false when the queue is null or when a remove or add throws. On such a failure the
     * file is recreated and its contents are lost. If recreation fails, queue becomes null, and
     * later adds and flushes do nothing.
     */
    private suspend fun addToQueue(transactionData: TransactionData): Boolean {
        return mutex.withLock {
            val q = queue
            if(q == null) {
                Logger2.w("queue is not initialized. call initialize() first")
                return@withLock false
            }
            // The loop removes head items until size is below 100. For example, size 100 drops one
            // to 99, and the add brings it back to 100.
            while (true) {
                if (q.size() < 100) break
                try {
                    Logger2.i("transaction queue max size reached, removing the item at queue head")
                    q.remove()
                    evictedSinceSnapshot++
                } catch (e: Exception) {
                    Logger2.e("failed to remove transaction queue item from head", e)
                    if (!recreateQueue()) {
                        Logger2.w("trying to recreate transaction queue failed")
                        queue = null
                    }
                    return@withLock false
                }
            }
            try {
                q.add(transactionData)
            } catch (e: Exception) {
                Logger2.e("failed to add queue item: $transactionData", e)
                if (!recreateQueue()) {
                    Logger2.w("trying to recreate transaction queue failed")
                    queue = null
                }
                return@withLock false
            }
            Logger2.d("current transaction queue size: ${q.size()}")
            true
        }
    }

    /**
     * Returns false only if building the QueueFile throws, and then the queue field is left as it
     * was. The converter maps TransactionData to and from JSON.
     */
    private fun openQueueFile(file: File): Boolean {
        val queueFile: QueueFile = try {
            QueueFile.Builder(file).build()
        } catch (e: Exception) {
            Logger2.e("failed to build queue file", e)
            return false
        }
        queue = ObjectQueue.create(
            queueFile, JsonConverter(TransactionData::class.java)
        )
        return true
    }

    /**
     * Runs on the handler thread. The deadline is advanced before the launched coroutine finishes,
     * so no second flush starts for three minutes. For example, a check at 1,000,000 with a
     * deadline of 990,000 launches a flush and sets the deadline to 1,180,000.
     */
    private fun maybeFlush() {
        val q = this.queue
        if(q == null || q.isEmpty()) return

        val forcedFlush = System.currentTimeMillis()

        // The comparison is strict, so a check at exactly the deadline does not flush.
        if (forcedFlush > nextFlushTime) {
            scope.launch {
                withContext(dispatcher) { flushing = true }
                processQueue()
                withContext(dispatcher) { flushing = false }
            }
            nextFlushTime = forcedFlush + 180000 /* 3min wait */
        }
    }

    private fun checkAndReschedule() {
        try {
            maybeFlush()
        } catch (t: Throwable) {
            Logger2.e("failed to checkSchedule", t)
        } finally {
            // Reposting in finally keeps the 30 s cycle going even when maybeFlush throws.
            handler!!.postDelayed(checkRunnable!!, checkIntervalMs.toLong())
        }
    }

    private fun runCheckNow() {
        // Runs the first check synchronously on the caller's thread.
        checkRunnable!!.run()
    }

    private suspend fun processQueue() {
        val q = queue

        if (q == null || q.isEmpty()) {
            Logger2.d("queue is not initialized")
            return
        }

        // Resetting the eviction counter with the snapshot makes only head removals after this
        // point count against the snapshot.
        val entries = mutex.withLock {
            evictedSinceSnapshot = 0
            q.toList()
        }

        // The loop runs outside the lock, so queueEvent can append while requests are in flight.
        for (data in entries) {
            if (data.event == "requestVideoReward") {
                try {
                    // Exceptions and the result are ignored. The entry is still removed at the
                    // end.
                    val result = awaitVideoReward(data)
                } catch (e: Exception) {
                }
            } else if (data.event == "requestRewardedInterstitialReward") {
                val call = SessionClient.service.postRequestRewardedInterstitialReward(
                    data.getSafeString("unitId"),
                    data.getSafeString("network"),
                    data.getSafeString("instanceName"),
                    data.getSafeString("videoToken"),
                    data.getSafeString("userId")
                )

                try {
                    // Runs synchronously on the scope's IO thread.
                    val response = call.execute()
                    if (response.isSuccessful) {
                        Logger2.d("response success: code: " + response.code() + ", body: " + response.body())
                    } else {
                        Logger2.w("response failure: code: " + response.code())
                        if (data.event == "requestVideoReward") {

                        } else if (data.event == "requestRewardedInterstitialReward") {
                        }
                    }
                } catch (e: Exception) {
                    // The socket and host exceptions listed here are all IOExceptions. Any network
                    // failure re-appends a copy to the tail, and a later flush sends that copy.
                    if (e is SocketTimeoutException || e is UnknownHostException || e is SocketException || e is IOException) {
                        e.printStackTrace()
                        addToQueue(data)
                    } else {
                        e.printStackTrace()
                    }
                }
            } else {
                Logger2.w("event is not valid from transaction data: $data")
            }
        }

        // Removes the snapshot's items still at the head, whatever each call returned; items the
        // size cap already dropped are not counted again. Items added during the loop stay queued.
        mutex.withLock {
            try {
                // For example, with a snapshot of 5 and 2 cap evictions during the loop, this
                // removes 3.
                queue!!.remove(maxOf(0, entries.size - evictedSinceSnapshot))
                Logger2.d("succeed to remove entries ${entries.size}. queue.size: ${queue!!.size()}")
            } catch (e: Exception) {
                Logger2.w("failed to remove entries $e")
            }
        }
    }

    /**
     * Suspends until NativeRewardCallback resumes it. A null timestamp2 or auth token is passed as
     * "".
     */
    private suspend fun awaitVideoReward(data: TransactionData): Boolean = suspendCancellableCoroutine { continuation ->
        val session = SessionClient.instance
        NativeLib().a000000(
            data.getSafeString("unitId"),
            data.getSafeString("network"),
            data.getSafeString("instanceName"),
            data.getSafeString("videoToken"),
            data.getSafeString("userId"),
            data.getSafeString("ui"),
            session.timestamp2 ?: "",
            session.getAuthToken() ?: "",
            data.getSafeString("ms"),
            true,
            data.getSafeInt("f"),
            NativeRewardCallback(continuation)
        )
    }

    /**
     * The called flag lets only the first callback resume the continuation. Resuming a
     * CancellableContinuation twice throws IllegalStateException.
     */
    class NativeRewardCallback(private val continuation: CancellableContinuation<Boolean>) : NativeLib.RewardCallback {
        var called = false
        override fun onFailure(i: Int, errorMessage: String) {
            if(called)
                return
            else
                called = true

            // For example, i = 204 or -1 resumes with true, while i = 500 resumes with false.
            if (i == -1 || (i in 200..299)) {
                Logger2.d("onFailure native retry clientSideReward => $i:$errorMessage")
                continuation.resume(true)
            } else {
                Logger2.d("onFailure native retry clientSideReward (server or network error) => $i:$errorMessage")
                continuation.resume(false)
            }
        }

        override fun onSuccess() {
            if(called)
                return
            else
                called = true

            Logger2.d("send native retry clientSideReward succeeded")
            continuation.resume(true)
        }
    }

    private object InstanceHolder {
        /**
         * Built with the default IO scope and Main dispatcher when InstanceHolder is first
         * accessed.
         */
        private val defaultQueue = TransactionQueue()

        // Get the Default instance
        val instance: TransactionQueue
            get() = defaultQueue

    }
}
