/*
 * Lists track search results. Each row shows the track title with the keyword highlighted, its
 * album's cover with label info, the play count and the album title. Tracks start as an empty list
 * and setData replaces them. Binding tags both the row and its cover with the track and gives both
 * the same click listener, which tells them apart by view id: a cover tap goes to onItemViewClick
 * with the tapped view, and any other tap goes to onTrackClick with the whole list.
 * OnTrackClickListener also hears every bind.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.domain.model.search.SearchTrack;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;

import java.util.ArrayList;
import java.util.List;

import app.util4.ImageUtil;
import app.core.ImageUrlResizer;
import app.util3.NumberUtils;
import app.util3.SpanTextFactory;
import app.util3.SubscriptionHelper;

public class SearchTrackAdapter extends RecyclerView.Adapter<SearchTrackAdapter.TrackViewHolder> {

    public Context context;
    public List<SearchTrack> tracks;
    public String keyword;
    public OnTrackClickListener listener;

    /**
     * Null becomes an empty string; before the first call the keyword is null.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (this.keyword == null) {
            this.keyword = "";
        }
    }

    public SearchTrackAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets the adapter report zero rows before setData is called.
        tracks = new ArrayList<>();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // The cover has its own click action
            if (v.getId() == 2131363231) {
                // This id must match the one TrackViewHolder uses to find the cover. Both the row
                // and the cover carry the same track tag, so only the callback differs.
                listener.onItemViewClick(v, (SearchTrack) v.getTag());
            } else {
                listener.onTrackClick(tracks, (SearchTrack) v.getTag());
            }
        }
    };

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new TrackViewHolder(LayoutInflater.from(context).inflate(2131559018, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrackViewHolder holder, int i) {
        SearchTrack track = tracks.get(i);
        bindTrackItem(holder, track);
    }

    @Override
    public int getItemCount() {
        // setData may store null, so a null list is treated as empty.
        return tracks == null ? 0 : tracks.size();
    }

    public void setData(List<SearchTrack> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    public final void bindTrackItem(TrackViewHolder holder, SearchTrack track) {
        // Tag and listener are reassigned on every bind, because recycled rows would otherwise
        // report the track bound before.
        holder.itemView.setTag(track);
        holder.itemView.setOnClickListener(clickListener);

        holder.title.setText(SpanTextFactory.highlightKeywords(track.getRecordTitle(),
                ContextCompat.getColor(context, 2131101019), keyword));
        holder.cover.setLabelInfo(track.getAlbumLabelType(), SubscriptionHelper.isEnabled());
        String cover = ImageUrlResizer.INSTANCE.resizeThumb(track.getAlbumCoverPath());
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(holder.cover, cover, 2131231682, 0);
        // The cover needs its own tag and listener: a tap on it is consumed by the cover and
        // reaches clickListener with the cover as v, not the row.
        holder.cover.setTag(track);
        holder.cover.setOnClickListener(clickListener);

        holder.playCount.setText(NumberUtils.formatCountCn(track.getPlayCount()));
        holder.albumTitle.setText(track.getAlbumTitle());

        // Called once per bind, after the row is filled.
        if (listener != null) {
            listener.onBindView(track);
        }
    }

    public void setListener(OnTrackClickListener listener) {
        this.listener = listener;
    }

    public interface OnTrackClickListener {
        void onItemViewClick(View view, SearchTrack track);

        /**
         * Receives the adapter's own track list along with the tapped track.
         */
        void onTrackClick(List<SearchTrack> track, SearchTrack clicked);

        void onBindView(SearchTrack track);
    }

    public static class TrackViewHolder extends RecyclerView.ViewHolder {

        public AlbumTagImageView cover;
        public TextView title;
        public TextView albumTitle;
        public TextView playCount;

        public TrackViewHolder(View itemView) {
            super(itemView);

            cover = (AlbumTagImageView) itemView.findViewById(2131363231);
            title = (TextView) itemView.findViewById(2131365431);
            albumTitle = (TextView) itemView.findViewById(2131365312);
            playCount = (TextView) itemView.findViewById(2131365461);

        }
    }

}
