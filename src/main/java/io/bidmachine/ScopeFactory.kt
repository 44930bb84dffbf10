/*
 * Each call builds a new IO scope; its SupervisorJob keeps one failing child from cancelling the
 * others.
 */
package io.bidmachine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object ScopeFactory : () -> CoroutineScope {
    override fun invoke(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
