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

/**
 * Holds thirty-four child views plus the root of one layout. Each one is required: bind throws on
 * the first that is absent, so once an instance exists no field is null.
 */
public final class ShadowCardsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomShadowLayout shadowFadCon;

  @NonNull
  public final LinearLayout linearFirst;

  @NonNull
  public final TextView settingsText;

  @NonNull
  public final TextView settingsSubTitle;

  @NonNull
  public final LinearLayout linearSmall;

  @NonNull
  public final TextView settingsText0;

  @NonNull
  public final TextView settingsText1;

  @NonNull
  public final LinearLayout linearLast;

  @NonNull
  public final TextView settingsText2;

  @NonNull
  public final TextView settingsText4;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout firstCardLayout;

  @NonNull
  public final TextView settingsText5;

  @NonNull
  public final TextView settingsText6;

  @NonNull
  public final CustomShadowLayout couponContentLayout;

  @NonNull
  public final ConstraintLayout couponContentWhiteBgLayout;

  @NonNull
  public final LinearLayout linearExtra;

  @NonNull
  public final TextView settingsText7;

  @NonNull
  public final ConstraintLayout secondCardContent;

  @NonNull
  public final TextView settingsText8;

  @NonNull
  public final TextView settingsText9;

  @NonNull
  public final TextView settingsText3;

  @NonNull
  public final FrameLayout couponRootLayout;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Declared as a plain View, so the lookup accepts any view type under this id.
   */
  @NonNull
  public final View iconLast;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final ConstraintLayout iconExtra;

  @NonNull
  public final ImageView iconLongImg;

  @NonNull
  public final ConstraintLayout animationLast;

  @NonNull
  public final LottieAnimationView animationLastView;

  @NonNull
  public final TextView animationText;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final TextView endText;

  /**
   * Parameters follow the same order as the fields and as the lookups in bind. Swapping two of the
   * same type, such as two TextViews, still compiles but binds the wrong view.
   */
  public ShadowCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomShadowLayout shadowFadCon, @NonNull LinearLayout linearFirst,
      @NonNull TextView settingsText, @NonNull TextView settingsSubTitle,
      @NonNull LinearLayout linearSmall, @NonNull TextView settingsText0,
      @NonNull TextView settingsText1, @NonNull LinearLayout linearLast,
      @NonNull TextView settingsText2, @NonNull TextView settingsText4, @NonNull ImageView icon,
      @NonNull ConstraintLayout firstCardLayout, @NonNull TextView settingsText5,
      @NonNull TextView settingsText6, @NonNull CustomShadowLayout couponContentLayout,
      @NonNull ConstraintLayout couponContentWhiteBgLayout, @NonNull LinearLayout linearExtra,
      @NonNull TextView settingsText7, @NonNull ConstraintLayout secondCardContent,
      @NonNull TextView settingsText8, @NonNull TextView settingsText9,
      @NonNull TextView settingsText3, @NonNull FrameLayout couponRootLayout,
      @NonNull LottieAnimationView animationView, @NonNull View iconLast,
      @NonNull LinearLayout linearBottom, @NonNull ConstraintLayout iconExtra,
      @NonNull ImageView iconLongImg, @NonNull ConstraintLayout animationLast,
      @NonNull LottieAnimationView animationLastView, @NonNull TextView animationText,
      @NonNull TextView bottomText, @NonNull ImageView endIcon, @NonNull TextView endText) {
    this.rootView = rootView;
    this.shadowFadCon = shadowFadCon;
    this.linearFirst = linearFirst;
    this.settingsText = settingsText;
    this.settingsSubTitle = settingsSubTitle;
    this.linearSmall = linearSmall;
    this.settingsText0 = settingsText0;
    this.settingsText1 = settingsText1;
    this.linearLast = linearLast;
    this.settingsText2 = settingsText2;
    this.settingsText4 = settingsText4;
    this.icon = icon;
    this.firstCardLayout = firstCardLayout;
    this.settingsText5 = settingsText5;
    this.settingsText6 = settingsText6;
    this.couponContentLayout = couponContentLayout;
    this.couponContentWhiteBgLayout = couponContentWhiteBgLayout;
    this.linearExtra = linearExtra;
    this.settingsText7 = settingsText7;
    this.secondCardContent = secondCardContent;
    this.settingsText8 = settingsText8;
    this.settingsText9 = settingsText9;
    this.settingsText3 = settingsText3;
    this.couponRootLayout = couponRootLayout;
    this.animationView = animationView;
    this.iconLast = iconLast;
    this.linearBottom = linearBottom;
    this.iconExtra = iconExtra;
    this.iconLongImg = iconLongImg;
    this.animationLast = animationLast;
    this.animationLastView = animationLastView;
    this.animationText = animationText;
    this.bottomText = bottomText;
    this.endIcon = endIcon;
    this.endText = endText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout root's own layout_ attributes are not turned into layout params.
   * The root gets params only when it is later added to a container.
   */
  @NonNull
  public static ShadowCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShadowCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root. Attaching is
    // done below with addView instead.
    View root = inflater.inflate(2131558621, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException. The no-parent
    // overload always passes false, so it never reaches this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id, in ascending id order, and returns a binding only when all
   * are found.
   */
  @NonNull
  public static ShadowCardsBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    // A failed lookup breaks out of this block while id still holds the id that was not found, so
    // the message below names exactly that view.
    missingId: {
      id = 2131362101;
      // findChildViewById returns null rather than throwing, so each result is checked before the
      // next lookup.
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
      TextView settingsText = ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      id = 2131362112;
      TextView settingsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsSubTitle == null) {
        break missingId;
      }

      id = 2131362113;
      LinearLayout linearSmall = ViewBindings.findChildViewById(rootView, id);
      if (linearSmall == null) {
        break missingId;
      }

      id = 2131362114;
      TextView settingsText0 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText0 == null) {
        break missingId;
      }

      id = 2131362115;
      TextView settingsText1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText1 == null) {
        break missingId;
      }

      id = 2131362116;
      LinearLayout linearLast = ViewBindings.findChildViewById(rootView, id);
      if (linearLast == null) {
        break missingId;
      }

      id = 2131362117;
      TextView settingsText2 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText2 == null) {
        break missingId;
      }

      id = 2131362118;
      TextView settingsText4 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText4 == null) {
        break missingId;
      }

      id = 2131362498;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362565;
      ConstraintLayout firstCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstCardLayout == null) {
        break missingId;
      }

      id = 2131362597;
      TextView settingsText5 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText5 == null) {
        break missingId;
      }

      id = 2131362602;
      TextView settingsText6 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText6 == null) {
        break missingId;
      }

      id = 2131362603;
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
      LinearLayout linearExtra = ViewBindings.findChildViewById(rootView, id);
      if (linearExtra == null) {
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
      TextView settingsText9 = ViewBindings.findChildViewById(rootView, id);
      if (settingsText9 == null) {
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
      View iconLast = ViewBindings.findChildViewById(rootView, id);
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
      ConstraintLayout animationLast = ViewBindings.findChildViewById(rootView, id);
      if (animationLast == null) {
        break missingId;
      }

      id = 2131364261;
      LottieAnimationView animationLastView = ViewBindings.findChildViewById(rootView, id);
      if (animationLastView == null) {
        break missingId;
      }

      id = 2131364262;
      TextView animationText = ViewBindings.findChildViewById(rootView, id);
      if (animationText == null) {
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

      // Argument order must match the constructor's parameter order. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, and that check comes only after
      // every lookup has succeeded.
      return new ShadowCardsBinding((ConstraintLayout) rootView, shadowFadCon, linearFirst,
          settingsText, settingsSubTitle, linearSmall, settingsText0, settingsText1, linearLast,
          settingsText2, settingsText4, icon, firstCardLayout, settingsText5, settingsText6,
          couponContentLayout, couponContentWhiteBgLayout, linearExtra, settingsText7, secondCardContent,
          settingsText8, settingsText9, settingsText3, couponRootLayout, animationView, iconLast,
          linearBottom, iconExtra, iconLongImg, animationLast, animationLastView, animationText,
          bottomText, endIcon, endText);
    }
    // Resolves the id to its resource name for the message. An id missing from the root's
    // resources makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here, at bind or inflate time, as a NullPointerException rather than
    // on the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
