package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.RecommendMatts;

import java.util.List;

import focus.FocusImgAdapter;
import app.recommend.BaseColumnListAdapter;
import app.core.ImageUrlResizer;
import app.util4.ImageUtil;

/**
 * Shows the whole banner list as one item: a two-column nested grid drawn over a base image.
 */
public class MattsFourAdapter extends BaseColumnListAdapter<List<Banner>, MattsFourAdapter.BannerGridViewHolder> {

    public static class BannerGridViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public ImageView baseMap;
        public FocusImgAdapter adapter;

        public BannerGridViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            baseMap = itemView.findViewById(R.id.iv_base_map);
        }

    }

    /**
     * Built once and shared by every holder's nested list. Each list adds it only in
     * createViewHolder, because adding it again would add the offsets again.
     */
    public final RecyclerView.ItemDecoration itemDecoration;

    public final List<Banner> banners;
    public final RecyclerView.RecycledViewPool recycledViewPool;
    public final RecommendMatts matts;

    public MattsFourAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, RecyclerView.RecycledViewPool recycledViewPool, RecommendMatts matts) {
        super(context, card, item);
        this.recycledViewPool = recycledViewPool;
        this.matts = matts;
        banners = matts.getItems();
        int dimension = context.getResources().getDimensionPixelSize(R.dimen.recommend_banner_grid_item_padding) / 2;
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Example: an item padding of 16 px gives dimension 8. Position 0 gets right 8 and
                // bottom 8. Position 1 gets left 8 and bottom 8. Position 2 gets right 8 and top
                // 8. Position 3 gets left 8 and top 8. Neighbours in the first two rows end up 16
                // px apart.
                int left = position % 2 == 0 ? 0 : dimension;
                int right = position % 2 == 0 ? dimension : 0;
                int top = position / 2 == 0 ? 0 : dimension;
                int bottom = position / 2 == 0 ? dimension : 0;
                outRect.set(left, top, right, bottom);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BannerGridViewHolder holder = new BannerGridViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_banner_grid_layout, parent, false));
        holder.adapter = new FocusImgAdapter(context, this.card, this.item);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.addItemDecoration(itemDecoration);
        // Nested scrolling is off, so the outer list handles the scrolling.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(holder.adapter);
        // The pool is passed in from outside, so nested lists can share recycled views.
        holder.recyclerView.setRecycledViewPool(recycledViewPool);
        return holder;
    }

    @Override
    public void bindViewHolder(BannerGridViewHolder holder, int position, List<Banner> item) {
        // The listener and banners are set again on every bind because a holder may be rebound.
        // notifyDataSetChanged then redraws the nested grid.
        holder.adapter.setListener(onFocusImgClickListener);
        holder.adapter.setBanners(item);
        holder.adapter.notifyDataSetChanged();
        ImageUrlResizer instance = ImageUrlResizer.INSTANCE;
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(holder.baseMap, instance.resize(matts.getBaseMapPath(),0.5f), R.drawable.image_placeholder_ic_medium, 0);
    }

    @Override
    public int getSpanSize2() {
        return banners == null ? 0 : 1;
    }

    @Override
    public int getItemCount2() {
        // At most one item, and it holds the entire list.
        return banners == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 22;
    }

    @Override
    public List<Banner> getItem(int position) {
        // Position is ignored. The single item is the full list.
        return banners;
    }

    public FocusImgCAdapter.OnFocusImgClickListener onFocusImgClickListener;

    public void setListener(FocusImgCAdapter.OnFocusImgClickListener onFocusImgClickListener) {
        this.onFocusImgClickListener = onFocusImgClickListener;
    }
}
