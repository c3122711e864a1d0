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
 * Binding for layout dialog_kid_sleep_hint: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class DialogKidSleepHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;


  private DialogKidSleepHintBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKidSleepHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKidSleepHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_kid_sleep_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKidSleepHintBinding bind(@NonNull View rootView) {
    return new DialogKidSleepHintBinding((LinearLayout) rootView);
  }
}
