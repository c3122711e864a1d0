/*
 * Binds a ConstraintLayout root holding three Lottie animation views and six numbered groups of
 * three views: like-count image and text pairs, rank avatars, images, labels, badges and texts.
 * bind looks up all twenty-four children one at a time in ascending ID order. It stops at the
 * first one missing and throws with that view's name. Otherwise it passes them all to the
 * constructor, with the root given twice. There is no inflate method, so the caller supplies an
 * already inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieStarsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The three Lottie fields are declared One, Three, Two, and bind fills them in that order from
   * three consecutive IDs.
   */
  @NonNull
  public final LottieAnimationView lottieOne;

  @NonNull
  public final LottieAnimationView lottieThree;

  @NonNull
  public final LottieAnimationView lottieTwo;

  /**
   * The likeNum fields come in image and text pairs numbered 1 to 3, and each pair is read from
   * two adjacent IDs.
   */
  @NonNull
  public final ImageView likeNum1Iv;

  @NonNull
  public final TextView likeNum1Tv;

  @NonNull
  public final ImageView likeNum2Iv;

  @NonNull
  public final TextView likeNum2Tv;

  @NonNull
  public final ImageView likeNum3Iv;

  @NonNull
  public final TextView likeNum3Tv;

  @NonNull
  public final ImageView rankAvatarIv1;

  @NonNull
  public final ImageView rankAvatarIv2;

  @NonNull
  public final ImageView rankAvatarIv3;

  /**
   * bind passes the cast root here, so after bind this is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout starLayoutOne;

  /**
   * Filled from the constructor's imageOne parameter; imageNine and imageEight take imageThree and
   * imageTwo.
   */
  @NonNull
  public final ImageView imageSeven;

  @NonNull
  public final ImageView imageNine;

  @NonNull
  public final ImageView imageEight;

  /**
   * Filled from the constructor's labelOne parameter; textSix and textFive take labelThree and
   * labelTwo.
   */
  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final ImageView badgeOne;

  @NonNull
  public final ImageView badgeThree;

  @NonNull
  public final ImageView badgeTwo;

  /**
   * Filled from the constructor's textOne parameter; textNine and textEight take textThree and
   * textTwo, so field numbers do not match parameter numbers.
   */
  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textEight;

  /**
   * Takes twenty-six views in the order bind passes them. For the image, label and text groups,
   * parameter names differ from the fields they fill, so keep this mapping and bind's argument
   * order in step when editing.
   */
  public LottieStarsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieOne, @NonNull LottieAnimationView lottieThree,
      @NonNull LottieAnimationView lottieTwo, @NonNull ImageView likeNum1Iv,
      @NonNull TextView likeNum1Tv, @NonNull ImageView likeNum2Iv,
      @NonNull TextView likeNum2Tv, @NonNull ImageView likeNum3Iv,
      @NonNull TextView likeNum3Tv, @NonNull ImageView rankAvatarIv1,
      @NonNull ImageView rankAvatarIv2, @NonNull ImageView rankAvatarIv3,
      @NonNull ConstraintLayout starLayoutOne, @NonNull ImageView imageOne,
      @NonNull ImageView imageThree, @NonNull ImageView imageTwo,
      @NonNull TextView labelOne, @NonNull TextView labelThree,
      @NonNull TextView labelTwo, @NonNull ImageView badgeOne,
      @NonNull ImageView badgeThree, @NonNull ImageView badgeTwo,
      @NonNull TextView textOne, @NonNull TextView textThree,
      @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.lottieOne = lottieOne;
    this.lottieThree = lottieThree;
    this.lottieTwo = lottieTwo;
    this.likeNum1Iv = likeNum1Iv;
    this.likeNum1Tv = likeNum1Tv;
    this.likeNum2Iv = likeNum2Iv;
    this.likeNum2Tv = likeNum2Tv;
    this.likeNum3Iv = likeNum3Iv;
    this.likeNum3Tv = likeNum3Tv;
    this.rankAvatarIv1 = rankAvatarIv1;
    this.rankAvatarIv2 = rankAvatarIv2;
    this.rankAvatarIv3 = rankAvatarIv3;
    this.starLayoutOne = starLayoutOne;
    this.imageSeven = imageOne;
    this.imageNine = imageThree;
    this.imageEight = imageTwo;
    this.textFour = labelOne;
    this.textSix = labelThree;
    this.textFive = labelTwo;
    this.badgeOne = badgeOne;
    this.badgeThree = badgeThree;
    this.badgeTwo = badgeTwo;
    this.textSeven = textOne;
    this.textNine = textThree;
    this.textEight = textTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieStarsBinding bind(@NonNull View rootView) {
    // Holds the ID being resolved, so the throw after the block can name the missing child.
    int id;
    missingId: {
      // The first lookup that returns null ends the search. For example, if likeNum2Tv is absent,
      // id stays at its ID and control breaks to the throw, so no later child is searched.
      id = 2131362732;
      LottieAnimationView lottieOne = ViewBindings.findChildViewById(rootView, id);
      if (lottieOne == null) {
        break missingId;
      }

      id = 2131362733;
      LottieAnimationView lottieThree = ViewBindings.findChildViewById(rootView, id);
      if (lottieThree == null) {
        break missingId;
      }

      id = 2131362734;
      LottieAnimationView lottieTwo = ViewBindings.findChildViewById(rootView, id);
      if (lottieTwo == null) {
        break missingId;
      }

      id = 2131363773;
      ImageView likeNum1Iv = ViewBindings.findChildViewById(rootView, id);
      if (likeNum1Iv == null) {
        break missingId;
      }

      id = 2131363774;
      TextView likeNum1Tv = ViewBindings.findChildViewById(rootView, id);
      if (likeNum1Tv == null) {
        break missingId;
      }

      id = 2131363775;
      ImageView likeNum2Iv = ViewBindings.findChildViewById(rootView, id);
      if (likeNum2Iv == null) {
        break missingId;
      }

      id = 2131363776;
      TextView likeNum2Tv = ViewBindings.findChildViewById(rootView, id);
      if (likeNum2Tv == null) {
        break missingId;
      }

      id = 2131363777;
      ImageView likeNum3Iv = ViewBindings.findChildViewById(rootView, id);
      if (likeNum3Iv == null) {
        break missingId;
      }

      id = 2131363778;
      TextView likeNum3Tv = ViewBindings.findChildViewById(rootView, id);
      if (likeNum3Tv == null) {
        break missingId;
      }

      id = 2131364394;
      ImageView rankAvatarIv1 = ViewBindings.findChildViewById(rootView, id);
      if (rankAvatarIv1 == null) {
        break missingId;
      }

      id = 2131364395;
      ImageView rankAvatarIv2 = ViewBindings.findChildViewById(rootView, id);
      if (rankAvatarIv2 == null) {
        break missingId;
      }

      id = 2131364396;
      ImageView rankAvatarIv3 = ViewBindings.findChildViewById(rootView, id);
      if (rankAvatarIv3 == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps the last avatar's ID; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout starLayoutOne = (ConstraintLayout) rootView;

      id = 2131364407;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131364408;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131364409;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131364563;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131364564;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131364565;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131364973;
      ImageView badgeOne = ViewBindings.findChildViewById(rootView, id);
      if (badgeOne == null) {
        break missingId;
      }

      id = 2131364974;
      ImageView badgeThree = ViewBindings.findChildViewById(rootView, id);
      if (badgeThree == null) {
        break missingId;
      }

      id = 2131364975;
      ImageView badgeTwo = ViewBindings.findChildViewById(rootView, id);
      if (badgeTwo == null) {
        break missingId;
      }

      id = 2131365748;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131365749;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131365750;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and again as starLayoutOne.
      return new LottieStarsBinding((ConstraintLayout) rootView, lottieOne, lottieThree, lottieTwo,
          likeNum1Iv, likeNum1Tv, likeNum2Iv, likeNum2Tv, likeNum3Iv, likeNum3Tv,
          rankAvatarIv1, rankAvatarIv2, rankAvatarIv3, starLayoutOne, imageOne, imageThree, imageTwo, labelOne,
          labelThree, labelTwo, badgeOne, badgeThree, badgeTwo, textOne, textThree, textTwo);
    }
    // Converts the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
