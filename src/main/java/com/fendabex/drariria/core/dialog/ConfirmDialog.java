package com.fendabex.drariria.core.dialog;

import android.app.Activity;

import com.fendabex.drariria.util.ResId;

/**
 * Tells the user that the advertising id is unavailable (sponsorship detail).
 */
public class ConfirmDialog extends MessageDialog {

    public static ConfirmDialog newInstance() {
        return new ConfirmDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() == null) {
            withArgs(this, activity.getString(ResId.getStringId(activity, "nps_offerwall_dialog_adid_title")),
                    activity.getString(ResId.getStringId(activity, "nps_offerwall_dialog_adid_message")), null, false);
        }
    }
}
