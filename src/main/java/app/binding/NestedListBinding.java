/*
 * Binds a ConstraintLayout-rooted layout to a NestedRecyclerView, a ConstraintLayout, a TextView,
 * two ImageViews, a second RecyclerView and a plain View. inflate creates the tree detached and
 * hands it to bind, which resolves the seven children by ID in declaration order and throws at the
 * first one that is missing. None of them is optional, so every field is non-null after bind
 * returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.xrecyclerview.NestedRecyclerView;

public final class NestedListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NestedRecyclerView recyclerView;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final RecyclerView listView;

  /**
   * Typed as View, so bind accepts any view class with this ID.
   */
  @NonNull
  public final View dividerView;

  /**
   * Stores the views as given without checks; callers other than bind must supply non-null views
   * themselves.
   */
  public NestedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedRecyclerView recyclerView, @NonNull ImageView leftIv,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView titleText,
      @NonNull ImageView rightIv, @NonNull RecyclerView listView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.leftIv = leftIv;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.rightIv = rightIv;
    this.listView = listView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout root; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(2131558998, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedListBinding bind(@NonNull View rootView) {
    // Each required lookup assigns id first, so breaking out of the labeled block leaves the
    // missing view's ID for the exception message.
    int id;
    missingId: {
      id = 2131361974;
      NestedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363740;
      ImageView leftIv = ViewBindings.findChildViewById(rootView, id);
      if (leftIv == null) {
        break missingId;
      }

      id = 2131364052;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131364058;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364526;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = 2131364837;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131364979;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a root of another type then
      // throws ClassCastException rather than the missing-view error.
      return new NestedListBinding((ConstraintLayout) rootView, recyclerView, leftIv,
          headerLayout, titleText, rightIv, listView, dividerView);
    }
    // getResourceName gives the package:type/entry name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
