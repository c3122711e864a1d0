/*
 * Shows search results as two tabs, albums at position 0 and tracks at position 1, each a child
 * fragment built from the same keyword, search type and dialog id taken from the arguments.
 * search(String) jumps back to the album tab, pushes the new keyword into both children and makes
 * them reload. Counts come back through setAlbumCount and setTrackCount; the track child calls the
 * latter from notifyTrackCount. Each of these relabels its tab and, on a zero count, reloads the
 * hot words held in the HotWordsViewModel that is shared through the parent fragment.
 */
package com.ximalaya.ting.kid.fragment.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;

import app.adapter.FragmentTabAdapter;
import ui.viewmodel.HotWordsViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultManageFragment extends UpstairsFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Latest totals reported for each tab; stored even when there is no view to show them.
     */
    public int trackCount, albumCount;
    public SearchTracksFragment trackFragment;
    public SearchAlbumFragment albumFragment;
    public String searchType = "search.type.normal";
    public String dialogId = "";
    /**
     * Model ids that arrive with the album count; null after search(null) clears the results.
     */
    public List<Event.ModelId> modelIds;

    /**
     * Stays null when there is no parent fragment, and then resetSearchHint does nothing.
     */
    public HotWordsViewModel searchViewModel;

    /**
     * The two per-tab flags record that each tab has reported at least once, and hasLoaded turns
     * true once both have; none of the three is reset in this class.
     */
    public boolean hasLoaded = false, tracksLoaded = false, albumsLoaded = false;

    /**
     * The arguments are read in initViews after the view exists, so values given to setSearchType
     * or setDialogId before then are replaced by these.
     */
    public static SearchResultManageFragment newInstance(String keyword, String searchType, String dialogId) {
        SearchResultManageFragment fragment = new SearchResultManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg.key_word", keyword);
        bundle.putString("arg.search.type", searchType);
        bundle.putString("arg.dialog_id", dialogId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_search_result;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public final void initViews() {
        String keyWord = null;
        if (getArguments() != null) {
            keyWord = getArguments().getString("arg.key_word");
            searchType = getArguments().getString("arg.search.type");
            dialogId = getArguments().getString("arg.dialog_id");
        }
        tabLayout = (TabLayout) findView(R.id.tab_bar);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Takes child 1 of the tab's view as its title and bolds it; onTabUnselected sets
                // it back to the plain typeface.
                TextView title = (TextView) tab.view.getChildAt(1);
                title.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView title = (TextView) tab.view.getChildAt(1);
                title.getPaint().setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager = (ViewPager) findView(R.id.viewPager);
        setupTabLayout();
        List<FragmentTabAdapter.TabItem> items = new ArrayList<>();
        // Album must stay at position 0 and tracks at position 1, because setAlbumCount relabels
        // tab 0 and setTrackCount relabels tab 1.
        items.add(new FragmentTabAdapter.TabItem(getString(R.string.tab_album), albumFragment = SearchAlbumFragment.newInstance(keyWord, searchType, dialogId)));
        items.add(new FragmentTabAdapter.TabItem(getString(R.string.tab_track), trackFragment = SearchTracksFragment.newInstance(keyWord, searchType, dialogId)));
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), items));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs are rebuilt from the adapter's pages, so the listener above was added first and the
        // first tab is then selected explicitly.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.selectTab(tabLayout.getTabAt(0));

        if (getParentFragment() != null) {
            // Scoped to the parent, so this is the same instance that SearchTracksFragment gets
            // from its grandparent, which is this fragment's parent.
            searchViewModel = ViewModelProviders.of(getParentFragment()).get(HotWordsViewModel.class);
            searchViewModel.setUserDataService(getUserDataService(getAccountService().getSelectedChild()));
        }
    }

    /**
     * The track tab observes this hot-word list and shows it in its hot word view.
     */
    public final void resetSearchHint() {
        if (searchViewModel != null)
            searchViewModel.loadHotWords();
    }

    public void setAlbumCount(int count, List<Event.ModelId> modelIds) {
        albumCount = count;
        this.modelIds = modelIds;
        albumsLoaded = true;
        // The flags are updated before the view check, so a count that arrives with no view still
        // counts toward hasLoaded.
        if (!hasLoaded && tracksLoaded) {
            hasLoaded = true;
        }
        // No tab or no context means there is nothing to relabel and no way to read the string.
        if (tabLayout == null || getContext() == null)
            return;
        if (count == 0) {
            resetSearchHint();
        }
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            // With count 12, the number 12 is formatted into tab_album_filler's placeholder.
            tab.setText(String.format(getString(R.string.tab_album_filler), count));
        }
    }

    public void search(String keyWord) {
        // The album tab is shown first for every new search.
        if (viewPager != null)
            viewPager.setCurrentItem(0);
        if (keyWord == null) {
            // A null keyword zeroes both tabs without loading, and when a view exists each call
            // reloads the hot words.
            setAlbumCount(0, null);
            setTrackCount(0);
            return;
        }
        // Children are null before initViews runs. The search type and dialog id are set before
        // the keyword, and onLoadFinished then starts the reload.
        if (albumFragment != null) {
            albumFragment.setSearchType(searchType);
            albumFragment.setDialogId(dialogId);
            albumFragment.setKeyWord(keyWord);
            albumFragment.onLoadFinished();
        }
        if (trackFragment != null) {
            trackFragment.setSearchType(searchType);
            trackFragment.setDialogId(dialogId);
            trackFragment.setKeyword(keyWord);
            trackFragment.onLoadFinished();
        }
    }

    public void setTrackCount(int count) {
        trackCount = count;
        tracksLoaded = true;
        if (albumsLoaded && !hasLoaded) {
            hasLoaded = true;
        }
        if (tabLayout == null || getContext() == null)
            return;
        if (count == 0) {
            resetSearchHint();
        }
        // Index 1 is the track tab, matching the order in which the adapter items were added.
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tab.setText(String.format(getString(R.string.tab_track_filler), count));
        }
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
