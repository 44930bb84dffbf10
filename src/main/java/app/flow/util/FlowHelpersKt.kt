/*
 * Provides a producer-side wait that runs cleanup once the channel closes, a range conversion,
 * double bit inspection, and a component-wise multiply of float pairs packed into longs.
 */
package app.flow.util

import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import v4.Bounds
import v4.Range

public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // A ProducerScope is its own Job, so this identity check only passes when the call is made
    // directly in the producer's coroutine.
    if (kotlin.coroutines.coroutineContext[Job] !== this) {
        error("awaitClose() can only be invoked from the producer context")
    }
    try {
        return suspendCancellableCoroutine { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {

        // Running in finally makes block run both on channel close and when the suspended wait is
        // cancelled.
        block()

    }

}
/** Convert from [Range] to [Bounds]. */
fun Range.toBounds(): Bounds = Bounds(lower, upper)
/**
 * NaN and infinities have exponent MAX_EXPONENT + 1 and give false. Zero and subnormals report
 * MIN_EXPONENT - 1 and give true.
 */
val Double.isNormal: Boolean
    get() = Math.getExponent(this) <= java.lang.Double.MAX_EXPONENT

/**
 * Returns the significand bits of [d], with the implicit leading bit set for normal values.
 */
fun mantissaBits(d: Double): Long {
    com.bumptech.glide.e_2.h(d.isNormal, "not a normal value")
    val exponentBits = Math.getExponent(d)
    val mantissaBits = d.toRawBits() and 0xFFFFFFFFFFFFFL
    // Zero and subnormals have no implicit bit, so their stored bits are shifted left once
    // instead. For example, Double.MIN_VALUE stores 1 and returns 2, while 1.0 stores 0 and
    // returns 1L shl 52.
    return if (exponentBits == java.lang.Double.MIN_EXPONENT - 1) {
        mantissaBits shl 1
    } else {
        mantissaBits or (1L shl 52)
    }
}

// Multiplies two pairs of floats packed into longs, component by component.
fun multiplyPacked(lhs: Long, rhs: Long): Long {
    val lhsVal0 = Float.fromBits(lhs.shr(32).toInt())
    val lhsVal1 = Float.fromBits(lhs.toInt())
    val rhsVal0 = Float.fromBits(rhs.shr(32).toInt())
    val rhsVal1 = Float.fromBits(rhs.toInt())

    val val0 = lhsVal0 * rhsVal0
    val val1 = lhsVal1 * rhsVal1
    // The mask is needed because toLong sign-extends. For -1f the raw bits 0xBF800000 become
    // 0xFFFFFFFFBF800000, which would overwrite the high float without the mask.
    return (val0.toRawBits().toLong().shl(32)) or val1.toRawBits().toLong().and(0xFFFFFFFFL)
}
