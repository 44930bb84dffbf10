/*
 * Binds layout nps_fragment_history_help to typed fields: three Buttons and three ImageViews under
 * a FrameLayout root. inflate builds the view tree and forwards the root to bind. bind looks up
 * each child by id and only then calls the private constructor, so every field of an instance is
 * non-null. A missing child ends bind with a NullPointerException naming that id. A child of
 * another type, or a root that is not a FrameLayout, ends it with a ClassCastException from the
 * casts.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendabex.drariria.sdk.R;

public final class NpsFragmentHistoryHelpBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnGotoComplete;

    @NonNull
    public final Button btnGotoInquiry;

    @NonNull
    public final Button btnGotoOngoing;

    @NonNull
    public final ImageView ivHelp1;

    @NonNull
    public final ImageView ivHelp2;

    @NonNull
    public final ImageView ivHelp3;

    /**
     * Private: instances come only from bind, after all six lookups succeed, so no field is ever
     * null.
     */
    private NpsFragmentHistoryHelpBinding(@NonNull FrameLayout rootView, @NonNull Button btnGotoComplete,
            @NonNull Button btnGotoInquiry, @NonNull Button btnGotoOngoing, @NonNull ImageView ivHelp1,
            @NonNull ImageView ivHelp2, @NonNull ImageView ivHelp3) {
        this.rootView = rootView;
        this.btnGotoComplete = btnGotoComplete;
        this.btnGotoInquiry = btnGotoInquiry;
        this.btnGotoOngoing = btnGotoOngoing;
        this.ivHelp1 = ivHelp1;
        this.ivHelp2 = ivHelp2;
        this.ivHelp3 = ivHelp3;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NpsFragmentHistoryHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates without a parent and attaches nothing, so the root
        // gets no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsFragmentHistoryHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root rather than parent, which is
        // the view bind needs.
        View root = inflater.inflate(R.layout.nps_fragment_history_help, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NpsFragmentHistoryHelpBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Six lookups run in order: the three buttons, then iv_help1 to iv_help3. The first null
        // breaks out with id still set to that view's id, so only one missing view is reported.
        // For example, with iv_help2 and iv_help3 both absent, the message names iv_help2.
        missingId: {
            id = R.id.btn_goto_complete;
            Button btnGotoComplete = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnGotoComplete == null) {
                break missingId;
            }

            id = R.id.btn_goto_inquiry;
            Button btnGotoInquiry = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnGotoInquiry == null) {
                break missingId;
            }

            id = R.id.btn_goto_ongoing;
            Button btnGotoOngoing = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnGotoOngoing == null) {
                break missingId;
            }

            id = R.id.iv_help1;
            ImageView ivHelp1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHelp1 == null) {
                break missingId;
            }

            id = R.id.iv_help2;
            ImageView ivHelp2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHelp2 == null) {
                break missingId;
            }

            id = R.id.iv_help3;
            ImageView ivHelp3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHelp3 == null) {
                break missingId;
            }

            // Reached only after all six children were found; the FrameLayout cast of the root
            // happens only here, after the children.
            return new NpsFragmentHistoryHelpBinding((FrameLayout) rootView, btnGotoComplete, btnGotoInquiry,
                    btnGotoOngoing, ivHelp1, ivHelp2, ivHelp3);
        }
        // getResourceName maps the id left by the break to its full resource name for the message
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
