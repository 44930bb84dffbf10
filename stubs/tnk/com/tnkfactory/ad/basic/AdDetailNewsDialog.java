// Stand-in for the Tnk offerwall SDK's AdDetailNewsDialog (not on Maven Central): only the text
// view that shows the accrual result.
package com.tnkfactory.ad.basic;

import android.widget.TextView;

public class AdDetailNewsDialog {
    private TextView tvNewsResult;

    private AdDetailNewsDialog() {
    }

    public TextView getTvNewsResult() {
        return tvNewsResult;
    }
}
