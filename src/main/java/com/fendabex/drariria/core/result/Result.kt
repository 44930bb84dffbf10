package com.fendabex.drariria.core.result

/**
 * Outcome of a server call as the offerwall screens observe it.
 */
sealed interface Result<out T> {
    data class Success<T>(val data: T) : Result<T>
    /**
     * throwable may be null, so a Failure can carry no cause.
     */
    data class Failure(val throwable: Throwable?) : Result<Nothing>

    object Empty : Result<Nothing>
}
