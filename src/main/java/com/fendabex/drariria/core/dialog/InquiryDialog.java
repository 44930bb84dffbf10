package com.fendabex.drariria.core.dialog;

import android.content.DialogInterface;

import com.fendabex.drariria.core.ui.DialogConfirmListener;

/**
 * Dialogs of the inquiry form: 13 invalid e-mail, 21 inquiry sent, 22 confirm sending (with a
 * cancel button; OK tells the confirm listener).
 */
public class InquiryDialog extends BaseDialog {

    private DialogConfirmListener confirmListener;

    public static InquiryDialog newInstance(String title, String message, boolean cancel) {
        return withArgs(new InquiryDialog(), title, message, null, cancel);
    }

    public void setConfirmListener(DialogConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    protected void onPositive() {
        super.onPositive();
        if (confirmListener != null) {
            confirmListener.onConfirm(this);
        }
    }
}
