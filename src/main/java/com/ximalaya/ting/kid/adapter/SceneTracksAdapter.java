/*
 * Lists the tracks of a scene playlist, marks the one the player is on, and shows each track's
 * download state from the download service. Listeners are attached once per holder in
 * onCreateViewHolder. They read the row's SceneTrack from the view tag set at bind time, so both
 * click paths reach the EventListener with the current track. setPlaylist and setPlayer rebind the
 * whole list, while refreshTrack rebinds a single row after a download change.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.model.scene.SceneTrack;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;

import lanlalia.PlayingInfo;

import java.util.List;

import app.binding.AlbumTagBinding;

import app.util3.DateTimeUtils;

import app.util4.ImageUtil;

import app.core.ImageUrlResizer;

public class SceneTracksAdapter extends RecyclerView.Adapter<SceneTracksAdapter.SceneTrackViewHolder> {
    public Context context;
    public EventListener listener;
    /**
     * Taken once from the application's service manager, then queried on each bind for the track's
     * download record.
     */
    public DownloadTrackService downloadTrackService;

    public ScenePlaylist playlist;
    public PlayingInfo player;

    public SceneTracksAdapter(Context context, @NonNull EventListener listener) {
        this.context = context;
        this.listener = listener;
        this.downloadTrackService = TingApplication.getInstance().getServiceManager().getDownloadService();
    }

    /**
     * Looks the row up by trackSourceId, the id that download records use, and notifies one past
     * its index. Does nothing when there is no playlist or the track isn't in it.
     */
    public void refreshTrack(DownloadTrack downloadTrack) {
        if (playlist == null || playlist.tracks == null) {
            return;
        }
        int index = indexOfTrack(downloadTrack.getTrackId());
        if (index != -1) {
            notifyItemChanged(index + 1);
        }

    }

    /**
     * Linear scan that returns the first matching index or -1. Requires a non-null playlist with
     * tracks, which refreshTrack checks first.
     */
    public final int indexOfTrack(long trackId) {
        List<SceneTrack> tracks = playlist.tracks;
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).trackSourceId == trackId) {
                return i;
            }
        }
        return -1;
    }

    public View.OnClickListener trackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SceneTrack track = (SceneTrack) v.getTag();
            listener.onSceneTrackClick(track);
        }
    };

    public View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SceneTrack track = (SceneTrack) v.getTag();
            listener.onDownloadClick(track);
        }
    };

    /**
     * Click listeners are set here once rather than on each bind, because they only read the tag
     * that onBindViewHolder updates.
     */
    @NonNull
    @Override
    public SceneTrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SceneTrackViewHolder sceneTrackViewHolder = new SceneTrackViewHolder(LayoutInflater.from(context).inflate(R.layout.kid_item_album_tag, parent, false));
        sceneTrackViewHolder.itemView.setOnClickListener(trackClickListener);
        sceneTrackViewHolder.binding.progress.setOnClickListener(downloadClickListener);
        return sceneTrackViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SceneTrackViewHolder holder, int position) {
        SceneTrack track = playlist.tracks.get(position);

        // With no player, no row is playing; otherwise the player decides from the track and the
        // playlist.
        boolean isTrackPlaying = player == null ? false : player.isSameScenePlay(track, playlist);

        holder.itemView.setTag(track);
        holder.binding.progress.setTag(track);
        holder.binding.textFour.setText(String.valueOf(track.no));
        // The playing row hides its number (INVISIBLE keeps the space), shows the animation
        // instead, and is marked selected.
        holder.binding.textFour.setVisibility(isTrackPlaying ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setSelected(isTrackPlaying);
        holder.binding.animation.setVisibility(isTrackPlaying ? View.VISIBLE : View.GONE);

        // The animation is paused when there is no player, and otherwise runs only while the
        // player reports loading.
        holder.binding.animation.setPaused(player == null ? true : !player.isLoading());

        ImageUtil.INSTANCE.loadUrlWithPlaceholders(holder.binding.albumTag, ImageUrlResizer.INSTANCE.resizeThumb(track.albumCoverPath),
                R.drawable.kid_ic_default_logo, 0);
        holder.binding.textTwo.setText(track.albumTitle);
        holder.binding.textThree.setText(DateTimeUtils.formatHms(track.duration));

        // Download state is read fresh on every bind, which is why refreshTrack only needs to
        // notify the row.
        DownloadTrack downloadTrack = downloadTrackService.queryDownloadTrack(track.trackSourceId);
        int downloadState = downloadTrack.getDownloadState();
        // Download states -1..3 map to progress view states 0..4
        switch (downloadState) {
            case -1:
                holder.binding.progress.setStateAndProgress(0, downloadTrack.getDownloadProgress());
                break;
            case 0:
                holder.binding.progress.setStateAndProgress(1, downloadTrack.getDownloadProgress());
                break;
            case 1:
                holder.binding.progress.setStateAndProgress(2, downloadTrack.getDownloadProgress());
                break;
            case 2:
                holder.binding.progress.setStateAndProgress(3, downloadTrack.getDownloadProgress());
                break;
            case 3:
                holder.binding.progress.setStateAndProgress(4, downloadTrack.getDownloadProgress());
                break;
            // Other states leave the progress view as the recycled holder had it.
            default:
                break;
        }

    }

    public void setPlaylist(ScenePlaylist playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    public void setPlayer(PlayingInfo player) {
        this.player = player;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (playlist == null || playlist.tracks == null) {
            return 0;
        }
        return playlist.tracks.size();
    }

    public static class SceneTrackViewHolder extends RecyclerView.ViewHolder {
        public AlbumTagBinding binding;

        public SceneTrackViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AlbumTagBinding.bind(itemView);
        }
    }

    public interface EventListener {
        void onSceneTrackClick(SceneTrack track);

        void onDownloadClick(SceneTrack track);
    }
}
