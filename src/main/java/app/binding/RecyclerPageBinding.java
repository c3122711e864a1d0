/*
 * Binds the page_recycler layout, a ConstraintLayout holding a default-state view and an
 * XRecyclerView, so callers reach both through final fields. bind looks up defaultView and then
 * recyclerView, and throws a NullPointerException with the resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AppCommonDefaultView;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;
import com.ximalaya.ting.kid.R;

public final class RecyclerPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCommonDefaultView defaultView;

  @NonNull
  public final XRecyclerView recyclerView;

  public RecyclerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCommonDefaultView defaultView, @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.defaultView = defaultView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.page_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.defaultView;
      AppCommonDefaultView defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException, after both
      // lookups have passed.
      return new RecyclerPageBinding((ConstraintLayout) rootView, defaultView, recyclerView);
    }
    // If both views are missing, only defaultView is named, because it is searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
