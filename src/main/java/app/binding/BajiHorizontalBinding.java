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
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for layout baji_horizontal: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class BajiHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcBajiHorizontal;

  private BajiHorizontalBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcBajiHorizontal) {
    this.rootView = rootView;
    this.rcBajiHorizontal = rcBajiHorizontal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BajiHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BajiHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.baji_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BajiHorizontalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcBajiHorizontal;
      RecyclerView rcBajiHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (rcBajiHorizontal == null) {
        break missingId;
      }

      return new BajiHorizontalBinding((LinearLayout) rootView, rcBajiHorizontal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
