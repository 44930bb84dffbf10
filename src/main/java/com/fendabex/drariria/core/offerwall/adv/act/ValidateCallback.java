/*
 * Handles the entry-validation response. It stores the result on the activity, logs the view with
 * the valid flag and shows a refusal dialog when entry is denied. Past the activeness check, every
 * path calls callback.onResult once: false for errors and refusals, true only for a valid entry.
 */
package com.fendabex.drariria.core.offerwall.adv.act;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.fendabex.drariria.core.dialog.AppDialogFragment;
import com.fendabex.drariria.core.model.adv.OfferwallEntryValidationResult;
import com.fendabex.drariria.core.ui.AlertDialogHelper;
import com.fendabex.drariria.util.nrest.Callback;
import com.fendabex.drariria.util.nrest.Executor;
import com.fendabex.drariria.util.nrest.Response;

/**
 * Answer of the offerwall entry validation. Entry is allowed when the result is set and the code
 * is 1; a refusal shows the server's message (or the built-in error) and closes the screen.
 */
public class ValidateCallback implements Callback<OfferwallEntryValidationResult> {

    private final AdvancedOfferwallActivity activity;
    private final AdvancedOfferwallActivity.ValidationCallback callback;

    public ValidateCallback(AdvancedOfferwallActivity activity, AdvancedOfferwallActivity.ValidationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(Executor<OfferwallEntryValidationResult> executor, Response<OfferwallEntryValidationResult> response) {
        // If the screen has closed, nothing is reported, not even to the callback.
        if (!AdvancedOfferwallActivity.isActiveActivity(activity)) {
            return;
        }
        // An HTTP error or an empty body reports false and shows the status code.
        if (!response.isSuccessful() || response.body() == null) {
            AdvancedOfferwallActivity.callLogErrorDialog(activity, 2);
            AlertDialogHelper.showErrorDialog(activity, "server: " + response.code(), true);
            callback.onResult(false);
            return;
        }
        OfferwallEntryValidationResult result = response.body();
        // The result is stored before the check, so refusals are kept too.
        AdvancedOfferwallActivity.setValidationResult(activity, result);
        // A set result with code 1 is valid. A set result with code 3 is refused, and with no
        // title or message the dialog shows "3".
        boolean valid = result.isResult() && result.getCode() == 1;
        AdvancedOfferwallActivity.callLogOfferwallView(activity, valid);
        if (!valid) {
            // If neither a title nor a message came from the server, the built-in error dialog is
            // shown with the code as its text.
            if (TextUtils.isEmpty(result.getClientTitle()) && TextUtils.isEmpty(result.getClientMessage())) {
                AlertDialogHelper.showErrorDialog(activity, String.valueOf(result.getCode()), true);
            } else {
                AppDialogFragment dialog = AlertDialogHelper.createDialog(result.getClientTitle(), result.getClientMessage());
                // The dialog cannot be cancelled, and dismissing it closes the activity.
                dialog.setCancelable(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        activity.finish();
                    }
                });
                // show throws IllegalStateException when the fragment manager can no longer
                // commit; the screen is then closed directly rather than left open after a
                // refusal.
                try {
                    dialog.show(activity.getFragmentManager(), "");
                } catch (IllegalStateException e) {
                    activity.finish();
                }
            }
        }
        // Here valid is false on the refusal path and true otherwise.
        callback.onResult(valid);
    }

    @Override
    public void onFailure(Executor<OfferwallEntryValidationResult> executor, Throwable t) {
        if (!AdvancedOfferwallActivity.isActiveActivity(activity)) {
            return;
        }
        AdvancedOfferwallActivity.callLogErrorDialog(activity, 1);
        AlertDialogHelper.showFailureDialog(activity, true);
        callback.onResult(false);
    }
}
