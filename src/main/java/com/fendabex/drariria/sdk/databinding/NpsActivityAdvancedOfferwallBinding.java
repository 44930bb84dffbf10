/*
 * Gives typed, final access to the views of the nps_activity_advanced_offerwall layout, whose root
 * is a FrameLayout. Callers either inflate the layout through inflate, or pass an already inflated
 * root to bind. Both paths end in bind, which looks up every required child by resource ID. If all
 * are present, bind hands them to the private constructor in one call. If one is missing, bind
 * throws before any binding object exists, so a returned instance has every field filled. Fields
 * are assigned once and never change, so a binding stays tied to the view tree it was built from.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendabex.drariria.sdk.R;
import com.fendabex.drariria.sdk.R;

public final class NpsActivityAdvancedOfferwallBinding {
  /**
   * The layout root, kept private and exposed through getRoot and getRootView; bind casts the root
   * it is given to FrameLayout, so it stores exactly that view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clRvFloatingSection;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoadingClose;

  /**
   * Cast to ProgressBar in bind, not ImageView, so the layout must declare this ID on a
   * ProgressBar or a subclass of it.
   */
  @NonNull
  public final ProgressBar ivOfferwallRvLoading;

  @NonNull
  public final ImageView ivShrunkRvFloatingBtn;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHistory;

  @NonNull
  public final LinearLayout layoutHistorySubMenu;

  @NonNull
  public final RelativeLayout layoutLoading;

  @NonNull
  public final RelativeLayout layoutMainMenu;

  @NonNull
  public final LinearLayout layoutOfferwall;

  @NonNull
  public final RelativeLayout layoutOfferwallRvLoading;

  @NonNull
  public final LinearLayout layoutOfferwallSubMenu;

  @NonNull
  public final ImageView npsFbCompletedAttention;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvExtendedRvFloatingBtn;

  @NonNull
  public final TextView tvHistoryMenu;

  @NonNull
  public final TextView tvLoadingOfferwallRv;

  @NonNull
  public final TextView tvOfferwallMenu;

  /**
   * Typed as plain View, so bind applies no cast and any view class under this ID is accepted.
   */
  @NonNull
  public final View viewHistory;

  @NonNull
  public final View viewOfferwall;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has returned non-null.
   */
  private NpsActivityAdvancedOfferwallBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clRvFloatingSection, @NonNull ImageView ivClose,
      @NonNull ImageView ivLoadingClose, @NonNull ProgressBar ivOfferwallRvLoading,
      @NonNull ImageView ivShrunkRvFloatingBtn, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayout layoutHistory, @NonNull LinearLayout layoutHistorySubMenu,
      @NonNull RelativeLayout layoutLoading, @NonNull RelativeLayout layoutMainMenu,
      @NonNull LinearLayout layoutOfferwall, @NonNull RelativeLayout layoutOfferwallRvLoading,
      @NonNull LinearLayout layoutOfferwallSubMenu, @NonNull ImageView npsFbCompletedAttention,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvExtendedRvFloatingBtn,
      @NonNull TextView tvHistoryMenu, @NonNull TextView tvLoadingOfferwallRv,
      @NonNull TextView tvOfferwallMenu, @NonNull View viewHistory, @NonNull View viewOfferwall) {
    this.rootView = rootView;
    this.clRvFloatingSection = clRvFloatingSection;
    this.ivClose = ivClose;
    this.ivLoadingClose = ivLoadingClose;
    this.ivOfferwallRvLoading = ivOfferwallRvLoading;
    this.ivShrunkRvFloatingBtn = ivShrunkRvFloatingBtn;
    this.layoutContent = layoutContent;
    this.layoutHistory = layoutHistory;
    this.layoutHistorySubMenu = layoutHistorySubMenu;
    this.layoutLoading = layoutLoading;
    this.layoutMainMenu = layoutMainMenu;
    this.layoutOfferwall = layoutOfferwall;
    this.layoutOfferwallRvLoading = layoutOfferwallRvLoading;
    this.layoutOfferwallSubMenu = layoutOfferwallSubMenu;
    this.npsFbCompletedAttention = npsFbCompletedAttention;
    this.pbLoading = pbLoading;
    this.tvExtendedRvFloatingBtn = tvExtendedRvFloatingBtn;
    this.tvHistoryMenu = tvHistoryMenu;
    this.tvLoadingOfferwallRv = tvLoadingOfferwallRv;
    this.tvOfferwallMenu = tvOfferwallMenu;
    this.viewHistory = viewHistory;
    this.viewOfferwall = viewOfferwall;
  }

  /**
   * Returns the same object as getRootView, widened to View for callers that only need a generic
   * root, for example to pass to setContentView.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no parent-derived layout params
   * and must be added to a container by the caller.
   */
  @NonNull
  public static NpsActivityAdvancedOfferwallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static NpsActivityAdvancedOfferwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching is wanted: LayoutInflater.inflate with true would return
    // the parent instead of the inflated root, and bind needs the layout root. A non-null parent
    // is still passed, so the root gets layout params suited to that parent.
    View root = inflater.inflate(R.layout.nps_activity_advanced_offerwall, parent, false);
    // Attaching is done by hand here, after inflation, so the returned binding still points at the
    // layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any required ID has no matching view under rootView, and throws
   * ClassCastException if rootView is not a FrameLayout or a found view has an unexpected class.
   */
  @NonNull
  public static NpsActivityAdvancedOfferwallBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the error code below. Success
    // returns from inside the block. The checks run in the order written and stop at the first
    // null, so if both iv_close and pb_loading were absent, only iv_close would be reported.
    missingId: {
      id = R.id.cl_rv_floating_section;
      ConstraintLayout clRvFloatingSection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRvFloatingSection == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_loading_close;
      ImageView ivLoadingClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingClose == null) {
        break missingId;
      }

      id = R.id.iv_offerwall_rv_loading;
      ProgressBar ivOfferwallRvLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (ivOfferwallRvLoading == null) {
        break missingId;
      }

      id = R.id.iv_shrunk_rv_floating_btn;
      ImageView ivShrunkRvFloatingBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivShrunkRvFloatingBtn == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_history;
      LinearLayout layoutHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHistory == null) {
        break missingId;
      }

      id = R.id.layout_history_sub_menu;
      LinearLayout layoutHistorySubMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHistorySubMenu == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      RelativeLayout layoutLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_main_menu;
      RelativeLayout layoutMainMenu = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMainMenu == null) {
        break missingId;
      }

      id = R.id.layout_offerwall;
      LinearLayout layoutOfferwall = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOfferwall == null) {
        break missingId;
      }

      id = R.id.layout_offerwall_rv_loading;
      RelativeLayout layoutOfferwallRvLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOfferwallRvLoading == null) {
        break missingId;
      }

      id = R.id.layout_offerwall_sub_menu;
      LinearLayout layoutOfferwallSubMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOfferwallSubMenu == null) {
        break missingId;
      }

      id = R.id.nps_fb_completed_attention;
      ImageView npsFbCompletedAttention = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (npsFbCompletedAttention == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_extended_rv_floating_btn;
      TextView tvExtendedRvFloatingBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExtendedRvFloatingBtn == null) {
        break missingId;
      }

      id = R.id.tv_history_menu;
      TextView tvHistoryMenu = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryMenu == null) {
        break missingId;
      }

      id = R.id.tv_loading_offerwall_rv;
      TextView tvLoadingOfferwallRv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingOfferwallRv == null) {
        break missingId;
      }

      id = R.id.tv_offerwall_menu;
      TextView tvOfferwallMenu = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOfferwallMenu == null) {
        break missingId;
      }

      id = R.id.view_history;
      // No cast is applied, matching the plain View field type.
      View viewHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewHistory == null) {
        break missingId;
      }

      id = R.id.view_offerwall;
      View viewOfferwall = ViewBindings.findChildViewById(rootView, id);
      if (viewOfferwall == null) {
        break missingId;
      }

      // The root is cast only here, after all child lookups have succeeded, so a missing child is
      // reported before a wrong root type would be.
      return new NpsActivityAdvancedOfferwallBinding((FrameLayout) rootView, clRvFloatingSection,
          ivClose, ivLoadingClose, ivOfferwallRvLoading, ivShrunkRvFloatingBtn, layoutContent,
          layoutHistory, layoutHistorySubMenu, layoutLoading, layoutMainMenu, layoutOfferwall,
          layoutOfferwallRvLoading, layoutOfferwallSubMenu, npsFbCompletedAttention, pbLoading,
          tvExtendedRvFloatingBtn, tvHistoryMenu, tvLoadingOfferwallRv, tvOfferwallMenu,
          viewHistory, viewOfferwall);
    }
    // Reached only through a break, so id holds the ID of the lookup that returned null.
    // getResourceName turns it into a readable package:type/entry string, for example ending in
    // :id/layout_loading.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, so a layout that lacks a
    // required ID can be traced to that entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
