/*
 * Pairs two TextViews, baseline1 and baseline2, under a ConstraintLayout root. bind is the only
 * entry point, so the root must already be inflated by the caller. Both ids are required and
 * checked in order, and the first one missing is named in the NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

public final class TwoTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView baseline1;

  @NonNull
  public final TextView baseline2;

  public TwoTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView baseline1,
      @NonNull TextView baseline2) {
    this.rootView = rootView;
    this.baseline1 = baseline1;
    this.baseline2 = baseline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    int id;
    // If both TextViews are missing, the message names baseline1, because the search stops there
    // before baseline2 is tried.
    missingId: {
      id = R.id.baseline1;
      TextView baseline1 = ViewBindings.findChildViewById(rootView, id);
      if (baseline1 == null) {
        break missingId;
      }

      id = R.id.baseline2;
      TextView baseline2 = ViewBindings.findChildViewById(rootView, id);
      if (baseline2 == null) {
        break missingId;
      }

      return new TwoTextBinding((ConstraintLayout) rootView, baseline1, baseline2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
