/*
 * Wraps the views of layout nps_fragment_history_completed in typed fields, so callers need no
 * repeated lookups. Either inflate overload builds the view tree and passes its root to bind. bind
 * finds the two required children, a LinearLayout and a ListView, and hands them with the
 * FrameLayout root to the private constructor. Since bind is the only caller of that constructor,
 * every instance holds non-null references, and a layout lacking either child fails inside bind.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendabex.drariria.sdk.R;

public final class NpsFragmentHistoryCompletedBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutNotExist;

    @NonNull
    public final ListView listContent;

    private NpsFragmentHistoryCompletedBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutNotExist,
            @NonNull ListView listContent) {
        this.rootView = rootView;
        this.layoutNotExist = layoutNotExist;
        this.listContent = listContent;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NpsFragmentHistoryCompletedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsFragmentHistoryCompletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root instead of parent; parent
        // still supplies layout params, and attaching happens separately below.
        View root = inflater.inflate(R.layout.nps_fragment_history_completed, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NpsFragmentHistoryCompletedBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in a fixed order, layout_not_exist then list_content; if both are absent the
        // message names layout_not_exist, since the first break wins.
        missingId: {
            id = R.id.layout_not_exist;
            LinearLayout layoutNotExist = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutNotExist == null) {
                break missingId;
            }

            id = R.id.list_content;
            ListView listContent = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (listContent == null) {
                break missingId;
            }

            return new NpsFragmentHistoryCompletedBinding((FrameLayout) rootView, layoutNotExist, listContent);
        }
        // getResourceName turns the numeric id still held in id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
