/*
 * Binds the nps_ad_personalization_dialog layout, whose root is a LinearLayout, to an OK button
 * and a content TextView. Inflate turns the layout resource into a root view and hands it to bind.
 * Bind looks up both children by ID. It returns the binding only when both exist, and otherwise
 * throws a NullPointerException that names the missing ID.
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

public final class NpsAdPersonalizationDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvAdPersonalizationContent;

  private NpsAdPersonalizationDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull TextView tvAdPersonalizationContent) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvAdPersonalizationContent = tvAdPersonalizationContent;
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
  public static NpsAdPersonalizationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsAdPersonalizationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the returned view is the layout root that bind
    // expects. With a non-null parent, it still receives that parent's layout params.
    View root = inflater.inflate(R.layout.nps_ad_personalization_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsAdPersonalizationDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // The button is looked up first, so when both views are missing, only btn_ok appears in the
    // error.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_ad_personalization_content;
      TextView tvAdPersonalizationContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdPersonalizationContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after both lookups have succeeded. A root of
      // another class fails with ClassCastException.
      return new NpsAdPersonalizationDialogBinding((LinearLayout) rootView, btnOk,
          tvAdPersonalizationContent);
    }
    // Reached only by a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
