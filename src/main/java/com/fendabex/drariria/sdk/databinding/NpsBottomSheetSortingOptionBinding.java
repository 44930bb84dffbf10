/*
 * Inflates or wraps the sorting-option bottom-sheet layout and exposes its LinearLayout root and
 * four option TextViews as final fields. Both inflate overloads lead into bind, which finds each
 * view once. The binding is created only when all four are found; otherwise a NullPointerException
 * names the first missing id.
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
 * Binding for nps_bottom_sheet_sorting_option.
 */
public final class NpsBottomSheetSortingOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView npsBottomSheetTvHighReward;

  @NonNull
  public final TextView npsBottomSheetTvLatest;

  @NonNull
  public final TextView npsBottomSheetTvLowReward;

  @NonNull
  public final TextView npsBottomSheetTvRecommend;

  private NpsBottomSheetSortingOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView npsBottomSheetTvHighReward,
      @NonNull TextView npsBottomSheetTvLatest,
      @NonNull TextView npsBottomSheetTvLowReward,
      @NonNull TextView npsBottomSheetTvRecommend) {
    this.rootView = rootView;
    this.npsBottomSheetTvHighReward = npsBottomSheetTvHighReward;
    this.npsBottomSheetTvLatest = npsBottomSheetTvLatest;
    this.npsBottomSheetTvLowReward = npsBottomSheetTvLowReward;
    this.npsBottomSheetTvRecommend = npsBottomSheetTvRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsBottomSheetSortingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsBottomSheetSortingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so inflation never attaches. The addView below
    // does the attaching, and it needs parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.nps_bottom_sheet_sorting_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsBottomSheetSortingOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id before searching, so a break leaves id at the
    // first view that was not found. For example, if high_reward is present but both latest and
    // recommend are absent, the loop stops at latest, the recommend lookup never runs, and the
    // message names nps_bottom_sheet_tv_latest.
    missingId: {
      id = R.id.nps_bottom_sheet_tv_high_reward;
      TextView npsBottomSheetTvHighReward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsBottomSheetTvHighReward == null) {
        break missingId;
      }

      id = R.id.nps_bottom_sheet_tv_latest;
      TextView npsBottomSheetTvLatest = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsBottomSheetTvLatest == null) {
        break missingId;
      }

      id = R.id.nps_bottom_sheet_tv_low_reward;
      TextView npsBottomSheetTvLowReward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsBottomSheetTvLowReward == null) {
        break missingId;
      }

      id = R.id.nps_bottom_sheet_tv_recommend;
      TextView npsBottomSheetTvRecommend = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsBottomSheetTvRecommend == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast requires the layout's root to be a
      // LinearLayout; any other type throws ClassCastException here.
      return new NpsBottomSheetSortingOptionBinding((LinearLayout) rootView, npsBottomSheetTvHighReward, npsBottomSheetTvLatest, npsBottomSheetTvLowReward, npsBottomSheetTvRecommend);
    }
    // Converts the numeric id into its full resource name (package, type and entry), so the
    // exception message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
