/*
 * RecyclerView adapter for a list of tracks, built from the tracklist tile layout. Every holder
 * shares one row click listener and one download-button listener, and onBindViewHolder sets the
 * row's Track as the item view's tag. The download listener reads a Track from the button's own
 * tag. For a VIP or payable track it shows a toast through the hosting BaseActivity; any other
 * track gets no action from it.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.AnimationImageView;
import com.ximalaya.ting.kid.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickDebounceListener;
import com.ximalaya.ting.kid.TingApplication;

public class PlayListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 until the list is filled or replaced. The null
     * check there covers a caller that sets it to null.
     */
    public List<Track> tracks;
    public DownloadTrackService downloadService;
    public LongSparseArray<Boolean> checkedItems = new LongSparseArray<>();

    public PlayListAdapter(Context context) {
        this.context = context;
        this.tracks = new ArrayList<>();
        // The download service is taken from the app-wide service manager once, at construction.
        downloadService = TingApplication.getInstance().getServiceManager().getDownloadService();
    }

    @NonNull
    public TrackViewHolder createViewHolder(@NonNull ViewGroup parent) {
        TrackViewHolder holder = new TrackViewHolder(LayoutInflater.from(
                context).inflate(R.layout.layout_tracklist_tile, parent, false));
        holder.itemView.setOnClickListener(itemClickListener);
        // The download button has its own listener, so taps on it are handled there rather than by
        // the row listener.
        holder.downloadButton.setOnClickListener(downloadClickListener);
        return holder;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the tracking call runs; a row tap has no other effect here.
            PluginAgent.click(v);
        }
    };

    /**
     * The inner listener is passed to ClickDebounceListener, and that wrapper is the object the
     * buttons receive.
     */
    public View.OnClickListener downloadClickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginAgent.click(v);
            // instanceof is also false for a null tag, so an untagged button does nothing past the
            // tracking call.
            if (v.getTag() instanceof Track) {
                Track track = (Track) v.getTag();
                // VIP is checked first, so a track that is both VIP and payable gets only the VIP
                // message.
                if (track.isVip()) {
                    // A toast is shown only when the context is a BaseActivity; with any other
                    // context the tap produces no message.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showToastMessage("开通VIP后才能下载哦");
                    }
                } else if (track.isPayable()) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showToastMessage("购买后才能下载哦");
                    }
                }
            }
        }
    });


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TrackViewHolder viewHolder = (TrackViewHolder) holder;
        // tracks.get throws for a position outside the list, so the list must match what
        // getItemCount reported.
        Track track = tracks.get(position);
        viewHolder.itemView.setTag(track);
        // Binding stops here and always ends in a NullPointerException
        throw null;
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    /**
     * Callback contract for row taps and download taps, each given the tapped Track.
     */
    public static interface OnItemClickListener {
        public void onItemClick(Track track);

        public void onDownloadClick(Track track);
    }


    public static class TrackViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView titleView;
        public TextView subtitleView;
        public TextView durationView;
        public AnimationImageView animationView;
        public CircleProgressBar progressBar;
        public ImageView downloadButton;
        public TextView statusView;

        /**
         * Each child view is looked up by id once so binding can reuse it. A cast throws when the
         * holder is built if the layout holds a view of another type under that id.
         */
        public TrackViewHolder(View itemView) {
            super(itemView);
            ViewGroup viewGroup = (ViewGroup) itemView;
            titleView = (TextView) viewGroup.findViewById(R.id.title);
            subtitleView = (TextView) viewGroup.findViewById(R.id.subtitle);
            durationView = (TextView) viewGroup.findViewById(R.id.duration);
            animationView = (AnimationImageView) viewGroup.findViewById(R.id.play_status);
            progressBar = (CircleProgressBar) viewGroup.findViewById(R.id.progress);
            container = viewGroup.findViewById(R.id.container);
            statusView = (TextView) viewGroup.findViewById(R.id.status);
            downloadButton = (ImageView) viewGroup.findViewById(R.id.download);
        }

    }

}
