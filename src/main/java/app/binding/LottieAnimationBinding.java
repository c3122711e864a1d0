/*
 * Binds the lottie_animation layout, whose ConstraintLayout root holds animation views, icons and
 * a content layout. Either inflate overload builds the tree and passes its root to bind. bind
 * finds each child in turn and throws on the first one absent. The constructor only stores what
 * bind found, so every field refers to a view of the same tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;

public final class LottieAnimationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LottieAnimationView firstAnimation;

  @NonNull
  public final LottieAnimationView secondAnimation;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Stores references only; the two LottieAnimationView and four ImageView parameters can be
   * swapped without a compile error, so argument order matters.
   */
  public LottieAnimationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LottieAnimationView firstAnimation, @NonNull LottieAnimationView secondAnimation,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView closeIcon) {
    this.rootLayout = rootLayout;
    this.firstAnimation = firstAnimation;
    this.secondAnimation = secondAnimation;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.contentLayout = contentLayout;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent the root is returned detached, with no layout parameters derived from a parent,
   * so the caller must add it to a container itself.
   */
  @NonNull
  public static LottieAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout root that bind needs;
    // parent still supplies layout parameters when given.
    View root = inflater.inflate(R.layout.lottie_animation, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a lottie_animation tree; its cast to ConstraintLayout happens
   * only in the final constructor call, after all seven lookups pass.
   */
  @NonNull
  public static LottieAnimationBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report the ID that was looked up last.
    int id;
    missingId: {
      id = R.id.first_animation;
      LottieAnimationView firstAnimation = ViewBindings.findChildViewById(rootView, id);
      if (firstAnimation == null) {
        break missingId;
      }

      id = R.id.second_animation;
      LottieAnimationView secondAnimation = ViewBindings.findChildViewById(rootView, id);
      if (secondAnimation == null) {
        break missingId;
      }

      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every child
      // was already found.
      return new LottieAnimationBinding((ConstraintLayout) rootView, firstAnimation,
          secondAnimation, firstIcon, secondIcon, thirdIcon, contentLayout, closeIcon);
    }
    // Only reached through a break; for example, when third_icon is absent, id is R.id.third_icon
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
