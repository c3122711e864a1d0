/*
 * Gives typed access to twenty-one children of an inflated ConstraintLayout root. These include a
 * ViewPager2, a ToggleButton, a LinearLayout, three nested ConstraintLayouts and four views kept
 * only as plain View. inflate creates the tree and hands its root to bind. bind looks up each
 * child by id in a fixed order, stops at the first one missing and throws with that id's resource
 * name, or else passes all of them to the constructor. Every field is final and set once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout tabLayout;

  @NonNull
  public final TextView subtitleText;

  /**
   * Only located here; this class sets up no adapter or pages.
   */
  @NonNull
  public final ViewPager2 pager;

  /**
   * Declared as plain View, so any view class with this id is accepted; the same holds for
   * dividerTwo, separatorOne and separatorTwo.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final ConstraintLayout controlLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView statusText;

  /**
   * Kept as ToggleButton, so its checked state is reachable without a cast.
   */
  @NonNull
  public final ToggleButton toggleButton;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout actionRow;

  /**
   * Takes the twenty-two views in the same order bind finds them, root first. Swapping two
   * same-typed arguments would still compile and bind the wrong views.
   */
  public ViewPagerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull ConstraintLayout tabLayout, @NonNull TextView subtitleText,
      @NonNull ViewPager2 pager, @NonNull View dividerOne,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull View dividerTwo,
      @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull View separatorOne,
      @NonNull View separatorTwo, @NonNull ConstraintLayout controlLayout,
      @NonNull ImageView iconImage, @NonNull TextView statusText, @NonNull ToggleButton toggleButton,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull LinearLayout actionRow) {
    this.rootLayout = rootView;
    this.titleText = titleText;
    this.tabLayout = tabLayout;
    this.subtitleText = subtitleText;
    this.pager = pager;
    this.dividerOne = dividerOne;
    this.bottomLayout = bottomLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.dividerTwo = dividerTwo;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.controlLayout = controlLayout;
    this.iconImage = iconImage;
    this.statusText = statusText;
    this.toggleButton = toggleButton;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.actionRow = actionRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * parent is used only for layout parameters during inflation. The root is added to parent only
   * when attachToParent is true, which then requires a non-null parent. The result always goes
   * through bind.
   */
  @NonNull
  public static ViewPagerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558739, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Each null lookup breaks out of this block, bypassing the return. For example, if labelThree
    // is missing, id is left at the labelThree id, the lookups after it are skipped, and the
    // message names that resource.
    missingId: {
      id = 2131362142;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362165;
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131362413;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362572;
      // Assigning to ViewPager2 carries an implicit cast, so a view with this id of another class
      // throws ClassCastException here instead of the missing-view message.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131362652;
      // No cast applies to a View local, so this lookup fails only when the id is absent.
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131362653;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362654;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362815;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131363657;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131363992;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = 2131364057;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131364127;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131364137;
      View separatorOne = ViewBindings.findChildViewById(rootView, id);
      if (separatorOne == null) {
        break missingId;
      }

      id = 2131364346;
      View separatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (separatorTwo == null) {
        break missingId;
      }

      id = 2131364686;
      ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = 2131364779;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131364864;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131364865;
      ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = 2131364917;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131364968;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131364986;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      // The root is cast here, after all twenty-one lookups succeed, so a root other than a
      // ConstraintLayout surfaces as ClassCastException only once every child has been found.
      return new ViewPagerPanelBinding((ConstraintLayout) rootView, titleText, tabLayout,
          subtitleText, pager, dividerOne, bottomLayout, labelOne, labelTwo, labelThree, dividerTwo,
          labelFour, labelFive, separatorOne, separatorTwo, controlLayout, iconImage, statusText,
          toggleButton, leftIcon, rightIcon, actionRow);
    }
    // Reached only through a break. getResourceName converts the recorded id to its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
