// Stand-in for the Tnk offerwall SDK's TnkLoadingDialog (not on Maven Central): a plain progress
// dialog in the given theme.
package com.tnkfactory.ad.basic;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class TnkLoadingDialog extends Dialog {
    public TnkLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }
}
