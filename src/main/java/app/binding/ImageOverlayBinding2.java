/*
 * Binds the image_overlay layout to a required icon image and an optional included bar, which gets
 * wrapped in its own TextGroupBinding. Both inflate overloads go through bind, and bind throws
 * only when the icon image is missing.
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
import com.ximalaya.ting.kid.R;

public final class ImageOverlayBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @Nullable
  public final TextGroupBinding includedBar;

  @NonNull
  public final ImageView iconImage;

  public ImageOverlayBinding2(@NonNull ConstraintLayout rootView,
      @Nullable TextGroupBinding includedBar, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.includedBar = includedBar;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOverlayBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageOverlayBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageOverlayBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included bar is optional in this layout.
      View includedBar = ViewBindings.findChildViewById(rootView, R.id.includedBar);
      // id is not set for the bar lookup, so a missing bar never reaches the throw path. The field
      // stays null, and callers must check it before use.
      TextGroupBinding binding_includedBar;
      if (includedBar == null) {
        binding_includedBar = null;
      }
      else {
        // The included root goes to TextGroupBinding.bind only after it is found, so that call is
        // never given null from here.
        binding_includedBar = TextGroupBinding.bind(includedBar);
      }

      id = R.id.overlayIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.overlayIconImage);
      if (iconImage == null) {
        break missingId;
      }

      return new ImageOverlayBinding2((ConstraintLayout) rootView, binding_includedBar, iconImage);
    }
    // Reachable only with id holding overlayIconImage, the one required view in this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
