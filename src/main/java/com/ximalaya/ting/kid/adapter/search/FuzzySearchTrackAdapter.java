/*
 * Fills track rows in search results with a highlighted title, the album cover, play count and
 * album title. Lists and the keyword arrive through setTracks and setSearchWord, and each bind
 * tags both the row and its cover with the SearchTrack. One click listener serves both views and
 * tells them apart by view id. A tap on the cover goes to onItemViewClick, and a tap elsewhere on
 * the row goes to onTrackClick with the search word.
 */
package com.ximalaya.ting.kid.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.domain.model.search.SearchTrack;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;

import java.util.List;

import app.core.ImageUrlResizer;
import app.util3.NumberUtils;
import app.util3.SpanTextFactory;
import app.util3.SubscriptionHelper;
import app.util4.ImageUtil;
import recycler.AdapterDelegate;

public class FuzzySearchTrackAdapter extends AdapterDelegate<SearchTrack, FuzzySearchTrackAdapter.TrackViewHolder> {

    public Context context;

    public List<SearchTrack> tracks;

    public OnTrackClickListener trackClickListener;

    public AutoWord searchWord;

    public String keyword;

    public FuzzySearchTrackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        TrackViewHolder holder = new TrackViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_track_search_fuzzy, parent, false)
        );
        holder.itemView.setOnClickListener(itemClickListener);
        // Giving the cover its own listener makes it take its own taps instead of passing them to
        // the row; both views still reach the same handler.
        holder.cover.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void bindViewHolder(TrackViewHolder holder, int listPosition, SearchTrack item) {
        // The row tag lets onTrackClick find the track; the cover gets its own tag at the end of
        // binding.
        holder.itemView.setTag(item);

        holder.title.setText(SpanTextFactory.highlightKeywords(item.getRecordTitle(), ContextCompat.getColor(context, R.color.colorSearch), keyword));
        // The label type comes from the track's album, to match the album cover shown.
        holder.cover.setLabelInfo(item.getAlbumLabelType(), SubscriptionHelper.isEnabled());

        String imageUrl = ImageUrlResizer.INSTANCE.resizeThumb(item.getAlbumCoverPath());
        ImageUtil.instance.loadUrlWithPlaceholders(
                holder.cover,
                imageUrl,
                R.drawable.ic_placeholder_album,
                0
        );

        holder.playCount.setText(NumberUtils.formatCountCn(item.getPlayCount()));
        holder.albumTitle.setText(item.getAlbumTitle());

        // Notifies the listener of each track as it is bound, apart from clicks.
        if (trackClickListener != null) {
            trackClickListener.onBindView(item);
        }

        // Without this, a recycled cover would report the track that was bound to it before.
        holder.cover.setTag(item);
    }

    @Override
    public int getItemCount2() {
        // A null list counts as empty.
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public SearchTrack getItem(int position) {
        // Valid only for positions below getItemCount2.
        return tracks.get(position);
    }

    public void setTrackClickListener(OnTrackClickListener trackClickListener) {
        this.trackClickListener = trackClickListener;
    }

    public void setTracks(List<SearchTrack> tracks) {
        this.tracks = tracks;
    }

    public void setSearchWord(AutoWord searchWord) {
        this.searchWord = searchWord;
        // A null word gives an empty keyword for highlighting.
        keyword = searchWord == null ? "" : searchWord.getKeyValue();
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (trackClickListener != null) {
                // A cover tap passes the cover view and its tagged track; any other view is the
                // row, whose tag is also the track.
                if (v.getId() == R.id.id_cover_ciiv) {
                    trackClickListener.onItemViewClick(v, (SearchTrack) v.getTag());
                } else {
                    trackClickListener.onTrackClick((SearchTrack) v.getTag(), searchWord);
                }
            }
        }

    };

    public interface OnTrackClickListener {

        void onTrackClick(SearchTrack track, AutoWord searchWord);

        void onItemViewClick(View view, SearchTrack searchTrack);

        void onBindView(SearchTrack track);
    }

    public static class TrackViewHolder extends RecyclerView.ViewHolder {

        public AlbumTagImageView cover;
        public TextView title;
        public TextView albumTitle;
        public TextView playCount;

        public TrackViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.id_cover_ciiv);
            title = itemView.findViewById(R.id.id_title_tv);
            albumTitle = itemView.findViewById(R.id.id_album_title_tv);
            playCount = itemView.findViewById(R.id.id_play_count_tv);
        }
    }

}
