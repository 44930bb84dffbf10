// Stand-in for the Tnk offerwall SDK's TnkCore (not on Maven Central): there is no Tnk server
// behind it, so a shopping search is only logged.
package com.tnkfactory.ad.rwd;

import android.util.Log;

public final class TnkCore {
    public static final TnkCore INSTANCE = new TnkCore();

    public void cpsSearch(String keyword) {
        Log.d("TnkCore", "cpsSearch: " + keyword);
    }
}
