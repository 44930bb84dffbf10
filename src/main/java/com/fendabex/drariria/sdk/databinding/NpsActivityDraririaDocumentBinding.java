/*
 * Inflates or wraps the document screen's view tree and exposes its toolbar, title, tab header,
 * pager and loading view as typed fields. Both inflate overloads end in bind, which looks each
 * child up by id in a fixed order. It then either builds the binding or throws, naming the first
 * id it could not find. Fields are final, so one instance stays tied to the view tree it was bound
 * from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.fendabex.drariria.sdk.R;

/**
 * View binding for the nps_activity_drariria_document layout. It holds the root ConstraintLayout
 * and five required child views, all resolved once in bind.
 */
public final class NpsActivityDraririaDocumentBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, whose return type is narrowed from View to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout npsOfferwallV2LoadingView;

    @NonNull
    public final TabLayout npsOfferwallV2TabHeader;

    @NonNull
    public final Toolbar npsOfferwallV2Toolbar;

    @NonNull
    public final TextView npsOfferwallV2ToolbarTitle;

    @NonNull
    public final ViewPager2 npsOfferwallV2Vp;

    /**
     * Private so that instances come only from bind, after every child lookup has returned
     * non-null.
     */
    private NpsActivityDraririaDocumentBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout npsOfferwallV2LoadingView,
            @NonNull TabLayout npsOfferwallV2TabHeader, @NonNull Toolbar npsOfferwallV2Toolbar,
            @NonNull TextView npsOfferwallV2ToolbarTitle, @NonNull ViewPager2 npsOfferwallV2Vp) {
        this.rootView = rootView;
        this.npsOfferwallV2LoadingView = npsOfferwallV2LoadingView;
        this.npsOfferwallV2TabHeader = npsOfferwallV2TabHeader;
        this.npsOfferwallV2Toolbar = npsOfferwallV2Toolbar;
        this.npsOfferwallV2ToolbarTitle = npsOfferwallV2ToolbarTitle;
        this.npsOfferwallV2Vp = npsOfferwallV2Vp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NpsActivityDraririaDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the returned root has no parent until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsActivityDraririaDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent; the parent, if given, still supplies layout parameters.
        View root = inflater.inflate(R.layout.nps_activity_drariria_document, parent, false);
        // Attachment is done by hand after inflating; passing true therefore requires a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NpsActivityDraririaDocumentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed.
        int id;
        // Labeled block: any failed lookup breaks out to the single error path below instead of
        // repeating the throw at each check.
        missingId: {
            // Order matters for the error: if both the loading view and the pager are missing,
            // only the loading view's id is reported, because it is checked first.
            id = R.id.nps_offerwall_v2_loading_view;
            // A view found under this id but of another type makes the cast throw
            // ClassCastException rather than the missing-view error.
            RelativeLayout npsOfferwallV2LoadingView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallV2LoadingView == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_v2_tab_header;
            TabLayout npsOfferwallV2TabHeader = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallV2TabHeader == null) {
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

            id = R.id.nps_offerwall_v2_vp;
            ViewPager2 npsOfferwallV2Vp = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallV2Vp == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root type fails
            // here after all five children were found.
            return new NpsActivityDraririaDocumentBinding((ConstraintLayout) rootView,
                    npsOfferwallV2LoadingView, npsOfferwallV2TabHeader, npsOfferwallV2Toolbar, npsOfferwallV2ToolbarTitle, npsOfferwallV2Vp);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name, e.g. one ending in id/nps_offerwall_v2_toolbar when the toolbar is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
