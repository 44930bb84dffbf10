/*
 * Holds bitmaps in one LRU cache keyed by URL, with a 10 MiB budget counted in each bitmap's
 * bytes, so the least recently used entries are evicted first.
 */
package com.fendabex.drariria.core.util

import android.graphics.Bitmap
import android.util.LruCache

object BitmapCache {
    private val cache = object : LruCache<String, Bitmap>(10 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    fun getBitmap(url: String): Bitmap? {
        return cache.get(url)
    }

    fun putBitmap(url: String, bitmap: Bitmap) {
        cache.put(url, bitmap)
    }
}
