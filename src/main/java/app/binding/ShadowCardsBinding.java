/*
 * Binds a ConstraintLayout tree of thirty-four required descendants: shadow layouts, constraint,
 * linear and frame layouts, text and image views and two Lottie animation views. Either inflate
 * overload builds the tree from one fixed layout resource and calls bind. bind looks each child up
 * by id in ascending id order and returns a binding only when all are present. The first absent
 * child aborts with a NullPointerException naming its resource. Afterwards the binding only
 * exposes the views through final fields and getRoot.
 */
package app.binding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.CustomShadowLayout;

public final class ShadowCardsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the shadowFadCon lookup, the first id bind searches.
   */
  @NonNull
  public final CustomShadowLayout shadowPanel;

  @NonNull
  public final LinearLayout linearFirst;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView title1;

  @NonNull
  public final LinearLayout linearSmall;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title2;

  @NonNull
  public final LinearLayout linearLast;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView title3;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout panelTop;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView valueLast;

  /**
   * A second CustomShadowLayout beside shadowPanel, found under its own id.
   */
  @NonNull
  public final CustomShadowLayout couponContentLayout;

  @NonNull
  public final ConstraintLayout couponContentWhiteBgLayout;

  @NonNull
  public final LinearLayout rowTop;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final ConstraintLayout secondCardContent;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView titleLast;

  /**
   * The only FrameLayout among the children; rootView itself is a ConstraintLayout.
   */
  @NonNull
  public final FrameLayout couponRootLayout;

  /**
   * One of two LottieAnimationView children; animationLast is the other, found under a separate
   * id.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView iconLast;

  /**
   * Typed LinearLayout; it holds the view bind finds as linearBottom.
   */
  @NonNull
  public final LinearLayout frameContent;

  /**
   * A ConstraintLayout, filled from the iconExtra lookup in bind.
   */
  @NonNull
  public final ConstraintLayout panelMiddle;

  /**
   * An ImageView, filled from the iconLongImg lookup in bind.
   */
  @NonNull
  public final ImageView dividerView;

  @NonNull
  public final ConstraintLayout panelLast;

  @NonNull
  public final LottieAnimationView animationLast;

  @NonNull
  public final TextView textLast;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final TextView endText;

  /**
   * Arguments are assigned by position, and several are stored under different names: shadowFadCon
   * into shadowPanel, firstCardLayout into panelTop, settingsText6 into valueLast, settingsText7
   * into valueOne, settingsText8 into labelTwo, settingsText3 into titleLast, linearBottom into
   * frameContent, iconExtra into panelMiddle, iconLongImg into dividerView and bottomText into
   * valueThree. The call at the end of bind supplies its locals in this same order.
   */
  public ShadowCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomShadowLayout shadowFadCon, @NonNull LinearLayout linearFirst,
      @NonNull TextView text1, @NonNull TextView title1,
      @NonNull LinearLayout linearSmall, @NonNull TextView text2,
      @NonNull TextView title2, @NonNull LinearLayout linearLast,
      @NonNull TextView text3, @NonNull TextView title3, @NonNull ImageView icon,
      @NonNull ConstraintLayout firstCardLayout, @NonNull TextView labelOne,
      @NonNull TextView settingsText6, @NonNull CustomShadowLayout couponContentLayout,
      @NonNull ConstraintLayout couponContentWhiteBgLayout, @NonNull LinearLayout rowTop,
      @NonNull TextView settingsText7, @NonNull ConstraintLayout secondCardContent,
      @NonNull TextView settingsText8, @NonNull TextView valueTwo,
      @NonNull TextView settingsText3, @NonNull FrameLayout couponRootLayout,
      @NonNull LottieAnimationView animationView, @NonNull ImageView iconLast,
      @NonNull LinearLayout linearBottom, @NonNull ConstraintLayout iconExtra,
      @NonNull ImageView iconLongImg, @NonNull ConstraintLayout panelLast,
      @NonNull LottieAnimationView animationLast, @NonNull TextView textLast,
      @NonNull TextView bottomText, @NonNull ImageView endIcon, @NonNull TextView endText) {
    // The assignments only store references; no view is configured here, so the binding keeps no
    // state beyond these final fields.
    this.rootView = rootView;
    this.shadowPanel = shadowFadCon;
    this.linearFirst = linearFirst;
    this.text1 = text1;
    this.title1 = title1;
    this.linearSmall = linearSmall;
    this.text2 = text2;
    this.title2 = title2;
    this.linearLast = linearLast;
    this.text3 = text3;
    this.title3 = title3;
    this.icon = icon;
    this.panelTop = firstCardLayout;
    this.labelOne = labelOne;
    this.valueLast = settingsText6;
    this.couponContentLayout = couponContentLayout;
    this.couponContentWhiteBgLayout = couponContentWhiteBgLayout;
    this.rowTop = rowTop;
    this.valueOne = settingsText7;
    this.secondCardContent = secondCardContent;
    this.labelTwo = settingsText8;
    this.valueTwo = valueTwo;
    this.titleLast = settingsText3;
    this.couponRootLayout = couponRootLayout;
    this.animationView = animationView;
    this.iconLast = iconLast;
    this.frameContent = linearBottom;
    this.panelMiddle = iconExtra;
    this.dividerView = iconLongImg;
    this.panelLast = panelLast;
    this.animationLast = animationLast;
    this.textLast = textLast;
    this.valueThree = bottomText;
    this.endIcon = endIcon;
    this.endText = endText;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind; after the one-argument inflate,
   * this is the view to add to a hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout params from a container and is never
   * attached; the caller adds getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ShadowCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShadowCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, and addView below attaches before bind. With
    // the one-argument overload, parent is null and attachToParent is false, so addView is not
    // reached.
    View root = inflater.inflate(2131558621, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShadowCardsBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    // Thirty-four lookups run in ascending id order. When one returns null, the block is left at
    // once with id naming that view, and nothing later is looked up.
    missingId: {
      id = 2131362101;
      // findChildViewById searches rootView's descendants, not rootView itself, and returns null
      // if rootView is not a ViewGroup.
      CustomShadowLayout shadowFadCon = ViewBindings.findChildViewById(rootView, id);
      if (shadowFadCon == null) {
        break missingId;
      }

      id = 2131362110;
      LinearLayout linearFirst = ViewBindings.findChildViewById(rootView, id);
      if (linearFirst == null) {
        break missingId;
      }

      id = 2131362111;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131362112;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = 2131362113;
      LinearLayout linearSmall = ViewBindings.findChildViewById(rootView, id);
      if (linearSmall == null) {
        break missingId;
      }

      id = 2131362114;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131362115;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = 2131362116;
      LinearLayout linearLast = ViewBindings.findChildViewById(rootView, id);
      if (linearLast == null) {
        break missingId;
      }

      id = 2131362117;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131362118;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = 2131362498;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362565;
      // Example: when the firstCardLayout child is absent but everything before it exists, id is
      // 2131362565 on exit and the exception names that resource; icon and the earlier children
      // were found but are dropped.
      ConstraintLayout firstCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstCardLayout == null) {
        break missingId;
      }

      id = 2131362597;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362602;
      TextView settingsText6 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText6 == null) {
        break missingId;
      }

      id = 2131362603;
      // A view found here whose class does not fit the local's type fails with ClassCastException
      // at this assignment, not with the missing-view error.
      CustomShadowLayout couponContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponContentLayout == null) {
        break missingId;
      }

      id = 2131362604;
      ConstraintLayout couponContentWhiteBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponContentWhiteBgLayout == null) {
        break missingId;
      }

      id = 2131362605;
      LinearLayout rowTop = ViewBindings.findChildViewById(rootView, id);
      if (rowTop == null) {
        break missingId;
      }

      id = 2131362608;
      TextView settingsText7 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText7 == null) {
        break missingId;
      }

      id = 2131362609;
      ConstraintLayout secondCardContent = ViewBindings.findChildViewById(rootView, id);
      if (secondCardContent == null) {
        break missingId;
      }

      id = 2131362610;
      TextView settingsText8 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText8 == null) {
        break missingId;
      }

      id = 2131362611;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = 2131362612;
      TextView settingsText3 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText3 == null) {
        break missingId;
      }

      id = 2131362613;
      FrameLayout couponRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponRootLayout == null) {
        break missingId;
      }

      id = 2131362825;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131363046;
      ImageView iconLast = ViewBindings.findChildViewById(rootView, id);
      if (iconLast == null) {
        break missingId;
      }

      id = 2131364033;
      LinearLayout linearBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearBottom == null) {
        break missingId;
      }

      id = 2131364036;
      ConstraintLayout iconExtra = ViewBindings.findChildViewById(rootView, id);
      if (iconExtra == null) {
        break missingId;
      }

      id = 2131364037;
      ImageView iconLongImg = ViewBindings.findChildViewById(rootView, id);
      if (iconLongImg == null) {
        break missingId;
      }

      id = 2131364256;
      ConstraintLayout panelLast = ViewBindings.findChildViewById(rootView, id);
      if (panelLast == null) {
        break missingId;
      }

      id = 2131364261;
      LottieAnimationView animationLast = ViewBindings.findChildViewById(rootView, id);
      if (animationLast == null) {
        break missingId;
      }

      id = 2131364262;
      TextView textLast = ViewBindings.findChildViewById(rootView, id);
      if (textLast == null) {
        break missingId;
      }

      id = 2131364936;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = 2131364977;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = 2131364997;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; the arguments
      // follow the constructor's positional order.
      return new ShadowCardsBinding((ConstraintLayout) rootView, shadowFadCon, linearFirst,
          text1, title1, linearSmall, text2, title2, linearLast,
          text3, title3, icon, firstCardLayout, labelOne, settingsText6,
          couponContentLayout, couponContentWhiteBgLayout, rowTop, settingsText7, secondCardContent,
          settingsText8, valueTwo, settingsText3, couponRootLayout, animationView, iconLast,
          linearBottom, iconExtra, iconLongImg, panelLast, animationLast, textLast,
          bottomText, endIcon, endText);
    }
    // Reached only through a break; getResourceName maps the last id written to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, the type thrown
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
