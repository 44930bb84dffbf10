package com.fendabex.drariria.core.uistate

import com.fendabex.drariria.util.nrest.RequestFile

/** A picked screenshot, ready to upload. */
data class ImageFile(val file: RequestFile)

typealias FileUploadResult = ImageFile
