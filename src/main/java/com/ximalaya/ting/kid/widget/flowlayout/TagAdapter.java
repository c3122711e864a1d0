/*
 * Holds a tag list, a set of selected positions and a single change listener. The selection
 * setters and reverseData call notifyDataChanged, which calls the listener when one is set.
 * Subclasses supply getView for each position. They may also override shouldSelect, onSelected and
 * onUnselected, which by default return false or do nothing.
 */
package com.ximalaya.ting.kid.widget.flowlayout;

import android.view.View;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可以实现Tag标签的数据适配器
 *
 * @see #selectPositions(int...)
 */
public abstract class TagAdapter<T> {

    private List<T> data;
    private OnDataChangedListener listener;
    private HashSet<Integer> selectedPositions = new HashSet<>();

    public TagAdapter(List<T> data) {
        // The list is kept by reference, so reverseData reorders the caller's own list.
        this.data = data;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 选中哪些位置
     *
     * @param poses Int数组的形式选中，例如：{@code mAdapter.selectPositions(1,5,8)}
     * @deprecated 这是一个要被废弃的方法
     */
    @Deprecated
    public void selectPositions(int... poses) {
        // Example: with {1, 5} selected, the calls (5, 1) and (1, 1, 5) change nothing. By
        // contrast, (1) differs in size and (1, 7) has a new position, so either of those replaces
        // the selection.
        Set<Integer> set = new HashSet<>();
        boolean hasChanged = false;
        // The update happens only if the given positions differ from the current selection.
        for (int pos : poses) {
            set.add(pos);
            if (!selectedPositions.contains(pos)) {
                hasChanged = true;
            }
        }
        if (hasChanged || set.size() != selectedPositions.size()) {
            setSelectedPositions(set);
        }
    }

    /**
     * 设置默认的选中位置
     *
     * @deprecated 这是一个要被废弃的方法
     */
    @Deprecated
    public void setSelectedPositions(Set<Integer> positions) {
        selectedPositions.clear();
        // A null set just clears the selection; the listener is notified either way.
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
        this.notifyDataChanged();
    }

    /**
     * 原来选中的位置
     *
     * @return get current selected positions
     * @deprecated 这是一个要被废弃的方法
     */
    @Deprecated
    HashSet<Integer> getSelectedPositions() {
        // Returns the live set, so changes made through it do not notify the listener.
        return selectedPositions;
    }

    /**
     * 倒序排列各个 tag
     */
    public void reverseData() {
        if (data == null) return;

        Collections.reverse(data);
        // The selection is cleared because stored positions would point at different items after
        // the reversal.
        selectedPositions.clear();
        notifyDataChanged();
    }

    /**
     * 数据的总数
     */
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 数据变化
     */
    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public T getItem(int position) {
        // Unlike getCount, this does not check for a null list, and an out-of-range position
        // throws.
        return data.get(position);
    }

    /**
     * 输出的View
     */
    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * select：position对应Item首次显示是否需要选中效果
     */
    public boolean shouldSelect(int position, T t) {
        return false;
    }

    /**
     * 选中时触发的方法
     */
    public void onSelected(int position, View view) {}

    /**
     * 取消选中时触发的方法
     */
    public void onUnselected(int position, View view) {}


    interface OnDataChangedListener {
        void onChanged();
    }
}
