/*
 * Binds a layout with a FrameLayout root to twenty-one descendant views, among them a ViewPager,
 * an ImageTabLayout, a LottieAnimationView and a TextSwitchView. inflate inflates the tree
 * detached and passes it to bind, which resolves each view by ID in a fixed order and stops at the
 * first required one that is missing. The root is stored twice, as rootView and frameContainer,
 * and extraLayout is the only field that may be null.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.BoundedLinearLayout;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.widget.TextSwitchView;
import com.ximalaya.ting.kid.widget.imagetab.ImageTabLayout;

public final class HomeTabLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final BoundedLinearLayout boundedLayout;

  /**
   * A ConstraintLayout Group controls the visibility of the views it references; it is not a
   * container of them.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView captionImage;

  @NonNull
  public final RoundCornerImageView cornerImage;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView_;

  @NonNull
  public final ImageView imageView__;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final View dividerView;

  /**
   * The only nullable field: bind stores whatever the lookup returns, so callers must check it
   * before use.
   */
  @Nullable
  public final LinearLayout extraLayout;

  @NonNull
  public final ImageTabLayout tabLayout;

  @NonNull
  public final ImageView imageView____;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextSwitchView switchText;

  @NonNull
  public final TextView titleText__;

  @NonNull
  public final TextView titleText___;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores the views exactly as given and checks nothing, so a direct caller must supply non-null
   * views wherever the parameters are annotated that way.
   */
  public HomeTabLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView badgeImage,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout frameContainer,
      @NonNull BoundedLinearLayout boundedLayout, @NonNull Group group,
      @NonNull ImageView captionImage, @NonNull RoundCornerImageView cornerImage,
      @NonNull LottieAnimationView lottieView, @NonNull ImageView imageView,
      @NonNull ImageView imageView_, @NonNull ImageView imageView__,
      @NonNull View bottomDivider, @NonNull ImageView playImage, @NonNull View dividerView,
      @Nullable LinearLayout extraLayout, @NonNull ImageTabLayout tabLayout,
      @NonNull ImageView imageView____, @NonNull TextView captionText,
      @NonNull TextSwitchView switchText, @NonNull TextView titleText__,
      @NonNull TextView titleText___, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
    this.boundedLayout = boundedLayout;
    this.group = group;
    this.captionImage = captionImage;
    this.cornerImage = cornerImage;
    this.lottieView = lottieView;
    this.imageView = imageView;
    this.imageView_ = imageView_;
    this.imageView__ = imageView__;
    this.bottomDivider = bottomDivider;
    this.playImage = playImage;
    this.dividerView = dividerView;
    this.extraLayout = extraLayout;
    this.tabLayout = tabLayout;
    this.imageView____ = imageView____;
    this.captionText = captionText;
    this.switchText = switchText;
    this.titleText__ = titleText__;
    this.titleText___ = titleText___;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same instance that frameContainer holds.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; a true attachToParent then needs
    // a non-null parent.
    View root = inflater.inflate(2131558751, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID being searched; each required lookup assigns it first, so after a break it
    // names the view that was missing.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with a single break
    // instead of nesting twenty checks.
    missingId: {
      id = 2131362072;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131362489;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast only after the first two lookups, so a root that is not a FrameLayout
      // throws ClassCastException only if badgeImage and contentLayout were both found; otherwise
      // the missing-view error comes first.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = 2131362872;
      BoundedLinearLayout boundedLayout = ViewBindings.findChildViewById(rootView, id);
      if (boundedLayout == null) {
        break missingId;
      }

      id = 2131363017;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131363118;
      ImageView captionImage = ViewBindings.findChildViewById(rootView, id);
      if (captionImage == null) {
        break missingId;
      }

      id = 2131363216;
      RoundCornerImageView cornerImage = ViewBindings.findChildViewById(rootView, id);
      if (cornerImage == null) {
        break missingId;
      }

      id = 2131363244;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = 2131363367;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131363392;
      ImageView imageView_ = ViewBindings.findChildViewById(rootView, id);
      if (imageView_ == null) {
        break missingId;
      }

      id = 2131363430;
      ImageView imageView__ = ViewBindings.findChildViewById(rootView, id);
      if (imageView__ == null) {
        break missingId;
      }

      id = 2131363558;
      // Typed as plain View, so any view class with this ID is accepted; dividerView below works
      // the same way.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131363446;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = 2131363846;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Optional view: may be absent, so no check.
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, 2131364826);

      // id is not updated for the optional lookup just above, so that view's absence can never
      // appear in the error message.
      id = 2131364827;
      ImageTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131364979;
      ImageView imageView____ = ViewBindings.findChildViewById(rootView, id);
      if (imageView____ == null) {
        break missingId;
      }

      // This ID and the next are taken from the R class rather than written as literals; both are
      // plain int resource IDs and are checked in the same way.
      id = R.id.btn_home_caption;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.switchText;
      TextSwitchView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      id = 2131365624;
      TextView titleText__ = ViewBindings.findChildViewById(rootView, id);
      if (titleText__ == null) {
        break missingId;
      }

      id = 2131365703;
      TextView titleText___ = ViewBindings.findChildViewById(rootView, id);
      if (titleText___ == null) {
        break missingId;
      }

      id = 2131365789;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // frameContainer is passed twice, as the root and as the frameContainer field; because many
      // parameters share a type, the argument order must match the constructor's parameter list
      // exactly.
      return new HomeTabLayoutBinding(frameContainer, badgeImage, contentLayout, frameContainer,
          boundedLayout, group, captionImage, cornerImage, lottieView, imageView, imageView_,
          imageView__, bottomDivider, playImage, dividerView, extraLayout, tabLayout,
          imageView____, captionText, switchText, titleText__, titleText___, viewPager);
    }
    // Reached only through a break; getResourceName turns the last assigned ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
