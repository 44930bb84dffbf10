package com.fendabex.drariria.core.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.fendabex.drariria.util.ResId;

/**
 * Tells the user that the advertising id is unavailable (sponsorship detail).
 */
public class ConfirmDialog extends MessageDialog {

    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    // The texts go into the arguments set before the dialog was added: an added fragment's
    // arguments cannot be replaced on older platforms.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null && args.isEmpty()) {
            args.putAll(withArgs(new ConfirmDialog(), activity.getString(ResId.getStringId(activity, "nps_offerwall_dialog_adid_title")),
                    activity.getString(ResId.getStringId(activity, "nps_offerwall_dialog_adid_message")), null, false).getArguments());
        }
    }
}
