/*
 * Builds the recommendation home feed and keeps it interactive. A RecommendLoader fetches
 * RecommendItem lists, and the loader callback turns each item into one or more delegate adapters
 * in a DelegateAdapterManager. Those adapters are shown in a 12-span grid XRecyclerView.
 * Pull-to-refresh and the manager's reload both rebuild the loader through onLoadFinished, while
 * load-more asks the current loader for its next page. Click listeners first send an analytics
 * event and then navigate through ActionRouter or ContentNavigator. A player handle, delivered
 * asynchronously, keeps the ting-list adapter's playing indicator in step with the player.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapter;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.adapter.recommend.BannerAdapter;
import com.ximalaya.ting.kid.adapter.recommend.CommonAlbumAdapter;
import com.ximalaya.ting.kid.adapter.recommend.FocusImgAdapter;
import com.ximalaya.ting.kid.adapter.recommend.MostListenAdapter;
import com.ximalaya.ting.kid.adapter.recommend.PartitionAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendAlbumAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendTitleAdapter;
import com.ximalaya.ting.kid.adapter.recommend.TingListAdapter;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.router.ActionRouter;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlaying;
import com.ximalaya.ting.kid.domain.model.column.HomePartition;
import com.ximalaya.ting.kid.domain.model.column.RecommendItem;
import com.ximalaya.ting.kid.domain.model.column.ThemeItem;
import com.ximalaya.ting.kid.domain.model.column.TingList;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.listener.IScrollUp;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import listener.PlayerStateListener;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.util.ContentNavigator;
import com.ximalaya.ting.kid.util.LoadMoreManager;
import com.ximalaya.ting.kid.util.RecommendLoader;
import com.ximalaya.ting.kid.widget.banner.BannerView;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.List;

public class RecommendFragment extends AnalyticFragment implements IScrollUp {

    /**
     * Null until the player service hands one over in playerHandleCreatedListener; released in
     * onDestroyView.
     */
    private PlayerHandle playerHandle;
    /**
     * The player's current media as last read by refreshPlayingState; isTrackPlaying and
     * addTingList read it without querying the player again.
     */
    private ConcreteTrack currentTrack;

    private XRecyclerView recyclerView;
    private RecommendLoader recommendLoader;
    private DelegateAdapterManager adapterManager;

    /*轮播图适配器*/
    private BannerAdapter bannerAdapter;
    private TingListAdapter tingListAdapter;

    /**
     * True only after onLoadMore; refresh and reload set it false. onSuccess uses it to decide
     * between notifying the existing adapter and building a new one.
     */
    private boolean loadingMore;

    /**
     * Style code for analytics: "n" when the theme has no big picture, else "m", followed by the
     * album count. A theme with a big picture and 4 albums gives "m4"; one with neither gives
     * "n0".
     */
    private String buildStyle(ThemeItem themeItem) {
        return (themeItem.getBigPic() == null ? "n" : "m")
                + (themeItem.getAlbumList() == null ? 0 : themeItem.getAlbumList().size());
    }

    /*轮播图点击事件*/
    private BannerView.OnBannerClickListener bannerClickListener = (position, banner) -> {
        // The click can arrive after the fragment is detached, so the handler stops when there is
        // no context; the cast requires the host to be a BaseActivity. The reported position is
        // 1-based.
        Context context = getContext();
        if (context == null) return;
        buildEvent(new Event.Item().setModule("banner").setItem("banner"))
                .setBannerAction(banner.action)
                .setBannerImageUrl(banner.imageUrl)
                .setCurPosition(position + 1)
                .send();
        ActionRouter.handleAction((BaseActivity) context, banner.action);
    };

    private PlayerHelper.OnPlayerHandleCreatedListener playerHandleCreatedListener =
            new PlayerHelper.OnPlayerHandleCreatedListener() {
                @Override
                public void onPlayerHandleCreated(PlayerHandle ph) {
                    if (getView() == null) {
                        // The view was destroyed before the handle arrived.
                        ph.release();
                        return;
                    }
                    // The handle is stored before refreshPlayingState runs, because that method
                    // dereferences playerHandle. The listener is added only after the first
                    // refresh has seeded the state.
                    playerHandle = ph;
                    refreshPlayingState();
                    playerHandle.addPlayerStateListener(playerStateListener);
                }
            };

    private PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onPlayerStateChanged(PlayerState state) {
            // Every state change re-reads the current media and pushes the result into the
            // ting-list adapter.
            refreshPlayingState();
        }
    };

    /**
     * getBigPic() is dereferenced without a check; addTheme only attaches this listener to a
     * FocusImgAdapter when the theme has a big picture with a non-empty image URL.
     */
    private FocusImgAdapter.OnFocusImgClickListener focusImgClickListener = item -> {
        buildEvent(new Event.Item().setModule(item.getDataPoint())
                .setModuleName(item.getThemeName())
                .setModuleId(item.getThemeId())
                .setItem("banner"))
                .setModulePosition(item.getOffset())
                .setPicture(item.getBigPic().imageUrl)
                .setActionUrl(item.getBigPic().action)
                .setStyle(buildStyle(item))
                .send();

        if (getContext() != null) {
            ActionRouter.handleAction(((BaseActivity) getContext()), item.getBigPic().action);
        }
    };

    /**
     * The position is 0-based, so it is reported as item "1" for the first partition.
     */
    private PartitionAdapter.OnPartitionClickListener partitionClickListener = (position, data) -> {
        buildEvent(new Event.Item().setModule("home-partition")
                .setItem(String.valueOf(position + 1)))
                .setActionUrl(data.getAction())
                .setPicture(data.getUrl())
                .setName(data.getName())
                .setTag(data.getDataPoint())
                .send();
        if (getContext() != null) {
            ActionRouter.handleAction(((BaseActivity) getContext()), data.getAction());
        }
    };

    private MostListenAdapter.OnMostListenListener mostListenListener = playing -> {
        sendEvent(new Event.Item().setModule("listen-often")
                .setItem("album")
                .setItemId(playing.albumId)
        );
        ContentNavigator.showAlbum(this, playing.albumId);
    };

    /**
     * Logs the click within its theme, then openAlbum logs a second, album-level event before
     * navigating. A single click therefore sends two events.
     */
    private RecommendAlbumAdapter.OnRecommendAlbumClickListener recommendAlbumClickListener = (album, item) -> {
        buildEvent(new Event.Item()
                .setModule(item.getDataPoint())
                .setModuleName(item.getThemeName())
                .setModuleId(item.getThemeId())
                .setItemId(album.id))
                .setModulePosition(item.getOffset())
                .setCurPosition(album.position)
                .setStyle(buildStyle(item))
                .send();
        openAlbum(album, item.getThemeId());
    };

    /**
     * Identical to the recommend-album listener; only the adapter that triggers it differs.
     */
    private CommonAlbumAdapter.OnCommonAlbumClickListener commonAlbumClickListener = (album, item) -> {
        buildEvent(new Event.Item()
                .setModule(item.getDataPoint())
                .setModuleName(item.getThemeName())
                .setModuleId(item.getThemeId())
                .setItemId(album.id))
                .setModulePosition(item.getOffset())
                .setCurPosition(album.position)
                .setStyle(buildStyle(item))
                .send();
        openAlbum(album, item.getThemeId());
    };

    /**
     * Sends an album event keyed by the numeric theme id, carrying the recommendation source
     * fields, and then opens the album page.
     */
    private void openAlbum(Album album, int moduleId) {
        buildEvent(new Event.Item().setModule(String.valueOf(moduleId))
                .setItemId(String.valueOf(album.id))
                .setItem("album"))
                .setCurPosition(album.position)
                .setRecSrc(album.recSrc)
                .setRecTrack(album.recTrack)
                .send();
        ContentNavigator.showAlbum(this, album.id);
    }

    private TingListAdapter.OnTingListListener tingListListener = tingList -> {
        sendEvent(new Event.Item().setModule("shortcut").setItem(tingList.getTitle()));
        ContentNavigator.showTingList(this, tingList.getTypeId());
    };

    /**
     * Loader results are posted to the UI thread, because the recycler view may only be touched
     * there.
     */
    private LoadMoreManager.Callback<RecommendItem> loadMoreCallback = new LoadMoreManager.Callback<RecommendItem>() {
        @Override
        public void onSuccess(List<RecommendItem> data) {
            postToUi(() -> {
                // Both spinners are stopped whichever gesture started the load. No-more is set
                // once the loader reports it has nothing left.
                showLoading2();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (!recommendLoader.hasMore())
                    recyclerView.setNoMore(true);
                // addRecommendItems clears the manager first, so data replaces every section on
                // screen rather than appending to it.
                addRecommendItems(data);
                // On load-more the existing DelegateAdapter is only notified. On a first load or a
                // refresh a fresh adapter and layout manager are installed.
                if (loadingMore && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    setupRecyclerView();
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            postToUi(() -> {
                // Both spinners are cleared before handleError, so the list does not stay stuck in
                // a loading state after a failure.
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                handleError(e);
            });

        }
    };

    /**
     * Sections are added in the order the server returns them. Types not in the switch are
     * silently skipped. If there is no context, the method returns before clearing, so the old
     * sections remain.
     */
    private void addRecommendItems(List<RecommendItem> data) {
        Context context = getContext();
        if (context == null) return;
        adapterManager.clear();
        for (int i = 0; i < data.size(); i++) {
            RecommendItem recommendItem = data.get(i);
            switch (recommendItem.getType()) {
                case "bigPic":
                    addBanners(context, recommendItem.getBigPicList());
                    break;
                case "homePartition":
                    addHomePartitions(context, recommendItem.getHomePartitionList());
                    break;
                case "mostListen":
                    addMostListen(context, recommendItem.getMostListens());
                    break;
                case "tingList":
                    addTingList(context, recommendItem.getTingList());
                    break;
                case "theme":
                    addTheme(context, recommendItem.getTheme());
                    break;
            }
        }
    }

    private void addTingList(Context context, TingList tingList) {
        // The ting-list adapter is created once and reused across reloads, so it keeps its playing
        // indicator. It is seeded on creation because refreshPlayingState may have run before it
        // existed; source id 0 means no track.
        if (tingListAdapter == null) {
            tingListAdapter = new TingListAdapter(context);
            tingListAdapter.setOnTingListListener(tingListListener);
            tingListAdapter.setPlayingState(isTrackPlaying(), currentTrack == null ? 0L : currentTrack.getSourceId());
        }
        tingListAdapter.setTingList(tingList);
        adapterManager.addAdapter(tingListAdapter);
    }

    /**
     * Every theme gets a title row, an optional focus image and exactly one album grid.
     */
    private void addTheme(Context context, ThemeItem theme) {
        adapterManager.addAdapter(new RecommendTitleAdapter(context, theme.getThemeName()));
        // A big picture without an image URL produces no focus row.
        if (theme.getBigPic() != null && !TextUtils.isEmpty(theme.getBigPic().imageUrl)) {
            FocusImgAdapter focusImgAdapter = new FocusImgAdapter(context, theme);
            focusImgAdapter.setOnFocusImgClickListener(focusImgClickListener);
            adapterManager.addAdapter(focusImgAdapter);
        }
        // Theme type 1 selects the recommend-album layout; any other value, including unexpected
        // ones, falls back to the common layout.
        if (theme.getThemeType() == 1) {
            RecommendAlbumAdapter recommendAlbumAdapter = new RecommendAlbumAdapter(context, theme);
            recommendAlbumAdapter.setOnRecommendAlbumClickListener(recommendAlbumClickListener);
            adapterManager.addAdapter(recommendAlbumAdapter);
        } else {
            CommonAlbumAdapter commonAlbumAdapter = new CommonAlbumAdapter(context, theme);
            commonAlbumAdapter.setOnCommonAlbumClickListener(commonAlbumClickListener);
            adapterManager.addAdapter(commonAlbumAdapter);
        }
    }

    private void addMostListen(Context context, List<FrequentlyPlaying> mostListens) {
        // An empty or null list adds nothing, not even the title row.
        if (mostListens == null || mostListens.size() == 0)
            return;
        adapterManager.addAdapter(new RecommendTitleAdapter(context, context.getString(R.string.lbl_frequently_playing)));
        MostListenAdapter mostListenAdapter = new MostListenAdapter(context, mostListens);
        mostListenAdapter.setOnMostListenListener(mostListenListener);
        adapterManager.addAdapter(mostListenAdapter);
    }

    private void addHomePartitions(Context context, List<HomePartition> homePartitions) {
        PartitionAdapter partitionAdapter = new PartitionAdapter(context, homePartitions);
        partitionAdapter.setOnPartitionClickListener(partitionClickListener);
        adapterManager.addAdapter(partitionAdapter);
    }

    private void addBanners(Context context, List<Banner> banners) {
        // Like the ting-list adapter, the banner adapter survives reloads, so setUserVisibleHint
        // can keep reaching the same instance.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter(context);
            bannerAdapter.setOnBannerClickListener(bannerClickListener);
        }
        bannerAdapter.setBanners(banners);
        adapterManager.addAdapter(bannerAdapter);
    }

    /**
     * Called only once playerHandle is set. It exits early when there is no track, the ting-list
     * adapter is not created yet, or the list has no adapter; addTingList seeds the state on
     * creation instead.
     */
    private void refreshPlayingState() {
        currentTrack = (ConcreteTrack) playerHandle.getCurrentMedia();
        if (currentTrack == null || tingListAdapter == null || recyclerView.getAdapter() == null) return;

        tingListAdapter.setPlayingState(isTrackPlaying(), currentTrack.getSourceId());
    }

    /**
     * Only tracks whose source type is 5 count as playing for the ting-list indicator; any other
     * source reports false even while audio plays.
     */
    private boolean isTrackPlaying() {
        if (playerHandle == null) return false;
        // source type 5: track played from a ting list
        if (currentTrack == null ||
                currentTrack.getSourceType() != 5) {
            return false;
        }
        return playerHandle.getPlayerState().isPlaying();
    }

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view or any banner exists, hence the null
        // check; later hints reach the reused adapter.
        if (bannerAdapter != null) {
            bannerAdapter.setUserVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback may come after the view is gone; the listener then releases the handle
        // itself.
        getAppService().getPlayerHelper().whenPlayerReady(playerHandleCreatedListener);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        adapterManager = new DelegateAdapterManager();
        // This span count must match the 12 columns of the GridLayoutManager in setupRecyclerView,
        // because each section's span size is read from the manager per position.
        adapterManager.setSpanCount(12);
        // A reload behaves like pull-to-refresh: it builds a new loader from the first page.
        adapterManager.setOnReloadListener(() -> {
            loadingMore = false;
            onLoadFinished();
        });
        setupRecyclerView();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                onLoadFinished();
            }

            @Override
            public void onLoadMore() {
                // The flag is set before loadNext so that onSuccess notifies the existing adapter
                // instead of replacing it. recommendLoader is created in onLoadFinished, which
                // must therefore have run first.
                loadingMore = true;
                recommendLoader.loadNext();
            }
        });
    }

    /**
     * Each call installs a new adapter and layout manager over the same adapterManager, which
     * resets the scroll position.
     */
    private void setupRecyclerView() {
        DelegateAdapter adapter = new DelegateAdapter(adapterManager);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mBaseActivity, 12);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterManager.getSpanSize(position);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unhooking the loading listener stops refresh or load-more callbacks from reaching a
        // destroyed view. The handle is released here because it was acquired in onViewCreated.
        recyclerView.setLoadingListener(null);
        if (playerHandle != null) {
            playerHandle.release();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_column;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onLoadFinished() {
        // The old loader's callback is cleared, so a request still in flight cannot deliver stale
        // pages into the rebuilt list.
        if (recommendLoader != null)
            recommendLoader.setCallback(null);
        // The loader is keyed by the age group stored under "stage"; if nothing is stored,
        // ageGroup.id throws.
        AgeGroup ageGroup = (AgeGroup) getAppService().getStorage().get("stage");
        recommendLoader = new RecommendLoader(getContentService2(), ageGroup.id);
        recommendLoader.setCallback(loadMoreCallback);
        recommendLoader.loadNext();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public Event.Page getPage() {
        // The page id follows the stored age group; for an age group with id 3 it reads
        // "recommend-3".
        AgeGroup ageGroup = (AgeGroup) getAppService().getStorage().get("stage");
        Event.Page page = new Event.Page();
        page.setPage("listen-recommend-stage");
        page.setPageId("recommend-" + ageGroup.id);
        return page;
    }

    @Override
    public Event.Page getParentPage() {
        // The fragment reports itself as its own parent page.
        return getPage();
    }

    @Override
    public void scroll2Top() {
        // The request can come before the view exists, so it is ignored while recyclerView is
        // null.
        if (recyclerView != null)
            recyclerView.scrollToTop();
    }
}
