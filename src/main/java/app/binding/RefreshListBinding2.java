/*
 * Binds a two-pane list page under a ConstraintLayout root. The page has a header area with
 * images, a divider and a title; a left RecyclerView; and a right side made of a RecyclerView, a
 * FrameLayout, an AppCommonDefaultView and a SmartRefreshLayout. Inflate builds the layout and
 * passes its root to bind. Bind finds the eleven children in a fixed order and passes them by
 * position to the constructor, which only assigns fields, so an instance exists only if every
 * child was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

public final class RefreshListBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout columnsContainer;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView headerBgIv;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final RecyclerView leftRecyclerView;

  @NonNull
  public final ConstraintLayout pageHeader;

  @NonNull
  public final AppCommonDefaultView rightListEmptyView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView rightRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The fifth parameter, imageTwo, fills the field headerBgIv; since imageOne and imageTwo are
   * both ImageView, swapping them in a call compiles but binds the wrong views.
   */
  public RefreshListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout columnsContainer, @NonNull ImageView imageOne, @NonNull View divider,
      @NonNull ImageView imageTwo, @NonNull TextView textOne, @NonNull RecyclerView leftRecyclerView,
      @NonNull ConstraintLayout pageHeader, @NonNull AppCommonDefaultView rightListEmptyView,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView rightRecyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.columnsContainer = columnsContainer;
    this.imageOne = imageOne;
    this.divider = divider;
    this.headerBgIv = imageTwo;
    this.textOne = textOne;
    this.leftRecyclerView = leftRecyclerView;
    this.pageHeader = pageHeader;
    this.rightListEmptyView = rightListEmptyView;
    this.frameLayout = frameLayout;
    this.rightRecyclerView = rightRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it provide layout parameters, while the
    // returned view stays the inflated root that bind needs.
    View root = inflater.inflate(2131558797, parent, false);
    // If attachToParent is true the caller must supply a parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362520;
      LinearLayout columnsContainer = ViewBindings.findChildViewById(rootView, id);
      if (columnsContainer == null) {
        break missingId;
      }

      id = 2131363099;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131363100;
      // Looked up as a plain View, so the view under this ID can be of any type.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363101;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131363104;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131363745;
      RecyclerView leftRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (leftRecyclerView == null) {
        break missingId;
      }

      id = 2131364227;
      ConstraintLayout pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = 2131364529;
      // AppCommonDefaultView and SmartRefreshLayout are not platform widgets; as with the others,
      // a view of a different class under the ID makes the assignment throw ClassCastException
      // rather than yield null.
      AppCommonDefaultView rightListEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rightListEmptyView == null) {
        break missingId;
      }

      id = 2131364530;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131364533;
      RecyclerView rightRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rightRecyclerView == null) {
        break missingId;
      }

      id = 2131364534;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The argument order mirrors the constructor, and the root cast requires a ConstraintLayout
      // root.
      return new RefreshListBinding2((ConstraintLayout) rootView, columnsContainer, imageOne, divider,
          imageTwo, textOne, leftRecyclerView, pageHeader, rightListEmptyView, frameLayout, rightRecyclerView,
          refreshLayout);
    }
    // Names the first missing view in lookup order; if the left and right RecyclerViews are both
    // absent, the left one's ID is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
