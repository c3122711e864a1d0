package app.binding;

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

/**
 * Typed handle to the playback-progress layout. All thirteen fields are non-null once bind
 * returns.
 */
public final class PlayProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final ImageView imageNext;

  @NonNull
  public final ImageView imagePrev;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RotateImageView coverImage;

  /**
   * Guidelines are looked up by id like any other view. A layout without this guideline fails to
   * bind.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final RadioProgressView progressView;

  @NonNull
  public final RotateCircleImgView discImage;

  @NonNull
  public final TextView timeText;

  public PlayProgressBinding(@NonNull LinearLayout rootLayout,
      @NonNull LottieAnimationView loadingAnimation, @NonNull ImageView imageBackground,
      @NonNull ImageView imagePlay, @NonNull ImageView imageNext, @NonNull ImageView imagePrev,
      @NonNull TextView titleText, @NonNull RotateImageView coverImage,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
      @NonNull RadioProgressView progressView, @NonNull RotateCircleImgView discImage,
      @NonNull TextView timeText) {
    this.rootLayout = rootLayout;
    this.loadingAnimation = loadingAnimation;
    this.imageBackground = imageBackground;
    this.imagePlay = imagePlay;
    this.imageNext = imageNext;
    this.imagePrev = imagePrev;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.progressView = progressView;
    this.discImage = discImage;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same view bind cast to LinearLayout.
    return rootLayout;
  }

  @NonNull
  public static PlayProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root that bind expects, not parent.
    // Parent still supplies the layout params.
    View root = inflater.inflate(2131558745, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing child in lookup order. Throws
   * ClassCastException if rootView is not a LinearLayout. Only descendants of rootView are
   * searched.
   */
  @NonNull
  public static PlayProgressBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    // A failed lookup exits here with id still set to the id that failed, for the message below.
    missingId: {
      id = 2131362021;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = 2131362222;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = 2131362223;
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = 2131362232;
      ImageView imageNext = ViewBindings.findChildViewById(rootView, id);
      if (imageNext == null) {
        break missingId;
      }

      id = 2131362234;
      ImageView imagePrev = ViewBindings.findChildViewById(rootView, id);
      if (imagePrev == null) {
        break missingId;
      }

      id = 2131362258;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362357;
      RotateImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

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
      RotateCircleImgView discImage = ViewBindings.findChildViewById(rootView, id);
      if (discImage == null) {
        break missingId;
      }

      id = 2131365625;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root cast runs only after every child has been found.
      return new PlayProgressBinding((LinearLayout) rootView, loadingAnimation, imageBackground,
          imagePlay, imageNext, imagePrev, titleText, coverImage, guidelineStart, guidelineEnd,
          progressView, discImage, timeText);
    }
    // getResourceName turns the failed id into a readable name. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
