/*
 * Shows a scene playlist's tracks in a loadable list and reports user actions to an EventListener,
 * always passing the current request and the last loaded playlist. setViewModels must run before
 * loadMore, cancel, refresh or any track callback, because they all read playlistViewModel.
 * Playlist results drive the load frame: loading on start, content once the title and adapter are
 * filled, error on failure. Download updates refresh single rows in the adapter, and download
 * errors also switch the load frame to its error state.
 */
package com.ximalaya.ting.kid.widget.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import viewmodel.DownloadViewModel;
import viewmodel.PlaylistViewModel;

import com.ximalaya.ting.kid.adapter.SceneTracksAdapter;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.model.scene.SceneTrack;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.ListDivider;

import app.binding.LoadableListBinding;

import lanlalia.PlayingInfo;

import params.ScenePlaylistRequest;

import observer.ResourceObserver;

public class ScenePlaylistView extends LinearLayout {

    /**
     * Created in initView with attach-to-root true, so the inflated layout becomes this view's
     * child; every UI access goes through it.
     */
    public LoadableListBinding binding;

    public PlaylistViewModel playlistViewModel;
    public DownloadViewModel downloadViewModel;
    public LifecycleOwner lifecycleOwner;

    /**
     * Null until the first successful load; callbacks pass it to the listener as is, so listeners
     * may receive null before then.
     */
    public ScenePlaylist playlist;

    public SceneTracksAdapter adapter;

    public ScenePlaylistView(Context context) {
        this(context, null);
    }

    public ScenePlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Field initializers run before the constructor body calls this, so trackEventListener is
     * already set when the adapter is built.
     */
    public final void initView() {
        binding = LoadableListBinding.inflate(LayoutInflater.from(getContext()), this, true);
        adapter = new SceneTracksAdapter(getContext(), trackEventListener);
        binding.recycler.addItemDecoration(new ListDivider(getContext()));
        // Pull refresh and load more are turned off, so new data arrives only through the load
        // frame's data load listener and loadMore.
        binding.recycler.setLoadingMoreEnabled(false);
        binding.recycler.setPullRefreshEnabled(false);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recycler.setAdapter(adapter);
        // The load frame's data load listener reuses loadMore, which re-requests the same request
        // rather than a next page.
        binding.loadFrame.setDataLoadListener(this::loadMore);
        binding.hintText.setOnClickListener(this::onRefreshButtonClick);
        binding.actionButton.setOnClickListener(this::onCancelButtonClick);
    }

    private void onRefreshButtonClick(View view) {
        refresh();
    }

    private void onCancelButtonClick(View view) {
        cancel();
    }

    public ScenePlaylist getScenePlaylist() {
        return playlist;
    }

    // Shows the loading state and loads the playlist again for the current request
    public void loadMore() {
        binding.loadFrame.showLoading();
        // Results come back through playlistRequest, which the view model's playlist data feeds
        // once setViewModels has subscribed it.
        playlistViewModel.loadPlaylist(playlistViewModel.getRequest());
    }

    public void cancel() {
        // Does not change the view itself; the listener decides what cancel means.
        eventListener.onCancelClick(playlistViewModel.getRequest(), playlist);
    }

    public void refresh() {
        eventListener.onRefreshClick(playlistViewModel.getRequest(), playlist);
    }

    /**
     * Subscribes both observers to the given lifecycle owner and returns this so it can be chained
     * with setEventListener.
     */
    public ScenePlaylistView setViewModels(
            PlaylistViewModel playlistViewModel,
            DownloadViewModel downloadViewModel,
            LifecycleOwner lifecycleOwner
    ) {
        this.playlistViewModel = playlistViewModel;
        this.downloadViewModel = downloadViewModel;
        this.lifecycleOwner = lifecycleOwner;

        playlistViewModel.getPlaylistData().observe(lifecycleOwner, playlistRequest);
        downloadViewModel.getDownloadTrack().observe(lifecycleOwner, downloadObserver);

        return this;
    }

    public ResourceObserver<ScenePlaylist> playlistRequest = new ResourceObserver<>(new ResourceObserver.ResultCallback<ScenePlaylist>() {
        @Override
        public void onStart() {
            binding.loadFrame.showLoading();
        }

        @Override
        public void onSuccess(ScenePlaylist playlist) {
            // Skips the update when binding is not set.
            if (binding == null) {
                return;
            }

            // Stored before the adapter is filled, so track clicks on the new rows report this
            // playlist.
            ScenePlaylistView.this.playlist = playlist;
            binding.marqueeText.setText(playlist.name);
            adapter.setPlaylist(playlist);

            // Moves the list back to the first track so a newly loaded playlist does not keep the
            // old scroll offset.
            binding.recycler.scrollToPosition(0);
            binding.loadFrame.showContent();
        }

        @Override
        public void onError(Throwable t) {
            binding.loadFrame.showError(t);
        }

        @Override
        public void onComplete() {
        }
    });

    /**
     * Only hands the playing info to the adapter; this view keeps no copy.
     */
    public void setPlayingInfo(PlayingInfo player) {
        adapter.setPlayer(player);
    }

    public EventListener eventListener;

    public ScenePlaylistView setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    /**
     * Adds the current request and playlist to each row click from the adapter before passing it
     * to eventListener.
     */
    public SceneTracksAdapter.EventListener trackEventListener = new SceneTracksAdapter.EventListener() {
        @Override
        public void onDownloadClick(SceneTrack scenePlaylistV2) {
            eventListener.onDownloadClick(
                    playlistViewModel.getRequest(),
                    playlist,
                    scenePlaylistV2
            );
        }

        @Override
        public void onSceneTrackClick(SceneTrack scenePlaylistV2) {
            eventListener.onSceneTrackClick(
                    playlistViewModel.getRequest(),
                    playlist,
                    scenePlaylistV2
            );
        }
    };

    public final LiveDataObserver<DownloadTrack> downloadObserver = new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<DownloadTrack>() {
        @Override
        public void onDataChange(DownloadTrack data) {
            // Locks on the view so adapter refreshes from this observer do not overlap with other
            // code that locks the same view.
            synchronized (ScenePlaylistView.this) {
                adapter.refreshTrack(data);
            }
        }

        @Override
        public void onError(Throwable t) {
            // A download failure replaces the list with the load frame's error state, as a
            // playlist failure does.
            binding.loadFrame.showError(t);
        }
    });

    public interface EventListener {
        void onRefreshClick(ScenePlaylistRequest request, ScenePlaylist playlist);

        void onCancelClick(ScenePlaylistRequest request, ScenePlaylist playlist);

        void onSceneTrackClick(ScenePlaylistRequest request, ScenePlaylist playlist, SceneTrack sceneTrack);

        void onDownloadClick(ScenePlaylistRequest request, ScenePlaylist playlist, SceneTrack sceneTrack);
    }
}
