/*
 * Shows the downloaded tracks whose saved files still exist, keeps the header count and empty view
 * in step with that list, and marks the row of the track the player is on. reloadCompleteTracks
 * asks the download service for completed tracks. loadTracks sends a non-empty list to a single
 * worker thread, which drops tracks with a missing file and posts the rest to the main thread for
 * showTracks and updateCount. A finished download, a database deletion or a row delete each lead
 * back to reloadCompleteTracks. Player events update currentMedia and post runnables that refresh
 * the playing row. Registrations made in onViewCreated are undone in onDestroyView, and the
 * executor is shut down in onDestroy.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.DownloadTrackAdapter;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.util.AsyncMainUtil;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import download.DownloadItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.preload2.PlaybackControls;

import app.navigation.Navigator;

import app.download3.DownloadTaskCallback;

import app.download4.TrackDownloadCallback;

import app.lifecycle.FileUtil2;

import download.listener.DownloadTrackListenerAdapter;

import listener.PlayerStateListener;

/**
 * 已下载的声音列表
 */
public class DownloadTrackFragment extends AnalyticFragment {

    public TextView countText;
    public XRecyclerView recyclerView;
    public FrameLayout contentContainer;
    public DownloadTrackAdapter trackAdapter;
    public PlayerHandle playerHandle;
    public TrackDownloadCallback downloadCallback;
    public DownloadTrackListenerAdapter trackDbListener;
    /**
     * Written only by onMediaChanged and read by both runnables when they run; while it is null or
     * not a ConcreteTrack, they leave the rows unchanged.
     */
    public Media currentMedia;
    /**
     * The handle is stored before anything else because updateTrackProgress reads playerHandle
     * through isPlaying; the playing row is marked at once so it is right before the first player
     * event arrives.
     */
    public PlayerHelper.OnPlayerHandleCreatedListener onPlayerHandleCreatedListener = new PlayerHelper.OnPlayerHandleCreatedListener() {
        @Override
        public void onPlayerHandleCreated(PlayerHandle handle) {
            playerHandle = handle;
            if (playerHandle.getCurrentMedia() instanceof ConcreteTrack) {
                ConcreteTrack track = (ConcreteTrack) playerHandle.getCurrentMedia();
                updateTrackProgress(track);
            }
            playerHandle.addPlayerStateListener(playerEventListener);
        }
    };
    /**
     * Posted on every player state change; it reads currentMedia when it runs, not when it is
     * posted, so it shows the latest media.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ConcreteTrack track = currentMedia instanceof ConcreteTrack ? (ConcreteTrack) currentMedia : null;
            updateTrackProgress(track);
        }
    };
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            ConcreteTrack track = currentMedia instanceof ConcreteTrack ? (ConcreteTrack) currentMedia : null;
            if (track == null) {
                return;
            }
            trackAdapter.setPlayingTrack(track.getTrackId(), PlaybackControls.isPlaying(playerHandle));
        }
    };
    /**
     * A media change only records the media; the row highlight follows at the next pause or state
     * change.
     */
    public PlayerStateListener playerEventListener = new PlayerStateListener() {
        @Override
        public void onMediaChanged(Media media) {
            currentMedia = media;
        }

        @Override
        public void onPaused(Media media, Barrier barrier) {
            postToUi(progressRunnable);
        }

        @Override
        public void onPlayerStateChanged(PlayerState playerState) {
            postToUi(refreshRunnable);
        }
    };
    public View emptyView;
    /**
     * One thread runs file checks one request at a time in submission order, so when reloads
     * overlap, the newest result is posted last and wins.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Carries filtered lists back to the main thread; onDestroyView clears it so no list arrives
     * after the views are gone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_download_tracks;
    }

    /**
     * Returns when the fragment has no context, because getString and the views would not be
     * usable then. Example: a count of 3 fills the title with 3 and shows the list; a count of 0
     * shows only the empty view.
     */
    private void updateCount(int count) {
        if (getContext() == null) {
            return;
        }
        countText.setText(getString(R.string.title_download_track, count));
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showTracks(List<DownloadTrack> tracks) {
        if (getContext() == null) {
            return;
        }
        trackAdapter.setData(tracks);
        updateCount(tracks.size());
    }

    /**
     * Runs on the executor because each track needs a storage check. It builds a new list and
     * leaves originTracks untouched. Example: 5 completed tracks with 2 files deleted from storage
     * gives 3 rows and a count of 3.
     */
    private void filterExistingTracks(List<DownloadTrack> originTracks) {
        List<DownloadTrack> filteredTracks = new ArrayList<>();
        for (DownloadTrack track : originTracks) {
            if (FileUtil2.exists(track.getSavedFileToSdcardPath())) {
                filteredTracks.add(track);
            }
        }
        mainHandler.post(() -> showTracks(filteredTracks));
    }

    /**
     * An empty or null list skips the worker and clears the rows directly. After onDestroy the
     * request is dropped, because execute on a shut-down executor would throw
     * RejectedExecutionException.
     */
    public final void loadTracks(List<DownloadTrack> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            trackAdapter.setData(new ArrayList<>());
            postUpdateCount(0);
        } else if (!executor.isShutdown()) {
            executor.execute(() -> filterExistingTracks(tracks));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: setupListeners and the player callback both use trackAdapter.
        initViews();
        setupListeners();
        getTingApplication().getPlayerHelper().whenPlayerReady(onPlayerHandleCreatedListener);
        reloadCompleteTracks();
    }

    @Override
    public void onDestroyView() {
        // Pending filter results are dropped first, so showTracks does not touch views that are
        // being destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        }
        if (playerHandle != null) {
            playerHandle.release();
        }
        if (trackDbListener != null) {
            getDownloadTrackService2().unregisterTrackDbListener(trackDbListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Shut down here rather than in onDestroyView, so a recreated view still has a working
        // executor.
        executor.shutdown();
        super.onDestroy();
    }

    public final void initViews() {
        emptyView = findView(R.id.empty_view);
        countText = (TextView) findView(R.id.text_download_track_count);
        contentContainer = (FrameLayout) findView(R.id.content);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        recyclerView.setNoMore(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(),
                getResources().getDimensionPixelOffset(R.dimen.margin_bottom_download_track_list)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        trackAdapter = new DownloadTrackAdapter(mBaseActivity);
        recyclerView.setAdapter(trackAdapter);
    }

    /**
     * Null means the current media is not a ConcreteTrack, and the rows are left as they are.
     */
    public final void updateTrackProgress(ConcreteTrack track) {
        if (track == null) {
            return;
        }
        trackAdapter.setPlayingTrack(track.getTrackId(), PlaybackControls.isPlaying(playerHandle));
    }

    /**
     * Supplier for the executeAsync call after a row delete; its list is passed on to
     * onTracksReloaded.
     */
    private List queryTracksAfterDelete() {
        return getDownloadTrackService2().queryTracks(1);
    }

    /**
     * This list is not given to the adapter. The completed tracks are re-filtered instead, so the
     * rows and the count agree.
     */
    private void onTracksReloaded(List list) {
        reloadCompleteTracks();
    }

    /**
     * Bound to the go-to-listen button; it starts MainFragment with FLAG_ACTIVITY_CLEAR_TOP and
     * the listen extra set.
     */
    private void openListen(View view) {
        Intent intent = new Intent(mBaseActivity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        startFragment(intent);
    }

    private void openBatchDelete(View view) {
        Intent intent = new Intent(mBaseActivity, DownloadDelBatchFragment.class);
        startFragment(intent);
    }

    /**
     * The service replies through queryTracks on the adapter, and every reply goes through
     * loadTracks and its file filter.
     */
    public final void reloadCompleteTracks() {
        getDownloadTrackService2().queryCompleteTracks(new DownloadTrackListenerAdapter() {

            @Override
            public void queryTracks(List<DownloadTrack> list) {
                loadTracks(list);
            }
        });
    }

    /**
     * The callback and listener objects are kept in fields as they are registered, so
     * onDestroyView can unregister the same instances.
     */
    public final void setupListeners() {
        trackAdapter.setOnItemClickListener(new DownloadTrackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DownloadTrack track) {
                Navigator.openDownloadPlayer(mBaseActivity, track, false);
            }

            @Override
            public void onDelClick(DownloadTrack track) {
                // Deletes first and then queries again, so the reload that follows sees the track
                // already gone.
                getDownloadTrackService2().delDownloadTrack(track);
                AsyncMainUtil.executeAsync(
                        () -> queryTracksAfterDelete(),
                        list -> onTracksReloaded(list)
                );
            }
        });
        findView(R.id.btn_goto_listen).setOnClickListener(this::openListen);
        findView(R.id.btn_batch_del).setOnClickListener(this::openBatchDelete);
        // Only onComplete is overridden: a finished download reloads the list so the new track
        // appears.
        getDownloadTrackService2().registerDownloadCallback(
                downloadCallback = new TrackDownloadCallback(
                        new DownloadTaskCallback() {
                            @Override
                            public void onComplete(@NonNull DownloadItem task) {
                                reloadCompleteTracks();
                            }
                        }
                )
        );
        // Single and multiple track deletions reported by the database both trigger a full reload.
        getDownloadTrackService2().registerTrackDbListener(trackDbListener = new DownloadTrackListenerAdapter() {
            @Override
            public void delTrack(DownloadTrack track) {
                reloadCompleteTracks();
            }

            @Override
            public void delTracks(List<DownloadTrack> tracks) {
                reloadCompleteTracks();
            }
        });
    }

    public final void postUpdateCount(int size) {
        postToUi(() -> updateCount(size));
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    /**
     * Embedded as a child page, with no toolbar, edge drag or loading indicator.
     */
    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }
}
