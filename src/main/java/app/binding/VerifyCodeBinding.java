/*
 * Binds a screen layout whose root ConstraintLayout contains nine required children, among them a
 * FixedNumberEditText, a LottieAnimationView, a StatusBarPlaceholder and a VerifyCodeButton.
 * inflate builds the tree and calls bind. bind looks up each child in a fixed order, keeping the
 * current id so that a failed lookup can be reported by its resource name. A complete binding is
 * returned only when all nine are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.FixedNumberEditText;
import com.ximalaya.ting.kid.widget.VerifyCodeButton;
import com.ximalaya.ting.kid.zxing.view.StatusBarPlaceholder;

public final class VerifyCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FixedNumberEditText codeEditText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final StatusBarPlaceholder statusBarPlaceholder;

  @NonNull
  public final VerifyCodeButton sendCodeButton;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final View bottomDivider;

  public VerifyCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FixedNumberEditText codeEditText, @NonNull View divider,
      @NonNull ImageView imageView, @NonNull LottieAnimationView lottieView,
      @NonNull StatusBarPlaceholder statusBarPlaceholder,
      @NonNull VerifyCodeButton sendCodeButton, @NonNull TextView textFirst,
      @NonNull TextView textSecond, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.divider = divider;
    this.imageView = imageView;
    this.lottieView = lottieView;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.sendCodeButton = sendCodeButton;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(2131558717, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If the edit text and the first divider are found but the image
    // is not, the break leaves id at 2131363409, and the exception names that resource.
    missingId: {
      id = 2131362796;
      FixedNumberEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = 2131363398;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363409;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131363436;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = 2131364777;
      // The generic lookup casts to the declared variable type, so a view that exists under this
      // id but has a different class throws ClassCastException here rather than taking the
      // missing-id path.
      StatusBarPlaceholder statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = 2131365237;
      VerifyCodeButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = 2131365268;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = 2131365273;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = 2131365780;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // All nine children are non-null at this point, which the @NonNull fields rely on.
      return new VerifyCodeBinding((ConstraintLayout) rootView, codeEditText, divider, imageView,
          lottieView, statusBarPlaceholder, sendCodeButton, textFirst, textSecond, bottomDivider);
    }
    // The message uses the resource name rather than the raw number, so it can be matched against
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
