/*
 * Builds one dialog from an argument bundle holding title, message, error code and cancel flag.
 * withArgs and buildArgs fill that bundle, and onCreateView reads it to set the texts and the
 * button visibility. Each button calls onPositive or onNegative, which reach the listener if one
 * is set, and then closes the dialog. onDismiss then passes the event on to dismissListener. The
 * arguments must be in place before the view is created, and putAdIdTextsIfEmpty only fills a
 * bundle that is still empty.
 */
package com.fendabex.drariria.core.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fendabex.drariria.sdk.databinding.NpsAlertDialogBinding;
import com.fendabex.drariria.util.ResId;

/**
 * Offerwall message dialog (layout nps_alert_dialog): title, sub-title, optional error code, OK and
 * optional cancel button. A button tells the listener, then closes the dialog.
 */
public class BaseDialog extends DialogFragment {

    /**
     * Each method receives the dialog itself, so one listener can tell several dialogs apart. Both
     * methods run before the dialog is dismissed.
     */
    public interface DialogListener {
        void onPositiveClick(DialogFragment dialog);

        void onNegativeClick(DialogFragment dialog);
    }

    /**
     * These keys are shared by buildArgs and onCreateView; if a key changes on one side only, that
     * field comes back null and its view is hidden.
     */
    static final String ARG_TITLE = "title";
    static final String ARG_MESSAGE = "message";
    static final String ARG_ERROR_CODE = "errorCode";
    static final String ARG_CANCEL = "cancel";

    /**
     * The listeners are plain fields, not arguments, so a fragment that the platform recreates has
     * both null until they are set again.
     */
    private DialogListener listener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Generic so that subclass factories get their own type back without a cast, e.g. withArgs(new
     * InquiryDialog(), ...) returns an InquiryDialog.
     */
    static <T extends BaseDialog> T withArgs(T dialog, String title, String message, String errorCode, boolean cancel) {
        dialog.setArguments(buildArgs(title, message, errorCode, cancel));
        return dialog;
    }

    private static Bundle buildArgs(String title, String message, String errorCode, boolean cancel) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_ERROR_CODE, errorCode);
        args.putBoolean(ARG_CANCEL, cancel);
        return args;
    }

    /**
     * Fills the empty arguments that a newInstance set with the "advertising id unavailable"
     * texts. They go into that bundle: an added fragment's arguments cannot be replaced on older
     * platforms.
     */
    void putAdIdTextsIfEmpty(Activity activity) {
        Bundle args = getArguments();
        // Only an empty bundle is filled. ErrorDialog.show passes filled arguments, so its texts
        // stay, and null arguments are left alone.
        if (args != null && args.isEmpty()) {
            args.putAll(buildArgs(activity.getString(ResId.getStringId(activity, "nps_offerwall_dialog_adid_title")),
                    activity.getString(ResId.getStringId(activity, "nps_offerwall_dialog_adid_message")), null, false));
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** The OK button; subclasses add to it. */
    protected void onPositive() {
        if (listener != null) {
            listener.onPositiveClick(this);
        }
    }

    protected void onNegative() {
        if (listener != null) {
            listener.onNegativeClick(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog. The title feature is
        // requested before the content view is returned.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        NpsAlertDialogBinding binding = NpsAlertDialogBinding.inflate(inflater, container, false);
        // Missing arguments become an empty bundle, so every text view is hidden and the cancel
        // flag reads false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        setText(binding.tvTitle, args.getString(ARG_TITLE));
        setText(binding.tvSubTitle, args.getString(ARG_MESSAGE));
        setText(binding.tvErrorCode, args.getString(ARG_ERROR_CODE));
        binding.layoutCancel.setVisibility(args.getBoolean(ARG_CANCEL) ? View.VISIBLE : View.GONE);
        // The extra option row is hidden for every dialog of this class.
        binding.layoutOption1.setVisibility(View.GONE);
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositive();
                // The listener runs before the dismiss, while the dialog is still attached;
                // dismissAllowingStateLoss also works after the activity's state is saved.
                dismissAllowingStateLoss();
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegative();
                dismissAllowingStateLoss();
            }
        });
        return binding.getRoot();
    }

    /**
     * A null or empty text hides the view, so a dialog without an error code shows no blank row.
     */
    private static void setText(android.widget.TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the fragment is already dismissed when dismissListener hears of it.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
