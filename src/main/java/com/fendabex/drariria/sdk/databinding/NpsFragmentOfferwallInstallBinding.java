/*
 * Wraps layout nps_fragment_offerwall_install: a FrameLayout root holding a LinearLayout and a
 * ListView exposed as typed fields. The inflate overloads create the view tree and call bind with
 * its root. bind locates both children by id and builds the binding through its private
 * constructor only when both exist. An absent child ends bind with a NullPointerException naming
 * that child's resource, and a wrong view class under an id raises a ClassCastException from the
 * cast.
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

public final class NpsFragmentOfferwallInstallBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutNotExist;

    @NonNull
    public final ListView listContent;

    /**
     * Private: only bind creates instances, so both child references are non-null.
     */
    private NpsFragmentOfferwallInstallBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutNotExist,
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
    public static NpsFragmentOfferwallInstallBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and no parent layout params apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsFragmentOfferwallInstallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root, which bind expects;
        // attaching is left to the addView call that follows.
        View root = inflater.inflate(R.layout.nps_fragment_offerwall_install, parent, false);
        // attachToParent true with a null parent is not allowed, because addView is then called on
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NpsFragmentOfferwallInstallBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // layout_not_exist is resolved before list_content, and id is updated before each search,
        // so the exception reports the earlier of the two when both are missing.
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

            return new NpsFragmentOfferwallInstallBinding((FrameLayout) rootView, layoutNotExist, listContent);
        }
        // Resolves the failing id to its resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
