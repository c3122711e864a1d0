/*
 * Lists reading albums as cards with a rounded cover and a title, one item per album. The column
 * count sets the span size, the view type and each card's horizontal padding. Binding tracks an
 * exposure, stores the album and its position as view tags and pads the card according to its
 * column. A single listener shared by all cards reads those tags back, tracks the click one-based
 * and hands the album to the OnReadAlbumClickListener.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.ReadAlbum;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;

import java.util.List;

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;
import util2.DisplayUtils;
import app.util3.ViewUtils;
import app.util4.ImageUtil;

public class RecommendReadAlbumAdapter extends BaseColumnListAdapter<ReadAlbum, RecommendReadAlbumAdapter.ReadAlbumViewHolder> {

    public final List<ReadAlbum> albums;
    /**
     * Must be non-zero: bindViewHolder computes position % columns, which throws
     * ArithmeticException for 0.
     */
    public final int columns;
    /**
     * Read once from resources. The outer side of an edge card uses it whole, the inner side half,
     * and middle cards three quarters on each side.
     */
    public final int edgePadding;
    public OnReadAlbumClickListener readAlbumClickListener;

    public RecommendReadAlbumAdapter(Context context, AgePageView.PageCard card,
                                     RecommendCItem item, List<ReadAlbum> albums, int columns) {
        super(context, card, item);
        this.albums = albums;
        this.columns = columns;
        this.edgePadding = (int) context.getResources().getDimension(2131166552);
    }

    @Override
    public int getSpanSize2() {
        return columns;
    }

    @Override
    public int getItemCount2() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two columns use view type 27 and any other count uses 28, so holders are not recycled
        // between the two grid styles.
        return columns == 2 ? 27 : 28;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ReadAlbumViewHolder(LayoutInflater.from(context)
                .inflate(2131559488, parent, false));
    }

    @Override
    public ReadAlbum getItem(int position) {
        return albums.get(position);
    }

    @Override
    public void bindViewHolder(ReadAlbumViewHolder holder, int position, ReadAlbum album) {
        HomeTracker.INSTANCE.trackReadAlbumExposure(item, card, position + 1, album);

        // These tags are what itemClickListener reads back. The position tag is needed because one
        // listener instance serves every card.
        holder.itemView.setTag(album);
        holder.itemView.setTag(R.id.position_key, position);
        holder.itemView.setOnClickListener(itemClickListener);

        // Outer columns get the full edge padding on their outer side, inner columns split it evenly
        int left = position % columns;
        if (left == 0) {
            holder.container.setPadding(edgePadding, 0, edgePadding / 2, holder.container.getPaddingBottom());
        } else if (left == columns - 1) {
            holder.container.setPadding(edgePadding / 2, 0, edgePadding, holder.container.getPaddingBottom());
        } else {
            holder.container.setPadding(edgePadding * 3 / 4, 0, edgePadding * 3 / 4, holder.container.getPaddingBottom());
        }
        holder.title.setText(album.title);
        ViewUtils.instance.setCornerRadius(holder.cover, DisplayUtils.dp2px(context, 8.0F));
        ImageUtil.instance.loadUrlWithPlaceholder(holder.cover,
                ImageUrlResizer.INSTANCE.resizeThumb(album.coverPath),
                2131231682);
        // The tracking data pairs the album with the recommendation item it belongs to.
        AutoTraceHelper.bindData(holder.itemView, "\u4e13\u8f91", new AlbumPointWrapper(album, item));
    }

    public final View.OnClickListener itemClickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tracking happens only when both tags have the expected types. The album listener is
            // still called either way.
            if (v.getTag(R.id.position_key) instanceof Integer && v.getTag() instanceof ReadAlbum) {
                int position = (int) v.getTag(R.id.position_key);
                ReadAlbum readAlbum = (ReadAlbum) v.getTag();
                HomeTracker.INSTANCE.trackReadAlbumClick(item, card, position + 1, readAlbum);
            }
            if (readAlbumClickListener != null) {
                readAlbumClickListener.onReadAlbumClicked((ReadAlbum) v.getTag());
            }
        }
    });

    public void setReadAlbumClickListener(OnReadAlbumClickListener listener) {
        readAlbumClickListener = listener;
    }

    public interface OnReadAlbumClickListener {
        void onReadAlbumClicked(ReadAlbum readAlbum);
    }

    public static class ReadAlbumViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView title;
        public ConstraintLayout container;

        public ReadAlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.container);
        }
    }
}
