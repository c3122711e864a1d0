/*
 * Binds the bookshelf fragment's single recycler view from its layout and clears it again on
 * unbind, which throws if the binding was already cleared. The lookup fails if the layout lacks
 * the view or the view is not an XRecyclerView.
 */
package com.ximalaya.ting.kid.fragment.peplearn;

import com.ximalaya.ting.kid.R;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public class PepBookShelfFragment_ViewBinding implements Unbinder {

    public PepBookShelfFragment target;

    @UiThread
    public PepBookShelfFragment_ViewBinding(PepBookShelfFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_7f0906da, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PepBookShelfFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
