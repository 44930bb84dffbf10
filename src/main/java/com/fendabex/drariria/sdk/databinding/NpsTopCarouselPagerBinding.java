/*
 * Binds the nps_top_carousel_pager layout: a title text view, a ViewPager2, and an included
 * indicator layout that gets its own nested binding, all under a LinearLayout root. inflate
 * creates the tree and hands it to bind. bind resolves the children in order and throws a
 * NullPointerException naming the first one that is absent.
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
import androidx.viewpager2.widget.ViewPager2;
import com.fendabex.drariria.sdk.R;

/**
 * Binding for nps_top_carousel_pager.
 */
public final class NpsTopCarouselPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NpsTopCarouselIndicatorBinding npsCustomIndicator;

  @NonNull
  public final TextView npsTopCarouselTitle;

  @NonNull
  public final ViewPager2 npsTopCarouselVp;

  private NpsTopCarouselPagerBinding(@NonNull LinearLayout rootView,
      @NonNull NpsTopCarouselIndicatorBinding npsCustomIndicator,
      @NonNull TextView npsTopCarouselTitle,
      @NonNull ViewPager2 npsTopCarouselVp) {
    this.rootView = rootView;
    this.npsCustomIndicator = npsCustomIndicator;
    this.npsTopCarouselTitle = npsTopCarouselTitle;
    this.npsTopCarouselVp = npsTopCarouselVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsTopCarouselPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsTopCarouselPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nps_top_carousel_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsTopCarouselPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nps_custom_indicator;
      // The indicator is looked up as a plain View because it is an included layout. Its children
      // are bound by NpsTopCarouselIndicatorBinding.bind after the null check, so a failure inside
      // that call surfaces from there rather than from this method's missing-id path.
      View npsCustomIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (npsCustomIndicatorView == null) {
        break missingId;
      }
      NpsTopCarouselIndicatorBinding npsCustomIndicator = NpsTopCarouselIndicatorBinding.bind(npsCustomIndicatorView);

      id = R.id.nps_top_carousel_title;
      TextView npsTopCarouselTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npsTopCarouselTitle == null) {
        break missingId;
      }

      id = R.id.nps_top_carousel_vp;
      // The pager is cast to androidx ViewPager2, so the layout must use that widget for this id.
      ViewPager2 npsTopCarouselVp = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (npsTopCarouselVp == null) {
        break missingId;
      }

      // The nested indicator binding is stored rather than its root view, letting callers reach
      // the indicator's own children through npsCustomIndicator.
      return new NpsTopCarouselPagerBinding((LinearLayout) rootView, npsCustomIndicator, npsTopCarouselTitle, npsTopCarouselVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
