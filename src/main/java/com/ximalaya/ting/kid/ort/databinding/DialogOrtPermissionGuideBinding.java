/*
 * Binds the dialog_ort_permission_guide layout to four typed views: a close image, a confirm
 * button, and content and title text. Calls go from inflate to bind, or straight to bind for an
 * existing view. bind looks up closeDialog, confirmBtn, content and title in that order. A missing
 * id stops the lookups and raises an exception carrying that id's resource name. Otherwise the
 * views go to the private constructor.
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

public final class DialogOrtPermissionGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeDialog;

  /**
   * Typed as Button, so the view with id confirmBtn must be a Button or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  private DialogOrtPermissionGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeDialog, @NonNull Button confirmBtn, @NonNull TextView content,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.confirmBtn = confirmBtn;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrtPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrtPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root comes back for bind. Attachment happens
    // afterwards only when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ort_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrtPermissionGuideBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run top to bottom, and the first null one jumps past the return. If content is
    // missing, closeDialog and confirmBtn are found first, and the message names content.
    missingId: {
      id = R.id.closeDialog;
      ImageView closeDialog = rootView.findViewById(id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root type throws even when every child
      // view was found.
      return new DialogOrtPermissionGuideBinding((ConstraintLayout) rootView, closeDialog,
          confirmBtn, content, title);
    }
    // Resolves the remembered id to its resource name so the thrown message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
