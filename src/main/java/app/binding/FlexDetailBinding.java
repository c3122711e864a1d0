/*
 * Holds typed references to the views of one inflated layout: a ConstraintLayout root, two child
 * ConstraintLayouts, an AppCommonDefaultView, a FlexboxLayout and eleven TextViews. inflate turns
 * the layout resource into a view tree and hands its root to bind. bind looks up each required
 * child by id in a fixed order and either builds the binding or throws, naming the first id it
 * could not find. bind passes the root view as both rootLayout and secondLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

public final class FlexDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; when built by bind this is the same ConstraintLayout object as
   * secondLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout firstLayout;

  /**
   * Not a child lookup: bind supplies the root view here, so this field aliases rootLayout.
   */
  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final ConstraintLayout thirdLayout;

  @NonNull
  public final AppCommonDefaultView defaultView;

  @NonNull
  public final FlexboxLayout tagsFlex;

  /**
   * The eleven labels are looked up in declaration order, which is also the constructor's argument
   * order.
   */
  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final TextView labelNine;

  @NonNull
  public final TextView labelTen;

  @NonNull
  public final TextView labelEleven;

  /**
   * Copies each argument into its final field without checking it; bind is the path that
   * guarantees none is null.
   */
  public FlexDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout firstLayout, @NonNull ConstraintLayout secondLayout,
      @NonNull ConstraintLayout thirdLayout, @NonNull AppCommonDefaultView defaultView,
      @NonNull FlexboxLayout tagsFlex, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive,
      @NonNull TextView labelSix, @NonNull TextView labelSeven, @NonNull TextView labelEight,
      @NonNull TextView labelNine, @NonNull TextView labelTen, @NonNull TextView labelEleven) {
    this.rootLayout = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.defaultView = defaultView;
    this.tagsFlex = tagsFlex;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.labelNine = labelNine;
    this.labelTen = labelTen;
    this.labelEleven = labelEleven;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with attachToRoot false, so the inflater uses parent only to create layout parameters
   * for the root. It then adds the root itself when attachToParent is true, so parent must be
   * non-null in that case. A layout lacking any required id fails in bind.
   */
  @NonNull
  public static FlexDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558784, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out of this block, skipping the return and reaching the throw with id
    // still set to the failed lookup. For example, if firstLayout is found but thirdLayout is not,
    // the message names the thirdLayout id and the later lookups never run.
    missingId: {
      id = 2131362157;
      // findChildViewById searches the root's descendants and returns null on no match. A match of
      // another class fails at this assignment with ClassCastException rather than the
      // missing-view message.
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      // The root itself serves as the second layout.
      ConstraintLayout secondLayout = (ConstraintLayout) rootView;

      id = 2131362641;
      ConstraintLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = 2131362778;
      AppCommonDefaultView defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = 2131362891;
      FlexboxLayout tagsFlex = ViewBindings.findChildViewById(rootView, id);
      if (tagsFlex == null) {
        break missingId;
      }

      id = 2131363592;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131364936;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131365360;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131365403;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131365404;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131365405;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = 2131365406;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = 2131365470;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = 2131365471;
      TextView labelNine = ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      id = 2131365596;
      TextView labelTen = ViewBindings.findChildViewById(rootView, id);
      if (labelTen == null) {
        break missingId;
      }

      id = 2131365597;
      TextView labelEleven = ViewBindings.findChildViewById(rootView, id);
      if (labelEleven == null) {
        break missingId;
      }

      // The cast root is passed twice, as the constructor's first and third arguments.
      return new FlexDetailBinding(secondLayout, firstLayout,
          secondLayout, thirdLayout, defaultView, tagsFlex, labelOne, labelTwo,
          labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, labelNine, labelTen,
          labelEleven);
    }
    // getResourceName turns the recorded id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
