/*
 * Inflates or wraps the offerwall list screen's view tree and exposes its toolbar, title,
 * RecyclerView and loading view as typed fields. Every inflate path ends in bind, which checks
 * each required child in a fixed order. It then either constructs the binding or throws with the
 * resource name of the first missing view. The binding keeps no other state beyond these final
 * references.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fendabex.drariria.sdk.R;

/**
 * View binding for the nps_activity_drariria_offerwall layout. It holds the root ConstraintLayout
 * and four required child views, all resolved once in bind.
 */
public final class NpsActivityDraririaOfferwallBinding implements ViewBinding {
    /**
     * Private and returned through getRoot as a ConstraintLayout, narrowing the ViewBinding
     * contract's View return type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout npsOfferwallV2LoadingView;

    @NonNull
    public final RecyclerView npsOfferwallV2Rcv;

    @NonNull
    public final Toolbar npsOfferwallV2Toolbar;

    @NonNull
    public final TextView npsOfferwallV2ToolbarTitle;

    /**
     * Only bind calls this, and only once all four lookups have succeeded, so none of the fields
     * can be null.
     */
    private NpsActivityDraririaOfferwallBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout npsOfferwallV2LoadingView,
            @NonNull RecyclerView npsOfferwallV2Rcv, @NonNull Toolbar npsOfferwallV2Toolbar,
            @NonNull TextView npsOfferwallV2ToolbarTitle) {
        this.rootView = rootView;
        this.npsOfferwallV2LoadingView = npsOfferwallV2LoadingView;
        this.npsOfferwallV2Rcv = npsOfferwallV2Rcv;
        this.npsOfferwallV2Toolbar = npsOfferwallV2Toolbar;
        this.npsOfferwallV2ToolbarTitle = npsOfferwallV2ToolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NpsActivityDraririaOfferwallBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment; the caller decides where the returned
        // root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsActivityDraririaOfferwallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout root itself; a non-null
        // parent only lends layout parameters.
        View root = inflater.inflate(R.layout.nps_activity_drariria_offerwall, parent, false);
        // Manual attach; with attachToParent true the parent must be non-null or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NpsActivityDraririaOfferwallBinding bind(@NonNull View rootView) {
        // Lives outside the labeled block so the error path can still read which lookup failed.
        int id;
        // Each failed lookup breaks to the shared throw below; falling through to the end of the
        // block returns the binding instead.
        missingId: {
            // The loading view is looked up first, so it is the one named whenever it is missing,
            // whatever else is also absent.
            id = R.id.nps_offerwall_v2_loading_view;
            RelativeLayout npsOfferwallV2LoadingView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallV2LoadingView == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_v2_rcv;
            // Looked up under the id nps_offerwall_v2_rcv; a view of another type under this id
            // makes the cast throw ClassCastException instead.
            RecyclerView npsOfferwallV2Rcv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallV2Rcv == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_v2_toolbar;
            Toolbar npsOfferwallV2Toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallV2Toolbar == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_v2_toolbar_title;
            TextView npsOfferwallV2ToolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallV2ToolbarTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all children are found; a
            // differently typed root throws ClassCastException here.
            return new NpsActivityDraririaOfferwallBinding((ConstraintLayout) rootView,
                    npsOfferwallV2LoadingView, npsOfferwallV2Rcv, npsOfferwallV2Toolbar,
                    npsOfferwallV2ToolbarTitle);
        }
        // Reached only after a break, with id set to the failing lookup; e.g. a missing list
        // reports a name ending in id/nps_offerwall_v2_rcv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
