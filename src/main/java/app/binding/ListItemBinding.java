/*
 * Binds a ConstraintLayout-rooted layout holding a TextView, a divider view, a RecyclerView and an
 * optional second TextView. inflate creates the tree detached and bind resolves the children by
 * ID, with the root also serving as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.android.hms.push.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView listView;

  /**
   * Null when the inflated layout has no view with its ID; bind does not require it.
   */
  @Nullable
  public final TextView subtitleText;

  /**
   * Parameter names differ from the fields: ageText is stored in titleText, divider in dividerView
   * and the final titleText parameter in subtitleText, so arguments must be matched by position.
   */
  public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ageText,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider,
      @NonNull RecyclerView listView, @Nullable TextView titleText) {
    this.rootView = rootView;
    this.titleText = ageText;
    this.contentLayout = contentLayout;
    this.dividerView = divider;
    this.listView = listView;
    this.subtitleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559232, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362387;
      TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      // Cast after the first lookup succeeds, so a root of the wrong type throws
      // ClassCastException only if ageText exists.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // This ID comes from an imported R class rather than a literal; it is still a plain int and
      // is checked like the others.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131364494;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Optional view: may be absent, so no check.
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131364936);

      // contentLayout is passed as both rootView and contentLayout.
      return new ListItemBinding(contentLayout, ageText, contentLayout, divider, listView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
