/*
 * Passes an AdError2 to an AdProcessCallback: as a load failure when kind is 0, and as a show
 * failure for any other kind.
 */
package io.bidmachine

import errors.AdError2

internal class AdFailureCallbackInvoker(
        private val error: AdError2,
        private val kind: Int,
) : (AdProcessCallback) -> Unit {
    override fun invoke(callback: AdProcessCallback) = when (kind) {
        LOAD_FAIL -> callback.processLoadFail(error)

        else -> callback.processShowFail(error)
    }

    private companion object {
        const val LOAD_FAIL = 0
    }
}
