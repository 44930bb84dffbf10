/*
 * Binds the offerwall tab row layout. inflate creates the tree from its layout resource, and bind
 * pairs the ConstraintLayout root with the Material TabLayout found under it. The container field
 * and the private root are the same object, so the tab header is the only view whose absence makes
 * bind throw.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.fendabex.drariria.sdk.R;

public final class NpsListItemOfferwallV2TabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout npsOfferwallV2ClTabContainer;

  @NonNull
  public final TabLayout npsOfferwallV2TabHeader;

  private NpsListItemOfferwallV2TabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout npsOfferwallV2ClTabContainer,
      @NonNull TabLayout npsOfferwallV2TabHeader) {
    this.rootView = rootView;
    this.npsOfferwallV2ClTabContainer = npsOfferwallV2ClTabContainer;
    this.npsOfferwallV2TabHeader = npsOfferwallV2TabHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsListItemOfferwallV2TabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root of another type throws ClassCastException before the header is
      // searched.
      ConstraintLayout npsOfferwallV2ClTabContainer = (ConstraintLayout) rootView;

      id = R.id.nps_offerwall_v2_tab_header;
      TabLayout npsOfferwallV2TabHeader = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      // A missing header is the only way to reach the throw, whose message then names
      // nps_offerwall_v2_tab_header.
      if (npsOfferwallV2TabHeader == null) {
        break missingId;
      }

      return new NpsListItemOfferwallV2TabBinding((ConstraintLayout) rootView,
          npsOfferwallV2ClTabContainer, npsOfferwallV2TabHeader);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)
      ));
  }

  @NonNull
  public static NpsListItemOfferwallV2TabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsListItemOfferwallV2TabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params; when attachToParent is true, the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.nps_list_item_offerwall_v2_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
