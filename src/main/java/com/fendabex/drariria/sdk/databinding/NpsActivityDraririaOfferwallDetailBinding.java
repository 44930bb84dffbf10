/*
 * Binds the offerwall detail screen's layout to typed view fields. inflate builds the view tree
 * from the layout resource and hands it to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when every one is found. The first missing id ends the
 * lookup and is reported by its resource name in a NullPointerException. The root must be a
 * ConstraintLayout, and every field is non-null once the binding exists.
 */
package com.fendabex.drariria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendabex.drariria.core.offerwall.adv.widget.RoundedImageView;
import com.fendabex.drariria.sdk.R;

/**
 * Binding for nps_activity_drariria_offerwall_detail.
 */
public final class NpsActivityDraririaOfferwallDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; kept private so callers reach it only
   * through the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by nps_offerwall_detail_bottom_sheet; like every field here, it is set once in the
   * constructor and is never null.
   */
  @NonNull
  public final ConstraintLayout npsOfferwallDetailBottomSheet;

  /**
   * Typed TextView because bind casts the found view to TextView.
   */
  @NonNull
  public final TextView npsOfferwallDetailBtnJoin;

  /**
   * Found by nps_offerwall_detail_cl_cpca; the cpca tag and reward TextViews further down are
   * bound separately, each by its own id.
   */
  @NonNull
  public final ConstraintLayout npsOfferwallDetailClCpca;

  @NonNull
  public final ConstraintLayout npsOfferwallDetailClJoinWay;

  @NonNull
  public final ImageView npsOfferwallDetailIvJoinIcon;

  @NonNull
  public final ImageView npsOfferwallDetailIvNoticeIcon;

  /**
   * Typed FrameLayout, as bind casts it; the RoundedImageView in the next field is looked up by
   * its own id.
   */
  @NonNull
  public final FrameLayout npsOfferwallDetailIvThumbnail;

  /**
   * Uses the SDK's RoundedImageView; a view of another type carrying this id makes bind's cast
   * throw ClassCastException.
   */
  @NonNull
  public final RoundedImageView npsOfferwallDetailIvThumbnailImg;

  @NonNull
  public final NestedScrollView npsOfferwallDetailScroll;

  @NonNull
  public final TextView npsOfferwallDetailTvActionDesc;

  /**
   * The 1 and 2 variants are separate views with separate ids, and bind requires both.
   */
  @NonNull
  public final TextView npsOfferwallDetailTvCpcaReward1;

  @NonNull
  public final TextView npsOfferwallDetailTvCpcaReward2;

  @NonNull
  public final TextView npsOfferwallDetailTvCpcaTag1;

  @NonNull
  public final TextView npsOfferwallDetailTvCpcaTag2;

  @NonNull
  public final TextView npsOfferwallDetailTvJoinContent;

  @NonNull
  public final TextView npsOfferwallDetailTvNoticeContent;

  @NonNull
  public final TextView npsOfferwallDetailTvReward;

  @NonNull
  public final TextView npsOfferwallDetailTvTitle;

  @NonNull
  public final RelativeLayout npsOfferwallV2LoadingView;

  /**
   * This is the androidx appcompat Toolbar, so the cast in bind expects that class rather than the
   * framework Toolbar.
   */
  @NonNull
  public final Toolbar npsOfferwallV2Toolbar;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private NpsActivityDraririaOfferwallDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout npsOfferwallDetailBottomSheet,
      @NonNull TextView npsOfferwallDetailBtnJoin,
      @NonNull ConstraintLayout npsOfferwallDetailClCpca,
      @NonNull ConstraintLayout npsOfferwallDetailClJoinWay,
      @NonNull ImageView npsOfferwallDetailIvJoinIcon,
      @NonNull ImageView npsOfferwallDetailIvNoticeIcon,
      @NonNull FrameLayout npsOfferwallDetailIvThumbnail,
      @NonNull RoundedImageView npsOfferwallDetailIvThumbnailImg,
      @NonNull NestedScrollView npsOfferwallDetailScroll,
      @NonNull TextView npsOfferwallDetailTvActionDesc,
      @NonNull TextView npsOfferwallDetailTvCpcaReward1,
      @NonNull TextView npsOfferwallDetailTvCpcaReward2,
      @NonNull TextView npsOfferwallDetailTvCpcaTag1,
      @NonNull TextView npsOfferwallDetailTvCpcaTag2,
      @NonNull TextView npsOfferwallDetailTvJoinContent,
      @NonNull TextView npsOfferwallDetailTvNoticeContent,
      @NonNull TextView npsOfferwallDetailTvReward,
      @NonNull TextView npsOfferwallDetailTvTitle,
      @NonNull RelativeLayout npsOfferwallV2LoadingView,
      @NonNull Toolbar npsOfferwallV2Toolbar) {
    // Plain field assignments in declaration order; no view is touched or changed here.
    this.rootView = rootView;
    this.npsOfferwallDetailBottomSheet = npsOfferwallDetailBottomSheet;
    this.npsOfferwallDetailBtnJoin = npsOfferwallDetailBtnJoin;
    this.npsOfferwallDetailClCpca = npsOfferwallDetailClCpca;
    this.npsOfferwallDetailClJoinWay = npsOfferwallDetailClJoinWay;
    this.npsOfferwallDetailIvJoinIcon = npsOfferwallDetailIvJoinIcon;
    this.npsOfferwallDetailIvNoticeIcon = npsOfferwallDetailIvNoticeIcon;
    this.npsOfferwallDetailIvThumbnail = npsOfferwallDetailIvThumbnail;
    this.npsOfferwallDetailIvThumbnailImg = npsOfferwallDetailIvThumbnailImg;
    this.npsOfferwallDetailScroll = npsOfferwallDetailScroll;
    this.npsOfferwallDetailTvActionDesc = npsOfferwallDetailTvActionDesc;
    this.npsOfferwallDetailTvCpcaReward1 = npsOfferwallDetailTvCpcaReward1;
    this.npsOfferwallDetailTvCpcaReward2 = npsOfferwallDetailTvCpcaReward2;
    this.npsOfferwallDetailTvCpcaTag1 = npsOfferwallDetailTvCpcaTag1;
    this.npsOfferwallDetailTvCpcaTag2 = npsOfferwallDetailTvCpcaTag2;
    this.npsOfferwallDetailTvJoinContent = npsOfferwallDetailTvJoinContent;
    this.npsOfferwallDetailTvNoticeContent = npsOfferwallDetailTvNoticeContent;
    this.npsOfferwallDetailTvReward = npsOfferwallDetailTvReward;
    this.npsOfferwallDetailTvTitle = npsOfferwallDetailTvTitle;
    this.npsOfferwallV2LoadingView = npsOfferwallV2LoadingView;
    this.npsOfferwallV2Toolbar = npsOfferwallV2Toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same root view that was passed to bind, now typed ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static NpsActivityDraririaOfferwallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root's layout_ attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsActivityDraririaOfferwallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than the parent and bind receives that root; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.nps_activity_drariria_offerwall_detail, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand; with attachToParent true and a null parent this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsActivityDraririaOfferwallDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the missing view.
    int id;
    // Labeled block: any break jumps past the return to the error path below and skips the
    // remaining lookups.
    missingId: {
      id = R.id.nps_offerwall_detail_bottom_sheet;
      // findChildViewById looks for the id below rootView; null means the layout lacks this id,
      // and a view of another type makes the cast throw ClassCastException.
      ConstraintLayout npsOfferwallDetailBottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailBottomSheet == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_btn_join;
      TextView npsOfferwallDetailBtnJoin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailBtnJoin == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_cl_cpca;
      ConstraintLayout npsOfferwallDetailClCpca = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailClCpca == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_cl_join_way;
      ConstraintLayout npsOfferwallDetailClJoinWay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailClJoinWay == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_iv_join_icon;
      ImageView npsOfferwallDetailIvJoinIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailIvJoinIcon == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_iv_notice_icon;
      ImageView npsOfferwallDetailIvNoticeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailIvNoticeIcon == null) {
        break missingId;
      }

      // Example: if the layout lacked nps_offerwall_detail_iv_thumbnail, the first six lookups
      // would succeed, id would then hold this one, the break would fire, and the exception
      // message would name this id's resource name.
      id = R.id.nps_offerwall_detail_iv_thumbnail;
      FrameLayout npsOfferwallDetailIvThumbnail = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailIvThumbnail == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_iv_thumbnail_img;
      RoundedImageView npsOfferwallDetailIvThumbnailImg = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailIvThumbnailImg == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_scroll;
      NestedScrollView npsOfferwallDetailScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailScroll == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_action_desc;
      TextView npsOfferwallDetailTvActionDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvActionDesc == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_cpca_reward1;
      TextView npsOfferwallDetailTvCpcaReward1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvCpcaReward1 == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_cpca_reward2;
      TextView npsOfferwallDetailTvCpcaReward2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvCpcaReward2 == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_cpca_tag1;
      TextView npsOfferwallDetailTvCpcaTag1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvCpcaTag1 == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_cpca_tag2;
      TextView npsOfferwallDetailTvCpcaTag2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvCpcaTag2 == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_join_content;
      TextView npsOfferwallDetailTvJoinContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvJoinContent == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_notice_content;
      TextView npsOfferwallDetailTvNoticeContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvNoticeContent == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_reward;
      TextView npsOfferwallDetailTvReward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvReward == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_detail_tv_title;
      TextView npsOfferwallDetailTvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDetailTvTitle == null) {
        break missingId;
      }

      // Lookups run strictly in this order, so when several ids are missing only the first one in
      // this sequence is reported.
      id = R.id.nps_offerwall_v2_loading_view;
      RelativeLayout npsOfferwallV2LoadingView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2LoadingView == null) {
        break missingId;
      }

      // Last required view; passing this check means all twenty children were found.
      id = R.id.nps_offerwall_v2_toolbar;
      Toolbar npsOfferwallV2Toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallV2Toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type throws
      // ClassCastException even when every child exists.
      return new NpsActivityDraririaOfferwallDetailBinding((ConstraintLayout) rootView, npsOfferwallDetailBottomSheet, npsOfferwallDetailBtnJoin, npsOfferwallDetailClCpca, npsOfferwallDetailClJoinWay, npsOfferwallDetailIvJoinIcon, npsOfferwallDetailIvNoticeIcon, npsOfferwallDetailIvThumbnail, npsOfferwallDetailIvThumbnailImg, npsOfferwallDetailScroll, npsOfferwallDetailTvActionDesc, npsOfferwallDetailTvCpcaReward1, npsOfferwallDetailTvCpcaReward2, npsOfferwallDetailTvCpcaTag1, npsOfferwallDetailTvCpcaTag2, npsOfferwallDetailTvJoinContent, npsOfferwallDetailTvNoticeContent, npsOfferwallDetailTvReward, npsOfferwallDetailTvTitle, npsOfferwallV2LoadingView, npsOfferwallV2Toolbar);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name,
    // in the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers get no compile-time prompt to handle a
    // layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
