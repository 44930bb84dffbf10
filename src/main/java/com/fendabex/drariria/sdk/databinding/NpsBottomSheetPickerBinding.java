/*
 * Inflates or wraps the nps_bottom_sheet_picker layout and keeps typed references to its
 * LinearLayout root and its one NumberPicker. Both inflate overloads end in bind, which finds the
 * picker by id once, so callers use the field instead of repeating the lookup. A layout without
 * that id fails at bind time with a NullPointerException that names the resource.
 */
package com.fendabex.drariria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendabex.drariria.sdk.R;

/**
 * Binding for nps_bottom_sheet_picker.
 */
public final class NpsBottomSheetPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker npsBottomSheetNp;

  private NpsBottomSheetPickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker npsBottomSheetNp) {
    this.rootView = rootView;
    this.npsBottomSheetNp = npsBottomSheetNp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsBottomSheetPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsBottomSheetPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build matching layout params. Attaching is left to
    // the next step, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.nps_bottom_sheet_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsBottomSheetPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nps_bottom_sheet_np;
      NumberPicker npsBottomSheetNp = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (npsBottomSheetNp == null) {
        break missingId;
      }

      return new NpsBottomSheetPickerBinding((LinearLayout) rootView, npsBottomSheetNp);
    }
    // Reached only through the break. At that point id still holds the id that was not found, and
    // getResourceName turns it into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
