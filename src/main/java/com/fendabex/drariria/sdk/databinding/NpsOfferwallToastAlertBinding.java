/*
 * Wraps the nps_offerwall_toast_alert layout, whose single required child is the campaign title
 * text view, together with its LinearLayout root. inflate builds the view tree and optionally
 * attaches it, then passes it to bind. bind fails with a NullPointerException naming the id if the
 * title is absent.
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
 * Binding for nps_offerwall_toast_alert.
 */
public final class NpsOfferwallToastAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView npsOfferwallToastTvCampaignTitle;

  private NpsOfferwallToastAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView npsOfferwallToastTvCampaignTitle) {
    this.rootView = rootView;
    this.npsOfferwallToastTvCampaignTitle = npsOfferwallToastTvCampaignTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsOfferwallToastAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsOfferwallToastAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that bind gets the inflated root itself; attaching is done
    // separately below when asked.
    View root = inflater.inflate(R.layout.nps_offerwall_toast_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsOfferwallToastAlertBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the labeled block simply routes a missing title to the throw, where id
    // is the title's id.
    missingId: {
      id = R.id.nps_offerwall_toast_tv_campaign_title;
      TextView npsOfferwallToastTvCampaignTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsOfferwallToastTvCampaignTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the layout's top element is one.
      return new NpsOfferwallToastAlertBinding((LinearLayout) rootView, npsOfferwallToastTvCampaignTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
