package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.daltenix.widget.KidDalteNixView;

/**
 * Binding for layout dalte_nix_layout: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class DalteNixLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KidDalteNixView kidDalteNixView;

  @NonNull
  public final View tvBack;

  private DalteNixLayoutBinding(@NonNull LinearLayout rootView, @NonNull KidDalteNixView kidDalteNixView, @NonNull View tvBack) {
    this.rootView = rootView;
    this.kidDalteNixView = kidDalteNixView;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DalteNixLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DalteNixLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dalte_nix_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DalteNixLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.kidDalteNixView;
      KidDalteNixView kidDalteNixView = ViewBindings.findChildViewById(rootView, id);
      if (kidDalteNixView == null) {
        break missingId;
      }

      id = R.id.tvBack;
      View tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      return new DalteNixLayoutBinding((LinearLayout) rootView, kidDalteNixView, tvBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
