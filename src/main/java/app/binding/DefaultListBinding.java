/*
 * Binds a list screen layout with a ConstraintLayout root to its children: an
 * AppCommonDefaultView, three image views, two text views and a RecyclerView. Callers either pass
 * an existing root to bind, or let inflate create the layout, optionally attach it to a parent and
 * then bind it. Each field is set once in the constructor and is non-null after a successful bind.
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

import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

public final class DefaultListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCommonDefaultView defaultView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTwo;

  public DefaultListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCommonDefaultView defaultView, @NonNull ImageView imageOne,
      @NonNull TextView textOne, @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull RecyclerView recyclerView, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.defaultView = defaultView;
    this.imageOne = imageOne;
    this.textOne = textOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.recyclerView = recyclerView;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent but without attaching, so the parent can still supply layout
    // parameters for the root. Attaching, if asked, is a separate addView, so bind always receives
    // the new root rather than the parent.
    View root = inflater.inflate(2131558746, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss; if both the second and the fifth
    // views are absent, for example, only the second one's name is reported.
    missingId: {
      id = 2131362778;
      AppCommonDefaultView defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = 2131363084;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131363089;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131363091;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131363092;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131364405;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131365733;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      return new DefaultListBinding((ConstraintLayout) rootView, defaultView, imageOne, textOne,
          imageTwo, imageThree, recyclerView, textTwo);
    }
    // Resolves the ID to its resource name for the message; an ID the resources do not know makes
    // this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
