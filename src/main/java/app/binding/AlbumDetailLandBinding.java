package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout album_detail_land: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class AlbumDetailLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View practiceContainer;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final View topBackground;

  @NonNull
  public final IncludedFooterBinding paymentBar;

  @NonNull
  public final TitleBarViewBinding titleBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final LottieAnimationView lottieShareCat;

  @NonNull
  public final AlbumDetailBinding2 cardBinding;

  @NonNull
  public final TabPagerBinding3 layoutTracks;

  private AlbumDetailLandBinding(@NonNull LinearLayout rootView, @NonNull View practiceContainer, @NonNull View contentLayout, @NonNull View topBackground, @NonNull IncludedFooterBinding paymentBar, @NonNull TitleBarViewBinding titleBar, @NonNull NestedScrollView scrollView, @NonNull BottomBarBinding bottomBar, @NonNull LottieAnimationView lottieShareCat, @NonNull AlbumDetailBinding2 cardBinding, @NonNull TabPagerBinding3 layoutTracks) {
    this.rootView = rootView;
    this.practiceContainer = practiceContainer;
    this.contentLayout = contentLayout;
    this.topBackground = topBackground;
    this.paymentBar = paymentBar;
    this.titleBar = titleBar;
    this.scrollView = scrollView;
    this.bottomBar = bottomBar;
    this.lottieShareCat = lottieShareCat;
    this.cardBinding = cardBinding;
    this.layoutTracks = layoutTracks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDetailLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDetailLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_detail_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDetailLandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.practiceContainer;
      View practiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (practiceContainer == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.topBackground;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.paymentBar;
      View paymentBarView = ViewBindings.findChildViewById(rootView, id);
      if (paymentBarView == null) {
        break missingId;
      }
      IncludedFooterBinding paymentBar = IncludedFooterBinding.bind(paymentBarView);

      id = R.id.titleBar;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      TitleBarViewBinding titleBar = TitleBarViewBinding.bind(titleBarView);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBarView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarView == null) {
        break missingId;
      }
      BottomBarBinding bottomBar = BottomBarBinding.bind(bottomBarView);

      id = R.id.lottieShareCat;
      LottieAnimationView lottieShareCat = ViewBindings.findChildViewById(rootView, id);
      if (lottieShareCat == null) {
        break missingId;
      }

      id = R.id.cardBinding;
      View cardBindingView = ViewBindings.findChildViewById(rootView, id);
      if (cardBindingView == null) {
        break missingId;
      }
      AlbumDetailBinding2 cardBinding = AlbumDetailBinding2.bind(cardBindingView);

      id = R.id.layoutTracks;
      View layoutTracksView = ViewBindings.findChildViewById(rootView, id);
      if (layoutTracksView == null) {
        break missingId;
      }
      TabPagerBinding3 layoutTracks = TabPagerBinding3.bind(layoutTracksView);

      return new AlbumDetailLandBinding((LinearLayout) rootView, practiceContainer, contentLayout, topBackground, paymentBar, titleBar, scrollView, bottomBar, lottieShareCat, cardBinding, layoutTracks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
