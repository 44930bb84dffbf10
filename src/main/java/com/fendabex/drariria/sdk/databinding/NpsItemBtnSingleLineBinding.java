/*
 * Inflates or wraps a single-line form row whose LinearLayout root holds an asterisk image and
 * four TextViews, and exposes them as final fields. Construction goes through bind, which finds
 * the five children in a fixed order and builds the binding only when all of them exist. The first
 * missing id aborts binding with a NullPointerException that names it.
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
 * Binding for nps_item_btn_single_line.
 */
public final class NpsItemBtnSingleLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * R.id constants are shared by name, so the dropdown and multi-line bindings use this same id.
   * Each lookup is limited to its own root, so rows never pick up each other's views.
   */
  @NonNull
  public final ImageView ivInputAsterisk;

  @NonNull
  public final TextView tvBtnText;

  @NonNull
  public final TextView tvHelperText;

  @NonNull
  public final TextView tvInputLabel;

  @NonNull
  public final TextView tvInputText;

  private NpsItemBtnSingleLineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivInputAsterisk,
      @NonNull TextView tvBtnText,
      @NonNull TextView tvHelperText,
      @NonNull TextView tvInputLabel,
      @NonNull TextView tvInputText) {
    this.rootView = rootView;
    this.ivInputAsterisk = ivInputAsterisk;
    this.tvBtnText = tvBtnText;
    this.tvHelperText = tvHelperText;
    this.tvInputLabel = tvInputLabel;
    this.tvInputText = tvInputText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsItemBtnSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsItemBtnSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the row. When attachToParent is true, the addView below attaches
    // it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.nps_item_btn_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsItemBtnSingleLineBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves id at the failing view. For example, if
    // tv_btn_text is missing, the helper, label and input lookups are skipped and the message
    // names tv_btn_text. If the asterisk is also missing, only the asterisk is reported, because
    // it is checked first.
    missingId: {
      id = R.id.iv_input_asterisk;
      ImageView ivInputAsterisk = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInputAsterisk == null) {
        break missingId;
      }

      id = R.id.tv_btn_text;
      TextView tvBtnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtnText == null) {
        break missingId;
      }

      id = R.id.tv_helper_text;
      TextView tvHelperText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHelperText == null) {
        break missingId;
      }

      id = R.id.tv_input_label;
      TextView tvInputLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputLabel == null) {
        break missingId;
      }

      id = R.id.tv_input_text;
      TextView tvInputText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputText == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root must be a LinearLayout for this
      // cast.
      return new NpsItemBtnSingleLineBinding((LinearLayout) rootView, ivInputAsterisk, tvBtnText, tvHelperText, tvInputLabel, tvInputText);
    }
    // Used only after a break. It turns the failing id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
