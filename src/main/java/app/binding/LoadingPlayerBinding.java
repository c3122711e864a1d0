/*
 * Binds the loading_player layout to typed fields: a rotating image, an animation view, a divider,
 * a content layout, an avatar, a circular progress view and a percent label. inflate passes the
 * new tree to bind, which looks up seven children in a fixed order. bind stops at the first
 * missing child with a NullPointerException that names its id. footerLayout is never looked up,
 * because bind fills it with the root itself.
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
import com.talreto.common.android.lib.widget.CircularProgressView;
import com.ximalaya.ting.kid.widget.play.RotateCircleImgView;
import com.ximalaya.ting.kid.R;

public final class LoadingPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RotateCircleImgView rotatingImage;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final CircularProgressView progressView;

  @NonNull
  public final TextView percentText;

  /**
   * When built by bind, footerLayout is the same object as rootView, so any change made through
   * one field shows through the other.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  public LoadingPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RotateCircleImgView rotatingImage, @NonNull LottieAnimationView lottieView,
      @NonNull View dividerView, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView avatarImage, @NonNull CircularProgressView progressView,
      @NonNull TextView percentText, @NonNull ConstraintLayout footerLayout) {
    // The constructor only stores references and does no checks. @NonNull is just an annotation,
    // so a null passed here by a direct caller is stored as is.
    this.rootView = rootView;
    this.rotatingImage = rotatingImage;
    this.lottieView = lottieView;
    this.dividerView = dividerView;
    this.contentLayout = contentLayout;
    this.avatarImage = avatarImage;
    this.progressView = progressView;
    this.percentText = percentText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout params. parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.loading_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup, so the error path always names the child that was being
      // searched when the chain broke.
      id = R.id.rotatingImage;
      RotateCircleImgView rotatingImage = ViewBindings.findChildViewById(rootView, R.id.rotatingImage);
      if (rotatingImage == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, R.id.lottieView);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.loadingDividerView;
      // The dividerView field is filled from the view whose id is loadingDividerView.
      // contentLayout and avatarImage below also come from loading-prefixed ids.
      View dividerView = ViewBindings.findChildViewById(rootView, R.id.loadingDividerView);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.loadingContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.loadingContentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loadingAvatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.loadingAvatarImage);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.progressView;
      // findChildViewById is generic, so a view of another class under progressView fails with
      // ClassCastException at this assignment, not with the missing-view exception.
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, R.id.progressView);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.percentText;
      TextView percentText = ViewBindings.findChildViewById(rootView, R.id.percentText);
      if (percentText == null) {
        break missingId;
      }

      // The root layout also serves as the footer layout.
      return new LoadingPlayerBinding((ConstraintLayout) rootView, rotatingImage, lottieView,
          dividerView, contentLayout, avatarImage, progressView, percentText,
          (ConstraintLayout) rootView);
    }
    // Reached only after a break, with id naming one of the seven searched children. The footer
    // can never be reported here because it is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
