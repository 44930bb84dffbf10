// Stand-in for the Tnk offerwall SDK's AdListPopupAdlist (not on Maven Central): the ad-list
// fragment and the loading dialog it shows.
package com.tnkfactory.ad.basic;

import androidx.fragment.app.Fragment;

public class AdListPopupAdlist extends Fragment {
    private TnkLoadingDialog loading;

    public TnkLoadingDialog getLoading() {
        return loading;
    }

    public void setLoading(TnkLoadingDialog loading) {
        this.loading = loading;
    }
}
