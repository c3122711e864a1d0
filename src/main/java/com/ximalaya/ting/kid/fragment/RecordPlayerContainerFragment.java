/*
 * Hosts the recording player for one track as a ViewPager of read and/or recitation tabs. onCreate
 * reads the album id, track id, track name and cover URL from the arguments. onViewCreated links
 * the pager to the TabLayout and tracks the selected tab's title. onLoadFinished queries the UGC
 * detail for the album and track. On success buildTabs runs on the UI thread and makes a
 * RecordPlayerFragment for each tab the read type picks; on failure a load error shows. The manage
 * button opens RecordManageFragment and reports the track name, id and current tab title.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.record.RecordUgcInfo;
import com.ximalaya.ting.kid.domain.model.record.RecordUgcSampleInfo;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.fragment.record.RecordManageFragment;

import app.adapter.FragmentTabAdapter;

import app.trace2.TrackRecordTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音播放器的容器
 */
public class RecordPlayerContainerFragment extends UpstairsFragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentTabAdapter pagerAdapter;

    public long albumId;
    public long trackId;
    public String trackName;

    public String coverUrl;
    /**
     * Set only by the tab listener and null until it sees a selection; sent with the manage-click
     * report.
     */
    public String selectedTabTitle;

    @Override
    public View getTopPaddingView() {
        return findView(R.id.v_last_fullscreen_top_height);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_record_player_container;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            albumId = getArguments().getLong("arg.record_player_album_id");
            trackId = getArguments().getLong("arg.record_player_track_id");
            trackName = getArguments().getString("arg.record_player_track_name");
            coverUrl = getArguments().getString("arg.record_player_cover_url");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) findView(R.id.viewPager);
        findView(R.id.ll_back).setOnClickListener(this::onBackClick);
        findView(R.id.ll_manage).setOnClickListener(this::onManageClick);
        tabLayout = (TabLayout) findView(R.id.tl_tabs);
        // Unselected tabs use the lighter grey, the selected tab the darker one.
        int normal = ContextCompat.getColor(mBaseActivity, R.color.color_666666);
        int select = ContextCompat.getColor(mBaseActivity, R.color.color_222222);
        tabLayout.setTabTextColors(normal, select);
        // Linked before any adapter exists; TabLayout fills its tabs once buildTabs sets the pager
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Concatenation turns a null tab text into the string "null" rather than a null
                // field.
                selectedTabTitle = tab.getText() + "";
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void onBackClick(View v) {
        onLeftClick();
    }

    private void onManageClick(View v) {
        Intent intent = new Intent(mBaseActivity, RecordManageFragment.class);
        startFragment(intent);
        // The track id is sent as a string, for example 42 becomes "42".
        TrackRecordTracker.instance.reportTrackRecordReadNameClick(trackName, trackId + "", selectedTabTitle);
    }

    @Override
    public void onLoadFinished() {
        // The callback only schedules work; buildTabs is posted to the UI thread because it sets
        // the pager adapter.
        TingApplication.getInstance().getServiceManager()
                .getTingService()
                .queryUGCDetail(albumId, trackId, new TingService.Callback2<RecordUgcInfo>() {
            @Override
            public void doOnSuccess(RecordUgcInfo ugcInfo) {
                postToUi(() -> buildTabs(ugcInfo));
            }

            @Override
            public void doOnError(Throwable e) {
                showLoadError();
            }
        });
    }

    private void buildTabs(RecordUgcInfo ugcInfo){
        ArrayList<FragmentTabAdapter.TabItem> tabItems = new ArrayList<>();
        // The samples must be read before setData(null) clears them. Each tab then receives its
        // own matching sample, plus a shared info object that carries no sample list but does
        // carry the cover URL from the arguments.
        List<RecordUgcSampleInfo> data = ugcInfo.getData();
        ugcInfo.setData(null);
        ugcInfo.setCoverUrl(coverUrl);
        // Read type 1 shows the read tab, 2 shows the recitation tab, and 3 shows both with read
        // first. Any other value gives an empty pager, but showLoading2 still runs.
        switch (ugcInfo.getReadType()) {
            case 1: {
                addReadTab(ugcInfo, tabItems, data);
                break;
            }
            case 2: {
                addRecitationTab(ugcInfo, tabItems, data);
                break;
            }
            case 3: {
                addReadTab(ugcInfo, tabItems, data);
                addRecitationTab(ugcInfo, tabItems, data);
                break;
            }
            default:
                break;
        }
        // Tab pages are nested fragments, so they use the child fragment manager.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(),
                tabItems);
        viewPager.setAdapter(pagerAdapter);

        showLoading2();
    }


    /**
     * Returns the first sample whose read type matches, or null for a null or empty list or no
     * match; for types [2, 1] and readType 1 it returns the second entry.
     */
    public final RecordUgcSampleInfo findSampleInfo(int readType, List<RecordUgcSampleInfo> data) {
        if (data != null && !data.isEmpty()) {
            for (RecordUgcSampleInfo recordUgcSampleInfo : data) {
                if (recordUgcSampleInfo.getReadType() == readType) {
                    return recordUgcSampleInfo;
                }
            }
        }
        return null;
    }

    /**
     * Adds the type-2 recitation tab; its player gets a null sample when the list has none of type
     * 2.
     */
    public final void addRecitationTab(RecordUgcInfo ugcInfo, List<FragmentTabAdapter.TabItem> tabItems, List<RecordUgcSampleInfo> samples) {
        RecordUgcSampleInfo recitationSample = findSampleInfo(2, samples);
        tabItems.add(new FragmentTabAdapter.TabItem("背诵", RecordPlayerFragment.newInstance(2, recitationSample, ugcInfo)));
    }

    /**
     * Adds the type-1 read tab, looked up the same way as the recitation tab.
     */
    public final void addReadTab(RecordUgcInfo ugcInfo, List<FragmentTabAdapter.TabItem> tabItems, List<RecordUgcSampleInfo> samples) {
        RecordUgcSampleInfo readSample = findSampleInfo(1, samples);
        tabItems.add(new FragmentTabAdapter.TabItem("朗读", RecordPlayerFragment.newInstance(1, readSample, ugcInfo)));
    }


}
