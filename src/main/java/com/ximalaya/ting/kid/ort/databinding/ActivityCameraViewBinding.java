/*
 * Gives the activity_camera_view layout typed, final fields for its camera and crop views, so
 * callers need not look each view up again. Either inflate overload loads the layout and passes
 * its root to bind. bind finds all eleven child views by id and builds the instance through the
 * private constructor. A caller uses inflate, or bind on a view already inflated, then reads the
 * public fields and installs getRoot. The root must be a ConstraintLayout and every listed id must
 * be present, or bind throws.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;
import com.yalantis.ucrop.view.UCropView;

/**
 * Instances come only from bind, which passes a non-null view for every field, so no field is null
 * once an object exists.
 */
public final class ActivityCameraViewBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumTv;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ConstraintLayout cameraLayout;

  /**
   * A CameraX PreviewView, the view the camera image is shown in.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final LinearLayout cancelLayout;

  @NonNull
  public final ImageView changeTv;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final ConstraintLayout cropLayout;

  /**
   * The crop view from the uCrop library, kept with the other views of the crop layout.
   */
  @NonNull
  public final UCropView cropView;

  @NonNull
  public final ImageView pictureIv;

  @NonNull
  public final ImageView takePictureTv;

  private ActivityCameraViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView albumTv,
      @NonNull ImageView backIv, @NonNull ConstraintLayout cameraLayout,
      @NonNull PreviewView cameraPreview, @NonNull LinearLayout cancelLayout,
      @NonNull ImageView changeTv, @NonNull LinearLayout confirmLayout,
      @NonNull ConstraintLayout cropLayout, @NonNull UCropView cropView,
      @NonNull ImageView pictureIv, @NonNull ImageView takePictureTv) {
    this.rootView = rootView;
    this.albumTv = albumTv;
    this.backIv = backIv;
    this.cameraLayout = cameraLayout;
    this.cameraPreview = cameraPreview;
    this.cancelLayout = cancelLayout;
    this.changeTv = changeTv;
    this.confirmLayout = confirmLayout;
    this.cropLayout = cropLayout;
    this.cropView = cropView;
    this.pictureIv = pictureIv;
    this.takePictureTv = takePictureTv;
  }

  /**
   * Returns the view handed to bind. When attachToParent was true, this view is already a child of
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root layout attributes that need a parent's LayoutParams are not applied,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, not parent, and bind gets
    // that root. Here parent only supplies layout params. Attaching is done separately on request,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraViewBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step writes its id before searching, and the first null result breaks out of this
    // labelled block. Reaching the return means every view was found. For example, if
    // cameraPreview is absent, then albumTv, backIv and cameraLayout are found, id holds
    // R.id.cameraPreview, and the exception names it.
    missingId: {
      id = R.id.albumTv;
      // findViewById searches rootView and all its descendants. It also matches rootView itself if
      // rootView carries the id.
      ImageView albumTv = rootView.findViewById(id);
      if (albumTv == null) {
        break missingId;
      }

      id = R.id.backIv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.cameraLayout;
      ConstraintLayout cameraLayout = rootView.findViewById(id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = rootView.findViewById(id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.cancelLayout;
      LinearLayout cancelLayout = rootView.findViewById(id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.changeTv;
      ImageView changeTv = rootView.findViewById(id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.confirmLayout;
      LinearLayout confirmLayout = rootView.findViewById(id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.cropLayout;
      ConstraintLayout cropLayout = rootView.findViewById(id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.cropView;
      UCropView cropView = rootView.findViewById(id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.pictureIv;
      ImageView pictureIv = rootView.findViewById(id);
      if (pictureIv == null) {
        break missingId;
      }

      id = R.id.takePictureTv;
      ImageView takePictureTv = rootView.findViewById(id);
      if (takePictureTv == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed. A root of any type other than
      // ConstraintLayout throws ClassCastException here.
      return new ActivityCameraViewBinding((ConstraintLayout) rootView, albumTv, backIv,
          cameraLayout, cameraPreview, cancelLayout, changeTv, confirmLayout, cropLayout, cropView,
          pictureIv, takePictureTv);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
