/*
 * Binds a LinearLayout-rooted layout holding a PublishAlbumImageLayout and a title TextView.
 * inflate creates the layout and passes its root to bind, which finds both children by id and
 * throws naming the first one missing; getRoot returns the root typed as LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.PublishAlbumImageLayout;

public final class PublishAlbumImageBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PublishAlbumImageLayout imageLayout;

  @NonNull
  public final TextView titleTv;

  public PublishAlbumImageBinding2(@NonNull LinearLayout rootView,
      @NonNull PublishAlbumImageLayout imageLayout, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishAlbumImageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching, if requested, happens below and then
    // needs a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(2131559079, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishAlbumImageBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // If both children are missing, only the image layout's id appears in the message, because the
    // title lookup never runs.
    missingId: {
      id = 2131363231;
      PublishAlbumImageLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = 2131364936;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
      return new PublishAlbumImageBinding2((LinearLayout) rootView, imageLayout, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
