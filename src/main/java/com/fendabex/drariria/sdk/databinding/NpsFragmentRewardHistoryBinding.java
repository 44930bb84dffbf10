/*
 * Binds the reward-history layout, whose root is a ConstraintLayout holding a required
 * RecyclerView. inflate inflates R.layout.nps_fragment_reward_history and passes the result to
 * bind, which looks up the list by id. bind throws a NullPointerException naming that id if the
 * list is absent.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fendabex.drariria.sdk.R;

public final class NpsFragmentRewardHistoryBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView: bind stores the root view in both this field and rootView.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final RecyclerView npsDocumentRewardHistoryRcv;

    private NpsFragmentRewardHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull RecyclerView npsDocumentRewardHistoryRcv) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.npsDocumentRewardHistoryRcv = npsDocumentRewardHistoryRcv;
    }

    @NonNull
    public static NpsFragmentRewardHistoryBinding bind(@NonNull View view) {
        int id;
        // The root itself, cast; a root of another class throws ClassCastException before any
        // lookup runs.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        id = R.id.nps_document_reward_history_rcv;
        RecyclerView viewnps_document_reward_history_rcv = (RecyclerView) ViewBindings.findChildViewById(view, id);
        // A null lookup throws right away, naming this id through getResourceName.
        if (viewnps_document_reward_history_rcv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new NpsFragmentRewardHistoryBinding((ConstraintLayout) view, constraintLayout, viewnps_document_reward_history_rcv);
    }

    @NonNull
    public static NpsFragmentRewardHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent, because the view is added with
     * parent.addView after being inflated without attaching.
     */
    @NonNull
    public static NpsFragmentRewardHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.nps_fragment_reward_history, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
