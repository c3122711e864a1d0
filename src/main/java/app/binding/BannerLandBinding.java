/*
 * Wraps an inflated layout whose top-level view is itself a BannerViewLand, exposing that one view
 * through two fields. inflate builds the tree and hands it to bind, which only casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.widget.banner.BannerViewLand;

public final class BannerLandBinding implements ViewBinding {
  @NonNull
  public final BannerViewLand root;

  @NonNull
  public final BannerViewLand bannerView;

  public BannerLandBinding(@NonNull BannerViewLand root, @NonNull BannerViewLand bannerView) {
    this.root = root;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public BannerViewLand getRoot() {
    return root;
  }

  @NonNull
  public static BannerLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than the parent, so bind
    // receives the right view; when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(2131559464, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerLandBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the banner view.
    BannerViewLand bannerView = (BannerViewLand) rootView;

    // Both fields refer to the same instance; a root of any other class fails the cast above with
    // ClassCastException.
    return new BannerLandBinding(bannerView, bannerView);
  }
}
