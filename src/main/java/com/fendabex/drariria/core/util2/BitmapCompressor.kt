/*
 * Downscales a bitmap, encodes it to bytes and enforces size limits, turning failures into
 * ImageException error codes. The scaled copy is recycled after every call.
 */
package com.fendabex.drariria.core.util2

import android.graphics.Bitmap
import com.fendabex.drariria.core.exception.ImageException
import com.fendabex.drariria.core.util.BitmapUtils
import com.fendabex.drariria.core.uistate.ImageProcessingError
import java.io.FileNotFoundException

object BitmapCompressor {

    private val SUPPORTED_MIME_TYPES = setOf("image/jpeg", "image/png")

    fun isSupportedMimeType(mimeType: String): Boolean = mimeType in SUPPORTED_MIME_TYPES

    @Throws(ImageException::class)
    fun compress(
        bitmap: Bitmap,
        mimeType: String,
        maxPixelDimension: Float = 1000f,
        compressionQuality: Int = 80,
        targetSizeBytes: Long = 3_145_728L,
        maxSizeBytes: Long = 5_242_880L,
    ): ByteArray {
        var resized: Bitmap? = null
        try {
            resized = BitmapUtils.scaleDown(bitmap, maxPixelDimension)
            val uncompressed = BitmapUtils.compress(resized)
            // This runs before the target check, so any first encoding over maxSizeBytes fails,
            // even though re-encoding might have shrunk it.
            if (uncompressed.size > maxSizeBytes) throw ImageException(ImageProcessingError.FILE_TOO_LARGE)
            // Only large results are re-encoded with the requested quality
            if (uncompressed.size >= targetSizeBytes) return BitmapUtils.compress(resized, quality = compressionQuality)
            // Only results smaller than the target reach this check.
            if (uncompressed.isEmpty()) throw ImageException(ImageProcessingError.CONVERSION_FAILED)
            return uncompressed
        } catch (e: FileNotFoundException) {
            throw ImageException(ImageProcessingError.RESIZE_FAILED)
        } finally {
            // finally runs after the return value has been encoded, so recycling cannot affect the
            // returned bytes.
            try { resized?.recycle() } catch (ignored: Exception) {}
        }
    }
}
