/*
 * Binds paid albums into rows by implementing AdapterDelegate's createViewHolder, bindViewHolder,
 * getItem and getItemCount2. Each row shows the title with an icon for the album type, a resized
 * cover, the title of the last updated track, a year-and-month update date, a finished marker, and
 * out-of-stock and label states on the cover. Clicks reach the OnItemClickListener through one
 * shared wrapper that reads the album tagged on the row. setAlbums only stores the list and sends
 * no change notification.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.paid.PaidAlbum;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.AlbumTitleTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util4.ImageUtil;

import recycler.AdapterDelegate;

import app.core.ImageUrlResizer;

import app.util3.SubscriptionHelper;

public class PaidAlbumAdapter extends AdapterDelegate<PaidAlbum, PaidAlbumAdapter.PaidAlbumViewHolder> {
    public final Context context;
    /**
     * Built once per adapter with the default locale and reused on every bind. Its pattern keeps
     * only the year and month fields.
     */
    public final SimpleDateFormat dateFormat;
    public List<PaidAlbum> albums;
    public OnItemClickListener itemClickListener;

    /**
     * One shared instance; it checks the listener when clicked, so setting a listener later still
     * takes effect.
     */
    public final View.OnClickListener itemClickWrapper = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == itemClickListener) {
                return;
            }
            itemClickListener.onItemClick((PaidAlbum) v.getTag());
        }
    };

    public PaidAlbumAdapter(Context context) {
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy年MM月更新", Locale.getDefault());
    }

    @Override
    public void bindViewHolder(PaidAlbumViewHolder holder, int position, PaidAlbum paidAlbum) {
        // The row is tagged with the album on each bind, so the shared wrapper hands back the
        // album this row currently shows.
        holder.itemView.setTag(paidAlbum);
        holder.itemView.setOnClickListener(this.itemClickWrapper);
        holder.title.setIconType(paidAlbum.getType());
        holder.title.setText(paidAlbum.getTitle());

        // The cover path goes through resizeThumb before it is loaded. The drawable resource is
        // passed as the placeholder image.
        String coverUrl = ImageUrlResizer.INSTANCE.resizeThumb(paidAlbum.getCoverPath());
        ImageUtil.INSTANCE
                .loadUrlWithPlaceholders(
                        holder.cover,
                        coverUrl,
                        R.drawable.kid_album_default_cover_small,
                        0);

        holder.lastTrackTitle.setText(paidAlbum.getLastUpTrackTitle());
        // A last-update time of 0 hides the date but keeps its space. Any other value is read by
        // Date as epoch milliseconds and shown as year and month.
        if (paidAlbum.getLastTrackUpAt() == 0) {
            holder.updateTime.setVisibility(View.INVISIBLE);
        } else {
            holder.updateTime.setVisibility(View.VISIBLE);
            holder.updateTime.setText(dateFormat.format(new Date(paidAlbum.getLastTrackUpAt())));
        }


        // An unfinished album removes the marker from the layout instead of leaving a gap.
        holder.finishedIcon.setVisibility(paidAlbum.isFinish() ? View.VISIBLE : View.GONE);

        holder.cover.setOutOfStock(paidAlbum.isOutOfStock());
        // The label shown depends on both the album's label type and whether SubscriptionHelper
        // reports enabled.
        holder.cover.setLabelInfo(paidAlbum.getLabelType(), SubscriptionHelper.isEnabled());
    }

    @Override
    public int getItemCount2() {
        // A null list counts as zero items, so nothing binds before setAlbums runs.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public PaidAlbum getItem(int index) {
        // No null or range check here, so index must be below getItemCount2.
        return albums.get(index);
    }

    @NonNull
    @Override
    public PaidAlbumViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PaidAlbumViewHolder(
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.kid_item_paid_album, parent, false
                        )
        );
    }

    public void setAlbums(List<PaidAlbum> albums) {
        this.albums = albums;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PaidAlbum paidAlbum);
    }

    public static class PaidAlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumTagImageView cover;
        public AlbumTitleTextView title;
        public TextView lastTrackTitle;
        public TextView updateTime;
        public ImageView finishedIcon;

        /**
         * Each child view is looked up once when the holder is created.
         */
        public PaidAlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            lastTrackTitle = itemView.findViewById(R.id.tv_last_track_title);
            updateTime = itemView.findViewById(R.id.tv_update_time);
            finishedIcon = itemView.findViewById(R.id.iv_finished_icon);
        }
    }
}
