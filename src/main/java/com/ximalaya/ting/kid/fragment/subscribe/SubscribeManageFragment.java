/*
 * Puts three subscription lists, for albums, tracks and picture books, into a ViewPager and opens
 * it on the page named by the "subscriptions.index" argument. onViewCreated calls setupViewPager,
 * which reads that index and keeps it in range, hides the layout's own tab strip, builds the three
 * pages and selects the start page. onTabLayoutReady colours the TabLayout it is given and links
 * it to the pager, so viewPager must already be set by then.
 */
package com.ximalaya.ting.kid.fragment.subscribe;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;

import app.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;


public class SubscribeManageFragment extends UpstairsFragment {

    private ViewPager viewPager;

    /**
     * Index of the page shown first: 0 is albums, 1 is tracks and 2 is picture books.
     */
    private int tabIndex = 0;

    public SubscribeManageFragment() {
        // Required empty public constructor
    }

    private void setupViewPager() {
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("subscriptions.index", 0);
            // A value outside 0 to 2 falls back to the album page; for example 5 or -1 become 0,
            // while 2 opens picture books. A missing key also gives 0.
            if (tabIndex > 2 || tabIndex < 0) {
                tabIndex = 0;
            }
        }

        viewPager = (ViewPager) findView(R.id.vp_subscriptions);

        // The layout's own tab strip stays hidden; the tabs appear on the TabLayout passed to
        // onTabLayoutReady instead.
        findView(R.id.tl_subscriptions).setVisibility(View.GONE);

        setupTabLayout();

        List<FragmentTabAdapter.TabItem> items = new ArrayList<>();

        items.add(new FragmentTabAdapter.TabItem(getString(R.string.album), new SubscribeAlbumFragment()));
        items.add(new FragmentTabAdapter.TabItem(getString(R.string.track), new SubscribeTrackFragment()));
        items.add(new FragmentTabAdapter.TabItem(getString(R.string.pic_books), new SubscribePicBooksFragment()));

        // Child fragment manager is used because the pages are nested inside this fragment.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 4 keeps every page alive once it is created, so swiping
        // does not rebuild a list and reload its data.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(tabIndex);

    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_listen_subscribe_manage;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
    }

    public int getTabType() {
        return 1;
    }

    @Override
    public void onTabLayoutReady(TabLayout tabLayout) {
        // The first colour is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(mBaseActivity, R.color.color_333333),
                ContextCompat.getColor(mBaseActivity, R.color.color_fd8f98));
        tabLayout.setupWithViewPager(viewPager);
    }
}
