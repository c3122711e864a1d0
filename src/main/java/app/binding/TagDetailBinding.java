package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.contenttag.TagContentLayout;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

/**
 * Binding for layout tag_detail: a CoordinatorLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class TagDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TagContentLayout tagCategoryView;

  @NonNull
  public final TagContentLayout tagNameView;

  @NonNull
  public final View appBarLayout;

  private TagDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull XRecyclerView recyclerView, @NonNull TagContentLayout tagCategoryView, @NonNull TagContentLayout tagNameView, @NonNull View appBarLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tagCategoryView = tagCategoryView;
    this.tagNameView = tagNameView;
    this.appBarLayout = appBarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tagCategoryView;
      TagContentLayout tagCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (tagCategoryView == null) {
        break missingId;
      }

      id = R.id.tagNameView;
      TagContentLayout tagNameView = ViewBindings.findChildViewById(rootView, id);
      if (tagNameView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      return new TagDetailBinding((CoordinatorLayout) rootView, recyclerView, tagCategoryView, tagNameView, appBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
