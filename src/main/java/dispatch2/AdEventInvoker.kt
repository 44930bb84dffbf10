/*
 * Captures a receiver and three arguments at construction and replays them as one call when invoke
 * runs, so the call can travel as a ComposeCallback. Each constructor records a type code that
 * matches its argument order. invoke uses that code to cast the stored Any fields back to those
 * exact types before calling Wl.a or r_2.a.
 */
package dispatch2

import callbacks.ComposeCallback
import com.inmobi.media.Wl
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.r_2
import org.xmlpull.v1.XmlPullParser

class AdEventInvoker : ComposeCallback {
    val type: Int
    val receiver: Any
    val first: Any
    val second: Any
    val third: Any

    constructor(receiver: AdEventHandler, first: AdListVo,
        second: AdJoinInfoVo, third: AdEventListener) {
        this.type = 2
        this.receiver = receiver
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Differs from the type-0 constructor only in whether the Wl argument comes first or second;
     * type 1 tells invoke which Wl.a overload to call.
     */
    constructor(receiver: XmlPullParser, first: Wl,
        second: kotlin.jvm.internal.C_2, third: kotlin.jvm.internal.C_2) {
        this.type = 1
        this.receiver = receiver
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(receiver: XmlPullParser, first: kotlin.jvm.internal.C_2,
        second: Wl, third: kotlin.jvm.internal.C_2) {
        this.type = 0
        this.receiver = receiver
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Type 2, and any code other than 0 or 1, reaches the r_2.a branch.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> Wl.a(receiver as XmlPullParser,
                first as kotlin.jvm.internal.C_2,
                second as Wl,
                third as kotlin.jvm.internal.C_2)
            1 -> Wl.a(receiver as XmlPullParser,
                first as Wl,
                second as kotlin.jvm.internal.C_2,
                third as kotlin.jvm.internal.C_2)
            else -> r_2.a(receiver as AdEventHandler,
                first as AdListVo,
                second as AdJoinInfoVo,
                third as AdEventListener)
        }
    }
}
