/*
 * Bottom sheet with a number picker over a string list that reports the current choice to the
 * parent fragment manager under result key "c". The items and starting index come from the
 * arguments. A result is sent once when the picker is bound and again on every wheel change.
 * Cancelling sends an Int 0 instead of a string, so listeners must handle both value types.
 * Dismissal is delayed by 100 ms.
 */
package com.fendabex.drariria.core.sorting

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fendabex.drariria.sdk.R
import com.fendabex.drariria.sdk.databinding.NpsBottomSheetPickerBinding

class PickerBottomSheet() : BottomSheetDialogFragment() {

    // The items and index travel in the arguments, so the sheet recreated after a configuration
    // change or process restore shows them again.
    constructor(items: Array<String>, selectedIndex: Int) : this() {
        arguments = bundleOf("items" to items, "selectedIndex" to selectedIndex)
    }

    /**
     * Read from the arguments on each access; it fails if the array is missing, so a sheet built
     * with the no-arg constructor alone cannot bind.
     */
    private val items: Array<String> get() = requireArguments().getStringArray("items")!!
    private val selectedIndex: Int get() = requireArguments().getInt("selectedIndex")

    private lateinit var binding: NpsBottomSheetPickerBinding

    private var selectedValue = ""



    override fun onCancel(dialog: DialogInterface) {
        // Cancel sends result 0 with no itemIndex, unlike the string result and index sent while
        // picking.
        parentFragmentManager.setFragmentResult("c",
            bundleOf(
                "result" to 0,
            )
        )
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NpsBottomSheetPickerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindPicker()
    }


    private fun bindPicker() {
        binding.run {
            // -1 means no prior selection and falls back to the first item; items must be
            // non-empty, because items[selectIndex] is read right away.
            val selectIndex = if (selectedIndex == -1) 0 else selectedIndex
            // The starting item goes through setFragmentResult with the same result/itemIndex shape as the
            // change listener, before any wheel move.
            parentFragmentManager.setFragmentResult("c", bundleOf("result" to items[selectIndex], "itemIndex" to selectIndex))

            npsBottomSheetNp.apply {
                minValue = 0
                // With three items the wheel spans 0..2, and displayedValues maps each value to
                // its label.
                maxValue = items.size - 1
                value = if (selectedIndex == -1) 0 else selectedIndex
                this.displayedValues = items
                // Without wrapping, the wheel stops at the last item instead of cycling back to
                // the first.
                wrapSelectorWheel = false

                /* to static view */
                isFocusable = false
                // Focus, click and long-click are disabled and their listeners swallow the events,
                // so only scrolling the wheel changes the value.
                isFocusableInTouchMode = false
                isLongClickable = false
                isClickable = false
                setOnClickListener { }
                setOnLongClickListener { true }

                setOnValueChangedListener { picker, oldVal, newVal ->
                    selectedValue = displayedValues[newVal]

                    parentFragmentManager.setFragmentResult("c", bundleOf("result" to displayedValues[newVal], "itemIndex" to newVal))
                }
            }
        }
    }

    override fun getTheme(): Int = R.style.NpsBottomSheetDialogStyle

    /**
     * The real dismiss is posted 100 ms later on the current thread's looper; on a thread without
     * a looper the call returns and the sheet stays open.
     */
    override fun dismiss() {
        // 100ms 뒤에 닫음
        Handler(Looper.myLooper() ?: return).postDelayed({ super.dismiss() }, 100)
    }

    companion object
}
