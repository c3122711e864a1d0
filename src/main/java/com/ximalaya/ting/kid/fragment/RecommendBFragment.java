/*
 * Builds a children's recommendation home page: a header with stage picker, avatar, gift animation
 * and rotating search hint, above a grid list assembled from RecommendBItem entries.
 * onLoadFinished checks storage, then fetches age groups; ageGroupCallback picks the current
 * group, selectAgeGroup stores it and refreshes the header, and reloadRecommend starts a
 * RecommendLoader whose results addItems turns into delegate adapters. addItems computes
 * spanCount, which setupRecyclerLayout then uses, so the two must run in that order. Account and
 * children listeners are registered in onViewCreated and removed in onDestroyView. Click handlers
 * send an analytics event and then route or navigate.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapter;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.adapter.recommend.CommonAlbumAdapter;
import com.ximalaya.ting.kid.adapter.recommend.FocusImgBAdapter;
import com.ximalaya.ting.kid.adapter.recommend.MoreColumnAlbumAdapter;
import com.ximalaya.ting.kid.adapter.recommend.MostListenAdapter;
import com.ximalaya.ting.kid.adapter.recommend.PartitionBAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendTitleAdapter;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.exception.data.NoAgeGroupException;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlaying;
import com.ximalaya.ting.kid.domain.model.column.Partition;
import com.ximalaya.ting.kid.domain.model.column.RecommendBItem;
import com.ximalaya.ting.kid.domain.model.column.ThemeItem;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.listener.IScrollUp;
import com.ximalaya.ting.kid.router.ActionRouter;
import com.ximalaya.ting.kid.service.config.RemoteConfig;
import com.ximalaya.ting.kid.util.LoadMoreManager;
import com.ximalaya.ting.kid.util.MathUtil;
import com.ximalaya.ting.kid.util.Navigator;
import com.ximalaya.ting.kid.util.RecommendLoader;
import com.ximalaya.ting.kid.util.TimeUtil;
import com.ximalaya.ting.kid.util.UserUtil;
import com.ximalaya.ting.kid.widget.TextSwitchView;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.widget.popup.AccountPopupWindow;
import com.ximalaya.ting.kid.widget.popup.StagePickerPopupWindow;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendBFragment extends AnalyticFragment
        implements BaseDialogFragmentCallback, IScrollUp {

    /**
     * Rotates the search hints delivered to searchCallback; its current text is handed to the
     * search screen, and rotation follows the fragment's visibility hint.
     */
    private TextSwitchView textSwitcher;
    private XRecyclerView recyclerView;

    private StagePickerPopupWindow stagePicker;
    private AccountPopupWindow accountPopup;

    private DelegateAdapterManager adapterManager;
    /**
     * Age groups from the last successful fetch, used to fill the stage picker and to look up
     * names missing from a selected group.
     */
    private List<AgeGroup> ageGroups;
    /**
     * Null until the first selection; reloadRecommend does nothing but end the refresh indicator
     * while it is null.
     */
    private AgeGroup selectedAgeGroup;
    private ImageView recommendBgView, avatarView;
    private TextView stageTextView, stageLabelView;
    /**
     * Grid column count, reset to 1 and then combined by least common multiple in addItems before
     * setupRecyclerLayout reads it, so every section's column count divides it evenly.
     */
    private int spanCount;
    private LottieAnimationView giftView;
    private View stageGroupView;
    /**
     * Loader for the current age group; it is replaced on every reload and the old one's callback
     * is cleared first.
     */
    private RecommendLoader loader;
    /**
     * True only while a scroll-triggered page request is pending; loadMoreCallback uses it to
     * choose between notifying the existing adapter and rebuilding the grid.
     */
    private boolean loadingMore;
    private AppBarLayout appBarLayout;
    /**
     * Last vertical offset reported by the app bar; 0 means fully expanded, which scroll2Top
     * checks before expanding.
     */
    private int scrollOffset;

    /**
     * One handler for all header views. The avatar leads to the account popup when logged in and
     * to login otherwise; the stage group view always leads to login, since updateAvatar shows it
     * only when nobody is logged in.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.img_avatar:
                if (getAccountService().hasLogin()) {
                    sendItemEvent(new Event.Item().setItem("add-baby"));
                    showAccountPopup();
                } else {
                    sendItemEvent(new Event.Item().setItem("add-baby-login"));
                    Navigator.toLogin();
                }
                break;
            case R.id.txt_stage:
                showStagePicker();
                sendItemEvent(new Event.Item().setItem("stage"));
                break;
            case R.id.img_gift:
                sendItemEvent(new Event.Item().setItem("open").setModule("gift_button"));
                openGiftPage();
                break;
            case R.id.fl_search:
                sendItemEvent(new Event.Item().setItem("search"));
                // The hint currently shown by the switcher is passed along under
                // "arg.search_value".
                Intent intent = new Intent(getContext(), SearchFragment.class);
                intent.putExtra("arg.search_value", textSwitcher.getText());
                startIntent(intent);
                break;
            case R.id.grp_stage:
                sendItemEvent(new Event.Item().setItem("add-baby-login"));
                Navigator.toLogin();
                break;
        }
    };

    /**
     * selectAgeGroup runs first because reloadRecommend reads selectedAgeGroup; the chosen group
     * is also posted on the default EventBus before the list and search hints are reloaded for it.
     */
    private StagePickerPopupWindow.OnStageSelectListener stageSelectListener = group -> {
        sendItemEvent(
                new Event.Item()
                        .setModule("stage_popup")
                        .setItem("confirm")
                        .setItemId(String.valueOf(group.id))
        );
        selectAgeGroup(group);
        EventBus.getDefault().c(group);
        reloadRecommend();
        loadCarousel();
    };

    private TingService.Callback<List<String>> searchCallback =
            new TingService.SimpleCallback<List<String>>() {

                @Override
                public void onSuccess(List<String> strings) {
                    // View updates are posted to the UI thread rather than run inside the service
                    // callback.
                    postToUi(() -> {
                        textSwitcher.setResources(strings);
                        textSwitcher.startSwitching();
                    });
                }
            };

    /**
     * Reads selectedAgeGroup when it runs, so it is posted only after selectAgeGroup has set the
     * field.
     */
    private Runnable refreshStageViews = new Runnable() {
        @Override
        public void run() {
            updateStageLabels();
            stageTextView.setText(selectedAgeGroup.name);
            stageLabelView.setText(selectedAgeGroup.name);
        }
    };

    /**
     * The gift is hidden when the remote switch is off, or when a user is logged in and either has
     * no account object or already gained the 7-day VIP. A logged-out user with the switch on
     * always sees it.
     */
    private Runnable vipBannerUpdater = new Runnable() {
        @Override
        public void run() {
            Account account = getAccountService().getCurrentAccount();
            //显示7日会员礼物
            if (!RemoteConfig.getBoolean("freeVipActivitySwitch") ||
                    (getAccountService().hasLogin() &&
                            (account == null || account.hasGained7DaysVip()))) {
                giftView.setVisibility(View.INVISIBLE);
            } else {
                showVipGift();
            }
        }
    };

    private ChildrenListener childrenListener = this::refreshData;

    /**
     * An account change restarts the whole load chain through onLoadFinished and retags crash
     * reports; state-only changes are ignored.
     */
    private AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            onLoadFinished();
            updateCrashUserId();
        }

        @Override
        public void onAccountStateChanged() { }
    };

    private AppBarLayout.BaseOnOffsetChangedListener offsetListener =
            (appBarLayout, verticalOffset) -> {
                this.scrollOffset = verticalOffset;
            };

    /**
     * Routing needs a BaseActivity, so it is skipped when the fragment is detached; the event is
     * still sent.
     */
    private FocusImgBAdapter.OnFocusImgClickListener focusImgClickListener = item -> {
        prepareItemEvent(new Event.Item()
                .setModule(item.getThemeName())
                .setModuleId(item.getThemeId())
                .setItem("banner")
                .setItemType(item.getBigPic().dataTrackType)
                .setItemId(item.getBigPic().dataTrackId))
                .setModulePosition(item.getOffset())
                .setPicture(item.getBigPic().imageUrl)
                .setActionUrl(item.getBigPic().action)
                .setStyle(buildStyleTag(item))
                .send();
        if (getContext() != null)
            ActionRouter.route((BaseActivity) getContext(), item.getBigPic().action);
    };

    /**
     * Adapter positions are 0-based, so the event reports position + 1.
     */
    private PartitionBAdapter.OnPartitionClickListener partitionClickListener = (position, heart) -> {
        prepareItemEvent(new Event.Item()
                .setModule("candies")
                .setItemType(heart.getDataType())
                .setItemId(heart.getDataTypeId())
                .setItemPosition(position +1)
                .setItem(heart.getName()))
                .setActionUrl(heart.getAction())
                .setPicture(heart.getUrl())
                .setName(heart.getName())
                .setTag(heart.getDataPoint())
                .send();
        if (getContext() != null)
            ActionRouter.route((BaseActivity) getContext(), heart.getAction());
    };

    private MostListenAdapter.OnMostListenListener mostListenListener = playing -> {
        trackItem(new Event.Item()
                .setModule("listen-often")
                .setItem("album")
                .setItemId(playing.albumId));
        Navigator.toAlbum(this, playing.albumId);
    };

    /**
     * Action type 1 opens the album (which sends its own event), type 2 routes the column's
     * action, and any other type is only tracked.
     */
    private MoreColumnAlbumAdapter.OnMoreColumnAlbumClick moreColumnClickListener =
            (column, item) -> {
                prepareItemEvent(new Event.Item()
                        .setItemPosition(column.position)
                        .setModule(item.getThemeName())
                        .setModuleName(item.getThemeName())
                        .setModuleId(item.getThemeId())
                        .setItem("album")
                        .setItemId(column.id))
                        .setModulePosition(item.getOffset())
                        .setProp("DisplayNumber", item.getSingleRowDisplayNum())
                        .setStyle(buildStyleTag(item))
                        .send();

                switch (column.actionType) {
                    case 1:
                        openAlbum(column, item.getThemeId());
                        break;
                    case 2:
                        ActionRouter.route(getContext(), column.action);
                        break;
                }
            };

    /**
     * Routes to the title's action first, then reports the "FindMore" click.
     */
    private RecommendTitleAdapter.OnTitleClickListener titleClickListener = item -> {
        if (getContext() != null) {
            ActionRouter.route((BaseActivity) getContext(), item.getActionUrl());
        }
        prepareItemEvent(new Event.Item()
                .setItem("FindMore")
                .setModule(item.getThemeName())
                .setModuleName(item.getThemeName())
                .setModuleId(item.getThemeId()))
                .setModulePosition(item.getOffset())
                .setProp("DisplayNumber", item.getSingleRowDisplayNum())
                .setStyle(buildStyleTag(item))
                .send();
    };

    /**
     * Sends the module-level event here; openAlbum then sends a second, album-level event before
     * navigating.
     */
    private CommonAlbumAdapter.OnCommonAlbumClickListener commonAlbumClickListener = (album, item) -> {
        prepareItemEvent(new Event.Item()
                .setItem("album")
                .setItemPosition(album.position)
                .setModule(item.getThemeName())
                .setModuleName(item.getThemeName())
                .setModuleId(item.getThemeId())
                .setItemId(album.id))
                .setModulePosition(item.getOffset())
                .setProp("DisplayNumber", item.getSingleRowDisplayNum())
                .send();
        openAlbum(album, item.getThemeId());
    };

    /**
     * Receives each page from the current loader; reloadRecommend removes it from the previous
     * loader, so results of a superseded load are not delivered here.
     */
    private LoadMoreManager.Callback<RecommendBItem> loadMoreCallback = new LoadMoreManager.Callback<RecommendBItem>() {

        @Override
        public void onSuccess(List<RecommendBItem> items) {
            postToUi(() -> {
                hideLoading();
                // Both indicators are ended because this result may answer either a
                // pull-to-refresh or a load-more.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (!loader.hasMore()) {
                    recyclerView.setNoMore(true);
                }
                // addItems clears and rebuilds every adapter from this list, so the page shows
                // only the items passed here.
                addItems(items);
                // A load-more keeps the existing adapter and grid and only notifies; a first load
                // or refresh builds a new adapter and grid using the span count just computed.
                if (loadingMore && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    setupRecyclerLayout();
                }
            });
        }

        @Override
        public void onError(Throwable t) {
            // Ends both indicators so neither spinner stays visible after a failure.
            postToUi(() -> {
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                showError(t);
            });
        }

    };

    /**
     * Entry point of each load: a null or empty list is shown as a NoAgeGroupException, and when
     * no current group can be found (no selected child and nothing cached) nothing further loads.
     */
    private TingService.Callback<List<AgeGroup>> ageGroupCallback =
            new TingService.SimpleCallback<List<AgeGroup>>() {
                @Override
                public void onSuccess(List<AgeGroup> ageGroupList) {
                    ageGroups = ageGroupList;
                    if (ageGroups == null || ageGroups.size() == 0) {
                        showError(new NoAgeGroupException());
                        return;
                    }
                    AgeGroup ageGroup = getCurrentAgeGroup();
                    if (ageGroup != null) {
                        selectAgeGroup(ageGroup);
                        updateAvatar();
                        reloadRecommend();
                        loadCarousel();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    showError(t);
                }

                @Override
                protected void onFinish() { }
            };

    /**
     * Tags crash reports with the account id when logged in, otherwise with the device id; any
     * exception is printed and swallowed so tagging never interrupts account handling.
     */
    private void updateCrashUserId() {
        try {
            AccountService service = getAccountService();
            CrashReport.setUserId(service.hasLogin() ?
                    String.valueOf(service.getCurrentAccount().getId())
                    : UserUtil.getDeviceId(getAppData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes a theme's layout: "m" when it has a big picture, "n" otherwise, followed by the
     * album count. A theme with a banner and six albums gives "m6"; one with neither gives "n0".
     */
    private String buildStyleTag(ThemeItem item) {
        StringBuilder builder = new StringBuilder();
        builder.append(item.getBigPic() == null ? "n" : "m");
        builder.append(item.getAlbumList() == null ? 0 : item.getAlbumList().size());
        return builder.toString();
    }

    /**
     * The selected child's age group takes priority; otherwise the group cached under "stage" by
     * an earlier selectAgeGroup is used. Returns null when neither exists.
     */
    private AgeGroup getCurrentAgeGroup() {
        Child child = getAccountService().getSelectedChild();
        AgeGroup ageGroup;
        if (child != null) {
            ageGroup = child.getAgeGroup();
        } else {
            ageGroup = (AgeGroup) getAppData().getCache().get("stage");
        }
        return ageGroup;
    }

    /**
     * Logged in, the stage text shows and the avatar loads from the child's URL with the sex-based
     * default image as fallback; logged out, the login prompt group shows with a gray default
     * image chosen from the default child.
     */
    private void updateAvatar() {
        postToUi(() -> {
            stageGroupView.setVisibility(View.GONE);
            stageTextView.setVisibility(View.VISIBLE);
            if (getAccountService().hasLogin()) {
                Child child = getAccountService().getSelectedChild();
                int resId = child.getSex() == Child.Sex.Male ?
                        R.drawable.ic_avatar_default_male :
                        R.drawable.ic_avatar_default_female;

                if (TextUtils.isEmpty(child.getAvatar())) {
                    avatarView.setImageResource(resId);
                } else {
                    Picasso.get().load(child.getAvatar())
                            .a(resId)
                            .b(resId)
                            .a()
                            .into(avatarView);
                }
            } else {
                stageGroupView.setVisibility(View.VISIBLE);
                stageTextView.setVisibility(View.GONE);
                Child child =
                        getAccountService().getDefaultChild();
                int resId = child.getSex() == Child.Sex.Male ?
                        R.drawable.ic_avatar_default_male_gray :
                        R.drawable.ic_avatar_default_female_gray;
                avatarView.setImageResource(resId);
            }
        });
    }

    /**
     * The theme id is sent as the module, along with the album's recommendation source and track,
     * before navigating to the album.
     */
    private void openAlbum(Album album, int themeId) {
        prepareItemEvent(
                new Event.Item()
                        .setModule(String.valueOf(themeId))
                        .setItemId(String.valueOf(album.id))
                        .setItem("album"))
                .setCurPosition(album.position)
                .setRecSrc(album.recSrc)
                .setRecTrack(album.recTrack)
                .send();
        Navigator.toAlbum(this, album.id);
    }

    /**
     * Returns without change when detached, since adapters need a context. "homeBg" only loads the
     * background image and adds no adapter; unknown types are skipped. Example: a mostListen entry
     * and a theme showing 2 per row give lcm(1,3) = 3, then lcm(3,2) = 6 spans.
     */
    private void addItems(List<RecommendBItem> items) {
        Context context = getContext();
        if (context == null) return;
        adapterManager.clear();
        spanCount = 1;
        for (int i = 0; i < items.size(); i++) {
            RecommendBItem item = items.get(i);
            switch (item.getType()) {
                case "homeBg":
                    String url = "";
                    if (item.getHomeBg() != null)
                        url = item.getHomeBg().getBgInvoke();
                    if (!TextUtils.isEmpty(url)) {
                        Picasso.get().load(url)
                                .d()
                                .a()
                                .into(recommendBgView);
                    }
                    break;
                case "homePartition":
                    addPartitionAdapter(context, item.getHomePartition());
                    break;
                case "mostListen":
                    spanCount = MathUtil.lcm(spanCount, 3);
                    addMostListenAdapter(context, item.getMostListens());
                    break;
                case "theme":
                    // A theme reporting 0 per row counts as a single column, keeping the lcm above
                    // zero.
                    int singleRowDisplayNum =
                            item.getTheme().getSingleRowDisplayNum() == 0 ?
                                    1 : item.getTheme().getSingleRowDisplayNum();
                    spanCount = MathUtil.lcm(spanCount, singleRowDisplayNum);
                    addThemeAdapters(context, item.getTheme());
                    break;
            }
        }
    }

    /**
     * Adds a title, then a banner only when the big picture has a non-empty image URL, then either
     * a single-column list (1 or fewer per row) or a multi-column grid.
     */
    private void addThemeAdapters(Context context, ThemeItem item) {
        RecommendTitleAdapter titleAdapter =
                new RecommendTitleAdapter(context, item);
        titleAdapter.setOnTitleClickListener(titleClickListener);
        adapterManager.addAdapter(titleAdapter);
        if (item.getBigPic() != null && !TextUtils.isEmpty(item.getBigPic().imageUrl)) {
            FocusImgBAdapter focusImgBAdapter =
                    new FocusImgBAdapter(context, item);
            focusImgBAdapter.setOnFocusImgClickListener(focusImgClickListener);
            adapterManager.addAdapter(focusImgBAdapter);
        }
        if (item.getSingleRowDisplayNum() <= 1) {
            CommonAlbumAdapter adapter = new CommonAlbumAdapter(context, item);
            adapter.setOnCommonAlbumClickListener(commonAlbumClickListener);
            adapterManager.addAdapter(adapter);
        } else {
            MoreColumnAlbumAdapter adapter = new MoreColumnAlbumAdapter(context, item);
            adapter.setOnMoreColumnAlbumClick(moreColumnClickListener);
            adapterManager.addAdapter(adapter);
        }
    }

    private void addMostListenAdapter(Context context, List<FrequentlyPlaying> playings) {
        // With no frequently played albums the section is skipped entirely, title included.
        if (playings == null || playings.size() == 0) return;
        RecommendTitleAdapter titleAdapter =
                new RecommendTitleAdapter(context, context.getString(R.string.lbl_frequently_playing));
        adapterManager.addAdapter(titleAdapter);
        MostListenAdapter mostListenAdapter =
                new MostListenAdapter(context, playings);
        mostListenAdapter.setOnMostListenListener(mostListenListener);
        adapterManager.addAdapter(mostListenAdapter);
    }

    /**
     * The partition's per-row count is passed to the adapter alongside its entries.
     */
    private void addPartitionAdapter(Context context, Partition partition) {
        PartitionBAdapter homePartitionAdapter =
                new PartitionBAdapter(context, partition.getHomePartitionList(), partition.getSingleRowDisplayNum());
        homePartitionAdapter.setOnPartitionClickListener(partitionClickListener);
        adapterManager.addAdapter(homePartitionAdapter);
    }

    /**
     * The header row is the view given top padding.
     */
    @Override
    public View getTopPaddingView() {
        return getView().findViewById(R.id.ll_home_title);
    }

    @Override
    public boolean shouldTrackPage() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_recommend_b;
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Wires the header views and the list; the listeners registered here are removed in
     * onDestroyView, tying them to the view's lifetime.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAccountService().registerChildrenListener(childrenListener);
        getAccountService().registerAccountListener(accountListener);
        appBarLayout = (AppBarLayout) findView(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        recommendBgView = (ImageView) findView(R.id.img_recommend_bg);
        stageTextView = (TextView) findView(R.id.txt_stage);
        stageTextView.setOnClickListener(clickListener);
        stageLabelView = (TextView) findView(R.id.lbl_stage);
        giftView = (LottieAnimationView) findView(R.id.img_gift);
        giftView.setOnClickListener(clickListener);
        findView(R.id.fl_search).setOnClickListener(clickListener);
        avatarView = (ImageView) findView(R.id.img_avatar);
        avatarView.setOnClickListener(clickListener);
        stageGroupView = findView(R.id.grp_stage);
        stageGroupView.setOnClickListener(clickListener);
        TextView loginTipsText = (TextView) findView(R.id.txt_login_tips);
        loginTipsText.setText(RemoteConfig.getString("soundMainNotLoginText",
                R.string.lbl_login_to_select_stage));
        textSwitcher = (TextSwitchView) findView(R.id.tv_switcher);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        recyclerView.getDefaultRefreshHeaderView().setBackground(0);
        adapterManager = new DelegateAdapterManager();
        // A retry restarts the full chain from the storage check and age groups, treated as a
        // fresh load.
        adapterManager.setOnRetryListener(() -> {
            loadingMore = false;
            onLoadFinished();
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Cleared so the refreshed result rebuilds the grid instead of just notifying.
                loadingMore = false;
                reloadRecommend();
            }

            @Override
            public void onLoadMore() {
                // Set so the next result only notifies the existing adapter.
                loadingMore = true;
                loader.loadMore();
            }
        });
    }

    private void setupRecyclerLayout() {
        // The manager receives the same span count as the layout manager so its per-position span
        // sizes add up to full rows.
        adapterManager.setSpanCount(spanCount);
        DelegateAdapter adapter =
                new DelegateAdapter(adapterManager);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager =
                new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterManager.getSpanSize(position);
            }
        });
    }

    @Override
    public void onLoadFinished() {
        // Stage labels are refreshed on the UI thread before any data is fetched.
        postToUi(this::updateStageLabels);
        // Below 1000000 as reported by TimeUtil.getAvailableStorage, loading is replaced by a
        // blocking dialog.
        if (TimeUtil.getAvailableStorage() < 1000000L) {
            showNoSpaceDialog();
        } else {
            loadAgeGroups();
        }
    }

    private void reloadRecommend() {
        if (loader != null) {
            loader.setCallback((LoadMoreManager.Callback<RecommendBItem>) null);
        }
        // A pull to refresh can arrive before any age group has been selected. Then there is
        // nothing to load, so the refresh indicator is simply ended.
        if (selectedAgeGroup == null) {
            recyclerView.refreshComplete();
            return;
        }
        // A new loader per age group; loadMore fetches its first page.
        loader = new RecommendLoader(getTingService(), selectedAgeGroup.id);
        loader.setCallback(loadMoreCallback);
        loader.loadMore();
    }

    /**
     * Fetches search hints for the selected child; results go to searchCallback.
     */
    private void loadCarousel() {
        getAccountService().getUserDataService(getAccountService().getSelectedChild())
                .searchCarousel(searchCallback);
    }

    private void loadAgeGroups() {
        getTingService().getAgeGroups(ageGroupCallback);
    }

    /**
     * The page id comes from the cached stage, e.g. id 3 gives "HomePage-3"; with no stage cached
     * no id is set.
     */
    @Override
    public Event.Page getPage() {
        AgeGroup ageGroup = (AgeGroup) getAppData().getCache().get("stage");
        Event.Page page = new Event.Page();
        page.setPage("HomePage_V160");
        if (ageGroup != null)
            page.setPageId("HomePage-" + ageGroup.id);
        return page;
    }

    @Override
    public Event.Page getParentPage() {
        return getPage();
    }

    /**
     * Expands the app bar only when it has been scrolled at all, i.e. its last offset was nonzero.
     */
    @Override
    public void scroll2Top() {
        if (recyclerView != null)
            recyclerView.scrollToTop();
        if (appBarLayout != null) {
            if (scrollOffset != 0) {
                appBarLayout.setExpanded(true);
            }
        }
    }

    /**
     * Created once; the age-group list is handed over at creation, and later selections are pushed
     * to it by selectAgeGroup.
     */
    private void showStagePicker() {
        if (stagePicker == null) {
            stagePicker = new StagePickerPopupWindow(context);
            stagePicker.setAgeGroups(ageGroups);
            stagePicker.setSelectedAgeGroup(selectedAgeGroup);
            stagePicker.setOnStageSelectListener(stageSelectListener);
        }
        stagePicker.show();
    }

    /**
     * Created once with the account service and reused on later taps.
     */
    private void showAccountPopup() {
        if (accountPopup == null) {
            accountPopup = new AccountPopupWindow(context);
            accountPopup.setAccountService(getAccountService());
        }
        accountPopup.show();
    }

    /**
     * Resets loadingMore so the next loader result rebuilds the grid. A group with an empty name
     * is replaced by one whose name is looked up by id, e.g. id 5 takes the name of group 5 in
     * ageGroups. The cached "stage" feeds getCurrentAgeGroup and getPage.
     */
    private void selectAgeGroup(AgeGroup ageGroup) {
        loadingMore = false;
        this.selectedAgeGroup = TextUtils.isEmpty(ageGroup.name) ?
                new AgeGroup(ageGroup.id, findAgeGroupName(ageGroup.id)) :
                ageGroup;
        if (stagePicker != null) {
            stagePicker.setSelectedAgeGroup(selectedAgeGroup);
        }
        getAppData().getCache().put("stage", selectedAgeGroup);
        postToUi(refreshStageViews);
        postToUi(vipBannerUpdater);
    }

    /**
     * Linear search by id; returns null when the list is not loaded or holds no such id.
     */
    private String findAgeGroupName(long ageGroupId) {
        if (ageGroups == null) return null;
        for (AgeGroup ageGroup : ageGroups) {
            if(ageGroup.id == ageGroupId) return ageGroup.name;
        }
        return null;
    }

    /**
     * Adds the current page to a header event before sending it.
     */
    private void sendItemEvent(Event.Item item) {
        prepareItemEvent(item)
                .setCurPage(getParentPage())
                .send();
    }

    /**
     * Makes the gift visible and loads its Lottie animation from the assets folder.
     */
    private void showVipGift() {
        giftView.setVisibility(View.VISIBLE);
        giftView.setImageAssetsFolder("activities/");
        giftView.setAnimation("activities/ic_7_days_vip_gift.json");
        giftView.a();
    }

    private void openGiftPage() {
        Navigator.toGiftPage(this);
    }

    /**
     * Releases both popups and unregisters the listeners added in onViewCreated before the base
     * teardown.
     */
    @Override
    public void onDestroyView() {
        recyclerView.setLoadingListener(null);
        if (stagePicker != null) {
            stagePicker.release();
        }
        if (accountPopup != null) {
            accountPopup.release();
        }
        getAccountService().unregisterChildrenListener(childrenListener);
        getAccountService().unregisterAccountListener(accountListener);
        super.onDestroyView();
    }

    /**
     * Built once and reused; not cancelable, so only its confirm button closes it.
     */
    private BaseDialog dialog;
    private void showNoSpaceDialog() {
        if (dialog == null) {
            dialog = new BaseDialog.Builder()
                    .setMessage(R.string.tips_no_space_available)
                    .setLayout(R.layout.dlg_single_button)
                    .setConfirmText(R.string.no_space_available_confirm)
                    .setCancelable(false)
                    .build();
        }
        showDialog(dialog, 1);
    }

    /**
     * Confirming the no-space dialog finishes the host activity; clicks on other dialogs or after
     * detaching are ignored.
     */
    @Override
    public void onDialogClick(BaseDialogFragment dialog, int which) {
        if (getActivity() == null) {
            return;
        }
        if (dialog == this.dialog) {
            getActivity().finish();
        }
    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    /**
     * Can be called before the view exists, hence the null check; hint rotation runs only while
     * the page is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (textSwitcher == null) return;
        if (isVisibleToUser){
            textSwitcher.startSwitching();
        } else {
            textSwitcher.stopSwitching();
        }
    }

}
