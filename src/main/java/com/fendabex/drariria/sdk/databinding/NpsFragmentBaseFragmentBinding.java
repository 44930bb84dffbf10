/*
 * Binds the nps_fragment_base_fragment layout, casting its root to FrameLayout and finding five
 * descendants by id. inflate builds the tree and always ends in bind, so both entry paths apply
 * the same checks. bind either returns an instance with every field set or throws on the first id
 * it cannot find.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendabex.drariria.sdk.R;

public final class NpsFragmentBaseFragmentBinding {
    /**
     * Exposed through getRoot. bind casts the received view to FrameLayout only after the five
     * lookups pass.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivLightning;

    @NonNull
    public final LinearLayout layoutNotExist;

    @NonNull
    public final LinearLayout layoutTotalReward;

    /**
     * Typed as ListView, so the view under list_content must be a ListView or a subclass, or the
     * cast in bind throws ClassCastException.
     */
    @NonNull
    public final ListView listContent;

    @NonNull
    public final TextView tvTotalReward;

    private NpsFragmentBaseFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLightning,
            @NonNull LinearLayout layoutNotExist, @NonNull LinearLayout layoutTotalReward,
            @NonNull ListView listContent, @NonNull TextView tvTotalReward) {
        this.rootView = rootView;
        this.ivLightning = ivLightning;
        this.layoutNotExist = layoutNotExist;
        this.layoutTotalReward = layoutTotalReward;
        this.listContent = listContent;
        this.tvTotalReward = tvTotalReward;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NpsFragmentBaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root stays detached, and the caller must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsFragmentBaseFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to the addView below, so the value passed to bind is the layout root
        // even when a parent is attached.
        View root = inflater.inflate(R.layout.nps_fragment_base_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if only tv_total_reward is missing, the first four lookups succeed and id is
     * R.id.tv_total_reward when the break happens, so that name appears in the message.
     */
    @NonNull
    public static NpsFragmentBaseFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.iv_lightning;
            ImageView ivLightning = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLightning == null) {
                break missingId;
            }

            id = R.id.layout_not_exist;
            LinearLayout layoutNotExist = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutNotExist == null) {
                break missingId;
            }

            id = R.id.layout_total_reward;
            LinearLayout layoutTotalReward = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTotalReward == null) {
                break missingId;
            }

            id = R.id.list_content;
            ListView listContent = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (listContent == null) {
                break missingId;
            }

            id = R.id.tv_total_reward;
            TextView tvTotalReward = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTotalReward == null) {
                break missingId;
            }

            return new NpsFragmentBaseFragmentBinding((FrameLayout) rootView, ivLightning, layoutNotExist,
                    layoutTotalReward, listContent, tvTotalReward);
        }
        // Converts the failing id into its resource name, so the message identifies the view
        // rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
