/*
 * Binds a panel whose ConstraintLayout root holds an image, a RecyclerView and a status text. bind
 * looks up the three children, reuses the root cast as contentWrapper, and throws naming the first
 * child it could not find. Both inflate overloads end in bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentWrapper;

  @NonNull
  public final ImageView label;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView status;

  /**
   * Parameter order differs from field order: label comes before contentWrapper here, so callers
   * must pass arguments by this signature.
   */
  public RecyclerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView label,
      @NonNull ConstraintLayout contentWrapper, @NonNull RecyclerView recyclerView,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.contentWrapper = contentWrapper;
    this.label = label;
    this.recyclerView = recyclerView;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = 2131363341;
      ImageView label = ViewBindings.findChildViewById(view, 2131363341);
      if (label == null) {
        break missingId;
      }

      // contentWrapper is not searched for. It is the root view itself, so rootView and
      // contentWrapper of the result are the same object.
      ConstraintLayout contentWrapper2 = (ConstraintLayout) view;
      id = 2131363345;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, 2131363345);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363346;
      TextView status = ViewBindings.findChildViewById(view, 2131363346);
      if (status == null) {
        break missingId;
      }

      return new RecyclerPanelBinding(contentWrapper2, label, contentWrapper2, recyclerView, status
          );
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the new root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559429, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
