/*
 * Wires CourseDetailFragment's error view so that a click shows the loading view and then calls
 * loadData. unbind detaches that listener and may be called only once.
 */
package com.ximalaya.ting.kid.fragment.album;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;

public class CourseDetailFragment_ViewBinding implements Unbinder {
  public CourseDetailFragment target;

  public View errorView;

  @UiThread
  public CourseDetailFragment_ViewBinding(final CourseDetailFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.error_view, "method 'onErrorViewClick'");
    errorView = view;
    // ButterKnife's debouncing listener ignores a second click in the same frame, so a rapid
    // double tap starts one reload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLoadingView();
        target.loadData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No fragment fields are bound here, so only the target reference and the listener need
    // clearing.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    errorView.setOnClickListener(null);
    errorView = null;
  }
}
