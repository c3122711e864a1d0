/*
 * Displays a home-page column as a single row that holds a horizontal album list. createViewHolder
 * builds the inner RecyclerView once per holder, with a horizontal layout manager, spacing
 * decoration and the shared view pool. bindViewHolder then pushes the current album list and click
 * listener into the holder's AlbumListAdapter2. The listener from setListener is read at bind
 * time, so it must be set before the row binds to reach the inner adapter.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumListAdapter2;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import java.util.List;

public class MostListenAdapter extends BaseColumnListAdapter<List<HomeAlbum>, MostListenAdapter.MostListenViewHolder> {

    public final RecyclerView.ItemDecoration itemDecoration;
    /**
     * Supplied by the caller so album item views in separate inner lists can be reused across rows
     * instead of being inflated per list.
     */
    public final RecyclerView.RecycledViewPool recycledPool;
    public final List<HomeAlbum> albums;
    public OnMostListenListener listener;

    public MostListenAdapter(
            Context context,
            AgePageView.PageCard card,
            RecommendCItem item,
            RecyclerView.RecycledViewPool recycledPool,
            List<HomeAlbum> albums
    ) {
        super(context, card, item);
        this.recycledPool = recycledPool;
        this.albums = albums;
        int edgePadding = context.getResources().getDimensionPixelSize(R.dimen.qb_px_16);
        // The first item gets edgePadding on both sides and every later item only on the right;
        // with 16 px that gives a 16 px leading margin and 16 px between and after items. A child
        // with no adapter position (-1) takes the else branch.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(edgePadding, 0, edgePadding, 0);
                } else {
                    outRect.set(0, 0, edgePadding, 0);
                }
            }
        };
    }

    @Override
    public int getSpanSize2() {
        // Span of 1 while the list exists and 0 when it is null, matching getItemCount2.
        return albums == null ? 0 : 1;
    }

    @Override
    public int getItemCount2() {
        // One entry when albums exist and zero when null; an empty non-null list still yields one
        // row.
        return albums == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        MostListenViewHolder holder = new MostListenViewHolder(LayoutInflater.from(context).inflate(R.layout.k_item_home_column_most_listen, parent, false));

        holder.adapter = new AlbumListAdapter2(context, card, item);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(manager);
        // Added here, once per holder, because adding it in bindViewHolder would stack another set
        // of offsets on every rebind.
        holder.recyclerView.addItemDecoration(itemDecoration);
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(holder.adapter);
        holder.recyclerView.setRecycledViewPool(recycledPool);

        return holder;
    }

    @Override
    public void bindViewHolder(MostListenViewHolder holder, int position, List<HomeAlbum> item) {
        // Exposure is reported on every bind, so a row that scrolls back into view reports again.
        HomeTracker.INSTANCE.trackCommonModuleExposure(this.item, card);
        holder.adapter.setListener(listener);
        holder.adapter.setAlbums(item);
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public List<HomeAlbum> getItem(int position) {
        return albums;
    }

    public void setListener(OnMostListenListener listener) {
        this.listener = listener;
    }

    public interface OnMostListenListener {
        void onMostListenClick(RecommendCItem item, HomeAlbum album);
    }

    public static class MostListenViewHolder extends RecyclerView.ViewHolder {

        public AlbumListAdapter2 adapter;
        public RecyclerView recyclerView;

        public MostListenViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
