/*
 * Binds the record list layout into final typed fields; its ConstraintLayout root also fills the
 * container field. inflate creates the tree and passes it to bind. bind checks seven child ids in
 * order and throws a NullPointerException naming the first absent one. Otherwise it hands
 * everything to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public final class RecordListBinding implements ViewBinding {
  /**
   * Same object as root when built through bind.
   */
  @NonNull 
  public final ConstraintLayout container;

  @NonNull 
  public final View dateLine;

  @NonNull 
  public final LinearLayout dateTitleBar;

  @NonNull 
  public final TextView dateTitleText;

  @NonNull 
  public final TextView dateSubtitleText;

  @NonNull 
  public final XRecyclerView recyclerView;

  /**
   * Named root rather than rootView; getRoot returns it.
   */
  @NonNull 
  public final ConstraintLayout root;

  @NonNull 
  public final ToggleButton switchWeek;

  @NonNull 
  public final TextView tvTitleSpread;

  /**
   * Takes root and container separately, though bind passes the same ConstraintLayout for both.
   */
  public RecordListBinding(
      @NonNull ConstraintLayout root,
      @NonNull TextView dateTitleText,
      @NonNull TextView dateSubtitleText,
      @NonNull ConstraintLayout container,
      @NonNull View dateLine,
      @NonNull LinearLayout dateTitleBar,
      @NonNull XRecyclerView recyclerView,
      @NonNull ToggleButton switchWeek,
      @NonNull TextView tvTitleSpread) {
    this.root = root;
    this.dateTitleText = dateTitleText;
    this.dateSubtitleText = dateSubtitleText;
    this.container = container;
    this.dateLine = dateLine;
    this.dateTitleBar = dateTitleBar;
    this.recyclerView = recyclerView;
    this.switchWeek = switchWeek;
    this.tvTitleSpread = tvTitleSpread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecordListBinding inflate(@NonNull LayoutInflater inflater, 
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(2131558709, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362190;
      TextView dateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleText == null) {
        break missingId;
      }

      id = 2131362314;
      TextView dateSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (dateSubtitleText == null) {
        break missingId;
      }

      // The cast sits between lookups: a root that is not a ConstraintLayout throws
      // ClassCastException here only if the first two lookups pass, otherwise the missing-view
      // error comes first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131362730;
      View dateLine = ViewBindings.findChildViewById(rootView, id);
      if (dateLine == null) {
        break missingId;
      }

      id = 2131363015;
      LinearLayout dateTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleBar == null) {
        break missingId;
      }

      id = 2131364494;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131364903;
      ToggleButton switchWeek = ViewBindings.findChildViewById(rootView, id);
      if (switchWeek == null) {
        break missingId;
      }

      id = 2131365653;
      TextView tvTitleSpread = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSpread == null) {
        break missingId;
      }

      // container is passed twice, once as root and once as container.
      return new RecordListBinding(container, dateTitleText, dateSubtitleText, container,
          dateLine, dateTitleBar, recyclerView, switchWeek, tvTitleSpread);
    }
    // Example: if dateLine is absent, id holds its id here because the cast step set no id, so the
    // message names dateLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
