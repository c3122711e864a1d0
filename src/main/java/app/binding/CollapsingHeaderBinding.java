/*
 * Binds a coordinator-layout screen that has a collapsing app bar, toolbar, header area and list,
 * and gives callers typed references to its parts. inflate builds the tree and hands its root to
 * bind. bind finds each child by ID, passes the nested header view to IncludedHeaderBinding.bind,
 * and throws with the resource name of the first ID it cannot find. The root CoordinatorLayout is
 * stored twice, as rootView and as content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingHeaderBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final IncludedHeaderBinding includedHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topShadow;

  /**
   * Some parameter names differ from the field names: background fills backgroundImage, header
   * fills headerLayout and toolbarTitle fills titleText. bind passes arguments by position, so its
   * call must stay in the same order as this list when views are added or moved.
   */
  public CollapsingHeaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView background,
      @NonNull CoordinatorLayout content, @NonNull ConstraintLayout header,
      @NonNull IncludedHeaderBinding includedHeader, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull TextView toolbarTitle, @NonNull View topShadow) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backgroundImage = background;
    this.content = content;
    this.headerLayout = header;
    this.includedHeader = includedHeader;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.titleText = toolbarTitle;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated CoordinatorLayout itself, which bind
    // needs for its cast. Passing true would make it return the parent instead. A non-null parent
    // is required when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(2131558648, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block while id holds the ID just searched, so the code
    // after the block reports exactly that view.
    missingId: {
      id = 2131362028;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362045;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // content is not looked up. It is the root view itself, cast to CoordinatorLayout, so
      // content and rootView hold the same object. This step cannot cause a missing-ID error, but
      // a root of another type throws ClassCastException here.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = 2131363080;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = 2131363090;
      // The included layout's root is found as a plain View and only then passed to
      // IncludedHeaderBinding.bind, which binds that subtree's own children. Any exception from
      // that call leaves this method directly and does not go through the missing-ID message
      // below.
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      IncludedHeaderBinding binding_includedHeader = IncludedHeaderBinding.bind(includedHeader);

      id = 2131364494;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131364969;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131364970;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131364998;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = 2131365777;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      // The same cast as for content, so both fields hold one reference. Nine children were
      // required and found to get here.
      return new CollapsingHeaderBinding((CoordinatorLayout) rootView, appBar, background, content,
          header, binding_includedHeader, recyclerView, toolbar, toolbarLayout, toolbarTitle,
          topShadow);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
