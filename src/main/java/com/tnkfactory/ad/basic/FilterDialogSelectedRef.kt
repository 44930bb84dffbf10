/*
 * Adapts a TnkFilterDialog into a callback that passes a chosen
 * TnkCpsSearchResultHeader.FilterOption to its onFilterSelected, in the same way the search-dialog
 * variant does.
 */
package com.tnkfactory.ad.basic

class FilterDialogSelectedRef(
    private val receiver: TnkFilterDialog
) : Function1<TnkCpsSearchResultHeader.FilterOption, Unit> {
    override fun invoke(selectedOption: TnkCpsSearchResultHeader.FilterOption) {
        receiver.onFilterSelected(selectedOption)
    }
}
