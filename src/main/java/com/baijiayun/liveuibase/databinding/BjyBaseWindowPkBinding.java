package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * View binding for the PK window: its title, close button and the container of the stage's layout.
 */
public final class BjyBaseWindowPkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView windowTitleTv;

  @NonNull
  public final ImageView windowCloseIv;

  @NonNull
  public final FrameLayout windowContainer;

  private BjyBaseWindowPkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView windowTitleTv,
      @NonNull ImageView windowCloseIv,
      @NonNull FrameLayout windowContainer) {
    this.rootView = rootView;
    this.windowTitleTv = windowTitleTv;
    this.windowCloseIv = windowCloseIv;
    this.windowContainer = windowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseWindowPkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseWindowPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_base_window_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseWindowPkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.window_title_tv;
      TextView windowTitleTv = rootView.findViewById(id);
      if (windowTitleTv == null) {
        break missingId;
      }

      id = R.id.window_close_iv;
      ImageView windowCloseIv = rootView.findViewById(id);
      if (windowCloseIv == null) {
        break missingId;
      }

      id = R.id.window_container;
      FrameLayout windowContainer = rootView.findViewById(id);
      if (windowContainer == null) {
        break missingId;
      }

      return new BjyBaseWindowPkBinding((LinearLayout) rootView, windowTitleTv, windowCloseIv, windowContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
