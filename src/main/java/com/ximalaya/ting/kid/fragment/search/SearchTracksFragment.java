/*
 * Lists the track results of a search with three sort choices and a hot-word view. The keyword,
 * search type and dialog id come from the arguments in onCreate, and the setters can replace them
 * before onLoadFinished reloads. Loading goes through a SearchTracksViewModel that is created and
 * observed on the first loadTracks. Each load or sort change resets its page loader, sets keyword
 * and sort, then refreshes. Results fill the adapter, set the paging footer and report the item
 * count to the parent's track tab. Hot words come from the grandparent's HotWordsViewModel;
 * tapping one either opens its link or posts the word to the grandparent's MessageViewModel.
 */
package com.ximalaya.ting.kid.fragment.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.viewmodel.HotWordsViewModel;
import ui.viewmodel.MessageViewModel;
import ui.viewmodel.SearchTracksViewModel;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.HotWordAdapter;
import com.ximalaya.ting.kid.adapter.SearchTrackAdapter;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.model.search.HotWord;
import com.ximalaya.ting.kid.domain.model.search.SearchTrack;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.HotWordView;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.List;

import mvvm.Resource2;

import app.trace2.SearchTracker;

import app.navigation.Navigator;
import app.navigation.SchemeRouter;

public class SearchTracksFragment extends AnalyticFragment {

    public View loadingView;
    public TextView sortCommonView;
    public TextView sortLatestView;
    public TextView sortMostStarView;
    public XRecyclerView recyclerView;
    public HotWordView hotWordView;
    public SearchTracksViewModel trackViewModel;
    public SearchTrackAdapter trackAdapter;
    public String keyword;
    /**
     * Set only by selectSort; initViews selects the common view, so it is Common before any load.
     */
    public UserDataService.SortType sortType;
    /**
     * Assigned only when this fragment sits two levels below another fragment.
     */
    public MessageViewModel keywordViewModel;
    public String searchType = "search.type.normal";
    public String dialogId = "";


    public static SearchTracksFragment newInstance(String keyWord, String searchType, String dialogId) {
        SearchTracksFragment fragment = new SearchTracksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg.key_word", keyWord);
        bundle.putString("arg.search.type", searchType);
        bundle.putString("arg.dialog_id", dialogId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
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
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_search_tracks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("arg.key_word");
            searchType = getArguments().getString("arg.search.type");
            dialogId = getArguments().getString("arg.dialog_id");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
    }

    /**
     * Called from the parent's search after the new keyword is set. It is ignored until initViews
     * has assigned recyclerView, because loading needs the list and loading view.
     */
    @Override
    public void onLoadFinished() {
        if (recyclerView == null) return;
        refreshLoadingState();
        loadTracks();
    }

    public final void initViews() {
        loadingView = findView(R.id.loading_search_track);
        sortCommonView = (TextView) findView(R.id.tv_sort_common);
        sortCommonView.setOnClickListener(sortClickListener);
        sortLatestView = (TextView) findView(R.id.tv_sort_latest);
        sortLatestView.setOnClickListener(sortClickListener);
        sortMostStarView = (TextView) findView(R.id.tv_sort_most_star);
        sortMostStarView.setOnClickListener(sortClickListener);
        // Must follow the lookup of all three sort views, since selectSort restyles every one of
        // them. It also sends a sort-change event each time the view is created.
        selectSort(sortCommonView);
        recyclerView = (XRecyclerView) findView(R.id.rv_search_track);
        hotWordView = (HotWordView) findView(R.id.hwv_search);

        recyclerView.setEmptyView(findView(R.id.ll_empty_search));
        // Starts with no further pages, with pull-refresh and load-more both off; load-more is
        // switched on when the first result list arrives.
        recyclerView.setNoMore(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        recyclerView.setAdapter(trackAdapter = new SearchTrackAdapter(getContext()));

        // Both view models are scoped to the grandparent. Without one, hot words are never
        // observed and keywordViewModel stays null.
        if (getParentFragment() == null) return;
        Fragment grandParent = getParentFragment().getParentFragment();
        if (grandParent == null) return;

        ViewModelProviders.of(grandParent).get(HotWordsViewModel.class).getHotWordsLiveData()
                .observe(this, new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<List<HotWord>>() {
                    @Override
                    public void onDataChange(List<HotWord> data) {
                        hotWordView.setData(data);
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                }));
        keywordViewModel = ViewModelProviders.of(grandParent).get(MessageViewModel.class);
    }

    public void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTracks();
            }

            @Override
            public void onLoadMore() {
                // When the view model reports more results, refresh is called again to get them;
                // otherwise the load-more footer is stopped.
                if (trackViewModel.hasMore()) {
                    trackViewModel.refresh();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
        recyclerView.setFootViewText(getResources().getString(R.string.empty_search), getResources().getString(R.string.message_no_search_hot_word));

        hotWordView.setOnItemClickListener(new HotWordAdapter.HotWordOnItemClickListener() {
            @Override
            public void onItemClick(HotWord bean) {
                // Records the tapped word as the analytics root item before navigating.
                setRootItem(new Event.Item().setModule("recommend").setItemId(bean.value));
                if (bean.isJumpLink()) {
                    SchemeRouter.openUrl((KidActivity) mBaseActivity, bean.linkUrl);
                } else {
                    // Hands the hot word to the search page as the new keyword
                    keywordViewModel.getMessageLiveData().postValue(new Resource2<String>().setData(bean.value));
                }
            }

            @Override
            public void onBindView(HotWord bean) {
            }
        });

        trackAdapter.setListener(new SearchTrackAdapter.OnTrackClickListener() {
            @Override
            public void onTrackClick(List<SearchTrack> searchTracks, SearchTrack track) {
                // Class tracks open course unit detail with 0L as the third argument, and other
                // tracks open the search player. The click is reported either way with the current
                // keyword and sort.
                if (track.isClass()) {
                    Navigator.openCourseUnitDetailForFragment(SearchTracksFragment.this,
                            track.getAlbumId(),
                            track.getCourseId(),
                            0L,
                            track.getRecordId());
                } else {
                    Navigator.openSearchTrackPlayer(SearchTracksFragment.this, track);
                }
                SearchTracker.INSTANCE.trackSearchResultTrackClick(searchType, dialogId, track, keyword, sortType);
            }

            @Override
            public void onItemViewClick(View v, SearchTrack track) {
                if (track != null) {
                    Navigator.playAlbumNoAuto(SearchTracksFragment.this, track.getAlbumId());
                }
            }

            @Override
            public void onBindView(SearchTrack track) {
                // Sends the trackSearchResultTrackSlip event with the current sort whenever the
                // adapter calls this for a row.
                SearchTracker.INSTANCE.trackSearchResultTrackSlip(searchType, dialogId, track, keyword, sortType);
            }
        });
    }

    public final void loadTracks() {
        // The view model is created lazily and observed only once, so repeat loads reuse the same
        // observer. It is scoped to this fragment.
        if (trackViewModel == null) {
            trackViewModel = ViewModelProviders.of(this).get(SearchTracksViewModel.class);
            trackViewModel.getTracksLiveData().observe(this,
                    new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<List<SearchTrack>>() {
                        @Override
                        public void onDataChange(List<SearchTrack> tracks) {
                            // Hides the sort-change loading view that sortClickListener made
                            // visible.
                            loadingView.setVisibility(View.INVISIBLE);
                            showLoading2();
                            trackAdapter.setKeyword(trackViewModel.getKeyword());
                            trackAdapter.setData(tracks);
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            // Load-more is enabled only after data has arrived, and the footer's
                            // no-more state follows hasMore.
                            recyclerView.setLoadingMoreEnabled(true);
                            recyclerView.setNoMore(!trackViewModel.hasMore());
                            // The count comes from the view model's getItemCount, not from the
                            // size of this list, and the parent shows it on tab 1.
                            notifyTrackCount(trackViewModel.getItemCount());
                            trackAdapter.notifyDataSetChanged();
                            reportPageErrorOnce(true, null);
                        }

                        @Override
                        public void onError(Throwable error) {
                            loadingView.setVisibility(View.INVISIBLE);
                            showError(error);
                            reportPageErrorOnce(false, error);
                        }
                    }));
        }

        // These are the same three steps as sortClickListener: reset the page loader, set keyword
        // and sort, then refresh.
        trackViewModel.initPageLoader();
        trackViewModel.search(keyword, sortType);
        trackViewModel.refresh();
    }

    /**
     * Resets all three views to plain, then bolds and selects the chosen one; the size stays 14dip
     * either way. Any view other than the common or latest view maps to MostStar.
     */
    public final void selectSort(TextView sort) {
        Typeface plainTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        sortCommonView.setSelected(false);
        sortCommonView.setTypeface(plainTypeface);
        sortCommonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        sortLatestView.setSelected(false);
        sortLatestView.setTypeface(plainTypeface);
        sortLatestView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        sortMostStarView.setSelected(false);
        sortMostStarView.setTypeface(plainTypeface);
        sortMostStarView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        sort.setSelected(true);
        sort.setTypeface(boldTypeface);
        sort.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        if (sort == sortCommonView) {
            sortType = UserDataService.SortType.Common;
        } else if (sort == sortLatestView) {
            sortType = UserDataService.SortType.LatestUpdate;
        } else {
            sortType = UserDataService.SortType.MostStar;
        }
        SearchTracker.INSTANCE.trackSortChange(sortType);
    }

    /**
     * Runs a new search with the chosen sort while showing the loading view. It uses the view
     * model that loadTracks creates.
     */
    public View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectSort(((TextView) v));
            loadingView.setVisibility(View.VISIBLE);
            trackViewModel.initPageLoader();
            trackViewModel.search(keyword, sortType);
            trackViewModel.refresh();
        }
    };

    /**
     * The count is passed on only when the parent is a SearchResultManageFragment; otherwise it is
     * dropped.
     */
    public final void notifyTrackCount(int count) {
        Fragment p = getParentFragment();
        if (!(p instanceof SearchResultManageFragment)) return;
        SearchResultManageFragment parent = (SearchResultManageFragment) p;
        parent.setTrackCount(count);
    }

    /**
     * These setters only store the value; it is used at the next loadTracks or tracker call.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
