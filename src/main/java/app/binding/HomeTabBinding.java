/*
 * Binds the home_tab layout. inflate builds the view tree, and bind checks fourteen required child
 * ids in a fixed order. bind then either returns a binding of final, non-null view references or
 * throws NullPointerException naming the first id it cannot find. The tree's top view is kept as a
 * RelativeLayout and returned by getRoot. Only the three-argument inflate exists, so every caller
 * states the parent and whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.huawei.android.hms.push.R;
import com.ximalaya.ting.kid.widget.MarqueeTextView;

/**
 * All references are final and set once, so each one keeps pointing at the view found during bind
 * for as long as the binding lives.
 */
public final class HomeTabBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final RelativeLayout firstRelative;

  @NonNull
  public final RelativeLayout secondRelative;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final FrameLayout secondFrame;

  /**
   * Typed only as View, so bind accepts any view carrying the divider id, and callers get no
   * widget-specific methods through this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MarqueeTextView marqueeText;

  /**
   * Points at the stub as it was found during bind; a ViewStub removes itself from the tree once
   * it is inflated, so after that this field refers to a detached stub and not to the inflated
   * content.
   */
  @NonNull
  public final ViewStub viewStub;

  /**
   * Stores the views exactly as given and checks none of them; only bind ensures they are non-null
   * and have the expected types.
   */
  public HomeTabBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull FrameLayout firstFrame,
      @NonNull RelativeLayout firstRelative, @NonNull RelativeLayout secondRelative,
      @NonNull LinearLayout linearContainer, @NonNull FrameLayout secondFrame,
      @NonNull View divider, @NonNull ImageView thirdIcon, @NonNull LottieAnimationView lottieView,
      @NonNull TabLayout tabLayout, @NonNull TextView titleText,
      @NonNull MarqueeTextView marqueeText, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.firstFrame = firstFrame;
    this.firstRelative = firstRelative;
    this.secondRelative = secondRelative;
    this.linearContainer = linearContainer;
    this.secondFrame = secondFrame;
    this.divider = divider;
    this.thirdIcon = thirdIcon;
    this.lottieView = lottieView;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.marqueeText = marqueeText;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed to the inflater so the root gets layout params, but attachment happens
   * separately so that bind receives the inflated root. parent must not be null when
   * attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static HomeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below; the return is reached only when
    // all fourteen views exist.
    missingId: {
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.first_frame;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = R.id.first_relative;
      RelativeLayout firstRelative = ViewBindings.findChildViewById(rootView, id);
      if (firstRelative == null) {
        break missingId;
      }

      id = R.id.second_relative;
      RelativeLayout secondRelative = ViewBindings.findChildViewById(rootView, id);
      if (secondRelative == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.second_frame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.divider;
      // No widget type is required here, so any view with this id satisfies the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.marquee_text;
      MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
      if (marqueeText == null) {
        break missingId;
      }

      // This is the last lookup, so a stub that was inflated, and so removed itself from the tree,
      // before bind runs makes bind fail here even though every other view was found.
      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new HomeTabBinding((RelativeLayout) rootView, leftIcon, rightIcon, firstFrame,
          firstRelative, secondRelative, linearContainer, secondFrame, divider, thirdIcon,
          lottieView, tabLayout, titleText, marqueeText, viewStub);
    }
    // id is whichever lookup broke out of the block. If tab_layout is missing, it is still
    // R.id.tab_layout, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
