package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.HomeYouZanImage;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import java.util.List;

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;
import app.util3.ViewUtils;
import app.util4.ImageUtil;
import util2.DisplayUtils;

/**
 * Shows images in rows of two. Item count, side padding and span size all depend on this row
 * width.
 */
public class YZImageSmallAdapter extends BaseColumnListAdapter<HomeYouZanImage, YZImageSmallAdapter.YouZanSlot3ViewHolder> {

    public final List<HomeYouZanImage> images;

    public YZImage1Adapter.OnYZImageClickListener onItemClickListener;

    public final int edgePadding;

    public YZImageSmallAdapter(
            Context context,
            AgePageView.PageCard card,
            RecommendCItem item,
            List<HomeYouZanImage> images) {

        super(context, card, item);
        // The float pixel dimension is truncated to int by the cast.
        edgePadding = (int) context.getResources().getDimension(R.dimen.base_direction_margin);
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new YouZanSlot3ViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.item_youzan_slot3, parent, false)
        );
    }

    @Override
    public void bindViewHolder(YouZanSlot3ViewHolder holder, int position, HomeYouZanImage item) {
        // this.item is the column field, shadowed by the image parameter. Positions are reported
        // 1-based.
        HomeTracker.INSTANCE.trackModuleOrderExposure(this.item, card, position + 1);
        AutoTraceHelper.b(holder.itemView, "有赞电商运营位3", item);

        // Left column gets the edge padding on the left, right column on the right
        if (position % 2 == 0) {
            // Both sides are set in each branch so that a recycled view does not keep padding from
            // a different column. Top is reset to 0.
            holder.itemView.setPadding(edgePadding, 0, DisplayUtils.dp2px(context, 4), holder.itemView.getPaddingBottom());
        } else {
            holder.itemView.setPadding(DisplayUtils.dp2px(context, 4), 0, edgePadding, holder.itemView.getPaddingBottom());
        }

        // The shared click listener depends on these two tags being refreshed on every bind.
        holder.itemView.setTag(item);
        holder.itemView.setTag(R.id.tag_column_position, position);
        holder.itemView.setOnClickListener(itemClickListener);

        ViewUtils.instance.setRoundCorners(holder.cover, DisplayUtils.dp2px(context, 16));
        ImageUtil.instance.loadUrlWithPlaceholder(
                holder.cover,
                ImageUrlResizer.INSTANCE.resize(item.coverPath, 0.5f),
                R.drawable.bg_youzan_image2
        );
    }

    @Override
    public int getSpanSize2() {
        return 2;
    }

    // Only complete rows of two are shown
    @Override
    public int getItemCount2() {
        // An odd trailing image is dropped. For example, 5 images show 4, and a single image shows
        // nothing.
        return images.size() - (images.size() % 2);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so viewType is not consulted when creating holders.
        return 17;
    }

    @Override
    public HomeYouZanImage getItem(int position) {
        // Bounded by getItemCount2, so this never reads past the list.
        return images.get(position);
    }

    public void setOnYZImageClickListener(YZImage1Adapter.OnYZImageClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final View.OnClickListener itemClickListener = new ClickDebounceListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_column_position) instanceof Integer) {
                int position = (int) v.getTag(R.id.tag_column_position);
                HomeTracker.INSTANCE.trackModuleOrderClick(item, card, position + 1);
            }

            if (onItemClickListener != null && v.getTag() instanceof HomeYouZanImage) {
                // The first argument is the column item. The clicked image is taken from the view
                // tag.
                onItemClickListener.onItemClick(item, (HomeYouZanImage) v.getTag());
            }
        }
    });

    public static class YouZanSlot3ViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;

        public YouZanSlot3ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.id_cover_iv);
        }
    }

}
