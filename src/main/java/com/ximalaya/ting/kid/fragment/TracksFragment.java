/*
 * Shows an album's tracks in one of two modes: a paged list, 20 tracks per page, loaded through
 * PreloadTracksLoadManager, or a chapter list built through TrackChapterHelper in which only the
 * chapter holding the loaded tracks is expanded. Both load paths end by filling tracksAdapter with
 * MultiItemWrapper rows (type 0 for a chapter, type 1 for a track), refreshing the resume-playback
 * row and possibly starting the listen-guide check. onCreate builds albumInfo and pagingParams.
 * onViewCreated seeds trackState, builds the adapters, registers the listeners and calls
 * onLoadFinished for the first load; onDestroyView and onDestroy undo those registrations. A track
 * tap plays it, or sends the user to payment, depending on authorization and the sample flag.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.adapter.TagAdapter;
import com.ximalaya.ting.kid.adapter.TracksAdapter;
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper;
import com.ximalaya.ting.kid.container.album.AlbumDetailFragment;
import com.ximalaya.ting.kid.container.album.land.AlbumDetailsLandFragment;
import com.ximalaya.ting.kid.container.download.DownloadMoreFlutterFragment;
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.ChapterItemDto;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.album.PageInfo;
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailListenGuideInfo;
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean;
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo;
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryBean;
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryDetail;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.track.AlbumTryListenEndPop;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.pageload.PageLoadManager;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.service.CustomerRightsManager;
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager;
import com.ximalaya.ting.kid.service.VipEntryIdsProvider;
import com.ximalaya.ting.kid.service.configcenter.ABTestManager;
import com.ximalaya.ting.kid.service.play.PlayingInfoManager;
import com.ximalaya.ting.kid.widget.sticklayout.IStickNavLayoutProvider;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import lanlalia.PlayingInfo;

import playback.AlbumPlayHelper;

import app.adapter.MultiItemWrapper;

import app.preload.TrackListCacheLoader;

import download.DownloadItem;

import java.util.ArrayList;
import java.util.List;

import app.binding.AppBarListBinding;

import kotlin.Unit;

import app.trace2.AlbumTracker;
import app.trace2.PaymentEventReporter;
import app.trace2.SoundPieceTracker;

import org.greenrobot.eventbus.ThreadMode;

import app.util3.TrackChapterHelper;

import pageload.loaders.PreloadTracksLoadManager;

import app.util4.LogUtil;

import app.navigation.Navigator;
import app.navigation.SchemeRouter;
import app.navigation.UrlUtils;

import app.delivery.CopyrightManager;

import app.download3.DownloadTaskCallback;

import fennoren.PlayStoreAccessor;

import app.album.AlbumDetailsViewModel;
import app.album.AlbumDetailsWrapper;

import app.download4.TrackDownloadCallback;

import player.base.LogSink;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The four dialog callbacks are left empty, and childShouldIntercept and getInnerScrollViewResId
 * serve the sticky-scroll parent layout.
 */
public class TracksFragment extends AnalyticFragment implements BaseDialogFragmentCallback, IStickNavLayoutProvider {

    /**
     * Gets its ResId and PagingRequest in onCreate, is passed to every new
     * PreloadTracksLoadManager, and is released in onDestroy.
     */
    public final TrackListCacheLoader pagingParams = new TrackListCacheLoader();

    public AlbumDetailsWrapper albumInfo;
    /**
     * Shared with TracksAdapter, which receives it in its constructor; holds the album id, anchor
     * uid, paid flag, playing track id, sort direction and the chapter list.
     */
    public final TrackChapterHelper trackState = new TrackChapterHelper();
    /**
     * Stays null until the first non-chapter onLoadFinished, and is replaced on every
     * requestTracks; childShouldIntercept and the loading listener dereference it directly.
     */
    public PreloadTracksLoadManager pageLoader;

    /**
     * Held per instance of this fragment. It holds the last page list, not chapter-mode results.
     */
    public List<Track> currentTracks;

    /**
     * The latest play record for this album, set by onPlayRecordsChanged; together with a non-null
     * currentTracks it makes updatePlayEntry show the resume row.
     */
    public PlayRecord playRecord;

    /**
     * Makes sure a load failure goes to notifyLoadingDataYou only once per fragment instance,
     * however many errors follow.
     */
    public boolean loadError = false;

    public AlbumDetailsViewModel albumRepository;
    public PlayRecordListener playRecordListener;
    /**
     * True after setSortOrder(false); the scroll listener then tracks the first visible row
     * instead of the last and mirrors the page index.
     */
    public boolean ordered;
    /**
     * Set by setSortOrder to the inverse of its argument and forced back to false after every
     * load; while true, onSuccess fetches the next page at once if the page it got held fewer than
     * 20 tracks.
     */
    public boolean ascending;
    public TracksAdapter tracksAdapter;
    public PlayerHandle playerHandle;

    /**
     * The view model is used to reload album details, to ask whether the user is new, and to read
     * the album detail for the trial-end payment popup.
     */
    public TracksFragment(AlbumDetailsViewModel albumRepository) {
        this.albumRepository = albumRepository;
    }

    /**
     * The handle arrives asynchronously once the player is ready (requested in onCreate);
     * playTrack does nothing while it is still null.
     */
    public final PlayerHelper.OnPlayerHandleCreatedListener playerHandleListener = new PlayerHelper.OnPlayerHandleCreatedListener() {
        @Override
        public void onPlayerHandleCreated(PlayerHandle handle) {
            playerHandle = handle;
        }
    };

    public final PlayingInfoManager.PlayingInfoListener playingInfoListener = new PlayingInfoManager.PlayingInfoListener() {
        @Override
        public void onPlayingInfoChanged(final PlayingInfo playingInfo) {
            // The adapter update and the resume-row refresh both run through postToUi.
            postToUi(() -> {
                tracksAdapter.setPlayingInfo(playingInfo);
                refreshIfVisible();
            });
        }
    };
    /**
     * Both account events lead to refreshAccount, where the loadingDetails flag folds overlapping
     * events into one reload.
     */
    public final AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            refreshAccount();
        }

        @Override
        public void onAccountStateChanged() {
            refreshAccount();
        }
    };

    /**
     * Returns Unit (as null) so the method can be passed as a Kotlin function callback; the same
     * holds for the other Unit-returning helpers.
     */
    private Unit onNewUserCheckFailed() {
        LogUtil.INSTANCE.e(logTag, "查询是否新用户状态失败");
        return null;
    }

    /**
     * The cast lets the chapter loader's wildcard list reach onTracksLoaded, which only reads from
     * it.
     */
    @SuppressWarnings("unchecked")
    private Unit onTrackListReady(List<? extends Track> trackList) {
        onTracksLoaded((List<Track>) trackList);
        return null;
    }

    /**
     * Sends a chapter-load failure through the paged callback's onError, so both modes share the
     * same error display and the one-time failure report.
     */
    private Unit onTrackLoadError() {
        pageLoadCallback.onError(new Exception());
        return null;
    }

    public final TracksAdapter.OnItemClickListener itemClickListener = new TracksAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Track track, boolean isPreGetFeeInfo) {
            TracksFragment.this.playTrack(track, isPreGetFeeInfo);
        }

        @Override
        public void onTrackShow(Track track) {
            AlbumTracker.INSTANCE.trackTrackSlipExpose(track, albumInfo);
        }

        @Override
        public void onReadClick(Track track) {

            // A logged-out user is sent to login first. With a track, the user goes to the record
            // player if the track already has a UGC record, otherwise to the recording page, and a
            // trace event is sent; a null track does nothing.
            AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
            boolean hasLogin = accountService.hasLogin();
            if (!hasLogin) {
                Navigator.openLoginDefault();
                return;
            }
            if (albumInfo == null) {
                return;
            }
            if (track != null) {
                if (track.hasUgcRecord) {
                    Navigator.openRecordPlayerFragment(TracksFragment.this, track.albumId, track.id, track.name, albumInfo.getCoverUrl());
                } else {
                    Navigator.openRecordWithTrack(TracksFragment.this, track.albumId, track.id, albumInfo.getCoverUrl(), true, 1, "专辑页");
                }
                new XmTraceApi.EventBuilder()
                        .setDataMeta(26172)
                        .putProp("metaName", "")
                        .putProp("albumId", albumInfo.getId() + "")
                        .putProp("albumTitle", albumInfo.getName())
                        .putProp("albumPaymentType", albumInfo.getTracePaymentType())
                        .putProp("trackName", track.name)
                        .putProp("trackId", track.id + "")
                        .putProp("trackType", track.type + "")
                        .putProp("currPage", "album").send();
            }
        }
    };

    /**
     * Keeps the first record whose albumId matches this album. With a null list or no match the
     * record becomes null, which hides the resume row. albumInfo must already be set here.
     */
    private void onPlayRecordsChanged(List<PlayRecord> playRecords) {

        PlayRecord record = null;

        if (playRecords != null) {
            for (PlayRecord pr : playRecords) {
                if (pr.albumId == albumInfo.getId()) {
                    record = pr;
                    break;
                }
            }
        }

        if (tracksAdapter != null) {
            tracksAdapter.setPlayRecord(record);
        }
        playRecord = record;
        refreshPlayState();
    }

    /**
     * The listener is kept in a field so that unregisterPlayRecordListener2 can remove the same
     * instance from the selected child's user data service.
     */
    public final void registerPlayRecordListener() {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        playRecordListener = this::onPlayRecordsChanged;
        accountService.getUserDataService(accountService.getSelectedChild()).registerPlayRecordListener(playRecordListener);
    }

    /**
     * True while an account-triggered album reload is in flight; refreshAccount returns early
     * while it is set.
     */
    public boolean loadingDetails = false;

    /**
     * Receives results for the paged (non-chapter) mode; requestTracks detaches this callback from
     * the old loader before attaching it to a new one.
     */
    public final PageLoadManager.Callback<Track> pageLoadCallback = new PageLoadManager.Callback<Track>() {
        @Override
        public void onSuccess(List<Track> tracks) {
            // Results that arrive after the view is gone are dropped, because the binding and the
            // adapter would no longer be valid.
            if (getContext() == null || getView() == null) {
                return;
            }

            // Replaced by the delivered page list; the scroll listener, the play button and
            // updatePlayEntry all read it.
            currentTracks = tracks;

            YouShuPageAnalyticHelper.INSTANCE.sendYouShuPageEnd("专辑详情页");
            showLoading2();
            refreshIfVisible();

            // The adapter's whole content is replaced by exactly the tracks the loader delivered,
            // each wrapped as a type-1 row.
            List<MultiItemWrapper> trackItems = new ArrayList<>();
            for (Track track : tracks) {
                trackItems.add(new MultiItemWrapper(track, 1));
            }
            tracksAdapter.setList(trackItems);
            binding.list.refreshComplete();
            binding.list.loadMoreComplete();
            // Pull-to-refresh is enabled only when an earlier page exists, so pulling down calls
            // loadPreviousPage through the loading listener.
            binding.list.setPullRefreshEnabled(pageLoader.hasPreviousPage());
            binding.list.setLoadingMoreEnabled(true);
            // With no next page the footer shows no more. Otherwise, if ascending is set and the
            // page held, say, 12 tracks, the next page is requested at once so the list is not
            // left short.
            if (!pageLoader.hasNextPage()) {
                binding.list.setNoMore(true);
            } else if (ascending){
                if(currentTracks != null && currentTracks.size() < 20){
                    pageLoader.loadNextPage();
                }
            }
            // force reset
            ascending = false;
            trackState.setDescending(false);
            updateSortVisibility();
            maybeShowListenGuide(tracks);

            // The toggle label shows the loader's total track count.
            binding.toggle.setText(getString(R.string.replay_list, pageLoader.getTotalCount()));
            if(tracks.isEmpty()){
                YouShuPageAnalyticHelper.INSTANCE.trackAlbumError(albumInfo.getId(),"列表为空");
            }
            YouShuPageAnalyticHelper.INSTANCE.notifyLoadingDataYou(true,"专辑详情页",null);
        }

        @Override
        public void onError(Throwable error) {
            if (getContext() == null || getView() == null) {
                return;
            }
            // The error view is shown via postToUi; the early return above also skips the failure
            // report when the view is gone.
            postToUi(() -> showError(error));
            if(!loadError){
                loadError = true;
                YouShuPageAnalyticHelper.INSTANCE.notifyLoadingDataYou(false,"专辑详情页",error);
            }
        }
    };


    /**
     * Built in an instance initializer so it exists before onViewCreated registers it; both batch
     * and single-item events go to methods that keep only tracks of this album.
     */
    public final TrackDownloadCallback downloadCallback;

    {
        downloadCallback = new TrackDownloadCallback(new DownloadTaskCallback() {
            @Override
            public void handleBatch(List<DownloadItem> tracks) {

                onDownloadTracksChanged(tracks);
            }

            @Override
            public void handleItem(DownloadItem track) {

                onDownloadTrackChanged(track);
            }
        });
    }

    /**
     * Splits totalSize into 20-track ranges. Example: 45 gives ceil(2.25) = 3 pages, 1–20, 21–40
     * and 41–45. A total of 0 or less gives an empty list.
     */
    public final List<PageInfo> buildPageInfos(int totalSize) {

        int pageSize = 20;
        int pageCount = (int) Math.ceil(totalSize * 1f / pageSize);
        List<PageInfo> list = new ArrayList<>();

        for (int page = 1; page <= pageCount; page++) {

            PageInfo info = new PageInfo();
            info.setPage(page);

            int rangeEnd = Math.min(totalSize, page * pageSize);
            int rangeStart = (page - 1) * pageSize + 1;

            info.setStart(rangeStart);
            info.setEnd(rangeEnd);
            list.add(info);
        }

        return list;
    }

    /**
     * Becoming visible refreshes the resume row; becoming hidden does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleHint) {
        super.setUserVisibleHint(isVisibleHint);
        if (isVisibleHint) {
            refreshIfVisible();
        }
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        // Without arguments nothing is registered and albumInfo stays null.
        if (getArguments() == null) {
            return;
        }

        // Balanced by the unregister call in onDestroy; the @Subscribe method updateRecordState
        // receives FollowTrack events.
        EventBus.getDefault().register(this);

        AlbumDetail albumDetail = (AlbumDetail) getArguments().getSerializable("albumDetail");
        AlbumDetailsInfo albumDetailNew = getArguments().getParcelable("albumDetailNew");

        // The wrapper gets both the serializable and the parcelable detail as read from the
        // arguments; a key that is missing yields null.
        albumInfo = new AlbumDetailsWrapper(albumDetail, albumDetailNew);

        // Keys the paging parameters to this album's id and uid.
        pagingParams.setResId(new ResId(4, albumInfo.getId(), 0L, 0L, albumInfo.getUid()));
        pagingParams.setPagingRequest(new PagingRequest());

        // The handle is delivered later to playerHandleListener.
        getTingApplication().getPlayerHelper().whenPlayerReady(playerHandleListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // trackState must be seeded before TracksAdapter is built on it.
        trackState.setAlbumId(albumInfo.getId());
        trackState.setAnchorId(albumInfo.getUid());
        trackState.setPaid(albumInfo.isPayable());
        PlayingInfo playingInfo = getTingApplication().getPlayingInfo();
        ConcreteTrack playingTrack = playingInfo.getTrack();
        if (playingTrack != null) {
            trackState.setPlayingTrackId(playingTrack.getTrackId());
        }
        tracksAdapter = new TracksAdapter(trackState, albumInfo.isChapterMode());
        tracksAdapter.setPlayingInfo(playingInfo);
        tracksAdapter.setAlbumId(albumInfo.getId());
        registerPlayRecordListener();
        // Paging gestures stay off until the first paged onSuccess turns them on; chapter mode
        // keeps them off.
        binding.list.setItemAnimator(null);
        binding.list.setLoadingMoreEnabled(false);
        binding.list.setPullRefreshEnabled(false);
        findView(2131363037).setOnClickListener(this::onBackClick);
        binding.checkButton.setOnClickListener(this::onSortClick);
        // In chapter mode the toggle loses its end drawable, matching onSortCheckedChanged, which
        // ignores the toggle in that mode.
        if (albumInfo != null && albumInfo.isChapterMode()) {
            binding.toggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            binding.toggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230914, 0);
        }
        binding.toggle.setOnCheckedChangeListener(this::onSortCheckedChanged);
        // When the chooser layout reports back, the toggle is unchecked and the sort button,
        // disabled while the chooser is open, is enabled again.
        binding.setsChooser.setChooseLayoutCallback(this::resetSortToggle);
        // One tag per 20-track range of the album's track count.
        List<PageInfo> pageInfos = buildPageInfos(albumInfo.getTrackCount());
        tagAdapter = new TagAdapter(mBaseActivity, pageInfos);
        tagAdapter.setListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(PageInfo info) {
                binding.setsChooser.close();
                // setSortOrder builds a fresh loader before the page load. When the sort button is
                // checked, the tag page is mirrored: with 5 tags, tapping page 2 loads page 5 − 2
                // + 1 = 4.
                setSortOrder(!binding.checkButton.isChecked());
                loadPage(binding.checkButton.isChecked()
                        ? tagAdapter.getItemCount() - info.page + 1 : info.page);
            }

            @Override
            public void onSelect(PageInfo info, String rangeText, boolean keepTitle) {
                // The toggle shows the selected range text unless the adapter asks to keep the
                // current title.
                if (!keepTitle) {
                    binding.toggle.setText(getString(2131952055, rangeText));
                }
            }
        });
        binding.setsChooser.setAdapter(tagAdapter);
        binding.list.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        binding.list.setAdapter(tracksAdapter);
        // Listener registration comes after the adapter is attached, because setupListeners sets
        // the adapter's click listener.
        getAccountService().registerAccountListener(accountListener);
        setupListeners();
        getDownloadTrackService2().registerDownloadCallback(downloadCallback);
        // onLoadFinished starts the first load for the current mode.
        refreshIfVisible();
        onLoadFinished();
    }

    @Override
    public View getCustomContentView() {
        return binding.getRoot();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_app_bar_list;
    }

    @Override
    public int getLayoutId() {
        return 2131558649;
    }

    public AppBarListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The binding must exist before super.onCreateView runs, because getCustomContentView
        // returns its root.
        binding = AppBarListBinding.inflate(inflater, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // pagingParams is released together with the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
        pagingParams.release();
        super.onDestroy();
    }

    /**
     * Undoes the registrations made in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        CopyrightManager.Companion.getInstance().clearCopyrightCache();
        binding.list.setLoadingListener(null);
        binding.list.clearOnScrollListeners();
        getTingApplication().getPlayingInfoManager().removePlayingInfoListener(playingInfoListener);
        getAccountService().unregisterAccountListener(accountListener);
        unregisterPlayRecordListener2();

        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        }

        // If the player never became ready, playerHandle is null, and the resulting exception is
        // swallowed here so that the rest of the teardown still runs.
        try {
            playerHandle.release();
        } catch (Exception exp) {
        }
        super.onDestroyView();
    }

    /**
     * Clears the field, so a second call is a no-op.
     */
    public final void unregisterPlayRecordListener2() {
        if (playRecordListener != null) {
            AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
            accountService.getUserDataService(accountService.getSelectedChild()).unregisterPlayRecordListener(playRecordListener);
            playRecordListener = null;
        }
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * Refreshes the loading state and reloads the list for the current mode.
     */
    private void onBackClick(View v) {
        refreshLoadingState();
        onLoadFinished();
    }

    /**
     * Ignored in chapter mode or without an album. Checking the toggle disables the sort button
     * and opens the range chooser; unchecking closes it. A trace event is sent in both cases.
     */
    private void onSortCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(albumInfo == null || albumInfo.isChapterMode()){
            return;
        }
        if (isChecked) {
            binding.checkButton.setEnabled(false);
            binding.setsChooser.setVisibility(View.VISIBLE);
            binding.setsChooser.open();
        } else {
            binding.setsChooser.close();
        }
        new XmTraceApi.EventBuilder()
                .setDataMeta(44634)
                .putProp("albumTitle",albumInfo.getName())
                .putProp("albumId", String.valueOf(albumInfo.getId()))
                .putProp("albumPaymentType",albumInfo.getTracePaymentType())
                .putProp("currPage","album").send();
    }

    private void resetSortToggle() {
        binding.toggle.setChecked(false);
        binding.checkButton.setEnabled(true);
    }

    /**
     * When the resume row is showing, this resumes from the play record; otherwise it plays the
     * first loaded track, if there is one.
     */
    public final void onPlayButtonClick() {
        if (binding.toolbarRow.getVisibility() == View.VISIBLE) {
            resumePlayback();
        } else if (currentTracks != null && !currentTracks.isEmpty()) {
            playTrack(currentTracks.get(0), false);
            AlbumTracker.INSTANCE.trackSourceClick(albumInfo);
        }
    }

    /**
     * The button is toggled by hand; checked means reversed order. setSortOrder(!checked) builds a
     * new loader, then chapter mode reloads its chapters while paged mode loads page 1, and the
     * tags are reversed to match.
     */
    private void onSortClick(View v) {
        binding.checkButton.toggle();

        boolean checked = binding.checkButton.isChecked();

        setSortOrder(!checked);
        if (albumInfo.isChapterMode()) {
            loadTrackListWithDetails();
        } else {
            loadPage(1);
        }
        tagAdapter.reverse();

        new XmTraceApi.EventBuilder()
                .setDataMeta(44632)
                .putProp("item", checked ? "倒序" : "正序")
                .putProp("currPage", "album").send();
    }

    /**
     * Arms the one-shot guide check. In paged mode, requestTracks must run before initPage, since
     * pageLoader is null before the first call.
     */
    @Override
    public void onLoadFinished() {
        guideCheckPending = true;
        if (albumInfo.isChapterMode()) {
            loadTrackListWithDetails();
        } else {
            requestTracks(true);
            pageLoader.initPage(1);
        }
    }

    /**
     * Runs on the main thread; marks the related track as recorded and ignores an id of 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordState(FollowTrack followTrack) {
        long trackId = followTrack.getRelatedTrackId();
        if (tracksAdapter != null && trackId != 0) {
            tracksAdapter.markUgcRecord(trackId);
        }
    }

    /**
     * Result handler for chapter mode, reached through onTrackListReady.
     */
    public final void onTracksLoaded(List<Track> tracks) {

        if (getContext() == null || getView() == null) {
            return;
        }

        YouShuPageAnalyticHelper.INSTANCE.sendYouShuPageEnd("专辑详情页");
        showLoading2();
        refreshIfVisible();

        // Without chapters the loaded tracks are not shown, and the list setup below is skipped.
        List<ChapterItemDto> chapterList = trackState.getChapterList();

        if (chapterList == null || chapterList.isEmpty()) {
            return;
        }

        // The first track's chapterId selects the chapter to expand. With no tracks, every chapter
        // stays collapsed.
        boolean hasTracks = !tracks.isEmpty();
        long chapterId = hasTracks ? tracks.get(0).chapterId : 0L;

        List<MultiItemWrapper> items = new ArrayList<>();

        // Example: chapters A, B and C with tracks from B give the rows A, B, B's tracks, then C;
        // A and C are collapsed.
        for (ChapterItemDto chapter : chapterList) {

            // add adapter item for chapter
            items.add(new MultiItemWrapper(chapter, 0));

            // check if is selected
            if (hasTracks && chapter.getChapterId() == chapterId) {

                // set expanded
                chapter.setExpand(true);

                // add tracks
                for (Track track : tracks) {

                    // add adapter item for track
                    items.add(new MultiItemWrapper(track, 1));
                }
            } else {

                // set collapsed
                chapter.setExpand(false);
            }
        }

        tracksAdapter.setList(items);
        binding.list.refreshComplete();
        binding.list.loadMoreComplete();
        // Chapter mode shows everything in one list, so paging gestures are off and the footer
        // shows no more.
        binding.list.setPullRefreshEnabled(false);
        binding.list.setLoadingMoreEnabled(false);
        binding.list.setNoMore(true);
        // force reset
        ascending = false;
        trackState.setDescending(false);
        updateSortVisibility();
        maybeShowListenGuide(tracks);

        // The toggle label shows the chapter helper's total size.
        binding.toggle.setText(getString(R.string.replay_list, trackState.getTotalSize()));
        if(tracks.isEmpty()){
            YouShuPageAnalyticHelper.INSTANCE.trackAlbumError(albumInfo.getId(),"列表为空");
        }
        YouShuPageAnalyticHelper.INSTANCE.notifyLoadingDataYou(true,"专辑详情页",null);
    }

    /**
     * Only the paged path assigns currentTracks, so the resume row needs that path to have loaded
     * as well as a matching play record.
     */
    private void updatePlayEntry() {
        if (binding == null) {
            return;
        }

        if (playRecord != null && currentTracks != null) {
            binding.toolbarRow.setVisibility(View.VISIBLE);
            binding.caption.setText(playRecord.trackName);
            binding.emptyText.setText(R.string.to_listen);
            AlbumTracker.INSTANCE.trackSourceAlbumSlip(albumInfo);
        } else {
            binding.toolbarRow.setVisibility(View.GONE);
            AlbumTracker.INSTANCE.trackSourceSlip(albumInfo);
            showEmptyTitle();
        }
    }

    /**
     * Hides the image entry, which opens the download page, when the album is not authorized and
     * has no free track.
     */
    public final void updateSortVisibility() {
        AlbumDetailsWrapper albumDetail = albumInfo;
        if (albumDetail == null) {
            return;
        }

        boolean hasFree = !albumDetail.isAuthorized() && !albumDetail.hasFreeTrack();

        binding.image.setVisibility(hasFree ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts at most one reload at a time; loadingDetails is cleared in the loadAlbumInfo
     * callback.
     */
    public final void refreshAccount() {
        if (loadingDetails) {
            return;
        }
        loadingDetails = true;
        postToUi(() -> {
            loadAlbumInfo();
        });
    }

    /**
     * The flag is cleared first so later account events can reload again. A null result keeps the
     * old albumInfo; either way the list is reloaded. A new result replaces albumInfo with a
     * wrapper of the new details alone.
     */
    private void loadAlbumInfo() {
        refreshLoadingState();
        albumRepository.loadAlbumDetailsFromNetworkFromTracks(albumInfo.getId(), (albumDetailsInfo) -> {
            loadingDetails = false;

            if (albumDetailsInfo == null) {
                onLoadFinished();
                return null;
            }

            albumInfo = new AlbumDetailsWrapper(null, albumDetailsInfo);

            onLoadFinished();

            return null;
        });
    }

    public TagAdapter tagAdapter;

    /**
     * The tracks passed along when postListenGuideOffset publishes the guide position.
     */
    public List<Track> listenGuideTracks;

    /**
     * Set by onLoadFinished and consumed by the first non-empty load after it, so the guide check
     * runs once per load cycle.
     */
    public boolean guideCheckPending;

    /**
     * Free albums are skipped; other albums go on only if authorized or if they have a free track.
     */
    public final void maybeShowListenGuide(List<Track> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            return;
        }

        if (!guideCheckPending) {
            return;
        }
        guideCheckPending = false;

        if (albumInfo.isFree()) {
            return;
        }

        boolean keep = albumInfo.isAuthorized() || albumInfo.hasFreeTrack();
        if (!keep) {
            return;
        }

        checkHasHistoryListen(tracks, hasHistory -> requestListenGuide(tracks, hasHistory));
    }

    /**
     * Reports true only when the album's play record points at one of the given tracks; a null
     * record, no match or an error all report false.
     */
    public final void checkHasHistoryListen(List<Track> tracks, HasHistoryListenCallback callback) {

        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();

        accountService.getUserDataService(accountService.getSelectedChild()).getPlayRecord(albumInfo.getId(), new TingService.Callback2<PlayRecord>() {

            @Override
            public void onSuccess(PlayRecord playRecord) {

                if (playRecord != null) {

                    for (Track track : tracks) {

                        if (playRecord.trackId == track.id) {

                            callback.onResult(true);

                            return;
                        }
                    }
                }

                callback.onResult(false);
            }

            @Override
            public void onError(Throwable error) {
                callback.onResult(false);
            }
        });
    }

    public interface HasHistoryListenCallback {

        void onResult(boolean hasHistoryListen);
    }

    /**
     * A user with history for these tracks gets no guide; otherwise the view model is asked
     * whether the user is new.
     */
    private void requestListenGuide(List<Track> tracks, boolean hasHistoryListen) {
        if (hasHistoryListen) {

            // 非新用户
            return;
        }

        if (albumRepository == null) {
            return;
        }

        albumRepository.queryIsNewUser((b) -> resolveTrialTracks(tracks, b), this::onNewUserCheckFailed);
    }

    /**
     * Only new users with the A/B switch on get a guide. It shows one track, or two when the album
     * is authorized or the second track is a sample. For example, 3 tracks, not authorized, second
     * a sample: tracks 0–1. The subList is a view on the tracks list passed in, which is not
     * copied.
     */
    private Unit resolveTrialTracks(List<Track> tracks, Boolean isNewUser) {
        if (isNewUser) {
            if (!ABTestManager.INSTANCE.isListenGuideEnabled()) {
                return null;
            }
            if (tracks.isEmpty()) {
                return null;
            }
            if (tracks.size() == 1) {
                listenGuideTracks = tracks.subList(0, 1);
            } else {
                Track second = tracks.get(1);
                if (albumInfo != null && albumInfo.isAuthorized()) {
                    listenGuideTracks = tracks.subList(0, 2);
                } else if (second != null && second.isSample) {
                    listenGuideTracks = tracks.subList(0, 2);
                } else {
                    listenGuideTracks = tracks.subList(0, 1);
                }
            }

            // show
            PlayStoreAccessor.INSTANCE.getListenGuideInfo().postValue(new AlbumDetailListenGuideInfo(true, 0, new ArrayList<>()));
        }
        return null;
    }

    /**
     * Uses the first child's screen y minus the status bar height; for example 300 − 60 = 240.
     * Does nothing when the list has no children.
     */
    private void postListenGuideOffset() {
        View view = binding.list.getChildAt(0);

        if (view == null) {
            return;
        }

        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        int albumInfoY = xy[1] - BaseUtil.getStatusBarHeight(getActivity());

        PlayStoreAccessor.INSTANCE.getListenGuideInfo().postValue(new AlbumDetailListenGuideInfo(false, albumInfoY, listenGuideTracks));
    }

    /**
     * Action 1 opens the purchase route and 0 opens the parent page's payment UI; any other value
     * does nothing.
     */
    private void onTrialEndResult(int action, AlbumTryListenEndPop pop) {
        if (action == 1) {
            showTryListenEnd();
        } else if (action == 0) {
            closeParentPageOnTrial();
        }
    }

    /**
     * Goes to the order page for the special floating-layer style, otherwise to the configured
     * jump link with the album id appended when the host is a KidActivity, otherwise to the VIP
     * purchase fragment.
     */
    public final void showTryListenEnd() {

        String entryId = VipEntryIdsProvider.INSTANCE.getEntryIds().getAlbumAuditionEndPopWindowVip();

        String jumpLink = CustomerRightsManager.INSTANCE.getJumpLink(Album.inSvip(albumInfo.getNewPayType()), 2);

        if (albumInfo.isSpecialStyleSemiFloatingLayer()) {

            AlbumPaymentHelper.INSTANCE.openOrderPage(albumInfo.getId(), entryId, (KidActivity) mBaseActivity);
        } else if (!TextUtils.isEmpty(jumpLink) && mBaseActivity instanceof KidActivity) {

            jumpLink = UrlUtils.appendAlbumId(jumpLink, albumInfo.getId());

            SchemeRouter.openUrl((KidActivity) mBaseActivity, jumpLink);

            SoundPieceTracker.INSTANCE.reportDialogClick("试听结束贴片", "跳转", jumpLink, "");
        } else {

            Navigator.openVipPurchaseFragment(this, albumInfo.getId(), entryId);

            SoundPieceTracker.INSTANCE.reportDialogClick("试听结束贴片", "跳转", "", "");
        }
    }

    /**
     * Only DownloadTrack items of this album refresh their row.
     */
    public final void onDownloadTrackChanged(@NonNull DownloadItem track) {
        if (!(track instanceof DownloadTrack)) return;
        if (((DownloadTrack) track).getAlbumId() == albumInfo.getId()) {
            tracksAdapter.refreshTrack((DownloadTrack) track);
        }
    }

    /**
     * Converts the batch, then refreshes only the tracks of this album.
     */
    public final void onDownloadTracksChanged(@NonNull List<DownloadItem> tracks) {
        List<DownloadTrack> list = DownloadTrack.convertIModels(tracks);

        for (DownloadTrack track : list) {
            if (track.getAlbumId() == albumInfo.getId()) {
                tracksAdapter.refreshTrack(track);
            }
        }
    }

    /**
     * Only checks that the binding exists, then defers to refreshPlayState.
     */
    public final void refreshIfVisible() {
        if (binding == null) {
            return;
        }

        refreshPlayState();
    }

    public final void refreshPlayState() {
        if (binding == null) {
            return;
        }

        postToUi(() -> {
            updatePlayEntry();
        });
    }

    /**
     * Same parent dispatch as closeParentPage, without its login check.
     */
    public final void closeParentPageOnTrial() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof AlbumDetailFragment) {
            ((AlbumDetailFragment) fragment).resetPayment();
        }
        if (fragment instanceof AlbumDetailsLandFragment) {
            ((AlbumDetailsLandFragment) fragment).showPaymentPopup();
        }
    }

    /**
     * Opens the player for the stored play record and tracks the click.
     */
    public final void resumePlayback() {

        try {
            String.valueOf(playerHandle.getPlayingPosition());
        } catch (Exception exp) {
        }
        Navigator.openPlayRecordPlayer(TracksFragment.this, playRecord);
        AlbumTracker.INSTANCE.trackSourceAlbumClick(albumInfo);
    }

    /**
     * Must run after tracksAdapter and the binding exist; the playing-info listener added here is
     * removed in onDestroyView.
     */
    public final void setupListeners() {

        getTingApplication().getPlayingInfoManager().addPlayingInfoListener(playingInfoListener);
        tracksAdapter.setListener(itemClickListener);
        binding.list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageLoader.loadPreviousPage();
            }

            @Override
            public void onLoadMore() {
                pageLoader.loadNextPage();
            }
        });
        binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                int[] indexArray = new int[2];

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }

                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                // Both visible positions are shifted down by one before they index into
                // currentTracks.
                indexArray[0] = manager.findFirstVisibleItemPosition() - 1;
                indexArray[1] = manager.findLastVisibleItemPosition() - 1;

                if (currentTracks != null) {

                    if (currentTracks.size() == 0 || indexArray[1] < 0) {
                        return;
                    }

                    int index;

                    // Ordered mode follows the first visible row, otherwise the last; the index is
                    // clamped to 0 … size − 1.
                    if (ordered) {
                        index = indexArray[0] >= currentTracks.size() ? currentTracks.size() - 1 : indexArray[0];
                        if (index < 0) {
                            index = 0;
                        }
                    } else {
                        index = indexArray[1] >= currentTracks.size() ? currentTracks.size() - 1 : indexArray[1];
                        if (index < 0) {
                            index = 0;
                        }
                    }

                    // Example: episodeNo 45 gives ceil(45/20) = 3; in ordered mode with 5 tags
                    // this becomes 5 − 3 + 1 = 3, and episodeNo 21 gives page 2, which becomes 4.
                    // select takes a zero-based index.
                    int pageIndex = (int) Math.ceil(1f * currentTracks.get(index).episodeNo / 20);

                    if (ordered) {
                        pageIndex = tagAdapter.getItemCount() - pageIndex + 1;
                    }

                    tagAdapter.select(pageIndex - 1);
                }
            }
        });

        binding.toolbarRow.setOnClickListener(this::onPlayClick);
        binding.image.setOnClickListener(this::onDownloadMoreClick);
        binding.emptyText.setOnClickListener(this::onPlayButtonTap);

        // Each emitted value re-posts the listen-guide offset, tied to the view lifecycle.
        PlayStoreAccessor.INSTANCE.getLoggedIn().observe(getViewLifecycleOwner(), this::onPlayerReadyChanged);
    }

    /**
     * Needs login and a loaded album detail. SVIP albums take the strategy id and label image from
     * the SVIP entry; other albums take the payment-button image and a null strategy id. The popup
     * show is reported, then the dialog result goes to onTrialEndResult.
     */
    public final void showTrialEndPopup() {
        if (!getAccountService().hasLogin()) {
            Navigator.openLoginDefault();
            return;
        }

        AlbumDetailsBean albumDetail = albumRepository.getAlbumDetail();
        if (albumDetail == null) {
            return;
        }

        String strategyId = "";
        String imgUrl = "";
        int type = albumDetail.getNewPayType();
        if (Album.inSvip(type)) {
            PracticeAlbumSvipEntryBean entryBean = SvipCustomerRightsManager.INSTANCE.getEntryBean(2);
            if (entryBean != null) {
                strategyId = entryBean.getStrategyId();
                PracticeAlbumSvipEntryDetail entryDetail = entryBean.getEntryDetail();
                if (entryDetail != null) {
                    imgUrl = entryDetail.getLabelPicUrl();
                }
            }
        } else {
            imgUrl = CustomerRightsManager.INSTANCE.getDialogVipPaymentButton(type);
            strategyId = null;
        }

        String vipEntryID = VipEntryIdsProvider.INSTANCE.getEntryIds().getAlbumAuditionEndPopWindowVip();
        PaymentEventReporter.INSTANCE.reportPaymentPopupShow("试听结束弹窗", imgUrl, vipEntryID, String.valueOf(albumInfo.getId()), "", false, false, null, strategyId);

        AlbumPaymentHelper.INSTANCE.showAlbumPaymentDialog(getActivity(), albumInfo.getId(), this::onTrialEndResult);
    }

    /**
     * Example: setSortOrder(false) sets ascending and ordered to true, tells trackState descending
     * is true, and calls requestTracks(false).
     */
    public final void setSortOrder(boolean isDescendingOrder) {
        ascending = !isDescendingOrder;
        trackState.setDescending(ascending);
        ordered = !isDescendingOrder;
        requestTracks(isDescendingOrder);
    }

    /**
     * Results go to onTrackListReady and failures to onTrackLoadError.
     */
    public final void loadTrackListWithDetails() {
        trackState.loadTracks(null, true, TracksFragment.this::onTrackListReady, TracksFragment.this::onTrackLoadError);
    }

    /**
     * The old loader's callback is detached so its late results cannot reach pageLoadCallback. Its
     * total count carries over to the new loader, with 1 used when there is no loader yet.
     */
    public final void requestTracks(boolean resetTotalSize) {
        if (pageLoader != null) {
            pageLoader.setCallback(null);
        }
        int totalSize = pageLoader == null ? 1 : pageLoader.getTotalCount();
        pageLoader = new PreloadTracksLoadManager(pagingParams, albumInfo, resetTotalSize);
        pageLoader.setTotalItems(totalSize);
        pageLoader.setCallback(pageLoadCallback);
    }

    /**
     * which is a 1-based page number, as produced by the tags.
     */
    public final void loadPage(int which) {
        pageLoader.initPage(which);
    }

    /**
     * Authorized albums and sample tracks open the player unless the no-network tip applies. Other
     * tracks go to the parent's payment UI when the album is payable, else to the trial-end popup.
     * The click is tracked whenever a handle exists.
     */
    public final void playTrack(Track track, boolean preGetFeeInfo) {

        if (playerHandle == null) {
            LogSink.logText("PlayerService", "TracksFragment mPlayerHandle == null");
            return;
        }

        if (albumInfo.isAuthorized() || track.isSample) {

            AlbumPlayHelper playHelper = AlbumPlayHelper.INSTANCE;
            if (playHelper.shouldShowNoNetworkTip(track.recordId)) {

                playHelper.showNetworkErrorToast();

            } else {

                Navigator.openTrackPlayerWithVideoTab(TracksFragment.this, track, albumInfo.getId(), preGetFeeInfo);
            }
        } else {
            if (albumInfo.isPayable()) {
                closeParentPage();
            } else {
                showTrialEndPopup();
            }
        }

        AlbumTracker.INSTANCE.trackTrackClick(track, albumInfo);
    }

    /**
     * Sends logged-out users to login; otherwise asks whichever parent page type this is to show
     * its payment UI.
     */
    public final void closeParentPage() {

        AccountService accountService = getAccountService();

        if (!accountService.hasLogin()) {

            Navigator.openLoginDefault();

            return;
        }

        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof AlbumDetailFragment) {
            ((AlbumDetailFragment) parentFragment).resetPayment();
        }

        if (parentFragment instanceof AlbumDetailsLandFragment) {
            ((AlbumDetailsLandFragment) parentFragment).showPaymentPopup();
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public boolean shouldReportPageEnd() {
        return false;
    }

    /**
     * Keeps the touch while the range chooser is visible, or in paged mode while an earlier page
     * exists.
     */
    @Override
    public boolean childShouldIntercept() {
        return binding.setsChooser.getVisibility() == View.VISIBLE
                || (!albumInfo.isChapterMode() && pageLoader.hasPreviousPage());
    }

    @Override
    public int getInnerScrollViewResId() {
        return R.id.list;
    }

    private void onPlayClick(View view) {
        resumePlayback();
    }

    private void onPlayButtonTap(View view) {
        onPlayButtonClick();
    }

    private void onDownloadMoreClick(View v) {

        if (albumInfo == null) {
            return;
        }

        DownloadMoreFlutterFragment.Companion.startAlbumDownloadPage((KidActivity) mBaseActivity, albumInfo.getId());
        new XmTraceApi.EventBuilder()
                .setDataMeta(44633)
                .putProp("albumTitle",albumInfo.getName())
                .putProp("albumId", String.valueOf(albumInfo.getId()))
                .putProp("albumPaymentType",albumInfo.getTracePaymentType())
                .putProp("currPage","album").send();
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment fragment) {

    }

    @Override
    public void onDialogShow(BaseDialogFragment fragment) {

    }

    @Override
    public void onDialogCancel(BaseDialogFragment fragment) {

    }

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {

    }

    /**
     * The emitted value is not used; only the offset post runs.
     */
    private void onPlayerReadyChanged(Boolean loggedIn) {
        postToUi(this::postListenGuideOffset);
    }

    public final void showEmptyTitle() {
        binding.emptyText.setText(R.string.no_tracks);
    }
}
