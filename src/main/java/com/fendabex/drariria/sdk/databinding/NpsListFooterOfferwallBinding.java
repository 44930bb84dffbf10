/*
 * Wraps a layout whose FrameLayout root exposes no child views. inflate builds the tree from the
 * offerwall footer layout, and bind only checks for null before casting the root.
 */
package com.fendabex.drariria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendabex.drariria.sdk.R;

public final class NpsListFooterOfferwallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NpsListFooterOfferwallBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsListFooterOfferwallBinding bind(@NonNull View rootView) {
    // Null fails here with a message naming the argument; a root that is not a FrameLayout fails
    // at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NpsListFooterOfferwallBinding((FrameLayout) rootView);
  }

  @NonNull
  public static NpsListFooterOfferwallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsListFooterOfferwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added to it below when attachToParent is
    // true, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.nps_list_footer_offerwall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
