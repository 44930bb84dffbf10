/*
 * Classifies a throwable as a network failure only by its own type, ignoring its cause.
 */
package com.fendabex.drariria.core.util2

import java.net.ConnectException
import java.net.UnknownHostException

object NetworkErrors {
    fun isNetworkError(throwable: Throwable): Boolean {
        return throwable is UnknownHostException || throwable is ConnectException
    }
}
