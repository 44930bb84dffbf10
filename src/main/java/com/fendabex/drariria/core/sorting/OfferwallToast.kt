/*
 * Builds a long-duration toast whose custom layout shows the given message, placed at the bottom
 * of the screen and offset 20 dp upward.
 */
package com.fendabex.drariria.core.sorting

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.fendabex.drariria.sdk.databinding.NpsOfferwallToastAlertBinding

object OfferwallToast {

    fun makeToast(ctx: Context, message: String): Toast {
        val binding = NpsOfferwallToastAlertBinding.inflate(LayoutInflater.from(ctx)).apply {
            npsOfferwallToastTvCampaignTitle.text = message
        }

        return Toast(ctx).apply {
            setGravity(Gravity.BOTTOM, 0, 20.dpToPx)
            duration = Toast.LENGTH_LONG
            view = binding.root
        }
    }

    /**
     * Converts dp to pixels with the system display density and truncates the result; at density
     * 2.75, 20 dp gives 55 px.
     */
    private val Int.dpToPx: Int
        get() {
            val density = Resources.getSystem().displayMetrics.density
            return (this * density).toInt()
        }
}
