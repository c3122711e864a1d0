package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout ip_wall_list: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class IpWallListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ipWallList;

  private IpWallListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView ipWallList) {
    this.rootView = rootView;
    this.ipWallList = ipWallList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpWallListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpWallListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ip_wall_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpWallListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ipWallList;
      RecyclerView ipWallList = ViewBindings.findChildViewById(rootView, id);
      if (ipWallList == null) {
        break missingId;
      }

      return new IpWallListBinding((LinearLayout) rootView, ipWallList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
