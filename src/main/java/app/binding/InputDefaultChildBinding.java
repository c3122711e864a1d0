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
 * Binding for layout input_default_child: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class InputDefaultChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final View birthdayHintText;

  @NonNull
  public final View birthdayPlaceholder;

  @NonNull
  public final TextView ageSpanText;

  @NonNull
  public final View submitButton;

  @NonNull
  public final View maleButton;

  @NonNull
  public final View femaleButton;

  private InputDefaultChildBinding(@NonNull LinearLayout rootView, @NonNull View topView, @NonNull TextView birthdayText, @NonNull View birthdayHintText, @NonNull View birthdayPlaceholder, @NonNull TextView ageSpanText, @NonNull View submitButton, @NonNull View maleButton, @NonNull View femaleButton) {
    this.rootView = rootView;
    this.topView = topView;
    this.birthdayText = birthdayText;
    this.birthdayHintText = birthdayHintText;
    this.birthdayPlaceholder = birthdayPlaceholder;
    this.ageSpanText = ageSpanText;
    this.submitButton = submitButton;
    this.maleButton = maleButton;
    this.femaleButton = femaleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDefaultChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDefaultChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_default_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDefaultChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.birthdayText;
      TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = R.id.birthdayHintText;
      View birthdayHintText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayHintText == null) {
        break missingId;
      }

      id = R.id.birthdayPlaceholder;
      View birthdayPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (birthdayPlaceholder == null) {
        break missingId;
      }

      id = R.id.ageSpanText;
      TextView ageSpanText = ViewBindings.findChildViewById(rootView, id);
      if (ageSpanText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      View submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.maleButton;
      View maleButton = ViewBindings.findChildViewById(rootView, id);
      if (maleButton == null) {
        break missingId;
      }

      id = R.id.femaleButton;
      View femaleButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleButton == null) {
        break missingId;
      }

      return new InputDefaultChildBinding((LinearLayout) rootView, topView, birthdayText, birthdayHintText, birthdayPlaceholder, ageSpanText, submitButton, maleButton, femaleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
