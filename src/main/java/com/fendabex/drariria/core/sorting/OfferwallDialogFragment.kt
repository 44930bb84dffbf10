/*
 * Shows a non-cancelable offerwall dialog. The companion factory packs its texts, icon, theme
 * color and ADID flag into the arguments, and these are read back into the view binding when the
 * view is created. The two click callbacks are held in fields, not in the bundle. Each button
 * click runs its callback and then dismisses the dialog. When the ADID flag is set, part of the
 * subtitle is tinted with the theme color.
 */
package com.fendabex.drariria.core.sorting

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fendabex.drariria.core.ui.ImageHelper
import com.fendabex.drariria.core.uistate.DialogInfo
import com.fendabex.drariria.core.util.TextStyles
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsOfferwallV2DialogBinding

class OfferwallDialogFragment : DialogFragment() {

    private lateinit var binding: NpsOfferwallV2DialogBinding

    private var positiveCallback: (() -> Unit)? = null
    private var negativeCallback: (() -> Unit)? = null

    /**
     * bindArguments reads exactly the keys written here, so a dialog built without newInstance has
     * no arguments and binds nothing.
     */
    companion object Factory {

        fun newInstance(
            themeColor: Int,
            dialogInfo: DialogInfo,
            negativeCallback: (() -> Unit)? = null,
            positiveCallback: (() -> Unit)? = null,
            requireAdid: Boolean? = null
        ): OfferwallDialogFragment {
            val args = OfferwallDialogFragment()
            args.arguments = Bundle().apply {
                putInt("themeColor", themeColor)
                putString("titleRes", dialogInfo.title)
                putString("subtitleRes", dialogInfo.subtitle)
                putInt("iconRes", dialogInfo.iconRes)
                putString("positiveButtonTextRes", dialogInfo.positiveButtonText)
                putString("negativeButtonTextRes", dialogInfo.negativeButtonText)

                // requireAdid is stored only when non-null; when it is absent, getBoolean later
                // returns false and the subtitle is shown without highlighting.
                requireAdid?.let { putBoolean("requireAdid", it) }
            }
            args.negativeCallback = negativeCallback
            args.positiveCallback = positiveCallback

            return args
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NpsOfferwallV2DialogBinding.inflate(inflater, container, false)

        // A transparent window background means only the inflated layout's own drawing shows, not
        // the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Must run after the binding is inflated, because bindArguments writes into its views.
        bindArguments()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun bindArguments() {
        arguments?.let { bundle ->
            isCancelable = false

            // Title
            if (bundle.getString("titleRes").isNullOrEmpty()) {
                // An empty or missing title hides the title view rather than showing blank text.
                binding.npsOfferwallDialogTitle.visibility = View.GONE
            } else {
                binding.npsOfferwallDialogTitle.text = bundle.getString("titleRes")
            }

            // Icon
            if (bundle.getInt("iconRes") != -1) {
                // An iconRes of -1 skips this call and keeps the icon the layout already has.
                binding.npsOfferwallDialogIvIcon.setImageResource(bundle.getInt("iconRes"))
            }

            // Positive Button
            if (!bundle.getString("positiveButtonTextRes").isNullOrEmpty()) {
                binding.npsOfferwallDialogBtnPositive.text = bundle.getString("positiveButtonTextRes")
            }

            // A themeColor of -1 skips both the positive button styling and the subtitle, so the
            // content text stays as the layout defines it.
            if (bundle.getInt("themeColor") != -1) {
                val themeColor = bundle.getInt("themeColor")

                TextStyles.applyButtonStyle(
                    binding.npsOfferwallDialogBtnPositive,
                    themeColor,
                    resources.getColor(R.color.nps_interaction_disable),
                    12f,
                    resources.getColor(R.color.nps_common100),
                    resources.getColor(R.color.nps_label_disable)
                )

                // Content
                if (!bundle.getString("subtitleRes").isNullOrEmpty()) {
                    // The subtitle is highlighted only when requireAdid is true; otherwise the
                    // plain subtitle string is set.
                    if (bundle.getBoolean("requireAdid")) {
                        val subtitle = bundle.getString("subtitleRes")!!
                        binding.npsOfferwallDialogTvContent.text = highlightThemeColor(subtitle, themeColor)
                    } else {
                        binding.npsOfferwallDialogTvContent.text = bundle.getString("subtitleRes")
                    }
                }
            }

            // Positive Button Callback
            binding.npsOfferwallDialogBtnPositive.setOnClickListener { onPositiveClick(it) }

            // Negative Button Callback
            if (positiveCallback != null) {
                // The negative button is styled, made visible and wired only when a positive
                // callback was passed; its click runs negativeCallback, which may be null, and
                // still dismisses.
                TextStyles.applySimpleStyle(
                    binding.npsOfferwallDialogBtnNegative,
                    resources.getColor(R.color.nps_fill_neutral),
                    resources.getColor(R.color.nps_fill_normal),
                    12f,
                    resources.getColor(R.color.nps_label_normal)
                )

                binding.npsOfferwallDialogBtnNegative.visibility = View.VISIBLE
                if (!bundle.getString("negativeButtonTextRes").isNullOrEmpty()) {
                    binding.npsOfferwallDialogBtnNegative.text = bundle.getString("negativeButtonTextRes")
                }

                binding.npsOfferwallDialogBtnNegative.setOnClickListener { onNegativeClick(it) }
            }
        }
    }

    private fun onPositiveClick(v: View) {
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        positiveCallback?.invoke(); dismiss()
    }

    private fun onNegativeClick(v: View) {
        negativeCallback?.invoke(); dismiss()
    }

    /**
     * The span starts where "설정>" begins and ends two characters past the start of "받기", the
     * length of that word; for "앱 설정>광고 받기" that is 2 to 10, the end of the string.
     */
    private fun highlightThemeColor(subtitle: String, themeColor: Int): SpannableStringBuilder {
        return ImageHelper.getTextOfferwallThemeColorSpan(
            subtitle,
            subtitle.indexOf("설정>"),
            subtitle.indexOf("받기") + 2,
            themeColor
        )
    }
}
