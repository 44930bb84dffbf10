/*
 * Builds message, error and inquiry dialogs from string resources looked up by name, and shows
 * them on the given activity. Every show goes through show(), which skips a null or finishing
 * activity and swallows the state-already-saved case. Error dialogs come from errorDialog, where a
 * kind ("server" or "unknown") picks the pair of texts and a code, if any, is appended. The public
 * entry points also return early on a null activity, before any string lookup.
 */
package com.fendabex.drariria.core.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.dialog.AppDialogFragment;
import com.fendabex.drariria.core.dialog.BaseDialog;
import com.fendabex.drariria.core.dialog.InquiryDialog;
import com.fendabex.drariria.core.dialog.MessageDialog;
import com.fendabex.drariria.core.dialog.AlertMessageDialog;
import com.fendabex.drariria.util.ResId;

/**
 * The offerwall screens' platform dialogs, built from the ow1 strings.
 */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    /**
     * Names are built at run time, so a name such as "nps_offerwall_dialog_server_error_text1"
     * must exist as a string resource.
     */
    private static String text(Activity activity, String name) {
        return activity.getString(ResId.getStringId(activity, name));
    }

    private static void show(final Activity activity, BaseDialog dialog, final boolean finishOnDismiss) {
        // Nothing is shown for a null or finishing activity, and then no dismiss listener is set
        // either.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (finishOnDismiss) {
            // With finishOnDismiss, closing the dialog also finishes the activity it was shown on.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    activity.finish();
                }
            });
        }
        try {
            // The dialog is added with an empty tag and is not looked up by tag in this class.
            dialog.show(activity.getFragmentManager(), "");
        } catch (IllegalStateException e) {
            // the activity's state is already saved: nothing to show on
        }
    }

    private static void showMessage(Activity activity, String title, String text1, String text2, boolean finishOnDismiss) {
        show(activity, AlertMessageDialog.newInstance(title, text1, text2), finishOnDismiss);
    }

    /** The rewarded video could not be loaded or shown; another load is already under way. */
    public static void showRvRetryDialog(Activity activity) {
        if (activity == null) return;
        showMessage(activity, "", text(activity, "nps_offerwall_rv_retry_text"), "", false);
    }

    public static void showRvErrorDialog(Activity activity, DraririaError error) {
        if (activity == null) return;
        // A null error shows the unknown-error text with no code line. Otherwise a code of 3, for
        // example, adds "(3)" under the message.
        String code = error != null ? String.valueOf(error.getCode()) : "";
        show(activity, errorDialog(activity, "unknown", code), false);
    }

    public static void showRewardCommentDialog(Activity activity, String comment) {
        if (activity == null) return;
        showMessage(activity, text(activity, "nps_offerwall_rv_reward_title"), comment, "", false);
    }

    public static void showRewardDialog(Activity activity, String comment, long amount, String unit) {
        if (activity == null) return;
        // The amount is not grouped, unlike ImageHelper.formatReward: 1000 and "P" give "1000 P",
        // and a null unit leaves a trailing space. The comment goes in the third text.
        showMessage(activity, text(activity, "nps_offerwall_rv_reward_title"), amount + " " + (unit != null ? unit : ""),
                comment, false);
    }

    /** The campaign a link names is not available here. */
    public static void showUnavailableDialog(Activity activity) {
        if (activity == null) return;
        showMessage(activity, "", text(activity, "nps_offerwall_dialog_unavailable_text"), "", false);
    }

    /** A request failed before any answer (no network, timeout). */
    public static void showFailureDialog(Activity activity, boolean finishOnDismiss) {
        if (activity == null) return;
        // The server kind has no code, so the message is text2 alone.
        show(activity, errorDialog(activity, "server", null), finishOnDismiss);
    }

    /** The server answered with an error; the code is shown in the dialog. */
    public static void showErrorDialog(Activity activity, String errorCode, boolean finishOnDismiss) {
        if (activity == null) return;
        show(activity, errorDialog(activity, "unknown", errorCode), finishOnDismiss);
    }

    private static MessageDialog errorDialog(Activity activity, String kind, String errorCode) {
        String message = text(activity, "nps_offerwall_dialog_" + kind + "_error_text2");
        // A null or empty code leaves the message as it is. "E42" adds a new line with "(E42)".
        if (errorCode != null && !errorCode.isEmpty()) {
            message = message + "\n(" + errorCode + ")";
        }
        // The kind picks both texts, so each kind needs a _text1 title and a _text2 message
        // resource.
        return AlertMessageDialog.newInstance(text(activity, "nps_offerwall_dialog_" + kind + "_error_text1"), message, "");
    }

    public static AppDialogFragment createDialog(String title, String message) {
        return AppDialogFragment.newInstance(title, message);
    }

    /** 13 invalid e-mail, 21 inquiry sent, 22 confirm sending the inquiry. */
    public static InquiryDialog createDialog(Activity activity, int code) {
        // The message name is built from the code, so only codes with a matching
        // nps_offerwall_inquiry_dialog_<code> string work. The last argument is true only for 22.
        return InquiryDialog.newInstance(text(activity, "nps_offerwall_inquiry_dialog_title"),
                text(activity, "nps_offerwall_inquiry_dialog_" + code), code == 22);
    }
}
