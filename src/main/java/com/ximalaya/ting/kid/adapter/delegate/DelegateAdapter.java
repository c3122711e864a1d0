package com.ximalaya.ting.kid.adapter.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a home list of the first generation. A section either makes and binds its views
 * itself (onCreateViewHolder, onBindViewHolder, getItemCount, getSpanSize), or is a grid that
 * gives its item count, its columns and its item views (getCount, getColumnCount,
 * onCreateItemHolder, onBindItem), which the defaults below turn into the first form.
 */
public abstract class DelegateAdapter {

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        onBindItem(holder, position, item);
    }

    protected int getItemCount() {
        return getCount();
    }

    protected abstract Object getItem(int position);

    /**
     * Items in one row of the list's grid.
     */
    protected int getSpanSize() {
        return getColumnCount();
    }

    protected int getCount() {
        return 0;
    }

    protected int getColumnCount() {
        return 1;
    }

    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no item views");
    }

    public void onBindItem(RecyclerView.ViewHolder holder, int position, Object data) {
    }
}
