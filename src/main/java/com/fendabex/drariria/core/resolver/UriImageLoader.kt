package com.fendabex.drariria.core.resolver

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.fendabex.drariria.core.exception.ImageException
import com.fendabex.drariria.core.uistate.ImageFile
import com.fendabex.drariria.core.uistate.ImageProcessingError
import com.fendabex.drariria.core.util.UriUtils
import com.fendabex.drariria.core.util2.BitmapCompressor
import com.fendabex.drariria.core.util2.FileNameResolver
import com.fendabex.drariria.util.nrest.RequestFile

/**
 * URI에서 이미지를 RequestFile로 변환하는 컴포넌트
 *
 * 책임:
 * - URI의 MIME 타입 및 파일명 확인
 * - 이미지 로딩 및 압축
 * - RequestFile 생성
 */
class UriImageLoader(private val context: Context) : UriResolver {

    /**
     * URI를 RequestFile로 변환
     *
     * @param uri 로딩할 이미지 URI
     * @return RequestFile을 담은 ImageFile
     * @throws ImageException 변환에 실패한 경우
     */
    override suspend fun resolve(uri: Uri): ImageFile {
        // 1. MIME 타입 검증
        val mimeType = UriUtils.getMimeType(context, uri)
        // Checked before any stream is opened, so unsupported types are rejected without decoding.
        if (!BitmapCompressor.isSupportedMimeType(mimeType)) {
            throw ImageException(ImageProcessingError.INVALID_FORMAT)
        }

        // 2. 파일명 추출
        val fileName = FileNameResolver.getDisplayName(context, uri)
        // The display name becomes the RequestFile's name, so an empty one is refused.
        if (fileName.isEmpty()) {
            throw ImageException(ImageProcessingError.FILENAME_EXTRACTION_FAILED)
        }

        // 3. 비트맵 로드 및 압축
        return try {
            // use closes the stream even when decoding or compression throws.
            UriUtils.openInputStream(context, uri).use { inputStream ->
                val bitmap = BitmapFactory.decodeStream(inputStream)
                // decodeStream returns null for undecodable data, and the resulting
                // NullPointerException ends up as UNKNOWN_ERROR below.
                val compressedBytes = BitmapCompressor.compress(bitmap!!, mimeType)
                val requestFile = createRequestFile(fileName, mimeType, compressedBytes)
                ImageFile(requestFile)
            }
        } catch (oom: OutOfMemoryError) {
            // OutOfMemoryError is not an Exception, so it needs its own catch, and any OOM here is
            // reported as FILE_TOO_LARGE.
            throw ImageException(ImageProcessingError.FILE_TOO_LARGE, oom)
        } catch (e: Exception) {
            // An ImageException from inside the block passes through unchanged; anything else is
            // wrapped without its cause.
            throw if (e is ImageException) e else ImageException(ImageProcessingError.UNKNOWN_ERROR)
        }
    }

    /**
     * 압축된 이미지 바이트로 RequestFile 생성
     */
    fun createRequestFile(imageName: String, mimeType: String, imageBytes: ByteArray): RequestFile {
        return RequestFile.from(imageBytes, imageName, mimeType)
    }
}
