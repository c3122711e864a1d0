/*
 * Binds a web page screen rooted in a ConstraintLayout: a toolbar with icons and a title, loading,
 * progress and error views, a nested included layout, a web view and a frame for video. Every
 * lookup in bind is required, so any instance bind returns has all fields non-null. The first
 * missing id aborts with a NullPointerException. The included view is handed to
 * IncludedBinding.bind, and the binding it returns is stored instead of the raw view. inflate
 * builds the tree detached and always goes through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.XWebView;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LottieAnimationView animationLoading;

  @NonNull
  public final ImageView loadingBgIv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  /**
   * Holds the binding returned for the included view, not the view itself, so its children are
   * reached through this object.
   */
  @NonNull
  public final IncludedBinding includedError;

  @NonNull
  public final LottieAnimationView shareImage;

  @NonNull
  public final ImageView retryImage;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final XWebView webView;

  @NonNull
  public final FrameLayout videoView;

  /**
   * Parameter names differ from field names. coverView fills coverImage, defaultProgress fills
   * loadingLayout, titleView fills titleText, progress fills progressBar, tvErrorMessage fills
   * messageText, animationEmpty fills shareImage and iconClose fills retryImage. The argument
   * order in bind has to follow this list.
   */
  public WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverView,
      @NonNull FrameLayout defaultProgress, @NonNull ConstraintLayout errorLayout,
      @NonNull ConstraintLayout errorView, @NonNull ImageView iconBack,
      @NonNull ImageView iconShare, @NonNull ConstraintLayout layoutToolbar,
      @NonNull TextView titleView, @NonNull LottieAnimationView animationLoading,
      @NonNull ImageView loadingBgIv, @NonNull ProgressBar progress, @NonNull TextView tvErrorMessage,
      @NonNull IncludedBinding includedError, @NonNull LottieAnimationView animationEmpty,
      @NonNull ImageView iconClose, @NonNull ConstraintLayout bottomLayout,
      @NonNull XWebView webView, @NonNull FrameLayout videoView) {
    this.rootView = rootView;
    this.coverImage = coverView;
    this.loadingLayout = defaultProgress;
    this.errorLayout = errorLayout;
    this.errorView = errorView;
    this.iconBack = iconBack;
    this.iconShare = iconShare;
    this.layoutToolbar = layoutToolbar;
    this.titleText = titleView;
    this.animationLoading = animationLoading;
    this.loadingBgIv = loadingBgIv;
    this.progressBar = progress;
    this.messageText = tvErrorMessage;
    this.includedError = includedError;
    this.shareImage = animationEmpty;
    this.retryImage = iconClose;
    this.bottomLayout = bottomLayout;
    this.webView = webView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    int id;
    // Each required view that comes back null breaks out of this block with id set to its id,
    // which the code after the block turns into the exception message.
    missingId: {
      id = 2131362076;
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = 2131362126;
      FrameLayout defaultProgress = ViewBindings.findChildViewById(rootView, id);
      if (defaultProgress == null) {
        break missingId;
      }

      id = 2131362135;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = 2131362166;
      ConstraintLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = 2131362620;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = 2131362621;
      ImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = 2131363040;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = 2131363688;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363901;
      LottieAnimationView animationLoading = ViewBindings.findChildViewById(rootView, id);
      if (animationLoading == null) {
        break missingId;
      }

      id = 2131363905;
      ImageView loadingBgIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingBgIv == null) {
        break missingId;
      }

      id = 2131363911;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131363912;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = 2131364145;
      // The included layout's root is found here as a plain View, and a null result breaks out
      // like any other required view.
      View includedError = ViewBindings.findChildViewById(rootView, id);
      if (includedError == null) {
        break missingId;
      }
      // Only the binding that IncludedBinding.bind returns is kept and passed on to the
      // constructor.
      IncludedBinding includedError1 = IncludedBinding.bind(includedError);

      id = 2131364214;
      LottieAnimationView animationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (animationEmpty == null) {
        break missingId;
      }

      id = 2131364336;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = 2131365891;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // webView is looked up before videoView although its id is larger, so when both are missing
      // the error names webView.
      id = 2131365900;
      XWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = 2131365898;
      FrameLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new WebPageBinding((ConstraintLayout) rootView, coverView, defaultProgress, errorLayout, errorView, iconBack, iconShare, layoutToolbar, titleView, animationLoading, loadingBgIv, progress, tvErrorMessage, includedError1, animationEmpty, iconClose, bottomLayout, webView, videoView);
    }
    // getResourceName maps the id left by the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root for bind; parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(2131558804, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
