/*
 * Binds the projection_dialog layout: a ConstraintLayout root and nine views below it, namely two
 * ImageViews, one RecyclerView and six TextViews. inflate turns the layout into a view tree and
 * passes the root to bind. bind finds each view by id in the order the fields are declared and
 * stops at the first one that is absent. Otherwise it wraps the root and all nine views in a
 * holder. The fields are public and final, so callers read views straight from the holder with no
 * further lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

/**
 * Instances come only from bind, after every lookup has succeeded, so each field is non-null once
 * a holder exists.
 */
public final class ProjectionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView connectHintTv;

  @NonNull
  public final TextView dotLoadingTv;

  /**
   * Because this field is typed RecyclerView, a view of another type under this id makes bind fail
   * with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public final RecyclerView projectionDeviceRv;

  @NonNull
  public final TextView projectionHelperTv;

  @NonNull
  public final ImageView projectionLogoIv;

  @NonNull
  public final TextView searchDeviceTv;

  @NonNull
  public final TextView searchNoDeviceHintTv;

  @NonNull
  public final TextView searchNoDeviceTv;

  private ProjectionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView connectHintTv, @NonNull TextView dotLoadingTv,
      @NonNull RecyclerView projectionDeviceRv, @NonNull TextView projectionHelperTv,
      @NonNull ImageView projectionLogoIv, @NonNull TextView searchDeviceTv,
      @NonNull TextView searchNoDeviceHintTv, @NonNull TextView searchNoDeviceTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.connectHintTv = connectHintTv;
    this.dotLoadingTv = dotLoadingTv;
    this.projectionDeviceRv = projectionDeviceRv;
    this.projectionHelperTv = projectionHelperTv;
    this.projectionLogoIv = projectionLogoIv;
    this.searchDeviceTv = searchDeviceTv;
    this.searchNoDeviceHintTv = searchNoDeviceHintTv;
    this.searchNoDeviceTv = searchNoDeviceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's XML layout params with no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params of the parent's type; parent
    // must be non-null whenever attachToParent is true, since the add below uses it.
    View root = inflater.inflate(R.layout.projection_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectionDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each step sets id just before its lookup, so when a break leaves the block, id names the
    // view that was absent and the views after it are never looked up.
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.connectHintTv;
      TextView connectHintTv = rootView.findViewById(id);
      if (connectHintTv == null) {
        break missingId;
      }

      id = R.id.dotLoadingTv;
      TextView dotLoadingTv = rootView.findViewById(id);
      if (dotLoadingTv == null) {
        break missingId;
      }

      id = R.id.projectionDeviceRv;
      RecyclerView projectionDeviceRv = rootView.findViewById(id);
      if (projectionDeviceRv == null) {
        break missingId;
      }

      id = R.id.projectionHelperTv;
      TextView projectionHelperTv = rootView.findViewById(id);
      if (projectionHelperTv == null) {
        break missingId;
      }

      id = R.id.projectionLogoIv;
      ImageView projectionLogoIv = rootView.findViewById(id);
      if (projectionLogoIv == null) {
        break missingId;
      }

      id = R.id.searchDeviceTv;
      TextView searchDeviceTv = rootView.findViewById(id);
      if (searchDeviceTv == null) {
        break missingId;
      }

      id = R.id.searchNoDeviceHintTv;
      TextView searchNoDeviceHintTv = rootView.findViewById(id);
      if (searchNoDeviceHintTv == null) {
        break missingId;
      }

      id = R.id.searchNoDeviceTv;
      TextView searchNoDeviceTv = rootView.findViewById(id);
      if (searchNoDeviceTv == null) {
        break missingId;
      }

      // This cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ProjectionDialogBinding((ConstraintLayout) rootView, closeIv, connectHintTv,
          dotLoadingTv, projectionDeviceRv, projectionHelperTv, projectionLogoIv, searchDeviceTv,
          searchNoDeviceHintTv, searchNoDeviceTv);
    }
    // For example, with closeIv present and connectHintTv absent, id equals R.id.connectHintTv
    // here, and that view's full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
