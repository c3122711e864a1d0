/*
 * Lists subscribed tracks, each showing duration, title, a playing indicator, download progress
 * and an off-shelf marker. Each bind asks the download service for the track's download record and
 * draws the play state from playingTrackId and paused, both set through setPlayingTrack.
 * setPlayingTrack and onDownloadChanged refresh only the affected rows rather than the whole list,
 * each notifying the list index plus one. Row and more-button taps go to OnItemClickListener,
 * which also hears every bind.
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

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import com.ximalaya.ting.kid.widget.AnimationImageView;
import com.ximalaya.ting.kid.widget.CircleProgressBar;

import java.util.List;

import app.util3.DateTimeUtils;
import app.util3.ViewUtils;

public class SubscribeTrackAdapter extends RecyclerView.Adapter<SubscribeTrackAdapter.SubscribeTrackViewHolder> {

    public Context context;
    public List<SubscribeTrack> tracks;
    public OnItemClickListener listener;
    /**
     * Taken from the application's service manager at construction, so the application instance
     * must already exist.
     */
    public DownloadTrackService downloadService;
    /**
     * Zero means no track is playing.
     */
    public long playingTrackId;
    public boolean paused;

    public SubscribeTrackAdapter(Context context) {
        this.context = context;
        downloadService = TingApplication.getInstance().getServiceManager().getDownloadService();
    }

    public final void bindTrackItem(SubscribeTrackViewHolder holder, SubscribeTrack track) {
        // handleItemClick reads this row tag back, so it must be refreshed on every bind.
        holder.itemView.setTag(track);
        holder.duration.setText(DateTimeUtils.formatHms(track.getRecordDuration()));
        holder.title.setText(track.getRecordTitle());

        // 正在播放设置
        if (isPlaying(track)) {
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.playingAnim.setVisibility(View.VISIBLE);
            holder.playingAnim.setPaused(!paused);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playingAnim.setVisibility(View.GONE);
            // A row that is not playing always has its animation paused, whatever the paused flag
            // says.
            holder.playingAnim.setPaused(true);
        }

        // 下载设置
        DownloadTrack downloadTrack = downloadService.queryDownloadTrack(track.getTrackId());
        // The record is used without a null check, so the service must return one for every track
        // id. States 0 and 1 both show the bar in bar state 1, state 2 shows it in bar state 3,
        // and any other state hides it.
        switch (downloadTrack.getDownloadState()) {
            case 0:
            case 1:
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setStateAndProgress(1, downloadTrack.getDownloadProgress());
                break;

            case 2:
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setStateAndProgress(3, downloadTrack.getDownloadProgress());

                break;
            default:
                holder.progress.setVisibility(View.GONE);
        }
        // New listeners are created on each bind. The more-button lambda captures this bind's
        // download record, so onMoreClick reports the state as of the last bind.
        holder.itemView.setOnClickListener(v -> handleItemClick(v));
        holder.moreButton.setOnClickListener(v -> handleMoreClick(track, downloadTrack, v));

        // Off-shelf or deleted tracks are drawn at half alpha, with the more button and the label
        // passed to applyAlpha as extra views. The else branch restores full alpha because a
        // recycled row may have been dimmed.
        if (track.isOutOfShelf() || track.isRecordIsDelete()) {
            holder.offShelfLabel.setVisibility(View.VISIBLE);
            ViewUtils.applyAlpha(holder.itemView, 0.5f, holder.moreButton, holder.offShelfLabel);
        } else {
            ViewUtils.applyAlpha(holder.itemView, 1f);
            holder.offShelfLabel.setVisibility(View.GONE);
        }

        if (listener != null) {
            listener.onBindView(track);
        }
    }

    public final boolean isPlaying(SubscribeTrack track) {
        // A track whose id is 0 therefore never counts as playing.
        if (playingTrackId == 0) {
            return false;
        } else {
            return track.getTrackId() == playingTrackId;
        }
    }

    private void handleMoreClick(SubscribeTrack track, DownloadTrack downloadTrack, View v) {
        if (listener != null) {
            listener.onMoreClick(track, downloadTrack.getDownloadState());
        }
    }

    private void handleItemClick(View v) {
        if (listener != null) {
            listener.onItemClick((SubscribeTrack) v.getTag());
        }
    }

    /**
     * Refreshes only the first row whose track id matches, and does nothing if the list is null or
     * no track matches. A match at index 4 notifies position 5.
     */
    public void onDownloadChanged(DownloadTrack downloadTrack) {
        if (tracks == null) {
            return;
        }
        int changePosition = -1;
        for (int i = 0; i < tracks.size(); i++) {
            SubscribeTrack subscribeTrack = tracks.get(i);
            if (subscribeTrack.getTrackId() == downloadTrack.getTrackId()) {
                changePosition = i;
                break;
            }
        }
        if (changePosition != -1) {
            notifyItemChanged(changePosition + 1);
        }
    }

    @NonNull
    @Override
    public SubscribeTrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        SubscribeTrackViewHolder holder = new SubscribeTrackViewHolder(LayoutInflater.from(context).inflate(2131559024, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubscribeTrackViewHolder holder, int position) {
        SubscribeTrack track = tracks.get(position);
        bindTrackItem(holder, track);
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    public void setData(List<SubscribeTrack> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * paused and playingTrackId are stored before the empty-list return, so later binds use the
     * new state even when no row is refreshed now.
     */
    public void setPlayingTrack(long trackId, boolean paused) {
        this.paused = paused;
        long lastPlayId = playingTrackId;
        playingTrackId = trackId;
        int lastPlayPosition = -1;
        int currentPlayPosition = -1;
        if (tracks == null || tracks.size() == 0) {
            return;
        }
        // Scans for the old and new playing ids and stops early once both are found, or once one
        // track matches both.
        for (int i = 0; i < tracks.size(); i++) {
            SubscribeTrack subscribeTrack = tracks.get(i);
            if (subscribeTrack.getTrackId() == lastPlayId && subscribeTrack.getTrackId() == trackId) {
                lastPlayPosition = i;
                currentPlayPosition = i;
                break;
            }
            if (subscribeTrack.getTrackId() == lastPlayId) {
                lastPlayPosition = i;
            }
            if (subscribeTrack.getTrackId() == trackId) {
                currentPlayPosition = i;
            }
            if (lastPlayPosition != -1 && currentPlayPosition != -1) {
                break;
            }
        }
        if (currentPlayPosition == -1 && lastPlayPosition == -1) {
            return;
        }
        // Equal positions mean the same track changed state, for example from paused to playing.
        // With the old id at index 2 and the new one at index 5, positions 3 and 6 are notified; a
        // side that was not found stays -1 and is skipped.
        if (lastPlayPosition == currentPlayPosition) {
            // 仅有一个ITEM改变  从开始播放到结束播放
            notifyItemChanged(lastPlayPosition + 1);
        } else {
            if (lastPlayPosition != -1) {
                notifyItemChanged(lastPlayPosition + 1);
            }
            if (currentPlayPosition != -1) {
                notifyItemChanged(currentPlayPosition + 1);
            }
        }
    }

    /**
     * onMoreClick receives the download state as an int taken from the record captured at bind
     * time.
     */
    public interface OnItemClickListener {
        void onItemClick(SubscribeTrack track);

        void onMoreClick(SubscribeTrack track, int downloadState);

        void onBindView(SubscribeTrack track);
    }

    public static class SubscribeTrackViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView duration;
        public TextView offShelfLabel;
        public ImageView playIcon;
        public ImageView moreButton;
        public AnimationImageView playingAnim;
        public TextView deleteLabel;
        public CircleProgressBar progress;

        public SubscribeTrackViewHolder(View itemView) {
            super(itemView);
            // The root view must be a ViewGroup; the cast throws otherwise.
            ViewGroup itemViewGroup = (ViewGroup) itemView;

            title = itemViewGroup.findViewById(2131365680);
            playIcon = itemViewGroup.findViewById(2131363263);
            duration = itemViewGroup.findViewById(2131365675);
            playingAnim = itemViewGroup.findViewById(2131363265);
            moreButton = itemViewGroup.findViewById(2131363298);
            progress = itemViewGroup.findViewById(2131364273);
            offShelfLabel = itemViewGroup.findViewById(2131365446);
            deleteLabel = itemViewGroup.findViewById(2131365426);
        }
    }
}
