/*
 * Binds the nps_alert_dialog layout, whose root is a LinearLayout, to its title, subtitle and
 * error-code text, its OK and cancel buttons, and the option and cancel containers. Inflate
 * creates the view tree from the layout resource and passes its root to bind. Bind looks up each
 * required ID in a fixed order. It builds the binding only when all are found, and otherwise
 * throws a NullPointerException naming the first ID that was absent. IDs such as btn_ok and
 * layout_cancel are also used by other layouts. Each bind searches only under its own root, so the
 * same ID in another layout does not interfere.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendabex.drariria.sdk.R;
import com.fendabex.drariria.sdk.R;

public final class NpsAlertDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout layoutCancel;

  @NonNull
  public final LinearLayout layoutOption1;

  /**
   * Typed as plain View, with no cast in bind, so this ID may sit on any view class in the layout.
   */
  @NonNull
  public final View npsOfferwallDialogIvIcon;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Also a plain View, so bind accepts any class under view_option1.
   */
  @NonNull
  public final View viewOption1;

  private NpsAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull LinearLayout layoutCancel, @NonNull LinearLayout layoutOption1,
      @NonNull View npsOfferwallDialogIvIcon, @NonNull TextView tvErrorCode,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull View viewOption1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.layoutCancel = layoutCancel;
    this.layoutOption1 = layoutOption1;
    this.npsOfferwallDialogIvIcon = npsOfferwallDialogIvIcon;
    this.tvErrorCode = tvErrorCode;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewOption1 = viewOption1;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static NpsAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the call returns the inflated root and not the parent. The later addView
    // does the attaching and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nps_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // The lookups run in this order: btn_cancel, btn_ok, layout_cancel, layout_option1, the icon,
    // tv_error_code, tv_sub_title, tv_title, view_option1. The first null breaks out with id set
    // to that ID, so a layout missing both tv_title and btn_ok reports btn_ok.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layout_cancel;
      LinearLayout layoutCancel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_option1;
      LinearLayout layoutOption1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOption1 == null) {
        break missingId;
      }

      id = R.id.nps_offerwall_dialog_iv_icon;
      // Returned without a cast, matching the field's View type.
      View npsOfferwallDialogIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallDialogIvIcon == null) {
        break missingId;
      }

      id = R.id.tv_error_code;
      TextView tvErrorCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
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

      id = R.id.view_option1;
      View viewOption1 = ViewBindings.findChildViewById(rootView, id);
      if (viewOption1 == null) {
        break missingId;
      }

      // Every argument is non-null at this point. The root is cast to LinearLayout, which throws
      // ClassCastException for any other root class.
      return new NpsAlertDialogBinding((LinearLayout) rootView, btnCancel, btnOk, layoutCancel,
          layoutOption1, npsOfferwallDialogIvIcon, tvErrorCode, tvSubTitle, tvTitle, viewOption1);
    }
    // Turns the ID of the failed lookup into its resource name, for example ending in
    // :id/tv_error_code, for the exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
