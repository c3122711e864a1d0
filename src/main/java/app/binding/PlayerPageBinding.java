/*
 * Binds the player_page layout to twenty-nine typed references plus the root. inflate hands the
 * new tree to bind, which looks each child up by id in a fixed order inside one labeled block. The
 * first missing child ends the block, and its resource name goes into a NullPointerException. Two
 * children, titleBar and bottomBar, are roots of included layouts, so they are stored as nested
 * TextOnlyBinding and VipCountDownBinding objects rather than as raw views. Every other child is
 * required and stored directly.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.kid.R;

public final class PlayerPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds a nested binding built from the child with id titleBar, not the child view itself.
   */
  @NonNull
  public final TextOnlyBinding titleBar;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * scrollView and kidScrollView are two different NestedScrollView instances found under separate
   * ids. Code that scrolls or resizes the page has to pick the right one.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView likeImage;

  /**
   * Holds the nested binding built from the child with id bottomBar, in the same way as titleBar.
   */
  @NonNull
  public final VipCountDownBinding bottomBar;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final RoundImageView roundAvatar;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Here footerLayout is a real child found under its own id. In LoadingPlayerBinding, by
   * contrast, the footer is the root.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView subtitleText;

  /**
   * mainIvBack and mainIvHelp are separate views from backImage, each bound from its own id.
   */
  @NonNull
  public final ImageView mainIvBack;

  @NonNull
  public final ImageView mainIvHelp;

  @NonNull
  public final NestedScrollView kidScrollView;

  /**
   * Arguments follow field order. Many of them share a type, so swapping two of them, for example
   * titleText and nameText, still compiles but wires the wrong view.
   */
  public PlayerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextOnlyBinding titleBar,
      @NonNull ImageView backImage, @NonNull TextView titleText, @NonNull ImageView shareImage,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull TextView nameText, @NonNull TextView countText, @NonNull ImageView playImage,
      @NonNull ImageView likeImage, @NonNull VipCountDownBinding bottomBar,
      @NonNull ImageView avatarImage, @NonNull RoundImageView roundAvatar,
      @NonNull ImageView moreImage, @NonNull ImageView closeImage, @NonNull TextView durationText,
      @NonNull TextView descriptionText, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout panelLayout, @NonNull ImageView arrowImage,
      @NonNull ImageView statusImage, @NonNull TextView hintText, @NonNull TextView subtitleText,
      @NonNull ImageView mainIvBack, @NonNull ImageView mainIvHelp,
      @NonNull NestedScrollView kidScrollView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.backImage = backImage;
    this.titleText = titleText;
    this.shareImage = shareImage;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.nameText = nameText;
    this.countText = countText;
    this.playImage = playImage;
    this.likeImage = likeImage;
    this.bottomBar = bottomBar;
    this.avatarImage = avatarImage;
    this.roundAvatar = roundAvatar;
    this.moreImage = moreImage;
    this.closeImage = closeImage;
    this.durationText = durationText;
    this.descriptionText = descriptionText;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.panelLayout = panelLayout;
    this.arrowImage = arrowImage;
    this.statusImage = statusImage;
    this.hintText = hintText;
    this.subtitleText = subtitleText;
    this.mainIvBack = mainIvBack;
    this.mainIvHelp = mainIvHelp;
    this.kidScrollView = kidScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout params. The root is added by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.player_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All twenty-nine lookups follow this pattern: set id, search, break on null. A layout
      // missing several children reports only the earliest one in this order.
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Looked up as a plain View because this step only checks that the child exists. The typed
      // access comes from the nested binding.
      View titleBar = ViewBindings.findChildViewById(rootView, R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }
      // Runs only after titleBar is found, so TextOnlyBinding.bind is never given null from here.
      TextOnlyBinding binding_titleBar = TextOnlyBinding.bind(titleBar);

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, R.id.backImage);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.shareImage;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, R.id.shareImage);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, R.id.nameText);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, R.id.countText);
      if (countText == null) {
        break missingId;
      }

      id = R.id.playImage;
      ImageView playImage = ViewBindings.findChildViewById(rootView, R.id.playImage);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.likeImage;
      ImageView likeImage = ViewBindings.findChildViewById(rootView, R.id.likeImage);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      // bottomBar is handled like titleBar: first a presence check under its own id, then a wrap
      // in a nested binding.
      View bottomBar = ViewBindings.findChildViewById(rootView, R.id.bottomBar);
      if (bottomBar == null) {
        break missingId;
      }
      // Reached only with a non-null bottomBar, so VipCountDownBinding.bind always gets a real
      // view from this call.
      VipCountDownBinding binding_bottomBar = VipCountDownBinding.bind(bottomBar);

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatarImage);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.roundAvatar;
      // findChildViewById is generic, so a view under roundAvatar that is not a RoundImageView
      // throws ClassCastException here rather than the missing-view exception.
      RoundImageView roundAvatar = ViewBindings.findChildViewById(rootView, R.id.roundAvatar);
      if (roundAvatar == null) {
        break missingId;
      }

      id = R.id.moreImage;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, R.id.moreImage);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, R.id.closeImage);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, R.id.durationText);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.descriptionText);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.headerLayout);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      // footerLayout is searched like any other child. Without a view with this id, binding fails
      // even when every earlier child is present.
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.footerLayout);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.iconImage);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.panelLayout;
      ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, R.id.panelLayout);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, R.id.arrowImage);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, R.id.statusImage);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hintText);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.mainIvBack;
      ImageView mainIvBack = ViewBindings.findChildViewById(rootView, R.id.mainIvBack);
      if (mainIvBack == null) {
        break missingId;
      }

      id = R.id.mainIvHelp;
      ImageView mainIvHelp = ViewBindings.findChildViewById(rootView, R.id.mainIvHelp);
      if (mainIvHelp == null) {
        break missingId;
      }

      id = R.id.kidScrollView;
      // kidScrollView is the last check. If both subtitleText and kidScrollView are missing, the
      // error names subtitleText, because the chain stops at the first gap.
      NestedScrollView kidScrollView = ViewBindings.findChildViewById(rootView, R.id.kidScrollView);
      if (kidScrollView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout with another root type fails only
      // after all twenty-nine children have been found.
      return new PlayerPageBinding((ConstraintLayout) rootView, contentLayout, binding_titleBar,
          backImage, titleText, shareImage, recyclerView, scrollView, nameText, countText,
          playImage, likeImage, binding_bottomBar, avatarImage, roundAvatar, moreImage, closeImage,
          durationText, descriptionText, headerLayout, footerLayout, iconImage, panelLayout,
          arrowImage, statusImage, hintText, subtitleText, mainIvBack, mainIvHelp, kidScrollView);
    }
    // id holds the last id assigned before the break, which is the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
