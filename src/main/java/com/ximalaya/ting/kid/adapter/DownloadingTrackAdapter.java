/*
 * Lists tracks that are still downloading, binding each one's size, duration, title and a circular
 * progress bar whose state and label follow the track's download state. addTrack appends a new
 * track or refreshes one already present, matched by equals. removeTrack and remove drop a row and
 * renumber the tracks after it through decreaseNoFrom. Taps on the state area and on the delete
 * button reach the OnItemClickListener with the track tagged on the clicked view. addTrack,
 * removeTrack and remove are synchronized on the adapter and treat an adapter position as the list
 * index plus one.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickDebounceListener;

import app.util3.CacheUtils;
import app.util3.DateTimeUtils;

public class DownloadingTrackAdapter extends RecyclerView.Adapter<DownloadingTrackAdapter.DownloadingTrackViewHolder> {

    public Context context;
    public List<DownloadTrack> tracks;
    public OnItemClickListener itemClickListener;

    public DownloadingTrackAdapter(Context context) {
        this.context = context;
        this.tracks = new ArrayList<>();
    }

    /**
     * The handlers are replaced on every bind and read the track from the view's tag, so a
     * recycled holder reports the track it currently shows.
     */
    public final void bindTrackView(DownloadingTrackViewHolder holder, DownloadTrack track) {
        holder.deleteButton.setTag(track);
        holder.stateButton.setTag(track);

        holder.size.setText(context.getString(R.string.kid_album_size,
                CacheUtils.formatMegabytes(track.getContentLength())));
        holder.duration.setText(DateTimeUtils.formatHms(track.getDuration()));
        holder.title.setText(track.getTitle());

        holder.stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the state tap does nothing.
                if (null == itemClickListener) return;
                itemClickListener.onStateClick((DownloadTrack) v.getTag());
            }
        });

        // Delete is handled in onDebouncedClick of ClickDebounceListener rather than onClick.
        // Unlike the downloaded list, the row stays in place here and only the listener is told.
        holder.deleteButton.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null == itemClickListener) return;
                itemClickListener.onDelClick((DownloadTrack) v.getTag());
            }
        });

        // Only download states 0, 1 and 3 are handled, each pairing a progress-bar state with a
        // label. Any other value leaves the bar and the label as this holder last had them.
        switch (track.getDownloadState()) {
            case 0: {
                holder.progressBar.setStateAndProgress(1, track.getDownloadProgress());
                holder.stateText.setText(context.getString(R.string.kid_wait));
                break;
            }
            case 1: {
                holder.progressBar.setStateAndProgress(2, track.getDownloadProgress());
                holder.stateText.setText(context.getString(R.string.kid_downloading));
                break;
            }
            case 3: {
                holder.progressBar.setStateAndProgress(4, track.getDownloadProgress());
                holder.stateText.setText(context.getString(R.string.kid_download_failed));
                break;
            }
        }
    }

    /**
     * An existing track, matched by equals, gets a refresh at index + 1. A new one is appended,
     * and tracks.size() equals its index + 1, where it is reported as inserted.
     */
    public synchronized void addTrack(DownloadTrack track) {
        int position = tracks.indexOf(track);
        if (position != -1) {
            notifyItemChanged(position + 1);
        } else {
            tracks.add(track);
            notifyItemInserted(tracks.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadingTrackViewHolder holder, int position) {
        bindTrackView(holder, tracks.get(position));
    }

    /**
     * Finds the track by equals and removes it at its index plus one. A null or empty list, or an
     * unknown track, is ignored.
     */
    public synchronized void removeTrack(DownloadTrack track) {
        if (null == tracks || tracks.size() == 0) return;
        int i = tracks.indexOf(track);
        if (i != -1) {
            remove(i + 1);
        }
    }

    /**
     * Runs after the removal and decrements the numbers of the tracks from index start - 1 to the
     * end. Example: removing position 1 from six tracks leaves five, so indexes 0 to 4 are
     * decremented and 5 items from position 1 are reported changed.
     */
    public final void decreaseNoFrom(int start) {
        int from = start - 1;
        for (int i = from; i < tracks.size(); i++) {
            DownloadTrack t = tracks.get(i);
            t.setNo(t.getNo() - 1);
        }
        notifyItemRangeChanged(start, tracks.size() - from);
    }

    // adapter positions are one ahead of list indexes
    public final synchronized void remove(int position) {
        // The list is shortened before decreaseNoFrom runs, so its loop and count see the new
        // size.
        tracks.remove(position - 1);
        notifyItemRemoved(position);
        decreaseNoFrom(position);
    }

    /**
     * Stores the caller's list itself, so addTrack and remove later change that same list. A null
     * list counts as empty in getItemCount.
     */
    public void setData(List<DownloadTrack> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DownloadingTrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadingTrackViewHolder(
                LayoutInflater.from(context).inflate(R.layout.kid_item_downloading_album_track, parent, false)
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
     * onStateClick fires for taps on the state area, and onDelClick for the delete button.
     */
    public interface OnItemClickListener {
        void onStateClick(DownloadTrack albumTrack);

        void onDelClick(DownloadTrack albumTrack);
    }

    public static class DownloadingTrackViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView stateText;
        public TextView duration;
        public TextView size;
        public CircleProgressBar progressBar;
        public LinearLayout stateButton;
        public ImageView deleteButton;

        /**
         * Each child view is looked up once at creation, so binding only sets values.
         */
        public DownloadingTrackViewHolder(View itemView) {
            super(itemView);
            ViewGroup cardView = (ViewGroup) itemView;
            title = cardView.findViewById(R.id.tv_title);
            stateText = cardView.findViewById(R.id.tv_state_text);
            deleteButton = cardView.findViewById(R.id.iv_del);
            duration = cardView.findViewById(R.id.tv_duration);
            size = cardView.findViewById(R.id.tv_size);
            progressBar = cardView.findViewById(R.id.pb);
            stateButton = cardView.findViewById(R.id.ll_state);
        }
    }
}
