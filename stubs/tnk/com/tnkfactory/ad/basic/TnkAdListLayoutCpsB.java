// Stand-in for the Tnk offerwall SDK's TnkAdListLayoutCpsB (not on Maven Central): there is no Tnk list to
// reload, so the reload request is only logged.
package com.tnkfactory.ad.basic;

import android.util.Log;

public class TnkAdListLayoutCpsB {
    public void onClickReload(int position) {
        Log.d("TnkAdListLayoutCpsB", "reload from " + position);
    }
}
