package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment;
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel;

/**
 * Binding for the error screen: shows the error model's message and button texts (the message is
 * hidden when empty, through the fragment's checkVisibility) and sends the buttons' clicks to the
 * fragment's onPositive and onNegative.
 */
public final class UibaseFragmentErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout baseErrorMainContainer;

  @NonNull
  public final TextView baseErrorContentTv;

  @NonNull
  public final TextView baseErrorNegativeTv;

  @NonNull
  public final TextView baseErrorPositiveTv;

  @Nullable
  private LifecycleOwner lifecycleOwner;

  @Nullable
  private ErrorViewModel errorModel;

  @Nullable
  private ErrorFragment errorFragment;

  private UibaseFragmentErrorBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout baseErrorMainContainer,
      @NonNull TextView baseErrorContentTv,
      @NonNull TextView baseErrorNegativeTv,
      @NonNull TextView baseErrorPositiveTv) {
    this.rootView = rootView;
    this.baseErrorMainContainer = baseErrorMainContainer;
    this.baseErrorContentTv = baseErrorContentTv;
    this.baseErrorNegativeTv = baseErrorNegativeTv;
    this.baseErrorPositiveTv = baseErrorPositiveTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
  }

  @Nullable
  public ErrorViewModel getErrorModel() {
    return errorModel;
  }

  public void setErrorModel(@Nullable ErrorViewModel errorModel) {
    this.errorModel = errorModel;
    executeBindings();
  }

  @Nullable
  public ErrorFragment getErrorFragment() {
    return errorFragment;
  }

  public void setErrorFragment(@Nullable ErrorFragment errorFragment) {
    this.errorFragment = errorFragment;
    executeBindings();
  }

  private void executeBindings() {
    if (errorModel != null) {
      baseErrorContentTv.setText(errorModel.getContent());
      baseErrorPositiveTv.setText(errorModel.getPositiveText());
      baseErrorNegativeTv.setText(errorModel.getNegativeText());
    }
    if (errorFragment != null) {
      final ErrorFragment fragment = errorFragment;
      if (errorModel != null) {
        baseErrorContentTv.setVisibility(fragment.checkVisibility(errorModel.getContent()));
      }
      baseErrorPositiveTv.setOnClickListener(v -> fragment.onPositive());
      baseErrorNegativeTv.setOnClickListener(v -> fragment.onNegative());
    }
  }

  @NonNull
  public static UibaseFragmentErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_error_main_container;
      ConstraintLayout baseErrorMainContainer = rootView.findViewById(id);
      if (baseErrorMainContainer == null) {
        break missingId;
      }

      id = R.id.base_error_content_tv;
      TextView baseErrorContentTv = rootView.findViewById(id);
      if (baseErrorContentTv == null) {
        break missingId;
      }

      id = R.id.base_error_negative_tv;
      TextView baseErrorNegativeTv = rootView.findViewById(id);
      if (baseErrorNegativeTv == null) {
        break missingId;
      }

      id = R.id.base_error_positive_tv;
      TextView baseErrorPositiveTv = rootView.findViewById(id);
      if (baseErrorPositiveTv == null) {
        break missingId;
      }

      return new UibaseFragmentErrorBinding((LinearLayout) rootView, baseErrorMainContainer,
          baseErrorContentTv, baseErrorNegativeTv, baseErrorPositiveTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
