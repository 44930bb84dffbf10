/*
 * Keeps one shared session with the ad server for the SDK. A single shared client sets up an NRest
 * client with a base URL, default headers and a per-connection interceptor. It then calls
 * sessionInit and stores the returned key as a Bearer token that goes on later requests. execute
 * holds requests in a queue while init runs or no token exists, and wraps direct requests so a 401
 * restarts init. initializeWith runs on the IO scope and moves to the main dispatcher to read
 * context values and to finish, where the queue is drained. setSessionInitFailed and the service
 * getter switch between the primary and fallback hosts.
 */
package com.fendabex.drariria.core.session

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.fendabex.drariria.core.Drariria
import com.fendabex.drariria.core.AdapterLoader
import com.fendabex.drariria.core.DraririaCore
import com.fendabex.drariria.core.model.SessionInit
import com.fendabex.drariria.core.network.DraririaService
import com.fendabex.drariria.core.report.AnalyticsTracker
import com.fendabex.drariria.core.util3.DevUtils
import com.fendabex.drariria.core.util2.AdIdProvider
import com.fendabex.drariria.core.util2.DeviceTokenProvider
import com.fendabex.drariria.core.util2.ExceptionReporter
import com.fendabex.drariria.core.util2.Logger2
import com.fendabex.drariria.core.util2.SignatureGenerator
import com.fendabex.drariria.listener.DraririaInitializeListener
import com.fendabex.drariria.util.Utils
import com.fendabex.drariria.util.nrest.Callback
import com.fendabex.drariria.util.nrest.Executor
import com.fendabex.drariria.util.nrest.NRest
import com.fendabex.drariria.util.nrest.Response
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is internal so tests can inject the scope and main dispatcher. The default scope
 * uses a SupervisorJob, so one failed init coroutine does not cancel the scope for later ones.
 */
class SessionClient internal constructor(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    /**
     * Assigned by configureRest during init and read only through the companion's service getter.
     */
    private lateinit var draririaService: DraririaService

    /**
     * Holds "Bearer <sessionKey>" after a successful sessionInit. While it is null or empty,
     * execute queues requests and starts init, and setRequestHeaders adds no Authorization header.
     */
    @Volatile
    private var authToken: String? = null
    /**
     * The 14-digit yyyyMMddHHmmss time of the latest init attempt; it is part of the signed
     * string.
     */
    private var timestamp: String? = null
    /**
     * Set by initializeWith from SignatureGenerator over mediaId:udid:adid:timestamp.
     */
    private var signature: String? = null
    /**
     * Only ever set to true, after the first successful sessionInit; a later failed init does not
     * clear it.
     */
    @Volatile
    private var initialized: Boolean = false
    /**
     * This flag and the three below are copied from the SessionInit response on success.
     */
    private var childMedia: Boolean = false
    private var useVideo: Boolean = false
    private var useRi: Boolean = false
    private var useOfferwallV2: Boolean = false
    /**
     * Remembers the last value passed to setSessionInitFailed, so the service getter can reapply
     * the fallback-host choice on every read.
     */
    private var useCloudFrontProxy: Boolean = false
    private var reqMinMemory: Int = 0
    /**
     * Set to true when initializeWith starts and back to false in finishInit on the main
     * dispatcher. While it is true, execute queues every request.
     */
    @Volatile
    private var initializing: Boolean = false

    // null이면 service에서 sessionInit Executor를 만든다.
    private var executorOverride: Executor<*>? = null
    // 초기화 중이거나 세션이 없을 때 들어온 요청을 초기화 완료 후 실행하기 위한 큐.
    // 여러 스레드에서 접근하므로 thread-safe한 ConcurrentLinkedQueue 사용.
    private val pendingCallbacks = ConcurrentLinkedQueue<Runnable>()

    /**
     * A single NRest instance whose base URL and default headers are shared by every request made
     * through draririaService.
     */
    private val rest: NRest
    /**
     * Empty until initialize stores it; reinitialize, execute and RetryCallback reuse the stored
     * credentials.
     */
    private var mediaId: String = ""
    private var mediaSecret: String = ""
    private var guid = ""

    init {
        rest = NRest()
        configureRest(rest, NetworkTarget.DRARIRIA)
    }

    /**
     * Exact string match against the primary host, so this returns false in dev mode and after a
     * switch to the fallback host.
     */
    fun isProduction(): Boolean = rest.baseUrl == "https://edge.adnetwork.example"

    fun getUseOfferwallV2(): Boolean = useOfferwallV2

    /**
     * SessionClient 초기화 여부를 반환합니다.
     */
    fun isInitialized(): Boolean = initialized

    /**
     * Whether the session's media is child media (from sessionInit).
     */
    fun isChildMedia(): Boolean = childMedia

    /**
     * 동영상 보상형 광고 사용 플래그.
     */
    fun isUseVideo(): Boolean = useVideo

    /**
     * The value already carries the "Bearer " prefix.
     */
    fun getAuthToken(): String? {
        return authToken
    }

    /**
     * Null before the first init attempt.
     */
    val signature2: String?
        get() = signature

    val timestamp2: String?
        get() = timestamp

    /**
     * media secret값
     */
    fun getMediaSecret(): String {
        return mediaSecret
    }

    val reqMinMemory2: Int
        get() = reqMinMemory

    /**
     * The returned value changes as the service getter and setSessionInitFailed switch hosts.
     */
    fun getBaseUrl2(): String {
        return rest.baseUrl
    }

    /**
     * 저장된 mediaId/mediaSecret으로 세션을 다시 초기화합니다.
     */
    fun reinitialize(): Boolean {
        // Returns false without starting anything when there is no app context or initialize never
        // supplied credentials. True only means init was launched, not that it succeeded, and no
        // listener is told the outcome.
        if (DraririaCore.getInstance().appContext == null ||
            TextUtils.isEmpty(mediaId) ||
            TextUtils.isEmpty(mediaSecret)
        ) {
            return false
        }

        initializeWith(
            DraririaCore.getInstance().appContext,
            mediaId,
            mediaSecret,
            null
        )

        return true
    }

    fun initialize(
        context: Context,
        mediaId: String,
        mediaSecret: String,
        listener: DraririaInitializeListener?
    ) {
        // Stored before init starts so that later re-inits from execute or a 401 use the same
        // credentials.
        this.mediaId = mediaId
        this.mediaSecret = mediaSecret
        // Returns at once; the listener is called later, on the main dispatcher.
        initializeWith(context, mediaId, mediaSecret, listener)
    }

    /**
     * Runs for every connection through the interceptor, so a token obtained after the client was
     * built still reaches later requests. The user agent comes from the init activity and is sent
     * JSON-encoded.
     */
    private fun setRequestHeaders(conn: HttpURLConnection) {
        if (!TextUtils.isEmpty(authToken)) {
            conn.setRequestProperty("Authorization", authToken)
        }
        if (DraririaCore.getInstance().initActivity != null) {
            val ua = Utils.getUserAgent(DraririaCore.getInstance().initActivity)
            conn.setRequestProperty("user-agent", Utils.getNson().toJson(ua))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun execute(executor: Executor<*>, originCallback: Callback<*>) {
        val executor = executor as Executor<Any?>
        val originCallback = originCallback as Callback<Any?>
        // Only requests sent directly at the end get this 401-retrying wrapper; queued requests
        // keep the original callback, so a 401 on them goes straight to the caller.
        val callback: Callback<Any?> = RetryCallback(originCallback)

        // Requests arriving during init wait in the queue until finishInit drains it, whether init
        // succeeds or fails.
        if (initializing) {
            pendingCallbacks.add(Runnable { executor.executeAsync(originCallback) })
            return
        }

        // No token and no init running: the request is queued and init is started. Any exception
        // while starting init is swallowed, and the request then waits for a later init to finish.
        if (TextUtils.isEmpty(authToken)) {
            pendingCallbacks.add(Runnable { executor.executeAsync(originCallback) })
            try {
                initializeWith(
                    DraririaCore.getInstance().appContext,
                    mediaId,
                    mediaSecret,
                    null
                )
            } catch (e: Exception) {
            }
            return
        }

        executor.executeAsync(callback)
    }

    private fun initializeWith(
        context: Context,
        mediaId: String,
        mediaSecret: String,
        listener: DraririaInitializeListener?
    ) {
        // Set before the launch, so execute calls made right after this returns are queued rather
        // than sent without a token.
        initializing = true
        var isSessionSuccess = false
        scope.launch {
            // 1. Main thread: context에서 device token / package name 읽기
            var udid = ""
            var pkgName = ""
            // Context reads happen on the main dispatcher; if one throws, udid or pkgName stays
            // empty and init ends below as a failure.
            withContext(mainDispatcher) {
                try {
                    udid = DeviceTokenProvider.getDeviceToken(context)
                    pkgName = context.packageName
                } catch (e1: Exception) {
                    val sw = StringWriter()
                    val pw = PrintWriter(sw)
                    e1.printStackTrace(pw)
                    Logger2.warn("context is null\n$sw")
                    ExceptionReporter.create(Thread.getDefaultUncaughtExceptionHandler())
                        .uncaughtException(Thread.currentThread(), e1)
                }
            }
            // Even this early failure goes through finishInit, so the listener is told and queued
            // requests still run.
            if (TextUtils.isEmpty(udid) || TextUtils.isEmpty(pkgName)) {
                finishInit(false, listener)
                return@launch
            }

            // In dev-server init mode, a non-empty package name from DevUtils replaces the real
            // one sent to the server.
            if (DevUtils.checkDevServerInitSetting(context)) {
                val devPkgName = DevUtils.getPackageName()
                if (!TextUtils.isEmpty(devPkgName)) {
                    pkgName = devPkgName
                }
            }

            // 2. 세션 수립 전에는 광고 아이디 대신 0으로 채운 값을 사용
            val adid = "00000000-0000-0000-0000-000000000000"
            if (TextUtils.isEmpty(adid)) {
                Logger2.warn("google adid is empty")
            }

            // 3. Header management
            rest!!.addDefaultHeader("mediaId", mediaId)
            // These are default headers on rest, so every later request carries mediaId, udid and
            // the adid set here.
            rest!!.addDefaultHeader("udid", udid)
            rest!!.addDefaultHeader("adid", adid)
            DraririaCore.getInstance().setClientKey(udid)
            DraririaCore.getInstance().setAdIdOnly(adid)
            // The user id is built with an empty unit id until setUserId supplies one.
            val userId = DraririaCore.getInstance().buildFullUserId("")
            setUserIdHeader(userId)

            // 4. Timestamp/GUID/Signature
            val dateFormat: DateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
            // Formatted in the device's default time zone; the signed string reads it back through
            // timestamp2.
            timestamp = dateFormat.format(Date())

            // For example, mediaId "m1", udid "u1", adid A and timestamp T give "m1:u1:A:T", which
            // is signed with mediaSecret.
            val sign =
                String.format("%s:%s:%s:%s", mediaId, udid, adid, timestamp2)
            guid = "00000000-0000-0000-0000-000000000000"
            try {
                this@SessionClient.signature = SignatureGenerator.generateSignature(mediaSecret, sign)
            } catch (t: Throwable) {
                // A throwable from signing is only logged; the guard below then decides whether
                // init goes on.
                Logger2.error("generating signature failed: ", t)
            }

            // 5. signature guard
            if (TextUtils.isEmpty(signature2)) {
                finishInit(false, listener)
                return@launch
            }

            // 6. sessionInit 호출
            val executor = executorOverride
                ?: service.sessionInit(mediaId, udid, adid, timestamp2, signature2, pkgName)
            // Runs the call synchronously on the IO dispatcher. The executor comes from the
            // service getter, which also reapplies the current host choice.
            try {
                val response: Response<*> = executor.execute()
                // A non-success response and an exception below both mark the core's
                // session-init-failed flag and leave authToken unchanged.
                if (!response.isSuccessful) {
                    DraririaCore.getInstance().setSessionInitFailed(true)
                    Logger2.warn("sessionInit is failed: " + response.errorBody())
                } else {
                    // The cast relies on the body converter having produced a SessionInit for this
                    // call.
                    val sessionInitResult = response.body() as SessionInit

                    val sessionKey = sessionInitResult.sessionKey
                    this@SessionClient.authToken = "Bearer $sessionKey"
                    this@SessionClient.initialized = true
                    this@SessionClient.useVideo = sessionInitResult.isUseVideo()
                    this@SessionClient.useRi = sessionInitResult.isUseRi()
                    // Only offerwall version 2 turns the V2 flag on; any other value turns it off.
                    this@SessionClient.useOfferwallV2 = sessionInitResult.offerwallVersion == 2
                    setReqMinMemory(sessionInitResult.reqMinMemory)

                    // 광고 아이디 변경
                    var newAdid = "00000000-0000-0000-0000-000000000000"
                    // The Google ad id is fetched for non-child media, and for child media only
                    // when childYN is "NO". Otherwise the adid keeps the same fixed value used
                    // before the session.
                    this@SessionClient.childMedia = sessionInitResult.isChildMedia()
                    if (sessionInitResult.isChildMedia()) {
                        if ("NO" == DraririaCore.getInstance().childYN) {
                            newAdid = AdIdProvider.getGoogleAdid(context)
                        }
                    } else {
                        newAdid = AdIdProvider.getGoogleAdid(context)
                    }

                    // This replaces the adid default header for later requests; the session
                    // signature was computed with the earlier value.
                    rest.addDefaultHeader("adid", newAdid)
                    DraririaCore.getInstance().setAdIdOnly(newAdid)

                    val bundle = Bundle()
                    withContext(mainDispatcher) {
                        try {
                            // Version details are added only on an init where the stored SDK
                            // version differs, including when none is stored. That call also
                            // stores the new version, so later inits send an empty bundle.
                            if (isSdkVersionChanged(context)) {
                                bundle.putString("checkDraririaVersion", Drariria.getSDKVersion())
                                bundle.putString("checkNetworkVersions", getNetworkVersions(context))
                            }
                        } catch (e1: Exception) {
                            val sw = StringWriter()
                            val pw = PrintWriter(sw)
                            e1.printStackTrace(pw)
                            Logger2.warn("context is null\n$sw")
                            ExceptionReporter.create(Thread.getDefaultUncaughtExceptionHandler())
                                .uncaughtException(Thread.currentThread(), e1)
                        }
                    }

                    // Tracked on every successful init, with or without version details.
                    AnalyticsTracker.getInstance().track("successInit", bundle)
                    isSessionSuccess = true
                    // Clears the core's failed flag only if an earlier attempt set it.
                    if (DraririaCore.getInstance().isSessionInitFailed()) {
                        DraririaCore.getInstance().setSessionInitFailed(false)
                    }
                }
            } catch (exception: Exception) {
                // An exception from execute or from the cast is treated like a failed response.
                DraririaCore.getInstance().setSessionInitFailed(true)
                Logger2.error("sessionInit onFailure: ", exception)
            }

            // 7. Main thread: callbacks
            finishInit(isSessionSuccess, listener)
        }
    }

    /**
     * Everything runs on the main dispatcher: the flag is cleared first, then the listener is
     * called, then the queue is drained. Requests queued while the listener runs are still sent in
     * the same drain.
     */
    private suspend fun finishInit(success: Boolean, listener: DraririaInitializeListener?) {
        withContext(mainDispatcher) {
            initializing = false
            listener?.onInitialized(success)
            // 성공/실패와 관계없이 대기 중인 요청을 실행한다.
            while (true) {
                val callback = pendingCallbacks.poll() ?: break
                callback.run()
            }
        }
    }

    /**
     * Switches to the fallback host on failure and back to the primary host on recovery; the
     * choice holds for later requests. This has no effect in dev server mode.
     */
    fun setSessionInitFailed(failed: Boolean) {
        // Recorded even in dev-server mode, where the URL is not touched, so the service getter
        // can apply it later.
        useCloudFrontProxy = failed
        if (!DevUtils.checkDevServerModeSetting()) {
            if (failed) {
                rest.baseUrl = "https://edge-cf.adnetwork.example"
            } else {
                rest.baseUrl = "https://edge.adnetwork.example"
            }
        }
    }

    /**
     * Delegates to AdapterLoader, which lists the versions of all network adapters for the bundle
     * sent on an SDK version change.
     */
    fun getNetworkVersions(context: Context): String {
        return AdapterLoader.getAllNetworkVersion(context)
    }

    // 저장된 SDK 버전과 다르면 새 버전을 저장하고 true를 반환한다.
    fun isSdkVersionChanged(context: Context): Boolean {
        // For example, saved version X against current version Y stores Y and returns true; while
        // Y stays stored, later calls return false.
        val savedVersion = Utils.loadString(context, "checkDraririaVersion")
        val sdkVersion = Drariria.getSDKVersion()
        if (savedVersion == sdkVersion) {
            return false
        }
        // Stored asynchronously, after true is already decided.
        Utils.saveStringAsync(context, "checkDraririaVersion", sdkVersion)
        return true
    }

    /**
     * Wraps the caller's callback for requests sent directly from execute.
     */
    private inner class RetryCallback(private val callback: Callback<Any?>) : Callback<Any?> {
        override fun onResponse(executor: Executor<Any?>, response: Response<Any?>) {
            // Only HTTP 401 triggers re-init; every other status is passed straight through.
            if (response.code() == 401) {
                try {
                    initializeWith(
                        DraririaCore.getInstance().appContext,
                        mediaId,
                        getMediaSecret(),
                        DraririaInitializeListener { executor.executeAsync(callback) }
                    )
                    return
                } catch (e: Exception) {
                }
            }
            // On a 401 init is restarted and the request is re-sent once it finishes, whether or
            // not it succeeded; only the re-sent request's answer reaches the callback. The
            // re-sent request uses the unwrapped callback, so a second 401 does not start another
            // init. If init cannot be started, the callback gets the 401.
            callback.onResponse(executor, response)
        }

        /**
         * Transport failures are passed straight through without a re-init.
         */
        override fun onFailure(executor: Executor<Any?>, t: Throwable) {
            callback.onFailure(executor, t)
        }
    }

    /**
     * 광고 아이디를 셋팅합니다.
     *
     * @param adid
     */
    fun setAdIdOnly(adid: String) {
        // Changes only the header on later requests; it neither updates the core nor re-signs the
        // session.
        rest.addDefaultHeader("adid", adid)
    }

    /**
     * Added as a default header, so every later request carries it.
     */
    fun setOfferwallGuid(offerwallGuid: String) {
        rest.addDefaultHeader("offerwallGuid", offerwallGuid)
    }

    /**
     * The unit id is turned into the full user id by the core before it becomes the userId header.
     */
    fun setUserId(unitId: String) {
        val userId = DraririaCore.getInstance().buildFullUserId(unitId)
        setUserIdHeader(userId)
    }

    private fun setUserIdHeader(userId: String) {
        rest.addDefaultHeader("userId", userId)
    }

    fun setReqMinMemory(reqMini: Int) {
        this.reqMinMemory = reqMini
    }

    /**
     * Must run in init, because it assigns draririaService, which the lateinit property and
     * service need.
     */
    private fun configureRest(rest: NRest, target: NetworkTarget) {
        // Debug logging is switched on for every build.
        rest.setShowDebugLog(true)
        when (target) {
            NetworkTarget.DRARIRIA -> {
                if (com.fendabex.drariria.core.util3.DevUtils.checkDevServerModeSetting()) {
                    rest.setBaseUrl("https://edge-dev.adnetwork.example")
                } else {
                    rest.setBaseUrl("https://edge.adnetwork.example")
                }
            }
        }
        // Every request is sent form-urlencoded unless a call overrides this header.
        rest.addDefaultHeader("Content-Type", "application/x-www-form-urlencoded")
        // Response bodies are parsed from JSON with Nson into the type each call declares.
        rest.setBodyConverter { type, body -> Utils.getNson().fromJson(body, type) }
        // The interceptor reads authToken per connection, so a token refreshed after this point
        // still applies.
        rest.setConnectionInterceptor { connection -> setRequestHeaders(connection) }
        when (target) {
            // Built from this rest instance, so the service shares its base URL and default
            // headers.
            NetworkTarget.DRARIRIA -> draririaService = rest.create(DraririaService::class.java)
        }
    }

    companion object {
        /**
         * Every caller gets the same client from the holder object.
         */
        @JvmStatic
        val instance: SessionClient
            get() = SharedClientHolder.sharedClient

        @JvmStatic
        val service: DraririaService
            /**
             * 서버 설정에 맞게 base URL을 지정한 뒤 세션 API 서비스를 반환합니다.
             */
            get() {
                // Reading service also resets the base URL to the dev host, or to the fallback or
                // primary host as setSessionInitFailed last chose.
                if (DevUtils.checkDevServerModeSetting()) {
                    // In dev-server mode, each read points requests back at the dev host.
                    instance.rest.setBaseUrl("https://edge-dev.adnetwork.example")
                } else {
                    // Reapplying the stored choice sets the fallback host when useCloudFrontProxy
                    // is true and the primary host otherwise.
                    instance.setSessionInitFailed(instance.useCloudFrontProxy)
                }
                return instance.draririaService
            }

        // The name the Java callers use for service.
        @JvmStatic
        fun getServiceInstance(): DraririaService = service
    }

    /**
     * Kotlin builds this object on first access under the JVM class-initialization lock, so only
     * one SessionClient is ever created.
     */
    private object SharedClientHolder {
        val sharedClient: SessionClient = SessionClient()
    }
}
