package com.fendabex.drariria.core.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells the user that the advertising id is unavailable (sponsorship detail).
 */
public class ConfirmDialog extends MessageDialog {

    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        putAdIdTextsIfEmpty(activity);
    }
}
