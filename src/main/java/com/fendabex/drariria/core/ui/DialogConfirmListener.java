package com.fendabex.drariria.core.ui;

import android.app.DialogFragment;

/**
 * Told when the user confirms a dialog.
 */
public interface DialogConfirmListener {
    void onConfirm(DialogFragment dialog);
}
