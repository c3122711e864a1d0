/*
 * Binds the recycler_list layout, giving typed access to a list container, an XRecyclerView and
 * two text views. inflate hands the tree to bind, which requires all four children and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;
import com.ximalaya.ting.kid.R;

public final class RecyclerListBinding4 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  /**
   * recyclerView is an XRecyclerView found under listRecyclerView, not the plain RecyclerView type
   * used in PlayerPageBinding and VideoDetailBinding.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * emptyText is required like the other children, so bind fails on a layout without it, whatever
   * the list holds at runtime.
   */
  @NonNull
  public final TextView emptyText;

  public RecyclerListBinding4(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull XRecyclerView recyclerView,
      @NonNull TextView titleText, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout params. attachToParent set to true
    // needs a non-null parent, since the add happens below.
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding4 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, R.id.listContainer);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.listRecyclerView;
      // The generic lookup casts to the assigned type, so a view under listRecyclerView of another
      // class throws ClassCastException instead of reaching the missing-view path.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.listRecyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.listTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.listTitleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.emptyText);
      if (emptyText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout.
      return new RecyclerListBinding4((ConstraintLayout) rootView, listContainer, recyclerView,
          titleText, emptyText);
    }
    // Reached only after a break. id then names one of the four children, for example emptyText
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
