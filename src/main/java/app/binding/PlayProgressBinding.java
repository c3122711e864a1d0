/*
 * Holds typed references to the views of one inflated layout: a LinearLayout root with playback
 * buttons, timer and title text, a progress view, two guidelines, and loading and animation views.
 * inflate builds the view tree and hands its root to bind. bind finds each required child by id
 * and passes them all to the constructor, so a binding exists only once every child has been
 * found. If any lookup comes back null, bind throws instead of returning a partial binding. The
 * fields are final and set once, so they point at the same views for the binding's whole life.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.RadioProgressView;
import com.ximalaya.ting.kid.widget.RotateImageView;
import com.ximalaya.ting.kid.widget.play.RotateCircleImgView;

public final class PlayProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPlayList;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final RotateImageView loadingView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final RadioProgressView progressView;

  @NonNull
  public final RotateCircleImgView animationView;

  @NonNull
  public final TextView tvTitle;

  public PlayProgressBinding(@NonNull LinearLayout rootLayout,
      @NonNull LottieAnimationView loadingAnimation, @NonNull ImageView btnNext,
      @NonNull ImageView btnPlayList, @NonNull ImageView btnPlay, @NonNull ImageView btnPrevious,
      @NonNull TextView tvTimer, @NonNull RotateImageView loadingView,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
      @NonNull RadioProgressView progressView, @NonNull RotateCircleImgView animationView,
      @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.loadingAnimation = loadingAnimation;
    this.btnNext = btnNext;
    this.btnPlayList = btnPlayList;
    this.btnPlay = btnPlay;
    this.btnPrevious = btnPrevious;
    this.tvTimer = tvTimer;
    this.loadingView = loadingView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.progressView = progressView;
    this.animationView = animationView;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view that bind cast to LinearLayout, which meets the ViewBinding contract for
   * callers that only need the top view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PlayProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned and can be bound; a non-null
    // parent still lends the root matching layout parameters.
    View root = inflater.inflate(2131558745, parent, false);
    // Attaching is done by hand after inflation, so the method always holds the layout's own root
    // to bind; this path needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the new root whether or not it was attached, so both paths give the same
    // kind of binding.
    return bind(root);
  }

  @NonNull
  public static PlayProgressBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    // The labeled block is left in one of two ways: by the return at its end when all twelve
    // children are present, or by a break that jumps to the error path while id still holds the
    // failing lookup's value.
    missingId: {
      id = 2131362021;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      // Some ids come from the generated R class and others are literal ints; bind treats both
      // kinds the same way.
      id = R.id.btnNext;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlayList;
      ImageView btnPlayList = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayList == null) {
        break missingId;
      }

      id = 2131362232;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = 2131362258;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = 2131362357;
      RotateImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The two guidelines are ConstraintLayout layout helpers, yet they are required here like
      // any visible child, so a layout without them fails to bind.
      id = 2131363056;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = 2131363057;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = 2131364391;
      RadioProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = 2131364576;
      RotateCircleImgView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind also requires the given view to be one; any
      // other type throws ClassCastException here.
      return new PlayProgressBinding((LinearLayout) rootView, loadingAnimation, btnNext,
          btnPlayList, btnPlay, btnPrevious, tvTimer, loadingView, guidelineStart, guidelineEnd,
          progressView, animationView, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message says which view was absent rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
