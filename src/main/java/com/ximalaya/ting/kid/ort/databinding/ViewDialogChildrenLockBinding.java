/*
 * Inflates the view_dialog_children_lock layout and holds typed references to its root
 * ConstraintLayout and eleven child views. Both inflate overloads pass the new tree to bind. bind
 * looks up each child by ID in a fixed order and calls the private constructor only after every
 * lookup succeeds. A caller therefore gets either a binding whose fields are all non-null or an
 * exception. Callers read the public final fields directly and use getRoot to place the layout.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class ViewDialogChildrenLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final CardView contentCV;

  @NonNull
  public final ConstraintLayout contentCl;

  @NonNull
  public final TextView equalTv;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView num1Tv;

  @NonNull
  public final TextView num2Tv;

  @NonNull
  public final TextView operatorTv;

  @NonNull
  public final TextView resultTv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tipsTv;

  /**
   * Private, so bind is the only way to build one, and it passes only views it has already checked
   * for null.
   */
  private ViewDialogChildrenLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull CardView contentCV, @NonNull ConstraintLayout contentCl,
      @NonNull TextView equalTv, @NonNull ImageView iv, @NonNull TextView num1Tv,
      @NonNull TextView num2Tv, @NonNull TextView operatorTv, @NonNull TextView resultTv,
      @NonNull RecyclerView rv, @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.contentCV = contentCV;
    this.contentCl = contentCl;
    this.equalTv = equalTv;
    this.iv = iv;
    this.num1Tv = num1Tv;
    this.num2Tv = num2Tv;
    this.operatorTv = operatorTv;
    this.resultTv = resultTv;
    this.rv = rv;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogChildrenLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and gets no layout params from a container; the
    // caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogChildrenLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without adding the view; the addView below attaches it only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_dialog_children_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogChildrenLockBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id before searching, so after a break id still names the view that was not
    // found; for example, if closeIv and contentCV exist but contentCl does not, the block exits
    // with id equal to R.id.contentCl.
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.contentCV;
      CardView contentCV = rootView.findViewById(id);
      if (contentCV == null) {
        break missingId;
      }

      id = R.id.contentCl;
      ConstraintLayout contentCl = rootView.findViewById(id);
      if (contentCl == null) {
        break missingId;
      }

      id = R.id.equalTv;
      TextView equalTv = rootView.findViewById(id);
      if (equalTv == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.num1Tv;
      TextView num1Tv = rootView.findViewById(id);
      if (num1Tv == null) {
        break missingId;
      }

      id = R.id.num2Tv;
      TextView num2Tv = rootView.findViewById(id);
      if (num2Tv == null) {
        break missingId;
      }

      id = R.id.operatorTv;
      TextView operatorTv = rootView.findViewById(id);
      if (operatorTv == null) {
        break missingId;
      }

      id = R.id.resultTv;
      TextView resultTv = rootView.findViewById(id);
      if (resultTv == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // view given to bind is not a ConstraintLayout.
      return new ViewDialogChildrenLockBinding((ConstraintLayout) rootView, closeIv, contentCV,
          contentCl, equalTv, iv, num1Tv, num2Tv, operatorTv, resultTv, rv, tipsTv);
    }
    // getResourceName gives the full name in package:type/entry form, so the message ends with
    // something like id/contentCl rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
