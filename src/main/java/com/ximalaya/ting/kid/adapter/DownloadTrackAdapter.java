/*
 * Shows downloaded tracks in a RecyclerView list, binding each track's size, duration and title
 * and marking the track whose id equals playingTrackId with an animated indicator. setPlayingTrack
 * stores the new playing state and refreshes only the rows whose marking changes. removeTrack and
 * remove drop a row and renumber the remaining tracks through decreaseNoFrom, or through
 * decreaseNoBefore when reversed is set. Clicks reach the registered OnItemClickListener through
 * tags set on the views at bind time. removeTrack, remove and setPlayingTrack treat an adapter
 * position as the list index plus one.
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
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.widget.AnimationImageView;

import java.util.ArrayList;
import java.util.List;

import app.util3.CacheUtils;
import app.util3.DateTimeUtils;

public class DownloadTrackAdapter extends RecyclerView.Adapter<DownloadTrackAdapter.DownloadTrackViewHolder> {

    /**
     * When true, a removal renumbers the tracks ahead of the removed one instead of the tracks
     * after it.
     */
    public boolean reversed;
    public Context context;
    public List<DownloadTrack> tracks;
    public OnItemClickListener itemClickListener;

    /**
     * Whether the marked track is playing rather than paused; bindTrackView turns it into the
     * indicator's paused flag.
     */
    public boolean playing;
    /**
     * Zero means no track is marked, because isCurrentTrack refuses a match while this is zero.
     */
    public long playingTrackId;

    public DownloadTrackAdapter(Context context) {
        this.context = context;
        this.tracks = new ArrayList<>();
    }

    /**
     * The delete button and the row are tagged with the track, and the click handlers read it back
     * from the clicked view. The handlers are replaced on every bind, so a recycled holder reports
     * the track it currently shows.
     */
    public final void bindTrackView(DownloadTrackViewHolder holder, DownloadTrack track) {
        holder.deleteButton.setTag(track);
        holder.itemView.setTag(track);

        holder.size.setText(context.getString(R.string.kid_album_size,
                CacheUtils.formatMegabytes(track.getContentLength())));
        holder.duration.setText(DateTimeUtils.formatHms(track.getDuration()));
        holder.title.setText(track.getTitle());

        boolean isCurrent = isCurrentTrack(track);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the delete click does nothing, and the row is not removed
                // locally either.
                if (null == itemClickListener) return;
                // The row leaves the list before the listener is called, so onDelClick runs
                // against the already shortened list.
                removeTrack(track);
                itemClickListener.onDelClick((DownloadTrack) v.getTag());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == itemClickListener) return;
                itemClickListener.onItemClick((DownloadTrack) v.getTag());
            }
        });

        // The current row hides the state icon but keeps its space, and shows the indicator,
        // paused unless playing is true. Every other row drops the indicator from the layout and
        // pauses it.
        if (isCurrent) {
            holder.stateIcon.setVisibility(View.INVISIBLE);
            holder.playingIndicator.setVisibility(View.VISIBLE);
            holder.playingIndicator.setPaused(!playing);
        } else {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.playingIndicator.setVisibility(View.GONE);
            holder.playingIndicator.setPaused(true);
        }
    }

    public final boolean isCurrentTrack(DownloadTrack track) {
        // For example, with playingTrackId 0 no row matches, not even a track whose own id is 0.
        return playingTrackId != 0 && track.getTrackId() == playingTrackId;
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadTrackViewHolder holder, int position) {
        bindTrackView(holder, tracks.get(position));
    }

    /**
     * Finds the track by equals and passes its index plus one to remove. A null or empty list, or
     * a track not in the list, is ignored.
     */
    public void removeTrack(DownloadTrack track) {
        if (null == tracks || tracks.size() == 0) return;
        int i = tracks.indexOf(track);
        if (i != -1) {
            remove(i + 1);
        }
    }

    public void setPlayingTrack(long playingTrackId, boolean playing) {
        this.playing = playing;
        long oldPlayingTrackId = this.playingTrackId;
        this.playingTrackId = playingTrackId;

        int oldPlayingTrackPosition = -1;
        int newPlayingTrackPosition = -1;
        int theOnlyChangedPosition = -1;
        for (int i = 0; i < tracks.size(); i++) {
            DownloadTrack track = tracks.get(i);
            // When the old and new ids are equal, one row matches both, as when only playing
            // changes. That single row is refreshed and the scan stops.
            if (track.getTrackId() == oldPlayingTrackId && track.getTrackId() == playingTrackId) {
                theOnlyChangedPosition = i;
                break;
            } else if (track.getTrackId() == oldPlayingTrackId) {
                oldPlayingTrackPosition = i;
            } else if (track.getTrackId() == playingTrackId) {
                newPlayingTrackPosition = i;
            } else {
                // Rows that match neither id skip the early-exit check below.
                continue;
            }
            // Stops once both rows are found. If either id is absent, the loop runs to the end of
            // the list.
            if (oldPlayingTrackPosition != -1 && newPlayingTrackPosition != -1) {
                break;
            }
        }

        if (theOnlyChangedPosition != -1) {
            // just update the only changed position.
            notifyItemChanged(theOnlyChangedPosition + 1);
        } else {
            // Neither id is in the list, so no row needs a refresh.
            if (oldPlayingTrackPosition == -1 && newPlayingTrackPosition == -1) {
                return;
            }
            // update old and new playing tracks.
            if (oldPlayingTrackPosition != -1) {
                // Example: the old id at index 2 and the new id at index 5 refresh adapter
                // positions 3 and 6.
                notifyItemChanged(oldPlayingTrackPosition + 1);
            }
            if (newPlayingTrackPosition != -1) {
                notifyItemChanged(newPlayingTrackPosition + 1);
            }
        }
    }

    /**
     * Runs after the list has shrunk. It decrements the number of every track from index start - 1
     * to the end, which are the tracks that slid up into the removed slot.
     */
    public final void decreaseNoFrom(int start) {
        int from = start - 1;
        for (int i = from; i < tracks.size(); i++) {
            DownloadTrack t = tracks.get(i);
            t.setNo(t.getNo() - 1);
        }
        // Example: removing position 3 leaves 5 tracks. Indexes 2 to 4 are decremented, and 3
        // items starting at position 3 are reported changed.
        notifyItemRangeChanged(start, tracks.size() - from);
    }

    /**
     * Decrements the numbers at indexes 0 to end - 2, which are the tracks ahead of the removed
     * one at end - 1. It then reports tracks.size() items changed starting at position 1.
     */
    public final void decreaseNoBefore(int end) {
        int to = end - 1;
        for (int i = 0; i < to; i++) {
            DownloadTrack t = tracks.get(i);
            t.setNo(t.getNo() - 1);
        }
        notifyItemRangeChanged(1, tracks.size());
    }

    // adapter positions are one ahead of list indexes
    public final void remove(int position) {
        // The track is removed and reported before renumbering, so the helpers' loops and counts
        // use the new size.
        tracks.remove(position - 1);
        notifyItemRemoved(position);
        if (reversed) {
            decreaseNoBefore(position);
        } else {
            decreaseNoFrom(position);
        }
    }

    /**
     * Keeps the caller's list itself, so later removals change that list. A null list makes
     * getItemCount report zero.
     */
    public void setData(List<DownloadTrack> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DownloadTrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadTrackViewHolder(
                LayoutInflater.from(context).inflate(R.layout.kid_item_downloaded_album_track, parent, false)
        );
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    /**
     * onDelClick arrives after the adapter has already removed the row.
     */
    public interface OnItemClickListener {
        void onItemClick(DownloadTrack albumTrack);

        void onDelClick(DownloadTrack albumTrack);
    }

    public static class DownloadTrackViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView duration;
        public TextView size;
        public AnimationImageView playingIndicator;
        public ImageView stateIcon;
        public ImageView deleteButton;

        /**
         * Each child view is looked up once at creation, so a bind only sets values.
         */
        public DownloadTrackViewHolder(View itemView) {
            super(itemView);
            ViewGroup cardView = (ViewGroup) itemView;
            title = cardView.findViewById(R.id.tv_title);
            stateIcon = cardView.findViewById(R.id.iv_state);
            deleteButton = cardView.findViewById(R.id.iv_del);
            duration = cardView.findViewById(R.id.tv_duration);
            size = cardView.findViewById(R.id.tv_size);
            playingIndicator = cardView.findViewById(R.id.iv_playing_indicator);
        }
    }

}
