/*
 * Starts one offerwall show at a time and reports its outcome to the listener as opened, closed or
 * failed to show. open marks the show as running and registers lifecycle callbacks on the
 * application once. It then waits for fetchAdId and picks a child-media refusal, the version 2
 * screen or the advanced screen from the session. load runs that screen's unit-info request, and
 * start launches the activity and remembers the unit id. Destroying either offerwall activity
 * reports the close. Reports run on the stored activity's UI thread and clear isShowing, so only
 * the first report of a show reaches the listener.
 */
package com.fendabex.drariria.core.offerwall

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fendabex.drariria.DraririaError
import com.fendabex.drariria.core.DraririaCore
import com.fendabex.drariria.core.link.DeepLinkHelper
import com.fendabex.drariria.core.model.adv.OfferwallUnitInfo
import com.fendabex.drariria.core.model.offerwallv2.response.OfferwallV2UnitInfo
import com.fendabex.drariria.core.offerwall.adv.act.AdvancedOfferwallActivity
import com.fendabex.drariria.core.offerwallv2.ui.main.DraririaOfferwallActivity
import com.fendabex.drariria.core.session.DraririaCallback
import com.fendabex.drariria.core.session.SessionClient
import com.fendabex.drariria.core.theme.ThemeResources
import com.fendabex.drariria.offerwall.OfferwallAdListener
import com.fendabex.drariria.util.nrest.Callback
import com.fendabex.drariria.util.nrest.Executor
import com.fendabex.drariria.util.nrest.Response

/**
 * Opens the offerwall on the production host: the list screen of version 2 when the session names
 * it, the advanced offerwall otherwise. One show at a time; the outcome goes to the listener.
 */
class OfferwallManager private constructor() {

    companion object {
        /**
         * Created by the first getInstance call; every later call returns the same object.
         */
        private var sInstance: OfferwallManager? = null

        @JvmStatic
        fun getInstance(): OfferwallManager = sInstance ?: OfferwallManager().also { sInstance = it }
    }

    private var listener: OfferwallAdListener? = null
    /**
     * The last activity passed in by a show request. Intents are started from it and listener
     * calls are posted to its UI thread; the shown code never clears it.
     */
    private var activity: Activity? = null
    /**
     * True from a show request until a close or failure report. While it is true, every new show
     * request returns false.
     */
    private var isShowing = false
    /**
     * Set only once a screen has been started, so a close can be reported with the unit that was
     * shown.
     */
    private var unitId: String? = null
    /**
     * The callbacks go onto the application of the first show and are never removed; this flag
     * keeps each destroy from being reported more than once.
     */
    private var callbacksRegistered = false

    // The screen that closes ends the show.
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // A rotation destroys and recreates the screen; without the configuration check the
            // show would be reported closed while it is still on screen.
            if ((activity is DraririaOfferwallActivity || activity is AdvancedOfferwallActivity) && !activity.isChangingConfigurations) {
                unitId?.let { notifyClosed(it) }
            }
        }
    }

    fun setOfferwallAdListener(listener: OfferwallAdListener?) {
        this.listener = listener
    }

    /**
     * -1 means no sponsorship detail. True only means the request was accepted; the result arrives
     * later through the listener.
     */
    fun show(activity: Activity, unitId: String?, excludeAdTypes: Array<String>?): Boolean =
        open(activity, unitId, excludeAdTypes, -1)

    fun showDetail(activity: Activity, unitId: String?, excludeAdTypes: Array<String>?, sponsorshipId: Int): Boolean =
        open(activity, unitId, excludeAdTypes, sponsorshipId)

    /** The deep link's path is scheme, unit id, pricing-model index and sponsorship id. */
    fun showDetail(activity: Activity, deepLink: String): Boolean {
        // For a path "/x/u1/2/15", dropping the first slash and splitting gives
        // ["x","u1","2","15"]: unit "u1", pricing-model index 2 and sponsorship 15.
        val paths = Uri.parse(deepLink).path.orEmpty().replaceFirst("/", "").split("/")
        // A missing fourth segment or a non-numeric one gives null and takes the failure path
        // below.
        val sponsorshipId = paths.getOrNull(3)?.toIntOrNull()
        // A missing or non-numeric index falls back to an empty list. The list becomes the
        // exclusion array passed to open.
        val models = try { DeepLinkHelper.instance.getPricingModels(paths[2].toInt()) } catch (e: Exception) { arrayListOf() }
        // The state is set here just as open sets it, because notifyShowFailed only reports while
        // isShowing is true.
        if (sponsorshipId == null) {
            if (isShowing) return false
            this.activity = activity
            isShowing = true
            notifyShowFailed(paths.getOrNull(1), DraririaError.INVALID_REQUEST)
            return false
        }
        // paths[1] exists here, since a sponsorship id means at least four segments.
        return open(activity, paths[1], models.toTypedArray(), sponsorshipId)
    }

    private fun open(activity: Activity, unitId: String?, excludeAdTypes: Array<String>?, sponsorshipId: Int): Boolean {
        if (isShowing) return false
        // isShowing is set before the unit id check so that the failure report below is not
        // dropped.
        this.activity = activity
        isShowing = true
        if (!callbacksRegistered) {
            activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            callbacksRegistered = true
        }
        // A null or empty unit id still returns false. The report then clears isShowing on the UI
        // thread.
        if (unitId.isNullOrEmpty()) {
            notifyShowFailed(unitId, DraririaError.INVALID_REQUEST)
            return false
        }
        DraririaCore.getInstance().fetchAdId(object : DraririaCallback {
            override fun onComplete() {
                // Child media is refused unless childYN is exactly "NO"; null or any other value
                // also refuses.
                if (SessionClient.instance.isChildMedia() && "NO" != DraririaCore.getInstance().childYN) {
                    notifyShowFailed(unitId, DraririaError.GOOGLE_FAMILY_ERROR)
                } else if (SessionClient.instance.getUseOfferwallV2()) {
                    openV2(unitId, sponsorshipId)
                } else {
                    openAdvanced(unitId, excludeAdTypes, sponsorshipId)
                }
            }
        })
        return true
    }

    private fun openV2(unitId: String, sponsorshipId: Int) {
        val core = DraririaCore.getInstance()
        // onBody returns null once the screen has started, or the error that load reports.
        load(unitId, SessionClient.service.getOfferwallV2UnitInfo(unitId, core.childYN, core.getEncodedFullUserId(unitId))) { info ->
            if (!info.isUnitActive) return@load DraririaError.SERVER_SETTING_ERROR
            // The session key is stored only for an active unit, before its screen starts.
            core.setSessionKey(info.guid)
            val intent = Intent(activity, DraririaOfferwallActivity::class.java)
                .putExtra("UNIT_ID", unitId)
                .putExtra("TAB_CUSTOM", info.tabCustom)
                .putExtra("THEME", info.theme)
            // The sponsorship extra is added only when a detail was requested, since -1 is the
            // value for none.
            if (sponsorshipId != -1) intent.putExtra("SHOW_DETAIL_SPONSORSHIP_ID", sponsorshipId)
            start(intent, unitId)
        }
    }

    private fun openAdvanced(unitId: String, excludeAdTypes: Array<String>?, sponsorshipId: Int) {
        val core = DraririaCore.getInstance()
        load(unitId, SessionClient.service.getOfferwallUnitInfo(unitId, core.childYN, core.getEncodedFullUserId(unitId))) { info ->
            if (!info.isUnitActive) return@load DraririaError.SERVER_SETTING_ERROR
            // Only the advanced path checks the family-policy flag here.
            if (!info.isAllowedFamilyPolicy) return@load DraririaError.GOOGLE_FAMILY_ERROR
            core.setSessionKey(info.guid)
            ThemeResources.setThemeType(info.apiOfferwallThemeType)
            val intent = Intent(activity, AdvancedOfferwallActivity::class.java)
                .putExtra("BUNDLE_OFFERWALL_UNIT_INFO", info)
                .putExtra("BUNDLE_UNIT_ID", unitId)
                .putExtra("BUNDLE_EXCLUDE_AD_TYPE_LIST", ArrayList(excludeAdTypes.orEmpty().toList()))
            if (sponsorshipId != -1) intent.putExtra("BUNDLE_SPONSORSHIP_ID", sponsorshipId)
            // The rewarded-video config is added only when the response carries one.
            if (info.rvConfig != null) intent.putExtra("BUNDLE_OFFERWALL_RV_CONFIG", info.rvConfig)
            start(intent, unitId)
        }
    }

    /** Runs the unit-info call; onBody opens the screen or names the error that stops it. */
    private fun <T> load(unitId: String, executor: Executor<T>, onBody: (T) -> DraririaError?) {
        SessionClient.instance.execute(executor, object : Callback<T> {
            override fun onResponse(executor: Executor<T>, response: Response<T>) {
                val body = response.body()
                // An HTTP failure or an empty body counts as an internal error; otherwise onBody
                // decides the outcome.
                val error = if (!response.isSuccessful() || body == null) DraririaError.INTERNAL_ERROR else onBody(body)
                if (error != null) notifyShowFailed(unitId, error)
            }

            override fun onFailure(executor: Executor<T>, t: Throwable) {
                // A request that never got a response is reported as a network error.
                notifyShowFailed(unitId, DraririaError.NETWORK_ERROR)
            }
        })
    }

    private fun start(intent: Intent, unitId: String): DraririaError? {
        val activity = activity ?: return DraririaError.INTERNAL_ERROR
        activity.startActivity(intent)
        // The unit id is stored after startActivity; the lifecycle callback reads it when the
        // screen is destroyed.
        this.unitId = unitId
        // Like the close and failure reports, the opened call is posted to the activity's UI
        // thread.
        activity.runOnUiThread { listener?.onOfferwallAdOpened(unitId) }
        return null
    }

    private fun notifyClosed(unitId: String) {
        activity?.runOnUiThread {
            // Both reports test and clear the same flag, so a show gets either a close or a
            // failure, never both.
            if (isShowing) {
                isShowing = false
                listener?.onOfferwallAdClosed(unitId)
            }
        }
    }

    private fun notifyShowFailed(unitId: String?, error: DraririaError) {
        activity?.runOnUiThread {
            if (isShowing) {
                isShowing = false
                listener?.onOfferwallAdFailedToShow(unitId, error)
            }
        }
    }
}
