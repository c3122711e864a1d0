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
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.FixedNumberEditText;
import com.ximalaya.ting.kid.widget.VerifyCodeButton;
import com.ximalaya.ting.kid.zxing.view.StatusBarPlaceholder;

/**
 * Holds the nine child views of the view_getui_layout layout plus its ConstraintLayout root. Each
 * is set once and never reassigned.
 */
public final class VerifyCodeBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FixedNumberEditText numberInput;

  @NonNull
  public final View inputUnderline;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final StatusBarPlaceholder statusBar;

  @NonNull
  public final VerifyCodeButton verifyCodeButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View bottomDivider;

  /**
   * Stores the views as given, without null checks. bind passes only views it has found.
   */
  public VerifyCodeBinding2(@NonNull ConstraintLayout root,
      @NonNull FixedNumberEditText numberInput, @NonNull View inputUnderline,
      @NonNull ImageView clearIcon, @NonNull LottieAnimationView loadingAnimation,
      @NonNull StatusBarPlaceholder statusBar, @NonNull VerifyCodeButton verifyCodeButton,
      @NonNull TextView hintText, @NonNull TextView messageText, @NonNull View bottomDivider) {
    this.root = root;
    this.numberInput = numberInput;
    this.inputUnderline = inputUnderline;
    this.clearIcon = clearIcon;
    this.loadingAnimation = loadingAnimation;
    this.statusBar = statusBar;
    this.verifyCodeButton = verifyCodeButton;
    this.hintText = hintText;
    this.messageText = messageText;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VerifyCodeBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new view itself, which bind needs as its root.
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_getui_layout, parent, false);
    // Attaching needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups stop at the first missing view, and id still names it. Only one missing view is
    // reported per call, even if several are absent.
    missingId: {
      id = R.id.number_input;
      FixedNumberEditText numberInput = ViewBindings.findChildViewById(rootView, id);
      if (numberInput == null) {
        break missingId;
      }

      id = R.id.input_underline;
      View inputUnderline = ViewBindings.findChildViewById(rootView, id);
      if (inputUnderline == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarPlaceholder statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.verify_code_button;
      VerifyCodeButton verifyCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeButton == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new VerifyCodeBinding2((ConstraintLayout) rootView, numberInput, inputUnderline,
          clearIcon, loadingAnimation, statusBar, verifyCodeButton, hintText, messageText,
          bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
