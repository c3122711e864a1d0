/*
 * Gives typed access to a LinearLayout container, a RotateImageView and a TextureView under a
 * ConstraintLayout root. Only bind is offered, so the view tree must already exist; bind resolves
 * the three views by id in that order and throws naming the first one not found, otherwise
 * returning a holder whose final fields and getRoot expose them.
 */
package app.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.RotateImageView;

public final class RotatingVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RotateImageView rotateImage;

  @NonNull
  public final TextureView textureView;

  public RotatingVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull RotateImageView rotateImage,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.container = container;
    this.rotateImage = rotateImage;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RotatingVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // With the container present but rotateImage and textureView both absent, the rotateImage id
    // is reported and textureView is never looked up.
    missingId: {
      id = 2131362939;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131363210;
      // The generic lookup casts at this assignment, so a view under this id that is not a
      // RotateImageView throws ClassCastException.
      RotateImageView rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
        break missingId;
      }

      id = 2131365766;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here even when all three
      // children were found.
      return new RotatingVideoBinding((ConstraintLayout) rootView, container, rotateImage,
          textureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
