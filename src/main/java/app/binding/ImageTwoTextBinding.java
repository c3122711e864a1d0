package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTwoTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageTwoTextImage;

  @NonNull
  public final TextView imageTwoTextMessage;

  @NonNull
  public final TextView imageTwoTextSubMessage;

  public ImageTwoTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageTwoTextImage, @NonNull TextView imageTwoTextMessage,
      @NonNull TextView imageTwoTextSubMessage) {
    this.rootView = rootView;
    this.imageTwoTextImage = imageTwoTextImage;
    this.imageTwoTextMessage = imageTwoTextMessage;
    this.imageTwoTextSubMessage = imageTwoTextSubMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root gets no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ImageTwoTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a parent, when given, only supplies layout params. Attaching needs a
    // non-null parent.
    View root = inflater.inflate(2131558605, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTwoTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = 2131362498;
      ImageView imageTwoTextImage = ViewBindings.findChildViewById(rootView, id);
      if (imageTwoTextImage == null) {
        break missingId;
      }

      id = 2131364801;
      // Message and sub-message are both TextView. Swapping their ids or constructor positions
      // compiles and silently exchanges the two texts.
      TextView imageTwoTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageTwoTextMessage == null) {
        break missingId;
      }

      id = 2131364936;
      TextView imageTwoTextSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageTwoTextSubMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast fails only after every child is found.
      return new ImageTwoTextBinding((ConstraintLayout) rootView, imageTwoTextImage,
          imageTwoTextMessage, imageTwoTextSubMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
