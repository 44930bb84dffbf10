/*
 * Wraps the nps_campaign_item_paging layout, whose root is a FrameLayout, and holds no child view
 * references. Both inflate overloads inflate that layout and pass it to bind, which only casts the
 * root. Unlike the other bindings, nothing here can fail for a missing id; a root of another type
 * throws ClassCastException.
 */
package com.fendabex.drariria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendabex.drariria.sdk.R;

/**
 * Binding for nps_campaign_item_paging.
 */
public final class NpsCampaignItemPagingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NpsCampaignItemPagingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsCampaignItemPagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsCampaignItemPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nps_campaign_item_paging, parent, false);
    if (attachToParent) {
      // Inflation never attaches the root, so a true attachToParent relies on this call, which
      // needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsCampaignItemPagingBinding bind(@NonNull View rootView) {
    // No child lookups happen, so any view whose class is FrameLayout or a subclass is accepted as
    // is.
    return new NpsCampaignItemPagingBinding((FrameLayout) rootView);
  }
}
