/*
 * Binds an existing view tree with a ConstraintLayout root to four children: a RecyclerView, a
 * TextView, an ImageView and a nested ConstraintLayout. There is no inflate method, so the caller
 * inflates the layout and passes its root to bind, which resolves each child by ID and throws if
 * any is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout itemLayout;

  public RecyclerItemBinding2(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listView,
      @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout itemLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemBinding2 bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so a break out of the labeled block leaves the ID
    // of the missing child for the error message.
    int id;
    // The labeled block gives every failed lookup one exit that skips the constructor call.
    missingId: {
      id = 2131362143;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131364801;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364932;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131364981;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      // The root is cast after all four children are found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new RecyclerItemBinding2((ConstraintLayout) rootView, listView, titleText, iconImage,
          itemLayout);
    }
    // Reached only through a break; the message carries the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
