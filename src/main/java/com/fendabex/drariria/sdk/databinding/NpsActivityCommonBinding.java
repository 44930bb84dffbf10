/*
 * Gives typed access to the two required children of the nps_activity_common layout, a content
 * FrameLayout and a loading RelativeLayout, under a FrameLayout root. Inflate always passes the
 * inflated root to bind. Bind either finds both children and builds the binding, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendabex.drariria.sdk.R;
import com.fendabex.drariria.sdk.R;

public final class NpsActivityCommonBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutLoading;

  private NpsActivityCommonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutContent, @NonNull RelativeLayout layoutLoading) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutLoading = layoutLoading;
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static NpsActivityCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsActivityCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value as the inflated root, not the parent. Attaching happens in the
    // addView step below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.nps_activity_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsActivityCommonBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // Break jumps past the return to the error code, with id left at the ID of the lookup that
    // failed.
    missingId: {
      id = R.id.layout_content;
      FrameLayout layoutContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      RelativeLayout layoutLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a root of any other class fails with
      // ClassCastException even when both children exist.
      return new NpsActivityCommonBinding((FrameLayout) rootView, layoutContent, layoutLoading);
    }
    // id is the last ID assigned before the break; for a missing loading view, the name ends in
    // :id/layout_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
