/*
 * Base class for a horizontal RecyclerView of items of type T that shows at most the first nine
 * entries of the list it is given. It owns a ShopWindowAdapter created with a reference to itself.
 * Subclasses implement the four per-item accessors for type, title, subtitle and selected state.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.listener.OnItemClickListener;

import app.adapter.ShopWindowAdapter;

import java.util.List;

public abstract class ShopWindow<T> extends RecyclerView {

    public ShopWindowAdapter<T> adapter;

    public ShopWindow(Context context) {
        this(context, null);
    }

    public ShopWindow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        adapter = new ShopWindowAdapter<>(context, this);
        setAdapter(adapter);
    }

    private int getWindowSize() {
        return 9;
    }

    public void setData(List<T> t) {
        // Null or empty input hides the view, yet still passes that value to the adapter.
        if (t == null || t.size() == 0) {
            setVisibility(GONE);
            adapter.setData(t);
            return;
        }

        setVisibility(VISIBLE);
        // subList is a view backed by t; a list of 12 shows items 0 to 8, and a list of 4 shows
        // all four.
        adapter.setData(t.subList(0, Math.min(getWindowSize(), t.size())));
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        adapter.setItemClickListener(listener);
    }

    public abstract int getItemType(T t);

    public abstract String getItemTitle(T t);

    public abstract String getItemSubtitle(T t);

    public abstract boolean isItemSelected(T t);
}
