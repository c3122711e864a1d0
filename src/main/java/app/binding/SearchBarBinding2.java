/*
 * Binds a ConstraintLayout root holding fourteen required child views, among them text views,
 * image views, a DrawableEditText, a Lottie animation view and a StatusBarPlaceholder. inflate
 * creates the tree from a fixed layout resource and passes its root to bind. bind finds the
 * children one by one, in the order the constructor takes them. On the first absent child it
 * throws a NullPointerException carrying that child's resource name; otherwise it returns a
 * binding whose final fields keep those views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.hms.push.R;
import com.ximalaya.ting.kid.widget.DrawableEditText;
import com.ximalaya.ting.kid.zxing.view.StatusBarPlaceholder;

public final class SearchBarBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View footerView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView searchIconWrapper;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final StatusBarPlaceholder statusBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView title;

  @NonNull
  public final DrawableEditText searchInput;

  @NonNull
  public final View wordBg;

  /**
   * Parameters are matched to fields by position, and several land under other names: coverView
   * becomes overlayView, backButton closeIcon, cancel cancelText, footerDivider footerView,
   * searchLoading loadingAnimation and word searchInput. bind passes its locals in exactly this
   * order, so reordering parameters here means reordering that call too.
   */
  public SearchBarBinding2(@NonNull ConstraintLayout rootView, @NonNull View coverView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout searchBar,
      @NonNull TextView cancel, @NonNull View dividerTop, @NonNull View footerDivider,
      @NonNull ImageView searchIcon, @NonNull ImageView searchIconWrapper,
      @NonNull LottieAnimationView searchLoading, @NonNull StatusBarPlaceholder statusBar,
      @NonNull TextView titleText, @NonNull TextView title, @NonNull DrawableEditText word,
      @NonNull View wordBg) {
    this.rootView = rootView;
    this.overlayView = coverView;
    this.closeIcon = backButton;
    this.searchBar = searchBar;
    this.cancelText = cancel;
    this.dividerTop = dividerTop;
    this.footerView = footerDivider;
    this.searchIcon = searchIcon;
    this.searchIconWrapper = searchIconWrapper;
    this.loadingAnimation = searchLoading;
    this.statusBar = statusBar;
    this.titleText = titleText;
    this.title = title;
    this.searchInput = word;
    this.wordBg = wordBg;
  }

  /**
   * Returns the ConstraintLayout that bind received, already cast, so callers need no cast of
   * their own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added with addView after inflation and before bind,
    // so a bind failure leaves the root inside parent.
    View root = inflater.inflate(2131558659, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding2 bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    // Each of the fourteen steps writes id before searching, so the code after the block reads the
    // id of whichever lookup failed, and no later lookup is tried.
    missingId: {
      id = 2131362042;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = 2131362044;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131362466;
      // searchBar is a ConstraintLayout distinct from rootView; findChildViewById never returns
      // rootView itself, so this id must be on a descendant.
      ConstraintLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = 2131362511;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131363398;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = 2131363409;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = 2131363435;
      ImageView searchIconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchIconWrapper == null) {
        break missingId;
      }

      id = 2131363436;
      LottieAnimationView searchLoading = ViewBindings.findChildViewById(rootView, id);
      if (searchLoading == null) {
        break missingId;
      }

      id = 2131364777;
      StatusBarPlaceholder statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = 2131365268;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131365273;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131365630;
      // findChildViewById is generic and returns whatever view carries the id. If that view's
      // class does not fit the local's type, the assignment throws ClassCastException rather than
      // the missing-view error.
      DrawableEditText word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      id = 2131365780;
      View wordBg = ViewBindings.findChildViewById(rootView, id);
      if (wordBg == null) {
        break missingId;
      }

      return new SearchBarBinding2((ConstraintLayout) rootView, coverView, backButton, searchBar,
          cancel, dividerTop, footerDivider, searchIcon, searchIconWrapper, searchLoading,
          statusBar, titleText, title, word, wordBg);
    }
    // getResourceName gives the package:type/entry name for id, which is appended after the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
