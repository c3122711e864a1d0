/*
 * Holds references to six children of a ConstraintLayout-rooted layout: three text views, a
 * divider view, a RecyclerView and a nested ConstraintLayout. Only bind is offered, so the caller
 * inflates the layout and passes its root. bind checks each child by id in order and throws naming
 * the first absent one; otherwise it builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding5 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvNoLog;

  @NonNull
  public final ConstraintLayout viewLayout;

  public RecyclerListBinding5(@NonNull ConstraintLayout rootView, @NonNull TextView tvFirst,
      @NonNull TextView tvSecond, @NonNull View divider, @NonNull RecyclerView rv,
      @NonNull TextView tvNoLog, @NonNull ConstraintLayout viewLayout) {
    this.rootView = rootView;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    this.divider = divider;
    this.rv = rv;
    this.tvNoLog = tvNoLog;
    this.viewLayout = viewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding5 bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // id is assigned before each lookup, so the value left after a break is the id of the view not
    // found; if the first text view is absent, none of the later lookups run.
    missingId: {
      id = 2131362444;
      TextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = 2131362547;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = 2131363793;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131364212;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = 2131364373;
      TextView tvNoLog = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLog == null) {
        break missingId;
      }

      id = 2131364380;
      ConstraintLayout viewLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLayout == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout and throws ClassCastException otherwise, only
      // after all six lookups have succeeded.
      return new RecyclerListBinding5((ConstraintLayout) rootView, tvFirst, tvSecond, divider, rv,
          tvNoLog, viewLayout);
    }
    // Converts the numeric id to its resource name so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
