/*
 * Inflates or wraps the curation section layout and exposes its LinearLayout root and a single
 * title TextView. bind finds the title once by id and throws a NullPointerException naming the
 * resource when it is absent. Both inflate paths therefore fail the same way on a mismatched
 * layout.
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
 * Binding for nps_curation_section.
 */
public final class NpsCurationSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView npsCurationTvTitle;

  private NpsCurationSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView npsCurationTvTitle) {
    this.rootView = rootView;
    this.npsCurationTvTitle = npsCurationTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsCurationSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsCurationSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. The flag is honoured by the addView call, which requires
    // parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.nps_curation_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsCurationSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nps_curation_tv_title;
      // The search covers the root's descendants, so the title must sit inside the inflated
      // layout.
      TextView npsCurationTvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsCurationTvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though the
      // title was found.
      return new NpsCurationSectionBinding((LinearLayout) rootView, npsCurationTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
