/*
 * Loads an MRAID banner and manages its show, visibility and teardown. load validates the
 * parameters, sets the visibility source and may rewrite the creative through an MraidProcessor.
 * It then posts a kind 0 TaskRunnable to the main thread, which builds the MraidView and stores it
 * in mraidView. destroy, notifyShown and show act on whichever of those two fields has been set.
 */
package mraid.bridge

import android.os.Handler
import android.os.Looper
import app.dispatch.RunnableDispatcher
import banner.BannerRequestParams
import callbacks.LoadCallback
import core.ErrorLogger
import core.ThreadUtils
import core.VisibilitySource
import deferred.DeferredTask
import io.bidmachine.AdProcessCallback
import io.bidmachine.ContextProvider
import io.bidmachine.NetworkAdUnit
import io.bidmachine.RendererConfiguration
import java.util.concurrent.atomic.AtomicBoolean
import mediation.AdCallback
import mediation.AdRequestParams
import mediation.BaseAdCallback
import mediation.MediationAdapter
import mediation.UnifiedMediationParams
import mraidtypes.MraidLoadType
import mraidview.MraidView
import session.MraidProcessor
import session.ReleaseTask
import threading.MainThreadExecutor
import visibility.VisibilityTask

class MraidBannerAdapter : MediationAdapter() {
    /**
     * Set by the kind 0 task just before the view starts loading its creative.
     */
    var mraidView: MraidView? = null
    /**
     * Non-null only when useProcessor was set, and its presence decides which destroy path runs.
     */
    var mraidProcessor: MraidProcessor? = null
    val shown = AtomicBoolean(false)

    override fun load(
        contextProvider: ContextProvider,
        callback: BaseAdCallback,
        requestParams: AdRequestParams,
        mediationParams: UnifiedMediationParams,
        networkAdUnit: NetworkAdUnit
    ) {
        val adCallback = callback as AdCallback
        val bannerRequestParams = requestParams as BannerRequestParams
        val params = MraidAdParams(mediationParams)
        if (!params.validate(adCallback)) {
            return
        }
        // Throws IllegalStateException if the creative is still null after validation.
        var c = params.creativeAdm ?: error("Required value was null.")

        val mraidLoadType = MraidLoadType.FullLoad
        // Example: FullLoad reports visibility from BidMachine only, and any other load type uses
        // All.
        val visibilitySource =
            if (params.loadType == mraidLoadType) VisibilitySource.BidMachine else VisibilitySource.All
        ((adCallback as LoadCallback).processCallback as AdProcessCallback).setVisibilitySource(visibilitySource)

        val context = contextProvider.applicationContext

        // Stored before posting because the kind 0 task copies adapter.mraidProcessor into the
        // view parameters.
        if (params.useProcessor) {
            val mraidProcessor = MraidProcessor(true)
            this.mraidProcessor = mraidProcessor
            c = mraidProcessor.prepareCreative(c)
        }

        // These arguments match the constructor ordered target, owner, extra, context, param,
        // which are the slots kind 0 reads.
        MainThreadExecutor.post(
            TaskRunnable(
                params,
                adCallback,
                this,
                context,
                c,
                0,
            )
        )
    }

    override fun destroy() {
        val mraidProcessor = mraidProcessor
        if (mraidProcessor != null) {
            val runnable1 = RunnableDispatcher(this, 18)
            // Teardown goes to a DeferredTask on the UI thread. Its Handler uses the caller's
            // looper, or the main looper when the caller has none.
            ThreadUtils.runOnUiThread(
                DeferredTask(
                    mraidProcessor,
                    runnable1,
                    Handler(Looper.myLooper() ?: Looper.getMainLooper()),
                    8,
                )
            )
            this.mraidProcessor = null
        } else {
            // Errors from destroying the view are logged rather than thrown, and the field is
            // cleared either way.
            try {
                mraidView?.destroy()
            } catch (mraidException: Throwable) {
                ErrorLogger.log(mraidException)
            }
            mraidView = null
        }
    }

    override fun notifyShown() {
        val mraidProcessor = mraidProcessor
        if (mraidProcessor != null) {
            // Only the first call per processor posts the ReleaseTask, even when calls repeat or
            // come from several threads.
            if (mraidProcessor.triggered.compareAndSet(false, true)) {
                ThreadUtils.runOnUiThread(ReleaseTask(mraidProcessor, 2))
            }
        }
    }

    override fun setVisible(visible: Boolean) {
        MainThreadExecutor.post(VisibilityTask(this, visible, 1))
    }

    override fun show(configuration: RendererConfiguration?) {
        // Only the first call reaches the view, and the configuration argument is ignored.
        if (shown.compareAndSet(false, true)) {
            mraidView?.show(null)
        }
    }
}
