/*
 * Binds the dialog_ort_loading_error layout to three typed views named quit, retry and title.
 * Instances are built only in bind. Both inflate overloads load the layout unattached unless
 * asked, then delegate to bind. bind checks the three ids in that order and throws an exception
 * naming the first one absent.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class DialogOrtLoadingErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView quit;

  /**
   * The field is typed AppCompatTextView, so the view with id retry must be that class or a
   * subclass. A plain TextView there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatTextView retry;

  @NonNull
  public final TextView title;

  private DialogOrtLoadingErrorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView quit,
      @NonNull AppCompatTextView retry, @NonNull TextView title) {
    this.rootView = rootView;
    this.quit = quit;
    this.retry = retry;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrtLoadingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrtLoadingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself. Attaching with a null parent
    // would fail at addView.
    View root = inflater.inflate(R.layout.dialog_ort_loading_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrtLoadingErrorBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.quit;
      TextView quit = rootView.findViewById(id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatTextView retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      // DialogOrtPermissionGuideBinding also looks up R.id.title. Each lookup only searches this
      // rootView's subtree, so the two layouts do not interfere.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All three views were found at this point. The root still has to be a ConstraintLayout for
      // the cast to succeed.
      return new DialogOrtLoadingErrorBinding((ConstraintLayout) rootView, quit, retry, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
