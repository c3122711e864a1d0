/*
 * Binds the seventeen child views of a layout that is inflated directly into a caller's parent:
 * three buttons, several text views, frame and linear layouts, an image, a nested scroll view and
 * a custom options view. inflate merges the layout's views into the parent and binds against that
 * parent, so the parent acts as the root. bind searches for every child by id in a fixed sequence
 * and raises a NullPointerException naming the first one not found. Only when all seventeen are
 * present is the binding built, with each view kept in a final field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvatia.R;
import com.ximalaya.ting.kid.widget.course.OptionsView;

public final class OptionsBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnNewLine;

  @NonNull
  public final Button btnNextRound;

  @NonNull
  public final Button btnTextMode;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final FrameLayout optionsHeaderLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout optionsLayout;

  @NonNull
  public final TextView optionsText1;

  @NonNull
  public final TextView optionsText2;

  @NonNull
  public final TextView optionsText3;

  @NonNull
  public final OptionsView optionsView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvOptionIndex0;

  /**
   * Stores each argument unchanged. Several arguments share a type, such as the many TextViews and
   * the two FrameLayouts, so swapping two of them compiles but binds the wrong views; callers must
   * follow this order exactly.
   */
  public OptionsBinding(@NonNull View rootView, @NonNull Button btnNewLine,
      @NonNull Button btnNextRound, @NonNull Button btnTextMode, @NonNull LinearLayout ll1,
      @NonNull LinearLayout ll2, @NonNull FrameLayout optionsHeaderLayout,
      @NonNull ImageView image, @NonNull FrameLayout optionsLayout,
      @NonNull TextView optionsText1, @NonNull TextView optionsText2,
      @NonNull TextView optionsText3, @NonNull OptionsView optionsView,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvContent1,
      @NonNull TextView tvContent2, @NonNull TextView tvHint, @NonNull TextView tvOptionIndex0) {
    this.rootView = rootView;
    this.btnNewLine = btnNewLine;
    this.btnNextRound = btnNextRound;
    this.btnTextMode = btnTextMode;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.optionsHeaderLayout = optionsHeaderLayout;
    this.image = image;
    this.optionsLayout = optionsLayout;
    this.optionsText1 = optionsText1;
    this.optionsText2 = optionsText2;
    this.optionsText3 = optionsText3;
    this.optionsView = optionsView;
    this.scrollView = scrollView;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvHint = tvHint;
    this.tvOptionIndex0 = tvOptionIndex0;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so the null case is rejected here with the message
    // "parent" before inflate or bind are reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views under parent; its return value is
    // ignored because bind works from parent itself.
    inflater.inflate(2131559442, parent);
    return bind(parent);
  }

  @NonNull
  public static OptionsBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // Lookups follow the declared field order, and each id is assigned first so a break leaves the
    // failing id for the message below; for example, if neither ll2 nor tvHint is present, only
    // ll2's id is reported.
    missingId: {
      id = 2131362187;
      // findChildViewById is generic and the target variable fixes the type, so a view of an
      // unrelated class under this id fails at the assignment with ClassCastException rather than
      // with the missing-view message.
      Button btnNewLine = ViewBindings.findChildViewById(rootView, id);
      if (btnNewLine == null) {
        break missingId;
      }

      id = 2131362210;
      Button btnNextRound = ViewBindings.findChildViewById(rootView, id);
      if (btnNextRound == null) {
        break missingId;
      }

      id = 2131362226;
      Button btnTextMode = ViewBindings.findChildViewById(rootView, id);
      if (btnTextMode == null) {
        break missingId;
      }

      id = 2131362981;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = 2131362983;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = 2131362985;
      FrameLayout optionsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsHeaderLayout == null) {
        break missingId;
      }

      // image and scrollView are looked up through generated R.id constants, and the rest through
      // integer ids.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131363148;
      FrameLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = 2131363708;
      TextView optionsText1 = ViewBindings.findChildViewById(rootView, id);
      if (optionsText1 == null) {
        break missingId;
      }

      id = 2131363709;
      TextView optionsText2 = ViewBindings.findChildViewById(rootView, id);
      if (optionsText2 == null) {
        break missingId;
      }

      id = 2131363711;
      TextView optionsText3 = ViewBindings.findChildViewById(rootView, id);
      if (optionsText3 == null) {
        break missingId;
      }

      id = 2131364211;
      OptionsView optionsView = ViewBindings.findChildViewById(rootView, id);
      if (optionsView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131365609;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = 2131365610;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = 2131365621;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = 2131365633;
      TextView tvOptionIndex0 = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionIndex0 == null) {
        break missingId;
      }

      // The given view is used as the root without a cast, so any parent type is accepted.
      return new OptionsBinding(rootView, btnNewLine, btnNextRound, btnTextMode, ll1, ll2,
          optionsHeaderLayout, image, optionsLayout, optionsText1, optionsText2, optionsText3,
          optionsView, scrollView, tvContent1, tvContent2, tvHint, tvOptionIndex0);
    }
    // Converts the failing numeric id to its resource name so the error points at the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
