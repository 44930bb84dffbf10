/*
 * Typed references for the nps_fragment_detail_sponsorship layout, produced only through bind.
 * inflate creates the view tree and passes its root on. bind looks up nine descendants one by one,
 * stopping at the first missing id, then casts the root to LinearLayout and calls the private
 * constructor. Callers therefore receive either a binding with all ten references set or a
 * NullPointerException naming the absent view.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendabex.drariria.sdk.R;

/**
 * Typed references to the nps_fragment_detail_sponsorship views. It reads the same
 * R.id constants as the offerwall detail binding, but has two description views and
 * no sticker image.
 */
public final class NpsFragmentDetailSponsorshipBinding {
    /**
     * Same object that getRoot returns; the cast in bind requires the layout root to be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final LinearLayout layoutCpcaRewardInfo;

    @NonNull
    public final ImageView npsOfferwallCpcaActionRewardDoneImage;

    @NonNull
    public final TextView npsOfferwallCpcaActionRewardTv;

    @NonNull
    public final ImageView npsOfferwallCpcaClickRewardDoneImage;

    @NonNull
    public final TextView npsOfferwallCpcaClickRewardTv;

    /**
     * Typed as ScrollView, so a view with id scroll_view of another class makes bind throw
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * tvDescription1 and tvDescription2 are separate ids, each checked on its own, so both must
     * exist for bind to succeed.
     */
    @NonNull
    public final TextView tvDescription1;

    @NonNull
    public final TextView tvDescription2;

    /**
     * Only bind calls this, after all nine lookups have returned non-null views.
     */
    private NpsFragmentDetailSponsorshipBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
            @NonNull LinearLayout layoutCpcaRewardInfo, @NonNull ImageView npsOfferwallCpcaActionRewardDoneImage,
            @NonNull TextView npsOfferwallCpcaActionRewardTv, @NonNull ImageView npsOfferwallCpcaClickRewardDoneImage,
            @NonNull TextView npsOfferwallCpcaClickRewardTv, @NonNull ScrollView scrollView,
            @NonNull TextView tvDescription1, @NonNull TextView tvDescription2) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.layoutCpcaRewardInfo = layoutCpcaRewardInfo;
        this.npsOfferwallCpcaActionRewardDoneImage = npsOfferwallCpcaActionRewardDoneImage;
        this.npsOfferwallCpcaActionRewardTv = npsOfferwallCpcaActionRewardTv;
        this.npsOfferwallCpcaClickRewardDoneImage = npsOfferwallCpcaClickRewardDoneImage;
        this.npsOfferwallCpcaClickRewardTv = npsOfferwallCpcaClickRewardTv;
        this.scrollView = scrollView;
        this.tvDescription1 = tvDescription1;
        this.tvDescription2 = tvDescription2;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root is neither attached nor sized by parent-generated
     * LayoutParams.
     */
    @NonNull
    public static NpsFragmentDetailSponsorshipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at parent.addView, so callers that attach
     * must pass the container.
     */
    @NonNull
    public static NpsFragmentDetailSponsorshipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attach false here means inflate returns the inflated root itself, which is what
        // bind must receive; the addView below then does the attaching.
        View root = inflater.inflate(R.layout.nps_fragment_detail_sponsorship, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in this order: btn_ok, layout_cpca_reward_info, the four nps_offerwall_cpca
     * views, scroll_view, tv_description1, tv_description2. If tv_description2 alone is missing,
     * eight lookups pass and id is R.id.tv_description2 at the break, so the message names it.
     */
    @NonNull
    public static NpsFragmentDetailSponsorshipBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Labeled so that any failed lookup can jump straight past the return to the error path.
        missingId: {
            id = R.id.btn_ok;
            Button btnOk = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.layout_cpca_reward_info;
            LinearLayout layoutCpcaRewardInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutCpcaRewardInfo == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_cpca_action_reward_done_image;
            ImageView npsOfferwallCpcaActionRewardDoneImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallCpcaActionRewardDoneImage == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_cpca_action_reward_tv;
            TextView npsOfferwallCpcaActionRewardTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallCpcaActionRewardTv == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_cpca_click_reward_done_image;
            ImageView npsOfferwallCpcaClickRewardDoneImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallCpcaClickRewardDoneImage == null) {
                break missingId;
            }

            id = R.id.nps_offerwall_cpca_click_reward_tv;
            TextView npsOfferwallCpcaClickRewardTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (npsOfferwallCpcaClickRewardTv == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_description1;
            TextView tvDescription1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDescription1 == null) {
                break missingId;
            }

            id = R.id.tv_description2;
            TextView tvDescription2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDescription2 == null) {
                break missingId;
            }

            // The root is cast last, after every descendant is found.
            return new NpsFragmentDetailSponsorshipBinding((LinearLayout) rootView, btnOk, layoutCpcaRewardInfo,
                    npsOfferwallCpcaActionRewardDoneImage, npsOfferwallCpcaActionRewardTv,
                    npsOfferwallCpcaClickRewardDoneImage, npsOfferwallCpcaClickRewardTv, scrollView, tvDescription1,
                    tvDescription2);
        }
        // id always holds the constant of the lookup that broke out, so the resource name printed
        // matches the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
