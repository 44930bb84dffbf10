/*
 * Binds the four text views of the nps_list_item_reward_history layout (date, reward text, time
 * and title) under its LinearLayout root, so list code can fill them without repeated lookups.
 * Inflating delegates to bind. bind either returns a binding whose views are all present or throws
 * naming the absent one.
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
 * Binding for nps_list_item_reward_history.
 */
public final class NpsListItemRewardHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTvRewardHistoryDate;

  @NonNull
  public final TextView itemTvRewardHistoryRewardText;

  @NonNull
  public final TextView itemTvRewardHistoryTime;

  @NonNull
  public final TextView itemTvRewardHistoryTitle;

  private NpsListItemRewardHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTvRewardHistoryDate,
      @NonNull TextView itemTvRewardHistoryRewardText,
      @NonNull TextView itemTvRewardHistoryTime,
      @NonNull TextView itemTvRewardHistoryTitle) {
    this.rootView = rootView;
    this.itemTvRewardHistoryDate = itemTvRewardHistoryDate;
    this.itemTvRewardHistoryRewardText = itemTvRewardHistoryRewardText;
    this.itemTvRewardHistoryTime = itemTvRewardHistoryTime;
    this.itemTvRewardHistoryTitle = itemTvRewardHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsListItemRewardHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsListItemRewardHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent. The later addView happens only on request, so callers such as adapters that attach
    // views themselves can pass false.
    View root = inflater.inflate(R.layout.nps_list_item_reward_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsListItemRewardHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The label block works as a single exit: every null lookup breaks to the throw after it. id
    // is reassigned before each lookup, so it always identifies the view that was missing, for
    // example item_tv_reward_history_time when the date and reward text were found but the time
    // was not.
    missingId: {
      id = R.id.item_tv_reward_history_date;
      TextView itemTvRewardHistoryDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTvRewardHistoryDate == null) {
        break missingId;
      }

      id = R.id.item_tv_reward_history_reward_text;
      TextView itemTvRewardHistoryRewardText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTvRewardHistoryRewardText == null) {
        break missingId;
      }

      id = R.id.item_tv_reward_history_time;
      TextView itemTvRewardHistoryTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTvRewardHistoryTime == null) {
        break missingId;
      }

      id = R.id.item_tv_reward_history_title;
      TextView itemTvRewardHistoryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTvRewardHistoryTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new NpsListItemRewardHistoryBinding((LinearLayout) rootView, itemTvRewardHistoryDate, itemTvRewardHistoryRewardText, itemTvRewardHistoryTime, itemTvRewardHistoryTitle);
    }
    // The resource name, rather than the bare integer, makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
