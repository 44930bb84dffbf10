/*
 * Wraps an ImageProcessingError, plus an optional cause, in an exception whose message names the
 * error.
 */
package com.fendabex.drariria.core.exception

import com.fendabex.drariria.core.uistate.ImageProcessingError

class ImageException(val error: ImageProcessingError, cause: Throwable? = null) :
    Exception("Image processing failed: $error", cause)
