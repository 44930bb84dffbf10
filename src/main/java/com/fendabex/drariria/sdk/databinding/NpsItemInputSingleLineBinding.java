/*
 * Gives typed access to the views of the nps_item_input_single_line layout: an edit text, an
 * asterisk image, a helper text and a label under a LinearLayout root. Both inflate overloads end
 * in bind. bind looks up each child by id and builds the binding only when all four are found.
 * Otherwise it throws a NullPointerException that names the missing id.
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
 * Binding for nps_item_input_single_line.
 */
public final class NpsItemInputSingleLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etInputText;

  @NonNull
  public final ImageView ivInputAsterisk;

  @NonNull
  public final TextView tvHelperText;

  @NonNull
  public final TextView tvInputLabel;

  private NpsItemInputSingleLineBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etInputText,
      @NonNull ImageView ivInputAsterisk,
      @NonNull TextView tvHelperText,
      @NonNull TextView tvInputLabel) {
    this.rootView = rootView;
    this.etInputText = etInputText;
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
  public static NpsItemInputSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsItemInputSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attachToRoot false, so the inflater can derive the root's layout
    // params from it without adding it. The root is added by hand only when attachToParent is
    // true, and bind always receives the root, never the parent.
    View root = inflater.inflate(R.layout.nps_item_input_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsItemInputSingleLineBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below, with id
    // still holding the id that was not found. Lookups run in field order, so when several views
    // are absent only the first one in that order is reported.
    missingId: {
      id = R.id.et_input_text;
      EditText etInputText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etInputText == null) {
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

      // The root must really be a LinearLayout; any other root type fails here with a
      // ClassCastException rather than the missing-id error.
      return new NpsItemInputSingleLineBinding((LinearLayout) rootView, etInputText, ivInputAsterisk, tvHelperText, tvInputLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
