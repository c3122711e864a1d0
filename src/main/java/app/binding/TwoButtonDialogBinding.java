/*
 * Binds a layout with a cancel button, a confirm button and a message text under a
 * ConstraintLayout root. inflate builds the layout from a fixed resource and passes its root to
 * bind. bind looks up the three children in order and builds the binding only when all were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoButtonDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView messageText;

  /**
   * cancelButton and confirmButton share a type. The constructor and bind must keep them in the
   * same positions, or the buttons swap without a compile error.
   */
  public TwoButtonDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off here so parent supplies only layout params. The root joins parent only when
    // attachToParent is true.
    View root = inflater.inflate(2131558557, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoButtonDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves id at the failed lookup. For example, if the confirm button is absent, the
    // cancel lookup has already succeeded and the confirm id reaches the throw.
    missingId: {
      id = 2131362202;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131362243;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131365106;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout, even after
      // all three children were found.
      return new TwoButtonDialogBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          messageText);
    }
    // The failed id is turned into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
