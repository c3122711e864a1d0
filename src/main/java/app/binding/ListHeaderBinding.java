/*
 * Binds a header layout with a ConstraintLayout root containing one RecyclerView and one title
 * TextView. The static bind method looks both up below the root, in that order, and either returns
 * a binding holding them or throws NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView giftRecycle;

  @NonNull
  public final TextView giftModuleTitle;

  public ListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView giftRecycle, @NonNull TextView giftModuleTitle) {
    this.rootView = rootView;
    this.giftRecycle = giftRecycle;
    this.giftModuleTitle = giftModuleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any miss jump straight to the error path with id still set.
    missingId: {
      id = 2131365870;
      RecyclerView giftRecycle = ViewBindings.findChildViewById(rootView, id);
      if (giftRecycle == null) {
        break missingId;
      }

      id = 2131365871;
      TextView giftModuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftModuleTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast fails with ClassCastException for
      // any root that is not a ConstraintLayout.
      return new ListHeaderBinding((ConstraintLayout) rootView, giftRecycle, giftModuleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
