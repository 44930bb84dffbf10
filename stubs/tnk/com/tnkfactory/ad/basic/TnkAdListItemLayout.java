// Stand-in for the Tnk offerwall SDK's TnkAdListItemLayout (not on Maven Central): there is no Tnk list to
// reload, so the reload request is only logged.
package com.tnkfactory.ad.basic;

import android.util.Log;

public class TnkAdListItemLayout {
    public void onClickReload(int position) {
        Log.d("TnkAdListItemLayout", "reload from " + position);
    }
}
