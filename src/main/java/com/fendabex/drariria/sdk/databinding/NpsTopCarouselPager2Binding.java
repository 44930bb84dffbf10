/*
 * Binds the nps_top_carousel_pager2 layout, a LinearLayout root holding one ViewPager2, following
 * the same inflate-then-bind path as the other bindings.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.fendabex.drariria.sdk.R;

public final class NpsTopCarouselPager2Binding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager2 npsTopCarouselVp;

    private NpsTopCarouselPager2Binding(@NonNull LinearLayout rootView,
        @NonNull ViewPager2 npsTopCarouselVp) {
      this.rootView = rootView;
      this.npsTopCarouselVp = npsTopCarouselVp;
    }

    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static NpsTopCarouselPager2Binding inflate(@NonNull LayoutInflater inflater) {
      // A null parent drops the root's layout_ attributes; a caller that needs them must pass the
      // parent through the three-argument overload.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static NpsTopCarouselPager2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.nps_top_carousel_pager2, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static NpsTopCarouselPager2Binding bind(@NonNull View rootView) {
      // With one required view there is no labeled block; a failed lookup throws at once, with the
      // ID's resource name in the message.
      int id = R.id.nps_top_carousel_vp;
      ViewPager2 npsTopCarouselVp = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (npsTopCarouselVp == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new NpsTopCarouselPager2Binding((LinearLayout) rootView, npsTopCarouselVp);
    }
}
