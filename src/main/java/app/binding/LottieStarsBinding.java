package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the root ConstraintLayout and every child view the star layout needs, all found once by
 * bind. Fields are final and non-null, so bind yields a binding only when every lookup succeeded.
 */
public final class LottieStarsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieOne;

  @NonNull
  public final LottieAnimationView lottieThree;

  @NonNull
  public final LottieAnimationView lottieTwo;

  @NonNull
  public final ImageView starImageOne;

  @NonNull
  public final TextView starTextOne;

  @NonNull
  public final ImageView starImageThree;

  @NonNull
  public final TextView starTextThree;

  @NonNull
  public final ImageView starImageTwo;

  @NonNull
  public final TextView starTextTwo;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  /**
   * Same object as rootView, not a separate child; bind assigns it from the cast root.
   */
  @NonNull
  public final ConstraintLayout starLayoutOne;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView badgeOne;

  @NonNull
  public final ImageView badgeThree;

  @NonNull
  public final ImageView badgeTwo;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  /**
   * Stores the views as given without checks; bind passes only views it actually found.
   */
  public LottieStarsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieOne, @NonNull LottieAnimationView lottieThree,
      @NonNull LottieAnimationView lottieTwo, @NonNull ImageView starImageOne,
      @NonNull TextView starTextOne, @NonNull ImageView starImageThree,
      @NonNull TextView starTextThree, @NonNull ImageView starImageTwo,
      @NonNull TextView starTextTwo, @NonNull ImageView iconOne,
      @NonNull ImageView iconThree, @NonNull ImageView iconTwo,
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
    this.starImageOne = starImageOne;
    this.starTextOne = starTextOne;
    this.starImageThree = starImageThree;
    this.starTextThree = starTextThree;
    this.starImageTwo = starImageTwo;
    this.starTextTwo = starTextTwo;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.starLayoutOne = starLayoutOne;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.badgeOne = badgeOne;
    this.badgeThree = badgeThree;
    this.badgeTwo = badgeTwo;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Finds each required child beneath rootView in a fixed order and fails on the first one absent.
   * rootView must be a ConstraintLayout, or the cast after the icon lookups throws
   * ClassCastException.
   */
  @NonNull
  public static LottieStarsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the first missing
    // view.
    int id;
    // Each step sets id before its lookup, and a break leaves the block with that id still set,
    // skipping the return. Dropping or reordering an id assignment would make the error name the
    // wrong view.
    missingId: {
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
      ImageView starImageOne = ViewBindings.findChildViewById(rootView, id);
      if (starImageOne == null) {
        break missingId;
      }

      id = 2131363774;
      TextView starTextOne = ViewBindings.findChildViewById(rootView, id);
      if (starTextOne == null) {
        break missingId;
      }

      id = 2131363775;
      ImageView starImageThree = ViewBindings.findChildViewById(rootView, id);
      if (starImageThree == null) {
        break missingId;
      }

      id = 2131363776;
      TextView starTextThree = ViewBindings.findChildViewById(rootView, id);
      if (starTextThree == null) {
        break missingId;
      }

      id = 2131363777;
      ImageView starImageTwo = ViewBindings.findChildViewById(rootView, id);
      if (starImageTwo == null) {
        break missingId;
      }

      id = 2131363778;
      TextView starTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTextTwo == null) {
        break missingId;
      }

      id = 2131364394;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131364395;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131364396;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as this view, so no id is recorded and no null check
      // is needed.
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

      // Reached only when all 24 lookups found a view. Argument order must match the constructor,
      // which lists lottieThree before lottieTwo.
      return new LottieStarsBinding((ConstraintLayout) rootView, lottieOne, lottieThree, lottieTwo,
          starImageOne, starTextOne, starImageThree, starTextThree, starImageTwo, starTextTwo,
          iconOne, iconThree, iconTwo, starLayoutOne, imageOne, imageThree, imageTwo, labelOne,
          labelThree, labelTwo, badgeOne, badgeThree, badgeTwo, textOne, textThree, textTwo);
    }
    // Turns the recorded id into its package:type/entry resource name for the message; an id
    // unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException naming its resource, never as a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
