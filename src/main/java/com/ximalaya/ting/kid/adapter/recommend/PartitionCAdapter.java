/*
 * Shows a column of partition entries as one row containing a grid. createViewHolder builds a
 * GridLayoutManager with spanCount columns and a PartitionItemAdapter on the shared view pool.
 * bindViewHolder refreshes the span count, partitions, level and click forwarder. Partition clicks
 * from the inner adapter pass through partitionClickListener to dispatchPartitionClick, which
 * hands them to the listener set by setListener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recommend.BaseColumnListAdapter;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.PartitionItemAdapter;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.HomePartition;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import java.util.List;

public class PartitionCAdapter extends BaseColumnListAdapter<List<HomePartition>, PartitionCAdapter.PartitionViewHolder> {

    public final RecyclerView.RecycledViewPool recycledPool;
    public final List<HomePartition> partitions;
    public final int spanCount;
    /**
     * Created once as a field so every holder forwards to the same method; the outer listener is
     * looked up only when a click happens.
     */
    public final PartitionItemAdapter.OnPartitionClickListener partitionClickListener = (position, item) -> dispatchPartitionClick(position, item);
    public OnPartitionClickListener listener;

    public PartitionCAdapter(
            Context context,
            AgePageView.PageCard card,
            RecommendCItem item,
            RecyclerView.RecycledViewPool recycledPool,
            List<HomePartition> partitions,
            int spanCount
    ) {
        super(context, card, item);
        this.recycledPool = recycledPool;
        this.partitions = partitions;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize2() {
        // One row when partitions exist and none when null; an empty list still gives one row.
        return partitions == null ? 0 : 1;
    }

    @Override
    public int getItemCount2() {
        return partitions == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PartitionViewHolder holder = new PartitionViewHolder(LayoutInflater.from(context).inflate(R.layout.k_item_home_partition, parent, false));

        AutoTraceHelper.b(holder.itemView, "糖葫芦模块", item);
        holder.adapter = new PartitionItemAdapter(context, card, item);
        // Kept on the holder so bindViewHolder can reset its span count.
        holder.layoutManager = new GridLayoutManager(context, spanCount);
        holder.recyclerView.setLayoutManager(holder.layoutManager);
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(holder.adapter);
        // Uses the caller's pool so partition item views can be reused across grids.
        holder.recyclerView.setRecycledViewPool(recycledPool);

        return holder;
    }

    @Override
    public void bindViewHolder(PartitionViewHolder holder, int position, List<HomePartition> item) {
        // Reset on every bind together with setLevel, so the grid width and the inner adapter's
        // level both follow spanCount; for example, 4 columns gives level 4.
        holder.layoutManager.setSpanCount(spanCount);
        holder.adapter.setPartitionClickListener(partitionClickListener);
        holder.adapter.setPartitions(item);
        holder.adapter.setLevel(spanCount);
        holder.adapter.notifyDataSetChanged();
    }

    private void dispatchPartitionClick(int position, HomePartition item) {
        // A click that arrives before setListener, or after the listener is set to null, is
        // dropped.
        if (listener != null) {
            listener.onPartitionClick(position, item);
        }
    }

    @Override
    public List<HomePartition> getItem(int position) {
        // Returns the whole list for the single row, whatever the position.
        return partitions;
    }

    public void setListener(OnPartitionClickListener listener) {
        this.listener = listener;
    }

    public interface OnPartitionClickListener {
        void onPartitionClick(int position, HomePartition item);
    }

    public static class PartitionViewHolder extends RecyclerView.ViewHolder {

        public PartitionItemAdapter adapter;
        public RecyclerView recyclerView;
        public GridLayoutManager layoutManager;

        public PartitionViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(2131364494);
        }
    }
}
