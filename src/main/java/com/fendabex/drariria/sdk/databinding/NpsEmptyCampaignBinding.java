/*
 * Binds the nps_empty_campaign layout. inflate builds the tree from that layout, and bind fetches
 * four children by id, returning an instance only when all four exist. Otherwise it throws with
 * the name of the first missing id. getRoot gives back the root, cast to ConstraintLayout.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendabex.drariria.sdk.R;

public final class NpsEmptyCampaignBinding {
    /**
     * Set only from the view passed to bind, which is cast to ConstraintLayout after all four
     * children are found, so a missing child is reported before a wrong root type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView npsOfferwallEmptyListBtn;

    @NonNull
    public final ImageView npsOfferwallEmptyListIv;

    @NonNull
    public final TextView npsOfferwallEmptyListSubTitle;

    @NonNull
    public final TextView npsOfferwallEmptyListTitle;

    private NpsEmptyCampaignBinding(@NonNull ConstraintLayout rootView, @NonNull TextView npsOfferwallEmptyListBtn, @NonNull ImageView npsOfferwallEmptyListIv, @NonNull TextView npsOfferwallEmptyListSubTitle, @NonNull TextView npsOfferwallEmptyListTitle) {
        this.rootView = rootView;
        this.npsOfferwallEmptyListBtn = npsOfferwallEmptyListBtn;
        this.npsOfferwallEmptyListIv = npsOfferwallEmptyListIv;
        this.npsOfferwallEmptyListSubTitle = npsOfferwallEmptyListSubTitle;
        this.npsOfferwallEmptyListTitle = npsOfferwallEmptyListTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NpsEmptyCampaignBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the returned root is unattached and has no parent-generated
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsEmptyCampaignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, is used here only for LayoutParams. Attaching happens separately
        // below so that bind receives the inflated root, and a null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(R.layout.nps_empty_campaign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks btn, iv, sub_title and title in that order. If, say, only
     * nps_offerwall_empty_list_sub_title is absent, the first two lookups pass and id holds that
     * constant when the break runs, so the exception names it.
     */
    @NonNull
    public static NpsEmptyCampaignBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.nps_offerwall_empty_list_btn;
            TextView npsOfferwallEmptyListBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallEmptyListBtn == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_empty_list_iv;
            ImageView npsOfferwallEmptyListIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallEmptyListIv == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_empty_list_sub_title;
            TextView npsOfferwallEmptyListSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallEmptyListSubTitle == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_empty_list_title;
            TextView npsOfferwallEmptyListTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallEmptyListTitle == null) {
                break missingId;
            }

            return new NpsEmptyCampaignBinding((ConstraintLayout) rootView, npsOfferwallEmptyListBtn, npsOfferwallEmptyListIv, npsOfferwallEmptyListSubTitle, npsOfferwallEmptyListTitle);
        }
        // Reached only through a break, so id is always the constant of the lookup that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
