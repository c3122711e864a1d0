package com.ximalaya.ting.kid.widget.barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the barrage entries waiting to fly across a BarrageView and makes their views. An entry
 * that shows only once leaves the list when it is shown; the others go to its end and come round
 * again.
 */
public abstract class BarrageAdapter<T extends DataSource> {

    /**
     * One entry's view, bound to its data each time it is shown.
     */
    public abstract static class BarrageViewHolder<T> {
        private final View itemView;
        int layoutId;

        public BarrageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public abstract void bind(T data);

        public View getItemView() {
            return itemView;
        }
    }

    public final List<T> mDataList = new ArrayList<>();
    protected final Context context;
    private BarrageView barrageView;

    public BarrageAdapter(Context context) {
        this.context = context;
    }

    public abstract BarrageViewHolder<T> createViewHolder(View root, int viewType);

    public abstract int getLayoutId(T t);

    void attach(BarrageView view) {
        barrageView = view;
    }

    public void add(T item) {
        if (item == null) {
            return;
        }
        mDataList.add(item);
        notifyAdded();
    }

    public void addList(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mDataList.addAll(items);
        notifyAdded();
    }

    public void clear() {
        mDataList.clear();
        if (barrageView != null) {
            barrageView.clearShown();
        }
    }

    private void notifyAdded() {
        if (barrageView != null) {
            barrageView.onDataAdded();
        }
    }

    /**
     * The next entry to show, or null when none waits.
     */
    T next() {
        if (mDataList.isEmpty()) {
            return null;
        }
        T item = mDataList.remove(0);
        if (!item.onlyShowOnce()) {
            mDataList.add(item);
        }
        return item;
    }

    BarrageViewHolder<T> obtainHolder(ViewGroup parent, T item, List<BarrageViewHolder<?>> recycled) {
        int layoutId = getLayoutId(item);
        for (int i = 0; i < recycled.size(); i++) {
            BarrageViewHolder<?> holder = recycled.get(i);
            if (holder.layoutId == layoutId) {
                recycled.remove(i);
                @SuppressWarnings("unchecked")
                BarrageViewHolder<T> typed = (BarrageViewHolder<T>) holder;
                typed.bind(item);
                return typed;
            }
        }
        View root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BarrageViewHolder<T> holder = createViewHolder(root, item.getType());
        holder.layoutId = layoutId;
        holder.bind(item);
        return holder;
    }
}
