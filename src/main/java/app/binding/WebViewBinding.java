/*
 * Binds a FrameLayout-rooted layout to an XWebView, a LottieAnimationView, an ImageView, a
 * ConstraintLayout and a second FrameLayout. inflate creates the tree detached and bind resolves
 * the five children by ID, throwing at the first missing one, so every field is non-null after a
 * successful bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.XWebView;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final XWebView webView;

  @NonNull
  public final FrameLayout overlayFrame;

  public WebViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull LottieAnimationView lottieView,
      @NonNull XWebView webView, @NonNull FrameLayout overlayFrame) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.lottieView = lottieView;
    this.webView = webView;
    this.overlayFrame = overlayFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; adding it afterwards requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558805, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Holds the ID being searched; each lookup assigns it first, so a break leaves the missing
    // view's ID for the message.
    int id;
    missingId: {
      id = 2131363909;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363913;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363928;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = 2131365900;
      XWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The lookup order is not ascending by ID here: webView's ID is checked before
      // overlayFrame's, so when both are missing the error names webView's ID.
      id = 2131365898;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a non-FrameLayout root throws
      // ClassCastException here.
      return new WebViewBinding((FrameLayout) rootView, iconImage, contentLayout, lottieView,
          webView, overlayFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
