/*
 * Inflates or wraps the campaign list item layout, whose root is a ConstraintLayout, and exposes
 * its eleven named children (images, text labels, a tag row and a divider) as final fields. Both
 * inflate overloads end in bind, which finds each child once in a fixed order. The binding is
 * built only when every child is present. A missing child stops binding with a
 * NullPointerException that names its resource, so this class and the layout must keep the same
 * ids. Callers then fill the fields directly instead of searching the view tree again.
 */
package com.fendabex.drariria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendabex.drariria.core.offerwall.adv.widget.RoundedImageView;
import com.fendabex.drariria.sdk.R;

/**
 * Binding for nps_campaign_item.
 */
public final class NpsCampaignItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind stores it without a cast and accepts any widget type under this
   * id.
   */
  @NonNull
  public final View npsOfferwallV2Divider;

  @NonNull
  public final ImageView npsOfferwallV2IvBadgeNew;

  /**
   * Held as RoundedImageView, so the view declared under this id must be that class or a subclass.
   * Otherwise bind throws ClassCastException rather than the missing-id NullPointerException.
   */
  @NonNull
  public final RoundedImageView npsOfferwallV2IvCampaignImg;

  @NonNull
  public final ImageView npsOfferwallV2IvCampaignRewardIcon;

  /**
   * Bound as a LinearLayout. The three tag TextViews are bound separately by their own ids instead
   * of being reached through this container.
   */
  @NonNull
  public final LinearLayout npsOfferwallV2LlTags;

  @NonNull
  public final TextView npsOfferwallV2TvCampaignActionDesc;

  @NonNull
  public final TextView npsOfferwallV2TvCampaignReward;

  @NonNull
  public final TextView npsOfferwallV2TvCampaignTitle;

  @NonNull
  public final TextView npsOfferwallV2TvTagBonus;

  @NonNull
  public final TextView npsOfferwallV2TvTagFirstCome;

  @NonNull
  public final TextView npsOfferwallV2TvTagImmediately;

  private NpsCampaignItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View npsOfferwallV2Divider,
      @NonNull ImageView npsOfferwallV2IvBadgeNew,
      @NonNull RoundedImageView npsOfferwallV2IvCampaignImg,
      @NonNull ImageView npsOfferwallV2IvCampaignRewardIcon,
      @NonNull LinearLayout npsOfferwallV2LlTags,
      @NonNull TextView npsOfferwallV2TvCampaignActionDesc,
      @NonNull TextView npsOfferwallV2TvCampaignReward,
      @NonNull TextView npsOfferwallV2TvCampaignTitle,
      @NonNull TextView npsOfferwallV2TvTagBonus,
      @NonNull TextView npsOfferwallV2TvTagFirstCome,
      @NonNull TextView npsOfferwallV2TvTagImmediately) {
    this.rootView = rootView;
    this.npsOfferwallV2Divider = npsOfferwallV2Divider;
    this.npsOfferwallV2IvBadgeNew = npsOfferwallV2IvBadgeNew;
    this.npsOfferwallV2IvCampaignImg = npsOfferwallV2IvCampaignImg;
    this.npsOfferwallV2IvCampaignRewardIcon = npsOfferwallV2IvCampaignRewardIcon;
    this.npsOfferwallV2LlTags = npsOfferwallV2LlTags;
    this.npsOfferwallV2TvCampaignActionDesc = npsOfferwallV2TvCampaignActionDesc;
    this.npsOfferwallV2TvCampaignReward = npsOfferwallV2TvCampaignReward;
    this.npsOfferwallV2TvCampaignTitle = npsOfferwallV2TvCampaignTitle;
    this.npsOfferwallV2TvTagBonus = npsOfferwallV2TvTagBonus;
    this.npsOfferwallV2TvTagFirstCome = npsOfferwallV2TvTagFirstCome;
    this.npsOfferwallV2TvTagImmediately = npsOfferwallV2TvTagImmediately;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsCampaignItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the layout's root-level layout_* attributes have no parent
    // to build params from, and the item comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsCampaignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; inflation never attaches. When attachToParent
    // is true, the addView below attaches the root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.nps_campaign_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsCampaignItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, and a null result breaks out of this labeled block, skipping
    // the return. For example, if the divider and badge are found but
    // nps_offerwall_v2_iv_campaign_img is not, the break fires with id equal to that image's id.
    // The eight later lookups never run, and the code after the block reports that image id.
    missingId: {
      id = R.id.nps_offerwall_v2_divider;
      // No cast is needed, which matches the plain View field type.
      View npsOfferwallV2Divider = ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2Divider == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_iv_badge_new;
      ImageView npsOfferwallV2IvBadgeNew = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2IvBadgeNew == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_iv_campaign_img;
      RoundedImageView npsOfferwallV2IvCampaignImg = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2IvCampaignImg == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_iv_campaign_reward_icon;
      ImageView npsOfferwallV2IvCampaignRewardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2IvCampaignRewardIcon == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_ll_tags;
      LinearLayout npsOfferwallV2LlTags = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2LlTags == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_tv_campaign_action_desc;
      TextView npsOfferwallV2TvCampaignActionDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2TvCampaignActionDesc == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_tv_campaign_reward;
      TextView npsOfferwallV2TvCampaignReward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2TvCampaignReward == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_tv_campaign_title;
      TextView npsOfferwallV2TvCampaignTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2TvCampaignTitle == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_tv_tag_bonus;
      TextView npsOfferwallV2TvTagBonus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2TvTagBonus == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_tv_tag_first_come;
      TextView npsOfferwallV2TvTagFirstCome = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2TvTagFirstCome == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_v2_tv_tag_immediately;
      TextView npsOfferwallV2TvTagImmediately = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2TvTagImmediately == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null. The root must be a ConstraintLayout
      // for this cast to succeed.
      return new NpsCampaignItemBinding((ConstraintLayout) rootView, npsOfferwallV2Divider, npsOfferwallV2IvBadgeNew, npsOfferwallV2IvCampaignImg, npsOfferwallV2IvCampaignRewardIcon, npsOfferwallV2LlTags, npsOfferwallV2TvCampaignActionDesc, npsOfferwallV2TvCampaignReward, npsOfferwallV2TvCampaignTitle, npsOfferwallV2TvTagBonus, npsOfferwallV2TvTagFirstCome, npsOfferwallV2TvTagImmediately);
    }
    // Used only after a break. It turns the failing id into its resource name so the
    // NullPointerException message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
