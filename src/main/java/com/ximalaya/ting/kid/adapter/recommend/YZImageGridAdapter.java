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
 * Shows images in rows of four. Item count, side padding and span size all assume this row width.
 */
public class YZImageGridAdapter extends BaseColumnListAdapter<HomeYouZanImage, YZImageGridAdapter.YouZanSlot2ViewHolder> {

    public final List<HomeYouZanImage> images;

    public YZImage1Adapter.OnYZImageClickListener onItemClickListener;

    public final int edgePadding;

    public YZImageGridAdapter(
            Context context,
            AgePageView.PageCard card,
            RecommendCItem item,
            List<HomeYouZanImage> images) {

        super(context, card, item);
        // getDimension returns pixels as a float, and the cast truncates it toward zero.
        edgePadding = (int) context.getResources().getDimension(R.dimen.base_direction_margin);
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new YouZanSlot2ViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.item_youzan_slot2, parent, false)
        );
    }

    @Override
    public void bindViewHolder(YouZanSlot2ViewHolder holder, int position, HomeYouZanImage item) {
        // The parameter item shadows the field, so this.item is the column item. Tracking
        // positions are 1-based.
        HomeTracker.INSTANCE.trackModuleOrderExposure(this.item, card, position + 1);
        AutoTraceHelper.b(holder.itemView, "有赞电商运营位2", item);

        // Side paddings depend on the item's column within a row of four
        int i = position % 4;
        if (i == 0) {
            // Each branch sets both left and right padding because a recycled view keeps the
            // padding of its last position. Top is forced to 0 and bottom keeps its current value.
            holder.itemView.setPadding(edgePadding, 0, -DisplayUtils.dp2px(context, 2), holder.itemView.getPaddingBottom());
        } else if (i == 3) {
            holder.itemView.setPadding(-DisplayUtils.dp2px(context, 2), 0, edgePadding, holder.itemView.getPaddingBottom());
        } else if (i == 1) {
            holder.itemView.setPadding(DisplayUtils.dp2px(context, 10), 0, DisplayUtils.dp2px(context, 4), holder.itemView.getPaddingBottom());
        } else {
            holder.itemView.setPadding(DisplayUtils.dp2px(context, 4), 0, DisplayUtils.dp2px(context, 10), holder.itemView.getPaddingBottom());
        }

        // One listener serves every row. It reads the image and its position back from these tags,
        // so both must be set on every bind.
        holder.itemView.setTag(item);
        holder.itemView.setTag(R.id.tag_column_position, position);
        holder.itemView.setOnClickListener(itemClickListener);

        ViewUtils.instance.setRoundCorners(holder.cover, DisplayUtils.dp2px(context, 8));
        ImageUtil.instance.loadUrlWithPlaceholder(
                holder.cover,
                ImageUrlResizer.INSTANCE.resize(item.coverPath, 0.5f),
                R.drawable.bg_youzan_image1
        );
    }

    @Override
    public int getSpanSize2() {
        return 4;
    }

    // Only complete rows of four are shown
    @Override
    public int getItemCount2() {
        // Drops a trailing partial row. For example, 10 images show 8 and 3 images show none,
        // leaving the slot empty.
        return images.size() - (images.size() % 4);
    }

    @Override
    public int getItemViewType(int listPosition) {
        // Constant type: createViewHolder ignores viewType and always inflates the same layout.
        return 16;
    }

    @Override
    public HomeYouZanImage getItem(int position) {
        // position is below getItemCount2, which never exceeds images.size(), so the index stays
        // in range.
        return images.get(position);
    }

    public void setOnYZImageClickListener(YZImage1Adapter.OnYZImageClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final View.OnClickListener itemClickListener = new ClickDebounceListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // If either tag is missing, tracking or the callback is skipped instead of throwing.
            if (v.getTag(R.id.tag_column_position) instanceof Integer) {
                int position = (int) v.getTag(R.id.tag_column_position);
                HomeTracker.INSTANCE.trackModuleOrderClick(item, card, position + 1);
            }

            if (onItemClickListener != null && v.getTag() instanceof HomeYouZanImage) {
                // item here is the adapter's column item, not the clicked image. The image comes
                // from the view tag.
                onItemClickListener.onItemClick(item, (HomeYouZanImage) v.getTag());
            }
        }
    });

    public static class YouZanSlot2ViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;

        public YouZanSlot2ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.id_cover_iv);
        }
    }

}
