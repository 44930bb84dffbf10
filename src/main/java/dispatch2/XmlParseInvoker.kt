/*
 * Defers one call on parser, listener and eventType: type 0 calls Wl.b and every other value calls
 * Wl.a with the same arguments.
 */
package dispatch2

import callbacks.ComposeCallback
import com.inmobi.media.Wl
import org.xmlpull.v1.XmlPullParser

class XmlParseInvoker(
    val parser: XmlPullParser,
    val listener: Wl,
    val eventType: kotlin.jvm.internal.C_2,
    val type: Int,
) : ComposeCallback {

    override fun invoke(): Any? {
        return when (type) {
            0 -> Wl.b(parser, listener, eventType)
            else -> Wl.a(parser, listener, eventType)
        }
    }
}
