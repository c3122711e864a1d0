/*
 * Lays out recommended albums or textbooks as a grid in which each item is its own entry of the
 * outer list. bindViewHolder reports exposure by item kind and stores the item and its position as
 * view tags. It then sets column-dependent padding, the background, labels, title, cover-ad text
 * and cover image, and passes Album and textbook items to AutoTraceHelper. One shared, debounced
 * itemClickListener reads those tags back to report the click and forward it to
 * albumClickListener. Items may be HomeAlbum, TextBookRecommend or any other IRecommendViewItem,
 * and each kind takes its own tracking path.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickDebounceListener;
import app.home.floating.HomeTracker;
import app.core.ImageUrlResizer;
import app.recommend.BaseColumnListAdapter;
import app.util3.SubscriptionHelper;
import app.util4.ImageUtil;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.IRecommendViewItem;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.column.TextBookRecommend;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.AlbumTitleTextView;

import java.util.List;

public class RecommendAlbumGridAdapter extends BaseColumnListAdapter<IRecommendViewItem, RecommendAlbumGridAdapter.AlbumGridViewHolder>{

    public final List<? extends IRecommendViewItem> items;
    public final HomeBg homeBg;
    public final int spanCount;
    public final int edgePadding;
    public OnMoreColumnAlbumClick albumClickListener;
    public final TextBookGradeTermAndBook textBookGradeTerm;

    public RecommendAlbumGridAdapter(Context context,
                                     AgePageView.PageCard card,
                                     RecommendCItem item,
                                     List<? extends IRecommendViewItem> items,
                                     int spanCount,
                                     TextBookGradeTermAndBook textBookGradeTerm) {
        super(context, card, item);
        this.items = items;
        this.homeBg = item.getHomeBg();
        this.spanCount = spanCount;
        // getDimension returns a float, which is truncated to whole pixels here.
        edgePadding = (int) context.getResources().getDimension(R.dimen.qb_px_7);
        this.textBookGradeTerm = textBookGradeTerm;
    }

    @Override
    public int getSpanSize2() {
        // Reports spanCount to the base adapter, while getItemCount2 gives one entry per item.
        return spanCount;
    }

    @Override
    public int getItemCount2() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Grids with three columns get a different view type from other widths, so RecyclerView
        // does not reuse a holder between them.
        return spanCount == 3 ? 7 : 20;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AlbumGridViewHolder(LayoutInflater.from(context).inflate(2131559453, parent, false));
    }

    @Override
    public void bindViewHolder(AlbumGridViewHolder holder, int position, IRecommendViewItem item) {
        if(item instanceof HomeAlbum) {
            // position + 1 turns the index into a 1-based rank for tracking.
            HomeTracker.INSTANCE.trackHomeAlbumExposure(this.item, card, position + 1, (HomeAlbum) item);
        }else if(item instanceof TextBookRecommend){
            HomeTracker.INSTANCE.trackTextBookExposure(this.item, card, position + 1, (TextBookRecommend) item);
        }else {
            HomeTracker.INSTANCE.trackModuleOrderExposure(this.item, card, position + 1);
        }
        // Item and position are stored on the view so the shared itemClickListener can recover
        // them without a reference to the holder.
        holder.itemView.setTag(item);
        holder.itemView.setTag(R.id.key_item_position, position);
        holder.itemView.setOnClickListener(itemClickListener);
        // Column index within the grid row; with spanCount 3, positions 0, 1 and 2 map to columns
        // 0, 1 and 2, and position 4 maps to column 1.
        int vertPosition = position % spanCount;
        // Outer columns get the full edgePadding on their outside edge and half on the inside, and
        // middle columns get three quarters on each side; with edgePadding 16 that is 16/8, 8/16
        // and 12/12. With spanCount 2 there is no middle column, and with spanCount 1 every item
        // takes this first branch.
        if(vertPosition == 0) {
            holder.container.setPadding(edgePadding, 0, edgePadding / 2, holder.container.getPaddingBottom());
        } else if(vertPosition == spanCount - 1) {
            holder.container.setPadding(edgePadding / 2, 0, edgePadding, holder.container.getPaddingBottom());
        } else {
            holder.container.setPadding(edgePadding * 3 / 4, 0, edgePadding * 3 / 4, holder.container.getPaddingBottom());
        }
        // The background color is applied only for bgType 1 with a non-empty color string, which
        // Color.parseColor must be able to read; otherwise the background is left as it is.
        if (homeBg != null
                && homeBg.getBgType() == 1
                && !TextUtils.isEmpty(homeBg.getBgInvoke())) {
            holder.itemView.setBackgroundColor(Color.parseColor(homeBg.getBgInvoke()));
        }
        holder.albumTag.setLabelInfo(item.getLabelType(), SubscriptionHelper.isEnabled());
        holder.albumTag.setRead(item.isRead());

        holder.titleView.setEnableIcon(item.showIcon());
        holder.titleView.setIconType(item.getIconType());
        holder.titleView.setText(item.getTitle());

        final String coverAdText = item.getCoverAdText();
        // Visibility is set in both branches so a recycled view does not keep the previous item's
        // ad text.
        if(TextUtils.isEmpty(coverAdText)) {
            holder.adTextView.setVisibility(View.GONE);
        } else {
            holder.adTextView.setVisibility(View.VISIBLE);
            holder.adTextView.setText(coverAdText);
        }
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(holder.albumTag, ImageUrlResizer.INSTANCE.resizeFull(item.getCoverPath()),
                R.drawable.k_shape_home_item_album_placeholder, Color.TRANSPARENT);

        // Album items and textbook items each get a point wrapper with this column's item;
        // textbooks also carry the grade and term selection.
        if(item instanceof Album) {
            Album album = (Album) item;
            AutoTraceHelper.b(holder.itemView, "专辑", new AlbumPointWrapper(album, this.item));
        }else if(item instanceof TextBookRecommend){
            TextBookRecommend textBook = (TextBookRecommend) item;
            AutoTraceHelper.b(holder.itemView, "教材教辅频道", new AlbumPointWrapper(textBook, this.item, textBookGradeTerm));
        }
    }

    @Override
    public IRecommendViewItem getItem(int position) {
        // Expects a position from 0 to getItemCount2() - 1, with items non-null.
        return items.get(position);
    }

    public final View.OnClickListener itemClickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tracking runs only when both tags were set by bindViewHolder, and the rank is again
            // position + 1.
            if(view.getTag(R.id.key_item_position) instanceof Integer
                    && view.getTag() instanceof IRecommendViewItem) {
                int position = (int) view.getTag(R.id.key_item_position);
                IRecommendViewItem item = (IRecommendViewItem) view.getTag();
                if(item instanceof HomeAlbum) {
                    HomeTracker.INSTANCE.trackHomeAlbumClick(RecommendAlbumGridAdapter.this.item, card, position + 1, (HomeAlbum) item);
                }else if(item instanceof TextBookRecommend){
                    HomeTracker.INSTANCE.trackTextBookClick(RecommendAlbumGridAdapter.this.item, card, position + 1, (TextBookRecommend) item);
                }else {
                    HomeTracker.INSTANCE.trackModuleOrderClick(RecommendAlbumGridAdapter.this.item, card, position + 1);
                }
            }

            // The click is forwarded with the tagged item and this adapter's column item.
            if(albumClickListener != null) {
                albumClickListener.onAlbumClick((IRecommendViewItem) view.getTag(), item);
            }
        }
    });



    public static class AlbumGridViewHolder extends RecyclerView.ViewHolder {

        public AlbumTagImageView albumTag;
        public AlbumTitleTextView titleView;
        public TextView adTextView;
        public ConstraintLayout container;

        public AlbumGridViewHolder(View itemView) {
            super(itemView);
            albumTag = itemView.findViewById(R.id.image_view);
            titleView = itemView.findViewById(R.id.tv_title);
            adTextView = itemView.findViewById(R.id.tv_cover_ad_text);
            container = itemView.findViewById(R.id.root_view);
        }
    }


    public interface OnMoreColumnAlbumClick {
        void onAlbumClick(IRecommendViewItem item, RecommendCItem cItem);
    }

    public void setOnMoreColumnAlbumClick(OnMoreColumnAlbumClick listener) {
        this.albumClickListener = listener;
    }
}
