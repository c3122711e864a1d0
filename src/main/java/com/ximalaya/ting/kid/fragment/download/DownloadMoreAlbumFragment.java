/*
 * Lists one album's tracks so the user can pick tracks to download, split into pages of 20 with a
 * tag panel for jumping between pages. The album id comes from the arguments in onCreate;
 * onLoadFinished asks the view model for the album detail, and its LiveData result goes to
 * showAlbumDetail and then bindAlbumDetail. That method builds the page tags, creates a fresh
 * AlbumTracksLoadManager and loads page 1. Each loaded page reaches pageLoadCallback, which
 * converts the tracks to DownloadTracks in the background step, copies download states from the
 * database, and then replaces downloadTracks and rebinds the list. Scrolling maps the last visible
 * track's episode number back to a page tag.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.adapter.TagAdapter;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.album.PageInfo;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;
import com.ximalaya.ting.kid.util.AsyncMainUtil;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import album.detail.AlbumDetailViewModel;
import ui.download.AbstractDownloadFragment;
import pageload.loaders.AlbumTracksLoadManager;

public class DownloadMoreAlbumFragment extends AbstractDownloadFragment {

    /**
     * Read from "arg.album_id" in onCreate; without arguments it stays 0.
     */
    public long albumId;
    public AlbumTracksLoadManager pageLoader;
    public AlbumDetail albumDetail;
    /**
     * Replaced as a whole by each page load; the scroll listener reads it to find the current
     * page.
     */
    public List<DownloadTrack> downloadTracks = new ArrayList<>();
    public TagAdapter tagAdapter;
    public AlbumDetailViewModel albumViewModel;

    private void setupListeners() {
        //分页标签展开/收起
        editToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));

        //下拉加载更多的listener
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down loads the page before the current one; on the first page it only ends
                // the refresh indicator.
                if (pageLoader.hasPreviousPage()) {
                    pageLoader.loadPreviousPage();
                } else {
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (pageLoader.hasNextPage()) {
                    pageLoader.loadNextPage();
                } else {
                    //大于总页数不再加载
                    recyclerView.loadMoreComplete();
                }
            }
        });

        //RecyclerView滚动监听，监听当前滚动到的item位置，切换tag的选中状态
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int[] indexs = new int[2];
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    //获取当前显示的item索引
                    indexs[0] = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() - 1;
                    indexs[1] = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() - 1;
                    // Nothing to map when no track is loaded or the last visible row comes before
                    // the first track.
                    if (downloadTracks == null || downloadTracks.size() == 0 || indexs[1] < 0) {
                        return;
                    }
                    // The last visible row can lie past the final track, for example a footer row,
                    // so it is clamped to the last track.
                    if (indexs[1] >= downloadTracks.size()) {
                        indexs[1] = downloadTracks.size() - 1;
                    }
                    // 根据最后显示的声音，算出该页号
                    float pageInfo = downloadTracks.get(indexs[1]).getEpisodeNo() * 1.0f / 20.0f;
                    int page = (int) Math.ceil(pageInfo);
                    tagAdapter.select(page - 1);
                }
            }
        });

        //更新专辑信息
        albumViewModel.getDetailLiveData().observe(getViewLifecycleOwner(), albumDetail -> showAlbumDetail(albumDetail));
    }

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the toggle makes the tag panel visible and opens it; unchecking only closes it.
        if (isChecked) {
            chooseLayout.setVisibility(View.VISIBLE);
            chooseLayout.open();
        } else {
            chooseLayout.close();
        }
    }

    private void showAlbumDetail(AlbumDetail albumDetail) {

        // The field is set before binding because loadPages and the page callback read
        // albumDetail; a null detail shows the load error instead.
        if (albumDetail != null) {
            this.albumDetail = albumDetail;
            bindAlbumDetail(albumDetail);
        } else {
            showLoadError();
        }
    }

    /**
     * Example: count 45 gives ceil(2.25) = 3 pages covering 1–20, 21–40 and 41–45, where the last
     * end is clipped by Math.min. A count of 0 gives an empty list.
     */
    public final List<PageInfo> buildPageInfos(int count) {
        int pageCount = (int) Math.ceil(count * 1.0f / 20.0f);
        List<PageInfo> pageInfoList = new ArrayList<>();
        int start;
        int end;
        for (int i = 1; i <= pageCount; i++) {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPage(i);
            end = Math.min(count, i * 20);
            start = (i - 1) * 20 + 1;
            pageInfo.setStart(start);
            pageInfo.setEnd(end);
            pageInfoList.add(pageInfo);
        }
        return pageInfoList;
    }

    public final void bindAlbumDetail(AlbumDetail albumDetail) {

        // For a sold-out album only the confirm dialog is shown, and no tags or tracks are loaded.
        if (albumDetail.isSoldOut()) {
            showConfirmDialog();
            return;
        }
        List<PageInfo> pageInfos = buildPageInfos(albumDetail.trackCount);
        // With zero tracks there is no first page, so the toggle label is left unchanged.
        if (pageInfos.size() > 0) {
            PageInfo info = pageInfos.get(0);
            editToggle.setText(getString(R.string.download_page, info.getPageInfo()));
        }
        //设置专辑
        adapter.setAlbumDetail(albumDetail);
        //设置tag RecyclerView
        tagAdapter = new TagAdapter(mBaseActivity, pageInfos);
        // A tag click replaces the loader and starts it at that page. loadPages must run before
        // initPage so the new loader already has the callback.
        tagAdapter.setListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(PageInfo item) {
                //点击tag重新加载内容
                editToggle.setText(getString(R.string.download_page, item.getPageInfo()));
                loadPages();
                pageLoader.initPage(item.page);
            }

            @Override
            public void onSelect(PageInfo pageInfo, String pageInfoStr, boolean isSelect) {
                editToggle.setText(getString(R.string.download_page, pageInfoStr));
            }
        });
        chooseLayout.setAdapter(tagAdapter);
        //设置加载数据的对象
        loadPages();
        //加载第一页的列表内容
        pageLoader.initPage(1);
    }

    /**
     * Detaches the callback from the old loader so it no longer reports to this fragment, then
     * builds a new loader for the current albumDetail, which must already be set.
     */
    public final void loadPages() {
        //先置空，再重新加载
        if (pageLoader != null) {
            pageLoader.setCallback(null);
        }
        pageLoader = new AlbumTracksLoadManager(
                getContentService2(),
                albumDetail,
                true
        );
        pageLoader.setCallback(pageLoadCallback);

    }

    public PageLoadManager.Callback<Track> pageLoadCallback = new PageLoadManager.Callback<Track>() {

        @Override
        public void onSuccess(final List<Track> list) {

            AsyncMainUtil.executeAsync(
                    () -> {
                        // 要做一次与db的求交集处理
                        List<DownloadTrack> existingTracks = getTrackService(DownloadMoreAlbumFragment.this).queryTracks(albumId, 17);
                        // Quality 0 takes the aacv224 size as content length; any other value
                        // takes the aacv164 size.
                        int quality = getApp(DownloadMoreAlbumFragment.this).getConfigService().getQuality();
                        // A new list is built for every load and handed to the main thread, so
                        // the list the adapter shows never changes on this thread.
                        List<DownloadTrack> tracks = new ArrayList<>();
                        for (Track track : list) {
                            DownloadTrack downloadTrack = new DownloadTrack(track);
                            if (quality == 0) {//高品质
                                downloadTrack.setContentLength(track.aacv224Size);
                            } else {
                                downloadTrack.setContentLength(track.aacv164Size);
                            }
                            // Status and album detail come from the fragment's current
                            // albumDetail, not from the loaded track.
                            downloadTrack.setStatus(getAlbumDetail(DownloadMoreAlbumFragment.this).status);
                            downloadTrack.setAlbumDetail(getAlbumDetail(DownloadMoreAlbumFragment.this));
                            tracks.add(downloadTrack);
                        }

                        // Matching uses indexOf, so it depends on DownloadTrack.equals. Database
                        // rows that are not on the loaded page are skipped.
                        for (DownloadTrack dbTrack : existingTracks) {
                            int index = tracks.indexOf(dbTrack);
                            if (index == -1) {
                                continue;
                            }
                            tracks.get(index).setDownloadState(dbTrack.getDownloadState());
                        }
                        return tracks;
                    },
                    tracks -> {
                        // A null result keeps the previous list but still resets the list UI
                        // below.
                        if (tracks != null) {
                            downloadTracks = tracks;
                        }
                        showLoading2();
                        // The selection is cleared because the list is replaced, and the storage
                        // text is recomputed for 0 selected tracks.
                        adapter.getSelectedTracks().clear();
                        updateStorageInfo(adapter.getSelectedTracks().size());
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        //没有更多时，设置recyclerview不再加载
                        recyclerView.setNoMore(!pageLoader.hasNextPage());
                        adapter.setData(downloadTracks);
                        selectAllView.setEnabled(adapter.hasDownloadable());
                        // The title count is the size of the track list that was just delivered.
                        titleView2.setText(getString(R.string.download_total, list.size()));
                    }
            );


        }

        @Override
        public void onError(Throwable e) {
            // Any page load failure replaces the list with the load error state.
            showErrorState(DownloadMoreAlbumFragment.this);
        }
    };

    public final void applyListBackground(View view) {
        // The body view is optional in the layout; it is painted white only if present.
        View body = view.findViewById(R.id.view_body);
        if (body != null) {
            body.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onLoadFinished() {
        // The result arrives through the detail LiveData observed in setupListeners.
        albumViewModel.loadDetail(albumId);
    }

    @Override
    public void addTrack(DownloadTrack downloadTrack) {
        // Updates from other albums are ignored; a matching track is updated in the adapter and
        // may change whether select-all is enabled.
        if (downloadTrack.getAlbumId() == albumId) {
            adapter.updateTrack(downloadTrack);
            selectAllView.setEnabled(adapter.hasDownloadable());
        }
    }

    @Override
    public void deleteTracks(List<DownloadTrack> downloadTracks) {

        if (mBaseActivity != null) {
            ((MainActivity) mBaseActivity).downloadTracks(downloadTracks);
        }
        adapter.getSelectedTracks().clear();
        adapter.notifyDataSetChanged();
        selectAllView.setSelected(false);
        titleView2.setText(getString(R.string.download_total, adapter.getItemCount()));
        updateStorageInfo(adapter.getSelectedTracks().size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            albumId = getArguments().getLong("arg.album_id");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model must exist before setupListeners, which observes its detail LiveData.
        albumViewModel = new ViewModelProvider(this).get(AlbumDetailViewModel.class);

        applyListBackground(view);
        setupListeners();
        resetStorageInfo();
    }

    /**
     * Static accessors taking a fragment; the page callback uses showErrorState, getTrackService,
     * getApp and getAlbumDetail.
     */
    public static void showErrorState(DownloadMoreAlbumFragment fragment) {
        fragment.showLoadError();
    }

    public static void resetLoadState(DownloadMoreAlbumFragment fragment) {
        fragment.showLoading2();
    }

    public static AlbumTracksLoadManager getPageLoader(DownloadMoreAlbumFragment fragment) {
        return fragment.pageLoader;
    }

    public static List getDownloadTracks(DownloadMoreAlbumFragment fragment) {
        return fragment.downloadTracks;
    }

    public static long getAlbumId(DownloadMoreAlbumFragment fragment) {
        return fragment.albumId;
    }

    public static DownloadTrackService getTrackService(DownloadMoreAlbumFragment fragment) {
        return fragment.getDownloadTrackService2();
    }

    public static TingApplication getApp(DownloadMoreAlbumFragment fragment) {
        return fragment.getTingApplication();
    }

    public static AlbumDetail getAlbumDetail(DownloadMoreAlbumFragment fragment) {
        return fragment.albumDetail;
    }

    public static TagAdapter getTagAdapter(DownloadMoreAlbumFragment fragment) {
        return fragment.tagAdapter;
    }

    public static void reloadPages(DownloadMoreAlbumFragment fragment) {
        fragment.loadPages();
    }

}
