/*
 * Wraps a layout whose LinearLayout root exposes no child views. inflate builds the tree from the
 * recommend title item layout, and bind only checks for null before casting the root.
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

public final class NpsListItemRecommendTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NpsListItemRecommendTitleItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsListItemRecommendTitleItemBinding bind(@NonNull View rootView) {
    // Null fails here with a message naming the argument; a root that is not a LinearLayout fails
    // at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NpsListItemRecommendTitleItemBinding((LinearLayout) rootView);
  }

  @NonNull
  public static NpsListItemRecommendTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsListItemRecommendTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added to it below when attachToParent is
    // true, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.nps_list_item_recommend_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
