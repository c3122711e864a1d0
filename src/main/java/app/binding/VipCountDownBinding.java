/*
 * Binds an existing ConstraintLayout-rooted view tree to a VipCountDownLayout, two TextViews and a
 * nested ConstraintLayout. Only bind is offered, so the caller supplies an already inflated view
 * and this class resolves the four children by ID, throwing at the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.container.vip.VipCountDownLayout;

public final class VipCountDownBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final VipCountDownLayout countDownLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout footerLayout;

  public VipCountDownBinding(@NonNull ConstraintLayout rootView,
      @NonNull VipCountDownLayout countDownLayout, @NonNull TextView descriptionText,
      @NonNull TextView titleText, @NonNull ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.countDownLayout = countDownLayout;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipCountDownBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the ID of the child that was not
    // found.
    int id;
    // A break from any check jumps past the return straight to the exception below.
    missingId: {
      id = 2131362593;
      VipCountDownLayout countDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countDownLayout == null) {
        break missingId;
      }

      id = 2131363648;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131363655;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363982;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root is cast last, after all four children exist, so a root of another type throws
      // ClassCastException here.
      return new VipCountDownBinding((ConstraintLayout) rootView, countDownLayout, descriptionText,
          titleText, footerLayout);
    }
    // getResourceName turns the failing ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
