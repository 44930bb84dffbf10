// Stand-in for the Tnk offerwall SDK's TnkCpsSearchWithFilterDialog (not on Maven Central): the search keyword and
// the filter option last selected.
package com.tnkfactory.ad.basic;

public class TnkCpsSearchWithFilterDialog {
    private String mKeyword;
    private TnkCpsSearchResultHeader.FilterOption filterOption;

    private TnkCpsSearchWithFilterDialog() {
    }

    public String getMKeyword() {
        return mKeyword;
    }

    public void onFilterSelected(TnkCpsSearchResultHeader.FilterOption option) {
        filterOption = option;
    }
}
