/*
 * Wraps the views of the nps_fragment_detail_offerwall layout in final typed fields so callers can
 * use them directly. Inflation from that layout feeds bind, which runs nine child lookups in a
 * fixed order and casts each result to its field type. It then builds the instance from a
 * LinearLayout root. The first missing id ends the process with an exception naming it. Each
 * inflate call creates a new tree.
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
 * Typed references to the nps_fragment_detail_offerwall views. It binds the same
 * R.id constants as the sponsorship detail binding (btn_ok,
 * layout_cpca_reward_info, the cpca reward image and text views, scroll_view). It adds iv_sticker
 * and uses a single tv_description.
 */
public final class NpsFragmentDetailOfferwallBinding {
    /**
     * Value returned by getRoot. The root passed to bind must be a LinearLayout, or the final cast
     * throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as Button, so the view found under btn_ok must be a Button or a subclass.
     */
    @NonNull
    public final Button btnOk;

    @NonNull
    public final ImageView ivSticker;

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

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvDescription;

    /**
     * Private, and called only from bind once all nine lookups have returned views, so no field of
     * an instance is null.
     */
    private NpsFragmentDetailOfferwallBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
            @NonNull ImageView ivSticker, @NonNull LinearLayout layoutCpcaRewardInfo,
            @NonNull ImageView npsOfferwallCpcaActionRewardDoneImage, @NonNull TextView npsOfferwallCpcaActionRewardTv,
            @NonNull ImageView npsOfferwallCpcaClickRewardDoneImage, @NonNull TextView npsOfferwallCpcaClickRewardTv,
            @NonNull ScrollView scrollView, @NonNull TextView tvDescription) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.ivSticker = ivSticker;
        this.layoutCpcaRewardInfo = layoutCpcaRewardInfo;
        this.npsOfferwallCpcaActionRewardDoneImage = npsOfferwallCpcaActionRewardDoneImage;
        this.npsOfferwallCpcaActionRewardTv = npsOfferwallCpcaActionRewardTv;
        this.npsOfferwallCpcaClickRewardDoneImage = npsOfferwallCpcaClickRewardDoneImage;
        this.npsOfferwallCpcaClickRewardTv = npsOfferwallCpcaClickRewardTv;
        this.scrollView = scrollView;
        this.tvDescription = tvDescription;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attaching; the caller is responsible for
     * placing getRoot in a hierarchy.
     */
    @NonNull
    public static NpsFragmentDetailOfferwallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because the root is added through
     * parent.addView after inflation.
     */
    @NonNull
    public static NpsFragmentDetailOfferwallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is passed as false even when attaching, so inflate returns the layout root for
        // bind rather than the parent.
        View root = inflater.inflate(R.layout.nps_fragment_detail_offerwall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order follows the constants below. With iv_sticker absent, btn_ok is found first and
     * id then holds R.id.iv_sticker at the break, so the exception names iv_sticker even if later
     * views are missing too.
     */
    @NonNull
    public static NpsFragmentDetailOfferwallBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btn_ok;
            Button btnOk = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.iv_sticker;
            ImageView ivSticker = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSticker == null) {
                break missingId;
            }

            id = R.id.layout_cpca_reward_info;
            LinearLayout layoutCpcaRewardInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutCpcaRewardInfo == null) {
                break missingId;
            }

            // Searched from rootView, not from layoutCpcaRewardInfo, so the match may sit anywhere
            // in the tree.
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

            id = R.id.tv_description;
            TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            // The root cast comes last, after every child is found, so a missing id is reported
            // ahead of a wrong root class.
            return new NpsFragmentDetailOfferwallBinding((LinearLayout) rootView, btnOk, ivSticker,
                    layoutCpcaRewardInfo, npsOfferwallCpcaActionRewardDoneImage, npsOfferwallCpcaActionRewardTv,
                    npsOfferwallCpcaClickRewardDoneImage, npsOfferwallCpcaClickRewardTv, scrollView, tvDescription);
        }
        // Only a break lands here, which leaves id equal to the constant of the failed lookup;
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
