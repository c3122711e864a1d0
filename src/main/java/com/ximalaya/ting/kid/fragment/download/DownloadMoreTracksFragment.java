/*
 * Lists the tracks supplied by SubscribeTrackViewModel so the user can choose tracks to download,
 * with the page toggle and tag panel hidden. loadSubscribeTracks creates the view model once,
 * observes its track LiveData and starts loading. Each emission queries stored download tracks
 * through AsyncMainUtil.executeAsync, converts every SubscribeTrack into a DownloadTrack in
 * fillTracks, copies download states from matching stored rows and counts matches in state 2. It
 * then binds the list. Pull-down calls loadSubscribeTracks again, and load-more asks the view
 * model for more while it has more.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.util.AsyncMainUtil;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import ui.download.AbstractDownloadFragment;
import ui.viewmodel.SubscribeTrackViewModel;

public class DownloadMoreTracksFragment extends AbstractDownloadFragment {

    public SubscribeTrackViewModel viewModel;
    /**
     * Reset to 0 on every fill and shown in the title next to the track count.
     */
    public int downloadedCount;

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //隐藏页码和tag
        editToggle.setVisibility(View.GONE);
        chooseLayout.setVisibility(View.GONE);
        //加载更多监听
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadSubscribeTracks();
            }

            @Override
            public void onLoadMore() {
                // When the view model reports nothing more, only the load-more indicator is
                // stopped.
                if (viewModel.hasMore()) {
                    viewModel.loadMore();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onLoadFinished() {
        loadSubscribeTracks();
    }

    /**
     * Runs in the result step of loadTracksAsync, with list holding the stored rows. The argument
     * order here (source, output, handler, rows) differs from fillTracksStatic and
     * loadTracksAsync.
     */
    private void fillTracks(final List<SubscribeTrack> subscribeTracks, final List outputTracks, final Runnable fillHandler, List list) {

        int quality = getTingApplication().getConfigService().getQuality();
        for (SubscribeTrack subscribeTrack : subscribeTracks) {
            DownloadTrack downloadTrack = toDownloadTrack(subscribeTrack);
            // Quality 0 takes the aacv224 size; any other value takes the aacv164 size.
            if (quality == 0) {//高品质
                downloadTrack.setContentLength(subscribeTrack.getRecordAacv224Size());
            } else {
                downloadTrack.setContentLength(subscribeTrack.getRecordAacv164Size());
            }
            outputTracks.add(downloadTrack);
        }

        DownloadTrack dbTrack;
        int index;
        downloadedCount = 0;
        for (Object item : list) {
            dbTrack = (DownloadTrack) item;
            // Matching relies on DownloadTrack.equals. Rows not in the converted list are skipped
            // and not counted.
            index = outputTracks.indexOf(dbTrack);
            if (index == -1) {
                continue;
            }
            ((DownloadTrack) outputTracks.get(index)).setDownloadState(dbTrack.getDownloadState());
            if (dbTrack.getDownloadState() == 2) {
                downloadedCount++;
            }
        }
        // The handler runs only after the output list is complete and downloadedCount is final, so
        // the bind step sees both.
        fillHandler.run();
    }

    @NonNull
    public final DownloadTrack toDownloadTrack(SubscribeTrack subscribeTrack) {

        AlbumDetail albumDetail = (AlbumDetail) AlbumDetail.createBuilder()
                .setAuthorized(canAccess(subscribeTrack.getVipType(), subscribeTrack.getAlbumId()))
                .setName(subscribeTrack.getTitle())
                .setCoverImageUrl(subscribeTrack.getCoverPath())
                .setUid(subscribeTrack.getAlbumUid())
                .setTags(subscribeTrack.getTags())
                .setType(subscribeTrack.getVipType())
                .setBriefIntro(subscribeTrack.getShortIntro())
                .setId(subscribeTrack.getAlbumId())
                .build();

        DownloadTrack downloadTrack = new DownloadTrack()
                .setTrackId(subscribeTrack.getTrackId())
                .setAlbumId(subscribeTrack.getAlbumId())
                .setDuration(subscribeTrack.getRecordDuration())
                .setName(subscribeTrack.getRecordTitle())
                .setType(subscribeTrack.getVipType())
                .setTryOut(subscribeTrack.getRecordIsTryOut())
                .setStatus(subscribeTrack.getRecordStatus())
                .setAlbumDetail(albumDetail);

        return downloadTrack;
    }

    /**
     * Type 0 is always accessible, type 1 depends on isVipAccount, and any other type depends on
     * whether AlbumPaymentHelper contains the album id.
     */
    public final boolean canAccess(int albumType, long albumId) {

        if (albumType == 0) {
            return true;
        } else if (albumType == 1) {
            return AlbumPaymentHelper.INSTANCE.isVipAccount();
        } else {
            return AlbumPaymentHelper.INSTANCE.containsAlbumId(albumId);
        }
    }

    public final void loadSubscribeTracks() {
        // The view model and its observer are created only on the first call, so later refreshes
        // reuse them and do not add observers.
        if (this.viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(SubscribeTrackViewModel.class);
            viewModel.getTracksLiveData().observe(this, new LiveDataObserver<>(
                    new LiveDataObserver.OnDataChangeListener<List<SubscribeTrack>>() {
                        @Override
                        public void onDataChange(List<SubscribeTrack> dataList) {

                            // A new list is filled for each emission and handed to the adapter
                            // once the fill finishes.
                            List<DownloadTrack> downloadTracks = new ArrayList<>();
                            fillTracksStatic(DownloadMoreTracksFragment.this, downloadTracks, dataList, () -> {
                                //显示列表数据
                                this.bindTracks(downloadTracks);
                            });
                        }

                        private void bindTracks(List<DownloadTrack> tracks) {
                            // Resets the selection, the storage text and the load indicators
                            // before setting the new data, so the select-all state is computed on
                            // the new list.
                            resetLoadState(DownloadMoreTracksFragment.this);
                            adapter.getSelectedTracks().clear();
                            //更新储存空间文字
                            updateStorageInfo(adapter.getSelectedTracks().size());
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.setLoadingMoreEnabled(true);
                            //是否还可以加载下一页
                            recyclerView.setNoMore(!getViewModel(DownloadMoreTracksFragment.this).hasMore());
                            adapter.setData(tracks);
                            selectAllView.setEnabled(adapter.hasDownloadable());
                            titleView2.setText(getString(R.string.download_tracks, tracks.size(), getDownloadedCount(DownloadMoreTracksFragment.this)));
                            // Reports success to reportPageErrorOnce with true and no error.
                            updateEmptyState(DownloadMoreTracksFragment.this, true, null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Shows the error, then reports failure with the same throwable to
                            // reportPageErrorOnce.
                            showError(DownloadMoreTracksFragment.this, e);
                            showLoadResult(DownloadMoreTracksFragment.this, false, e);
                        }
                    })
            );
        }
        // Both loadTracks and loadMore are called on every load, including pull-down refresh.
        viewModel.loadTracks();
        viewModel.loadMore();
    }

    public static void triggerLoad(DownloadMoreTracksFragment fragment) {
        fragment.loadSubscribeTracks();
    }

    public static SubscribeTrackViewModel getViewModel(DownloadMoreTracksFragment fragment) {
        return fragment.viewModel;
    }

    public static void fillTracksStatic(DownloadMoreTracksFragment fragment, List outputTracks, List subscribeTracks, Runnable fillHandler) {
        fragment.loadTracksAsync(outputTracks, subscribeTracks, fillHandler);
    }

    public static void showError(DownloadMoreTracksFragment fragment, Throwable e) {
        fragment.showError(e);
    }

    public static void showLoadResult(DownloadMoreTracksFragment fragment, boolean ok, Throwable e) {
        fragment.reportPageErrorOnce(ok, e);
    }

    public static void resetLoadState(DownloadMoreTracksFragment fragment) {
        fragment.showLoading2();
    }

    public static int getDownloadedCount(DownloadMoreTracksFragment fragment) {
        return fragment.downloadedCount;
    }

    public static void updateEmptyState(DownloadMoreTracksFragment fragment, boolean isEmpty, Throwable e) {
        fragment.reportPageErrorOnce(isEmpty, e);
    }

    private List queryTracksFromDb() {
        // Queries stored tracks with the argument 17 passed as is; unlike the album screen, it is
        // not filtered by an album id.
        return getDownloadTrackService2().queryTracks(17);
    }

    public final void loadTracksAsync(List<DownloadTrack> targetBuffer, List<SubscribeTrack> subscribeTracks, Runnable fillHandler) {
        DownloadMoreTracksFragment fragment = this;
        // The query step runs first, and its rows go to fillTracks together with the
        // converted-track buffer and the handler.
        AsyncMainUtil.executeAsync(
                () -> fragment.queryTracksFromDb(),
                list -> fillTracks(subscribeTracks, targetBuffer, fillHandler, list)
        );
    }

    @Override
    public void deleteTracks(List<DownloadTrack> downloadTracks) {

        // Without a host activity, the tracks are not queued for download and only the list UI is
        // reset.
        if (mBaseActivity != null) {
            ((MainActivity) mBaseActivity).downloadTracks(downloadTracks);
        }
        // The selection is cleared and the list redrawn even when no host activity is present.
        adapter.getSelectedTracks().clear();
        adapter.notifyDataSetChanged();
        selectAllView.setSelected(false);
        titleView2.setText(getString(R.string.download_total, adapter.getItemCount()));
        updateStorageInfo(adapter.getSelectedTracks().size());
    }

    @Override
    public void addTrack(DownloadTrack downloadTrack) {
        // No album filter is applied here, so every added track is passed to the adapter's
        // updateTrack.
        adapter.updateTrack(downloadTrack);
        selectAllView.setEnabled(adapter.hasDownloadable());
    }

}
