/*
 * Lists the downloaded tracks of one album, marks the track that is playing, and lets a track be
 * deleted from its row. Each row is tagged with its track and its bind position. A delete click
 * turns that position into an adapter position, removes the track, renumbers the tracks on the
 * higher-numbered side and then tells the listener. setPlaying and setReversed change shared
 * display state and rebind every row. Reversal reorders the held list in place, which is why
 * renumbering depends on the reversed flag.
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

import app.util3.CacheUtils;
import app.util3.DateTimeUtils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.widget.AnimationImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadAlbumTrackAdapter extends RecyclerView.Adapter<DownloadAlbumTrackAdapter.TrackViewHolder> {

    public Context context;
    public List<DownloadTrack> tracks;

    /**
     * Together with playingTrackId this decides the playing icon: a playingTrackId of 0 marks no
     * track, and isPlaying only chooses between a running and a paused animation for the marked
     * track.
     */
    public boolean isPlaying;
    public long playingTrackId;

    public OnItemClickListener listener;
    /**
     * Records whether tracks is in reversed order, so remove knows which side of a removed track
     * holds the higher numbers.
     */
    public boolean reversed;

    public DownloadAlbumTrackAdapter(Context context) {
        this.context = context;
        tracks = new ArrayList<>();
    }

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131558889, parent, false);
        TrackViewHolder vh = new TrackViewHolder(v);
        // Listeners are set once for each inflated row and read the track and position from tags
        // that bindTrack refreshes, so a recycled row acts on whatever was bound last.
        vh.deleteButton.setOnClickListener(v_ -> handleDelete(v_));
        vh.itemView.setOnClickListener(v_ -> handleItemClick(v_));
        return vh;
    }

    private void handleItemClick(View v) {
        if (listener != null) {
            listener.onItemClick((DownloadTrack) v.getTag());
        }
    }

    private void handleDelete(View deleteBtn) {
        if (listener != null) {
            // The keyed tag holds the list index from the last bind, and adding one gives the
            // adapter position that remove expects. Removal and the callback happen only when a
            // listener is set.
            int pos = (int) deleteBtn.getTag(2131363142) + 1;
            remove(pos);
            listener.onDelClick((DownloadTrack) deleteBtn.getTag());
        }
    }

    public final void bindTrack(TrackViewHolder vh, DownloadTrack track, int pos) {
        vh.deleteButton.setTag(track);
        vh.deleteButton.setTag(2131363142, pos);
        vh.itemView.setTag(track);
        vh.sizeView.setText(context.getString(2131952048,
                CacheUtils.formatMegabytes(track.getContentLength())));
        vh.durationView.setText(DateTimeUtils.formatHms(track.getDuration()));
        vh.titleView.setText(track.getTitle());
        // The playing row hides the static icon and shows the animation, paused unless isPlaying.
        // Every other row shows the opposite, so a recycled row is reset either way.
        if (isPlayingTrack(track)) {
            vh.pauseIcon.setVisibility(View.INVISIBLE);
            vh.playingIcon.setPaused(!isPlaying);
            vh.playingIcon.setVisibility(View.VISIBLE);
        } else {
            vh.pauseIcon.setVisibility(View.VISIBLE);
            vh.playingIcon.setVisibility(View.INVISIBLE);
        }
    }

    public final boolean isPlayingTrack(DownloadTrack track) {
        if (playingTrackId == 0)
            return false;
        return track.getTrackId() == playingTrackId;
    }

    @Override
    public void onBindViewHolder(@NonNull TrackViewHolder holder, int position) {
        bindTrack(holder, tracks.get(position), position);
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    /**
     * Keeps the caller's list by reference, so later removals and setReversed change that same
     * list.
     */
    public synchronized void setData(List<DownloadTrack> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public synchronized void removeTrack(DownloadTrack track) {
        if (tracks == null || tracks.size() == 0)
            return;
        int index = tracks.indexOf(track);
        if (index != -1) {
            remove(1 + index);
        }
    }

    public void setPlaying(long trackId, boolean isPlaying) {
        this.isPlaying = isPlaying;
        this.playingTrackId = trackId;
        notifyDataSetChanged();
    }

    public void setReversed(boolean detailReverse) {
        // Reverses only when the list is non-empty and the flag actually changes, so a second call
        // with the same value does not flip the order back. With a null or empty list the flag
        // keeps its old value.
        if (tracks != null && tracks.size() != 0 && detailReverse != this.reversed) {
            this.reversed = detailReverse;
            Collections.reverse(this.tracks);
            notifyDataSetChanged();
        }
    }

    /**
     * For ascending order, each track after the removed one loses one from its number. Example:
     * numbers 1 to 5, remove position 3 (number 3); from = 2, tracks 4 and 5 become 3 and 4, and a
     * range of 4 - 2 = 2 rows from position 3 is rebound.
     */
    public final void decrementNumbersFrom(int position) {
        int from = position - 1;
        for (int i = from; i < tracks.size(); i++) {
            DownloadTrack track = tracks.get(i);
            track.setNo(track.getNo() - 1);
        }
        notifyItemRangeChanged(position, tracks.size() - from);
    }

    /**
     * For descending order, the tracks before the removed one carry the higher numbers. Example:
     * numbers 5,4,3,2,1, remove position 2 (number 4); to = 1, so only the first track goes from 5
     * to 4, leaving 4,3,2,1, and every row from position 1 is rebound.
     */
    public final void decrementNumbersBefore(int position) {
        int to = position - 1;
        for (int i = 0; i < to; i++) {
            DownloadTrack track = tracks.get(i);
            track.setNo(track.getNo() - 1);
        }
        notifyItemRangeChanged(1, tracks.size());
    }

    // adapter positions are one ahead of list indices
    public final void remove(int position) {
        // Requires a position of at least 1; only the upper bound is checked here.
        if (tracks != null && position - 1 < tracks.size()) {
            tracks.remove(position - 1);
            notifyItemRemoved(position);

            if (reversed) {
                decrementNumbersBefore(position);
            } else {
                decrementNumbersFrom(position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DownloadTrack track);

        void onDelClick(DownloadTrack track);
    }

    public static class TrackViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView deleteButton;
        public TextView durationView;
        public TextView sizeView;

        public AnimationImageView playingIcon;
        public ImageView pauseIcon;

        public TrackViewHolder(View itemView) {
            super(itemView);
            ViewGroup vg = (ViewGroup) itemView;
            titleView = vg.findViewById(R.id.tv_album_title);
            deleteButton = vg.findViewById(R.id.itemCheck);
            durationView = vg.findViewById(R.id.tv_duration);
            sizeView = vg.findViewById(R.id.tv_album_child_size);

            playingIcon = vg.findViewById(R.id.bottom_controller_playing);
            pauseIcon = vg.findViewById(R.id.bottom_controller_start);
        }
    }

}
