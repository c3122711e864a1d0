/*
 * Binds the ort_new_progress layout to five typed views on a ConstraintLayout root, one of them a
 * Lottie animation view. inflate loads the layout and passes the root to bind. bind searches for
 * btn_close, img_progress, lottieLoading, txt_progress and txt_tips in that order. If one is
 * absent, bind stops and throws naming it. Otherwise the private constructor stores them all.
 * Except for the lottieLoading view and the ConstraintLayout root, the fields match the three
 * RelativeLayout progress bindings.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.ort.R;

public final class OrtNewProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView imgProgress;

  /**
   * A LottieAnimationView from the Lottie library, which plays a loading animation. The view with
   * id lottieLoading must be of this type, or the assignment in bind throws.
   */
  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtTips;

  private OrtNewProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView imgProgress, @NonNull LottieAnimationView lottieLoading,
      @NonNull TextView txtProgress, @NonNull TextView txtTips) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgProgress = imgProgress;
    this.lottieLoading = lottieLoading;
    this.txtProgress = txtProgress;
    this.txtTips = txtTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrtNewProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrtNewProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the unattached root lets bind read the layout's own root view. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.ort_new_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrtNewProgressBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups stop at the first missing view, and id keeps its value for the message. If
    // lottieLoading is missing, btn_close and img_progress are found, then the block breaks with
    // id set to R.id.lottieLoading.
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

      id = R.id.lottieLoading;
      LottieAnimationView lottieLoading = rootView.findViewById(id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = rootView.findViewById(id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_tips;
      TextView txtTips = rootView.findViewById(id);
      if (txtTips == null) {
        break missingId;
      }

      // Unlike the other progress bindings, this one casts the root to ConstraintLayout. A
      // RelativeLayout root here would throw ClassCastException.
      return new OrtNewProgressBinding((ConstraintLayout) rootView, btnClose, imgProgress,
          lottieLoading, txtProgress, txtTips);
    }
    // The missing id's resource name is used as the detail of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
