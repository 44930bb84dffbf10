/*
 * Lets one WebView ValueCallback class serve several callers, choosing a handler by integer code.
 * Codes 0 and 1 pass the value on as a String, and every other code records a readiness event and
 * logs the result. A target or value of the wrong type throws ClassCastException.
 */
package listeners

import android.webkit.ValueCallback

import com.drariria.luckyevent.tnk.TnkEventActivity
import com.drariria.luckyevent.tnk.`TnkEventActivity$initView$1`
import com.moloco.sdk.internal.MolocoLogger
import com.tnkfactory.ad.basic.CpsDetailWebDialog

// Routes a received value to the handler selected by [type], with [target] as its receiver.
class ValueReceiver(@JvmField val target: Any?, @JvmField val type: Int) : ValueCallback<Any?> {

    override fun onReceiveValue(value: Any?) {
        when (type) {
            0 -> {
                CpsDetailWebDialog.b(target as CpsDetailWebDialog, value as String?)
            }
            1 -> {
                `TnkEventActivity$initView$1`.a(target as TnkEventActivity, value as String?)
            }
            else -> {
                // The value must be a String or null; any other type throws here.
                val str = value as String?
                val bridgeState = target as b0.h_2

                val recorder = bridgeState.c as com.moloco.sdk.acm.recorder.c_2
                val axmEvent = com.moloco.sdk.acm.h_2("template_bridge_notify_ready_completed")
                // The event carries one attribute, "attached", set to "true" or "false" from the
                // renderer's isAttachedToWindow state at callback time.
                axmEvent.a(
                    "attached",
                    (bridgeState.b as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.i_2)
                        .isAttachedToWindow().toString()
                )
                recorder.a(axmEvent)

                // The logged result is the raw string and reads "null" when no value arrived.
                MolocoLogger.info("TemplateBridgeImpl", "notifyReadyEvent call completed, result: $str")
            }
        }
    }
}
