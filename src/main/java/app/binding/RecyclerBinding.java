/*
 * Binds a layout made of a ConstraintLayout root and one RecyclerView. inflate creates the tree
 * and passes its root to bind, which finds the RecyclerView by id. If the RecyclerView is not
 * found, bind throws a NullPointerException naming the id's resource; otherwise it wraps both
 * views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcPictureOperate;

  public RecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rcPictureOperate) {
    this.rootView = rootView;
    this.rcPictureOperate = rcPictureOperate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's own ConstraintLayout; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(2131559105, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerBinding bind(@NonNull View rootView) {
    // With only one required view, the check is a plain if, and no labeled block is needed to
    // track which id failed.
    int id = 2131364428;
    RecyclerView rcPictureOperate = ViewBindings.findChildViewById(rootView, id);
    if (rcPictureOperate == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout, or this cast throws.
    return new RecyclerBinding((ConstraintLayout) rootView, rcPictureOperate);
  }
}
