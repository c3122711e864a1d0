package mobile.kidapp.core.ui.databinding;

import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.XWebView;

/**
 * Binding for layout cocos_layout_fragment_webview_land: a FrameLayout holding the loading image and
 * layer, the loading animation, the texture view and the web view with its container and overlay.
 * WebViewLandFragment looks the views up itself and hands them in.
 */
public final class FragmentWebViewLandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final ConstraintLayout layoutLoading;

  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final XWebView xWebView;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final FrameLayout webOverlay;

  public FragmentWebViewLandBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLoading,
      @NonNull ConstraintLayout layoutLoading, @NonNull LottieAnimationView lottieLoading,
      @NonNull TextureView textureView, @NonNull XWebView xWebView,
      @NonNull FrameLayout webContainer, @NonNull FrameLayout webOverlay) {
    this.rootView = rootView;
    this.imgLoading = imgLoading;
    this.layoutLoading = layoutLoading;
    this.lottieLoading = lottieLoading;
    this.textureView = textureView;
    this.xWebView = xWebView;
    this.webContainer = webContainer;
    this.webOverlay = webOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
