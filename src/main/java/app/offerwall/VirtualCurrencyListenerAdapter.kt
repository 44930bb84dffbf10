/*
 * Forwards virtual currency errors from the SDK to the plugin as onRequestError events. Each event
 * carries the error's enum name under errorCode and the server message under errorMessage.
 * Successful responses produce no event at all.
 */
package app.offerwall

import com.fyber.fairbid.ads.offerwall.VirtualCurrencyErrorResponse
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener
import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse
import java.util.Hashtable

class VirtualCurrencyListenerAdapter(val owner: OfferWallPlugin): VirtualCurrencyListener {
    override fun onVirtualCurrencyError(virtualCurrencyError: VirtualCurrencyErrorResponse) {
        val values = Hashtable<String?, String?>()
        values["errorCode"] = virtualCurrencyError.error.name
        values["errorMessage"] = virtualCurrencyError.serverErrorMessage
        OfferWallPlugin.sendEvent(owner, "onRequestError", values)
    }

    override fun onVirtualCurrencySuccess(virtualCurrencySuccessfulResponse: VirtualCurrencySuccessfulResponse) { }
}
