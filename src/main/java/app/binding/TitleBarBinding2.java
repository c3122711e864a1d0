/*
 * Binds a title bar layout whose ConstraintLayout root holds a divider view and a TextView. Only
 * bind is offered, so the caller must inflate the layout first. The same root object is stored in
 * both rootView and containerLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView textView;

  public TitleBarBinding2(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.divider = divider;
    this.containerLayout = containerLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131363793;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root view doubles as the container layout.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The cast above happens between the two lookups, so a root of the wrong type throws
      // ClassCastException before the text view is even checked. The root is cast rather than
      // looked up because findChildViewById searches only below the root.
      id = 2131364210;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new TitleBarBinding2((ConstraintLayout) rootView, divider, containerLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
