/*
 * Inflates the weiqi_progress layout and keeps typed references to its root RelativeLayout, the
 * btnClose and imgProgress ImageViews and the txtProgress and txtTips TextViews. Each inflate
 * overload ends in bind, which finds the four children by ID. It constructs the binding only if
 * none is missing, and otherwise throws with the missing view's resource name. It uses the same
 * child IDs as ViewLoadingForMathBinding but expects a RelativeLayout root instead of a
 * ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class WeiqiProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView imgProgress;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtTips;

  /**
   * Private; bind is its only caller and passes only views it has confirmed exist.
   */
  private WeiqiProgressBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView imgProgress, @NonNull TextView txtProgress, @NonNull TextView txtTips) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgProgress = imgProgress;
    this.txtProgress = txtProgress;
    this.txtTips = txtTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiqiProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: with no container to build layout params from, the root's own
    // layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiqiProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false, so attaching happens only in the addView below and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.weiqi_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiqiProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break from this block skips the constructor; id then holds the ID whose lookup returned
    // null, e.g. R.id.txt_progress if btn_close and img_progress were found but txt_progress was
    // not.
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

      // Reached only after all four lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new WeiqiProgressBinding((RelativeLayout) rootView, btnClose, imgProgress, txtProgress,
          txtTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
