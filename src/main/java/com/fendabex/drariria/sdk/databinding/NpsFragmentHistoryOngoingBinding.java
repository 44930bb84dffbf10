/*
 * Gives typed access to the views of layout nps_fragment_history_ongoing: a LinearLayout and a
 * ListView under a FrameLayout root. Both inflate overloads inflate that layout and pass the
 * result to bind. bind resolves the two children by id before calling the private constructor, so
 * a binding exists only when both were found. A missing child raises a NullPointerException
 * carrying its resource name, and no partial object is created.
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

public final class NpsFragmentHistoryOngoingBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutNotExist;

    @NonNull
    public final ListView listContent;

    /**
     * Private; bind is the only path to an instance, which keeps both child fields non-null.
     */
    private NpsFragmentHistoryOngoingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutNotExist,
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
    public static NpsFragmentHistoryOngoingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root's layout params come from the
        // layout alone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsFragmentHistoryOngoingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned View as the inflated root instead of parent; attaching
        // is done afterwards by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.nps_fragment_history_ongoing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NpsFragmentHistoryOngoingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The block is left with id set to the view that failed. layout_not_exist is checked
        // before list_content, so with both missing the error names layout_not_exist.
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

            return new NpsFragmentHistoryOngoingBinding((FrameLayout) rootView, layoutNotExist, listContent);
        }
        // The id is converted to its resource name only on this failure path, for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
