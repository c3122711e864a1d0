/*
 * Wraps a row whose root is a RelativeLayout holding two nested RelativeLayouts, an animation view
 * and a message text. Only bind is offered, so the caller must already have inflated the view
 * tree. bind finds the four children by id, casts the root and passes everything to the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView lottieItemAnimationView;

  @NonNull
  public final RelativeLayout refresh;

  @NonNull
  public final TextView lottieItemMessage;

  @NonNull
  public final RelativeLayout progress;

  /**
   * Constructor parameters come in lookup order, which differs from field order. refresh and
   * progress are both RelativeLayout, so swapping them compiles without complaint.
   */
  public LottieRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout refresh, @NonNull RelativeLayout progress,
      @NonNull LottieAnimationView lottieItemAnimationView, @NonNull TextView lottieItemMessage) {
    this.rootView = rootView;
    this.lottieItemAnimationView = lottieItemAnimationView;
    this.refresh = refresh;
    this.lottieItemMessage = lottieItemMessage;
    this.progress = progress;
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
    // A failed lookup breaks to the throw with id still set. If the message text is missing, the
    // fourth id is the one named.
    missingId: {
      id = 2131363028;
      RelativeLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = 2131363030;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      // The root must be a RelativeLayout or this cast throws, even when all four children were
      // found.
      return new LottieRowBinding((RelativeLayout) rootView, refresh, progress,
          lottieItemAnimationView, lottieItemMessage);
    }
    // The failed id becomes a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
