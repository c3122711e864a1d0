/*
 * Gives typed access to a poster screen's two children beneath a ConstraintLayout root. inflate
 * builds the layout and calls bind. bind checks the image before the poster view and throws with
 * the resource name of whichever is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.ReadStatPosterView;

/**
 * Binds the poster layout: a close button and a ReadStatPosterView under a ConstraintLayout root. Both
 * children are required.
 */
public final class ReadStatPosterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ReadStatPosterView posterView;

  public ReadStatPosterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull ReadStatPosterView posterView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.posterView = posterView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadStatPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind then casts.
    // Attaching happens afterwards through addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(2131558604, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadStatPosterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to that view's ID, so the code after the block
    // reports that view.
    missingId: {
      id = 2131363384;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131365792;
      ReadStatPosterView posterView = ViewBindings.findChildViewById(rootView, id);
      if (posterView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ReadStatPosterBinding((ConstraintLayout) rootView, iconImage, posterView);
    }
    // If the image is present but the poster view is not, id holds the poster view's ID and its
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
