package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout that is a single TextView. rootView and unlockButton are always the same
 * object.
 */
public final class TextOnlyBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView unlockButton;

  public TextOnlyBinding(@NonNull TextView rootView, @NonNull TextView unlockButton) {
    this.rootView = rootView;
    this.unlockButton = unlockButton;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextOnlyBinding bind(@NonNull View rootView) {
    // A null view would pass the cast below, so it is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the only text view of the layout.
    TextView text = (TextView) rootView;
    return new TextOnlyBinding(text, text);
  }
}
