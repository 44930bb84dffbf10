/*
 * Recognises deep links, pulls a path segment out of them and turns a flag mask into pricing-model
 * labels, all through one lazily created shared instance. canHandleLink accepts a link that fully
 * matches the fixed URL pattern or that some installed activity can view. Every method is open, so
 * a subclass can replace it.
 */
package com.fendabex.drariria.core.link

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.fendabex.drariria.core.DraririaCore
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

open class DeepLinkHelper {

    companion object {
        private var deepLinkHelper: DeepLinkHelper? = null

        @JvmStatic
        val instance: DeepLinkHelper
            get() {
                if (deepLinkHelper == null) {
                    deepLinkHelper = DeepLinkHelper()
                }
                return deepLinkHelper!!
            }

        /**
         * Built from the core subDomain once, when the class is initialised, so later changes to
         * subDomain are not seen.
         */
        private val URL_PATTERN = "sampleapp" +
            DraririaCore.getInstance().subDomain +
            "://" +
            "[a-zA-Z0-9-]+\\.sampleapp\\.example" +
            "/\\d+/[a-zA-Z0-9_-]+/\\d+/\\d+"
    }

    open fun canHandleLink(activity: Activity, link: String?): Boolean {
        if (TextUtils.isEmpty(link)) return false
        val pattern = Pattern.compile(URL_PATTERN)
        val matcher = pattern.matcher(link)
        // The regex is tried first; the package-manager lookup runs only when it fails.
        return (matcher.matches() || canResolveIntent(activity, link))
    }

    open fun canResolveIntent(activity: Activity, link: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        return intent.resolveActivity(activity.packageManager) != null
    }

    open fun getPathSegment(link: String?): String {
        if (TextUtils.isEmpty(link)) return ""
        val url = Uri.parse(link)
        if (url != null && url.path != null) {
            // Stripping the first slash stops split from producing an empty first element, so
            // "/12/promo/3/4" gives ["12","promo","3","4"] and the method returns "promo".
            val paths = url.path!!.replaceFirst("/", "").split("/").dropLastWhile { it.isEmpty() }
            return if (paths.size > 1) paths[1] else ""
        }
        return ""
    }

    // Each of the four low bits of the flags enables one pricing model, highest bit first
    open fun getPricingModels(flags: Int): ArrayList<String> {
        val id = ArrayList<String>()
        // The low four bits are written as binary digits padded to four places. For
        // example, 5 becomes "0101", giving CPI and CPA.
        val converted = Integer.toBinaryString((flags and 0xF) or 0x10).substring(1)
        if (converted[0] == '1') id.add("CPS")
        if (converted[1] == '1') id.add("CPI")
        if (converted[2] == '1') id.add("CPE")
        if (converted[3] == '1') id.add("CPA")
        return id
    }
}
