package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;

/**
 * View binding for the camera preview before class: the preview container and the beauty, camera
 * setting and start-class buttons.
 */
public final class BjyFragmentVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView beautyTv;

  @NonNull
  public final TextView cameraSettingTv;

  @NonNull
  public final FrameLayout cameraView;

  @NonNull
  public final TextView startClassBtn;

  private BjyFragmentVideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull TextView beautyTv,
      @NonNull TextView cameraSettingTv, @NonNull FrameLayout cameraView,
      @NonNull TextView startClassBtn) {
    this.rootView = rootView;
    this.beautyTv = beautyTv;
    this.cameraSettingTv = cameraSettingTv;
    this.cameraView = cameraView;
    this.startClassBtn = startClassBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_fragment_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyFragmentVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.beauty_tv;
      TextView beautyTv = rootView.findViewById(id);
      if (beautyTv == null) {
        break missingId;
      }

      id = R.id.camera_setting_tv;
      TextView cameraSettingTv = rootView.findViewById(id);
      if (cameraSettingTv == null) {
        break missingId;
      }

      id = R.id.camera_view;
      FrameLayout cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.start_class_btn;
      TextView startClassBtn = rootView.findViewById(id);
      if (startClassBtn == null) {
        break missingId;
      }

      return new BjyFragmentVideoPreviewBinding((FrameLayout) rootView, beautyTv, cameraSettingTv,
          cameraView, startClassBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
