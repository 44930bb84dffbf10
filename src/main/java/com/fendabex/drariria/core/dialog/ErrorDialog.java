package com.fendabex.drariria.core.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.fendabex.drariria.util.ResId;

/**
 * Error dialog: with no arguments it tells that the advertising id is unavailable; show() tells of
 * a network failure or an unknown error.
 */
public class ErrorDialog extends BaseDialog {

    public static ErrorDialog newInstance() {
        ErrorDialog dialog = new ErrorDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /** Shows the network error (noNetwork) or the unknown error dialog on the activity. */
    public static void show(Activity activity, boolean noNetwork) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String kind = noNetwork ? "server" : "unknown";
        ErrorDialog dialog = withArgs(new ErrorDialog(),
                activity.getString(ResId.getStringId(activity, "nps_offerwall_dialog_" + kind + "_error_text1")),
                activity.getString(ResId.getStringId(activity, "nps_offerwall_dialog_" + kind + "_error_text2")), null, false);
        try {
            dialog.show(activity.getFragmentManager(), "");
        } catch (IllegalStateException e) {
            // the activity's state is already saved: nothing to show on
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        putAdIdTextsIfEmpty(activity);
    }
}
