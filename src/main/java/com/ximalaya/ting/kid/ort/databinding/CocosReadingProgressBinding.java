/*
 * Binds the views of the cocos_reading_progress layout to typed fields: a ConstraintLayout root
 * holding a close button, a progress image, a logo, a RelativeLayout progress container and a tips
 * text. Both inflate overloads end in bind. bind looks each child up by id and builds the binding
 * only once all five are found, so any instance can be used without null checks.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class CocosReadingProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView imgProgress;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView txtTips;

  private CocosReadingProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView imgProgress, @NonNull ImageView logoIv,
      @NonNull RelativeLayout progressLayout, @NonNull TextView txtTips) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgProgress = imgProgress;
    this.logoIv = logoIv;
    this.progressLayout = progressLayout;
    this.txtTips = txtTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CocosReadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CocosReadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned View is the layout's own
    // root rather than the parent, which is what bind needs. The parent only supplies layout
    // params. A true flag adds the root by hand and therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.cocos_reading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CocosReadingProgressBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in field order. The first missing view breaks out of this block while id still
    // holds its resource id, so only that view is reported. When every view is found, the method
    // returns from inside the block.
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

      id = R.id.logoIv;
      ImageView logoIv = rootView.findViewById(id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.txt_tips;
      TextView txtTips = rootView.findViewById(id);
      if (txtTips == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout. Any other root type
      // throws ClassCastException here.
      return new CocosReadingProgressBinding((ConstraintLayout) rootView, btnClose, imgProgress,
          logoIv, progressLayout, txtTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
