/*
 * Shows one recommendation page of course content as a grid. The page card, age view and all-ages
 * flag come from the fragment arguments, and the first load waits until the fragment is both
 * hinted visible to the user and actually visible. A RecommendCourseLoader fetches a list of
 * RecommendCItem, whose outcome is passed through postToUi, and renderItems turns each item into
 * delegate adapters in adapterManager according to its item type. The first load and every refresh
 * build a fresh adapter and GridLayoutManager, while a load-more keeps them and notifies only the
 * new range. Clicks on banners, partitions, titles and courses open scheme URLs or the play
 * screen, and focus images and banners also send trace events.
 */
package com.ximalaya.ting.kid.fragment.course;

import app.home.floating.ItemTypeChecker;
import app.home.floating.PageCardItem;
import app.home.floating.SpacedPageCardItem;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.column.RecommendCourseLoader;
import app.navigation.Navigator;
import app.navigation.SchemeRouter;
import app.recommend.GrowthCourseAdapter;
import app.recommend.GrowthHistoryAdapter;
import app.util3.NumberUtils;
import app.util4.LogUtil;
import app.webenv.ServiceEnvManager;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.CourseListAdapter;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.adapter.recommend.FocusImgCAdapter;
import com.ximalaya.ting.kid.adapter.recommend.PartitionCAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendBannersAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendTitleAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendVideoAdapter;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.HomePartition;
import com.ximalaya.ting.kid.domain.model.column.Partition;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.course.Course;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.listener.IScrollUp;
import com.ximalaya.ting.kid.system.test.TestEnvironment;
import com.ximalaya.ting.kid.widget.PunchTipsView;
import com.ximalaya.ting.kid.widget.loadmore.LoadMoreManager;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.List;

import recycler.DelegateRecyclerAdapter;
import recycler.ViewTypeAdapterManager;

import home.CompositeHomeItemManager;
import home.HomeBannerManager;
import home.HomeScreenSpaceManager;

/**
 * Implements IScrollUp through scroll2Top and supplies punch-tips margins of 120 bottom and 10
 * right.
 */
public class RecommendCoursePageFragment extends AnalyticFragment implements IScrollUp, PunchTipsView.PunchTipsController {

    /**
     * Page shown by this fragment, read from the arguments; it supplies the loader's page id, the
     * trace props and the constructor argument of most delegate adapters.
     */
    public AgePageView.PageCard pageCard;
    /**
     * Supplies the age group ids for the loader and the exposure tracker; onViewCreated
     * dereferences it, so the arguments must carry it.
     */
    public AgePageView agePageView;
    /**
     * When true, the loader is asked for the all-ages page and the footer uses the all-ages
     * string.
     */
    public boolean allPage;

    public XRecyclerView recyclerView;
    /**
     * Handed to every partition adapter and installed on the recycler in setupLayoutManager.
     */
    public RecyclerView.RecycledViewPool viewPool;

    public DelegateAdapterManager adapterManager;

    /**
     * True only while a load-more is pending; onLoadSucceeded uses it to choose between notifying
     * a range and rebuilding adapter and layout manager. onLoadMore sets it, and refresh and
     * onRefreshRequested clear it.
     */
    public boolean loadingMore;
    /**
     * Current loader; requestData replaces it, while onLoadMore keeps paging the same instance.
     */
    public RecommendCourseLoader pageLoader;

    /**
     * Receives the recycler's child attach events, scroll states and visibility changes, and feeds
     * them to a screen-space manager and a banner manager.
     */
    public CompositeHomeItemManager visibilityHelper;

    /**
     * Created in onViewCreated before initRecyclerView attaches it, and released in onDestroyView.
     */
    public PageCardItem exposureTracker;

    /**
     * One-shot guard for the lazy first load; nothing in this class resets it, so later loads come
     * only from refresh or load-more.
     */
    public boolean loaded;

    /**
     * Grid width in spans: the least common multiple of the course-section span counts found by
     * the last renderItems, and 1 when there is no course section.
     */
    public int spanCount = 1;

    /**
     * Shared by the focus-image adapter and the single-banner video adapter.
     */
    public final FocusImgCAdapter.OnFocusImgClickListener focusImgListener = new FocusImgCAdapter.OnFocusImgClickListener() {
        @Override
        public void onBindView(final RecommendCItem item, final Banner banner) {
            // Both are read for the trace props, so the exposure event is skipped when either is
            // missing.
            if (item == null || pageCard == null) {
                return;
            }

            new XmTraceApi.EventBuilder().setMetaId(16619)
                    .setServiceId("slipPage")
                    .putProp("currPage", "channelPage")
                    .putProp("moduleTitle", item.title)
                    .putProp("moduleTag", item.dataTag)
                    .putProp("moduleType", String.valueOf(item.itemType))
                    .putProp("channelPageType", String.valueOf(pageCard.getType()))
                    .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                    .putProp("channelTitle", pageCard.getTitle())
                    .putProp("currModule", "focus")
                    .send();
        }

        @Override
        public void onImgClick(RecommendCItem item, Banner banner) {
            // The click event needs item and pageCard, but the banner's action is opened either
            // way, so banner must be non-null here.
            if (item != null && pageCard != null) {
                new XmTraceApi.EventBuilder().setMetaWithModule(16618, "focus")
                        .putProp("currPage", "channelPage")
                        .putProp("moduleTitle", item.title)
                        .putProp("moduleTag", item.dataTag)
                        .putProp("moduleType", String.valueOf(item.itemType))
                        .putProp("channelPageType", String.valueOf(pageCard.getType()))
                        .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                        .putProp("channelTitle", pageCard.getTitle())
                        .send();
            }

            // 处理banner点击
            openUrl(banner.action);
        }
    };

    public final RecommendBannersAdapter.OnHomeBannersListener bannerListener = new RecommendBannersAdapter.OnHomeBannersListener() {
        @Override
        public void onClick(int currentItem, Banner banner, RecommendCItem availableItem, boolean isScroll) {
            // Navigation happens before tracing; bannerNumber is one-based, so currentItem 0
            // reports "1".
            openUrl(banner.action);

            new XmTraceApi.EventBuilder().setMetaWithModule(23646, "")
                    .putProp("currPage", "channelPage")
                    .putProp("bannerNumber", String.valueOf(currentItem + 1))
                    .putProp("bannerUrl", banner.action)
                    .send();
        }

        @Override
        public void onShow(int currentItemPos, @Nullable Banner currentBanner, RecommendCItem availableItem, boolean isScroll) {
            // A null banner is allowed here and, like a missing page card, just skips the exposure
            // event.
            if (currentBanner == null || pageCard == null) {
                return;
            }
            new XmTraceApi.EventBuilder().setMetaId(23647)
                    .setServiceId("slipPage")
                    .putProp("exploreType", String.valueOf(1))
                    .putProp("currPage", "channelPage")
                    .putProp("currModule", pageCard.getTitle())
                    .putProp("bannerNumber", String.valueOf(currentItemPos + 1))
                    .putProp("bannerUrl", currentBanner.action)
                    .send();
        }
    };
    public final PartitionCAdapter.OnPartitionClickListener partitionListener = this::onPartitionClick;

    public final CourseListAdapter.OnCourseClickListener courseListener = this::onCourseClick;

    public final RecommendTitleAdapter.OnTitleClickListener titleListener = this::onTitleClick;

    /**
     * Receives results from whichever loader requestData last registered; both outcomes go through
     * postToUi before any view is touched.
     */
    public final LoadMoreManager.Callback<RecommendCItem> loadMoreCallback = new LoadMoreManager.Callback<RecommendCItem>() {
        @Override
        public void onError(final Throwable t) {
            t.printStackTrace();

            postToUi(() -> onLoadFailed(t));
        }

        @Override
        public void onSuccess(final List<RecommendCItem> result) {
            postToUi(() -> onLoadSucceeded(result));
        }

        private void onLoadFailed(final Throwable error) {
            recyclerView.u();
            recyclerView.w();

            showError(error);
            // Failure reports false with the error; success below reports true with null.
            reportPageErrorOnce(false, error);
        }

        private void onLoadSucceeded(final List<RecommendCItem> result) {
            recyclerView.w();
            recyclerView.u();

            // Once the loader has no more pages, the footer switches to its no-more state.
            if (!pageLoader.hasMore()) {
                recyclerView.setNoMore(true);
            }

            // renderItems clears and rebuilds the manager from result, so currCount is the net
            // growth of the item count; for example 10 before and 16 after gives 6.
            int lastCount = adapterManager.getItemCount();
            renderItems(result);
            int currCount = adapterManager.getItemCount() - lastCount;
            // Load-more path: span counts are updated in place because the rebuilt sections may
            // change the lcm, and an adapter must already be set on the recycler.
            if (loadingMore && recyclerView.getAdapter() != null) {
                adapterManager.setSpanCount(spanCount);
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
                }
                // With an empty list before, a full refresh is sent; otherwise the range starts
                // one past the old count, so lastCount 10 and currCount 6 notify 6 items from
                // position 11.
                if (lastCount == 0) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    recyclerView.getAdapter().notifyItemRangeInserted(lastCount + 1, currCount);
                }
            } else {
                // First load and refresh take this path, so a new adapter and layout manager
                // replace whatever positions were shown before.
                setupLayoutManager();
            }
            showLoading2();
            reportPageErrorOnce(true, null);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional here, but onViewCreated and requestData use pageCard and
        // agePageView without checks, so callers must supply them.
        if (getArguments() != null) {
            pageCard = getArguments().getParcelable("extra_page_card");
            agePageView = getArguments().getParcelable("extra_age_page_view");
            allPage = getArguments().getBoolean("extra_page_all");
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

    @Override
    public int getContentLayoutRes() {
        return R.layout.main_fragment_recommend_sub_tab_page;
    }

    @Override
    public void onDestroyView() {
        // Releases the tracker attached in initRecyclerView and resets visibility state; a
        // recreated view gets new instances from onViewCreated.
        exposureTracker.release();
        visibilityHelper.onReset();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContainerBackgroundColor(Color.TRANSPARENT);
        // Must exist before initRecyclerView, which attaches it to the recycler.
        exposureTracker = new SpacedPageCardItem(pageCard, agePageView.getAgeGroupId(), 0);
        initRecyclerView(view);
        // Starts the first load now if the page is already visible; otherwise a later
        // setUserVisibleHint does it.
        loadIfVisible();
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public boolean isPunchTipsEnabled() {
        return true;
    }

    @Override
    public int getPunchTipsMarginBottom() {
        return 120;
    }

    @Override
    public int getPunchTipsMarginRight() {
        return 10;
    }

    @Override
    public void scroll2Top() {
        // Does nothing until initRecyclerView has assigned the recycler.
        if (recyclerView != null) {
            recyclerView.x();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.Companion.d(logTag, "[" + pageCard + "] isVisibleToUser=" + isVisibleToUser);
        // Acts only while the fragment is added, not hidden and its view is attached and shown;
        // before that visibilityHelper may still be null.
        if (isVisible()) {
            loadIfVisible();
            if (pageCard != null) {
                visibilityHelper.onVisibilityChanged(isVisibleToUser);
            }
        }
    }

    @Override
    public void onLoadFinished() {
        // Passes only after loadIfVisible has set loaded, so a call before the first visible
        // moment does nothing.
        if (!loaded) {
            return;
        }
        refreshLoadingState();

        requestData();
        LogUtil.Companion.i(logTag, "[" + pageCard + "] is going to load data");
    }

    public final void loadIfVisible() {
        // Needs both the user-visible hint and real visibility; loaded is set before
        // onLoadFinished so its guard passes and this branch runs once.
        if (!loaded && getUserVisibleHint() && isVisible()) {
            loaded = true;
            onLoadFinished();
        }
    }

    public final void requestData() {
        // The old loader's callback is cleared first so a late result from it never reaches
        // loadMoreCallback and overwrites the new list.
        if (pageLoader != null) {
            pageLoader.setCallback(null);
            pageLoader = null;
        }
        // A fresh loader starts from the first page; onLoadMore reuses this instance for the
        // following pages.
        pageLoader = new RecommendCourseLoader(getContentService2(), pageCard.getPageId(), agePageView.getAgeGroupId(), agePageView.getNewAgeGroupId(), allPage);
        pageLoader.setCallback(loadMoreCallback);
        pageLoader.load();
    }

    public final void initRecyclerView(@NonNull final View view) {
        // Item-type checking is turned on only outside the production environment.
        ItemTypeChecker.checkItemTypes(!TestEnvironment.getInstance().isProd());
        recyclerView = view.findViewById(R.id.coordinator_recycler_view);
        recyclerView.getDefaultRefreshHeaderView().setBackground(0);
        // Delegates are added in item order, so adapter positions follow the order of the loaded
        // items.
        adapterManager = new ViewTypeAdapterManager<>();
        adapterManager.setOnRefreshRequestListener(this::onRefreshRequested);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Marks the next success as an append; it calls load on the loader made by
                // requestData, so a first load must already have run.
                loadingMore = true;
                pageLoader.load();
            }

            @Override
            public void onRefresh() {
                // A refresh behaves like a first load: a new loader, then a rebuilt adapter and
                // layout manager on success.
                loadingMore = false;
                requestData();
            }
        });

        recyclerView.y(
                getResources().getString(R.string.main_no_more),
                getResources().getString(allPage ? R.string.main_playback_history_page_age_all : R.string.main_playback_history_page_age));

        visibilityHelper = new CompositeHomeItemManager();
        DisplayMetrics dm = new DisplayMetrics();
        mBaseActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The space manager gets half the real screen height, which includes system bars; a
        // 2400-pixel-tall display gives 1200.
        HomeScreenSpaceManager spaceManager = new HomeScreenSpaceManager(dm.heightPixels / 2);
        visibilityHelper.addManager(spaceManager);
        visibilityHelper.addManager(new HomeBannerManager());
        recyclerView.addOnChildAttachStateChangeListener(visibilityHelper);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                // Scroll state changes go through postToUi before reaching the helper.
                postToUi(() -> handleScrollState(newState));
            }

            private void handleScrollState(final int newState) {
                visibilityHelper.onScrollStateChanged(newState);
            }
        });
        // With no item animator, range inserts and full refreshes redraw without animation.
        recyclerView.setItemAnimator(null);

        exposureTracker.attach(this, recyclerView);
    }

    private void onRefreshRequested() {
        // A refresh asked for by a delegate clears the load-more flag, so the next success
        // rebuilds the layout, and shows the load-error state.
        loadingMore = false;

        showLoadError();
    }

    public final void renderItems(List<RecommendCItem> list) {
        // Without a context nothing is rendered and the previous delegates stay in place.
        if (getContext() == null)
            return;
        // Each render starts from an empty manager and span count 1, so afterwards the manager
        // holds delegates for result alone.
        adapterManager.clear();
        spanCount = 1;
        boolean firstItemIsFocusImg = list.size() > 0 && list.get(0).getItemType() == 1;
        // The exposure tracker is active only when the first item has type 1; an empty list
        // disables it.
        exposureTracker.setEnabled(firstItemIsFocusImg);
        for (RecommendCItem item : list) {
            // Type 1 goes to the banner group, 2 to a partition, 20 to course history and 19 to a
            // course list; any other type adds nothing.
            switch (item.itemType) {
                case 1:
                    addBannerGroupNoPoint(getContext(), item, item.getBanners());
                    break;
                case 2:
                    Partition partition = item.getPartition();
                    // Partition items without a partition are skipped.
                    if (partition == null) {
                        break;
                    }
                    PartitionCAdapter pAdapter = new PartitionCAdapter(
                            getContext(),
                            pageCard,
                            item,
                            viewPool,
                            partition.getHomePartitionList(),
                            partition.getColumn()
                    );
                    pAdapter.setOnPartitionClickListener(partitionListener);
                    adapterManager.addDelegate(pAdapter);
                    break;
                case 20:
                    addCourseHistory(getContext(), item);
                    break;
                case 19:
                    addCourseList(getContext(), item);
                    break;
            }
        }
    }

    public final void addCourseList(Context context, RecommendCItem item) {
        // A missing or empty course list adds neither title nor grid.
        if (item.getCourseList() == null || item.getCourseList().isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(item.title)) {
            // The title delegate is added first so it sits above its grid.
            addTitleItem(context, item);
        }
        int spanCount = getSpanCount();
        // The local value is the width this section lays out with; the field keeps the lcm over
        // all sections, so on a pad lcm(1, 2) makes the grid 2 wide, elsewhere it stays 1.
        this.spanCount = NumberUtils.lcm(this.spanCount, spanCount);
        GrowthCourseAdapter adapter = new GrowthCourseAdapter(context, spanCount, item, item.getCourseList());
        adapter.setOnCourseClickListener(courseListener);
        adapterManager.addDelegate(adapter);
    }

    public final void addTitleItem(Context context, RecommendCItem item) {
        RecommendTitleAdapter titleAdapter = new RecommendTitleAdapter(context, pageCard, item);
        titleAdapter.setOnTitleClickListener(titleListener);
        adapterManager.addDelegate(titleAdapter);
    }

    public final void addCourseHistory(Context context, RecommendCItem item) {
        // Same rules as addCourseList, applied to the course history list.
        if (item.getCourseHistoryList() == null || item.getCourseHistoryList().isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(item.title)) {
            addTitleItem(context, item);
        }
        int spanCount = getSpanCount();
        this.spanCount = NumberUtils.lcm(this.spanCount, spanCount);
        GrowthHistoryAdapter adapter2 = new GrowthHistoryAdapter(context, spanCount, item, item.getCourseHistoryList());
        adapter2.setOnCourseClickListener(courseListener);
        adapterManager.addDelegate(adapter2);
    }

    public final void addBannerGroupNoPoint(Context context, RecommendCItem item, @Nullable List<Banner> list) {
        // Same as addBannerGroup with no point wrapper.
        addBannerGroup(context, item, list, null);
    }

    public final void addBannerList(Context context, RecommendCItem item, List<Banner> list, AlbumPointWrapper pointWrapper) {
        RecommendBannersAdapter adapter = new RecommendBannersAdapter(context, pageCard, item, list, pointWrapper);
        adapter.setOnHomeBannersListener(bannerListener);
        adapterManager.addDelegate(adapter);
    }

    public final void addBannerGroup(Context context, RecommendCItem item, @Nullable List<Banner> list, AlbumPointWrapper pointWrapper) {
        // A null or empty banner list adds nothing.
        if (list == null || list.size() == 0) {
            return;
        }
        if (list.size() == 1) {
            // 单个banner
            Banner firstBanner = list.get(0);
            // A lone banner without an image URL is dropped.
            if (TextUtils.isEmpty(firstBanner.imageUrl)) {
                return;
            }
            // A lone banner of type 3 gets the video adapter and any other type a focus image; two
            // or more banners go to the carousel adapter.
            if (firstBanner.type == 3) {
                addSingleBanner(context, item, firstBanner);
            } else {
                addFocusImg(context, item, firstBanner, pointWrapper);
            }
        } else {
            addBannerList(context, item, list, pointWrapper);
        }
    }

    public final void addFocusImg(Context context, RecommendCItem item, Banner banner, AlbumPointWrapper pointWrapper) {
        FocusImgCAdapter adapter = new FocusImgCAdapter(context, pageCard, item, banner, pointWrapper);
        adapter.setOnFocusImgClickListener(focusImgListener);
        adapterManager.addDelegate(adapter);
    }

    public final void addSingleBanner(Context context, RecommendCItem item, Banner banner) {
        RecommendVideoAdapter adapter = new RecommendVideoAdapter(context, pageCard, item, banner);
        adapter.setOnFocusImgClickListener(focusImgListener);
        adapterManager.addDelegate(adapter);
    }

    public final void setupLayoutManager() {
        // The manager gets the span count before the adapter is built, matching the grid created
        // below.
        adapterManager.setSpanCount(spanCount);
        recyclerView.setAdapter(new DelegateRecyclerAdapter(adapterManager));
        GridLayoutManager layoutManager = new GridLayoutManager(mBaseActivity, spanCount);
        // Children are recycled on detach into the pool set below, and four items are prefetched.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each position's width in spans is decided by the delegate that owns it.
                return adapterManager.getSpanSize(position);
            }
        });
    }

    // 推荐页针对平板做适配
    public final int getSpanCount() {
        // A "pad" device type gives each course section two columns, anything else one.
        if ("pad".equals(ServiceEnvManager.getInstance(getApp()).getWebServiceEnv().getClientInfo().getDeviceType())) {
            return 2;
        } else {
            return 1;
        }
    }

    private void onPartitionClick(int pos, HomePartition partition) {
        openUrl(partition.getAction());
    }

    private void onCourseClick(Course course) {
        // Example classes open with business type 3 and other courses with 4, keyed by the
        // resource's bind id.
        int bizType = course.isExampleClass() ? 3 : 4;
        Navigator.openPlayByTypeFragment(this, bizType, course.getResId().getBindId());
    }

    private void onTitleClick(RecommendCItem item) {
        openUrl(item.moreLink);
    }

    public final void openUrl(String url) {
        // The host activity must be a KidActivity, otherwise the cast throws ClassCastException.
        SchemeRouter.openUrl((KidActivity) mBaseActivity, url);
    }

}
