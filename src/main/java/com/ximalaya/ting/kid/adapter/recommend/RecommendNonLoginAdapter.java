/*
 * Renders the logged-out recommendation row: a horizontal list of albums with a login button, as a
 * single row of the column list. The constructor takes the albums from the NonLoginRecommend and
 * builds one spacing decoration shared by every holder. createViewHolder wires each holder's inner
 * AlbumListAdapter2, layout manager, decoration, view pool and button once. bindViewHolder then
 * only refreshes the albums, the tracking and the collapsed state. A null album list makes the row
 * report zero items and zero span. Button clicks are tracked and then passed with the
 * recommendation item to an OnNonLoginButtonClickListener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.NonLoginRecommend;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import app.adapter.AlbumListAdapter2;
import app.click.ClickDebounceListener;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;
import util2.DisplayUtils;

import java.util.List;

public class RecommendNonLoginAdapter extends BaseColumnListAdapter<List<HomeAlbum>, RecommendNonLoginAdapter.NonLoginViewHolder> {

    public OnNonLoginButtonClickListener nonLoginListener;
    /**
     * Handed to the inner album adapter on every bind, so setting it later takes effect at the
     * next bind.
     */
    public MostListenAdapter.OnMostListenListener mostListenListener;

    public final List<HomeAlbum> albums;
    /**
     * Fixed per adapter. True hides the login button and pins the row to a fixed height; false
     * shows the button and lets the row wrap its content.
     */
    public final boolean collapsed;
    /**
     * Supplied from outside and set on every inner list created here.
     */
    public final RecyclerView.RecycledViewPool recycledPool;
    public final RecyclerView.ItemDecoration itemDecoration;

    public RecommendNonLoginAdapter(Context context, AgePageView.PageCard card,
                                    RecommendCItem item,
                                    RecyclerView.RecycledViewPool recycledPool,
                                    NonLoginRecommend nonLoginRecommendInfo,
                                    boolean collapsed) {
        super(context, card, item);
        this.recycledPool = recycledPool;
        this.albums = nonLoginRecommendInfo.getAlbumList();
        this.collapsed = collapsed;
        int padding = context.getResources().getDimensionPixelSize(2131166545);
        // The first child gets padding on both sides and every other child only on its right. With
        // padding p, the list starts and ends with p, and every gap between albums is p.
        this.itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(padding, 0, padding, 0);
                } else {
                    outRect.set(0, 0, padding, 0);
                }
            }
        };
    }

    @Override
    public int getSpanSize2() {
        // All albums sit in one row, so span and count are 1 whenever the list exists, even if it
        // is empty.
        return albums == null ? 0 : 1;
    }

    @Override
    public int getItemCount2() {
        return albums == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 10;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        NonLoginViewHolder holder = new NonLoginViewHolder(
                LayoutInflater.from(context).inflate(2131559401, parent, false));
        // Built once per holder and reused when the holder is rebound with new albums.
        holder.albumAdapter = new AlbumListAdapter2(context, card, item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false);
        holder.recyclerView.setLayoutManager(layoutManager);
        // Added here, once per holder, rather than in bind, so rebinding a recycled holder never
        // stacks the decoration twice.
        holder.recyclerView.addItemDecoration(itemDecoration);
        // With nested scrolling off, this inner list does not take part in nested scrolling with
        // its parent list.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(holder.albumAdapter);
        holder.recyclerView.setRecycledViewPool(recycledPool);
        holder.button.setOnClickListener(buttonClickListener);
        AutoTraceHelper.bindData(holder.button, "\u798f\u5229\u4e13\u533a-\u767b\u5f55", item);
        return holder;
    }

    @Override
    public List<HomeAlbum> getItem(int position) {
        return albums;
    }

    @Override
    public void bindViewHolder(NonLoginViewHolder holder, int position, List<HomeAlbum> albums2) {
        AutoTraceHelper.bindData(holder.itemView, "未登录", item);
        HomeTracker.INSTANCE.trackCommonModuleExposure(item, card);
        holder.albumAdapter.setListener(mostListenListener);
        holder.albumAdapter.setAlbums(albums2);
        // Redraws the inner list in full after the new albums are handed over.
        holder.albumAdapter.notifyDataSetChanged();
        // Only resize the item when the login button visibility actually changes
        if (holder.button.getVisibility() != (collapsed ? View.GONE : View.VISIBLE)) {
            holder.button.setVisibility(collapsed ? View.GONE : View.VISIBLE);
            if (collapsed) {
                // Collapsed rows are pinned to 134dp; expanded rows go back to WRAP_CONTENT so the
                // visible button fits.
                holder.itemView.getLayoutParams().height = DisplayUtils.dp2px(context, 134.0F);
            } else {
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Created by the field initializers before any holder exists, so createViewHolder can attach
     * it. The inner listener tracks the click and then forwards the item, or only tracks when no
     * listener is set.
     */
    public final View.OnClickListener buttonClickListener =
            new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTracker.INSTANCE.trackCommonModuleClick(item, card);
            if (nonLoginListener != null) {
                nonLoginListener.onClick(item);
            }
        }
    });

    public void setNonLoginListener(OnNonLoginButtonClickListener nonLoginListener) {
        this.nonLoginListener = nonLoginListener;
    }

    public void setMostListenListener(MostListenAdapter.OnMostListenListener mostListenListener) {
        this.mostListenListener = mostListenListener;
    }

    public static class NonLoginViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public TextView button;

        /**
         * Set by createViewHolder after construction, not by this holder, so it is null until the
         * outer adapter fills it in.
         */
        public AlbumListAdapter2 albumAdapter;

        public NonLoginViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            button = itemView.findViewById(R.id.button);
        }
    }

    public interface OnNonLoginButtonClickListener {
        void onClick(RecommendCItem item);
    }
}
