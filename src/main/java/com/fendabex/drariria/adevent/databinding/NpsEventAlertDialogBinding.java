/*
 * Wraps an inflated dialog layout as typed view references. inflate builds the view tree and
 * passes it to bind, which looks up the cancel button, confirm button and message text by id and
 * returns an immutable binding, or throws when any of them is absent.
 */
package com.fendabex.drariria.adevent.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendabex.drariria.adevent.R;

public final class NpsEventAlertDialogBinding {
    @NonNull
    public final TextView npsBtnCancel;
    @NonNull
    public final TextView npsBtnConfirm;
    @NonNull
    public final TextView npsTvMessage;
    @NonNull
    private final ConstraintLayout rootView;

    private NpsEventAlertDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView npsBtnCancel, @NonNull TextView npsBtnConfirm, @NonNull TextView npsTvMessage) {
        this.rootView = rootView;
        this.npsBtnCancel = npsBtnCancel;
        this.npsBtnConfirm = npsBtnConfirm;
        this.npsTvMessage = npsTvMessage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static NpsEventAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static NpsEventAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false and added afterwards, so the parent
        // still supplies layout parameters while this method decides whether to attach.
        View view = inflater.inflate(R.layout.nps_event_alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static NpsEventAlertDialogBinding bind(@NonNull View view) {
        // id always holds the id of the lookup that ran last, so a missing view is named in the
        // exception; if the confirm button is absent, for example, id ends as nps_btn_confirm.
        int id = R.id.nps_btn_cancel;
        TextView btnCancel = (TextView)ViewBindings.findChildViewById(view, id);
        if (btnCancel != null) {
            id = R.id.nps_btn_confirm;
            TextView btnConfirm = (TextView)ViewBindings.findChildViewById(view, id);
            if (btnConfirm != null) {
                id = R.id.nps_tv_message;
                TextView tvMessage = (TextView)ViewBindings.findChildViewById(view, id);
                if (tvMessage != null) {
                    // The view passed in must itself be a ConstraintLayout, otherwise this cast
                    // throws.
                    return new NpsEventAlertDialogBinding((ConstraintLayout)view, btnCancel, btnConfirm, tvMessage);
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
