/*
 * Loads and decodes media on coroutines, returning each outcome as a Result instead of throwing.
 * Each suspend helper switches to the io or default dispatcher and runs its work inside
 * runCatching. decodeMediaSource launches in the given scope, decodes, then reports the bitmap or
 * a LoadError on the main dispatcher. The constructor's callback lambda supplies the first
 * argument to MediaRequest.decode.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dispatchers.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.MediaCallback
import loader.MediaLoaderContract
import playback.ResolvedMediaSource
import source.LoadError
import source.MediaRequest
import source.MediaSourceInfo
import source.MediaSourceType
import util.closeIfPossible
import util.openStreamUri
import util.parseUriOrNull

class MediaLoader(
    private val callback: () -> Any?,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers
) : MediaLoaderContract {

    override fun decodeMediaSource(
        mediaSource: ResolvedMediaSource,
        mediaSourceHolder: Any,
        callback: MediaCallback?
    ) {
        // Returns at once; the callback receives at most one of onResult or onError, and none if
        // the scope is cancelled first.
        coroutineScope.launch {
            val result = decodeBitmap(mediaSource, mediaSourceHolder)

            val decodedMedia = result.getOrNull()
            if (decodedMedia != null) {
                notifyResult(callback, decodedMedia)
                return@launch
            }
            // A throwable with a null message is also reported as "Unknown error".
            val throwable = result.exceptionOrNull() ?: Exception("Unknown error")
            val error = LoadError(message = throwable.message ?: "Unknown error")
            notifyError(callback, error)
        }
    }

    override fun releaseMediaSourceHolder(mediaSourceHolder: Any) {
        // Closing is launched without waiting, so the caller cannot tell when or whether it
        // finished.
        coroutineScope.launch {
            withContext(coroutineDispatchers.io()) { mediaSourceHolder.closeIfPossible() }
        }
    }

    private suspend fun notifyResult(callback: MediaCallback?, result: Any) {
        // Both outcomes are delivered on the main dispatcher, and a null callback simply drops the
        // outcome.
        withContext(coroutineDispatchers.main()) { callback?.onResult(result) }
    }

    private suspend fun notifyError(callback: MediaCallback?, error: LoadError) {
        withContext(coroutineDispatchers.main()) { callback?.onError(error) }
    }

    suspend fun decodeBitmap(
        mediaSource: ResolvedMediaSource,
        mediaSourceHolder: Any
    ): Result<Bitmap> = withContext(coroutineDispatchers.io()) {
        runCatching { mediaSource.decode(mediaSourceHolder) }
    }

    suspend fun loadBitmap(
        mediaRequest: MediaRequest,
        options: BitmapFactory.Options
    ): Result<Bitmap> = withContext(coroutineDispatchers.default()) {
        // callback() is invoked anew on every call, on the default dispatcher, so its value is
        // never cached.
        runCatching { mediaRequest.decode(callback(), options) }
    }

    suspend fun loadFromSource(
        source: MediaSourceInfo,
    ): Result<Any?> = withContext(coroutineDispatchers.io()) { runCatching { source.read() } }

    suspend fun loadBitmapFromSource(
        sourceInfo: MediaSourceInfo,
        sourceHandle: Any?,
        options: BitmapFactory.Options
    ): Result<Bitmap> = withContext(coroutineDispatchers.io()) {
        runCatching { sourceInfo.readBitmap(sourceHandle, options) }
    }


    /**
     * Does not switch dispatcher itself: FILES delegates to loadFromUrls on io, while STREAM only
     * parses the first url on the caller's dispatcher.
     */
    suspend fun resolveSource(
        sourceInfo: MediaSourceInfo,
        customStreamBuilder: Any?,
    ): Result<Any?> {
        val items = sourceInfo.urls
        return when (sourceInfo.type) {
            MediaSourceType.FILES -> loadFromUrls(items, customStreamBuilder)
            MediaSourceType.STREAM -> {
                // Requires a non-empty list whose first item is a String; first() and the cast run
                // outside runCatching, so breaking this throws instead of yielding a failed
                // Result.
                val url = items.first() as String
                // A url that parses to null becomes a failed Result whose message includes that
                // url.
                runCatching { parseUriOrNull(url) ?: throw Exception("Can't parse video stream url - $url") }
            }
        }
    }

    suspend fun loadFromUrls(
        items: List<*>,
        customStreamBuilder: Any?,
    ): Result<Any?> = withContext(coroutineDispatchers.io()) {
        runCatching { openStreamUri(items, customStreamBuilder) }
    }

    suspend fun fetchPreview(
        source: MediaSourceInfo,
        sourceHandle: Any?,
    ): Result<Any?> = withContext(coroutineDispatchers.io()) { runCatching { source.readPreview(sourceHandle) } }

    suspend fun fetchMetadata(
        source: MediaSourceInfo,
        sourceHandle: Any?,
    ): Result<Any?> = withContext(coroutineDispatchers.io()) { runCatching { source.readMetadata(sourceHandle) } }


    private val ex = lazy { Exception("Unknown error") }
}
