/*
 * Stores the five arguments of a parser call and replays them through Wl.a when invoke runs; the
 * type code set by each constructor picks the overload.
 */
package dispatch2

import callbacks.ComposeCallback
import com.inmobi.media.Wl
import java.io.Serializable
import java.util.ArrayList
import kotlin.jvm.internal.H_2
import org.xmlpull.v1.XmlPullParser

class XmlListParseInvoker : ComposeCallback {
    val type: Int
    val parser: XmlPullParser
    val listener: Wl
    val result: ArrayList<*>
    val elementRef: Serializable
    val arrayListRef: Serializable

    constructor(parser: XmlPullParser, listener: Wl,
        result: ArrayList<*>, elementRef: H_2, arrayListRef: ArrayList<*>) {
        this.type = 0
        this.parser = parser
        this.listener = listener
        this.result = result
        this.elementRef = elementRef
        this.arrayListRef = arrayListRef
    }

    /**
     * Fields are stored out of parameter order here: result goes into arrayListRef, output into
     * elementRef and eventType into result. The type-1 branch of invoke reads them back so that
     * Wl.a receives them in the original order.
     */
    constructor(parser: XmlPullParser, listener: Wl,
        result: kotlin.jvm.internal.C_2, output: kotlin.jvm.internal.C_2, eventType: ArrayList<*>) {
        this.type = 1
        this.parser = parser
        this.listener = listener
        this.arrayListRef = result
        this.elementRef = output
        this.result = eventType
    }

    override fun invoke(): Any? {
        return when (type) {
            0 -> Wl.a(parser, listener, result,
                elementRef as H_2, arrayListRef as ArrayList<*>)
            else -> Wl.a(parser, listener, arrayListRef as kotlin.jvm.internal.C_2,
                elementRef as kotlin.jvm.internal.C_2, result)
        }
    }
}
