package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout tag_detail: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class TagDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View tagCategoryView;

  @NonNull
  public final View tagNameView;

  @NonNull
  public final View appBarLayout;

  private TagDetailBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull View tagCategoryView, @NonNull View tagNameView, @NonNull View appBarLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tagCategoryView = tagCategoryView;
    this.tagNameView = tagNameView;
    this.appBarLayout = appBarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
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
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tagCategoryView;
      View tagCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (tagCategoryView == null) {
        break missingId;
      }

      id = R.id.tagNameView;
      View tagNameView = ViewBindings.findChildViewById(rootView, id);
      if (tagNameView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      return new TagDetailBinding((LinearLayout) rootView, recyclerView, tagCategoryView, tagNameView, appBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
