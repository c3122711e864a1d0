/*
 * Shows one downloaded album's header and its finished tracks, and keeps both in step with the
 * download service and the player. onViewCreated binds the views, registers a database listener
 * and a download callback, and asks for a player handle. When loading finishes it sends
 * queryAlbum(albumId), and the listener's queryAlbum callback fills the header and the track list.
 * Completions or deletions in this album trigger another query. Deletions shrink the adapter and
 * the count, and the screen closes once the list is empty. Player events are posted to the UI as
 * runnables that mark the playing track. onDestroyView undoes all three registrations.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.DownloadAlbumTrackAdapter;
import com.ximalaya.ting.kid.container.download.DownloadMoreFlutterFragment;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import app.core.ImageUrlResizer;
import app.download3.DownloadTaskCallback;
import app.download4.TrackDownloadCallback;
import app.navigation.Navigator;
import app.preload2.PlaybackControls;
import app.util3.FileUtils2;
import app.util3.SubscriptionHelper;
import app.util4.ImageUtil;

import download.listener.DownloadTrackListenerAdapter;

import download.DownloadItem;

import listener.PlayerStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadAlbumDetailFragment extends UpstairsFragment {

    public TextView briefText;
    public AlbumTagImageView coverImage;
    public TextView titleText;
    public TextView countText;
    public TextView moreButton;
    public TextView batchDeleteButton;
    public ToggleButton selectAllToggle;

    /**
     * Read from the "arg.download_albumid" argument in onCreate. It is used both for queries and
     * to ignore download events from other albums.
     */
    public long albumId;

    public Account account;

    public DownloadAlbumTrackAdapter trackAdapter;
    public DownloadTrackListenerAdapter trackDbListener;
    public TrackDownloadCallback downloadCallback;

    /**
     * Last media reported by onMediaChanged. Both runnables read it and do nothing unless it is a
     * ConcreteTrack.
     */
    public Media playingMedia;

    /**
     * Posted on every player state change. A non-track media becomes null, which refreshTrack
     * ignores.
     */
    public final Runnable refreshTrackRunnable = new Runnable() {

        @Override
        public void run() {
            ConcreteTrack track = playingMedia instanceof ConcreteTrack ? (ConcreteTrack) playingMedia : null;
            refreshTrack(track);
        }

    };

    /**
     * Posted on pause. It does the same work as refreshTrack, with the null check inline.
     */
    public final Runnable updatePlayingRunnable = new Runnable() {

        @Override
        public void run() {
            ConcreteTrack track = playingMedia instanceof ConcreteTrack ? (ConcreteTrack) playingMedia : null;
            if (track != null) {
                trackAdapter.setPlaying(track.getTrackId(), PlaybackControls.getPlayState(playerHandle));
            }
        }
    };

    /**
     * Stays null until whenPlayerReady calls back, so track taps are ignored until then.
     */
    public PlayerHandle playerHandle;

    public final PlayerStateListener playerStateListener = new PlayerStateListener() {

        @Override
        public void onMediaChanged(Media media) {
            playingMedia = media;
        }

        @Override
        public void onPlayerStateChanged(PlayerState state) {
            postToUi(refreshTrackRunnable);
        }

        @Override
        public void onPaused(Media media, Barrier barrier) {
            postToUi(updatePlayingRunnable);
        }

    };

    /**
     * The current track is marked at once, because no state callback has fired yet for it. The
     * state listener is added only after that.
     */
    public final PlayerHelper.OnPlayerHandleCreatedListener playerHandleListener = new PlayerHelper.OnPlayerHandleCreatedListener() {

        @Override
        public void onPlayerHandleCreated(PlayerHandle handle) {
            playerHandle = handle;
            if (playerHandle.getCurrentMedia() instanceof ConcreteTrack) {
                ConcreteTrack track = (ConcreteTrack) playerHandle.getCurrentMedia();
                refreshTrack(track);
            }
            playerHandle.addPlayerStateListener(playerStateListener);
        }
    };

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    public int getSpanCount() {
        return 1;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_download_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This key matches the extra that DownloadAlbumFragment puts when opening this screen. A
        // missing key reads as 0.
        albumId = getArguments().getLong("arg.download_albumid");
    }

    @Override
    public void onLoadFinished() {
        // The result arrives asynchronously through trackDbListener.queryAlbum, not as a return
        // value.
        getDownloadTrackService2().queryAlbum(albumId);
    }

    @Override
    public void onDestroyView() {
        // Both registrations are undone so the service stops calling into a view that is gone.
        if (trackDbListener != null) {
            getDownloadTrackService2().unregisterTrackDbListener(trackDbListener);
        }
        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        }
        // Releasing the handle ends the player state callbacks registered on it.
        PlayerHandle playerHandle = this.playerHandle;
        if (playerHandle != null) {
            playerHandle.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // initViews must run first because it creates trackAdapter, which registerListeners uses.
        registerListeners();
        getTingApplication().getPlayerHelper().whenPlayerReady(playerHandleListener);
    }

    public final void initViews() {
        coverImage = findView(R.id.iv_cover);
        titleText = findView(R.id.tv_title);
        moreButton = findView(R.id.tv_more_operations);
        countText = findView(R.id.tv_album_count);
        batchDeleteButton = findView(R.id.tv_all_delete);
        selectAllToggle = findView(R.id.tb_all_select);
        // The label is parsed as HTML. onSelectAllChanged swaps it the same way.
        selectAllToggle.setText(Html.fromHtml(getString(R.string.download_all_select)));
        XRecyclerView recyclerView = findView(R.id.recycler_view);
        briefText = findView(R.id.tv_brief);
        recyclerView.setNoMore(true);
        recyclerView.setPullRefreshEnabled(false);
        // Adds 100dp of space below the list so the last rows can scroll clear of the bottom.
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(), getResources().getDimensionPixelOffset(R.dimen.dp_100)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setAdapter(trackAdapter = new DownloadAlbumTrackAdapter(mBaseActivity));
        account = getAccountService().getCurrentAccount();
    }

    public final void registerListeners() {
        getDownloadTrackService2().registerTrackDbListener(trackDbListener = new DownloadTrackListenerAdapter() {

            @Override
            public void queryAlbum(DownloadAlbum album) {
                showAlbumInfo(album);
                loadTracks(album);
                showLoading2();
            }

            @Override
            public void delTrack(DownloadTrack track) {
                trackAdapter.removeTrack(track);
            }

            @Override
            public void delTracks(List<DownloadTrack> tracks) {
                for (DownloadTrack track : tracks) {
                    trackAdapter.removeTrack(track);
                }
                // Only the batch path updates the count here. A single deletion updates it in
                // onDelClick.
                updateCountText();
            }

        });
        // Any completed or deleted download from this album re-queries it. That rebuilds the
        // header and the list through queryAlbum.
        getDownloadTrackService2().registerDownloadCallback(downloadCallback = new TrackDownloadCallback(new DownloadTaskCallback() {
            @Override
            public void onComplete(@NonNull DownloadItem downloadItem) {
                DownloadTrack track = (DownloadTrack) downloadItem;
                if (track.getAlbumId() == DownloadAlbumDetailFragment.this.albumId) {
                    getDownloadTrackService2().queryAlbum(DownloadAlbumDetailFragment.this.albumId);
                }
            }

            @Override
            public void onDelete(@NonNull DownloadItem downloadItem) {
                DownloadTrack track = (DownloadTrack) downloadItem;
                if (track.getAlbumId() == DownloadAlbumDetailFragment.this.albumId) {
                    getDownloadTrackService2().queryAlbum(DownloadAlbumDetailFragment.this.albumId);
                }
            }
        }));
        trackAdapter.setOnItemClickListener(new DownloadAlbumTrackAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(DownloadTrack track) {
                // Taps are ignored until the player handle exists.
                if (playerHandle == null) {
                    return;
                }
                Navigator.openDownloadPlayer(DownloadAlbumDetailFragment.this.mBaseActivity, track, true);
            }

            @Override
            public void onDelClick(DownloadTrack track) {
                getDownloadTrackService2().delDownloadTrack(track);
                updateCountText();
            }
        });
        batchDeleteButton.setOnClickListener(this::openBatchDelete);
        selectAllToggle.setOnCheckedChangeListener(this::onSelectAllChanged);
        moreButton.setOnClickListener(this::openMoreFlutter);
    }

    /**
     * The count comes from the adapter's current rows. When it reaches 0, the screen closes after
     * a 1000 ms delay.
     */
    public final void updateCountText() {
        int count = trackAdapter.getItemCount();
        countText.setText(getString(R.string.download_track_count, count));
        if (count == 0) {
            scheduleFinish();
        }
    }

    public final void showAlbumInfo(DownloadAlbum album) {
        titleText.setText(album.getName());
        coverImage.setLabelInfo(album.getLabelType(), SubscriptionHelper.isEnabled());
        String cover = ImageUrlResizer.INSTANCE.resizeThumb(album.getCoverImageUrl());
        ImageUtil.instance.loadImage(coverImage, cover, R.drawable.default_album, 0, null);
        // This shows the album's complete count, which can be larger than the list because
        // loadTracks drops tracks whose file is missing.
        countText.setText(getString(R.string.download_track_count, album.getCompleteCount()));
        briefText.setText(album.getBriefIntro());
    }

    /**
     * Sorts the complete list in place and numbers every track before the file check, so the
     * numbers keep gaps. For example, with three tracks where the second file is gone, the list
     * shows numbers 1 and 3.
     */
    public final void loadTracks(DownloadAlbum album) {
        List<DownloadTrack> completes = album.getCompleteList();
        Collections.sort(completes);
        List<DownloadTrack> tracks = new ArrayList<>();
        int i = 0;
        for (DownloadTrack track : completes) {
            track.setNo(++i);
            if (FileUtils2.fileExists(track.getSavedFileToSdcardPath())) {
                tracks.add(track);
            }
        }
        trackAdapter.setData(tracks);
    }

    /**
     * A null media means nothing is playing as a track, so the rows are left unchanged.
     */
    public final void refreshTrack(ConcreteTrack media) {
        if (media == null) {
            return;
        }
        trackAdapter.setPlaying(media.getTrackId(), PlaybackControls.getPlayState(playerHandle));
    }

    /**
     * When checked, the label switches to the unselect text and the adapter is told to reverse.
     * Unchecking restores both.
     */
    private void onSelectAllChanged(CompoundButton button, boolean checked) {
        int textRes = checked ? R.string.download_all_unselect : R.string.download_all_select;
        String s = getString(textRes);
        selectAllToggle.setText(Html.fromHtml(s));
        trackAdapter.setReversed(checked);
    }

    private void openMoreFlutter(View view) {
        // The host activity is cast to KidActivity to open the album's extra download page.
        DownloadMoreFlutterFragment.Companion.startAlbumDownloadPage((KidActivity) mBaseActivity, albumId);
    }

    private void openBatchDelete(View view) {
        // Passes the album id under "arg.album_id", which DownloadDelBatchFragment uses to filter
        // its tracks.
        Intent intent = new Intent(mBaseActivity, DownloadDelBatchFragment.class);
        intent.putExtra("arg.album_id", albumId);
        startFragment(intent);
    }

    /**
     * The one-second delay lets the emptied list be seen before the screen closes.
     */
    public final void scheduleFinish() {
        postToUiHandler(this::finishSelf, 1000);
    }

    private void finishSelf() {
        finish();
    }

}
