/*
 * Loads ad content in one of three modes chosen by the constructor, and run() does that mode's
 * work on whatever thread executes it. Mode 0 finds a parser and a view controller for the
 * response content type, reports parse, validation or unsupported-type errors to the listener, and
 * posts a delivery task only when both succeed. Modes 1 and 2 launch fetch() in a scope built at
 * construction, hand its Result to the download or preview callback, and hold the calling thread
 * until that coroutine completes. Fields are untyped and reused across modes, so run() and fetch()
 * cast each one back according to mode.
 */
package app.ads.loader

import assets.AssetRepositoryImpl
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.util.IAlog
import com.fyber.inneractive.sdk.util.r_2
import delivery.ResponseDeliveryTask
import dispatch.DispatcherProvider
import download.DownloadCallback
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.HttpRequest
import preview.PreviewCallback
import repository.AssetRepository
import request.AdLoadError
import request.AdRequest
import util.UrlUtils
import vh.F_2

class AdResponseLoader : Runnable {
    // 0 parses an exchange response; 1 and 2 fetch from the url in [payload] through the repository
    var mode: Int
    /**
     * In mode 0 these fields hold the request, content type, headers, body, unit controller and
     * listener. In modes 1 and 2 they hold the assets holder, repository, callback, url,
     * dispatchers and scope. A cast that does not match the mode fails at runtime.
     */
    val target: Any?
    val source: Any?
    val extra: Any?
    val payload: String?
    val controller: Any?
    val owner: Any?

    constructor(
        listener: AdLoadListener,
        adRequest: AdRequest?,
        contentType: com.fyber.inneractive.sdk.response.a_2?,
        responseBody: String?,
        headers: HashMap<*, *>?,
        unitController: InneractiveUnitController?
    ) {
        mode = 0
        owner = listener
        target = adRequest
        source = contentType
        payload = responseBody
        extra = headers
        controller = unitController
    }

    /**
     * Download mode always uses DispatcherProvider.DEFAULT, and the scope is built here, so every
     * fetch from this instance runs on that provider's background() dispatcher.
     */
    constructor(
        assetsHolder: Any,
        repository: AssetRepository,
        callback: DownloadCallback?,
        url: String
    ) {
        mode = 1
        val dispatchers = DispatcherProvider.DEFAULT
        target = assetsHolder
        source = repository
        extra = callback
        payload = url
        controller = dispatchers
        owner = CoroutineScope(F_2.e() + dispatchers.background())
    }

    constructor(
        assetsHolder: Any,
        repository: AssetRepository,
        callback: PreviewCallback?,
        url: String
    ) : this(assetsHolder, repository, callback, url, DispatcherProvider.DEFAULT)

    /**
     * Preview mode lets the caller supply the DispatcherProvider, which sets both the stored
     * controller and the dispatcher the scope runs on.
     */
    constructor(
        assetsHolder: Any,
        repository: AssetRepository,
        callback: PreviewCallback?,
        url: String,
        dispatchers: DispatcherProvider
    ) {
        mode = 2
        target = assetsHolder
        source = repository
        extra = callback
        payload = url
        controller = dispatchers
        owner = CoroutineScope(F_2.e() + dispatchers.background())
    }

    /**
     * Mode 1 fetches an asset and any other mode fetches a preview. Both require the repository
     * passed to the constructor to be an AssetRepositoryImpl, or the cast throws.
     */
    suspend fun fetch(): Result<Any?> {
        when (mode) {
            1 -> {
                val url = payload
                // A url that is not http returns a failed Result without touching the repository,
                // and the callback in run() still receives that failure.
                if (!UrlUtils.isHttpUrl(url)) {
                    return Result.failure(Exception("Invalid http url: $url"))
                }
                return (source as AssetRepositoryImpl).fetchAsset(HttpRequest(url, 1), target)
            }
            else -> {
                val url = payload
                if (!UrlUtils.isHttpUrl(url)) {
                    return Result.failure(Exception("Invalid http url: $url"))
                }
                return (source as AssetRepositoryImpl).fetchPreview(HttpRequest(url, 1), target)
            }
        }
    }

    override fun run() {
        when (mode) {
            0 -> {
                val adRequest = target as AdRequest?
                val listener = owner as AdLoadListener
                // The same factory map is read here and again below with the same key, so the
                // parser and the view controller come from one factory entry.
                val factories = com.fyber.inneractive.sdk.factories.d_2.a.a
                val contentType = source as com.fyber.inneractive.sdk.response.a_2?
                val factory = factories[contentType] as com.fyber.inneractive.sdk.factories.e_2?
                val parser: com.fyber.inneractive.sdk.response.b_2? = factory?.b()
                val headers = extra as HashMap<*, *>?
                IAlog.a("IA Exchange response handler: final headers: %s", headers)
                val responseBody = payload
                // Parser setup only runs when the factory supplied a parser.
                if (parser != null) {
                    val responseData = androidx.browser.customtabs.b_2(headers, responseBody, false, 29)
                    parser.a = parser.a()
                    parser.c = com.fyber.inneractive.sdk.response.k_2(responseData)
                }
                var response: com.fyber.inneractive.sdk.response.e_2?
                try {
                    // a missing parser fails here and is reported as a parse failure
                    response = parser!!.a(responseBody)
                    // A non-null code from b() means the parsed response failed validation, so it
                    // is dropped and nothing is delivered.
                    val code: InneractiveErrorCode? = response.b()
                    if (code != null) {
                        listener.onError(AdLoadError.RESPONSE_VALIDATION_FAILED, adRequest)
                        IAlog.a("failed parsing response data with error: %s", code.toString())
                        response = null
                    }
                } catch (e: Exception) {
                    listener.onError(AdLoadError.FAILED_TO_PARSE_AD_CONTENT, adRequest)
                    if (e.message != null) {
                        IAlog.a("failed parsing response data with error: %s", e.message)
                    }
                    response = null
                }
                val viewFactory = com.fyber.inneractive.sdk.factories.d_2.a.a[contentType] as com.fyber.inneractive.sdk.factories.e_2?
                val viewController: com.fyber.inneractive.sdk.interfaces.c_2? = viewFactory?.a()
                // This check does not depend on the parse result, so it runs even when parsing
                // already reported an error.
                if (viewController == null) {
                    listener.onError(AdLoadError.UNSUPPORTED_AD_TYPE, adRequest)
                }
                // Delivery needs both a valid response and a view controller. Any failure above
                // leaves response or viewController null and skips this step.
                if (response != null && viewController != null) {
                    r_2.b.post(ResponseDeliveryTask(listener, controller as InneractiveUnitController?, adRequest, response, viewController))
                }
            }
            1 -> {
                val latch = CountDownLatch(1)
                // fetch() runs in the scope built by the constructor, and the callback is
                // optional, so a null callback simply discards the result.
                val job = (owner as CoroutineScope).launch {
                    val result = fetch()
                    (extra as DownloadCallback?)?.onResult(result)
                }
                // invokeOnCompletion fires on normal completion, failure or cancellation, so the
                // latch is released in every case and await() cannot wait forever on a finished
                // job.
                job.invokeOnCompletion { latch.countDown() }
                // run() blocks the calling thread until the fetch finishes. An interrupt cancels
                // the launched coroutine and keeps the thread's interrupt status set.
                try {
                    latch.await()
                } catch (e: Throwable) {
                    // an interrupted wait cancels the fetch and ends the run
                    job.cancel()
                    Thread.currentThread().interrupt()
                }
            }
            else -> {
                // Preview mode follows the same blocking pattern as mode 1 but reports to a
                // PreviewCallback.
                val latch = CountDownLatch(1)
                val job = (owner as CoroutineScope).launch {
                    val result = fetch()
                    (extra as PreviewCallback?)?.onResult(result)
                }
                job.invokeOnCompletion { latch.countDown() }
                try {
                    latch.await()
                } catch (e: Throwable) {
                    // an interrupted wait cancels the fetch and ends the run
                    job.cancel()
                    Thread.currentThread().interrupt()
                }
            }
        }
    }
}
