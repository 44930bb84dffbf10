/*
 * Binds the fourteen named child views of the nps_top_carousel_item2 layout, under a
 * ConstraintLayout root, to final typed fields. inflate creates the view tree and passes its root
 * to bind. bind resolves the IDs one at a time in field order and stops at the first one it cannot
 * find. Only when every lookup succeeds does it call the private constructor, so the layout
 * resource and this class must declare the same IDs and view types.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendabex.drariria.core.offerwall.adv.widget.RoundedImageView;
import com.fendabex.drariria.sdk.R;

public final class NpsTopCarouselItem2Binding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout npsTopCarouselClAction;

    @NonNull
    public final FrameLayout npsTopCarouselFlImgContainer;

    @NonNull
    public final AppCompatImageView npsTopCarouselIvBadgeNew;

    @NonNull
    public final RoundedImageView npsTopCarouselIvCampaignImg;

    /**
     * Typed ConstraintLayout although its name has Ll; the declared type, not the name, decides
     * what bind casts to and what callers can call on it.
     */
    @NonNull
    public final ConstraintLayout npsTopCarouselLlTags;

    /**
     * Typed LinearLayout although its name has Tv, so text cannot be set on it directly as a
     * TextView; bind casts the view under this ID to LinearLayout.
     */
    @NonNull
    public final LinearLayout npsTopCarouselTvCampaignAction;

    @NonNull
    public final TextView npsTopCarouselTvCampaignActionDesc;

    @NonNull
    public final TextView npsTopCarouselTvCampaignEventDetail;

    @NonNull
    public final TextView npsTopCarouselTvCampaignReward;

    @NonNull
    public final TextView npsTopCarouselTvCampaignTitle;

    @NonNull
    public final TextView npsTopCarouselTvPagination;

    @NonNull
    public final TextView npsTopCarouselTvTagBonus;

    @NonNull
    public final TextView npsTopCarouselTvTagFirstCome;

    @NonNull
    public final TextView npsTopCarouselTvTagImmediately;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter.
     */
    private NpsTopCarouselItem2Binding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout npsTopCarouselClAction,
        @NonNull FrameLayout npsTopCarouselFlImgContainer,
        @NonNull AppCompatImageView npsTopCarouselIvBadgeNew,
        @NonNull RoundedImageView npsTopCarouselIvCampaignImg,
        @NonNull ConstraintLayout npsTopCarouselLlTags,
        @NonNull LinearLayout npsTopCarouselTvCampaignAction,
        @NonNull TextView npsTopCarouselTvCampaignActionDesc,
        @NonNull TextView npsTopCarouselTvCampaignEventDetail,
        @NonNull TextView npsTopCarouselTvCampaignReward,
        @NonNull TextView npsTopCarouselTvCampaignTitle, @NonNull TextView npsTopCarouselTvPagination,
        @NonNull TextView npsTopCarouselTvTagBonus, @NonNull TextView npsTopCarouselTvTagFirstCome,
        @NonNull TextView npsTopCarouselTvTagImmediately) {
      this.rootView = rootView;
      this.npsTopCarouselClAction = npsTopCarouselClAction;
      this.npsTopCarouselFlImgContainer = npsTopCarouselFlImgContainer;
      this.npsTopCarouselIvBadgeNew = npsTopCarouselIvBadgeNew;
      this.npsTopCarouselIvCampaignImg = npsTopCarouselIvCampaignImg;
      this.npsTopCarouselLlTags = npsTopCarouselLlTags;
      this.npsTopCarouselTvCampaignAction = npsTopCarouselTvCampaignAction;
      this.npsTopCarouselTvCampaignActionDesc = npsTopCarouselTvCampaignActionDesc;
      this.npsTopCarouselTvCampaignEventDetail = npsTopCarouselTvCampaignEventDetail;
      this.npsTopCarouselTvCampaignReward = npsTopCarouselTvCampaignReward;
      this.npsTopCarouselTvCampaignTitle = npsTopCarouselTvCampaignTitle;
      this.npsTopCarouselTvPagination = npsTopCarouselTvPagination;
      this.npsTopCarouselTvTagBonus = npsTopCarouselTvTagBonus;
      this.npsTopCarouselTvTagFirstCome = npsTopCarouselTvTagFirstCome;
      this.npsTopCarouselTvTagImmediately = npsTopCarouselTvTagImmediately;
    }

    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static NpsTopCarouselItem2Binding inflate(@NonNull LayoutInflater inflater) {
      // A null parent drops the root's layout_ attributes; a caller that needs them must pass the
      // parent through the three-argument overload.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsTopCarouselItem2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies LayoutParams here; attaching is done by hand below, and a null
      // parent with attachToParent true makes addView throw NullPointerException.
      View root = inflater.inflate(R.layout.nps_top_carousel_item2, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static NpsTopCarouselItem2Binding bind(@NonNull View rootView) {
      // The first missing view breaks out with its ID for the error message.
      int id;
      missingId: {
        // ViewBindings.findChildViewById searches the root's descendants but not the root itself,
        // so an ID placed on the root is reported as missing.
        id = R.id.nps_top_carousel_cl_action;
        // The found view is cast to the field's type; a view of another class under this ID throws
        // ClassCastException here instead of being reported as missing.
        ConstraintLayout npsTopCarouselClAction = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselClAction == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_fl_img_container;
        FrameLayout npsTopCarouselFlImgContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselFlImgContainer == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_iv_badge_new;
        AppCompatImageView npsTopCarouselIvBadgeNew = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselIvBadgeNew == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_iv_campaign_img;
        // The layout must declare a RoundedImageView, or a subclass of it, under this ID for the
        // cast to pass.
        RoundedImageView npsTopCarouselIvCampaignImg = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselIvCampaignImg == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_ll_tags;
        ConstraintLayout npsTopCarouselLlTags = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselLlTags == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_campaign_action;
        LinearLayout npsTopCarouselTvCampaignAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvCampaignAction == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_campaign_action_desc;
        TextView npsTopCarouselTvCampaignActionDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvCampaignActionDesc == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_campaign_event_detail;
        TextView npsTopCarouselTvCampaignEventDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvCampaignEventDetail == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_campaign_reward;
        TextView npsTopCarouselTvCampaignReward = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvCampaignReward == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_campaign_title;
        TextView npsTopCarouselTvCampaignTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvCampaignTitle == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_pagination;
        TextView npsTopCarouselTvPagination = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvPagination == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_tag_bonus;
        TextView npsTopCarouselTvTagBonus = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvTagBonus == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_tag_first_come;
        TextView npsTopCarouselTvTagFirstCome = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvTagFirstCome == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_tv_tag_immediately;
        TextView npsTopCarouselTvTagImmediately = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselTvTagImmediately == null) {
          break missingId;
        }

        // Reached only after all fourteen lookups returned non-null; the root is cast to
        // ConstraintLayout, so a root of any other type throws ClassCastException.
        return new NpsTopCarouselItem2Binding((ConstraintLayout) rootView,
            npsTopCarouselClAction, npsTopCarouselFlImgContainer, npsTopCarouselIvBadgeNew,
            npsTopCarouselIvCampaignImg, npsTopCarouselLlTags, npsTopCarouselTvCampaignAction,
            npsTopCarouselTvCampaignActionDesc, npsTopCarouselTvCampaignEventDetail,
            npsTopCarouselTvCampaignReward, npsTopCarouselTvCampaignTitle,
            npsTopCarouselTvPagination, npsTopCarouselTvTagBonus, npsTopCarouselTvTagFirstCome,
            npsTopCarouselTvTagImmediately);
      }
      // If nps_top_carousel_tv_campaign_reward is the first absent ID, the eight lookups before it
      // succeed, and the message ends with a name of the form
      // package:id/nps_top_carousel_tv_campaign_reward.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
