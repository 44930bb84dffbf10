/*
 * Turns offer wall SDK callbacks into plugin events: closing becomes onAdClosed and showing
 * becomes onAdAvailable. A show failure becomes onRequestError, with the error's enum name under
 * errorCode. The placement id is never forwarded.
 */
package app.offerwall

import com.fyber.fairbid.ads.offerwall.OfferWallError
import com.fyber.fairbid.ads.offerwall.OfferWallListener
import java.util.Hashtable

class OfferWallListenerAdapter(val owner: OfferWallPlugin): OfferWallListener {
    override fun onClose(placementId: String?) {
        OfferWallPlugin.sendEvent(owner, "onAdClosed", null)
    }

    override fun onShow(placementId: String?) {
        OfferWallPlugin.sendEvent(owner, "onAdAvailable", null)
    }

    override fun onShowError(
        placementId: String?,
        offerWallError: OfferWallError
    ) {
        val values = Hashtable<String?, String?>()
        values["errorCode"] = offerWallError.name

        OfferWallPlugin.sendEvent(owner, "onRequestError", values)
    }
}
