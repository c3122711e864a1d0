/*
 * Shows the home partitions as one outer row that contains a nested grid. The outer delegate
 * reports a single item whenever the partition list exists. onCreateItemHolder builds that row
 * with a PartitionItemAdapter over the same list, laid out in spanCount columns. Binding only asks
 * the inner adapter to redraw, so list changes reach the screen through onBindItem. Clicks travel
 * from the inner adapter through itemClickListener to whatever OnPartitionClickListener has been
 * set.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.PartitionItemAdapter;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapter;
import com.ximalaya.ting.kid.domain.model.column.HomePartition;

import java.util.List;

public class PartitionBAdapter extends DelegateAdapter {
    private Context context;
    private List<HomePartition> partitions;
    private int spanCount;

    private OnPartitionClickListener clickListener;
    /**
     * Reads clickListener at click time rather than capturing it, so setClickListener still works
     * after holders exist; with no listener set, clicks are dropped.
     */
    private PartitionItemAdapter.OnPartitionClickListener itemClickListener = (position, partition) -> {
        if (clickListener != null) {
            clickListener.onPartitionClick(position, partition);
        }
    };

    public void setClickListener(OnPartitionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public PartitionBAdapter(Context context, List<HomePartition> partitions, int spanCount) {
        this.context = context;
        this.partitions = partitions;
        this.spanCount = spanCount;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int type, Object data) {
        refreshPartition((PartitionViewHolder) holder, type, (HomePartition) data);
    }

    /**
     * The position and partition arguments are not used; the whole inner grid is redrawn from the
     * list it was given.
     */
    public void refreshPartition(PartitionViewHolder holder, int position, HomePartition partition) {
        holder.itemAdapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        PartitionViewHolder holder = new PartitionViewHolder(LayoutInflater.from(context).inflate(R.layout.view_partitio_b, parent, false));
        holder.itemAdapter = new PartitionItemAdapter(context, partitions);
        holder.itemAdapter.setOnPartitionClickListener(itemClickListener);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        // Keeps the inner grid out of nested scrolling, so drags scroll the outer list rather than
        // the grid.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(holder.itemAdapter);
        return holder;
    }

    @Override
    protected Object getItem(int index) {
        return getPartition(index);
    }

    @Override
    protected int getCount() {
        // One row holds the whole grid, or there are none when the list is null; an empty but
        // non-null list still yields one row.
        return partitions == null ? 0 : 1;
    }

    @Override
    protected int getColumnCount() {
        return partitions == null ? 0 : 1;
    }

    protected HomePartition getPartition(int index) {
        return null;
    }

    public interface OnPartitionClickListener {
        void onPartitionClick(int pos, HomePartition partition);
    }

    static class PartitionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        PartitionItemAdapter itemAdapter;

        PartitionViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
