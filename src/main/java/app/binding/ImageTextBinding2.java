/*
 * Gives typed access to an inflated layout whose ConstraintLayout root holds one image and two
 * text views. inflate builds the view tree and hands it to bind. bind resolves each child by id
 * and either returns a binding holding all three or throws naming the first one it could not find.
 */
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

public final class ImageTextBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView subline;

  public ImageTextBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull TextView subline) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.subline = subline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding2 bind(@NonNull View view) {
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if icon resolves but label does not, the message names label's resource.
    int id;
    missingId: {
      id = 2131363150;
      ImageView icon = ViewBindings.findChildViewById(view, 2131363150);
      if (icon == null) {
        break missingId;
      }

      id = 2131364874;
      TextView label = ViewBindings.findChildViewById(view, 2131364874);
      if (label == null) {
        break missingId;
      }

      id = 2131365754;
      TextView subline = ViewBindings.findChildViewById(view, 2131365754);
      if (subline == null) {
        break missingId;
      }

      return new ImageTextBinding2((ConstraintLayout) view, icon, label, subline);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the parent only supplies layout params and the returned
    // view is the new root. The explicit addView attaches it when asked, and bind runs in either
    // case.
    View root = inflater.inflate(2131558533, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
