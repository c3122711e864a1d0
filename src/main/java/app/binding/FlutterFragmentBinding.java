package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout flutter_fragment: a ConstraintLayout, since its callers add views with
 * ConstraintLayout params.
 */
public final class FlutterFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;


  private FlutterFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlutterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlutterFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.flutter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlutterFragmentBinding bind(@NonNull View rootView) {
    return new FlutterFragmentBinding((ConstraintLayout) rootView);
  }
}
