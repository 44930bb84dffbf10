// Stand-in for the Tnk offerwall SDK's TnkAdListLayoutCpsF (not on Maven Central): there is no Tnk list to
// reload, so the reload request is only logged.
package com.tnkfactory.ad.basic;

import android.util.Log;

public class TnkAdListLayoutCpsF {
    public void onClickReload(int position) {
        Log.d("TnkAdListLayoutCpsF", "reload from " + position);
    }
}
