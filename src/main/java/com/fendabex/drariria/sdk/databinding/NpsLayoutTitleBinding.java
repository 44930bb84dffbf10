/*
 * Binds the title bar layout's views to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind, which finds the back-arrow image and the title text under
 * that root and wraps them, with the root, in a new instance. The root is stored twice, as the
 * private rootView and as layoutActivityTitle.
 */
package com.fendabex.drariria.sdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendabex.drariria.sdk.R;

public final class NpsLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivActivityBackArrow;

  /**
   * Same object as the root view: bind casts rootView instead of searching for it.
   */
  @NonNull
  public final RelativeLayout layoutActivityTitle;

  @NonNull
  public final TextView tvActivityTitle;

  private NpsLayoutTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivActivityBackArrow, @NonNull RelativeLayout layoutActivityTitle,
      @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.ivActivityBackArrow = ivActivityBackArrow;
    this.layoutActivityTitle = layoutActivityTitle;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsLayoutTitleBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break the message names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.iv_activity_back_arrow;
      ImageView ivActivityBackArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      // A null result leaves the labelled block and falls through to the throw below; for example,
      // a layout with the arrow but no title text reports the resource name of tv_activity_title.
      if (ivActivityBackArrow == null) {
        break missingId;
      }

      RelativeLayout layoutActivityTitle = (RelativeLayout) rootView;

      id = R.id.tv_activity_title;
      TextView tvActivityTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      return new NpsLayoutTitleBinding((RelativeLayout) rootView, ivActivityBackArrow,
          layoutActivityTitle, tvActivityTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)
      ));
  }

  @NonNull
  public static NpsLayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsLayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and the view stays detached; attaching happens
    // below, and attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.nps_layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
