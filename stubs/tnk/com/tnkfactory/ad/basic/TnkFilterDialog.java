// Stand-in for the Tnk offerwall SDK's TnkFilterDialog (not on Maven Central): the search keyword and
// the filter option last selected.
package com.tnkfactory.ad.basic;

public class TnkFilterDialog {
    private String mKeyword;
    private TnkCpsSearchResultHeader.FilterOption filterOption;

    private TnkFilterDialog() {
    }

    public String getMKeyword() {
        return mKeyword;
    }

    public void onFilterSelected(TnkCpsSearchResultHeader.FilterOption option) {
        filterOption = option;
    }
}
