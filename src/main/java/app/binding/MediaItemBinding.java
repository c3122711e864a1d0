package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a media list item. All nine children are required, and bind never returns a partly
 * filled instance.
 */
public final class MediaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView origin;

  @NonNull
  public final ImageView ellipsis;

  @NonNull
  public final ImageView chargingIv;

  @NonNull
  public final ImageView pauseFresh;

  @NonNull
  public final TextView state;

  @NonNull
  public final ImageView subscript;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDuration;

  public MediaItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView origin, @NonNull ImageView ellipsis, @NonNull ImageView chargingIv,
      @NonNull ImageView pauseFresh, @NonNull TextView state, @NonNull ImageView subscript,
      @NonNull TextView title, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.origin = origin;
    this.ellipsis = ellipsis;
    this.chargingIv = chargingIv;
    this.pauseFresh = pauseFresh;
    this.state = state;
    this.subscript = subscript;
    this.title = title;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching happens below and needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(2131559129, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first child id that cannot be found under rootView.
   */
  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Checks run top to bottom and stop at the first miss, so fixing one missing view can reveal
    // the next on the following run.
    missingId: {
      id = 2131362092;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = 2131362093;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = 2131362137;
      ImageView ellipsis = ViewBindings.findChildViewById(rootView, id);
      if (ellipsis == null) {
        break missingId;
      }

      id = 2131362446;
      ImageView chargingIv = ViewBindings.findChildViewById(rootView, id);
      if (chargingIv == null) {
        break missingId;
      }

      id = 2131362584;
      // A view found under this id but of a different class throws ClassCastException at this
      // assignment, not the missing-view error.
      ImageView pauseFresh = ViewBindings.findChildViewById(rootView, id);
      if (pauseFresh == null) {
        break missingId;
      }

      id = 2131364098;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = 2131364170;
      ImageView subscript = ViewBindings.findChildViewById(rootView, id);
      if (subscript == null) {
        break missingId;
      }

      id = 2131364172;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131364718;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new MediaItemBinding((ConstraintLayout) rootView, arrow, origin, ellipsis, chargingIv,
          pauseFresh, state, subscript, title, tvDuration);
    }
    // An id missing from these resources makes getResourceName throw Resources.NotFoundException
    // before the intended error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
