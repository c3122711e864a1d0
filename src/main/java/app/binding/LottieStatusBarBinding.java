/*
 * Gives typed access to nine child views of a layout rooted in a ConstraintLayout, including a
 * status bar placeholder and an animation view. inflate creates the tree without attaching it,
 * optionally adds it to the parent, and hands the root to bind. bind resolves each child by id in
 * order and fails on the first absent one; otherwise it fills the final fields through the
 * constructor.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.zxing.view.StatusBarPlaceholder;

public final class LottieStatusBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final StatusBarPlaceholder statusBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final View bottomSpace;

  public LottieStatusBarBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ImageView coverImage, @NonNull ImageView iconImage, @NonNull LottieAnimationView animationView,
      @NonNull StatusBarPlaceholder statusBar, @NonNull TextView titleView,
      @NonNull TextView timeText, @NonNull TextView tvDesc2, @NonNull View bottomSpace) {
    this.rootView = rootView;
    this.bg = bg;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.animationView = animationView;
    this.statusBar = statusBar;
    this.titleView = titleView;
    this.timeText = timeText;
    this.tvDesc2 = tvDesc2;
    this.bottomSpace = bottomSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the new root, which bind must receive; parent only
    // supplies layout params at this step.
    View root = inflater.inflate(2131558796, parent, false);
    // A true attachToParent with a null parent throws from addView, so parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieStatusBarBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // Each step assigns id before its lookup, so a break leaves the failing id behind; the order
    // of steps decides which id is reported when several views are absent, for example an absent
    // background view is reported before an absent status bar.
    missingId: {
      id = 2131363398;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = 2131363409;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131363435;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363436;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131364777;
      StatusBarPlaceholder statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = 2131365268;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // timeText and bottomSpace use generated R.id constants, while the other lookups use integer
      // ids; both kinds go through the same findChildViewById call.
      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131365630;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown here, after all nine lookups have succeeded.
      return new LottieStatusBarBinding((ConstraintLayout) rootView, bg, coverImage, iconImage, animationView,
          statusBar, titleView, timeText, tvDesc2, bottomSpace);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
