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
import com.airbnb.lottie.LottieAnimationView;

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
  public final TextView submitButton;

  @NonNull
  public final View maleButton;

  @NonNull
  public final View femaleButton;

  @NonNull
  public final View closeButton;

  @NonNull
  public final View birthdayView;

  @NonNull
  public final LottieAnimationView animationView;

  private InputDefaultChildBinding(@NonNull LinearLayout rootView, @NonNull View topView, @NonNull TextView birthdayText, @NonNull View birthdayHintText, @NonNull View birthdayPlaceholder, @NonNull TextView ageSpanText, @NonNull TextView submitButton, @NonNull View maleButton, @NonNull View femaleButton, @NonNull View closeButton, @NonNull View birthdayView, @NonNull LottieAnimationView animationView) {
    this.rootView = rootView;
    this.topView = topView;
    this.birthdayText = birthdayText;
    this.birthdayHintText = birthdayHintText;
    this.birthdayPlaceholder = birthdayPlaceholder;
    this.ageSpanText = ageSpanText;
    this.submitButton = submitButton;
    this.maleButton = maleButton;
    this.femaleButton = femaleButton;
    this.closeButton = closeButton;
    this.birthdayView = birthdayView;
    this.animationView = animationView;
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
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.birthdayView;
      View birthdayView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayView == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      return new InputDefaultChildBinding((LinearLayout) rootView, topView, birthdayText, birthdayHintText, birthdayPlaceholder, ageSpanText, submitButton, maleButton, femaleButton, closeButton, birthdayView, animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
