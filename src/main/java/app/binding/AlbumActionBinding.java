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
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout album_action: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class AlbumActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View levelBg;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView ageText;

  private AlbumActionBinding(@NonNull LinearLayout rootView, @NonNull View levelBg, @NonNull TextView levelText, @NonNull TextView ageText) {
    this.rootView = rootView;
    this.levelBg = levelBg;
    this.levelText = levelText;
    this.ageText = ageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.levelBg;
      View levelBg = ViewBindings.findChildViewById(rootView, id);
      if (levelBg == null) {
        break missingId;
      }

      id = R.id.levelText;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.ageText;
      TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      return new AlbumActionBinding((LinearLayout) rootView, levelBg, levelText, ageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
