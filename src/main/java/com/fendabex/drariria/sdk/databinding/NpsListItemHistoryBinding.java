/*
 * Binds the ten child views of the history list item layout to typed fields. inflate creates the
 * tree and passes its root to bind. bind looks up each child by ID in a fixed order, stops at the
 * first one not found and throws with its resource name; otherwise it hands the root and all ten
 * views to the private constructor. The instance holds only references to views owned by the
 * inflated tree and keeps no other state.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendabex.drariria.sdk.R;

public final class NpsListItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like every other field: bind fails if this layout is absent, even if the row never
   * shows it.
   */
  @NonNull
  public final LinearLayout layoutCpcaType;

  @NonNull
  public final LinearLayout layoutDefaultType;

  @NonNull
  public final TextView tvCpcaActionDate;

  @NonNull
  public final TextView tvCpcaActionDateDesc;

  @NonNull
  public final TextView tvCpcaClickDate;

  @NonNull
  public final TextView tvCpcaClickDateDesc;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateDesc;

  @NonNull
  public final TextView tvInquiry;

  /**
   * Declared as LinearLayout, so the view under tv_inquiry_layout must be one, or the cast in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout tvInquiryLayout;

  /**
   * Called only from bind after every lookup has succeeded, so each field is non-null.
   */
  private NpsListItemHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCpcaType, @NonNull LinearLayout layoutDefaultType,
      @NonNull TextView tvCpcaActionDate, @NonNull TextView tvCpcaActionDateDesc,
      @NonNull TextView tvCpcaClickDate, @NonNull TextView tvCpcaClickDateDesc,
      @NonNull TextView tvDate, @NonNull TextView tvDateDesc, @NonNull TextView tvInquiry,
      @NonNull LinearLayout tvInquiryLayout) {
    this.rootView = rootView;
    this.layoutCpcaType = layoutCpcaType;
    this.layoutDefaultType = layoutDefaultType;
    this.tvCpcaActionDate = tvCpcaActionDate;
    this.tvCpcaActionDateDesc = tvCpcaActionDateDesc;
    this.tvCpcaClickDate = tvCpcaClickDate;
    this.tvCpcaClickDateDesc = tvCpcaClickDateDesc;
    this.tvDate = tvDate;
    this.tvDateDesc = tvDateDesc;
    this.tvInquiry = tvInquiry;
    this.tvInquiryLayout = tvInquiryLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsListItemHistoryBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still holds the ID of the view that
    // was missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the message names the
      // earliest; for example, missing tv_date and tv_inquiry reports tv_date.
      id = R.id.layout_cpca_type;
      // findChildViewById returns null when nothing matches; a match of the wrong type throws
      // ClassCastException here instead of reaching the throw below.
      LinearLayout layoutCpcaType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCpcaType == null) {
        break missingId;
      }

      id = R.id.layout_default_type;
      LinearLayout layoutDefaultType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultType == null) {
        break missingId;
      }

      id = R.id.tv_cpca_action_date;
      TextView tvCpcaActionDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCpcaActionDate == null) {
        break missingId;
      }

      id = R.id.tv_cpca_action_date_desc;
      TextView tvCpcaActionDateDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCpcaActionDateDesc == null) {
        break missingId;
      }

      id = R.id.tv_cpca_click_date;
      TextView tvCpcaClickDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCpcaClickDate == null) {
        break missingId;
      }

      id = R.id.tv_cpca_click_date_desc;
      TextView tvCpcaClickDateDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCpcaClickDateDesc == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_desc;
      TextView tvDateDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDateDesc == null) {
        break missingId;
      }

      id = R.id.tv_inquiry;
      TextView tvInquiry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInquiry == null) {
        break missingId;
      }

      id = R.id.tv_inquiry_layout;
      LinearLayout tvInquiryLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvInquiryLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root itself is cast rather than looked
      // up.
      return new NpsListItemHistoryBinding((LinearLayout) rootView, layoutCpcaType, layoutDefaultType,
          tvCpcaActionDate, tvCpcaActionDateDesc, tvCpcaClickDate, tvCpcaClickDateDesc, tvDate,
          tvDateDesc, tvInquiry, tvInquiryLayout);
    }
    // getResourceName turns the stored ID into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)
      ));
  }

  @NonNull
  public static NpsListItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsListItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.nps_list_item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
