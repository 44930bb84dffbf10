/*
 * Binds the nps_sorting_option_header layout: a LinearLayout root holding one TextView used as the
 * sorting option button. Both inflate overloads funnel into bind. bind throws a
 * NullPointerException with the resource name if that child is not found.
 */
package com.fendabex.drariria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendabex.drariria.sdk.R;

/**
 * Binding for nps_sorting_option_header.
 */
public final class NpsSortingOptionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView npsBtnSortingOption;

  private NpsSortingOptionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView npsBtnSortingOption) {
    this.rootView = rootView;
    this.npsBtnSortingOption = npsBtnSortingOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsSortingOptionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsSortingOptionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here; attaching happens only when
    // the caller asks.
    View root = inflater.inflate(R.layout.nps_sorting_option_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsSortingOptionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nps_btn_sorting_option;
      TextView npsBtnSortingOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsBtnSortingOption == null) {
        break missingId;
      }

      // Reached only when the button view exists; the root is cast to LinearLayout, so a different
      // root type fails with a ClassCastException.
      return new NpsSortingOptionHeaderBinding((LinearLayout) rootView, npsBtnSortingOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
