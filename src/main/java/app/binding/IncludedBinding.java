package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout included: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class IncludedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final View portraitView;

  @NonNull
  public final View landscapeView;

  @NonNull
  public final TextView defaultActionTv;

  private IncludedBinding(@NonNull LinearLayout rootView, @NonNull ImageView backView,
      @NonNull View portraitView, @NonNull View landscapeView, @NonNull TextView defaultActionTv) {
    this.rootView = rootView;
    this.backView = backView;
    this.portraitView = portraitView;
    this.landscapeView = landscapeView;
    this.defaultActionTv = defaultActionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.included, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backView;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.portraitView;
      View portraitView = ViewBindings.findChildViewById(rootView, id);
      if (portraitView == null) {
        break missingId;
      }

      id = R.id.landscapeView;
      View landscapeView = ViewBindings.findChildViewById(rootView, id);
      if (landscapeView == null) {
        break missingId;
      }

      id = R.id.defaultActionTv;
      TextView defaultActionTv = ViewBindings.findChildViewById(rootView, id);
      if (defaultActionTv == null) {
        break missingId;
      }

      return new IncludedBinding((LinearLayout) rootView, backView, portraitView, landscapeView,
          defaultActionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
