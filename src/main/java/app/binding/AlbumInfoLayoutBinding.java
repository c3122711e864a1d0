package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout album_info_layout: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class AlbumInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;


  private AlbumInfoLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumInfoLayoutBinding bind(@NonNull View rootView) {
    return new AlbumInfoLayoutBinding((LinearLayout) rootView);
  }
}
