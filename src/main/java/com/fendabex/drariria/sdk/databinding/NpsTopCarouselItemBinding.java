/*
 * Binds the twelve named child views of the nps_top_carousel_item layout, under a ConstraintLayout
 * root, to final typed fields. Compared with NpsTopCarouselItem2Binding, it has no action
 * container, image frame, event detail or pagination view, and adds nps_top_carousel_iv_campaign
 * and a reward icon. inflate creates the tree and passes its root to bind. bind checks the IDs in
 * field order and builds an instance only if all of them are found.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendabex.drariria.core.offerwall.adv.widget.RoundedImageView;
import com.fendabex.drariria.sdk.R;

public final class NpsTopCarouselItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView npsTopCarouselIvBadgeNew;

    /**
     * Typed ConstraintLayout although its name has Iv; bind casts the view under this ID to
     * ConstraintLayout, so it cannot be used as an ImageView.
     */
    @NonNull
    public final ConstraintLayout npsTopCarouselIvCampaign;

    @NonNull
    public final RoundedImageView npsTopCarouselIvCampaignImg;

    @NonNull
    public final ImageView npsTopCarouselIvCampaignRewardIcon;

    /**
     * Typed ConstraintLayout although its name has Ll.
     */
    @NonNull
    public final ConstraintLayout npsTopCarouselLlTags;

    /**
     * Typed LinearLayout although its name has Tv, so it is not a TextView.
     */
    @NonNull
    public final LinearLayout npsTopCarouselTvCampaignAction;

    @NonNull
    public final TextView npsTopCarouselTvCampaignActionDesc;

    @NonNull
    public final TextView npsTopCarouselTvCampaignReward;

    @NonNull
    public final TextView npsTopCarouselTvCampaignTitle;

    @NonNull
    public final TextView npsTopCarouselTvTagBonus;

    @NonNull
    public final TextView npsTopCarouselTvTagFirstCome;

    @NonNull
    public final TextView npsTopCarouselTvTagImmediately;

    /**
     * Private, so every instance comes from bind with all twelve views present.
     */
    private NpsTopCarouselItemBinding(@NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageView npsTopCarouselIvBadgeNew,
        @NonNull ConstraintLayout npsTopCarouselIvCampaign,
        @NonNull RoundedImageView npsTopCarouselIvCampaignImg,
        @NonNull ImageView npsTopCarouselIvCampaignRewardIcon,
        @NonNull ConstraintLayout npsTopCarouselLlTags,
        @NonNull LinearLayout npsTopCarouselTvCampaignAction,
        @NonNull TextView npsTopCarouselTvCampaignActionDesc,
        @NonNull TextView npsTopCarouselTvCampaignReward,
        @NonNull TextView npsTopCarouselTvCampaignTitle, @NonNull TextView npsTopCarouselTvTagBonus,
        @NonNull TextView npsTopCarouselTvTagFirstCome,
        @NonNull TextView npsTopCarouselTvTagImmediately) {
      this.rootView = rootView;
      this.npsTopCarouselIvBadgeNew = npsTopCarouselIvBadgeNew;
      this.npsTopCarouselIvCampaign = npsTopCarouselIvCampaign;
      this.npsTopCarouselIvCampaignImg = npsTopCarouselIvCampaignImg;
      this.npsTopCarouselIvCampaignRewardIcon = npsTopCarouselIvCampaignRewardIcon;
      this.npsTopCarouselLlTags = npsTopCarouselLlTags;
      this.npsTopCarouselTvCampaignAction = npsTopCarouselTvCampaignAction;
      this.npsTopCarouselTvCampaignActionDesc = npsTopCarouselTvCampaignActionDesc;
      this.npsTopCarouselTvCampaignReward = npsTopCarouselTvCampaignReward;
      this.npsTopCarouselTvCampaignTitle = npsTopCarouselTvCampaignTitle;
      this.npsTopCarouselTvTagBonus = npsTopCarouselTvTagBonus;
      this.npsTopCarouselTvTagFirstCome = npsTopCarouselTvTagFirstCome;
      this.npsTopCarouselTvTagImmediately = npsTopCarouselTvTagImmediately;
    }

    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static NpsTopCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
      // A null parent drops the root's layout_ attributes, because no LayoutParams can be built
      // for it.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsTopCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies LayoutParams; adding is done by hand below, so attachToParent
      // true requires a non-null parent.
      View root = inflater.inflate(R.layout.nps_top_carousel_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static NpsTopCarouselItemBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its ID for the error message.
      int id;
      // Lookup order matches the field order; reordering changes which ID is named when several
      // are absent, but not whether bind succeeds.
      missingId: {
        id = R.id.nps_top_carousel_iv_badge_new;
        // A view of another class under this ID throws ClassCastException on this cast rather than
        // reaching the missing-view path.
        AppCompatImageView npsTopCarouselIvBadgeNew = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselIvBadgeNew == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_iv_campaign;
        ConstraintLayout npsTopCarouselIvCampaign = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselIvCampaign == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_iv_campaign_img;
        // The layout must declare a RoundedImageView, or a subclass of it, here.
        RoundedImageView npsTopCarouselIvCampaignImg = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselIvCampaignImg == null) {
          break missingId;
        }

        id = R.id.nps_top_carousel_iv_campaign_reward_icon;
        ImageView npsTopCarouselIvCampaignRewardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (npsTopCarouselIvCampaignRewardIcon == null) {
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

        // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        return new NpsTopCarouselItemBinding((ConstraintLayout) rootView,
            npsTopCarouselIvBadgeNew, npsTopCarouselIvCampaign, npsTopCarouselIvCampaignImg,
            npsTopCarouselIvCampaignRewardIcon, npsTopCarouselLlTags,
            npsTopCarouselTvCampaignAction, npsTopCarouselTvCampaignActionDesc,
            npsTopCarouselTvCampaignReward, npsTopCarouselTvCampaignTitle,
            npsTopCarouselTvTagBonus, npsTopCarouselTvTagFirstCome, npsTopCarouselTvTagImmediately);
      }
      // If only nps_top_carousel_iv_campaign_reward_icon is absent, the first three lookups
      // succeed, the fourth breaks out, and the message ends with a name of the form
      // package:id/nps_top_carousel_iv_campaign_reward_icon.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
