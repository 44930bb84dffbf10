package com.fendabex.drariria.core.result

/**
 * Only Success is generic, so callers must cast data themselves.
 */
sealed interface Result {
    data class Success<T>(val data: T) : Result
    /**
     * exception may be null, so an Error can carry no cause.
     */
    data class Error(val exception: Throwable?) : Result

    object Empty : Result
}
