/*
 * Binds a ConstraintLayout root and four of its children: an icon, two text views and a plain
 * view. bind must be given an already inflated root. It checks each child by id and throws naming
 * the first absent one. It exposes the root twice, as rootView and as layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimpleCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final View view;

  /**
   * When built through bind, rootView and layout receive the same object, so changes made through
   * either field affect the same view.
   */
  public SimpleCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout layout, @NonNull TextView tvContent1, @NonNull TextView tvContent2,
      @NonNull View view) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layout = layout;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleCardBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    missingId: {
      id = 2131362498;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // layout is not looked up by id but taken from the root itself; this cast runs after the
      // icon lookup, so a root that is not a ConstraintLayout but has the icon fails here with
      // ClassCastException before the text views are checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = 2131364265;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = 2131364801;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = 2131364979;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casts rootView again, which always succeeds once the cast for layout has.
      return new SimpleCardBinding((ConstraintLayout) rootView, ivIcon, layout, tvContent1,
          tvContent2, view);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
