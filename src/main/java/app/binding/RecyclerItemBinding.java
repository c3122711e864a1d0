/*
 * Wraps one inflated layout in a binding that exposes its root ConstraintLayout and seven
 * children: two images, a RecyclerView, a nested ConstraintLayout and three text views. inflate
 * produces the tree and passes it to bind. bind resolves the children in declaration order and
 * either returns a complete binding or throws a NullPointerException naming the first missing id.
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

public final class RecyclerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  public RecyclerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageFirst,
      @NonNull RecyclerView recyclerView, @NonNull ImageView imageSecond,
      @NonNull TextView textFirst, @NonNull ConstraintLayout container,
      @NonNull TextView textSecond, @NonNull TextView textThird) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.recyclerView = recyclerView;
    this.imageSecond = imageSecond;
    this.textFirst = textFirst;
    this.container = container;
    this.textSecond = textSecond;
    this.textThird = textThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the view is attached by the
    // explicit addView below, and only when asked.
    View root = inflater.inflate(2131558680, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    // If the first image is found but the RecyclerView is not, the break happens with id still
    // 2131362776, and the error message names that resource.
    missingId: {
      id = 2131362527;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131362776;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362791;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131362793;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = 2131364110;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131364498;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = 2131364936;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      // Each call builds a new binding object, so binding the same root twice gives two bindings
      // that share the same views.
      return new RecyclerItemBinding((ConstraintLayout) rootView, imageFirst, recyclerView,
          imageSecond, textFirst, container, textSecond, textThird);
    }
    // Resolving the name needs the resources of rootView, so the message reflects the layout
    // actually inflated.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
