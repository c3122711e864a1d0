/*
 * Shows the download manager screen: a tab-linked pager with album, single-track and downloading
 * pages, plus a line of text with storage used by downloads and storage still free. On view
 * creation the pager and tabs are built first, then a download-complete callback and a
 * track-database listener are registered. Each of those events, and the first load, calls
 * reloadTracks, which queries downloaded tracks through AsyncMainUtil.executeAsync and feeds the
 * result to updateTotalSize. Both listeners are unregistered in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.util.AsyncMainUtil;

import app.download4.TrackDownloadCallback;
import download.DownloadItem;
import app.download3.DownloadTaskCallback;
import app.delivery.ItemPagerAdapter;
import app.delivery.PageItem;
import app.util3.CacheUtils;
import download.listener.DownloadTrackListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
public class DownloadManageFragment extends UpstairsFragment {

    /**
     * Assigned in initViewPager; it is null before that, which is why onNewIntent, onPauseView and
     * onResumeView check it.
     */
    public ViewPager vpPages;
    public TextView mStorageView;
    public DownloadTrackListenerAdapter trackDbListener;
    public TrackDownloadCallback downloadCallback;

    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public void onTabLayoutReady(TabLayout tabLayout) {
        // The first colour is for unselected tabs and the second for the selected tab; tab titles
        // come from the pager adapter's page items.
        tabLayout.setTabTextColors(ContextCompat.getColor(mBaseActivity, R.color.main_color_666666),
                ContextCompat.getColor(mBaseActivity, R.color.main_color_333333));
        tabLayout.setupWithViewPager(vpPages);
    }

    private void onTracksLoaded(List tracks) {
        // The async query can finish after the fragment has been detached; without a context,
        // getString in updateTotalSize would fail, so the result is dropped.
        if (getContext() == null) {
            return;
        }
        updateTotalSize(tracks);
    }

    /**
     * 更新储存大小显示
     */
    public void updateTotalSize(List<DownloadTrack> list) {
        String availableSize = CacheUtils.formatMegabytes(CacheUtils.getExternalAvailableSize());
        // Used space is the sum of the listed tracks' content lengths, not a reading of the files
        // on disk.
        String usedSize = CacheUtils.formatMegabytes(sumContentLength(list));
        mStorageView.setText(getString(R.string.downloads_have_used_and_left, usedSize, availableSize));
    }

    /**
     * Adds up getContentLength over the list; an empty list gives 0, and the list must not be
     * null.
     */
    public final long sumContentLength(List<DownloadTrack> list) {
        long l = 0;
        for (DownloadTrack track : list) {
            l = l + track.getContentLength();
        }
        return l;
    }

    public final void registerListeners() {
        // A finished download changes what is stored, so the total is recomputed.
        downloadCallback = new TrackDownloadCallback(new DownloadTaskCallback() {
            @Override
            public void onComplete(@NonNull DownloadItem item) {
                refreshList(DownloadManageFragment.this);
            }
        });
        getDownloadTrackService2().registerDownloadCallback(downloadCallback);
        // Deleting one or several tracks also changes used space, so both delete events trigger a
        // reload.
        trackDbListener = new DownloadTrackListenerAdapter() {
            @Override
            public void delTrack(DownloadTrack track) {
                refreshList(DownloadManageFragment.this);
            }

            @Override
            public void delTracks(List<DownloadTrack> list) {
                refreshList(DownloadManageFragment.this);
            }
        };
        getDownloadTrackService2().registerTrackDbListener(trackDbListener);
        reloadTracks();
        showLoading2();
    }

    public final void initViewPager() {

        vpPages = (ViewPager) findView(R.id.vp_pages);
        // The limit of 4 is above the three pages added below, so none of the page fragments is
        // destroyed when the user switches tabs.
        vpPages.setOffscreenPageLimit(4);

        mStorageView = (TextView) findView(R.id.tv_storage);
        setupTabLayout();

        List<PageItem> dataList = new ArrayList<>();
        dataList.add(new PageItem(getString(R.string.downloads_albumed), new DownloadAlbumFragment()));// 专辑
        dataList.add(new PageItem(getString(R.string.downloads_tracks), new DownloadTrackFragment()));// 单声音

        dataList.add(new PageItem(getString(R.string.download_track_downloading), new DownloadingFragment()));// 下载中

        ItemPagerAdapter adapter = new ItemPagerAdapter(getChildFragmentManager(), dataList);

        vpPages.setAdapter(adapter);

        // "arg.show_item" selects the starting tab; 0 or a missing value leaves the first page,
        // and only a positive index moves the pager.
        if (getArguments() != null) {
            int itemIndex = getArguments().getInt("arg.show_item", 0);
            if (itemIndex > 0) {
                vpPages.setCurrentItem(itemIndex);
            }
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_download_page;
    }

    @Override
    public void onDestroyView() {
        // registerListeners may never have run, so each listener is unregistered only if it was
        // created.
        if (trackDbListener != null) {
            getDownloadTrackService2().unregisterTrackDbListener(trackDbListener);
        }
        if (downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPager();

        registerListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        // -1 marks an intent without the extra; in that case, or before the pager exists, the
        // current tab is kept.
        int itemIndex = intent.getIntExtra("arg.show_item", -1);
        if (vpPages != null && itemIndex != -1) {
            vpPages.setCurrentItem(itemIndex);
        }
        return true;
    }

    public int getDefaultTabIndex() {
        return 1;
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Marks the visible page fragment as hidden while this screen is paused; onResumeView sets
        // it back to visible.
        if (vpPages != null && vpPages.getAdapter() != null) {
            ItemPagerAdapter adapter = (ItemPagerAdapter) vpPages.getAdapter();
            adapter.getItem(vpPages.getCurrentItem()).setUserVisibleHint(false);
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if(vpPages!=null && vpPages.getAdapter()!=null) {
            ItemPagerAdapter adapter = (ItemPagerAdapter) vpPages.getAdapter();
            adapter.getItem(vpPages.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    /**
     * Static entry point used by the anonymous listeners above to trigger a reload.
     */
    public static void refreshList(DownloadManageFragment fragment) {
        fragment.reloadTracks();
    }

    private List queryDownloadedTracks() {
        return getDownloadTrackService2().queryTracks(1);
    }

    public final void reloadTracks() {
        // The query step runs first, and its list is passed to onTracksLoaded.
        DownloadManageFragment fragment = this;
        AsyncMainUtil.executeAsync(
                () -> fragment.queryDownloadedTracks(),
                list -> onTracksLoaded(list)
        );
    }

}
