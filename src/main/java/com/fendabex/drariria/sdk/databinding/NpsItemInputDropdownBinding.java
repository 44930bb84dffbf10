/*
 * Inflates or wraps a dropdown form row whose LinearLayout root holds an editable text field, two
 * images and two text labels, and exposes them as final fields. bind finds them once in the order
 * the fields are declared. Every one is required, and the first missing id is reported by resource
 * name in a NullPointerException. The inflate overloads only produce the view tree and hand it to
 * bind, so all three entry points share the same checks.
 */
package com.fendabex.drariria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendabex.drariria.sdk.R;

/**
 * Binding for nps_item_input_dropdown.
 */
public final class NpsItemInputDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as EditText, so the view under et_dropdown_text must be an EditText or a subclass. A
   * plain TextView there throws ClassCastException in bind.
   */
  @NonNull
  public final EditText etDropdownText;

  @NonNull
  public final ImageView ivDropdownBtn;

  @NonNull
  public final ImageView ivInputAsterisk;

  @NonNull
  public final TextView tvHelperText;

  @NonNull
  public final TextView tvInputLabel;

  private NpsItemInputDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDropdownText,
      @NonNull ImageView ivDropdownBtn,
      @NonNull ImageView ivInputAsterisk,
      @NonNull TextView tvHelperText,
      @NonNull TextView tvInputLabel) {
    this.rootView = rootView;
    this.etDropdownText = etDropdownText;
    this.ivDropdownBtn = ivDropdownBtn;
    this.ivInputAsterisk = ivInputAsterisk;
    this.tvHelperText = tvHelperText;
    this.tvInputLabel = tvInputLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsItemInputDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row is returned detached and its root-level layout_* attributes are
    // not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsItemInputDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. A true attachToParent is handled by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.nps_item_input_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsItemInputDropdownBinding bind(@NonNull View rootView) {
    int id;
    // For example, if et_dropdown_text is found but iv_dropdown_btn is not, the break exits with
    // id still equal to R.id.iv_dropdown_btn. The three remaining lookups are skipped, and that
    // name goes into the message.
    missingId: {
      id = R.id.et_dropdown_text;
      EditText etDropdownText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etDropdownText == null) {
        break missingId;
      }

      id = R.id.iv_dropdown_btn;
      ImageView ivDropdownBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDropdownBtn == null) {
        break missingId;
      }

      id = R.id.iv_input_asterisk;
      ImageView ivInputAsterisk = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInputAsterisk == null) {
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

      // Reached only when all five lookups succeed. The cast requires a LinearLayout root.
      return new NpsItemInputDropdownBinding((LinearLayout) rootView, etDropdownText, ivDropdownBtn, ivInputAsterisk, tvHelperText, tvInputLabel);
    }
    // Turns the failing id into its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
