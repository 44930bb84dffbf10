/*
 * Shows a bottom sheet of four sort choices and reports the tapped one to the parent fragment
 * manager as a fragment result. The starting choice comes from the fragment arguments and is
 * marked when the view is created. Marking a row sets its selected state, which switches its text
 * colour, and adds a tinted checkmark at its end. Every tap posts exactly one result, either the
 * new SortOrder or the Int 0, and then closes the sheet after a short delay.
 */
package com.fendabex.drariria.core.sorting

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.fendabex.drariria.core.ui.DialogProvider
import com.fendabex.drariria.core.uistate.SortOrder
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsBottomSheetSortingOptionBinding
import com.fendabex.drariria.core.util.dpToPx
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Acts as its own click listener, so a single onClick tells the four rows apart by which view was
 * tapped.
 */
internal class SortingOptionDialog() :
    BottomSheetDialogFragment(),
    View.OnClickListener {

    // The option travels in the arguments, so the sheet recreated after a configuration change or
    // process restore opens on it again.
    constructor(defaultSortingOption: SortOrder) : this() {
        arguments = bundleOf("sortingOption" to defaultSortingOption)
    }

    private lateinit var binding: NpsBottomSheetSortingOptionBinding
    /**
     * Read fresh from the arguments on each access, and never rewritten by clicks.
     * requireArguments throws when the no-argument constructor was used and no arguments were set.
     */
    private val sortingOption: SortOrder get() = requireArguments().getSerializable("sortingOption") as SortOrder

    @StyleRes
    override fun getTheme(): Int = R.style.NpsBottomSheetDialogStyle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passes attachToRoot false because the fragment attaches the returned root view itself.
        binding = NpsBottomSheetSortingOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // This colour may be null, and then the shape below has no fill colour set.
        val bg: ColorStateList? = ContextCompat.getColorStateList(requireContext(), R.color.nps_background_elevated_normal)
        // Top corners rounded by 20dp, bottom corners square, plain edges
        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, dpToPx(20f))
            .setTopRightCorner(CornerFamily.ROUNDED, dpToPx(20f))
            .build()

        val background = MaterialShapeDrawable(shapeAppearanceModel).apply {
            fillColor = bg
        }
        binding.root.background = background

        // Used as text colour despite its name. The first matching state set wins. A pressed or
        // selected row takes DialogProvider.mode, and the empty set is the fallback for every
        // other row. For example, a row that is selected but not pressed matches the second entry.
        val borderColor = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                DialogProvider.mode,
                DialogProvider.mode,
                resources.getColor(R.color.nps_label_normal)
            )
        )
        binding.npsBottomSheetTvRecommend.setTextColor(borderColor)
        binding.npsBottomSheetTvHighReward.setTextColor(borderColor)
        binding.npsBottomSheetTvLowReward.setTextColor(borderColor)
        binding.npsBottomSheetTvLatest.setTextColor(borderColor)

        // Runs before the listeners are attached, so the starting row is marked without posting
        // any result.
        selectOption(sortingOption)

        binding.npsBottomSheetTvRecommend.setOnClickListener(this)
        binding.npsBottomSheetTvLatest.setOnClickListener(this)
        binding.npsBottomSheetTvHighReward.setOnClickListener(this)
        binding.npsBottomSheetTvLowReward.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps from any view other than the four rows fall through without a result or a dismiss.
        when (v) {
            binding.npsBottomSheetTvRecommend -> {
                if (sortingOption != SortOrder.RECOMMENDED) {
                    // Clears the row from the arguments. That row is the only one marked, because
                    // each tap closes the sheet.
                    deselectOption(sortingOption)
                    selectOption(SortOrder.RECOMMENDED)
                    parentFragmentManager.setFragmentResult("d", bundleOf("result" to SortOrder.RECOMMENDED))
                } else {
                    // Tapping the already chosen row posts the Int 0 instead of a SortOrder under
                    // the same key, so the listener has to handle both value types.
                    parentFragmentManager.setFragmentResult("d", bundleOf("result" to 0)) //no change
                }
                // This dismiss is the delayed override below, so the new checkmark can be drawn
                // before the sheet closes.
                dismiss()
            }

            binding.npsBottomSheetTvHighReward -> {
                if (sortingOption != SortOrder.HIGH_REWARD) {
                    deselectOption(sortingOption)
                    selectOption(SortOrder.HIGH_REWARD)
                    parentFragmentManager.setFragmentResult("d", bundleOf("result" to SortOrder.HIGH_REWARD))
                } else {
                    parentFragmentManager.setFragmentResult("d", bundleOf("result" to 0))

                }
                dismiss()
            }

            binding.npsBottomSheetTvLowReward -> {
                if (sortingOption != SortOrder.LOW_REWARD) {
                    deselectOption(sortingOption)
                    selectOption(SortOrder.LOW_REWARD)
                    parentFragmentManager.setFragmentResult("d", bundleOf("result" to SortOrder.LOW_REWARD))
                } else {
                    parentFragmentManager.setFragmentResult("d", bundleOf("result" to 0))

                }
                dismiss()
            }

            binding.npsBottomSheetTvLatest -> {
                if (sortingOption != SortOrder.LATEST) {
                    deselectOption(sortingOption)
                    selectOption(SortOrder.LATEST)
                    parentFragmentManager.setFragmentResult("d", bundleOf("result" to SortOrder.LATEST))
                } else {
                    parentFragmentManager.setFragmentResult("d", bundleOf("result" to 0))

                }
                dismiss()
            }
        }
    }

    private fun showCheckmark(view: TextView) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        val checkmarkDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.nps_ic_check)?.mutate()
        // A single empty state set applies DialogProvider.mode in every state.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(DialogProvider.mode)
        )
        // If the drawable cannot be loaded, the row is still marked selected and only its colour
        // changes.
        checkmarkDrawable?.let {
            it.setTintList(colorStateList)
            // Puts the checkmark in the right-hand compound slot and clears the other three.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
        }
    }

    private fun hideCheckmark(view: TextView) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Maps each SortOrder to its row. deselectOption below uses the same mapping.
     */
    private fun selectOption(sortOrder: SortOrder) {
        when (sortOrder) {
            SortOrder.RECOMMENDED -> {
                binding.npsBottomSheetTvRecommend.markSelected()
            }

            SortOrder.HIGH_REWARD -> {
                binding.npsBottomSheetTvHighReward.markSelected()
            }

            SortOrder.LOW_REWARD -> {
                binding.npsBottomSheetTvLowReward.markSelected()
            }

            SortOrder.LATEST -> {
                binding.npsBottomSheetTvLatest.markSelected()
            }
        }
    }

    private fun deselectOption(sortOrder: SortOrder) {
        when (sortOrder) {
            SortOrder.RECOMMENDED -> {
                binding.npsBottomSheetTvRecommend.markUnselected()
            }

            SortOrder.HIGH_REWARD -> {
                binding.npsBottomSheetTvHighReward.markUnselected()
            }

            SortOrder.LOW_REWARD -> {
                binding.npsBottomSheetTvLowReward.markUnselected()
            }

            SortOrder.LATEST -> {
                binding.npsBottomSheetTvLatest.markUnselected()
            }
        }
    }

    /**
     * isSelected drives the selected entry of the text colour list set up in setupViews.
     */
    private fun TextView.markSelected() {
        isSelected = true
        showCheckmark(this)
    }

    private fun TextView.markUnselected() {
        isSelected = false
        hideCheckmark(this)
    }

    override fun dismiss() {
        // Posts the real dismiss 100 ms later on the calling thread's looper. If that thread has
        // no looper, it returns without posting and the sheet stays open.
        Handler(Looper.myLooper() ?: return).postDelayed({ super.dismiss() }, 100)
    }

    companion object
}
