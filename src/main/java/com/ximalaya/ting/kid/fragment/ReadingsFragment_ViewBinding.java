/*
 * Binds a ReadingsFragment to its inflated layout. The constructor stores the recycler view on the
 * fragment and wires the error view so that a click shows the loading view and then reloads data.
 * unbind undoes both and may run only once.
 */
package com.ximalaya.ting.kid.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public class ReadingsFragment_ViewBinding implements Unbinder {
  public ReadingsFragment target;

  public View errorView;

  @UiThread
  public ReadingsFragment_ViewBinding(final ReadingsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if recycler_view is absent or is not an XRecyclerView, so the layout must contain
    // one.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.error_view, "method 'onErrorViewClick'");
    errorView = view;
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
    ReadingsFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener drops the anonymous click handler, which captures the fragment.
    errorView.setOnClickListener(null);
    errorView = null;
  }
}
