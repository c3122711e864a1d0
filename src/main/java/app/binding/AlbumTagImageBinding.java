/*
 * Wraps an existing view tree with a ConstraintLayout root and gives typed access to five of its
 * descendant views. Callers pass that root to bind, which looks up each child by resource id in a
 * fixed order, stops at the first one absent and throws, and otherwise builds a holder whose final
 * fields keep the references. There is no inflate method here, so the tree must already exist
 * before bind is called; getRoot hands back the same root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

public final class AlbumTagImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AlbumTagImageLayout albumTagImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  public AlbumTagImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlbumTagImageLayout albumTagImage, @NonNull ImageView image,
      @NonNull TextView count, @NonNull TextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.albumTagImage = albumTagImage;
    this.image = image;
    this.count = count;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumTagImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Lookups run in the listed order, so if both image and title are absent the exception names
    // the image id, because that check fails first and the title lookup never runs.
    missingId: {
      id = 2131361959;
      // findChildViewById is generic and the cast happens at this assignment, so a view found
      // under this id but of another class throws ClassCastException here rather than the
      // missing-view error.
      AlbumTagImageLayout albumTagImage = ViewBindings.findChildViewById(rootView, id);
      if (albumTagImage == null) {
        break missingId;
      }

      id = 2131363419;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131363801;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = 2131365137;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = 2131365277;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails with
      // ClassCastException after all five children were found.
      return new AlbumTagImageBinding((ConstraintLayout) rootView, albumTagImage, image, count,
          price, title);
    }
    // Reached only through a break, when id still holds the lookup that returned null;
    // getResourceName turns it into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
