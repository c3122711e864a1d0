/*
 * Binds the ort_progress layout to typed fields. inflate builds the view tree from that layout and
 * passes its root to bind. bind looks up four child views by id and returns a holder with the root
 * and those views, whose fields never change. Callers can also call bind directly on a root that
 * is already inflated. Either way, a view that is absent fails at once with a NullPointerException
 * instead of as a null reference later.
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

public final class OrtProgressBinding implements ViewBinding {

  /**
   * The layout's root must be a RelativeLayout, because bind casts it to that type.
   */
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

  private OrtProgressBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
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
  public static OrtProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root has no parent to build layout params against, so the XML width
    // and height on the root are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrtProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params of the parent's type, while attaching
    // is left to the next step; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ort_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrtProgressBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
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

      // The constructor is reached only after all four lookups returned a view, so no field of a
      // holder is ever null.
      return new OrtProgressBinding((RelativeLayout) rootView, btnClose, imgProgress, txtProgress,
          txtTips);
    }
    // Here id still holds the first lookup that failed, in the order above: if both btn_close and
    // txt_tips were absent, only btn_close would be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
