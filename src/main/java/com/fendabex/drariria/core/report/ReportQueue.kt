/*
 * Keeps analytics items in a file-backed tape2 object queue under the app cache directory and
 * sends them periodically as one batch through an Executor that a subclass builds. initialize
 * creates the queue and posts the first flush on the main looper. A flushLogs run moves
 * sendReports to the IO dispatcher and, if it does not throw, posts the next flush after
 * retryDelay seconds. enqueue, peekEntries and the snapshot and removal steps of sendReports share
 * this object's monitor, while the separate lock only guards the flushing flag. When queue file
 * I/O fails, the file is deleted and recreated, and queue becomes null if that also fails.
 */
package com.fendabex.drariria.core.report

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.fendabex.drariria.core.model.request.AnalyticData
import com.fendabex.drariria.core.model.request.AnalyticsReport
import com.fendabex.drariria.core.queue.JsonConverter as ItemConverter
import com.squareup.tape2.ObjectQueue as PersistentQueue
import com.squareup.tape2.QueueFile as QueueStorageFile
import com.fendabex.drariria.core.session.SessionClient
import com.fendabex.drariria.core.util2.Logger2
import com.fendabex.drariria.util.nrest.Executor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 리포트 전송 큐 유틸리티.
 * 통계/이벤트 등 리포트 전송이 필요한 작업을 큐에 저장하고 주기적으로 서버에 전송합니다.
 *
 * 사용 방법:
 * 1. createRequest()를 오버라이드하여 리포트 데이터 전송 시 호출될 Executor 생성 로직을 구현합니다.
 * 2. initialize()를 호출하여 큐를 초기화하고 자동 전송을 시작합니다.
 * 3. enqueue()로 리포트 아이템(AnalyticData)을 큐에 추가합니다.
 */
abstract class ReportQueue @JvmOverloads constructor(
    private val queueFileName: String,
    private val retryDelay: Int,
    private val maxQueueSize: Int,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {

    companion object

    /**
     * Copied into every AnalyticsReport that sendReports builds.
     */
    private var reportSource: Int = 0  // initialize에서 설정
    /**
     * Kept so that resetQueueFile can delete and rebuild the same file after the queue has been
     * closed.
     */
    private var queuePath: String? = null
    /**
     * Null before initialize and after a failed recreate; enqueue and flushLogs then only log an
     * error and return.
     */
    private var queue: PersistentQueue<AnalyticData>? = null
    /**
     * True while a flush coroutine runs, so that overlapping flushLogs calls return early instead
     * of sending the same entries twice.
     */
    private var flushing = false
    // Head items dropped by the size cap since the last peek; guarded by this object's lock.
    private var evictedSinceSnapshot = 0
    private val lock = Any()


    /**
     * 큐에 저장된 리포트 엔트리들을 조회만 하고 제거하지 않습니다.
     */
    @Synchronized
    fun peekEntries(): List<AnalyticData>? {
        try {
            // A null queue gives null, the same result as an I/O failure.
            return queue?.asList()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 큐에 쌓인 상세 로그를 요청 보냅니다.
     */
    fun flushLogs() {

        val currentQueue = queue
        if (currentQueue == null) {
            Logger2.error("queue is not initialized. call initialize() first")
            return
        }

        synchronized(lock) {
            if (flushing) {
                Logger2.warn("pushing logs to server in progress")
                return
            }
            flushing = true
        }

        // Started on the main dispatcher, but the file and network work runs inside withContext on
        // ioDispatcher.
        CoroutineScope(mainDispatcher).launch {


            try {
                withContext(ioDispatcher) {
                    sendReports()
                }
                // sendReports catches most of its own failures and returns normally, so the next
                // flush is still posted after a failed send.
                scheduleFlush(retryDelay)
            } catch (e: Exception) {
                Logger2.exception("error while staring task: ", e)
            } finally {
                flushing = false
            }

        }
    }

    /**
     * 캐시 디렉터리에 큐 파일을 만들어 초기화하고 자동 전송을 예약합니다.
     */
    fun initialize(context: Context, reportSource: Int): Boolean {
        // This is set before the already-initialized check, so even a rejected second call changes
        // the source used by later reports.
        this.reportSource = reportSource
        if (queue != null) {
            Logger2.error("already initialized")
            return false
        }

        val queueFile = File(context.cacheDir, queueFileName)
        queuePath = queueFile.path

        if (!createQueue(queueFile)) {
            Logger2.error("report queue not initialized")
            return false
        }

        synchronized(lock) {
            flushing = false
        }

        // The first flush comes 20 seconds after initialization; later flushes repeat every
        // retryDelay seconds.
        scheduleFlush(20)

        return true
    }

    /**
     * Closes the queue, deletes its file and builds an empty one at the same path, which drops
     * every stored entry. It returns false if closing fails, deletion fails or no path was
     * recorded.
     */
    private fun resetQueueFile(): Boolean {
        try {
            queue?.close()
        } catch (e: Exception) {
            Logger2.exception("can't close report queue", e)
            return false
        }

        val queueFile = queuePath?.let { File(it) }
        if (queueFile != null) {
            if (queueFile.exists()) {
                if (!queueFile.delete()) {
                    Logger2.error("failed to delete queue file: $queuePath")
                    return false
                }
            }
            return createQueue(queueFile)
        }

        return false
    }

    private fun createQueue(queueFile: File): Boolean {
        val file: QueueStorageFile
        try {
            file = QueueStorageFile.Builder(queueFile).build()
        } catch (e: Exception) {
            Logger2.exception("failed to build queue file", e)
            return false
        }
        val newQueue = PersistentQueue.create(file, ItemConverter(AnalyticData::class.java))
        queue = newQueue
        return true
    }

    @Synchronized
    fun enqueue(item: AnalyticData): Boolean {
        if (queue == null) {
            Logger2.error("queue is not initialized. call initialize() first")
            return false
        }

        Logger2.debug("queueing the item to report queue: $item")

        // Evicts the oldest entries until there is room. For example, with maxQueueSize 100 and
        // 100 stored, one head entry is removed, so the add leaves 100 again.
        while (queue!!.size() >= maxQueueSize) {
            try {
                Logger2.warn("report queue max size reached, removing the item at queue head")
                queue!!.remove()
                // Counted so that a sendReports call already in flight removes fewer head entries
                // once its request succeeds.
                evictedSinceSnapshot++
            } catch (e: Exception) {
                Logger2.exception("failed to remove report queue item from head", e)

                // A failed head removal is treated as a damaged file and the whole queue is
                // rebuilt.
                if (!resetQueueFile()) {
                    Logger2.error("trying to recreate report queue failed")
                    queue = null
                }

                return false
            }

        }

        try {
            queue!!.add(item)
        } catch (e: Exception) {
            Logger2.exception("failed to add queue item: $item", e)

            if (!resetQueueFile()) {
                Logger2.error("trying to recreate report queue failed")
                queue = null
            }

            return false
        }

        Logger2.debug("current report queue size: " + queue!!.size())

        return true
    }

    /**
     * 지정된 초 후에 큐 플러시 작업을 예약합니다.
     * Handler.postDelayed를 사용하여 백그라운드 스레드를 생성하지 않습니다.
     * 메인 Looper에 Runnable을 넣는 것만 수행합니다.
     * @param delaySeconds 지연 시간 (초)
     */
    private fun scheduleFlush(delaySeconds: Int) {
        // While logging is disabled, no flush is posted, so the periodic cycle does not start or
        // continue.
        if (Logger2.isDisabled()) return
        // A Handler on the main looper, so flushLogs always starts on the main thread; 20 seconds
        // becomes 20000 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            flushLogs()
        }, delaySeconds * 1000L)
    }

    private fun sendReports() {
        if (queue == null) {
            Logger2.error("queue is not initialized")
            return
        }

        // Without a token, the session is reinitialized and this round is skipped; queued entries
        // stay for the next scheduled flush.
        if (TextUtils.isEmpty(SessionClient.instance.getAuthToken())) {
            Logger2.error("no authorization in SendStatisticsLogTask")
            SessionClient.instance.reinitialize()
            return
        }

        // Resetting the counter and peeking the whole queue happen under the same monitor as
        // enqueue, so evictions are counted only against this snapshot. The return statements
        // inside this inline block leave sendReports.
        val 리포트엔트리들: List<AnalyticData> = synchronized(this) { try {
            evictedSinceSnapshot = 0
            val 엔트리들 = queue!!.peek(queue!!.size())

            if (엔트리들.isEmpty()) {
                Logger2.debug("peeked entries are empty. " + queue!!.size())
                return
            }

            Logger2.debug("number of report items - total in the queue: " + queue!!.size() + ", items to send: " + 엔트리들.size)

            엔트리들
        } catch (e: Exception) {
            Logger2.exception("can't get report entries from the queue", e)

            if (!resetQueueFile()) {
                Logger2.error("trying to recreate report queue failed")
                queue = null
            }

            return
        } catch (e: OutOfMemoryError) {
            Logger2.exception("OutOfMemoryError during getting report entries from the queue", e)

            try {
                if (!resetQueueFile()) {
                    Logger2.error("trying to recreate report queue failed")
                    queue = null
                }
            } catch (throwable: Throwable) {
                Logger2.exception("failed to recreate the queue", throwable)
            }

            return
        }
        }

        val 리포트 = AnalyticsReport(System.currentTimeMillis(), reportSource, 리포트엔트리들)

        val 실행기 = createRequest(리포트)

        // Any throwable from the request is logged and the entries are left queued, so the next
        // flush sends them again.
        val 응답 = try {
            실행기.execute()
        } catch (e: IOException) {
            Logger2.error("NRest response failure: IOException: $e")
            e.printStackTrace()
            return
        } catch (e: Exception) {
            Logger2.error("NRest response failure: Exception: $e")
            e.printStackTrace()
            return
        } catch (e: Throwable) {
            Logger2.error("NRest response failure: Throwable: $e")
            e.printStackTrace()
            return
        }
        // A non-success HTTP code also keeps every entry queued.
        if (!응답.isSuccessful) {
            Logger2.error("NRest response failure: code: " + 응답.code())
            return
        }
        // response is success
        // 삭제 중 에러 발생 시만 별도 처리
        synchronized(this) {
            // Example: 10 entries peeked and 3 head entries evicted during the request means 7 are
            // removed; 12 evictions clamp the count to 0.
            try {
                // Only the peeked entries still at the head are removed; those the size cap already
                // dropped are not counted again. Items enqueued while the request was running stay
                // queued for the next flush.
                queue!!.remove(maxOf(0, 리포트엔트리들.size - evictedSinceSnapshot))
            } catch (e: Exception) {
                // If removal fails, the sent entries stay at the head and are sent again on the
                // next flush.
                Logger2.exception("failed to remove entries", e)
                return
            }

            Logger2.debug("number of report items remaining: " + queue!!.size())
        }

        Logger2.debug("no remaining report entry in the queue")

    }


    /**
     * 리포트 데이터 전송 시 호출될 Executor(전송 객체)를 생성합니다.
     * 서브클래스에서 오버라이드하여 구현해야 합니다.
     * @param report 전송할 리포트 데이터
     * @return 생성된 Executor 객체
     */
    abstract fun createRequest(report: AnalyticsReport): Executor<*>
}
