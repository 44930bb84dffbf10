package com.fendabex.drariria.core.resolver

import android.net.Uri
import com.fendabex.drariria.core.uistate.ImageFile

/**
 * {@link Uri}를 해석해 결과를 돌려주는 계약입니다.
 */
interface UriResolver {
    suspend fun resolve(uri: Uri): ImageFile
}
