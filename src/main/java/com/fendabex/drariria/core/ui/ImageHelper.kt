/*
 * Gathers the offerwall's display helpers. Every reward text goes through formatReward, badges and
 * stickers are drawables looked up by built resource names, and images come from BitmapCache or a
 * background download. Opening a landing page logs analytics events. openSponsorship builds on
 * openLanding and logs a second, fuller event only after the page opened.
 */
package com.fendabex.drariria.core.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.fendabex.drariria.core.model.adv.OfferwallItem
import com.fendabex.drariria.core.model.adv.SponsorshipItem
import com.fendabex.drariria.core.report.AnalyticsTracker
import com.fendabex.drariria.core.util.BitmapCache
import com.fendabex.drariria.core.util.downloadBitmap
import com.fendabex.drariria.util.ResId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.NumberFormat
import java.util.Locale

/**
 * Reward texts, campaign badges, images and landing pages shared by the offerwall screens.
 */
object ImageHelper {

    /** "1,000 P"; an earned reward gets a leading "+". */
    @JvmStatic
    fun formatReward(amount: Long, unit: String?, isEarn: Boolean): String {
        // Grouping follows the Korean locale whatever the device's locale is, so 1000 and "P" give
        // "1,000 P", or "+1,000 P" when earned. A null or empty unit gives "1,000".
        val text = NumberFormat.getInstance(Locale.KOREA).format(amount) + if (unit.isNullOrEmpty()) "" else " $unit"
        return if (isEarn) "+$text" else text
    }

    /**
     * Item rewards are never shown with the earned "+".
     */
    @JvmStatic
    fun getRewardText(item: OfferwallItem): String = formatReward(item.rewardAmount, item.rewardUnit, false)

    @JvmStatic
    fun getRewardText(item: SponsorshipItem): String = formatReward(item.rewardAmount, item.rewardUnit, false)

    @JvmStatic
    fun getClickRewardText(item: SponsorshipItem): String = formatReward(item.clickRewardAmount, item.rewardUnit, false)

    /** Sticker of a campaign's processing status (0 new, 1 ongoing, 2-5 done or closed). */
    @JvmStatic
    fun getStickerResId(context: Context, status: Int): Int = ResId.getDrawableId(context, "nps_ic_sticker_$status")

    /**
     * adType is lowercased with a fixed locale, so "CPI" maps to nps_bg_campaign_type_cpi whatever
     * the device's language.
     */
    @JvmStatic
    fun getCampaignTypeResId(context: Context, adType: String): Int =
        ResId.getDrawableId(context, "nps_bg_campaign_type_" + adType.lowercase(Locale.US))

    @JvmStatic
    fun getErrorString(activity: Activity, resName: String, code: Int): String {
        val id = ResId.getStringId(activity, resName)
        // A missing resource (id 0) falls back to "Error(7)" for code 7. Otherwise the string's
        // format slot takes the code.
        return if (id == 0) "Error($code)" else String.format(activity.getString(id), code)
    }

    /** Loads the image at url into view, keeping what it shows when the load fails. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, unused: Any?) {
        if (url.isNullOrEmpty()) return
        // The tag records the latest url asked for this view. If the view is given another url
        // meanwhile, the older download no longer touches it.
        view.tag = url
        // A cached bitmap is set at once, and no download starts.
        BitmapCache.getBitmap(url)?.let { view.setImageBitmap(it); return }
        // The download runs on the IO dispatcher, and the view is touched only back on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = downloadBitmap(url)
            withContext(Dispatchers.Main) {
                // A failed download (null) keeps the view's current image. A download whose url is
                // no longer the tag is neither cached nor shown.
                if (bitmap != null && view.tag == url) {
                    BitmapCache.putBitmap(url, bitmap)
                    view.setImageBitmap(bitmap)
                }
            }
        }
    }

    /** Opens a sponsorship's landing page; false when nothing can show it. */
    @JvmStatic
    fun openLanding(activity: Activity, url: String?, unitId: String?, itemId: Int, creativesId: Int): Boolean {
        if (url.isNullOrEmpty()) return false
        return try {
            // startActivity throws ActivityNotFoundException when no app handles the url. The
            // event is logged only after startActivity returns, so failed opens are not counted.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            AnalyticsTracker.getInstance().logEvent("sponsorshipLanding", Bundle().apply {
                putString("unitId", unitId)
                putInt("itemId", itemId)
                putInt("creativesId", creativesId)
            })
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openSponsorship(
        activity: Activity, url: String?, unitId: String?, itemId: Int, creativesId: Int, offerwallVersion: String,
        adCategory: String, adSubType: String, inventory: String?, rank: Int, tabStation: String?, orderType: String?
    ): Boolean {
        // The V2 event is logged on top of openLanding's own event, and only when the page opened.
        // Nullable strings are put into the bundle as they are.
        val opened = openLanding(activity, url, unitId, itemId, creativesId)
        if (opened) {
            AnalyticsTracker.getInstance().logEvent("sponsorshipLandingV2", Bundle().apply {
                putString("offerwallVersion", offerwallVersion)
                putString("unitId", unitId)
                putString("adCategory", adCategory)
                putString("adSubType", adSubType)
                putString("inventory", inventory)
                putInt("rank", rank)
                putString("tabStation", tabStation)
                putString("orderType", orderType)
            })
        }
        return opened
    }

    /** text with start until end in color; an index out of the text leaves it plain. */
    @JvmStatic
    fun getTextOfferwallThemeColorSpan(text: String, start: Int, end: Int, color: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // start must be at least 0 and below end, and end must be within the text. For "Hello",
        // 1..3 colours "el", while 3..3 or 2..9 leave the text plain.
        if (start in 0 until end && end <= text.length) {
            builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
