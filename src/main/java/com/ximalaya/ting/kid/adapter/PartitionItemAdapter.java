/*
 * Binds a list of HomePartition entries into item_partition cards for a home column. Each bind
 * reports an exposure and picks a VIP or normal indicator layout. It then loads the resized
 * partition image into the matching cover view through a Coil request, sets the text and a label
 * badge, and attaches a debounced click. A click is reported to HomeTracker and then handed to the
 * optional OnPartitionClickListener with the zero-based position. The caller fills the data with
 * setPartitions and setLevel; neither call notifies the adapter, so the caller refreshes the
 * RecyclerView afterwards.
 */
package com.ximalaya.ting.kid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.core.LogThrottler;
import app.util4.ImageUtil;
import coil.request.ImageResult;
import app.recommend.BaseColumnAdapter;
import app.util2.LandModeHelper;
import app.home.floating.HomeTracker;

import coil.request.ImageRequest;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.HomePartition;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import java.util.ArrayList;
import java.util.List;

public class PartitionItemAdapter extends BaseColumnAdapter<PartitionItemAdapter.PartitionViewHolder> {

    /**
     * Backing list, final so setPartitions copies into it instead of swapping the reference.
     */
    public final List<HomePartition> partitions;
    public OnPartitionClickListener partitionClickListener;
    /**
     * Compared in shouldShowBadge, where values up to 5 allow the VIP layout; stays 0 until
     * setLevel is called.
     */
    public int level;

    public PartitionItemAdapter(Context context, AgePageView.PageCard card, RecommendCItem cItem) {
        super(context, card, cItem);
        partitions = new ArrayList<>();
    }

    @NonNull
    @Override
    public PartitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_partition, parent, false);
        return new PartitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PartitionViewHolder holder, @SuppressLint("RecyclerView") int position) {
        HomePartition partition = partitions.get(position);
        // Tracking uses a one-based position, so the first card reports 1.
        HomeTracker.INSTANCE.trackHomePartitionExposure(this.item, card, position + 1, partition);
        // Both indicators are set on every bind because a recycled holder keeps the visibility
        // left by its previous item, and exactly one of them ends up visible.
        if (this.shouldShowBadge()) {
            holder.vipIndicator.setVisibility(View.VISIBLE);
            holder.normalIndicator.setVisibility(View.GONE);
        } else {
            holder.normalIndicator.setVisibility(View.VISIBLE);
            holder.vipIndicator.setVisibility(View.GONE);
        }

        AutoTraceHelper.bindData(holder.itemView, "糖葫芦", partition);
        String url = ImageUrlResizer.INSTANCE.resizeThumb(partition.getUrl());
        ImageRequest.Builder request = new ImageRequest.Builder(context);
        request.placeholder(R.drawable.bg_partition_placeholder)
                .error(R.drawable.bg_partition_placeholder).
                data(url);

        // When the VIP indicator is shown the request is given vipCover, otherwise cover, matching
        // the indicator layout picked above.
        if (this.shouldShowBadge()) {
            request.target(holder.vipCover);
        } else {
            request.target(holder.cover);
        }
        // Hardware bitmaps are turned off for this request.
        request.allowHardware(false);
        request.listener(new ImageRequest.Listener() {
            @Override
            public void onStart(@NonNull ImageRequest request) {

            }

            @Override
            public void onSuccess(@NonNull ImageRequest request, @NonNull ImageResult.Metadata result) {
            }

            @Override
            public void onCancel(@NonNull ImageRequest request) {

            }

            @Override
            public void onError(@NonNull ImageRequest request, @NonNull Throwable error) {
                // Only load failures are acted on; their message goes to LogThrottler, and start,
                // success and cancel are ignored.
                LogThrottler.INSTANCE.logThrottled(error.getMessage());
            }
        });

        // executeRequest receives the builder itself, so target, placeholders and listener must
        // all be set before this call.
        ImageUtil.instance.executeRequest(request);
        holder.title.setText(partition.getName());
        holder.subtitle.setText(partition.getName());
        // The tag holds the partition bound to this row.
        holder.itemView.setTag(partition);
        // Position and partition are captured when the row is bound, and the debounce wrapper
        // forwards the click to handlePartitionClick.
        holder.itemView.setOnClickListener(new ClickDebounceListener(v -> handlePartitionClick(position, partition, v)));

        // Both badge views get the same drawable, so whichever layout is showing has it. Label 1
        // gives icon_label_new, 2 gives icon_label_hot, and 0 or any other value clears both,
        // which also removes a badge left on a recycled holder.
        switch (partition.getLabel()) {
            case 0:
                holder.badge.setImageDrawable(null);
                holder.vipBadge.setImageDrawable(null);
                break;
            case 1:
                holder.badge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_label_new));
                holder.vipBadge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_label_new));
                break;
            case 2:
                holder.badge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_label_hot));
                holder.vipBadge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_label_hot));
                break;
            default:
                holder.badge.setImageDrawable(null);
                holder.vipBadge.setImageDrawable(null);
                break;
        }

    }

    /**
     * True only when the column item has a partition, level is at most 5 and the device is in
     * landscape; for example, level 3 in landscape gives true, and level 6 gives false.
     */
    public final boolean shouldShowBadge() {
        return (item.getPartition() != null && level <= 5 && LandModeHelper.INSTANCE.isLandscapeMode());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same constant view type, so all rows share one holder layout.
        return 103;
    }

    /**
     * Copies the elements, so later changes to the caller's list don't reach the adapter; no
     * notify is sent.
     */
    public void setPartitions(List<HomePartition> partitions) {
        this.partitions.clear();
        this.partitions.addAll(partitions);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The click is tracked first, with a one-based position, and then forwarded if a listener is
     * set.
     */
    private void handlePartitionClick(int position, HomePartition partition, View v) {
        HomeTracker.INSTANCE.trackHomePartitionClick(this.item, card, position + 1, partition);
        if (partitionClickListener != null) {
            partitionClickListener.onPartitionClick(position, partition);
        }
    }

    @Override
    public int getItemCount() {
        return partitions == null ? 0 : partitions.size();
    }

    public void setPartitionClickListener(OnPartitionClickListener partitionClickListener) {
        this.partitionClickListener = partitionClickListener;
    }

    /**
     * Holds both the normal and the VIP cover and badge, because each bind chooses between them
     * per item.
     */
    public static class PartitionViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView title;
        public ImageView badge;
        public TextView subtitle;
        public View normalIndicator;
        public View vipIndicator;
        public ImageView vipCover;
        public ImageView vipBadge;

        public PartitionViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_album_cover);
            title = itemView.findViewById(R.id.tv_album_title);
            badge = itemView.findViewById(R.id.iv_label_badge);
            subtitle = itemView.findViewById(R.id.tv_album_sub_title);
            normalIndicator = itemView.findViewById(R.id.normal_level_indicator);
            vipIndicator = itemView.findViewById(R.id.vip_level_indicator);
            vipCover = itemView.findViewById(R.id.iv_album_cover_vip);
            vipBadge = itemView.findViewById(R.id.iv_label_badge_vip);

        }
    }

    public interface OnPartitionClickListener {

        void onPartitionClick(int position, HomePartition partition);
    }
}
