/*
 * Receives events from an MraidView and from an AdView2 and forwards them to the mediation
 * AdCallback. Most handlers cast the callback to LoadCallback, or its processCallback to
 * AdProcessCallback. Through those they report clicks, expiry, load and show failures, shows,
 * viewability events and broken creatives, while load success goes through R0_2. Click handlers
 * report the click before opening a URL or deep link, and the remaining overrides do nothing.
 */
package mraid.bridge

import adcore.AdError2
import adcore.ClickRedirectHandler
import adevents.BrokenCreativeInfo
import adevents.IntentData
import adevents.LoadError
import adview.AdView2
import adview.AdViewListener
import callbacks.LoadCallback
import conversion.ErrorConverter
import core.ThreadUtils
import events.ViewabilityEvent
import iab.IabClickCallback
import io.bidmachine.AdProcessCallback
import io.bidmachine.R0_2
import launch.IntentLauncher
import links.UrlOpener
import mapping.AdErrorMapper
import mediation.AdCallback
import mraidtypes.MraidErrorType
import mraidview.MraidView
import mraidview.MraidViewListener

class MraidEventListener(
    callback: AdCallback,
    kind: Int,
) : MraidViewListener, AdViewListener<AdView2> {

    val callback: AdCallback = when (kind) {
        1 -> callback
        else -> callback
    }

    override fun onOpenIntent(mraidView: MraidView, intentData: IntentData?) {
        val context = mraidView.getHostContext()
        // The host context is preferred, with the view's own context as a fallback, before a
        // dialog-aware context is looked up for the launch.
        val ctx = ThreadUtils.findDialogContext(context ?: mraidView.context, mraidView)
        IntentLauncher.launch(ctx, intentData)
    }

    override fun onAdCompleted(adView: AdView2?) {
    }

    /**
     * Both view types report expiry the same way and ignore the error type.
     */
    override fun onExpired(mraidView: MraidView, errorType: MraidErrorType?) {
        (callback as LoadCallback).notifyExpired()
    }

    override fun onAdExpired(adView: AdView2?) {
        (callback as LoadCallback).notifyExpired()
    }

    override fun onAdStarted(adView: AdView2) {
    }

    override fun onAdPaused(adView: AdView2) {
    }

    /**
     * The click is reported before the browser is asked to open the URL. The ClickCallback wraps
     * the IAB callback and is handed to the opener.
     */
    override fun onOpenUrl(mraidView: MraidView, url: String, iabClickCallback: IabClickCallback) {
        (this.callback as LoadCallback).notifyClicked()
        val handler = ClickCallback(iabClickCallback, 0)
        UrlOpener.browserHandler.open(mraidView.context, UrlOpener.prepareUrl(url), handler)
    }

    override fun onPageReady(mraidView: MraidView) {
    }

    override fun onAdOpenIntent(adView: AdView2?, intentData: IntentData?) {
        // Throws NullPointerException if adView is null.
        val context = ThreadUtils.findDialogContext(adView!!.context, adView)
        IntentLauncher.launch(context, intentData)
    }

    override fun onShowFailed(mraidView: MraidView, errorType: MraidErrorType?) {
        ((callback as LoadCallback).processCallback as AdProcessCallback)
            .processShowFail(AdErrorMapper.fromMraidError(errorType))
    }

    /**
     * Both load-success handlers pass the loaded view to R0_2.X.
     */
    override fun onLoaded(mraidView: MraidView) {
        (callback as R0_2).X(mraidView)
    }

    override fun onShown(mraidView: MraidView) {
        ((callback as LoadCallback).processCallback as AdProcessCallback).processShown()
    }

    override fun onClose(mraidView: MraidView) {
    }

    override fun onAdLoaded(adView: AdView2?) {
        (callback as R0_2).X(adView)
    }

    /**
     * NoFill is given to the converter together with the load error, while onAdShowFailed gives
     * InternalUnknownError instead.
     */
    override fun onAdLoadFailed(adView: AdView2?, loadError: LoadError?) {
        (callback as LoadCallback).notifyLoadFailed(ErrorConverter.toAdError(loadError, AdError2.NoFill))
    }

    override fun onOpenDeepLink(mraidView: MraidView, url: String, iabClickCallback: IabClickCallback) {
        (this.callback as LoadCallback).notifyClicked()
        // Deep links follow the same steps as onOpenUrl but use the deep-link handler and a
        // DeepLinkCallback.
        val handler = DeepLinkCallback(iabClickCallback, 0)
        UrlOpener.deepLinkHandler.open(mraidView.context, UrlOpener.prepareUrl(url), handler)
    }

    override fun onAdShowFailed(adView: AdView2, loadError: LoadError?) {
        ((callback as LoadCallback).processCallback as AdProcessCallback)
            .processShowFail(ErrorConverter.toAdError(loadError, AdError2.InternalUnknownError))
    }

    override fun onViewabilityEvent(adView: AdView2, event: ViewabilityEvent?, info: ViewabilityInfo?) {
        // Example: info with message m becomes AdError2(108, m), and a null info sends a null
        // error with the event.
        val error = info?.let { AdError2(108, it.message) }
        ((callback as LoadCallback).processCallback as AdProcessCallback).onNetworkViewabilityEvent(event, error)
    }

    override fun onResourceLoaded(mraidView: MraidView, url: String) {
    }

    override fun onBrokenCreative(adView: AdView2?, info: BrokenCreativeInfo?) {
        // The broken-creative info is turned into an event map before it reaches the process
        // callback.
        val eventData = ErrorConverter.toEventMap(info)
        ((callback as LoadCallback).processCallback as AdProcessCallback).onBrokenCreativeEvent(eventData)
    }

    override fun onLoadFailed(mraidView: MraidView, errorType: MraidErrorType?) {
        (callback as LoadCallback).notifyLoadFailed(AdErrorMapper.fromMraidError(errorType))
    }

    override fun onAdClicked(adView: AdView2?) {
        (callback as LoadCallback).notifyClicked()
    }

    override fun onRedirect(mraidView: MraidView, url: String, iabClickCallback: IabClickCallback) {
        // Unlike the other click paths, this does not call notifyClicked itself. It hands the
        // callback and the IAB callback to ClickRedirectHandler.
        val handler = ClickRedirectHandler(callback, iabClickCallback)
        UrlOpener.open(mraidView.context, url, handler)
    }

    override fun onAdReleased(adView: AdView2?) {
    }
}
