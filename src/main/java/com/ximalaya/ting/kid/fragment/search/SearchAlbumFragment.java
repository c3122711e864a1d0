/*
 * Shows the album results of a keyword search as a child fragment, with three sort tabs above one
 * list. The list combines a hot-search album card, a hot series card and the paged album results.
 * The base loading hook calls onLoadFinished, which runs startSearch. startSearch creates
 * SearchAlbumViewModel once and observes its results, then loadAlbums sets the page and queries.
 * Each result goes to handleAutoWord, which sends it to showAlbums, or to showHotSearch when no
 * album matched. The shared flag isRefresh, set before each query, decides whether a result
 * replaces the list or is appended to it. isLoading blocks list touches until the answer arrives.
 */
package com.ximalaya.ting.kid.fragment.search;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.viewmodel.HotWordsViewModel;
import ui.viewmodel.MessageViewModel;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.adapter.HotWordAdapter;
import com.ximalaya.ting.kid.adapter.SearchAlbumAdapter;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.container.searchAlbumList.SearchHotAlbumAdapter;
import com.ximalaya.ting.kid.container.searchAlbumList.SearchHotAlbumSeriesAdapter;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.domain.model.search.HotSearchSeriesAlbum;
import com.ximalaya.ting.kid.domain.model.search.HotWord;
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.HotWordView;
import com.ximalaya.ting.kid.widget.BottomSpaceDecoration;
import com.ximalaya.ting.kid.xiaoyaos.utils.MediaPlayerManager;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.trace2.SearchTracker;

import app.navigation.Navigator;
import app.navigation.SchemeRouter;

import mvvm.Resource2;

import modules.platform.app.main.speech.util.AudioRandomUtil;

import recycler.DelegateRecyclerAdapter;

import app.viewmodel2.SearchAlbumViewModel;

/**
 * Views, adapters and the view model are created in initViews and startSearch, so they are null
 * before onViewCreated and before the first onLoadFinished.
 */
public class SearchAlbumFragment extends AnalyticFragment {

    public XRecyclerView recyclerView;
    public SearchAlbumAdapter albumAdapter;//专辑适配器
    public SearchHotAlbumAdapter hotAlbumAdapter; //热搜适配器
    /**
     * Adapter for the hot series card, fed from getHotSearchSeriesAlbumResult().
     */
    public SearchHotAlbumSeriesAdapter hotAlbumSeriesAdapter;
    public SearchAlbumViewModel searchAlbumViewModel;//查询专辑列表请求类
    public String keyWord;//要搜索的关键字
    public HotWordView hotWordView;
    public MessageViewModel messageViewModel;
    public TextView commonSortTab;//分类排序按钮
    public TextView latestSortTab;//分类排序按钮
    public TextView starSortTab;//分类排序按钮
    public UserDataService.SortType sortType;//排序方式
    public View emptyView;//空页面
    /**
     * Default search type, overwritten by onCreate whenever arguments are present; only
     * "search.type.voice" switches on voice feedback.
     */
    public String searchType = "search.type.normal";
    /**
     * Passed unchanged to every SearchTracker call that takes a dialog id.
     */
    public String dialogId = "";
    /**
     * Created lazily by updateVoicePlayer for voice searches only, so it stays null for normal
     * searches; stopPlayer checks for that.
     */
    public MediaPlayerManager mediaPlayerManager;
    /**
     * Copied from the server's isAlbumIsLast flag in updateListState; onLoadMore checks it to
     * avoid querying past the end.
     */
    public boolean isLastPage;//是否已是最后一页
    /**
     * Set by loadAlbums before each query; when the result arrives, true means replace the list
     * and reload the hot cards, false means append a page.
     */
    public boolean isRefresh;
    /**
     * True from loadAlbums until handleAutoWord finishes; while it is true, shouldInterceptTouch
     * consumes every touch on the list.
     */
    public boolean isLoading;
    public DelegateRecyclerAdapter recyclerAdapter;
    public LinearLayout errorTipsLayout;//搜索结果界面缺省样式
    @Nullable
    public PlayRecord playRecord;
    /**
     * Holds the three delegates in the order hot album, hot series, album list, and backs
     * recyclerAdapter.
     */
    public DelegateAdapterManager adapterManager;
    public View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selecting the tab first updates sortType, so the refresh query below already uses
            // the new sort order.
            selectSortTab((TextView) v);
            // The empty container covers the old results while the re-sorted query runs;
            // handleAutoWord hides it again when any answer arrives.
            emptyView.setVisibility(View.VISIBLE);
            loadAlbums(true);
        }
    };//排序按钮点击事件

    /**
     * Setters take effect only if called after onCreate, because onCreate replaces these fields
     * from the arguments whenever arguments exist.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void reportPageErrorOnce(boolean autoLoad, Throwable throwable) {
        super.reportPageErrorOnce(autoLoad, throwable);
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * The three argument keys written here are the ones onCreate reads back.
     */
    public static SearchAlbumFragment newInstance(String keyWord, String searchType, String dialogId) {
        SearchAlbumFragment searchAlbumFragment = new SearchAlbumFragment();
        Bundle args = new Bundle();
        args.putString("arg.key_word", keyWord);
        args.putString("arg.search.type", searchType);
        args.putString("arg.dialog_id", dialogId);
        searchAlbumFragment.setArguments(args);
        return searchAlbumFragment;
    }

    /**
     * Receives every result from the view model's auto-word LiveData. A null value counts as a
     * failed query: both list indicators stop and the error view is shown.
     */
    private void handleAutoWord(AutoWord autoWord) {
        if (autoWord != null) {
            // The parent gets the server's total count together with the ids of only the albums in
            // this page, before either branch runs.
            notifyResultCount(autoWord.getAlbumTotalCount(), toModelIds(autoWord.getAlbumList()));

            // An empty or missing album list sends the result to the hot-search fallback instead
            // of the album list.
            if (autoWord.getAlbumList() == null || autoWord.getAlbumList().size() <= 0) {//没有命中专辑，走热搜逻辑
                showHotSearch(autoWord);
            } else {//命中专辑
                emptyView.setVisibility(View.INVISIBLE);
                errorTipsLayout.setVisibility(View.GONE);
                showLoading2();
                updateListState(autoWord);
                showAlbums(autoWord);
                // Only results with matched albums are reported as a search outcome.
                SearchTracker.INSTANCE.trackSearchOutcome(autoWord.getAlbumList(), searchType, dialogId, keyWord);
            }
            // Cleared after both branches so the list accepts touches again, then voice feedback,
            // if any, is played.
            isLoading = false;
            updateVoicePlayer(autoWord);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            errorTipsLayout.setVisibility(View.GONE);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            isLoading = false;
            showError(new Throwable());
        }
    }

    /**
     * Used when a page brings no matched album. On a refresh the album list is cleared and both
     * hot cards are refilled. On a load-more the already shown albums are kept and only the error
     * tips are hidden.
     */
    public final void showHotSearch(AutoWord autoWord) {
        emptyView.setVisibility(View.INVISIBLE);
        showLoading2();
        updateListState(autoWord);
        if (isRefresh) {
            loadHotAlbumPlayRecord(autoWord);
            HotSearchSeriesAlbum hotSearchSeriesAlbum = autoWord.getHotSearchSeriesAlbumResult();
            // A series result counts only when its list is not empty; otherwise the series card is
            // cleared with null.
            if (hotSearchSeriesAlbum != null && hotSearchSeriesAlbum.getList().size() > 0) {
                hotAlbumSeriesAdapter.setAlbum(hotSearchSeriesAlbum);
            } else {
                hotAlbumSeriesAdapter.setAlbum(null);
            }
            albumAdapter.setAlbums(null);
            // Error tips appear only when there is neither a hot album nor a non-empty series, for
            // example hotSearchAlbum null with a series list of size 0.
            if (autoWord.getHotSearchAlbum() == null && (hotSearchSeriesAlbum == null || hotSearchSeriesAlbum.getList().size() <= 0)) {
                errorTipsLayout.setVisibility(View.VISIBLE);
            } else {
                errorTipsLayout.setVisibility(View.GONE);
            }
        } else {
            errorTipsLayout.setVisibility(View.GONE);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The hot album reaches its adapter only inside the play-record callback, which runs after the
     * caller's notifyDataSetChanged. Without a hot album the card is cleared at once.
     */
    public final void loadHotAlbumPlayRecord(AutoWord autoWord) {
        SearchAlbum searchAlbum = autoWord.getHotSearchAlbum();
        if (searchAlbum != null) {
            getPlayRecord3(searchAlbum.getAlbumId(), new TingService.Callback2<PlayRecord>() {
                @Override
                public void doOnSuccess(PlayRecord record) {
                    playRecord = record;
                    // Edit mode is on exactly when no play record exists; with a record, its track
                    // name is shown as the suffix.
                    hotAlbumAdapter.setEditMode(playRecord == null);
                    if (playRecord != null) {
                        hotAlbumAdapter.setSuffix(playRecord.trackName);
                    }
                    hotAlbumAdapter.setAlbum(searchAlbum);
                }

                @Override
                public void doOnError(Throwable throwable) {
                    // A failed lookup is handled like a missing record, so the card still shows
                    // the album.
                    playRecord = null;
                    hotAlbumAdapter.setEditMode(true);
                    hotAlbumAdapter.setAlbum(searchAlbum);
                }
            });
        } else {
            hotAlbumAdapter.setAlbum(null);
        }
    }

    /**
     * Must run before bindListeners, which attaches listeners to the views and adapters created
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        emptyView = findView(R.id.empty_container);
        commonSortTab = (TextView) findView(R.id.tv_sort_0);
        commonSortTab.setOnClickListener(sortClickListener);
        latestSortTab = (TextView) findView(R.id.tv_sort_1);
        latestSortTab.setOnClickListener(sortClickListener);
        starSortTab = (TextView) findView(R.id.tv_sort_2);
        starSortTab.setOnClickListener(sortClickListener);
        // Selecting the common tab here also sets the initial sortType that the first query uses.
        selectSortTab(commonSortTab);
        recyclerView = (XRecyclerView) findView(R.id.xrecyclerview);
        hotWordView = (HotWordView) findView(R.id.hot_words_search_album);
        errorTipsLayout = (LinearLayout) findView(R.id.ll_error_inner_data_tips);
        // The list starts with refresh and load-more off; updateListState turns load-more on once
        // a first result has arrived.
        recyclerView.setNoMore(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.addItemDecoration(new BottomSpaceDecoration(getContext(), getResources().getDimensionPixelOffset(R.dimen.color_dp_75)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        // The pool is installed before the adapter is set, so the adapter's view holders use these
        // limits from the start.
        setupRecycledPool();
        adapterManager = new DelegateAdapterManager<>();
        hotAlbumAdapter = new SearchHotAlbumAdapter(getContext());
        adapterManager.addDelegate(hotAlbumAdapter);
        hotAlbumSeriesAdapter = new SearchHotAlbumSeriesAdapter(getContext());
        adapterManager.addDelegate(hotAlbumSeriesAdapter);
        albumAdapter = new SearchAlbumAdapter(getContext());
        adapterManager.addDelegate(albumAdapter);
        recyclerAdapter = new DelegateRecyclerAdapter(adapterManager);
        recyclerView.setAdapter(recyclerAdapter);

        // Hot words and messages come from view models scoped to the grandparent fragment, so
        // their data is shared with it; without a parent the method returns early, and the touch
        // blocker is never installed.
        Fragment searchResultContainerFragment = getParentFragment();
        if (searchResultContainerFragment == null) return;
        Fragment searchFragment = searchResultContainerFragment.getParentFragment();
        if (searchFragment != null) {
            ViewModelProviders.of(searchFragment).get(HotWordsViewModel.class).getHotWordsLiveData().observe(this, new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<List<HotWord>>() {
                @Override
                public void onDataChange(List<HotWord> data) {
                    hotWordView.setData(data);
                }

                @Override
                public void onError(Throwable throwable) {

                }
            }));
            messageViewModel = ViewModelProviders.of(searchFragment).get(MessageViewModel.class);
        }
        // Touches are consumed while isLoading is true, so the user cannot scroll or tap items
        // during a query.
        recyclerView.setOnTouchListener((v, event) -> shouldInterceptTouch(v, event));
    }

    // Blocks touches on the list while a query is in flight
    private boolean shouldInterceptTouch(View v, MotionEvent event) {
        if (isLoading) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs only for voice searches. The "no result" clip plays when there is no album list, no hot
     * album and no series object at all; a series object with an empty list still counts as a
     * result here.
     */
    public final void updateVoicePlayer(AutoWord autoWord) {
        if (autoWord == null) return;
        if ("search.type.voice".equals(searchType)) {
            if (mediaPlayerManager == null) {
                mediaPlayerManager = MediaPlayerManager.Companion.getOrCreate(mBaseActivity);
            }
            if ((autoWord.getAlbumList() == null || autoWord.getAlbumList().size() <= 0) && autoWord.getHotSearchAlbum() == null && autoWord.getHotSearchSeriesAlbumResult() == null) {
                mediaPlayerManager.playRawResource(AudioRandomUtil.getInstance().pickSearchUnresultVoice());
            } else {
                mediaPlayerManager.playRawResource(AudioRandomUtil.getInstance().pickSearchResultVoice());
            }
        }
    }

    /**
     * initViews must come first, since bindListeners uses the adapters it creates.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        bindListeners();
    }

    public final void bindListeners() {
        // Pull refresh is disabled in initViews, so onRefresh only runs if it is enabled
        // elsewhere.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                startSearch();
            }

            @Override
            public void onLoadMore() {
                // On the last page the load-more indicator is simply stopped and no query is sent.
                if (isLastPage) {
                    recyclerView.loadMoreComplete();
                } else {
                    loadAlbums(false);
                }
            }
        });
        // Texts shown by the list once setNoMore(true) is in effect.
        recyclerView.setNoMoreHint(getResources().getString(R.string.sorry_no_relatived_album), getResources().getString(R.string.can_not_match_any_album));

        hotWordView.setOnItemClickListener(new HotWordAdapter.HotWordOnItemClickListener() {
            @Override
            public void onItemClick(HotWord hotWordEnum) {
                // The clicked word becomes the analytics root item under module "recommend".
                SearchAlbumFragment.this.setRootItem(new Event.Item().setModule("recommend").setItemId(hotWordEnum.value));
                if (hotWordEnum.isJumpLink()) {
                    SchemeRouter.openUrl((KidActivity) mBaseActivity, hotWordEnum.linkUrl);
                } else {
                    // Words that are not links are posted into the shared MessageViewModel so that
                    // observers in the grandparent's scope receive the word; this requires
                    // messageViewModel to have been set in initViews.
                    messageViewModel.getMessageLiveData().postValue((new Resource2<String>()).setData(hotWordEnum.value));
                }
                SearchTracker.INSTANCE.trackEmptyResultShow(hotWordEnum.value);
            }

            @Override
            public void onBindView(HotWord hotWordEnum) {
                SearchTracker.INSTANCE.trackEmptyResultSlip(hotWordEnum.value);
            }
        });
        albumAdapter.setListener(new SearchAlbumAdapter.OnSearchAlbumListener() {
            @Override
            public void onAlbumClick(List<SearchAlbum> list, SearchAlbum searchAlbum) {
                SearchTracker.INSTANCE.trackSearchAlbumResultClick(searchType, dialogId, searchAlbum, keyWord, sortType);
                // Any voice clip is stopped before leaving for the album page.
                stopPlayer();
                Navigator.openPlayByTypeFragment(SearchAlbumFragment.this, searchAlbum.getAlbumType(), searchAlbum.getAlbumId());
            }

            @Override
            public void onBindView(SearchAlbum album) {
                SearchTracker.INSTANCE.trackSearchAlbumResultSlip(searchType, dialogId, album, keyWord, sortType);
            }
        });
        hotAlbumAdapter.setOnSearchHotAlbumListener(new SearchHotAlbumAdapter.OnSearchHotAlbumListener() {
            @Override
            public void onItemClick(SearchAlbum searchAlbum) {
                stopPlayer();
                Navigator.openPlayByTypeFragment(SearchAlbumFragment.this, searchAlbum.getAlbumType(), searchAlbum.getAlbumId());
                SearchTracker.INSTANCE.trackAlbumLeaderboardClick(searchAlbum, searchType, dialogId, keyWord);
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemViewClick(View view, SearchAlbum searchAlbum, String extraJsonStr) {
                // The right button opens the album's default track player. Both change buttons
                // open the stored playRecord, which is null if the lookup found nothing or failed.
                // The click is tracked for every view id.
                switch (view.getId()) {
                    case R.id.fl_album_card_button_right:
                        Navigator.openTrackPlayerForAlbumDefault(SearchAlbumFragment.this, searchAlbum.getAlbumId());
                        break;
                    case R.id.tv_album_card_change_1:
                    case R.id.tv_album_card_change_2:
                        Navigator.openPlayRecordPlayer(SearchAlbumFragment.this, playRecord);
                        break;
                }
                SearchTracker.INSTANCE.trackAlbumButtonClick(searchAlbum, extraJsonStr);
            }

            @Override
            public void onBindItemChildView(@NonNull SearchAlbum album, @Nullable String extraJsonStr) {
                SearchTracker.INSTANCE.trackAlbumButtonSlip(album, extraJsonStr);
            }

            @Override
            public void onBindView(SearchAlbum album) {
                SearchTracker.INSTANCE.trackAlbumLeaderboardSlip(album, searchType, dialogId, keyWord);
            }
        });
        hotAlbumSeriesAdapter.setListener(new SearchHotAlbumSeriesAdapter.OnSearchHotAlbumSeriesListener() {
            @Override
            public void onItemClick(SearchAlbum searchAlbum, String extraJsonStr) {
                stopPlayer();
                Navigator.openPlayByTypeFragment(SearchAlbumFragment.this, searchAlbum.getAlbumType(), searchAlbum.getAlbumId());
                SearchTracker.INSTANCE.trackSearchAlbumTitleClick(searchAlbum, searchType, dialogId, keyWord, extraJsonStr);
            }

            @Override
            public void onBindView(SearchAlbum searchAlbum, String extraJsonStr) {
                SearchTracker.INSTANCE.trackSearchAlbumTitleSlip(searchAlbum, searchType, dialogId, keyWord, extraJsonStr);
            }

            @Override
            public void onItemViewClick() {
                SearchTracker.INSTANCE.trackSearchResultsPageLoad();
            }
        });
    }

    /**
     * Requires searchAlbumViewModel, which startSearch creates. isRefresh is stored before the
     * query so handleAutoWord can decide between replacing and appending. For example, with page 2
     * a load-more moves to page 3, while a refresh always goes back to page 1.
     */
    public final void loadAlbums(boolean isRefresh) {
        this.isRefresh = isRefresh;
        isLoading = true;
        if (isRefresh) {
            resetPage();
        } else {
            loadNextPage();
        }
        // The query uses the current keyword, the "album" type, the selected sort and the
        // currently selected child and account.
        searchAlbumViewModel.queryAlbumList(keyWord, "album", sortType, getAccountService().getSelectedChild(), getAccountService().getCurrentAccount(), this);
    }

    /**
     * Stops both indicators, enables load-more from now on and takes the last-page flag from the
     * result, so loading more stops at the server's last page.
     */
    public final void updateListState(AutoWord autoWord) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingMoreEnabled(true);
        isLastPage = autoWord.isAlbumIsLast();
        recyclerView.setNoMore(isLastPage);
    }

    /**
     * Returns before the views exist, so startSearch never runs before initViews.
     */
    @Override
    public void onLoadFinished() {
        if (recyclerView == null) {
            return;
        }
        refreshLoadingState();
        startSearch();
    }

    /**
     * The view model and its observer are created only on the first call, so later searches reuse
     * the same single observer.
     */
    public final void startSearch() {
        if (null == searchAlbumViewModel) {
            searchAlbumViewModel = ViewModelProviders.of(this).get(SearchAlbumViewModel.class);
            searchAlbumViewModel.getAutoWords().observe(this, autoWord -> handleAutoWord(autoWord));
        }
        loadAlbums(true);
    }

    /**
     * Keywords are updated first, so rebound items use the value returned by the server. A refresh
     * replaces the list, reloads both hot cards and scrolls to the top; a load-more only appends
     * the new page.
     */
    public final void showAlbums(AutoWord data) {
        updateKeyValue(data);
        if (isRefresh) {
            albumAdapter.setAlbums(data.getAlbumList());
            loadHotAlbumPlayRecord(data);
            hotAlbumSeriesAdapter.setAlbum(data.getHotSearchSeriesAlbumResult());
            recyclerView.scrollToPosition(0);
        } else {  //加载专辑列表
            albumAdapter.addAlbums(data.getAlbumList());
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * All three adapters get the keyValue from the response, not the keyWord field of this
     * fragment.
     */
    public final void updateKeyValue(AutoWord data) {
        albumAdapter.setKeyword(data.getKeyValue());
        hotAlbumAdapter.setKeyword(data.getKeyValue());
        hotAlbumSeriesAdapter.setKeyword(data.getKeyValue());
    }

    public final void loadNextPage() {
        // The page is advanced before the query is sent; for example, getPage() 4 becomes 5.
        int page = searchAlbumViewModel.getPage() + 1;
        searchAlbumViewModel.setPage(page);
    }

    public final void resetPage() {
        searchAlbumViewModel.setPage(1);
    }

    /**
     * View types 10000 and 10001 keep zero recycled views, so their views are never reused. Type 2
     * keeps up to 10, and types 0 and 1 keep one each.
     */
    public final void setupRecycledPool() {
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(10000, 0);
        pool.setMaxRecycledViews(10001, 0);
        pool.setMaxRecycledViews(2, 10);
        pool.setMaxRecycledViews(0, 1);
        pool.setMaxRecycledViews(1, 1);
        recyclerView.setRecycledViewPool(pool);
    }

    /**
     * All tabs are first reset to normal weight, then the chosen one is made bold. The size stays
     * 14dp for every tab, so only the weight changes.
     */
    public final void selectSortTab(TextView tabView) {
        Typeface normalTypeFace = Typeface.defaultFromStyle(Typeface.NORMAL);
        Typeface boldTypeFace = Typeface.defaultFromStyle(Typeface.BOLD);
        commonSortTab.setSelected(false);
        commonSortTab.setTypeface(normalTypeFace);
        commonSortTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        latestSortTab.setSelected(false);
        latestSortTab.setTypeface(normalTypeFace);
        latestSortTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        starSortTab.setSelected(false);
        starSortTab.setTypeface(normalTypeFace);
        starSortTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

        tabView.setSelected(true);
        tabView.setTypeface(boldTypeFace);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

        // Tabs are matched by identity; any view other than the common or latest tab maps to
        // MostStar.
        if (tabView == commonSortTab) {
            sortType = UserDataService.SortType.Common;
        } else if (tabView == latestSortTab) {
            sortType = UserDataService.SortType.LatestUpdate;
        } else {
            sortType = UserDataService.SortType.MostStar;
        }

        SearchTracker.INSTANCE.trackSortChange(sortType);
    }

    /**
     * A null list gives an empty list. Each album becomes its id as a string, tagged "album".
     */
    public final List<Event.ModelId> toModelIds(List<SearchAlbum> albums) {
        List<Event.ModelId> list = new ArrayList<>();
        if (albums != null) {
            for (SearchAlbum searchAlbum : albums) {
                list.add(new Event.ModelId(String.valueOf(searchAlbum.getAlbumId()), "album"));
            }
        }
        return list;
    }

    /**
     * The count is delivered only when the parent is a SearchResultManageFragment; under any other
     * parent it is dropped.
     */
    public final void notifyResultCount(int size, List<Event.ModelId> ids) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof SearchResultManageFragment) {
            SearchResultManageFragment manageFragment = (SearchResultManageFragment) fragment;
            manageFragment.setAlbumCount(size, ids);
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

    /**
     * Bundle.getString returns null for a missing key, so an argument bundle without a key
     * replaces the field default with null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyWord = getArguments().getString("arg.key_word");
            searchType = getArguments().getString("arg.search.type");
            dialogId = getArguments().getString("arg.dialog_id");
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_content_search_album;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    /**
     * Safe to call before any voice search, when the player was never created.
     */
    public final void stopPlayer() {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.stop();
        }
    }

    /**
     * Any voice clip is stopped and the search dispatch is tracked before the base pause runs.
     */
    @Override
    public void onPause() {
        stopPlayer();
        SearchTracker.INSTANCE.trackSearchDispatch(searchType, dialogId, keyWord);
        super.onPause();
    }

    /**
     * Uses the application-wide account service and the user data of the selected child, then
     * passes the callback straight to getPlayRecord.
     */
    public final void getPlayRecord3(long albumId, TingService.Callback<PlayRecord> callback) {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        UserDataService userDataService = accountService.getUserDataService(accountService.getSelectedChild());
        userDataService.getPlayRecord(albumId, callback);
    }

}
