/*
 * Binds the five indicator ImageViews of the nps_top_carousel_indicator layout to final fields.
 * inflate builds the view tree and hands its root to bind, or a caller passes an existing root
 * straight to bind. bind looks up each ID in turn and either returns a fully filled instance or
 * throws, naming the first ID it could not find.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendabex.drariria.sdk.R;

public final class NpsTopCarouselIndicatorBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView indicator1;

    @NonNull
    public final ImageView indicator2;

    @NonNull
    public final ImageView indicator3;

    @NonNull
    public final ImageView indicator4;

    @NonNull
    public final ImageView indicator5;

    private NpsTopCarouselIndicatorBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView indicator1, @NonNull ImageView indicator2,
        @NonNull ImageView indicator3, @NonNull ImageView indicator4,
        @NonNull ImageView indicator5) {
      this.rootView = rootView;
      this.indicator1 = indicator1;
      this.indicator2 = indicator2;
      this.indicator3 = indicator3;
      this.indicator4 = indicator4;
      this.indicator5 = indicator5;
    }

    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static NpsTopCarouselIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
      // With a null parent there is nothing to build LayoutParams from, so the root's own layout_
      // attributes are dropped; use the three-argument form when those sizes matter.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsTopCarouselIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing the parent with false applies the parent's LayoutParams without adding the view;
      // adding is done by hand next, so parent must be non-null whenever attachToParent is true or
      // addView throws NullPointerException.
      View root = inflater.inflate(R.layout.nps_top_carousel_indicator, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static NpsTopCarouselIndicatorBinding bind(@NonNull View rootView) {
      // The first missing view breaks out with its ID for the error message.
      int id;
      missingId: {
        id = R.id.indicator_1;
        ImageView indicator1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (indicator1 == null) {
          break missingId;
        }

        id = R.id.indicator_2;
        ImageView indicator2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (indicator2 == null) {
          break missingId;
        }

        id = R.id.indicator_3;
        ImageView indicator3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (indicator3 == null) {
          break missingId;
        }

        id = R.id.indicator_4;
        ImageView indicator4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (indicator4 == null) {
          break missingId;
        }

        id = R.id.indicator_5;
        ImageView indicator5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (indicator5 == null) {
          break missingId;
        }

        return new NpsTopCarouselIndicatorBinding((ConstraintLayout) rootView, indicator1,
            indicator2, indicator3, indicator4, indicator5);
      }
      // For example, if indicator_2 and indicator_4 are both absent, the search stops at
      // indicator_2 and the message ends with a name of the form package:id/indicator_2.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
