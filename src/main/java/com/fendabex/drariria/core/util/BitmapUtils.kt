/*
 * Shrinks bitmaps so their longer edge fits a limit, and encodes them into byte arrays;
 * BitmapUtils forwards to these extensions for object-style callers.
 */
package com.fendabex.drariria.core.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

fun Bitmap.isLargerThan(maxSize: Float): Boolean {
    return width > maxSize || height > maxSize
}
/**
 * Example: 4000x3000 with max 1000 gives a ratio of 4, so the result is 1000x750; square images
 * take the else branch.
 */
fun Bitmap.scaleDown(maxSize: Float): Bitmap {
    if (!isLargerThan(maxSize)) {
        return this
    }

    val width: Int
    val height: Int

    if (this.width > this.height) {
        val ratio = this.width / maxSize
        width = maxSize.toInt()
        height = (this.height / ratio).roundToInt()
    } else {
        val ratio = this.height / maxSize
        height = maxSize.toInt()
        width = (this.width / ratio).roundToInt()
    }

    return Bitmap.createScaledBitmap(
        this,
        width,
        height,
        true
    )
}

fun Bitmap.compress(
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 100
): ByteArray {
    val stream = ByteArrayOutputStream()
    // Calls the platform's three-argument compress, which writes the encoded image into the
    // in-memory stream.
    compress(format, quality, stream)
    return stream.toByteArray()
}

object BitmapUtils {
    fun scaleDown(bitmap: Bitmap, maxSize: Float): Bitmap = bitmap.scaleDown(maxSize)

    fun compress(bitmap: Bitmap, quality: Int = 100): ByteArray = bitmap.compress(quality = quality)
}
