/*
 * Holds the views of the nps_offerwall_v2_dialog layout: negative and positive buttons (both plain
 * TextViews), an icon, a title and a content text under a LinearLayout root. Callers inflate or
 * bind an existing tree. bind resolves the five children in declaration order and returns the
 * binding only when every one exists. If one is absent it throws with that view's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendabex.drariria.sdk.R;

/**
 * Binding for nps_offerwall_v2_dialog.
 */
public final class NpsOfferwallV2DialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView npsOfferwallDialogBtnNegative;

  @NonNull
  public final TextView npsOfferwallDialogBtnPositive;

  @NonNull
  public final ImageView npsOfferwallDialogIvIcon;

  @NonNull
  public final TextView npsOfferwallDialogTitle;

  @NonNull
  public final TextView npsOfferwallDialogTvContent;

  private NpsOfferwallV2DialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView npsOfferwallDialogBtnNegative,
      @NonNull TextView npsOfferwallDialogBtnPositive,
      @NonNull ImageView npsOfferwallDialogIvIcon,
      @NonNull TextView npsOfferwallDialogTitle,
      @NonNull TextView npsOfferwallDialogTvContent) {
    this.rootView = rootView;
    this.npsOfferwallDialogBtnNegative = npsOfferwallDialogBtnNegative;
    this.npsOfferwallDialogBtnPositive = npsOfferwallDialogBtnPositive;
    this.npsOfferwallDialogIvIcon = npsOfferwallDialogIvIcon;
    this.npsOfferwallDialogTitle = npsOfferwallDialogTitle;
    this.npsOfferwallDialogTvContent = npsOfferwallDialogTvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsOfferwallV2DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsOfferwallV2DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only for layout params, then adding the view manually when attachToParent
    // is set, keeps the returned root the dialog view itself. Passing true to the inflater would
    // make it return the parent instead.
    View root = inflater.inflate(R.layout.nps_offerwall_v2_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsOfferwallV2DialogBinding bind(@NonNull View rootView) {
    int id;
    // The label marks one block whose end is the error path; each null result breaks out with id
    // left at the lookup that failed. For example, if the icon is missing, both buttons are found
    // first and the message then names nps_offerwall_dialog_iv_icon.
    missingId: {
      id = R.id.nps_offerwall_dialog_btn_negative;
      TextView npsOfferwallDialogBtnNegative = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDialogBtnNegative == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_dialog_btn_positive;
      TextView npsOfferwallDialogBtnPositive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDialogBtnPositive == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_dialog_iv_icon;
      // The icon is cast to ImageView, while the buttons above are cast to TextView, so the layout
      // must declare them with those types.
      ImageView npsOfferwallDialogIvIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDialogIvIcon == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_dialog_title;
      TextView npsOfferwallDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDialogTitle == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_dialog_tv_content;
      TextView npsOfferwallDialogTvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDialogTvContent == null) {
        break missingId;
      }

      // All five children are non-null at this point, which is what lets the fields be annotated
      // @NonNull.
      return new NpsOfferwallV2DialogBinding((LinearLayout) rootView, npsOfferwallDialogBtnNegative, npsOfferwallDialogBtnPositive, npsOfferwallDialogIvIcon, npsOfferwallDialogTitle, npsOfferwallDialogTvContent);
    }
    // Only reached by a break, so id is always the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
