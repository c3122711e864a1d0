/*
 * Holds the ConstraintLayout root of projection_device_item and its single TextView, deviceNameTv;
 * inflate creates the tree and hands it to bind, which refuses to build a holder if that view is
 * absent.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class ProjectionDeviceItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceNameTv;

  private ProjectionDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceNameTv) {
    this.rootView = rootView;
    this.deviceNameTv = deviceNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectionDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectionDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the add that follows needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.projection_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectionDeviceItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.deviceNameTv;
      TextView deviceNameTv = rootView.findViewById(id);
      if (deviceNameTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ProjectionDeviceItemBinding((ConstraintLayout) rootView, deviceNameTv);
    }
    // Reached only through the break, so id names deviceNameTv, the one view this binding looks
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
