/*
 * Lays out a list of image blocks as picture tiles, each loading a resized thumbnail and showing a
 * "new" badge that clears on click. setData replaces the list and redraws everything.
 * getItemViewType gives type 1 to every position below a cut-off taken from the list size and the
 * threshold, and type 2 from there on; the two types use different layouts. Binding sizes each
 * type-1 tile by screen orientation, stores its ImageBlockInfo as the view tag and routes clicks
 * through onBlockClicked. onBlockClicked clears the block's flag, hides the badge and hands the
 * tagged block to the OnItemClickListener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.ImageBlockInfo;
import com.ximalaya.ting.kid.listener.OnItemBindListener;
import com.ximalaya.ting.kid.listener.OnItemClickListener;

import java.util.List;

import app.core.ImageUrlResizer;
import app.util2.LandModeHelper;
import app.util4.ImageUtil;
import app.util4.ResourceUtils;

public class RecommendDalteNixNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so changing it affects the view types of every instance of this adapter.
     */
    public static int threshold = 10;
    /**
     * Null until setData is called; getItemCount then reports 0.
     */
    public List<ImageBlockInfo> blocks;
    public OnItemBindListener itemBindListener;
    public OnItemClickListener itemClickListener;
    public Context context;
    /**
     * Reads the block back from the view tag set during binding. Without an item click listener,
     * the click is dropped.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null == itemClickListener){
                return;
            }
            ImageBlockInfo info = (ImageBlockInfo) v.getTag();
            itemClickListener.onItemClick(info);
        }
    };

    public RecommendDalteNixNAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 1 gets the layout with a badge view and NewPictureViewHolder; every other type gets
        // PictureViewHolder.
        if (viewType == 1) {
            return new RecommendDalteNixNAdapter.NewPictureViewHolder(LayoutInflater.from(context)
                    .inflate(2131558994, parent, false));
        } else {
            return new RecommendDalteNixNAdapter.PictureViewHolder(LayoutInflater.from(context)
                    .inflate(2131558904, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Sizing, image loading, tagging and click wiring here apply to NewPictureViewHolder
        // instances.
        if (holder instanceof RecommendDalteNixNAdapter.NewPictureViewHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Width and height come from dimension resources and are reapplied on every bind, so a
            // tile picks up the pair that matches the current orientation.
            if (LandModeHelper.INSTANCE.isLandscapeMode()) {
                params.width = ResourceUtils.instance.getDimensionPixelSize(2131166342);
                params.height = ResourceUtils.instance.getDimensionPixelSize(2131166351);
            } else {
                params.width = ResourceUtils.instance.getDimensionPixelSize(2131166325);
                params.height = ResourceUtils.instance.getDimensionPixelSize(2131166334);
            }
            holder.itemView.setLayoutParams(params);
            ImageBlockInfo info = blocks.get(position);
            holder.itemView.setTag(info);
            String url = info.getUrl();

            ImageUtil.instance.loadUrlWithPlaceholders(
                    ((RecommendDalteNixNAdapter.NewPictureViewHolder)holder).image,
                    ImageUrlResizer.INSTANCE.resizeThumb(url),
                    2131231682, 0);
            if (itemBindListener != null) {
                itemBindListener.onItemBind(position, info);
            }
            holder.itemView.setOnClickListener(v -> onBlockClicked(info, holder, v));

            // A hasNew of 1 shows the badge. Any other value hides it, which also clears a badge
            // left visible on a recycled view.
            if (info.getHasNew() == 1) {
                ((RecommendDalteNixNAdapter.NewPictureViewHolder)holder).newBadge.setVisibility(View.VISIBLE);
            } else {
                ((RecommendDalteNixNAdapter.NewPictureViewHolder)holder).newBadge.setVisibility(View.GONE);
            }
        }
    }

    private void onBlockClicked(ImageBlockInfo info, RecyclerView.ViewHolder holder, View view) {
        // Clearing the flag on the model keeps the badge hidden when this position is bound again.
        // The cast below holds because this method is only attached to NewPictureViewHolder items.
        info.setHasNew(0);
        clickListener.onClick(view);
        ((RecommendDalteNixNAdapter.NewPictureViewHolder) holder).newBadge.setVisibility(View.GONE);
    }

    public void setData(List<ImageBlockInfo> blocks) {
        this.blocks = blocks;
        notifyDataSetChanged();
    }

    public void setItemBindListener(OnItemBindListener listener) {
        this.itemBindListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return blocks == null ? 0 : blocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with threshold 10: 5 blocks give max(4, 10) = 10, so positions 0 to 4 are all
        // type 1. 15 blocks give max(14, 10) = 14, so positions 0 to 13 are type 1 and only
        // position 14 is type 2. The last block switches type only once there are at least 11
        // blocks.
        if (position < Math.max(getItemCount() - 1, threshold)) {
            return 1;
        } else {
            return 2;
        }
    }

    public static class PictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    public static class NewPictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView newBadge;

        public NewPictureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(2131363177);
            newBadge = itemView.findViewById(R.id.newBadgeIV);
        }
    }
}
