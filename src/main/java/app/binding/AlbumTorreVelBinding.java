package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout album_torre_vel: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class AlbumTorreVelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final View cardBackground;

  private AlbumTorreVelBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView cardImage, @NonNull TextView moreText, @NonNull View cardBackground) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.cardImage = cardImage;
    this.moreText = moreText;
    this.cardBackground = cardBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumTorreVelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumTorreVelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_torre_vel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumTorreVelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.moreText;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      View cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      return new AlbumTorreVelBinding((LinearLayout) rootView, recyclerView, titleText, subtitleText, cardImage, moreText, cardBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
