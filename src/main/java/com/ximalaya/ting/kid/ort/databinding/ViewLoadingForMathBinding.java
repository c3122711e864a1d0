/*
 * Inflates the view_loading_for_math layout and holds typed references to its root
 * ConstraintLayout, two ImageViews and two TextViews. Both inflate overloads route through bind,
 * which resolves btn_close, img_progress, txt_progress and txt_tips in that order. It builds the
 * binding only when all four exist and otherwise throws, so callers never see a partly filled
 * binding.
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

import com.ximalaya.ting.kid.ort.R;

public final class ViewLoadingForMathBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView imgProgress;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtTips;

  /**
   * Private; only bind calls it, after every view has been found.
   */
  private ViewLoadingForMathBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView imgProgress, @NonNull TextView txtProgress,
      @NonNull TextView txtTips) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgProgress = imgProgress;
    this.txtProgress = txtProgress;
    this.txtTips = txtTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingForMathBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the returned root is
    // free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingForMathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is left to the addView
    // call below, so the same bind path runs either way.
    View root = inflater.inflate(R.layout.view_loading_for_math, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingForMathBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Because id is assigned before every lookup, leaving the block by break keeps the failed ID;
    // for example, a layout lacking txt_tips passes the first three checks and exits with id set
    // to R.id.txt_tips.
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

      // The root passed to bind must be a ConstraintLayout; any other type fails here with
      // ClassCastException.
      return new ViewLoadingForMathBinding((ConstraintLayout) rootView, btnClose, imgProgress,
          txtProgress, txtTips);
    }
    // The message carries the resource name in package:id/entry form, such as one ending in
    // id/txt_tips, which identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
