/*
 * Holds typed references to nine views of a ConstraintLayout-rooted layout built around an
 * AppBarLayout and an XRecyclerView. inflate builds the layout from resources and passes its root
 * to bind; bind finds each child by id, throws at the first one absent, and otherwise returns a
 * holder whose final fields and getRoot expose the views. The holder keeps no other state, so each
 * inflate or bind call yields a new, independent instance.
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

import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.widget.CheckableImageButton;
import com.ximalaya.ting.kid.widget.SetsChooseLayout;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public final class AppBarListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout toolbarRow;

  @NonNull
  public final SetsChooseLayout setsChooser;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final XRecyclerView list;

  @NonNull
  public final CheckableImageButton checkButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ToggleButton toggle;

  public AppBarListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout toolbarRow, @NonNull SetsChooseLayout setsChooser,
      @NonNull TextView emptyText, @NonNull XRecyclerView list,
      @NonNull CheckableImageButton checkButton, @NonNull ImageView image,
      @NonNull TextView caption, @NonNull ToggleButton toggle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbarRow = toolbarRow;
    this.setsChooser = setsChooser;
    this.emptyText = emptyText;
    this.list = list;
    this.checkButton = checkButton;
    this.image = image;
    this.caption = caption;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params for the new root
    // without adding it, so bind always receives the inflated root rather than parent; attaching
    // is done by hand below only when asked.
    View root = inflater.inflate(2131558787, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Nine lookups run in the listed order and the first null one decides the reported id; for
    // example, with list and toggle both missing, the message names the list id and the toggle is
    // never looked up.
    missingId: {
      id = 2131362028;
      // Because the lookup is generic, a view under this id that is not an AppBarLayout throws
      // ClassCastException at this assignment.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362282;
      LinearLayout toolbarRow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRow == null) {
        break missingId;
      }

      id = 2131363886;
      SetsChooseLayout setsChooser = ViewBindings.findChildViewById(rootView, id);
      if (setsChooser == null) {
        break missingId;
      }

      id = 2131364285;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131364494;
      XRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131364903;
      CheckableImageButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = 2131365047;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131365679;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = 2131365651;
      ToggleButton toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException even when every child was found.
      return new AppBarListBinding((ConstraintLayout) rootView, appBar, toolbarRow, setsChooser,
          emptyText, list, checkButton, image, caption, toggle);
    }
    // Only reached after a break, so id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
