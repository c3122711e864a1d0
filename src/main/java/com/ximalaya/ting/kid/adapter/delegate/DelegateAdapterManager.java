/*
 * Merges an ordered list of AdapterDelegate sections into one RecyclerView data set. A global
 * position is resolved by summing delegate item counts until it falls inside one delegate, and the
 * remainder becomes that delegate's local position. The view type is the delegate's index, unless
 * the delegate returns its own type. In that case viewTypeToIndex maps the type back, so
 * onCreateViewHolder, onBindViewHolder and getSpanSize can find the owning delegate. Bind errors
 * are caught and passed to a single DelegateListener.
 */
package com.ximalaya.ting.kid.adapter.delegate;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import recycler.AdapterDelegate;

public class DelegateAdapterManager<VH extends RecyclerView.ViewHolder> {


    /**
     * Keys run 0..n-1 in insertion order, because the loops below call get(i) for every i below
     * size().
     */
    protected SparseArrayCompat<AdapterDelegate<Object,VH>> delegates = new SparseArrayCompat<>();

    /**
     * Filled by getItemViewType for custom types; lookups fall back to treating the type itself as
     * the index.
     */
    private final SparseIntArray viewTypeToIndex = new SparseIntArray();

    private DelegateListener listener;

    protected int spanCount = 1;

    public DelegateAdapterManager addDelegate(AdapterDelegate<Object,VH> delegate) {
        try {
            //添加代理适配器，SparseArrayCompat.size作为其index值
            int index = delegates.size();
            delegates.put(index, delegate);
        } catch (Exception e) {
            // Any failure while storing is rethrown as IllegalArgumentException naming the
            // delegate's class.
            throw new IllegalArgumentException(String.format("Please set the correct generic parameters on %s.", delegate.getClass().getName()));
        }
        return this;
    }


    public DelegateAdapterManager addAdapter(AdapterDelegate delegate) {
        return addDelegate(delegate);
    }

    /**
     * Adds a section of the first generation, seen through an AdapterDelegate.
     */
    public DelegateAdapterManager addAdapter(DelegateAdapter adapter) {
        // The wrapper forwards creation, binding, items, count and span size, and takes the next
        // index like any other delegate.
        return addDelegate(new AdapterDelegate<Object, VH>() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void bindViewHolder(VH holder, int position, Object item) {
                adapter.onBindViewHolder(holder, position, item);
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public int getItemCount2() {
                return adapter.getItemCount();
            }

            @Override
            public int getSpanSize2() {
                return adapter.getSpanSize();
            }
        });
    }

    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < delegates.size(); i++) {
            //遍历所有代理适配器获取数量
            count += delegates.get(i).getItemCount2();
        }
        return count;
    }

    /**
     * Example with counts 1, 5, 1: position 3 passes index 0 (end 1) and stops at index 1 (end 6)
     * with start 1, so the delegate sees local position 2. If that delegate reports a type such as
     * 19, then 19 is recorded against index 1 and returned; if it reports -1, the index 1 is
     * returned.
     */
    public int getItemViewType(int position) {
        int start = 0, index = 0, end = 0;
        AdapterDelegate<Object,VH> target = null;
        for (; index < delegates.size(); index++) {
            target = delegates.get(index);
            end += target.getItemCount2();
            if (position < end) {
                start = end - target.getItemCount2();
                break;
            }
        }

        // target stays null only when there are no delegates.
        if (target == null) {
            throw new NullPointerException("没有找到指定的代理适配器");
        }

        //Target类智能放回该类的对应下标position（排除index以前的代理适配器层级偏移）
        position -= start;
        if (target.getItemViewType(position) != -1) {
            //代理适配器自定义了类型时优先使用
            int viewType = target.getItemViewType(position);
            viewTypeToIndex.put(viewType, index);
            return viewType;
        }
        return index;
    }

    /**
     * A delegate's getSpanSize2 acts as items per row: with spanCount 3, a value of 1 yields 3
     * spans (a full row) and a value of 3 yields 1 span. Values of zero or below are treated as 1,
     * and any exception falls back to a full row.
     */
    public int getSpanSize(int position) {
        try {
            int viewType = getItemViewType(position);
            AdapterDelegate adapterDelegate = delegates.get(viewTypeToIndex.get(viewType, viewType));
            int spanSize2 = adapterDelegate.getSpanSize2();
            if (spanSize2 <= 0) {
                spanSize2 = 1;
            }
            return spanCount/spanSize2;
        } catch (Exception e) {
            e.printStackTrace();
            return spanCount;
        }

    }


    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Map the holder's view type back to the index of its delegate
        int itemViewType = viewTypeToIndex.get(holder.getItemViewType(), holder.getItemViewType());
        //获取对应的代理适配器
        AdapterDelegate<Object,VH> target = delegates.get(itemViewType);
        // Summing the counts of the delegates before this one converts the global position to a
        // local one, so those counts must match the ones seen by getItemViewType.
        int start = 0;
        for (int i = 0; i < itemViewType; i++) {
            start += delegates.get(i).getItemCount2();
        }
        position -= start;
        //直接使用对对应下标的代理适配器进行bindViewHolder
        //绑定异常时通知监听器
        try {
            target.bindViewHolder(holder, position, target.getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
            dispatchError();
        }

    }


    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the delegate index, or a custom type mapped back to it
        AdapterDelegate<Object,VH> delegate = delegates.get(viewTypeToIndex.get(viewType, viewType));
        if (delegate == null) {
            throw new NullPointerException("没有找到指定的代理适配器");
        }
        return delegate.createViewHolder(parent, viewType);
    }


    public void dispatchError() {
        DelegateListener listener = this.listener;
        if (listener != null) {
            listener.onError();
        }
    }


    /**
     * 清除代理适配数据
     */
    public void clear() {
        // The next addDelegate then starts again at index 0.
        delegates.clear();
        viewTypeToIndex.clear();
    }


    public AdapterDelegate getDelegate(int index) {
        return delegates.get(index);
    }


    public SparseArrayCompat<AdapterDelegate<Object, VH>> getDelegates() {
        return delegates;
    }

    public void setListener(DelegateListener listener) {
        this.listener = listener;
    }

    /**
     * Both aliases set the same single listener, so the last call wins.
     */
    public void setOnReloadListener(DelegateListener listener) {
        setListener(listener);
    }

    public void setOnRetryListener(DelegateListener listener) {
        setListener(listener);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public interface DelegateListener {
        void onError();
    }
}
