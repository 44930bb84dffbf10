/*
 * Binds the offerwall list item layout's views to typed fields. inflate creates the tree from the
 * layout resource and passes its root to bind. bind finds nine views under the root in a fixed
 * order, also takes the root itself as the item frame, and throws with the resource name of the
 * first view it cannot find. One image field uses the core module's RoundedImageView, and the
 * campaign type view stays an untyped View.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendabex.drariria.core.offerwall.adv.widget.RoundedImageView;
import com.fendabex.drariria.sdk.R;

public final class NpsListItemOfferwallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgAdditionalPopupOfferwall;

  @NonNull
  public final ImageView imgNew;

  /**
   * Typed as RoundedImageView from the core offerwall module, so the layout must declare that
   * widget under iv_icon.
   */
  @NonNull
  public final RoundedImageView ivIcon;

  @NonNull
  public final LinearLayout layoutOfferwallItem;

  /**
   * Same FrameLayout as the root: bind casts rootView instead of searching for it.
   */
  @NonNull
  public final FrameLayout layoutOfferwallItemFrame;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvRewardDetail;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Kept as a plain View, so bind applies no cast and any widget type under view_campaign_type is
   * accepted.
   */
  @NonNull
  public final View viewCampaignType;

  /**
   * Called only from bind after every lookup has succeeded, so each field is non-null.
   */
  private NpsListItemOfferwallBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgAdditionalPopupOfferwall, @NonNull ImageView imgNew,
      @NonNull RoundedImageView ivIcon, @NonNull LinearLayout layoutOfferwallItem,
      @NonNull FrameLayout layoutOfferwallItemFrame, @NonNull TextView tvReward,
      @NonNull TextView tvRewardDetail, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull View viewCampaignType) {
    this.rootView = rootView;
    this.imgAdditionalPopupOfferwall = imgAdditionalPopupOfferwall;
    this.imgNew = imgNew;
    this.ivIcon = ivIcon;
    this.layoutOfferwallItem = layoutOfferwallItem;
    this.layoutOfferwallItemFrame = layoutOfferwallItemFrame;
    this.tvReward = tvReward;
    this.tvRewardDetail = tvRewardDetail;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewCampaignType = viewCampaignType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsListItemOfferwallBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still holds the ID of the view that
    // was missing.
    int id;
    missingId: {
      // Lookups run in this order, so if both img_new and tv_title are absent the message names
      // img_new.
      id = R.id.img_additional_popup_offerwall;
      ImageView imgAdditionalPopupOfferwall = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAdditionalPopupOfferwall == null) {
        break missingId;
      }

      id = R.id.img_new;
      ImageView imgNew = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // A view with this ID that is not a RoundedImageView throws ClassCastException here rather
      // than the missing-view exception.
      RoundedImageView ivIcon = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_offerwall_item;
      LinearLayout layoutOfferwallItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOfferwallItem == null) {
        break missingId;
      }

      // This cast sits between lookups and never breaks out; a root that is not a FrameLayout
      // throws ClassCastException here, after layout_offerwall_item and before tv_reward are
      // checked.
      FrameLayout layoutOfferwallItemFrame = (FrameLayout) rootView;

      id = R.id.tv_reward;
      TextView tvReward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_reward_detail;
      TextView tvRewardDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRewardDetail == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_campaign_type;
      View viewCampaignType = ViewBindings.findChildViewById(rootView, id);
      if (viewCampaignType == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is passed twice, as rootView and as
      // the item frame.
      return new NpsListItemOfferwallBinding((FrameLayout) rootView, imgAdditionalPopupOfferwall,
          imgNew, ivIcon, layoutOfferwallItem, layoutOfferwallItemFrame, tvReward, tvRewardDetail,
          tvSubTitle, tvTitle, viewCampaignType);
    }
    // getResourceName turns the stored ID into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)
      ));
  }

  @NonNull
  public static NpsListItemOfferwallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsListItemOfferwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.nps_list_item_offerwall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
