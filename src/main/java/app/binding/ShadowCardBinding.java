/*
 * Resolves the card's three children under a ShadowLayout root and packages them with that root.
 * inflate creates the tree, optionally attaches it, and calls bind. bind's lookups run close, then
 * image, then operateTv, and stop at the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvatia.R;
import com.lihang.ShadowLayout;

/**
 * Binding rooted at a ShadowLayout with a close image, the picture and the operate button text, all required.
 */
public final class ShadowCardBinding implements ViewBinding {
  @NonNull
  public final ShadowLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView operateTv;

  public ShadowCardBinding(@NonNull ShadowLayout rootView, @NonNull ImageView close,
      @NonNull ImageView image, @NonNull TextView operateTv) {
    this.rootView = rootView;
    this.close = close;
    this.image = image;
    this.operateTv = operateTv;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShadowCardBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = 2131362197;
      ImageView close = ViewBindings.findChildViewById(view, 2131362197);
      if (close == null) {
        break missingId;
      }

      // Unlike the other lookups, this one uses the named constant R.id.image. id is still set
      // first, so a miss reports the right resource.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(view, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = 2131364207;
      TextView operateTv = ViewBindings.findChildViewById(view, 2131364207);
      if (operateTv == null) {
        break missingId;
      }

      // The root is cast to ShadowLayout, so a layout with a different root type fails here even
      // with all three children present.
      return new ShadowCardBinding((ShadowLayout) view, close, image, operateTv);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShadowCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent and no attachment, the returned root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShadowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558581, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
