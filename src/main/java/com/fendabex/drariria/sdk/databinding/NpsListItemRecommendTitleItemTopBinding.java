/*
 * Wraps a layout whose LinearLayout root exposes no child views. inflate builds the tree from the
 * top variant of the recommend title item layout, and bind only checks for null before casting the
 * root.
 */
package com.fendabex.drariria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendabex.drariria.sdk.R;

public final class NpsListItemRecommendTitleItemTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NpsListItemRecommendTitleItemTopBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsListItemRecommendTitleItemTopBinding bind(@NonNull View rootView) {
    // Null fails here with a message naming the argument; a root that is not a LinearLayout fails
    // at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NpsListItemRecommendTitleItemTopBinding((LinearLayout) rootView);
  }

  @NonNull
  public static NpsListItemRecommendTitleItemTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsListItemRecommendTitleItemTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added to it below when attachToParent is
    // true, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.nps_list_item_recommend_title_item_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
