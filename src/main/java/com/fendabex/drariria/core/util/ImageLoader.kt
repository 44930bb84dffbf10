/*
 * Shows a remote image in a RoundedImageView. A null url shows the fallback resource, and a cached
 * bitmap is shown at once. Otherwise the image is downloaded on the IO dispatcher and applied on
 * the main thread. The view's tag, keyed by its own id, records the url it expects, so a late
 * download for a reused view is dropped.
 */
package com.fendabex.drariria.core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.fendabex.drariria.core.offerwall.adv.widget.RoundedImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

fun RoundedImageView.loadInto(url: String?, resId: Int) {
    if (url == null) {
        setImageResource(resId)
        return
    }
    setTag(id, url) // Remember which url this view is expected to show
    BitmapCache.getBitmap(url)?.let {
        setImageBitmap(it)
        return
    }

    // Each cache miss starts its own download; two views asking for the same uncached url both
    // fetch it.
    CoroutineScope(Dispatchers.IO).launch {
        val bitmap = downloadBitmap(url)
        withContext(Dispatchers.Main) {
            // Only apply the bitmap if the view still expects this url
            if (getTag(id) != url) return@withContext
            // Only bitmaps with a non-zero size are shown and cached.
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                setImageBitmap(bitmap)
                BitmapCache.putBitmap(url, bitmap)
            } else {
                setImageResource(resId)  // Fall back to resId otherwise
            }
        }
    }
}

/**
 * Returns null when any exception is thrown, including a non-HTTP url failing the cast, or when
 * decodeStream cannot decode the data.
 */
fun downloadBitmap(url: String): Bitmap? {
    return try {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.doInput = true
            connection.connect()
            connection.inputStream.use { input -> BitmapFactory.decodeStream(input) }
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null  // Return null if any exception occurs
    }
}

object ImageLoader {
    fun loadInto(view: RoundedImageView, url: String?, resId: Int) = view.loadInto(url, resId)
}
