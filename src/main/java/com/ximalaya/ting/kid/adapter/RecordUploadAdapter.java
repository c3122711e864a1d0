/*
 * Shows uploaded recordings with play count, score, transcode status and a play indicator, and
 * forwards row taps, share, score and more actions to an OnItemClickListener. setData keeps the
 * caller's list itself, not a copy. Playback is tracked by record id plus a playing flag.
 * setPlaybackState updates both and rebinds only the rows of the previous and the new record
 * instead of the whole list. Rows reuse the draft list's layout, giving some of its views other
 * roles.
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

import java.util.List;

import app.util3.DateTimeUtils;
import app.util3.ViewUtils;

public class RecordUploadAdapter extends RecyclerView.Adapter<RecordUploadAdapter.UploadViewHolder> {
    public Context context;
    public List<FollowTrack> tracks;
    /**
     * Pause state for the playing row's animation: false keeps the animation shown but paused.
     */
    public boolean playing;
    /**
     * Record id of the current playback; 0 means none, which isPlayingTrack treats as no row
     * playing.
     */
    public long playingRecordId;
    public OnItemClickListener listener;
    /**
     * Attached to a row only when its transcode status allows playback; see the switch in
     * onBindViewHolder.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                FollowTrack track = (FollowTrack) v.getTag();
                listener.onClick(track);
            }
        }
    };

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                FollowTrack track = (FollowTrack) v.getTag();
                listener.onShare(track);
            }
        }
    };

    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                FollowTrack track = (FollowTrack) v.getTag();
                listener.onMore(track);
            }
        }
    };

    /**
     * Set on the score view only for tracks that have score info.
     */
    public View.OnClickListener scoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                FollowTrack track = (FollowTrack) v.getTag();
                listener.onScoreClick(track);
            }
        }
    };

    public RecordUploadAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public UploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UploadViewHolder(LayoutInflater.from(context).inflate(R.layout.kid_item_record_list, parent, false));
    }

    /**
     * Rebinds all views for each position, because holders are recycled. The playing state comes
     * from playingRecordId and playing, and whether the row is clickable comes from the transcode
     * status.
     */
    @Override
    public void onBindViewHolder(@NonNull UploadViewHolder holder, int position) {
        FollowTrack track = tracks.get(position);

        holder.shareButton.setOnClickListener(shareClickListener);
        holder.shareButton.setTag(track);
        holder.moreButton.setOnClickListener(moreClickListener);
        holder.moreButton.setTag(track);
        // tagView carries the track but gets no listener, and it is hidden at the end of the bind.
        holder.tagView.setTag(track);

        holder.createTimeView.setText(DateTimeUtils.formatTimeAgo(track.getCreateTime()));
        holder.durationView.setText(DateTimeUtils.formatHms(track.getDuration()));
        // The play count goes into the view with id tag, held here as playCountView.
        holder.playCountView.setText(String.valueOf(track.getPlayCount()));

        if (track.getReadType() == 1 || track.getReadType() == 2) {
            holder.readTypeIcon.setVisibility(View.VISIBLE);
            holder.readTypeIcon.setImageResource(track.getReadType() == 1 ? R.drawable.ic_record_grade : R.drawable.icon_bw);
        } else {
            holder.readTypeIcon.setVisibility(View.GONE);
        }

        if (track.getScoreInfo() == null) {
            holder.scoreView.setVisibility(View.GONE);
        } else {
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText(context.getString(R.string.score_plus_point, track.getScoreInfo().getOverall()));
            holder.scoreView.setTag(track);
            holder.scoreView.setOnClickListener(scoreClickListener);

        }

        holder.titleView.setText(track.getTitle());

        // The playing row swaps the play icon for the animation; INVISIBLE keeps the icon's space
        // in the layout.
        if (isPlayingTrack(track)) {
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.playingAnimation.setVisibility(View.VISIBLE);
            holder.playingAnimation.setPaused(!playing);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_ff8585));
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playingAnimation.setVisibility(View.GONE);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        }

        // Statuses 0 and 1 show processing, and 3 shows transcode failed. Both drop the row click
        // listener and dim the row to 0.7, while moreButton is set back to full alpha and keeps
        // its listener. Any other status makes the row playable and shareable at full alpha.
        switch (track.getAudioTransCodeStatus()) {
            case 0:
            case 1:
                holder.statusView.setText(context.getString(R.string.processing));
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_ff8585));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(null);
                ViewUtils.setViewAlpha(holder.itemView, 0.7f);
                holder.moreButton.setAlpha(1f);
                break;
            case 3:
                holder.statusView.setText(context.getString(R.string.transcode_failed));
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_ffaa4f));
                holder.itemView.setOnClickListener(null);
                holder.shareButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);

                ViewUtils.setViewAlpha(holder.itemView, 0.7f);
                holder.moreButton.setAlpha(1f);
                break;
            default:
                holder.statusView.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.VISIBLE);

                holder.itemView.setOnClickListener(itemClickListener);
                holder.itemView.setTag(track);
                ViewUtils.setViewAlpha(holder.itemView, 1f);
                break;
        }

        // Upload progress, the re-upload view (tagView here) and the source line are not used in
        // this list.
        holder.uploadProgress.setVisibility(View.GONE);
        holder.uploadStatusView.setVisibility(View.GONE);

        holder.tagView.setVisibility(View.GONE);
        holder.sourceView.setVisibility(View.GONE);
    }

    /**
     * Matches by record id. It returns false whenever no record is playing (id 0), even for tracks
     * whose own id is 0.
     */
    public final boolean isPlayingTrack(FollowTrack track) {
        if (playingRecordId == 0) {
            return false;
        }

        if (track.getRecordId() == playingRecordId) {
            return true;
        }

        return false;
    }

    /**
     * Stores the new state first, so the rows rebound below already see it. Example: old id 7 at
     * index 2 and new id 9 at index 5 notify positions 3 and 6. If one id is absent, only the
     * other row is notified; if neither is listed, nothing is.
     */
    public void setPlaybackState(long playingRecordId, boolean isPlay) {
        playing = isPlay;
        long oldPlayingId = this.playingRecordId;
        this.playingRecordId = playingRecordId;

        int fromPosition = -1;
        int toPosition = -1;
        if (tracks == null) {
            return;
        }

        // Find the rows of the previously and the newly playing record
        for (int i = 0; i < tracks.size(); ++i) {
            FollowTrack track = tracks.get(i);

            // When the old and new ids are the same, the first row with that id is recorded and
            // the search stops. toPosition stays -1, so only that row is notified below.
            if (track.getRecordId() == oldPlayingId && track.getRecordId() == playingRecordId) {
                fromPosition = i;
                break;
            }

            if (track.getRecordId() == oldPlayingId) {
                fromPosition = i;
            }

            if (track.getRecordId() == playingRecordId) {
                toPosition = i;
            }

            // Stops scanning once both rows are found.
            if (fromPosition != -1 && toPosition != -1) {
                break;
            }
        }

        if (fromPosition == -1 && toPosition == -1) {
            return;
        }

        // +1: the list is an XRecyclerView, whose refresh header takes row 0.
        if (fromPosition == toPosition) {
            notifyItemChanged(fromPosition + 1);
        } else {
            if (fromPosition != -1) {
                notifyItemChanged(fromPosition + 1);
            }

            if (toPosition != -1) {
                notifyItemChanged(toPosition + 1);
            }
        }
    }

    /**
     * Keeps a reference to the caller's list, so later changes to it show only after a notify.
     * Null empties the list view.
     */
    public void setData(List<FollowTrack> data) {
        this.tracks = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (tracks == null) {
            return 0;
        }
        return tracks.size();
    }

    /**
     * Binds the shared record row layout with roles for this list: iv_pause is the share button,
     * re_upload is tagView, and tag shows the play count.
     */
    public static class UploadViewHolder extends RecyclerView.ViewHolder {
        public ImageView playIcon;
        public TextView titleView;
        public AnimationImageView playingAnimation;
        public ImageView readTypeIcon;
        public TextView createTimeView;
        public TextView durationView;
        public TextView scoreView;
        public ImageView moreButton;
        public ImageView shareButton;
        public TextView uploadStatusView;
        public TextView tagView;
        public TextView statusView;
        public ProgressBar uploadProgress;
        public TextView sourceView;
        public TextView playCountView;

        public UploadViewHolder(@NonNull View itemView) {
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
            shareButton = group.findViewById(R.id.iv_pause);
            uploadStatusView = group.findViewById(R.id.tv_upload_status);
            tagView = group.findViewById(R.id.re_upload);
            statusView = group.findViewById(R.id.status);
            uploadProgress = group.findViewById(R.id.upload_progress);
            playCountView = group.findViewById(R.id.tag);
            sourceView = group.findViewById(R.id.tv_source);
        }
    }

    /**
     * Row actions; each one receives the track tagged on the clicked view.
     */
    public interface OnItemClickListener {
        void onClick(FollowTrack track);

        void onShare(FollowTrack track);

        void onScoreClick(FollowTrack track);

        void onMore(FollowTrack track);
    }
}
