/*
 * Gives typed access to the views of one layout whose root is a ConstraintLayout: an image, two
 * text views, a circle page indicator and a ViewPager. The inflate methods create the layout and
 * pass its new root to bind. bind looks up each child by ID and builds the binding, or throws if
 * any one is missing.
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
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.kid.widget.banner.CirclePageIndicator;

public final class BannerPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView pagerImage;

  /**
   * bind passes the root itself here rather than a looked-up child, so after bind this is the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager pager;

  public BannerPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pagerImage,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull CirclePageIndicator indicator,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pagerImage = pagerImage;
    this.contentLayout = contentLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerPagerBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that after a break it still names the child that was not
    // found.
    int id;
    // Each failed lookup breaks out of this block to the throw below; the method returns from
    // inside only when all five children are found.
    missingId: {
      id = 2131362498;
      ImageView pagerImage = ViewBindings.findChildViewById(rootView, id);
      if (pagerImage == null) {
        break missingId;
      }

      // No lookup happens here, so id is not updated; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131364923;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131364936;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131365784;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = 2131365789;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new BannerPagerBinding((ConstraintLayout) rootView, pagerImage, contentLayout, textOne,
          textTwo, indicator, pager);
    }
    // Example: if the indicator is absent, id still holds the indicator's ID, and the message
    // carries its resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BannerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new layout root instead of the parent, which is
    // what bind needs. The parent still supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(2131558593, parent, false);
    // Attaching needs a non-null parent; the one-argument inflate passes false, so its null parent
    // is never used here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
