/*
 * Gives typed access to a layout rooted in a NestedCoordinatorLayout that holds an app bar, a
 * recycler list, two toggle buttons and an empty-state text. inflate builds the tree detached,
 * adds it to the parent only on request, and always calls bind. bind looks up the five children in
 * a fixed order and returns a binding only if all are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.widget.NestedCoordinatorLayout;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public final class FilterTabsBinding implements ViewBinding {
  @NonNull
  public final NestedCoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final ToggleButton tabAlbum;

  @NonNull
  public final ToggleButton tabTrack;

  @NonNull
  public final TextView tvEmpty;

  public FilterTabsBinding(@NonNull NestedCoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull XRecyclerView recyclerView, @NonNull ToggleButton tabAlbum,
      @NonNull ToggleButton tabTrack, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.tabAlbum = tabAlbum;
    this.tabTrack = tabTrack;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public NestedCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTabsBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this labelled block with id still set to the failed lookup, so
    // the code after the block reports exactly that view.
    missingId: {
      id = 2131362028;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131364494;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131364903;
      // tabAlbum and tabTrack are separate ToggleButtons with no link between them here, so any
      // grouping of their checked states has to be done by the code that uses the binding.
      ToggleButton tabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tabAlbum == null) {
        break missingId;
      }

      id = 2131364905;
      ToggleButton tabTrack = ViewBindings.findChildViewById(rootView, id);
      if (tabTrack == null) {
        break missingId;
      }

      id = 2131365708;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new FilterTabsBinding((NestedCoordinatorLayout) rootView, appBar, recyclerView,
          tabAlbum, tabTrack, tvEmpty);
    }
    // The id left from the failed lookup is converted to its resource name and appended to the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FilterTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the inflated root, which is what bind expects;
    // adding it to parent is then done by hand below.
    View root = inflater.inflate(2131558750, parent, false);
    // parent may be null only when attachToParent is false, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
