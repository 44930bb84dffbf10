/*
 * Exposes construction of a SemaphoreSegment from a Long and an optional segment as a two-argument
 * function, always passing 0 as the third constructor argument.
 */
package app.dispatch2

class SemaphoreSegmentCreator(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    kotlin.jvm.internal.j_2(arity, owner, name, signature, flags),
    (Long, SemaphoreSegment?) -> SemaphoreSegment {

    override fun invoke(p1: Long, p2: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(p1, p2, 0)
    }

    companion object {
        /**
         * One shared instance, built once with arity 2 and the createSegment name and signature on
         * Semaphores.
         */
        @JvmField
        val INSTANCE = SemaphoreSegmentCreator(
            2, Semaphores::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
