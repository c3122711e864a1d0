/*
 * Binds the dialog_permission_tip_layout layout to five typed views: a close image, subtitle and
 * title text, a top icon, and a button. inflate loads the layout and forwards the root to bind.
 * bind looks up dialogClose, dialogSubTitle, dialogTitle, dialogTopIcon and updateTv in that
 * order, stopping at the first absent one. When all are present, the private constructor stores
 * them with the root in final fields, and getRoot exposes the root for the dialog to show.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class DialogPermissionTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogSubTitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView dialogTopIcon;

  /**
   * Despite the Tv suffix, this field is a Button. The view with id updateTv must therefore be a
   * Button or a subclass.
   */
  @NonNull
  public final Button updateTv;

  private DialogPermissionTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogClose, @NonNull TextView dialogSubTitle,
      @NonNull TextView dialogTitle, @NonNull ImageView dialogTopIcon, @NonNull Button updateTv) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogSubTitle = dialogSubTitle;
    this.dialogTitle = dialogTitle;
    this.dialogTopIcon = dialogTopIcon;
    this.updateTv = updateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached so bind receives the layout's own root. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_permission_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionTipLayoutBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    // id is overwritten before every lookup, so after a break it names exactly the view that was
    // missing. For example, a layout without dialogTopIcon passes the first three lookups, then
    // breaks with id set to R.id.dialogTopIcon.
    missingId: {
      id = R.id.dialogClose;
      ImageView dialogClose = rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialogSubTitle;
      TextView dialogSubTitle = rootView.findViewById(id);
      if (dialogSubTitle == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogTopIcon;
      ImageView dialogTopIcon = rootView.findViewById(id);
      if (dialogTopIcon == null) {
        break missingId;
      }

      id = R.id.updateTv;
      Button updateTv = rootView.findViewById(id);
      if (updateTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogPermissionTipLayoutBinding((ConstraintLayout) rootView, dialogClose,
          dialogSubTitle, dialogTitle, dialogTopIcon, updateTv);
    }
    // The message is built from the resource name, not the raw number, so the failing view can be
    // identified from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
