package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout included_header: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class IncludedHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final TextView txtSortTypeOverall;

  @NonNull
  public final TextView sortPlayMost;

  @NonNull
  public final TextView sortRecentUpdate;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView albumLogo;

  @NonNull
  public final View sortContainer;

  private IncludedHeaderBinding(@NonNull LinearLayout rootView, @NonNull View headerBackground, @NonNull TextView txtSortTypeOverall, @NonNull TextView sortPlayMost, @NonNull TextView sortRecentUpdate, @NonNull TextView title, @NonNull TextView subtitle, @NonNull ImageView coverImage, @NonNull ImageView albumLogo, @NonNull View sortContainer) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.txtSortTypeOverall = txtSortTypeOverall;
    this.sortPlayMost = sortPlayMost;
    this.sortRecentUpdate = sortRecentUpdate;
    this.title = title;
    this.subtitle = subtitle;
    this.coverImage = coverImage;
    this.albumLogo = albumLogo;
    this.sortContainer = sortContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.included_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerBackground;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.txtSortTypeOverall;
      TextView txtSortTypeOverall = ViewBindings.findChildViewById(rootView, id);
      if (txtSortTypeOverall == null) {
        break missingId;
      }

      id = R.id.sortPlayMost;
      TextView sortPlayMost = ViewBindings.findChildViewById(rootView, id);
      if (sortPlayMost == null) {
        break missingId;
      }

      id = R.id.sortRecentUpdate;
      TextView sortRecentUpdate = ViewBindings.findChildViewById(rootView, id);
      if (sortRecentUpdate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.albumLogo;
      ImageView albumLogo = ViewBindings.findChildViewById(rootView, id);
      if (albumLogo == null) {
        break missingId;
      }

      id = R.id.sortContainer;
      View sortContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortContainer == null) {
        break missingId;
      }

      return new IncludedHeaderBinding((LinearLayout) rootView, headerBackground, txtSortTypeOverall, sortPlayMost, sortRecentUpdate, title, subtitle, coverImage, albumLogo, sortContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
