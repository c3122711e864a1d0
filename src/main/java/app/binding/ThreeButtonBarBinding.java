/*
 * Binds three buttons that a layout adds directly into a caller-supplied parent, so the parent
 * itself becomes the binding's root. inflate requires that parent, inflates into it and then runs
 * bind on the parent, which finds the three buttons among its children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeButtonBarBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent inflate was given, or whatever view
   * bind receives.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnSubject1;

  @NonNull
  public final Button btnSubject2;

  @NonNull
  public final Button btnSubject3;

  public ThreeButtonBarBinding(@NonNull View rootView,
      @NonNull Button btnSubject1, @NonNull Button btnSubject2,
      @NonNull Button btnSubject3) {
    this.rootView = rootView;
    this.btnSubject1 = btnSubject1;
    this.btnSubject2 = btnSubject2;
    this.btnSubject3 = btnSubject3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws before any inflation when a caller passes null despite the
    // annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so parent, not a separate
    // new root, holds the buttons.
    inflater.inflate(2131559468, parent);
    return bind(parent);
  }

  @NonNull
  public static ThreeButtonBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks to the throw with id still set. If the third button is missing, the
    // first two were found and the third id is named.
    missingId: {
      id = 2131362342;
      Button btnSubject1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSubject1 == null) {
        break missingId;
      }

      id = 2131362343;
      Button btnSubject2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSubject2 == null) {
        break missingId;
      }

      id = 2131362344;
      Button btnSubject3 = ViewBindings.findChildViewById(rootView, id);
      if (btnSubject3 == null) {
        break missingId;
      }

      return new ThreeButtonBarBinding(rootView, btnSubject1, btnSubject2,
          btnSubject3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
