/*
 * Turns each ad lifecycle event into one shared function object that calls the matching
 * AdProcessCallback method. Eight private singletons each hold a distinct int kind, and invoke
 * switches on that kind. The public vals expose the same objects typed only as (AdProcessCallback)
 * -> Unit.
 */
package io.bidmachine

/**
 * The private constructor lets only the companion create instances, so kind is always one of 0..7.
 */
internal class AdCallbackInvoker private constructor(private val kind: Int) : (AdProcessCallback) -> Unit {
    /**
     * Matches kind against the singletons' own kinds; for example, kind 6 equals LOAD_SUCCESS.kind
     * and calls processLoadSuccess. The else branch exists only because a when over an Int must be
     * exhaustive.
     */
    override fun invoke(callback: AdProcessCallback) = when (kind) {
        LOAD_SUCCESS.kind -> callback.processLoadSuccess()

        FILL_AD.kind -> callback.processFillAd()

        SHOWN.kind -> callback.processShown()

        CLICK_VERIFIED.kind -> callback.processClickVerified()

        FINISHED.kind -> callback.processFinished()

        CLOSED.kind -> callback.processClosed()

        EXPIRED.kind -> callback.processExpired()

        DESTROY.kind -> callback.processDestroy()

        else -> callback.processShown()
    }

    companion object {
        /**
         * Kinds are numbered by name in alphabetical order, not in lifecycle order; they only need
         * to be distinct.
         */
        private val CLICK_VERIFIED = AdCallbackInvoker(0)
        private val CLOSED = AdCallbackInvoker(1)
        private val DESTROY = AdCallbackInvoker(2)
        private val EXPIRED = AdCallbackInvoker(3)
        private val FILL_AD = AdCallbackInvoker(4)
        private val FINISHED = AdCallbackInvoker(5)
        private val LOAD_SUCCESS = AdCallbackInvoker(6)
        private val SHOWN = AdCallbackInvoker(7)

        val loadSuccess: (AdProcessCallback) -> Unit = LOAD_SUCCESS

        val fillAd: (AdProcessCallback) -> Unit = FILL_AD

        val shown: (AdProcessCallback) -> Unit = SHOWN

        val clickVerified: (AdProcessCallback) -> Unit = CLICK_VERIFIED

        val finished: (AdProcessCallback) -> Unit = FINISHED

        val closed: (AdProcessCallback) -> Unit = CLOSED

        val expired: (AdProcessCallback) -> Unit = EXPIRED

        val destroy: (AdProcessCallback) -> Unit = DESTROY
    }
}
