/*
 * Shows the selected child's subscribed tracks as a paged list, marks the one the player is on,
 * mirrors download progress in each row and offers per-track actions: open album, download, share
 * and unsubscribe. onViewCreated builds the list and adapter first, then wires adapter, download,
 * refresh and player callbacks, then registers with the user data service. Rows come from
 * SubscribeTrackViewModel's LiveData. The first load starts in onLoadFinished, and collection
 * changes reload the list. Player events update the shared currentMedia field and post runnables
 * that re-highlight the playing row. onDestroyView unregisters and releases what these steps set
 * up.
 */
package com.ximalaya.ting.kid.fragment.subscribe;

import app.collection.RemoveCollectTask;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.SubscribeTrackAdapter;
import app.download3.DownloadTaskCallback;
import app.download4.TrackDownloadCallback;
import app.navigation.Navigator;
import app.playlist.SharePopup;
import app.preload2.PlaybackControls;
import app.share.LoadingView;
import app.share.ShareContent;
import app.share.ShareContentBuilder;
import app.trace2.PlayRecordTracker;
import com.ximalaya.ting.kid.container.download.DownloadMoreFlutterFragment;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.CollectionStateListener;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import ui.viewmodel.SubscribeTrackViewModel;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.BottomSpaceDivider;
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow;
import com.ximalaya.ting.kid.widget.popup.SubsTrackPopupWindow;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import download.DownloadItem;

import listener.PlayerStateListener;

import java.util.List;

public class SubscribeTrackFragment extends AnalyticFragment implements BaseDialogFragmentCallback,
        CollectionStateListener {
    public View emptyView;
    public TextView countText;
    public RelativeLayout contentLayout;
    public XRecyclerView recyclerView;
    public SubscribeTrackAdapter adapter;
    public PlayerHandle playerHandle;
    /**
     * Runs once the player is ready. It keeps the handle for later play-state queries and marks
     * the row of whatever is already playing, since no media-change event has arrived yet. Only
     * then does it attach the state listener.
     */
    public PlayerHelper.OnPlayerHandleCreatedListener playerHandleListener = new PlayerHelper.OnPlayerHandleCreatedListener() {
        @Override
        public void onPlayerHandleCreated(PlayerHandle playerHandle) {
            SubscribeTrackFragment.this.playerHandle = playerHandle;
            Media media = SubscribeTrackFragment.this.playerHandle.getCurrentMedia();
            if (media != null && media instanceof ConcreteTrack) {
                ConcreteTrack track = (ConcreteTrack) media;
                updateAdapterTrack(track);
            }
            SubscribeTrackFragment.this.playerHandle.addPlayerStateListener(playerStateListener);
        }
    };
    public Runnable trackRefreshTask = new Runnable() {
        @Override
        public void run() {
            // currentMedia is set only by onMediaChanged, so until the first change it is null;
            // instanceof is false for null, and the task does nothing.
            if (!(SubscribeTrackFragment.this.currentMedia instanceof ConcreteTrack)) return;
            ConcreteTrack track = (ConcreteTrack) (SubscribeTrackFragment.this.currentMedia);
            updateAdapterTrack(track);
        }
    };
    /**
     * Same currentMedia check as trackRefreshTask, run on pause so the row shows the paused state.
     */
    public Runnable progressUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (!(SubscribeTrackFragment.this.currentMedia instanceof ConcreteTrack)) return;
            ConcreteTrack track = (ConcreteTrack) (SubscribeTrackFragment.this.currentMedia);
            if (track != null)
                adapter.setPlayingTrack(track.getTrackId(), PlaybackControls.getPlayState(playerHandle));
        }
    };
    public UserDataService userDataService;
    /**
     * The callbacks only post work through postToUi, so adapter changes run there and not inside
     * the player callback.
     */
    public PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onPaused(Media media, Barrier barrier) {
            postToUi(progressUpdateTask);
        }

        @Override
        public void onPlayerStateChanged(PlayerState playerState) {
            postToUi(trackRefreshTask);
        }

        @Override
        public void onMediaChanged(Media media) {
            // Only records the media; the highlighted row changes on the next state change or
            // pause, which read this field.
            SubscribeTrackFragment.this.currentMedia = media;
        }
    };
    public SubscribeTrackViewModel viewModel;
    public List<SubscribeTrack> tracks;
    public SubsTrackPopupWindow moreWindow;
    public SubsTrackPopupWindow.OnSubsTrackMoreListener moreListener = new SubsTrackPopupWindow.OnSubsTrackMoreListener() {
        @Override
        public void onAlbumDetail(SubscribeTrack track) {
            Navigator.playAlbumNoAuto(SubscribeTrackFragment.this, track.getAlbumId());
        }

        @Override
        public void onDownload(SubscribeTrack track) {
            // A record status of 0 or a deleted record means the recording is not ready, so a
            // wait-for-sync toast is shown instead of a download.
            if (track.getRecordStatus() == 0 || track.isRecordIsDelete()) {
                showToast(R.string.subscribe_wait_sync_record);
            } else if (getActivity() != null) {
                ((MainActivity)getActivity()).downloadTrack( track.getAlbumId(), track.getTrackId(), track.getRecordNo());
            }
        }

        @Override
        public void onShare(SubscribeTrack track) {
            // Deferred through postToUi, so the share popup opens on a later UI message, not
            // inside the more-popup callback.
            postToUi(() -> showMore(track));

        }

        @Override
        public void onUnsubscribe(SubscribeTrack track) {
            // Each unsubscribe copies the template so the shared request stays untouched. Resource
            // type 6 is the same type handleCollectionChange accepts. No result is handled here;
            // any list refresh comes through onCollectionStateChanged.
            unsubscribeRequest
                    .copy()
                    .setResId(new ResId(6, track.getTrackId(), track.getAlbumId()))
                    .subscribeNoCallback();
        }

        private void showMore(SubscribeTrack track) {
            showMorePopup(track);
        }
    };
    public SharePopup sharePopup;
    /**
     * Template for unsubscribe calls; onDestroy cancels it.
     */
    public RemoveCollectTask unsubscribeRequest = new RemoveCollectTask();
    public TrackDownloadCallback downloadCallback;
    public Media currentMedia;

    public static SubscribeTrackFragment newInstance() {
        return new SubscribeTrackFragment();
    }

    /**
     * Backs the play-all button: opens the player at the first loaded track, and does nothing
     * while the list is null or empty.
     */
    private void playFirstTrack(View v) {
        if (tracks == null || tracks.size() == 0) return;
        Navigator.openFavoriteTrackPlayer(this, tracks.get(0));
    }

    private void handleCollectionChange(ResId id) {
        // Changes to other resource types leave this list alone.
        if (id.getResType() != 6) return;
        // When the fragment is covered it reloads straight through loadTracks. Otherwise it asks
        // the list to refresh, and the onRefresh listener set in initListeners also calls
        // loadTracks.
        if (isCovered()) {
            loadTracks();
        } else {
            recyclerView.refresh();
        }
    }

    /**
     * Marks the given track's row with the player's current play state; null is ignored.
     */
    public final void updateAdapterTrack(ConcreteTrack track) {
        if(null == track){
            return;
        }
        adapter.setPlayingTrack(track.getTrackId(), PlaybackControls.getPlayState(playerHandle));
    }

    public final void showTrackCount(int count) {
        // Returns early when the fragment is detached, because getString below needs a context.
        if (getContext() == null) return;
        // With zero tracks only the empty view shows. Otherwise, for example with 3 tracks, the
        // count text becomes the subscribe_track_count format filled with 3.
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            countText.setText(String.format(getString(R.string.subscribe_track_count), count));
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @NonNull
    public final ShareContent buildShareData(SubscribeTrack track) {
        boolean vip = track.isVip();
        boolean tryOut = track.isRecordIsTryOut();
        if (vip && !tryOut) {
            return ShareContentBuilder
                    .newWebPageBuilder()
                    .title(track.getRecordTitle())
                    .description(track.getTitle())
                    .linkUrl(getAccountService().getTrackShareUrl(track.getAlbumId(), track.getTrackId()))
                    .thumbUrl(track.getCoverPath())
                    .build();
        } else {
            return ShareContentBuilder
                    .newMusicBuilder()
                    .title(track.getRecordTitle())
                    .description(track.getTitle())
                    .linkUrl(getAccountService().getTrackShareUrl(track.getAlbumId(), track.getTrackId()))
                    .musicDataUrl(track.getPlayPath())
                    .thumbUrl(track.getCoverPath())
                    .build();
        }
    }

    @Override
    public boolean isChild() {
        return true;
    }

    public final void setupServices() {
        // The service belongs to the child selected at this moment. This fragment registers as its
        // collection listener and is removed in onDestroyView.
        userDataService = getAccountService().getUserDataService(getAccountService().getSelectedChild());
        userDataService.addCollectionStateListener(this);
        // The more-popup receives the account's VIP flag as read now.
        moreWindow = new SubsTrackPopupWindow((BaseActivity) getActivity(), getAccountService().isCurrentAccountVip());
        moreWindow.setMoreListener(moreListener);
    }

    /**
     * Creates the adapter, which initListeners needs, so this must run first.
     */
    public final void initViews() {
        emptyView = findView(R.id.layout_empty);
        countText = (TextView) findView(R.id.tv_track_count);
        contentLayout = (RelativeLayout) findView(R.id.layout_content);
        findView(R.id.tv_play_all).setOnClickListener(this::playFirstTrack);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        // No more pages are assumed until the first data arrives and sets the real value from
        // hasMore.
        recyclerView.setNoMore(true);
        recyclerView.addItemDecoration(new BottomSpaceDivider(getContext(), getResources().getDimensionPixelOffset(R.dimen.bottom_divider_in_list_view)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setAdapter(adapter = new SubscribeTrackAdapter(getContext()));
        recyclerView.setErrorTips(getResources().getString(R.string.get_data_error_message), getResources().getString(R.string.get_data_error_hint));
    }

    /**
     * The view model and its observer are created only on the first call; later calls, from
     * refresh or collection changes, reuse them and just request data again with loadTracks
     * followed by loadMore.
     */
    public final void loadTracks() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(SubscribeTrackViewModel.class);
            viewModel.getTracksLiveData().observe(this, new LiveDataObserver<List<SubscribeTrack>>(new LiveDataObserver.OnDataChangeListener<List<SubscribeTrack>>() {
                @Override
                public void onDataChange(List<SubscribeTrack> data) {
                    // Stores the list for play-all, hands it to the adapter and ends both refresh
                    // and load-more indicators. It re-enables paging, derives no-more from hasMore
                    // and shows the view model's item count, not the list size.
                    SubscribeTrackFragment.this.tracks = data;
                    showLoading2();
                    adapter.setData(SubscribeTrackFragment.this.tracks);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.setLoadingMoreEnabled(true);
                    recyclerView.setNoMore(!viewModel.hasMore());
                    showTrackCount(viewModel.getItemCount());
                    adapter.notifyDataSetChanged();

                    // Reports page success or failure through reportPageErrorOnce; errors also
                    // show the error view.
                    reportPageErrorOnce(true, null);
                }

                @Override
                public void onError(Throwable e) {
                    showError(e);
                    reportPageErrorOnce(false, e);
                }
            }));
        }
        viewModel.loadTracks();
        viewModel.loadMore();
    }

    public final void initListeners() {
        adapter.setListener(new SubscribeTrackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SubscribeTrack track) {
                // Off-shelf tracks neither open the player nor report a click.
                if (track.isOutOfShelf()) return;
                PlayRecordTracker.instance.reportCollectionTrackClick(track);
                Navigator.openFavoriteTrackPlayer(SubscribeTrackFragment.this, track);
            }

            @Override
            public void onMoreClick(SubscribeTrack track, int position) {
                moreWindow.bindTrack(track, position);
                moreWindow.showInPlace();
            }

            @Override
            public void onBindView(SubscribeTrack track) {
                PlayRecordTracker.instance.reportCollectionTrackShow(track);
            }
        });
        findView(R.id.download_info).setOnClickListener((v) -> {
            openDownloadMore(v);
        });

        // The callback is kept in a field so onDestroyView can unregister the same instance.
        getDownloadTrackService2().registerDownloadCallback(downloadCallback = new TrackDownloadCallback(new DownloadTaskCallback() {
            @Override
            public void handleBatch(List<DownloadItem> list) {
                // A batch is converted as a whole, and each converted track updates its row.
                List<DownloadTrack> temp = DownloadTrack.convertIModels(list);
                for (DownloadTrack track : temp) {
                    adapter.onDownloadChanged(track);
                }
            }

            @Override
            public void handleItem(DownloadItem downloadTask) {
                // Single items that are not DownloadTrack instances are ignored.
                if (downloadTask instanceof DownloadTrack)
                    adapter.onDownloadChanged((DownloadTrack) downloadTask);
            }
        })
        );
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTracks();
            }

            @Override
            public void onLoadMore() {
                // With no further page it only ends the load-more indicator, so the footer does
                // not stay spinning.
                if (viewModel.hasMore()) {
                    viewModel.loadMore();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // Hands playerHandleListener to the player helper, which then holds the handle and
        // attaches the state listener.
        getTingApplication().getPlayerHelper()
                .whenPlayerReady(playerHandleListener);
    }

    public final void showMorePopup(SubscribeTrack track) {
        // The share popup is built on first use and reused. Its loading hooks show and dismiss the
        // progress dialog. Share content is rebuilt for every track.
        if (sharePopup == null) {
            sharePopup = new SharePopup((BaseActivity) getActivity());
            sharePopup.bindPlayer(new LoadingView() {
                @Override
                public void showLoading() {
                    showProgressDialog();
                }

                @Override
                public void hideLoading() {
                    dismissProgressDialog();
                }
            });
        }
        ShareContent content = buildShareData(track);
        sharePopup.setShareHandler(content);
        sharePopup.showInPlace();
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    /**
     * Starts the first data load once the base fragment's loading phase ends.
     */
    @Override
    public void onLoadFinished() {
        loadTracks();
    }

    @Override
    public void onDestroy() {
        // Cancels the unsubscribe template before the fragment is torn down.
        unsubscribeRequest.cancel();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Undoes setup from initListeners and setupServices: the player handle, both popups, the
        // download callback and the collection listener.
        if (playerHandle != null) playerHandle.release();
        BasePopupWindow window = moreWindow;
        if (window != null) window.release();
        if (sharePopup != null) sharePopup.release();
        if (downloadCallback != null)
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        // Relies on setupServices having run in onViewCreated, which sets userDataService.
        userDataService.removeCollectionStateListener(this);
        super.onDestroyView();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_subscribe_track;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views and adapter first, then listeners that use the adapter, then
        // services and the more-popup.
        initViews();
        initListeners();
        setupServices();
    }

    @Override
    public void onCollectionStateChanged(boolean collected, ResId resId) {
        // Handled via postToUi because handleCollectionChange touches the list and may reload.
        postToUi(() -> handleCollectionChange(resId));
    }

    /**
     * Dialog callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {

    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {

    }

    /**
     * Opens the track download page; requires mBaseActivity to be a KidActivity.
     */
    private void openDownloadMore(View v) {
        DownloadMoreFlutterFragment.Companion.startTrackDownloadPage((KidActivity) mBaseActivity);
    }
}
