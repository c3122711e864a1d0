/*
 * Shows a list of recorded follow-read drafts with their upload progress, and lets the user play,
 * pause, re-upload or open more actions on each one. setData fills a list the adapter owns.
 * prependTrack, updateTrack and removeTrack then edit that list in place and send item
 * notifications, and updateTrack falls back to prependTrack for tracks not yet listed. Every
 * clickable view carries its FollowTrack as a tag, and the shared click listeners read it back and
 * forward it to the OnItemClickListener. The playing row is found by equals against playingTrack.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.widget.AnimationImageView;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickDebounceListener;

import app.util3.DateTimeUtils;

public class RecordDraftAdapter extends RecyclerView.Adapter<RecordDraftAdapter.DraftViewHolder> {
    public Context context;
    /**
     * Owned by the adapter: it is created on the first setData and refilled after that. Until then
     * it is null, which makes getItemCount return 0 and makes prependTrack and updateTrack do
     * nothing.
     */
    public List<FollowTrack> tracks;
    /**
     * Compared with equals in isPlaying; null means nothing is playing.
     */
    public FollowTrack playingTrack;
    public OnItemClickListener listener;

    public RecordDraftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inserts at the top only when no equal track is already listed, so repeated calls for the
     * same track add one row. Does nothing before setData has created the list.
     */
    public final void prependTrack(FollowTrack track) {
        if (tracks == null) {
            return;
        }

        if (!tracks.contains(track)) {
            tracks.add(0, track);
            notifyItemInserted(0);
        }
    }

    /**
     * Requires setData to have run first, because tracks is read without a null check. The
     * notified position is one past the list index, the same shift updateTrack uses.
     */
    public void removeTrack(FollowTrack track) {
        int index = tracks.indexOf(track);
        if (index != -1) {
            tracks.remove(index);
            notifyItemRemoved(index + 1);
        }
    }

    /**
     * Shared by every row's more button; the row's track comes from the view tag set in
     * onBindViewHolder.
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                FollowTrack track = (FollowTrack) v.getTag();
                listener.onMore(track);
            }
        }
    };

    public View.OnClickListener reUploadClickListener = new ClickDebounceListener() {
        @Override
        public void onDebouncedClick(View v) {
            FollowTrack track = (FollowTrack) v.getTag();
            // Put the track back into the queued state before uploading again
            track.setUploadState(0);
            // The tagged track is the list's own instance, so updateTrack finds it and rebinds the
            // row to the queued look before the listener starts the new upload.
            updateTrack(track);

            if (listener != null) {
                listener.onReUpload(track);
            }
        }
    };

    /**
     * Toggles playback: pauses when the tapped track equals playingTrack, and otherwise asks to
     * play it.
     */
    public View.OnClickListener itemClickListener = new ClickDebounceListener() {
        @Override
        public void onDebouncedClick(View v) {
            FollowTrack track = (FollowTrack) v.getTag();
            if (listener != null) {
                if (isPlaying(track)) {
                    listener.onItemPause(track);
                } else {
                    listener.onItemPlay(track);
                }
            }
        }
    };

    public final boolean isPlaying(FollowTrack track) {
        if (playingTrack == null) {
            return false;
        }

        return playingTrack.equals(track);
    }

    /**
     * Only stores the track. No row is rebound here, so callers must notify before the play icon's
     * selected state changes.
     */
    public void setPlayingTrack(FollowTrack playingTrack) {
        this.playingTrack = playingTrack;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DraftViewHolder(LayoutInflater.from(context).inflate(R.layout.kid_item_record_list, parent, false));
    }

    /**
     * Rebinds every view from the track at position, because holders are recycled. Listeners and
     * tags are set again, and each branch sets the visibility of the views it controls.
     */
    @Override
    public void onBindViewHolder(@NonNull DraftViewHolder holder, int position) {
        FollowTrack track = tracks.get(position);

        holder.reUploadView.setOnClickListener(reUploadClickListener);
        holder.reUploadView.setTag(track);

        holder.createTimeView.setText(DateTimeUtils.formatTimeAgo(track.getCreateTime()));
        holder.titleView.setText(track.getReadTitle());
        holder.durationView.setText(DateTimeUtils.formatHms(track.getDuration()));
        holder.itemView.setOnClickListener(itemClickListener);
        holder.itemView.setTag(track);
        holder.playIcon.setSelected(isPlaying(track));

        holder.moreButton.setOnClickListener(moreClickListener);
        holder.moreButton.setTag(track);

        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_ff8585));
        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));

        // Read type 1 shows the grade icon and 2 shows the icon_bw drawable; any other value hides
        // the icon.
        if (track.getReadType() == 1 || track.getReadType() == 2) {
            holder.readTypeIcon.setVisibility(View.VISIBLE);
            holder.readTypeIcon.setImageResource(track.getReadType() == 1 ? R.drawable.ic_record_grade : R.drawable.icon_bw);
        } else {
            holder.readTypeIcon.setVisibility(View.GONE);
        }

        // The score line appears only when score info exists, and is filled from its overall
        // value.
        if (track.getScoreInfo() == null) {
            holder.scoreView.setVisibility(View.GONE);
        } else {
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText(context.getString(R.string.score_plus_point, track.getScoreInfo().getOverall()));
        }

        // State 0 is queued, 1 is uploading, and 2 shows only the re-upload control. Other values
        // leave these views as the recycled holder had them.
        switch (track.getUploadState()) {
            case 0:
                holder.uploadStatusView.setText(R.string.in_queue);
                holder.uploadStatusView.setVisibility(View.VISIBLE);
                holder.uploadProgress.setVisibility(View.VISIBLE);
                holder.reUploadView.setVisibility(View.GONE);
                break;
            case 1:
                // A non-zero multiple of 100 is shown as 100
                int progress = track.getUploadProgress() % 100;
                if (track.getUploadProgress() != 0 && progress == 0) {
                    progress = 100;
                }

                // Example: a stored progress of 57 shows 57, 300 shows 100 and 0 shows 0, while
                // the bar below gets the raw value.
                holder.uploadStatusView.setText(String.format(context.getString(R.string.uploading_plus_progress), progress));
                holder.uploadStatusView.setVisibility(View.VISIBLE);
                holder.uploadProgress.setProgress(track.getUploadProgress());
                holder.uploadProgress.setVisibility(View.VISIBLE);
                holder.reUploadView.setVisibility(View.GONE);
                break;
            case 2:
                holder.reUploadView.setVisibility(View.VISIBLE);
                holder.uploadProgress.setVisibility(View.GONE);
                holder.uploadStatusView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // These views belong to the shared row layout and are always hidden in the draft list.
        holder.tagView.setVisibility(View.GONE);
        holder.pauseIcon.setVisibility(View.GONE);
        holder.playingAnimation.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);
    }

    /**
     * Ignores calls made before setData or with a null track. A listed equal track keeps its own
     * instance and only takes the new upload state and progress. An unlisted one goes to
     * prependTrack, so a progress event for a new upload also adds its row.
     */
    public void updateTrack(FollowTrack track) {
        if (tracks == null) {
            return;
        }

        if (track == null) {
            return;
        }

        int index = tracks.indexOf(track);
        if (index != -1) {
            FollowTrack currentTrack = tracks.get(index);
            currentTrack.setUploadState(track.getUploadState());
            currentTrack.setUploadProgress(track.getUploadProgress());
            // The position is shifted by one from the list index, as in removeTrack.
            notifyItemChanged(index + 1);
        } else {
            prependTrack(track);
        }

    }

    @Override
    public int getItemCount() {
        if (tracks == null) {
            return 0;
        }
        return tracks.size();
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping data, so later edits to
     * data don't reach the adapter. data must be non-null because addAll reads it.
     */
    public void setData(List<FollowTrack> data) {
        if (tracks == null) {
            tracks = new ArrayList<>();
        } else {
            tracks.clear();
        }

        tracks.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * Looks up each child view of kid_item_record_list once per holder, so binds don't search the
     * view tree again.
     */
    public static class DraftViewHolder extends RecyclerView.ViewHolder {
        public ImageView playIcon;
        public TextView titleView;
        public AnimationImageView playingAnimation;
        public ImageView readTypeIcon;
        public TextView createTimeView;
        public TextView durationView;
        public TextView scoreView;
        public ImageView moreButton;
        public ImageView pauseIcon;
        public TextView reUploadView;
        public TextView uploadStatusView;
        public ProgressBar uploadProgress;
        public TextView tagView;
        public TextView statusView;

        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup group = (ViewGroup) itemView;
            playIcon = group.findViewById(R.id.play_ic);
            titleView = group.findViewById(R.id.title);
            playingAnimation = group.findViewById(R.id.playingAnimation);
            readTypeIcon = group.findViewById(R.id.iv_read_type_icon);
            createTimeView = group.findViewById(R.id.tv_create_time);
            durationView = group.findViewById(R.id.duration);
            scoreView = group.findViewById(R.id.tv_score_overall);
            moreButton = group.findViewById(R.id.more_action);
            pauseIcon = group.findViewById(R.id.iv_pause);
            reUploadView = group.findViewById(R.id.re_upload);
            uploadStatusView = group.findViewById(R.id.tv_upload_status);
            uploadProgress = group.findViewById(R.id.upload_progress);
            tagView = group.findViewById(R.id.tag);
            statusView = group.findViewById(R.id.status);
        }
    }

    /**
     * Callbacks for row actions; every method receives the track tagged on the clicked view.
     */
    public interface OnItemClickListener {
        void onMore(FollowTrack track);

        void onReUpload(FollowTrack track);

        void onItemPlay(FollowTrack track);

        void onItemPause(FollowTrack track);
    }
}
