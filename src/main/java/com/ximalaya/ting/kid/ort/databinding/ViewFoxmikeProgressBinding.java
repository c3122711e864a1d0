/*
 * Inflates the view_foxmike_progress layout and keeps typed references to its root RelativeLayout
 * and its two ImageViews, btnClose and imgProgress. Both inflate overloads hand the new tree to
 * bind, which checks both IDs before building the object, so every field of a returned binding is
 * non-null.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class ViewFoxmikeProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView imgProgress;

  private ViewFoxmikeProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView imgProgress) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgProgress = imgProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFoxmikeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without container layout params; attach
    // getRoot yourself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFoxmikeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the parent supply layout params, while
    // addView below attaches only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_foxmike_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFoxmikeProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view: if btn_close is
    // found but img_progress is not, id ends as R.id.img_progress.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_progress;
      ImageView imgProgress = rootView.findViewById(id);
      if (imgProgress == null) {
        break missingId;
      }

      // The view passed to bind must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewFoxmikeProgressBinding((RelativeLayout) rootView, btnClose, imgProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
