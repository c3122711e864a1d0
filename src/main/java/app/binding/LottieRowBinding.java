package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binds an already-inflated row. There is no inflate method, so callers inflate the layout
 * themselves and pass its root to bind.
 */
public final class LottieRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView lottieItemAnimationView;

  @NonNull
  public final RelativeLayout lottieItemLeft;

  @NonNull
  public final TextView lottieItemMessage;

  @NonNull
  public final RelativeLayout lottieItemRight;

  /**
   * Parameters come in lookup order (left, right, animation, message), not field order, and bind
   * passes them by position. Left and right share a type, so reordering either side swaps them
   * without a compile error.
   */
  public LottieRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout lottieItemLeft, @NonNull RelativeLayout lottieItemRight,
      @NonNull LottieAnimationView lottieItemAnimationView, @NonNull TextView lottieItemMessage) {
    this.rootView = rootView;
    this.lottieItemAnimationView = lottieItemAnimationView;
    this.lottieItemLeft = lottieItemLeft;
    this.lottieItemMessage = lottieItemMessage;
    this.lottieItemRight = lottieItemRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = 2131363028;
      RelativeLayout lottieItemLeft = ViewBindings.findChildViewById(rootView, id);
      if (lottieItemLeft == null) {
        break missingId;
      }

      id = 2131363030;
      RelativeLayout lottieItemRight = ViewBindings.findChildViewById(rootView, id);
      if (lottieItemRight == null) {
        break missingId;
      }

      id = 2131363913;
      LottieAnimationView lottieItemAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieItemAnimationView == null) {
        break missingId;
      }

      id = 2131365676;
      TextView lottieItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (lottieItemMessage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The cast fails only after every child was found.
      return new LottieRowBinding((RelativeLayout) rootView, lottieItemLeft, lottieItemRight,
          lottieItemAnimationView, lottieItemMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
