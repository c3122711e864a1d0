/*
 * Holds direct references to the views of one inflated layout so callers skip repeated lookups.
 * inflate builds the tree from R.layout.button_image and hands its root to bind, which finds six
 * required descendants by id and passes them, with the root, to the constructor. bind throws as
 * soon as one of them is absent. Every field is final and set once, so a binding always reflects
 * the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

public final class ButtonImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton b;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout index;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout e;

  @NonNull
  public final TextView text;

  public ButtonImageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton b,
      @NonNull ImageView image, @NonNull ConstraintLayout index, @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout e, @NonNull TextView text) {
    this.rootView = rootView;
    this.b = b;
    this.image = image;
    this.index = index;
    this.root = root;
    this.e = e;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The ids are checked in a fixed order, from button through tv_text, so when several views are
    // absent the message names the earliest; with image and tv_text both missing, it names image.
    missingId: {
      id = R.id.button;
      AppCompatButton b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.index;
      ConstraintLayout index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.show_info;
      ConstraintLayout e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, and throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ButtonImageBinding((ConstraintLayout) rootView, b, image, index, root,
          e, text);
    }
    // id still holds the constant set just before the failed lookup, and getResourceName turns
    // that number into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent while still returning the root itself rather than the parent; attachToParent true
    // therefore needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.button_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
