/*
 * Shows ranked albums, one row each, with title, short intro and a labeled cover. The rank appears
 * either as a badge image for the top three or as a two-digit number. Every row shares one click
 * listener, which reads the album back from the row's view tag and reports it together with the
 * rank to an OnAlbumClickListener.
 */
package com.ximalaya.ting.kid.adapter.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.rank.Rank;
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;

import java.util.List;
import java.util.Locale;

import app.core.ImageUrlResizer;
import app.util4.ImageUtil;
import recycler.AdapterDelegate;
import app.util3.SubscriptionHelper;

public class TotalRankAlbumAdapter extends AdapterDelegate<RankAlbum, TotalRankAlbumAdapter.AlbumViewHolder> {

    private Rank rank;
    private List<RankAlbum> albums;

    private Context context;

    private OnAlbumClickListener listener;
    /**
     * Shared by all rows; it relies on bindViewHolder storing each album in its item view's tag,
     * and it does nothing while listener is null.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAlbumClick(rank, (RankAlbum) v.getTag());
            }
        }
    };


    public TotalRankAlbumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemCount2() {
        // A null list counts as empty.
        return albums == null ? 0 : albums.size();
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(2131558832, parent, false));
    }

    @Override
    public RankAlbum getItem(int position) {
        // Expects a position within 0..size-1 of a non-null list.
        return albums.get(position);
    }

    @Override
    public void bindViewHolder(AlbumViewHolder holder, int position, RankAlbum item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
        holder.titleView.setText(item.getTitle());
        holder.introView.setText(item.getShortIntro());
        holder.coverView.setLabelInfo(item.getLabelType(), SubscriptionHelper.isEnabled());
        holder.coverView.setRead(item.isRead());
        String coverUrl = ImageUrlResizer.INSTANCE.resizeThumb(item.getCoverPath());
        ImageUtil.instance.loadUrlWithPlaceholders(holder.coverView, coverUrl, 2131231682, 0);
        // Both the badge and the number are set in every branch because holders are recycled: a
        // row that once showed a badge must hide it for rank 7 and show the number instead.
        // INVISIBLE keeps the badge's space, while GONE removes the number's.
        switch (item.getNo()) {
            case 1:
                holder.rankBadge.setImageResource(2131232603);
                holder.rankBadge.setVisibility(View.VISIBLE);
                holder.numberView.setVisibility(View.GONE);
                break;
            case 2:
                holder.rankBadge.setImageResource(2131232604);
                holder.rankBadge.setVisibility(View.VISIBLE);
                holder.numberView.setVisibility(View.GONE);
                break;
            case 3:
                holder.rankBadge.setImageResource(2131232605);
                holder.rankBadge.setVisibility(View.VISIBLE);
                holder.numberView.setVisibility(View.GONE);
                break;
            default:
                holder.rankBadge.setVisibility(View.INVISIBLE);
                holder.numberView.setVisibility(View.VISIBLE);
                // Pads to two digits using the default locale: rank 7 shows 07, rank 12 shows 12.
                holder.numberView.setText(String.format(Locale.getDefault(), "%02d", item.getNo()));
                break;
        }
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public ImageView rankBadge;
        public AlbumTagImageView coverView;
        public TextView titleView;
        public TextView introView;
        public TextView numberView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            rankBadge = itemView.findViewById(R.id.iv_rank_badge);
            coverView = itemView.findViewById(R.id.iv_cover_album);
            titleView = itemView.findViewById(R.id.tv_title_album);
            introView = itemView.findViewById(R.id.tv_intro_album);
            numberView = itemView.findViewById(R.id.tv_number_album);
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(Rank rank, RankAlbum rankAlbum);
    }


}
