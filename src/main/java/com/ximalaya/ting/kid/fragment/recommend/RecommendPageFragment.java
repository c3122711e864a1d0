/*
 * Builds one recommendation channel page as a single grid RecyclerView, with one adapter delegate
 * per module returned by the server. onViewCreated creates pageConfig and then calls initViews and
 * tryStartLoad. Loading runs through onLoadFinished and loadFirstPage, and loadMoreCallback
 * receives each page and passes it to appendItems on the UI thread. appendItems switches on each
 * module's itemType, adds spacer, title and content delegates to delegateAdapterManager, and
 * widens spanCount to the least common multiple of every column count it meets;
 * setupRecyclerLayout then installs the adapter and the GridLayoutManager. Scroll callbacks add up
 * scrollOffset, which fades the top gradient and title background. firstItem, spanCount, items and
 * loadingMore are shared across these steps and are reset in a fixed order by reloadFirstPage and
 * by a full rebuild.
 */
package com.ximalaya.ting.kid.fragment.recommend;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylador.xiaoyasmartdevice.data.bean.DeviceDetailBean;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.adapter.HomeAlbumVideoAdapter;
import com.ximalaya.ting.kid.adapter.column.KidAllLikeTingAdapter;
import com.ximalaya.ting.kid.adapter.column.DalteNixCategoryAdapter;
import com.ximalaya.ting.kid.adapter.column.VideoAlbumTingComponentAdapter;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapterManager;
import com.ximalaya.ting.kid.adapter.recommend.CapsuleAdapter;
import com.ximalaya.ting.kid.adapter.recommend.EducationBookAdapter;
import com.ximalaya.ting.kid.adapter.recommend.FocusImgCAdapter;
import com.ximalaya.ting.kid.adapter.recommend.MattsFourAdapter;
import com.ximalaya.ting.kid.adapter.recommend.MattsTwoAdapter;
import com.ximalaya.ting.kid.adapter.recommend.MostListenAdapter;
import com.ximalaya.ting.kid.adapter.recommend.NewUserPunchAdapter;
import com.ximalaya.ting.kid.adapter.recommend.PartitionCAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendAlbumGridAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendAlbumGridColumnAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendAlbumSlideAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendBannersAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendColumnAlbumAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendNonLoginAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendReadAlbumAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendReadStatAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendThemeAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendTitleAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendVerticalAlbumSlideAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendVipAdapter;
import com.ximalaya.ting.kid.adapter.recommend.RecommendVideoAdapter;
import com.ximalaya.ting.kid.adapter.recommend.YZImage1Adapter;
import com.ximalaya.ting.kid.adapter.recommend.YZImageGridAdapter;
import com.ximalaya.ting.kid.adapter.recommend.YZImageSmallAdapter;
import com.ximalaya.ting.kid.container.boboball.BoBoVersionChecker;
import com.ximalaya.ting.kid.container.change.RecommendChangeAdapter;
import com.ximalaya.ting.kid.container.guide.OnInterestClickListener;
import com.ximalaya.ting.kid.container.guide.RecommendNewUserInterestNewStyleAdapter;
import com.ximalaya.ting.kid.container.guide.RecommendNewUserInterestUpStyleAdapter;
import com.ximalaya.ting.kid.container.me.HistoryAndCollectionContainerFlutterFragment;
import com.ximalaya.ting.kid.container.player.pelvoza.AlbumRecommendAdapter;
import com.ximalaya.ting.kid.container.player.pelvoza.AlbumBigCardAdapter;
import com.ximalaya.ting.kid.container.rank.RankAdapterV3;
import com.ximalaya.ting.kid.container.rank.RankDetailFlutterFragment;
import com.ximalaya.ting.kid.container.readrecord.ReadingAloudArticleAdapter;
import com.ximalaya.ting.kid.container.readrecord.ReadingTopicAdapter;
import com.ximalaya.ting.kid.container.recommend.RecommendPageLoadProxy;
import com.ximalaya.ting.kid.container.record.OnPlayRecordChangeListener;
import com.ximalaya.ting.kid.container.record.OnPlayRecordClickListener;
import com.ximalaya.ting.kid.container.sound.OnSoundItemClickListener;
import com.ximalaya.ting.kid.container.vip.OnCardClickListener;
import com.ximalaya.ting.kid.container.vip.RecommendVipComponentAdapter;
import com.ximalaya.ting.kid.domain.model.HomeColorConfig;
import com.ximalaya.ting.kid.domain.model.VideoAlbumSidebarTabDto;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean;
import com.ximalaya.ting.kid.domain.model.album.BaJiDetail;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.album.ReadAlbum;
import com.ximalaya.ting.kid.domain.model.album.RecommendAlbumInfo;
import com.ximalaya.ting.kid.domain.model.album.SpecialInfo;
import com.ximalaya.ting.kid.domain.model.bobotask.BoboTaskCard;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.EducationBook;
import com.ximalaya.ting.kid.domain.model.column.EducationBookModule;
import com.ximalaya.ting.kid.domain.model.column.HomeAlbumAd;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.HomePartition;
import com.ximalaya.ting.kid.domain.model.column.HomeYouZanImage;
import com.ximalaya.ting.kid.domain.model.column.HomeYouZanImageList;
import com.ximalaya.ting.kid.domain.model.column.IRecommendViewItem;
import com.ximalaya.ting.kid.domain.model.column.IpRadioInfo;
import com.ximalaya.ting.kid.domain.model.column.KidAllLikeTabConfigBean;
import com.ximalaya.ting.kid.domain.model.column.KidAllLikeTabInfo;
import com.ximalaya.ting.kid.domain.model.column.NonLoginRecommend;
import com.ximalaya.ting.kid.domain.model.column.Partition;
import com.ximalaya.ting.kid.domain.model.column.ReadStat;
import com.ximalaya.ting.kid.domain.model.column.ReadStatPoster;
import com.ximalaya.ting.kid.domain.model.column.ReadWall;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.RecommendMatts;
import com.ximalaya.ting.kid.domain.model.column.TextBookGradeTermAndBook;
import com.ximalaya.ting.kid.domain.model.column.TextBookRecommend;
import com.ximalaya.ting.kid.domain.model.column.ThemeItemC;
import com.ximalaya.ting.kid.domain.model.column.VipRecommend;
import com.ximalaya.ting.kid.domain.model.common.Id;
import com.ximalaya.ting.kid.domain.model.guide.UserInterestComponent;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.domain.model.rank.Rank;
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum;
import com.ximalaya.ting.kid.domain.model.reading.NewUserPackageComponent;
import com.ximalaya.ting.kid.domain.model.recommend.AnchorNavigationInfo;
import com.ximalaya.ting.kid.domain.model.record.PlayRecordInfo;
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundInfo;
import com.ximalaya.ting.kid.domain.model.sound.RecommendSoundItem;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.model.vip.PopupInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.request.RecommendRefreshSingleRequest;
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment;
import com.ximalaya.ting.kid.fragment.RecommendCFragment;
import com.ximalaya.ting.kid.fragment.record.NewRecordAlbumDetailFragment;
import com.ximalaya.ting.kid.fragment.record.RecordManageFragment;
import com.ximalaya.ting.kid.listener.IScrollUp;
import com.ximalaya.ting.kid.service.configcenter.ABTestManager;
import com.ximalaya.ting.kid.system.test.TestEnvironment;
import com.ximalaya.ting.kid.util.IScreenConfigChangedListener;
import com.ximalaya.ting.kid.viewmodel.common.LiveDataObserver;
import com.ximalaya.ting.kid.widget.PunchTipsView;
import com.ximalaya.ting.kid.widget.banner.BannerView;
import com.ximalaya.ting.kid.widget.dialog.GradeTipDialog;
import com.ximalaya.ting.kid.widget.dialog.ReadStatShareDialog;
import com.ximalaya.ting.kid.widget.loadmore.LoadMoreManager;
import com.ximalaya.ting.kid.widget.loadmore.RecommendCLoadMoreManager;
import com.ximalaya.ting.kid.widget.rv.HomeDataRefreshManager;
import com.ximalaya.ting.kid.widget.rv.HomePlayerEventManager;
import com.ximalaya.ting.kid.xrecyclerview.ArrowRefreshHeader;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

import app.column.banner.DoubleBannerLandAdapter;
import app.column.banner.MultipleBannerAdapter;
import app.analytics.RecommendErrorTracker;
import ralbemex.RalbeMexAdapter;
import app.bobo.DeviceDetailAdapter;
import bobo.card.BoboTaskCardAdapter;
import app.device2.ClickThrottle;
import app.recommend.AlbumReadWallAdapter;
import app.recommend.BannerAdapter;
import app.recommend.BaseColumnListAdapter;
import app.recommend.IpRadioAdapter;
import app.recommend.IpWallRowAdapter;
import app.recommend.DalteNixCoverAdapter;
import app.util4.LogUtil;
import app.util4.ResourceUtils;
import app.util2.LandModeHelper;
import home.AlbumVideoManager;
import home.CompositeHomeItemManager;
import home.HomeBannerManager;
import home.HomeScrollManager;
import home.ReadWallManager;
import app.home.floating.HomeFloatingLayoutManager;
import app.home.floating.HomeTracker;
import app.home.floating.ItemTypeChecker;
import app.home.floating.PageCardItem;
import app.home.floating.TextBookPickerItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import ui.albumtimelimited.AlbumTimeLimitedAdapter;
import torrevel.AlbumGroupTorreVelAdapter;
import torrevel.AlbumTorreVelAdapter;
import app.navigation.Navigator;
import app.request3.UrlProvider;
import app.navigation.SchemeRouter;
import album.detail.payment.RecommendNewUserPackageAdapter;
import personal.PlayRecordCardAdapter;
import personal.RecommendHistoryAdapter;
import app.recommend.column.HorizontalBookSectionProvider;
import app.recommend.column.PlayRecordSectionProvider;
import player.PlayerHelper;
import recommend.RecommendChangeViewModel;
import recycler.AdapterDelegate;
import recycler.DelegateRecyclerAdapter;
import recycler.ViewTypeAdapterManager;
import app.recommend.section.AnchorNavigationAdapter;
import app.recommend.section.BajiHorizontalAdapter;
import app.recommend.section.PictureOperationAdapter;
import analytics.ServiceManager;
import skin.AppSkinHelper;
import app.recommend2.RecommendSoundRowAdapter;
import fennoren.PlayStoreAccessor;
import app.trace2.ChannelTrace;
import app.knowledge.KnowledgeRecommendBookProvider;
import app.util3.AccountHelper;
import app.util3.NumberUtils;
import app.util3.ScreenConfigManager;
import app.vip.retain.MemberCardAdapter;
import app.vip.retain.VipRetainDialogs;

import java.util.ArrayList;
import java.util.List;

public class RecommendPageFragment extends PlayerCtlFragment implements IScrollUp, PunchTipsView.PunchTipsController, IScreenConfigChangedListener {
    /**
     * Read from the "extra_page_card" argument in onCreate. It is passed to nearly every delegate
     * and trace event, and most methods use it without a null check, so the fragment has to be
     * built through newInstance or given the same argument.
     */
    public AgePageView.PageCard pageCard;
    public long ageGroupId;
    /**
     * pageFrom picks the extra leading card in a full rebuild (1 device card, 5 small history, 6
     * collection). The values 1 through 6 also hide the skin background, 2 and 3 turn off
     * pull-to-refresh, and 0 installs HomeArrowRefreshHeader.
     */
    public int pageFlag,pageFrom;
    /**
     * Read from "EXTRA_IS_DEPENDENCY_PAGE", which newInstance does not put, so it stays false
     * unless a caller adds that argument. When true it enables the toolbar, makes isChild false,
     * sends page view and exit traces, and lets tryStartLoad start without the page being visible.
     */
    public boolean dependencyPage;
    /**
     * One-shot guard for tryStartLoad. Once set, it stays true, and later loads come only from
     * reloadFirstPage, loadFirstPage or the load-more listener.
     */
    public boolean loadStarted;
    /**
     * Created in onViewCreated before initViews, because initViews calls attach on it and nearly
     * every listener reads its bannerColorEnabled or titleAlphaEnabled flags. It also builds each
     * RecommendCLoadMoreManager and can consume click events through handleEvent.
     */
    public PageCardItem pageConfig;
    /**
     * Replaced on every loadFirstPage. The previous manager has its callback set to null first, so
     * a request it still has in flight cannot reach loadMoreCallback.
     */
    public RecommendCLoadMoreManager loadMoreManager;
    public XRecyclerView recyclerView;
    public ConstraintLayout rootLayout;
    public View emptyView;
    /**
     * Shared pool supplied from outside through setRecycledViewPool. It is handed to the
     * nested-list delegates and set on the outer RecyclerView in setupRecyclerLayout, so views can
     * be reused across both levels.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;
    public DelegateAdapterManager delegateAdapterManager;
    /**
     * Extra listener that the main scroll listener in initViews forwards every scroll-state change
     * and scroll delta to, after it has done its own work.
     */
    public RecyclerView.OnScrollListener externalScrollListener;
    /**
     * Tells onSuccess whether a result extends the current list or replaces it. The load-more
     * callback and the automatic second page load set it to true; reloadFirstPage and
     * finishRefreshFromParent set it back to false.
     */
    public boolean loadingMore;
    /**
     * Listener for the one anchor-navigation module. addScrollTrackingCard removes the old
     * listener before adding a new one, and a full rebuild removes it, so at most one is attached.
     */
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * changeItem, changeTheme and changeAdapter name the module that the next
     * RecommendChangeViewModel result updates in observeAlbumInfo. addChangeCard overwrites all
     * three, so the last changeable module built is the default target until its change button is
     * tapped.
     */
    public RecommendCItem changeItem;
    public ThemeItemC changeTheme;
    /**
     * Composite receiver for child attach and detach, scroll, scroll state, visibility and reset
     * events. initViews fills it with scroll, video, banner, read wall, player and data-refresh
     * managers.
     */
    public CompositeHomeItemManager eventManager;
    /**
     * Built over delegateAdapterManager in initViews. addVideoCard attaches it, a full rebuild
     * detaches it, and video visibility changes set its muted state.
     */
    public AlbumVideoManager exposureManager;
    /**
     * Last complete module list from the load manager. onSuccess uses its size to cut out the
     * newly appended part, and the player and data-refresh managers read it through suppliers.
     */
    public List<RecommendCItem> items;
    public RecommendChangeViewModel viewModel;
    public DelegateRecyclerAdapter delegateAdapter;
    public RecommendColumnAlbumAdapter changeAdapter;
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Pixel distance over which the top color fades out and the title background reaches full
     * opacity. It is read from a dimension resource when the fragment is constructed.
     */
    public final int THRESHOLD = ResourceUtils.INSTANCE.getDimensionPixelSize(2131166411);
    /**
     * Mirrors setUserVisibleHint. While false, applyStatusColor and applyBackgroundColor draw
     * nothing, so a hidden page does not publish its color.
     */
    public boolean visibleToUser = false;
    /**
     * Column count of the grid. A full rebuild resets it to 1, and each module widens it with
     * NumberUtils.lcm so every module's column count divides it. Example: modules with 3 and then
     * 2 columns give lcm(1,3)=3 and then lcm(3,2)=6, so a 3-column cell spans 2 and a 2-column
     * cell spans 3.
     */
    public int spanCount = 1;
    /**
     * Color taken from the top banner or the top module. It is the start color for the scroll fade
     * and for banner page blending.
     */
    public int backgroundColor = Color.WHITE;
    /**
     * Running total of vertical scroll deltas. onScrollUpdate sets it back to 0 whenever the list
     * is at its top, which removes any drift built up from the deltas.
     */
    public int scrollOffset = 0;
    /**
     * Set when a VIP module (itemType 5) is built and cleared by a full rebuild. vipAccount
     * records the VIP state at that moment, so accountListener can tell when the state has
     * changed.
     */
    public boolean dataLoading = false;
    public boolean vipAccount = false;
    /**
     * Refresh requests saved while the page is hidden and carried out on the next
     * setUserVisibleHint(true). A full reload has priority over a single-component refresh, which
     * has priority over a plain adapter notify.
     */
    public boolean needRefreshOnVisible = false;
    public boolean needAdapterNotify = false;
    public String pendingRefreshSource = "";
    /**
     * Last color passed to applyBackgroundColor, stored even when drawing was skipped.
     * onRefreshStateChanged can later redraw it.
     */
    public int lastColor = Color.WHITE;
    /**
     * Set to true by the anchor-navigation scroll listener when scrolling stops. That listener
     * syncs the anchor adapter only while this flag is true.
     */
    public boolean scrollIdle = true;

    /**
     * Rebuilds the page when the VIP state flips after a VIP module was built. Passing the same
     * list back to onSuccess makes result.size() equal items.size(), so appendItems gets
     * append=false and rebuilds every module, and the VIP module is chosen again.
     */
    public final AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountStateChanged() {
            // True when the current VIP state differs from the one recorded in appendItems,
            // despite the variable's name.
            boolean isVip = vipAccount != getAccountService().isCurrentAccountVip();
            if (dataLoading && isVip && items!=null){
                loadMoreCallback.onSuccess(items);
            }
        }

        @Override
        public void onAccountChanged() {

        }
    };
    /**
     * Only index pages react. tryStartLoad does nothing once loadStarted is set, so this listener
     * only matters before the first load.
     */
    public final AccountService.OnPrivacySettingsChangedListener privacyListener = new AccountService.OnPrivacySettingsChangedListener() {
        @Override
        public void onPrivacySettingsChanged() {
            if(pageCard.isIndex()){
                tryStartLoad();
            }
        }
    };
    /**
     * Traces focus image exposure (meta 16619) when a focus image is bound, and traces clicks
     * (16618) before opening the banner's action URL. The URL opens even when the module or
     * pageCard is null and the trace is skipped.
     */
    public final FocusImgCAdapter.OnFocusImgClickListener focusClickListener = new FocusImgCAdapter.OnFocusImgClickListener() {
        @Override
        public void onBindView(RecommendCItem recommendItem, Banner bannerIndex) {
            if (recommendItem == null || pageCard == null) {
                return;
            }
            new XmTraceApi.EventBuilder()
                .setMetaId(16619)
                .setServiceId("slipPage")
                .putProp("currPage", "channelPage")
                .putProp("moduleTitle", recommendItem.title)
                .putProp("moduleTag", recommendItem.dataTag)
                .putProp("moduleType", String.valueOf(recommendItem.itemType))
                .putProp("channelPageType", String.valueOf(pageCard.getType()))
                .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                .putProp("channelTitle", pageCard.getTitle())
                .putProp("currModule", "focus")
                .send();
        }

        @Override
        public void onImgClick(RecommendCItem recommendItem, Banner bannerIndex) {
            if (recommendItem != null && pageCard != null) {
                new XmTraceApi.EventBuilder()
                    .setMetaWithModule(16618, "focus")
                    .putProp("currPage", "channelPage")
                    .putProp("moduleTitle", recommendItem.title)
                    .putProp("moduleTag", recommendItem.dataTag)
                    .putProp("moduleType", String.valueOf(recommendItem.itemType))
                    .putProp("channelPageType", String.valueOf(pageCard.getType()))
                    .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                    .putProp("channelTitle", pageCard.getTitle())
                    .send();
            }
            openUrl(bannerIndex.action);
        }
    };
    /**
     * A color taken from a single focus image or member card is drawn at once and becomes
     * backgroundColor for later scroll fades.
     */
    public final FocusImgCAdapter.OnBannerColorChangeListener bannerColorListener = this::onBannerColorChanged;
    /**
     * Listener for carousel banners. The trace uses a 1-based banner number, so index 0 is
     * reported as "1".
     */
    public final RecommendBannersAdapter.OnHomeBannersListener homeBannersListener = new RecommendBannersAdapter.OnHomeBannersListener() {
        @Override
        public void onClick(int index, Banner banner, RecommendCItem recommendItem, boolean bgColorAdapter) {
            openUrl(banner.action);
            new XmTraceApi.EventBuilder()
                    .setMetaWithModule(23646, "")
                    .putProp("currPage", "channelPage")
                    .putProp("bannerNumber", String.valueOf(index + 1))
                    .putProp("bannerUrl", banner.action)
                    .send();
        }

        @Override
        public void onShow(int index, @Nullable Banner banner, RecommendCItem recommendItem, boolean bgColorAdapter) {
            if (banner == null || pageCard == null) {
                return;
            }
            // Recolors only when the page has banner coloring on (the first module is a banner
            // type) and this adapter reports that it follows the banner color.
            if (pageConfig.bannerColorEnabled && bgColorAdapter) {
                backgroundColor = banner.evaluatorColor;
                applyStatusColor();
            }
            new XmTraceApi.EventBuilder()
                    .setMetaId(23647)
                    .setServiceId("slipPage")
                    .putProp("exploreType",String.valueOf(1))
                    .putProp("currPage", "channelPage")
                    .putProp("currModule", pageCard.getTitle())
                    .putProp("bannerNumber", String.valueOf(index + 1))
                    .putProp("bannerUrl", banner.action)
                    .send();
        }
    };
    /**
     * Both carousel listeners blend or set the page color as the banner pages change; see
     * onBannerScrolled and onBannerColorSelected.
     */
    public final BannerView.OnBannerScrollListener bannerScrollListener = this::onBannerScrolled;
    public final BannerView.OnBannerColorChangeListener bannerColorChangeListener = this::onBannerColorSelected;
    /**
     * Coroutine jobs handed to RecommendNewUserPackageAdapter. clearPendingCallbacks cancels and
     * clears them after every reloadFirstPage.
     */
    public final List<Job> pendingCallbacks = new ArrayList<>();
    /**
     * Click-only focus listener used by capsule and matts cards. It traces nothing and only opens
     * the banner action.
     */
    public final FocusImgCAdapter.OnFocusImgClickListener simpleFocusListener = new FocusImgCAdapter.OnFocusImgClickListener() {
        @Override
        public void onBindView(RecommendCItem recommendItem, Banner bannerIndex) {

        }

        @Override
        public void onImgClick(RecommendCItem recommendItem, Banner bannerIndex) {
            openUrl(bannerIndex.action);
        }
    };
    public final PartitionCAdapter.OnPartitionClickListener partitionClickListener = this::onPartitionClick;
    public final RecommendTitleAdapter.OnTitleClickListener titleClickListener = this::onTitleClick;
    public final MostListenAdapter.OnMostListenListener mostListenListener = this::openHomeAlbum;
    public final RecommendNonLoginAdapter.OnNonLoginButtonClickListener nonLoginButtonListener = this::onNonLoginButtonClick;
    public final NewUserPunchAdapter.OnNavigateNewUserPunchListener newUserPunchListener = this::openNewUserPunch;
    /**
     * VIP module listener with the same exposure and click traces as focusClickListener. A click
     * always opens VIP purchase with -1 as the id argument.
     */
    public final RecommendVipAdapter.OnRecommendVipClickListener vipClickListener = new RecommendVipAdapter.OnRecommendVipClickListener() {
        @Override
        public void onBindView(RecommendCItem recommendItem) {
            if (recommendItem == null || pageCard == null) {
                return;
            }
            new XmTraceApi.EventBuilder()
                .setMetaId(16619)
                .setServiceId("slipPage")
                .putProp("currPage", "channelPage")
                .putProp("moduleTitle", recommendItem.title)
                .putProp("moduleTag", recommendItem.dataTag)
                .putProp("moduleType", String.valueOf(recommendItem.itemType))
                .putProp("channelPageType", String.valueOf(pageCard.getType()))
                .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                .putProp("channelTitle", pageCard.getTitle())
                .putProp("currModule", "focus")
                .send();
        }

        @Override
        public void onClick(RecommendCItem recommendItem) {
            if (recommendItem != null && pageCard != null) {
                new XmTraceApi.EventBuilder()
                        .setMetaWithModule(16618, "focus")
                        .putProp("currPage", "channelPage")
                        .putProp("moduleTitle", recommendItem.title)
                        .putProp("moduleTag", recommendItem.dataTag)
                        .putProp("moduleType", String.valueOf(recommendItem.itemType))
                        .putProp("channelPageType", String.valueOf(pageCard.getType()))
                        .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                        .putProp("channelTitle", pageCard.getTitle())
                        .send();
            }
            Navigator.openVipPurchaseFragment(RecommendPageFragment.this, -1L);
        }
    };
    /**
     * Used for the cover banner that non-VIP users see. Its traces match focusClickListener, but a
     * click opens VIP purchase instead of a URL.
     */
    public final FocusImgCAdapter.OnFocusImgClickListener vipFocusListener = new FocusImgCAdapter.OnFocusImgClickListener() {
        @Override
        public void onBindView(RecommendCItem recommendItem, Banner bannerIndex) {
            if (recommendItem == null || pageCard == null) {
                return;
            }

            new XmTraceApi.EventBuilder()
                .setMetaId(16619)
                .setServiceId("slipPage")
                .putProp("currPage", "channelPage")
                .putProp("moduleTitle", recommendItem.title)
                .putProp("moduleTag", recommendItem.dataTag)
                .putProp("moduleType", String.valueOf(recommendItem.itemType))
                .putProp("channelPageType", String.valueOf(pageCard.getType()))
                .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                .putProp("channelTitle", pageCard.getTitle())
                .putProp("currModule", "focus")
                .send();
        }

        @Override
        public void onImgClick(RecommendCItem recommendItem, Banner bannerIndex) {
            if (recommendItem != null && pageCard != null) {
                new XmTraceApi.EventBuilder()
                    .setMetaWithModule(16618, "focus")
                    .putProp("currPage", "channelPage")
                    .putProp("moduleTitle", recommendItem.title)
                    .putProp("moduleTag", recommendItem.dataTag)
                    .putProp("moduleType", String.valueOf(recommendItem.itemType))
                    .putProp("channelPageType", String.valueOf(pageCard.getType()))
                    .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                    .putProp("channelTitle", pageCard.getTitle())
                    .send();
            }
            Navigator.openVipPurchaseFragment(RecommendPageFragment.this, -1L);
        }
    };
    public final EducationBookAdapter.OnEducationBookClickListener educationBookListener = this::onEducationBookClick;
    /**
     * Records the module and theme that the next batch should update, then asks the view model for
     * a new batch only when the module has an album id list. The result arrives through
     * observeAlbumInfo.
     */
    public final RecommendChangeAdapter.OnChangeClickListener changeClickListener = new RecommendChangeAdapter.OnChangeClickListener() {
        @Override
        public void onChangeClick(RecommendCItem recommendItem, ThemeItemC themeAlbumList, RecommendColumnAlbumAdapter adapter) {
            if (changeAdapter != null) {
                changeAdapter = adapter;
            }
            if (recommendItem != null) {
                changeItem = recommendItem;
            }
            if (themeAlbumList != null) {
                changeTheme = themeAlbumList;
            }
            if (changeAdapter != null) {
                changeAdapter = adapter;
            }
            if (recommendItem != null && recommendItem.getAlbumIdList() != null) {
                viewModel.getRecommendChange(recommendItem);
            }
        }

        @Override
        public void onBindView(RecommendCItem recommendItem) {
            // Exposure tracing for the change button goes through ChannelTrace with the module and
            // the page card.
            ChannelTrace.trackChannelPageSlip(recommendItem, pageCard);
        }
    };
    public final RecommendAlbumGridAdapter.OnMoreColumnAlbumClick albumClickListener = this::onMoreColumnAlbumClick;
    public final OnSoundItemClickListener soundClickListener = this::openSoundAlbum;
    /**
     * The buy and coupon clicks both pass the content string to SchemeRouter as a URL and differ
     * only in trace label and coupon flag. A nickname click only prompts login for a user who is
     * not logged in.
     */
    public final OnCardClickListener cardClickListener = new OnCardClickListener() {
        @Override
        public void onBuyVipClick(@NonNull RecommendCItem recommendItem,@Nullable String content) {
            SchemeRouter.openUrl((KidActivity) mBaseActivity, content);
            HomeTracker.INSTANCE.trackCouponClick(recommendItem, pageCard, false, "购买按钮", content, recommendItem.getIfCouponShow());
        }

        @Override
        public void onCouponClick(@NonNull RecommendCItem recommendItem, @Nullable String content) {
            SchemeRouter.openUrl((KidActivity) mBaseActivity, content);
            HomeTracker.INSTANCE.trackCouponClick(recommendItem, pageCard, false, "优惠券", content, Boolean.TRUE);
        }

        @Override
        public void onNicknameClick(@NonNull RecommendCItem recommendItem) {
            if (!getAccountService().hasLogin()) {
                Navigator.openLoginDefault();
                HomeTracker.INSTANCE.trackCouponClick(recommendItem, pageCard, false, "登录", "", recommendItem.getIfCouponShow());
            }
        }

        @Override
        public void onTextComponentClick(@NonNull RecommendCItem recommendItem, @NonNull PopupInfo popupInfo) {
            // Shows the retain dialog with the popup info carried by the component.
            VipRetainDialogs.INSTANCE.showNewUserRetainDialog(requireActivity(), popupInfo);
        }
    };
    /**
     * Album clicks start the album without autoplay when it has an id. Edit always opens the
     * interest editor, whatever showBtn is.
     */
    public final OnInterestClickListener interestClickListener = new OnInterestClickListener() {
        @Override
        public void onAlbumClick(@NonNull AlbumRecommendBean albumRecommendBean) {
            if (albumRecommendBean.getAlbumId() != null) {
                Navigator.playAlbumNoAuto(RecommendPageFragment.this, albumRecommendBean.getAlbumId());
            }
        }

        @Override
        public void onEditInterestClick(boolean showBtn) {
            Navigator.openEditInterest(RecommendPageFragment.this);
        }
    };
    public final RankAdapterV3.OnRankClickListener rankClickListener = new RankAdapterV3.OnRankClickListener() {
        @Override
        public void onRankAlbumClicked(RankAlbum rankAlbum, RecommendCItem recommendItem) {
            if (rankAlbum == null) {
                return;
            }
            // Albums that are out of stock show a toast instead of opening the detail page.
            if (rankAlbum.isOutOfStock()){
                showToast(2131953173);
            }else {
                openRankAlbumDetail(rankAlbum);
            }
        }

        @Override
        public void onMoreClicked(Rank rank, RecommendCItem recommendItem) {
            if (rank == null) {
                return;
            }
            RankDetailFlutterFragment.Companion.start(mBaseActivity, rank.getContentId());
        }
    };
    /**
     * Building a poster needs a logged-in user and a selected child: a user who is not logged in
     * is sent to login, and with no selected child nothing happens. The poster combines the stats
     * with the child's avatar, name and the poster URL.
     */
    public final RecommendReadStatAdapter.OnReadStatClickListener readStatClickListener = new RecommendReadStatAdapter.OnReadStatClickListener() {
        @Override
        public void onReadStatClicked(ReadStat readStat) {
            AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
            if (!accountService.hasLogin()) {
                Navigator.openLoginDefault();
                return;
            }

            Child child = accountService.getSelectedChild();
            if (child == null) {
                return;
            }
            ReadStatPoster readStatPoster = new ReadStatPoster(readStat, child.getAvatar(), child.getName(),
                    UrlProvider.getInstance().getReadStatPosterUrl());

            ReadStatShareDialog.Companion.show(mBaseActivity, readStatPoster);
        }

        // Returns null as the Unit value because runWhenLoggedIn takes a Kotlin function that
        // returns Unit.
        private Unit openRecordManage() {
            Intent intent = new Intent(mBaseActivity, RecordManageFragment.class);
            startFragment(intent);
            return null;
        }

        @Override
        public void onReadStatCardClicked() {
            runWhenLoggedIn(this::openRecordManage);
        }
    };
    public final RecommendReadAlbumAdapter.OnReadAlbumClickListener readAlbumClickListener = this::openReadAlbum;
    public final YZImage1Adapter.OnYZImageClickListener yzImageClickListener = this::onYouZanImageClick;
    /**
     * Receives every page from the current RecommendCLoadMoreManager. Both methods tell the parent
     * proxy first and then do all view work in a block posted to the UI thread.
     */
    public final LoadMoreManager.Callback<RecommendCItem> loadMoreCallback = new LoadMoreManager.Callback<RecommendCItem>() {
        @Override
        public void onError(Throwable throwable) {
            // An exception without a message is reported to the parent with a fixed default text.
            String msg = TextUtils.isEmpty(throwable.getMessage()) ? "接口请求失败" : throwable.getMessage();
            notifyLoadFinished(null, msg);
            postToUi(() -> {
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                showError(throwable);
                RecommendErrorTracker.INSTANCE.reportLoadingResult(false, throwable);

                Fragment parent = getParentFragment();
                if (parent instanceof RecommendCFragment) {
                    ((RecommendCFragment) parent).showLoadingView();
                }
            });
        }

        @Override
        public void onSuccess(List<RecommendCItem> result) {
            // The parent sees an empty or non-empty result before any view changes, through
            // notifyLoadFinished.
            notifyLoadFinished(result, null);
            postToUi(() -> {
                pageConfig.bindAdapter(loadMoreManager);
                try {
                    // On a full load, every delegate gets onDetached, the video manager detaches,
                    // and floating views are removed from rootLayout before rebuilding. Exceptions
                    // here are ignored so the rebuild still runs.
                    if(!loadingMore){
                        notifyAllAdaptersRefresh();
                        exposureManager.detach();
                        rootLayout.removeAllViews();
                        attachStateListener.resetFloatingView();
                    }
                } catch (Exception ignored) {
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Once the manager reports no more pages, the footer is switched to its no-more
                // state.
                if (!loadMoreManager.isHasMore()) {
                    recyclerView.setNoMore(true);
                }

                // Item count before appending, used to compute how many rows were inserted.
                int oldCount = delegateAdapterManager.getItemCount();
                // 加载更多时只追加新返回的部分
                boolean hasLoadMore = loadingMore && items != null && result.size() > items.size();
                // Example: items held 10 modules and the new result holds 15, so subList(10, 15)
                // appends only modules 10 to 14. If the result is not longer than items, the whole
                // result goes to appendItems with append=false and the page is rebuilt.
                List<RecommendCItem> moreItems = hasLoadMore ? new ArrayList<>(result.subList(items.size(), result.size())) : result;
                appendItems(moreItems, hasLoadMore);
                updateChildBannerState();
                updateRefreshHeaderState();

                if(pageConfig.titleAlphaEnabled){
                    // Title background starts fully transparent whenever title fading is on.
                    setContainerBackgroundColor(0);
                }
                int increase = delegateAdapterManager.getItemCount() - oldCount;
                // Replaced only after the append slice is taken, because the slice uses the old
                // size.
                items = new ArrayList<>(result);
                // Append path: keeps the current adapter and only widens the span count on the
                // manager and the layout manager. An empty previous list triggers a full notify,
                // otherwise only the inserted range is notified.
                if (loadingMore && recyclerView.getAdapter() != null) {
                    delegateAdapterManager.setSpanCount(spanCount);
                    if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
                        ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(spanCount);
                    }
                    if(oldCount==0){
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }else {
                        recyclerView.getAdapter().notifyItemRangeInserted(oldCount+1, increase);
                    }
                } else {
                    // First page: a new adapter and layout are installed. If the manager can load
                    // more, the second page is requested at once with loadingMore set, so that
                    // response goes down the append path.
                    setupRecyclerLayout();
                    if (loadMoreManager.canLoadMore()) {
                        loadingMore = true;
                        loadMoreManager.loadMore();
                    }
                }

                // Only a top-level page takes its toolbar title from the load manager, and only
                // when that title is not empty.
                if (!isChild() && !TextUtils.isEmpty(loadMoreManager.getPageTitle())) {
                    setTitle(loadMoreManager.getPageTitle());
                }
                // Rebuilds the anchor navigation position maps after the delegate list has
                // changed.
                notifyColorAdapter();
                showLoading2();
                RecommendErrorTracker.INSTANCE.reportLoadingResult(true, null);

                Fragment parent = getParentFragment();
                if (parent instanceof RecommendCFragment) {
                    ((RecommendCFragment) parent).showLoadingView();
                }
            });
        }
    };
    /**
     * Tracks attached children to manage floating layouts above the list. It is reset on each full
     * rebuild and told about every vertical scroll delta.
     */
    public final HomeFloatingLayoutManager attachStateListener = new HomeFloatingLayoutManager();
    public final OnPlayRecordChangeListener playRecordChangeListener = this::onPlayRecordChanged;
    /**
     * Off-shelf records show a toast. Tapping the track already loaded in the player toggles play
     * and pause, and any other track starts playing from the record.
     */
    public final OnPlayRecordClickListener playRecordClickListener = new OnPlayRecordClickListener() {
        @Override
        public void onPlayRecordClick(@Nullable PlayRecord record) {
            if (record == null) {
                return;
            }
            if (!record.isOnShelf) {
                RecommendPageFragment.this.showToast(2131953113);
            } else {
                PlayerHelper playerHelper = PlayerHelper.INSTANCE;
                if (playerHelper.isCurrentTrack(record.trackId)) {
                    playerHelper.togglePlay();
                } else {
                    Navigator.playRecord(RecommendPageFragment.this, record);
                }
            }
        }

        @Override
        public void onPlayRecordLoadMore() {
            // "Load more" on the history card opens the history and collection page with both
            // arguments 0.
            HistoryAndCollectionContainerFlutterFragment.Companion.start(mBaseActivity, 0, 0);
        }
    };
    /**
     * Reloads the page on every value emitted by the LiveData that the interest modules observe.
     */
    public final Observer<Boolean> vipStateObserver = this::onVipStateChanged;
    /**
     * True until the first spacer or placeholder is added; that card is then given type 2.
     * reloadFirstPage sets it back to true, while appendItems does not.
     */
    public boolean firstItem = true;
    /**
     * Set when the screen width changes while resumed. The next visibility change notifies the
     * adapter and clears it 2000 ms later.
     */
    public boolean screenChanged = false;

    /**
     * Reloads when the history module's ready flag turns true, then posts false so the stored
     * LiveData value does not trigger another reload.
     */
    private void onPunchRefreshChanged(Boolean refreshed) {
        if (refreshed) {
            reloadFirstPage();
            PlayStoreAccessor.INSTANCE.getReady().postValue(Boolean.FALSE);
        }
    }

    /**
     * Called by delegateAdapterManager. Clears loadingMore and hides the loading views of this
     * fragment and of a RecommendCFragment parent.
     */
    private void finishRefreshFromParent() {
        loadingMore = false;
        showLoading2();
        Fragment parent = getParentFragment();
        if (parent instanceof RecommendCFragment) {
            ((RecommendCFragment) parent).showLoadingView();
        }
    }

    /**
     * Draws first and then stores the color, so later scroll fades start from it.
     */
    private void onBannerColorChanged(int pendingColor) {
        applyBackgroundColor(pendingColor);
        backgroundColor = pendingColor;
    }

    private void onBannerScrolled(int color, int position, float positionOffset, boolean colorEnabled) {
        if (pageConfig.bannerColorEnabled && colorEnabled) {
            // The banner's color is the end color. The page color is blended toward it by
            // the banner's scroll fraction positionOffset.
            int tempColor = (Integer) argbEvaluator.evaluate(positionOffset, backgroundColor, color);
            // Beyond THRESHOLD the page is already faded out, so banner paging does not recolor
            // it.
            if (scrollOffset > THRESHOLD) {
                return;
            }
            if(scrollOffset<=0){
                applyBackgroundColor(tempColor);
            }else{
                // Example: THRESHOLD 200 and scrollOffset 50 give 0.25, so the banner blend moves
                // a quarter of the way toward 0 (transparent black).
                float offsetRate = scrollOffset * 1f / THRESHOLD;
                applyBackgroundColor((Integer) argbEvaluator.evaluate(offsetRate, tempColor, 0));
            }
        }
    }

    private void openSoundAlbum(RecommendSoundInfo info) {
        if (info != null && info.getAlbumId() != null) {
            Navigator.playAlbumNoAuto(this, info.getAlbumId());
        }
    }

    private void openReadAlbum(ReadAlbum readAlbum) {
        Intent intent = new Intent(mBaseActivity, NewRecordAlbumDetailFragment.class);
        intent.putExtra("arg.album_id", readAlbum.id);
        startFragment(intent);
    }

    /**
     * Only the carousel's first page sets the page color.
     */
    private void onBannerColorSelected(int position, int color) {
        if (position == 0) {
            backgroundColor = color;
            applyStatusColor();
        }
    }

    private void onNonLoginButtonClick(RecommendCItem recommendItem) {
        if (!getAccountService().hasLogin()) {
            Navigator.openLoginDefault();
        }
    }

    /**
     * Records agreement for this book id so the grade dialog is not shown again, then opens the
     * book. The id must parse as a long.
     */
    private void onAgreeEducationBook(EducationBook data) {
        getAccountService().addAgreeAlbum(Long.parseLong(data.id));
        openRecordAlbumOrEducation(data);
    }

    private void onEducationBookClick(RecommendCItem recommendItem, EducationBook educationBook) {
        if (!getAccountService().hasLogin()) {
            Navigator.openLoginDefault();
            return;
        }
        // Books of type 5 need an agreement first: a GradeTipDialog is shown, and its callback
        // records agreement and opens the book.
        if (educationBook.type == 5 && !getAccountService().isAgreedAlbum(Long.parseLong(educationBook.id))) {
            GradeTipDialog dialog = GradeTipDialog.Companion.newInstance();
            dialog.setTraceParam(new GradeTipDialog.TraceParam(String.valueOf(5),educationBook.id,"",educationBook.title,""));
            dialog.setCallback(() -> onAgreeEducationBook(educationBook));
            dialog.show(getChildFragmentManager(), GradeTipDialog.class.getSimpleName());
            return;
        }
        openRecordAlbumOrEducation(educationBook);
    }

    /**
     * HomeAlbum items open through openHomeAlbum. TextBookRecommend items open their link when
     * flagged as H5, otherwise their album detail, and other item types are ignored.
     */
    private void onMoreColumnAlbumClick(IRecommendViewItem viewItem, RecommendCItem recommendItem) {
        if (viewItem instanceof HomeAlbum) {
            openHomeAlbum(recommendItem, (HomeAlbum) viewItem);
        } else if (viewItem instanceof TextBookRecommend) {
            TextBookRecommend textBookRecommend = (TextBookRecommend) viewItem;
            if (textBookRecommend.isH5()) {
                openUrl(textBookRecommend.link);
            } else {
                openAlbumDetail(textBookRecommend.albumType, textBookRecommend.albumId);
            }
        }
    }

    /**
     * Runs on the UI thread from refreshBoboBall. It gives the adapter the latest device details
     * and then notifies the whole list.
     */
    private void bindBoboBall(DeviceDetailAdapter adapter, DeviceDetailBean deviceDetailBean) {
        adapter.setDeviceDetail(deviceDetailBean);
        RecyclerView.Adapter adapter1 = recyclerView.getAdapter();
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Reacts only to state 2: redraws lastColor when its int value is above 0, then notifies the
     * whole adapter.
     */
    private void onRefreshStateChanged(Integer state) {
        if (state.intValue() == 2){
            int color = lastColor;
            if(color>0){
                applyBackgroundColor(color);
            }
            notifyDataChanged();
        }
    }

    /**
     * On state 2, hides the gradient view, clears the container color when banner coloring is on,
     * and notifies the adapter.
     */
    private void onPageReset(Integer state) {
        if (state.intValue() == 2){
            emptyView.setVisibility(View.GONE);
            if(pageConfig.bannerColorEnabled){
                setContainerBackgroundColor(0);
            }
            notifyDataChanged();
        }
    }

    /**
     * Puts the page card, age group, flag and source into the arguments read by onCreate. It does
     * not set the dependency-page argument.
     */
    public static RecommendPageFragment newInstance(AgePageView.PageCard pageCard, long ageGroupId, int pageFlag,int pageFrom) {
        RecommendPageFragment fragment = new RecommendPageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_page_card", pageCard);
        bundle.putLong("extra_age_group_id", ageGroupId);
        bundle.putInt("extra_page_flag", pageFlag);
        bundle.putInt("extra_page_from", pageFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void addTorreVel(RecommendCItem recommendItem) {
        AlbumTorreVelAdapter listenAdapter = new AlbumTorreVelAdapter(getContext(), pageCard, recommendItem, recommendItem.getListen());
        delegateAdapterManager.addDelegate(listenAdapter);
    }

    /**
     * Builds a title, any banners, the column album grid and, when the module allows changing, a
     * change button bound to that grid.
     */
    public final void addChangeableAlbumSection(Context context, RecommendCItem recommendItem, int albumsPerRow, ThemeItemC themeAlbumList, List<? extends IRecommendViewItem> items) {
        addTitleCard(context, recommendItem);

        addBannersSection(context, recommendItem, themeAlbumList.getBanner());

        RecommendColumnAlbumAdapter adapter = new RecommendColumnAlbumAdapter(context, pageCard, recommendItem, items, albumsPerRow, null);
        adapter.setOnMoreColumnAlbumClick(albumClickListener);
        delegateAdapterManager.addDelegate(adapter);
        if (recommendItem.hasChang) {
            addChangeCard(context, recommendItem, themeAlbumList,adapter);
        }
    }

    /**
     * Returns quietly when the view or its adapter has not been created yet.
     */
    public final void notifyAdapterChanged() {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The title card is added only when the module has a non-empty title. The limited-time card is
     * always added.
     */
    public final void addLimitFreeCard(RecommendCItem recommendItem) {
        if (recommendItem != null && !TextUtils.isEmpty(recommendItem.title)) {
            addTitleCard(getContext(), recommendItem);
        }
        AlbumTimeLimitedAdapter delegate = new AlbumTimeLimitedAdapter(getContext(), pageCard, recommendItem, recycledViewPool);
        delegateAdapterManager.addDelegate(delegate);
    }

    /**
     * Uses the title variant that adds no trailing cover card, then the grid with the given number
     * of albums per row.
     */
    public final void addAlbumGridSection(Context context, RecommendCItem recommendItem, int albumsPerRow, List<? extends IRecommendViewItem> items) {
        addTitleBarNoSpacer2(context, recommendItem, 5);

        RecommendAlbumGridColumnAdapter adapter = new RecommendAlbumGridColumnAdapter(context, pageCard, recommendItem, items, albumsPerRow);
        adapter.setOnMoreColumnAlbumClick(albumClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Casts delegate 0 to DeviceDetailAdapter. That holds only on pages with pageFrom 1, where a
     * full rebuild adds the device card first. The new details are bound on the UI thread.
     */
    public void refreshBoboBall() {
        if (delegateAdapterManager == null) {
            return;
        }
        AdapterDelegate delegate = delegateAdapterManager.getDelegate(0);
        if (delegate != null) {
            DeviceDetailAdapter adapter = (DeviceDetailAdapter) delegate;
            DeviceDetailBean bean = BoBoVersionChecker.INSTANCE.getDeviceDetail();
            postToUi(() -> bindBoboBall(adapter, bean));
        }
    }

    /**
     * Skips modules without video cards. The exposure manager is attached before the delegate so
     * it can follow the new video rows, and the visibility callback sets its muted state.
     */
    public final void addVideoCard(RecommendCItem recommendItem) {
        SpecialInfo spacial = recommendItem.getVideoPlayVO();
        if (spacial == null || spacial.getVideoCardList() == null || spacial.getVideoCardList().isEmpty()) {
            return;
        }

        exposureManager.attach();
        addTitleBar(getContext(), recommendItem, 5);
        Function1<Boolean, Unit> videoVisibilityChangeListener = this::onVideoVisibilityChanged;
        HomeAlbumVideoAdapter delegate = new HomeAlbumVideoAdapter(
            getContext(),
            pageCard,
            recommendItem,
            this,
            videoVisibilityChangeListener
        );
        delegateAdapterManager.addDelegate(delegate);
    }

    /**
     * Title, banners and theme list, in that order. Cases 7 and 9 of appendItems both use it.
     */
    public final void addRecommendListSection(Context context, RecommendCItem recommendItem, ThemeItemC themeAlbumList) {
       addTitleCard(context,recommendItem);

        addBannersSection(context, recommendItem, themeAlbumList.getBanner());

        RecommendThemeAdapter adapter = new RecommendThemeAdapter(context, pageCard, recommendItem, themeAlbumList);
        adapter.setOnMoreColumnAlbumClick(albumClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void notifyDataChanged() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a dependency page exposes a top padding view, looked up in its own view.
     */
    @Override
    public View getTopPaddingView() {
        View view = getView();
        if (view == null) {
            return null;
        }
        return dependencyPage ? view.findViewById(2131362037) : null;
    }

    /**
     * Adds the anchor navigation strip and replaces the single scroll listener that keeps the
     * strip's selected anchor in step with the list. The strip is synced only while scrollIdle is
     * true.
     */
    public final void addScrollTrackingCard(RecommendCItem recommendItem) {
        addSpacerCard(getContext(), recommendItem, 4);

        AnchorNavigationAdapter adapter = new AnchorNavigationAdapter(this, pageCard, recommendItem);
        delegateAdapterManager.addDelegate(adapter);

        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollIdle = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollIdle) {
                    adapter.syncScrollPosition(recyclerView);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Modules without sidebar tabs add nothing, not even a spacer.
     */
    public final void addSidebarVideoSection(RecommendCItem recommendItem) {
        List<VideoAlbumSidebarTabDto> tabs = recommendItem.getSidebarTabs();
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        addSpacerCard(getContext(), recommendItem, 5);

        VideoAlbumTingComponentAdapter delegate = new VideoAlbumTingComponentAdapter(RecommendPageFragment.this, pageCard, recommendItem);
        delegateAdapterManager.addDelegate(delegate);
    }

    public final void addCollectionCard() {
        RalbeMexAdapter adapter = new RalbeMexAdapter(mBaseActivity, this, pageCard, null);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Single banner of type 3. It uses the shared focus listener but no color listener.
     */
    public final void addSingleBanner(Context context, RecommendCItem recommendItem, Banner banner) {
        RecommendVideoAdapter adapter = new RecommendVideoAdapter(context, pageCard, recommendItem,banner);
        adapter.setOnFocusImgClickListener(focusClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Stores the color first, then draws a top-to-bottom gradient from it to transparent and
     * publishes the same pair through HomeColorConfig. Nothing is drawn when the tab skin is
     * complete, the view is missing, the page is hidden, or this page kind shows no skin
     * background.
     */
    public final void applyBackgroundColor(int newColor) {
        lastColor = newColor;
        if (AppSkinHelper.INSTANCE.isTabSkinComplete() || emptyView == null || !visibleToUser || !showsSkinBackground()) {
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                newColor,
                Color.TRANSPARENT
        });
        emptyView.setBackground(gradientDrawable);
        PlayStoreAccessor.INSTANCE.getHomeColorConfig().postValue(new HomeColorConfig(newColor, Color.TRANSPARENT));
    }

    public final void addWallPaperCard(RecommendCItem recommendItem) {
        addTitleBar(getContext(), recommendItem, 5);

        BajiHorizontalAdapter wallPaperAdapter = new BajiHorizontalAdapter(getContext(), pageCard, recommendItem);
        delegateAdapterManager.addDelegate(wallPaperAdapter);
    }

    /**
     * Reads the expiry time from the current account, so a current account has to exist when a VIP
     * module is built.
     */
    public final void addVipSection(Context context, RecommendCItem recommendItem) {
        String expireTime = getAccountService().getCurrentAccount().getExpiryTime();
        RecommendVipAdapter delegate = new RecommendVipAdapter(context, pageCard, recommendItem,expireTime);
        delegate.setOnRecommendVipClickListener(vipClickListener);
        delegateAdapterManager.addDelegate(delegate);
    }

    /**
     * Resets loadingMore and firstItem before loading, so the response goes through a full rebuild
     * and its first spacer gets type 2. Pending package jobs are cancelled after the new request
     * has started.
     */
    public final void reloadFirstPage() {
        loadingMore = false;
        firstItem = true;
        loadFirstPage();
        clearPendingCallbacks();
    }

    /**
     * Carousel with click, scroll-blend and page-color listeners attached.
     */
    public final void addBannerCarousel(
            Context context,
            RecommendCItem recommendItem,
            List<Banner> banners,
            AlbumPointWrapper pointWrapper
    ) {
        RecommendBannersAdapter bannersAdapter = new RecommendBannersAdapter(
        context,
        pageCard,
        recommendItem,
        banners,
        pointWrapper);
        bannersAdapter.setHomeBannersListener(homeBannersListener);
        bannersAdapter.setScrollListener(bannerScrollListener);
        bannersAdapter.setColorChangeListener(bannerColorChangeListener);
        delegateAdapterManager.addDelegate(bannersAdapter);
    }

    /**
     * A placeholder cover comes first, then the member status component with the shared pool.
     */
    public final void addMemberStatusCard(RecommendCItem recommendItem) {
        addPlaceholderCard(getContext(), recommendItem);

        RecommendVipComponentAdapter adapter = new RecommendVipComponentAdapter(
                getContext(),
                pageCard,
                recommendItem,
                recycledViewPool,
                this
        );
        adapter.setOnCardClickListener(cardClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Asks the content service for one module of this page by component id and swaps it into every
     * matching column adapter. Errors are ignored.
     */
    public final void refreshSingleComponent2(String componentId) {//刷新单个模块
        RecommendRefreshSingleRequest request = new RecommendRefreshSingleRequest(
                pageCard.getPageId(),
                pageCard.getTitle(),
                pageCard.getType(),
                componentId
        );

        ServiceManager.getInstance().getContentService().refreshSingleComponent(request, new TingService.ServiceCallback<RecommendCItem>() {
            @Override
            public void doOnSuccess(RecommendCItem recommendCItem) {
                if (recommendCItem == null) {
                    return;
                }

                SparseArrayCompat delegates = delegateAdapterManager.getDelegates();
                if (delegates != null && delegates.size() > 0) {
                    int size = delegates.size();
                    // Matching is by itemId. DalteNixCoverAdapter is excluded because spacer
                    // covers carry the same module item but do not show its content. A full notify
                    // is posted for each match.
                    for (int i = 0; i < size; ++i) {
                        AdapterDelegate delegate = (AdapterDelegate) delegates.get(i);
                        if (delegate instanceof BaseColumnListAdapter && !(delegate instanceof DalteNixCoverAdapter)) {
                            BaseColumnListAdapter baseColumnListAdapter = (BaseColumnListAdapter) delegate;
                            RecommendCItem item = baseColumnListAdapter.getItem();
                            if (item != null && TextUtils.equals(item.itemId, recommendCItem.itemId)) {
                                baseColumnListAdapter.setItem(recommendCItem);
                                RecommendPageFragment.this.postToUi(this::refreshAdapter);
                            }
                        }
                    }
                }
            }

            private void refreshAdapter() {
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void doOnError(Throwable throwable) {
            }
        });
    }

    public final void addPelvoZaCard(RecommendCItem recommendItem) {
        addTitleCard(getContext(), recommendItem);

        AlbumRecommendAdapter adapter = new AlbumRecommendAdapter(getContext(), pageCard,
                recommendItem);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Member card whose focus color drives the page background through bannerColorListener.
     */
    public final void addVipCard(RecommendCItem recommendItem) {
        MemberCardAdapter adapter = new MemberCardAdapter(
                getContext(),
                pageCard,
                recommendItem,
                recycledViewPool,
                this
        );
        adapter.setOnFocusColorChangeListener(bannerColorListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Calls onDetached on each delegate so it can release its resources before a full rebuild
     * clears the manager.
     */
    public final void notifyAllAdaptersRefresh() {
        SparseArrayCompat delegates = delegateAdapterManager.getDelegates();
        if (delegates != null && delegates.size() > 0) {
            int size = delegates.size();
            for (int i = 0; i < size; ++i) {
                ((AdapterDelegate) delegates.get(i)).onDetached();
            }
        }
    }

    /**
     * Device card built from the current device details, with no module item.
     */
    public final void addBoboBallCard() {
        DeviceDetailBean detailBean = BoBoVersionChecker.INSTANCE.getDeviceDetail();
        DeviceDetailAdapter adapter = new DeviceDetailAdapter(mBaseActivity, pageCard, null, detailBean);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Adds one YZImage1Adapter row for each complete group of three images.
     */
    public final void addYouZanImageGrid(
        Context context,
        RecommendCItem recommendItem,
        HomeYouZanImageList imageList
    ) {
        if (recommendItem != null && !TextUtils.isEmpty(recommendItem.title)) {
            addTitleCard(context, recommendItem);
        }

        List<HomeYouZanImage> items = imageList.items;
        int rowLen = 3;
        // 只展示满行的图片
        int len = items.size() - items.size() % rowLen;
        // Example: 7 images give len = 7 - 7 % 3 = 6, so rows cover images 0–2 and 3–5, and the
        // seventh is left out.
        for (int i = 0; i < len; i+=rowLen) {
            List<HomeYouZanImage> images = items.subList(i, i + rowLen);
            YZImage1Adapter adapter = new YZImage1Adapter(context, pageCard, recommendItem, images);
            adapter.setOnYZImageClickListener(yzImageClickListener);
            delegateAdapterManager.addDelegate(adapter);
        }
    }

    /**
     * With banner coloring on, uses the scroll fade once the page has scrolled and the plain
     * banner color at the top. With it off, the gradient is white.
     */
    public final void applyStatusColor() {
        if(!visibleToUser){
            return;
        }
        if (pageConfig.bannerColorEnabled) {
            if (scrollOffset > 0) {
                updateScrollColor();
            } else {
                applyBackgroundColor(backgroundColor);
            }
        } else {
            applyBackgroundColor(Color.WHITE);
        }
    }

    public final void addBoboTaskCard(RecommendCItem recommendItem) {
        BoboTaskCardAdapter adapter = new BoboTaskCardAdapter(
            mBaseActivity,
                pageCard,
            recommendItem,
            recommendItem.getCardList()
        );
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addYouZanImageList(Context context, RecommendCItem recommendItem, HomeYouZanImageList imageList) {
        if (recommendItem != null && !TextUtils.isEmpty(recommendItem.title)) {
             addTitleCard(context, recommendItem);
        }

        YZImageGridAdapter delegate = new YZImageGridAdapter(context, pageCard, recommendItem, imageList.items);
        delegate.setOnYZImageClickListener(yzImageClickListener);
        delegateAdapterManager.addDelegate(delegate);
    }

    /**
     * Past THRESHOLD the gradient is white. Below it a non-white banner color fades toward 0 in
     * proportion, and a white background is left as it is.
     */
    public final void updateScrollColor() {
        if (scrollOffset > THRESHOLD) {
            applyBackgroundColor(Color.WHITE);
        } else if(backgroundColor!=Color.WHITE){
            float offsetRate = scrollOffset * 1f / THRESHOLD;
            applyBackgroundColor((Integer) argbEvaluator.evaluate(offsetRate, backgroundColor, 0));
        }
    }

    /**
     * Adds spacer and capsule only when the capsule has an image URL. The capsule itself is
     * expected to be non-null.
     */
    public final void addCapsuleCard(RecommendCItem recommendItem) {
        Banner banner = recommendItem.getCapsule();
        if (!TextUtils.isEmpty(banner.imageUrl)) {
            addSpacerCard(getContext(), recommendItem, 4);

            CapsuleAdapter adapter = new CapsuleAdapter(getContext(), pageCard, recommendItem,banner);
            adapter.setListener(simpleFocusListener);
            delegateAdapterManager.addDelegate(adapter);
        }
    }

    public final void addYouZanImageSmall(
        Context context,
        RecommendCItem recommendItem,
        HomeYouZanImageList imageList
    ) {
        if (recommendItem != null && !TextUtils.isEmpty(recommendItem.title)) {
             addTitleCard(context, recommendItem);
        }

        YZImageSmallAdapter adapter = new YZImageSmallAdapter(context, pageCard, recommendItem, imageList.items);
        adapter.setOnYZImageClickListener(yzImageClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Turns modules into delegates in list order. With append false it first clears all delegates
     * and resets spanCount, dataLoading and the anchor scroll listener, so the page is rebuilt
     * from scratch.
     */
    public final void appendItems(List<RecommendCItem> itemList, boolean append) {
        // Does nothing once the fragment is detached from its context.
        if (getContext() == null) {
            return;
        }
        if (!append) {
            dataLoading = false;
            delegateAdapterManager.clear();
            spanCount = 1;
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            // Banner-related page config is enabled only when the first module is a banner module
            // (itemType 1).
            boolean found = !itemList.isEmpty() && itemList.get(0).getItemType() == 1;
            pageConfig.setEnabled(found);
            // Leading cards for special page sources are added before any server module.
            if (pageFrom == 1) {
                addBoboBallCard();
            }else if(pageFrom == 5){
                addPlayHistoryCardSmall();
            }else if(pageFrom == 6){
                addCollectionCard();
            }
        }

        // 按模块类型添加对应的卡片
        for (RecommendCItem recommendItem : itemList) {
            // Unknown item types fall to default and add nothing, and so do modules whose data
            // fails the checks in each case.
            switch (recommendItem.itemType) {
                case 1: {
                    int type = 2;
                    // The first banner module in the list uses spacer type 2 and later ones type
                    // 4; addSpacerCard still forces 2 while firstItem is true.
                    if (itemList.indexOf(recommendItem) != 0) {
                        type = 4;
                    }
                    addSpacerCard(getContext(), recommendItem, type);
                    addBannersSection(getContext(), recommendItem, recommendItem.getBanners());
                    break;
                }
                case 2: {
                    Partition partition = recommendItem.getPartition();
                    if (partition == null) {
                        break;
                    }
                    addSpacerCard(getContext(), recommendItem, 4);
                    PartitionCAdapter partitionAdapter = new PartitionCAdapter(getContext(), pageCard, recommendItem,
                            recycledViewPool, partition.getHomePartitionList(), partition.getColumn());
                    partitionAdapter.setListener(partitionClickListener);
                    delegateAdapterManager.addDelegate(partitionAdapter);
                    break;
                }
                case 3: {
                    NonLoginRecommend nonLoginRecommend = recommendItem.getNonLoginRecommend();
                    if (nonLoginRecommend == null) {
                        break;
                    }
                    // Without a sign-in activity, a fixed background is set on the module item
                    // itself before building the title and the logged-out card. With one, the
                    // punch card is used and also gets the navigation listener.
                    if (nonLoginRecommend.getWelfareCardSignActivity()==null) {
                        HomeBg group = new HomeBg();
                        group.setBgType(1);
                        group.setBgInvoke("#FFF6E0");
                        recommendItem.setHomeBg(group);
                        addTitleCard(getContext(), recommendItem);
                        RecommendNonLoginAdapter adapter = new RecommendNonLoginAdapter(getContext(),
                                pageCard,recommendItem,recycledViewPool,nonLoginRecommend,getAccountService().hasLogin());
                        adapter.setMostListenListener(mostListenListener);
                        adapter.setNonLoginListener(nonLoginButtonListener);
                        delegateAdapterManager.addDelegate(adapter);
                    }else {
                        addTitleCard(getContext(), recommendItem);
                        NewUserPunchAdapter punchAdapter = new NewUserPunchAdapter(
                                getContext(),
                                pageCard,
                                recommendItem,
                                recycledViewPool,
                                nonLoginRecommend,getAccountService().hasLogin());
                        punchAdapter.setMostListenListener(mostListenListener);
                        punchAdapter.setNonLoginListener(nonLoginButtonListener);
                        punchAdapter.setNavigateListener(newUserPunchListener);
                        delegateAdapterManager.addDelegate(punchAdapter);
                    }
                    break;
                }
                case 4: {
                    List<HomeAlbum> albums = recommendItem.getMostListens();
                    if (albums != null && !albums.isEmpty()) {
                        addTitleCard(getContext(), recommendItem);
                        MostListenAdapter mostListenAdapter = new MostListenAdapter(getContext(),
                                pageCard,recommendItem,recycledViewPool,albums);
                        mostListenAdapter.setListener(mostListenListener);
                        delegateAdapterManager.addDelegate(mostListenAdapter);
                    }
                    break;
                }
                case 5:
                    // Records that a VIP module exists and the VIP state at build time, for
                    // accountListener. VIP users get the VIP section and others the cover banner.
                    dataLoading = true;
                    vipAccount = getAccountService().isCurrentAccountVip();
                    addPlaceholderCard(getContext(), recommendItem);
                    if (vipAccount) {
                        addVipSection(getContext(), recommendItem);
                    } else {
                        addVipCoverBanner(getContext(), recommendItem);
                    }
                    break;
                case 6:
                case 17: {
                    ThemeItemC albumTheme = recommendItem.getRecommendList();
                    if (albumTheme.getAlbumList() != null && !albumTheme.getAlbumList().isEmpty()) {
                        // A column count of 0 is treated as 1, so the lcm and the per-row layout
                        // never use 0.
                        int albumsPerRow = albumTheme.getColumn();
                        if (albumsPerRow == 0) {
                            albumsPerRow = 1;
                        }
                        spanCount = NumberUtils.lcm(spanCount, albumsPerRow);
                        // Modules with swipe value 1 become a horizontal slide; others become a
                        // grid with a change button.
                        if (recommendItem.isSwipe() == 1) {
                            addAlbumSlide(getContext(), recommendItem, albumTheme.getAlbumList());
                        } else {
                            addChangeableAlbumSection(getContext(), recommendItem, albumsPerRow, albumTheme, albumTheme.getAlbumList());
                        }
                    }
                    break;
                }
                case 7: {
                    ThemeItemC theme = recommendItem.getRecommendList();
                    if (theme.getAlbumList() != null && !theme.getAlbumList().isEmpty()) {
                        // In landscape the theme list needs 2 columns.
                        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
                            spanCount = NumberUtils.lcm(spanCount, 2);
                        }
                        addRecommendListSection(getContext(), recommendItem, theme);
                    }
                    break;
                }
                case 8: {
                    List<Rank> ranks = recommendItem.getRanks();
                    if (ranks != null && !ranks.isEmpty()) {
                        addTitleCard(getContext(), recommendItem);

                        RankAdapterV3 adapterV3 = new RankAdapterV3(getContext(),
                                pageCard,recommendItem,recycledViewPool,ranks);
                        adapterV3.setOnRankClickListener(rankClickListener);
                        delegateAdapterManager.addDelegate(adapterV3);
                    }
                    break;
                }
                case 9: {
                    ThemeItemC theme = recommendItem.getRecommendList();
                    if (theme.getAlbumList() != null && !theme.getAlbumList().isEmpty()) {
                        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
                            spanCount = NumberUtils.lcm(spanCount, 2);
                        }
                        addRecommendListSection(getContext(), recommendItem, theme);
                    }
                    break;
                }
                case 10:
                    addTextBookCard(getContext(), recommendItem);
                    break;
                case 12:
                    addYouZanImages(recommendItem);
                    break;
                case 15:
                    addCapsuleCard(recommendItem);
                    break;
                case 16:
                    addMattsCard(recommendItem);
                    break;
                case 21: {
                    List<ReadAlbum> readAlbumList = recommendItem.getReadAlbumList();
                    ThemeItemC theme = recommendItem.getRecommendList();
                    // Needs both a theme (for its column count) and a non-empty read album list.
                    if (theme != null && readAlbumList != null && !readAlbumList.isEmpty()) {
                        int columns = theme.getColumn();
                        if (columns == 0) {
                            columns = 1;
                        }
                        spanCount = NumberUtils.lcm(spanCount, columns);
                        addTitleCard(getContext(), recommendItem);
                        addReadAlbumGrid(getContext(), recommendItem, readAlbumList, columns);
                    }
                    break;
                }
                case 22: {
                    List<ReadWall> readWallList = recommendItem.getReadWallList();
                    if (readWallList != null && !readWallList.isEmpty()) {
                        spanCount = NumberUtils.lcm(spanCount, 2);
                        addTitleCard(getContext(), recommendItem);
                        addReadWallCard(getContext(), recommendItem, readWallList);
                    }
                    break;
                }
                case 23:
                    if (recommendItem.getReadStat() != null) {
                        addReadStatCard(getContext(), recommendItem, recommendItem.getReadStat());
                    }
                    break;
                case 24:
                    // The IP radio card appears only in portrait and only with media, a background
                    // and a positive radio id.
                    if (!LandModeHelper.INSTANCE.isLandscapeMode() && recommendItem.getIpRadioInfo() != null && !recommendItem.getIpRadioInfo().getMedias().isEmpty()
                            && !TextUtils.isEmpty(recommendItem.getIpRadioInfo().getBackground()) && recommendItem.getIpRadioInfo().getRadioId() > 0L) {
                        addSpacerCard(getContext(), recommendItem, 1);

                        addIpRadioCard(getContext(), recommendItem, recommendItem.getIpRadioInfo());
                    }
                    break;
                case 25:
                    // Only modules that report the 1_n block style and have a block list go on.
                    if (recommendItem.getImageBlockInfoList() == null || !recommendItem.isDalteNix1_n()) {
                        break;
                    }
                    // Example: a 1_2 module with 5 blocks is cut to its first 2. A 1_3 module with
                    // fewer than 3 blocks is switched to style 12.
                    if (recommendItem.isDalteNix1_2() && recommendItem.getImageBlockInfoList().size() > 2) {
                        recommendItem.setImageBlockInfoList(recommendItem.getImageBlockInfoList().subList(0, 2));
                    }
                    if (recommendItem.isDalteNix1_3() && recommendItem.getImageBlockInfoList().size() < 3) {
                        recommendItem.setImageBlockStyle(12);
                    }
                    // 1_2 modules need 6 columns in landscape and 2 in portrait.
                    if (recommendItem.isDalteNix1_2()) {
                        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
                            spanCount = NumberUtils.lcm(spanCount,6);
                        }else {
                            spanCount = NumberUtils.lcm(spanCount,2);
                        }
                    }
                    addDalteNixItem(getContext(), recommendItem);
                    break;
                case 26: {
                    List<RecommendSoundItem> items = recommendItem.getSoundRecommendList();
                    if (items!=null && !items.isEmpty()) {
                        addSoundList(recommendItem, items);
                    }
                    break;
                }
                case 28:
                    if (recommendItem.getMemberStatusComponent() != null) {
                        int componentType = recommendItem.getMemberStatusComponent().getComponentType();
                        // Member status component types 1, 2 and 3 are shown, and any other type
                        // adds nothing.
                        if (componentType == 1 || componentType == 2 || componentType == 3) {
                            addMemberStatusCard(recommendItem);
                        }
                    }
                    break;
                case 29: {
                    UserInterestComponent component = recommendItem.getInterestPreferenceComponent();
                    if (component != null && component.getTabAlbumCards() != null && !component.getTabAlbumCards().isEmpty()) {
                        // Style type 1 uses the new-style interest card; every other style uses
                        // the up-style card.
                        if( component.getStyleType() == 1){
                            addNewUserInterestNewStyle(recommendItem);
                        }else {
                            addNewUserInterestUpStyle(recommendItem);
                        }
                    }
                    break;
                }
                case 38:
                    if (recommendItem.getListen() != null) {
                        addTorreVel(recommendItem);
                    }
                    break;
                case 41:
                    addPelvoZaPlayerCard(recommendItem);
                    break;
                case 43:
                    addPelvoZaCard(recommendItem);
                    break;
                case 50:
                    if (recommendItem.getLimitFreeExtraInfo() != null) {
                        addLimitFreeCard(recommendItem);
                    }
                    break;
                case 51:
                    if (recommendItem.getTreasure() != null) {
                        addTreasureCard(recommendItem);
                    }
                    break;
                case 52:
                    if (recommendItem.getGroupListen() != null) {
                        addGroupTorreVel(recommendItem);
                    }
                    break;
                case 56:
                    if (recommendItem.getImageLoad() != null && !recommendItem.getImageLoad().getNewImageList().isEmpty()) {
                        addImageLoadCard(recommendItem);
                    }
                    break;
                case 60: {
                    List<BoboTaskCard> tasks = recommendItem.getCardList();
                    if (tasks != null && !tasks.isEmpty()) {
                        // Only the first card's task list decides whether the task module is
                        // shown.
                        BoboTaskCard task = tasks.get(0);
                        if (task.getTaskList() != null && !task.getTaskList().isEmpty()) {
                            addBoboTaskCard(recommendItem);
                        }
                    }
                    break;
                }
                case 71:
                    addReadingTopicCard(recommendItem);
                    break;
                case 72:
                    addReadingAloudCard(recommendItem);
                    break;
                case 73:
                    addIpWallCard(recommendItem);
                    break;
                case 80:
                    addKidAllLikeCard(recommendItem);
                    break;
                case 82:
                    addAlbumCard(recommendItem);
                    break;
                case 92:
                    addDalteNixCard(recommendItem);
                    break;
                case 93:
                    addDalteNixCategory(recommendItem);
                    break;
                case 95:
                    addDalteNixHistory(recommendItem);
                    break;
                case 96: {
                    NewUserPackageComponent packageComponent = recommendItem.getNewUserLinkVO();
                    if (packageComponent != null && packageComponent.getGiftList() != null && !packageComponent.getGiftList().isEmpty()) {
                        addNewUserPackageCard(recommendItem);
                    }
                    break;
                }
                case 97:
                    addVideoCard(recommendItem);
                    break;
                case 98:
                    if(recommendItem.getVipCardVO()!=null) {
                        addVipCard(recommendItem);
                    }
                    break;
                case 99: {
                    AnchorNavigationInfo navigationInfo = recommendItem.getMeowPointNaviVO();
                    if (navigationInfo != null
                        && !navigationInfo.getMeowPointImageList().isEmpty()) {
                        addScrollTrackingCard(recommendItem);
                    }
                    break;
                }
                case 100: {
                    ThemeItemC theme = recommendItem.getRecommendList();
                    if (theme.getAlbumList() != null && !theme.getAlbumList().isEmpty()) {
                        int columns = theme.getColumn();
                        if (columns == 0) {
                            columns = 1;
                        }
                        spanCount = NumberUtils.lcm(spanCount,columns);
                        if (recommendItem.isSwipe() == 1) { // 横划
                            addVerticalAlbumSlide(getContext(), recommendItem, theme.getAlbumList());
                        } else {
                            addAlbumGridSection(getContext(), recommendItem, columns, theme.getAlbumList());
                        }
                    }
                    break;
                }
                case 101:
                    addSidebarVideoSection(recommendItem);
                    break;
                case 102: {
                    List<BaJiDetail> wallPaperList = recommendItem.getWallPapers();
                    if (wallPaperList != null && !wallPaperList.isEmpty()) {
                        addWallPaperCard(recommendItem);
                    }
                    break;
                }
                case 999:
                    // With the new-data flag, RecommendHistoryAdapter is used, which checks for an
                    // empty list itself. Otherwise the older play-record card is used, only for a
                    // non-empty list.
                    if (!recommendItem.isShowNewData()) {
                        if (recommendItem.getHistoryList() != null && !recommendItem.getHistoryList().isEmpty()) {
                            addPlayHistoryCard(recommendItem);
                        }
                    } else {
                        addHistoryCard(recommendItem);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Type 1 shows full rows of three images, type 2 needs 4 columns, type 3 needs 2, and any
     * other type adds nothing.
     */
    public final void addYouZanImages(RecommendCItem item) {
        if (item.getHomeYouZanImageList() == null) {
            return;
        }
        HomeYouZanImageList list = item.getHomeYouZanImageList();
        switch (list.type) {
            case 1:
                addYouZanImageGrid(getContext(), item, list);
                break;
            case 2:
                spanCount = NumberUtils.lcm(spanCount, 4);
                addYouZanImageList(getContext(), item, list);
                break;
            case 3:
                spanCount = NumberUtils.lcm(spanCount, 2);
                addYouZanImageSmall(getContext(), item, list);
                break;
            default:
                break;
        }
    }

    /**
     * Landscape uses the double-banner layout and portrait the multiple-banner layout.
     */
    public final void addAlbumCard(RecommendCItem recommendItem) {
        addSpacerCard(getContext(), recommendItem, 4);
        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
            DoubleBannerLandAdapter delegate = new DoubleBannerLandAdapter(getContext(), pageCard, recommendItem);
            delegateAdapterManager.addDelegate(delegate);
        } else {
            MultipleBannerAdapter delegate = new MultipleBannerAdapter(getContext(), pageCard, recommendItem);
            delegateAdapterManager.addDelegate(delegate);
        }
    }

    /**
     * Reloads only after a first load has created a load manager.
     */
    public void reloadIfLoaded() {
        if (loadMoreManager != null) {
            reloadFirstPage();
        }
    }

    public final void addEducationBookCard(
        Context context,
        RecommendCItem recommendItem,
        EducationBook educationBook,
        EducationBookModule module,
        TextBookGradeTermAndBook selectedBook
    ) {
        // The point wrapper combines module, item and chosen book for the book card's events.
        AlbumPointWrapper pointWrapper = new AlbumPointWrapper(module, recommendItem, selectedBook);
        EducationBookAdapter delegate = new EducationBookAdapter(context, pageCard, recommendItem,
            educationBook, selectedBook, pointWrapper);
        delegate.setListener(educationBookListener);
        delegateAdapterManager.addDelegate(delegate);
    }

    /**
     * A non-empty history list adds title and history row, and the card then reloads the page when
     * the ready flag is raised.
     */
    public final void addDalteNixHistory(RecommendCItem recommendItem) {
        if (recommendItem != null && recommendItem.getDalteNixHistoryItems() != null && !recommendItem.getDalteNixHistoryItems().isEmpty()) {
            addTitleCard(getContext(), recommendItem);
            PlayRecordSectionProvider playRecordCardAdapter = new PlayRecordSectionProvider(getContext(), pageCard, recommendItem);
            delegateAdapterManager.addDelegate(playRecordCardAdapter);
            PlayStoreAccessor.INSTANCE.getReady().observe(getViewLifecycleOwner(), this::onPunchRefreshChanged);
        }
    }

    /**
     * Swipe-style picture-book modules (value 1) are skipped here.
     */
    public final void addDalteNixCard(RecommendCItem recommendItem) {
        if (recommendItem != null && recommendItem.getPictureBooks() != null && !recommendItem.getPictureBooks().isEmpty()) {
            if(recommendItem.isSwipe()==1){
                return;
            }
            addTitleCard(getContext(), recommendItem);
            HorizontalBookSectionProvider horizontalBookSectionProvider = new HorizontalBookSectionProvider(getContext(), pageCard, recommendItem);
            delegateAdapterManager.addDelegate(horizontalBookSectionProvider);
        }
    }

    /**
     * Called on every scroll delta and when scrolling stops. An offset of 0 or a fully visible
     * first item sets scrollOffset to 0, then the title alpha and top color are updated when their
     * flags allow.
     */
    public final void onScrollUpdate() {
        int offsetY = recyclerView.computeVerticalScrollOffset();
        if (offsetY == 0 || isScrolledToTop()) {
            scrollOffset = 0;
        }
        if(AppSkinHelper.INSTANCE.isTabSkinComplete() && pageConfig.titleAlphaEnabled){
            updateTitleAlpha();
        }

        if(pageConfig.bannerColorEnabled){
            applyStatusColor();
        }
    }

    /**
     * Rapid repeated taps are dropped. Jump type 1 opens album detail or landing. Content type 2
     * opens the ad link if it has one. Content type 1 starts playback at the album's track, or at
     * 0 without one, and anything else opens the album detail.
     */
    public final void openHomeAlbum(RecommendCItem recommendItem, HomeAlbum homeAlbum) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        if (recommendItem.getAlbumJumpType() == 1) {
            Navigator.openAlbumDetailOrLand(mBaseActivity, homeAlbum.id, "");
            return;
        }
        if (homeAlbum.contentType == 2) {
            HomeAlbumAd albumAd = homeAlbum.albumAd;
            if (albumAd != null && !TextUtils.isEmpty(albumAd.getLinkUrl())) {
                Navigator.openWebUrl(mBaseActivity, homeAlbum.albumAd.getLinkUrl());
            }
            return;
        }
        if (homeAlbum.contentType == 1) {
            Id track = homeAlbum.track;
            long targetId = track != null ? track.id : 0L;
            Navigator.playByTypeDirect(this, homeAlbum.albumType, homeAlbum.id, targetId);
        } else {
            openAlbumDetail(homeAlbum.albumType, homeAlbum.id);
        }
    }

    /**
     * Example: THRESHOLD 100 and scrollOffset 40 give alpha 0.4, so the title background is white
     * with alpha 102. A negative offset clamps to 0, and offsets past THRESHOLD stay at 255.
     */
    public final void updateTitleAlpha() {
        float alpha = scrollOffset * 1f / THRESHOLD;
        if (alpha > 1) {
            alpha = 1;
        }
        int value = (int) (alpha * 255);
        if (value < 0) {
            value = 0;
        } else if (value > 255) {
            value = 255;
        }
        try {
            setContainerBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, value));
        } catch (Exception ignored) {
        }
    }

    /**
     * Null or empty lists add nothing. Landscape always uses BannerAdapter. In portrait, one
     * banner becomes a single banner (type 3) or a focus image, and only when it has an image URL;
     * several become a carousel.
     */
    public final void addBanners(
            Context context,
            RecommendCItem recommendItem,
            @Nullable List<Banner> banners,
        AlbumPointWrapper pointWrapper
    ) {
        if (banners != null && !banners.isEmpty()) {
            if (LandModeHelper.INSTANCE.isLandscapeMode()) {
                BannerAdapter adapter = new BannerAdapter(context, pageCard, recommendItem,banners,pointWrapper);
                delegateAdapterManager.addDelegate(adapter);
            } else if (banners.size() == 1) {
                Banner banner = banners.get(0);
                if (TextUtils.isEmpty(banner.imageUrl)) {
                    return;
                }
                if (banner.type == 3) {
                    addSingleBanner(context, recommendItem, banner);
                } else {
                    addFocusImage(context, recommendItem, banner,pointWrapper);
                }
            } else {
                addBannerCarousel(context, recommendItem, banners,pointWrapper);
            }
        }
    }

    /**
     * The span count goes to the delegate manager before the adapter and layout manager are built
     * from it. Layout exceptions are swallowed, predictive animations are off, and each position's
     * span size comes from delegateAdapterManager.
     */
    public final void setupRecyclerLayout() {
        delegateAdapterManager.setSpanCount(spanCount);
        delegateAdapter = new DelegateRecyclerAdapter(delegateAdapterManager);

        recyclerView.setAdapter(delegateAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(mBaseActivity, spanCount){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception ignored) {
                }
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return delegateAdapterManager.getSpanSize(position);
            }
        });
    }

    /**
     * pageConfig may consume the event with code 10; if it does not, the book opens as an album of
     * its own type.
     */
    public final void openRecordAlbumOrEducation(EducationBook educationBook) {
        if (pageConfig.handleEvent(10,educationBook)) {
            return;
        }
        openAlbumDetail(educationBook.type, Long.parseLong(educationBook.id));
    }

    /**
     * Focus image with click tracing and color extraction reported to bannerColorListener.
     */
    public final void addFocusImage(Context context, RecommendCItem recommendItem,Banner banner, AlbumPointWrapper pointWrapper) {
        FocusImgCAdapter focusImgCAdapter = new FocusImgCAdapter(context, pageCard, recommendItem,banner, pointWrapper);
        focusImgCAdapter.setListener(focusClickListener);
        focusImgCAdapter.setColorListener(bannerColorListener);
        delegateAdapterManager.addDelegate(focusImgCAdapter);
    }

    /**
     * Must run after pageConfig is created, because it ends with pageConfig.attach. It also
     * creates delegateAdapterManager, so no delegate can be added before it runs.
     */
    public final void initViews(@NonNull View rootView) {
        ItemTypeChecker.checkItemTypes(!TestEnvironment.getInstance().isProd());

        recyclerView = (XRecyclerView) rootView.findViewById(2131364490);
        rootLayout = (ConstraintLayout) rootView.findViewById(2131364984);

        if(pageFrom == 0){
            recyclerView.setRefreshHeader(new HomeArrowRefreshHeader(getContext()));
        }

        recyclerView.getDefaultRefreshHeaderView().setBackground(ResourceUtils.INSTANCE.getDrawable(com.dortevio.ta_yxp_ac_sdk.R.color.transparent));

        (delegateAdapterManager = new ViewTypeAdapterManager<>()).setListener(this::finishRefreshFromParent);
        // Load-more sets loadingMore so the response is appended. Pull-to-refresh reloads the
        // first page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                loadMoreManager.loadMore();
            }

            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
        emptyView = rootView.findViewById(2131365799);
        // Page kinds without a skin background hide the gradient view and make the background
        // container transparent.
        if (!showsSkinBackground()) {
            emptyView.setVisibility(View.GONE);
            rootView.findViewById(2131362033).setBackgroundColor(Color.TRANSPARENT);
        }

        if (pageFrom == 2 || pageFrom == 3) {
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setNestedScrollingEnabled(true);
        }

        eventManager = new CompositeHomeItemManager();

        DisplayMetrics dm = new DisplayMetrics();
        mBaseActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int h = dm.heightPixels;
        // Example: a real display height of 2400 px gives the scroll manager 1200 (half the
        // height).
        HomeScrollManager scrollmanager = new HomeScrollManager(h >> 1);
        eventManager.addManager(scrollmanager);
        exposureManager = new AlbumVideoManager(delegateAdapterManager);
        eventManager.addManager(exposureManager);
        eventManager.addManager(new HomeBannerManager());
        eventManager.addManager(new ReadWallManager());
        eventManager.addManager(new HomePlayerEventManager(this::getExposureItems));
        eventManager.addManager(new HomeDataRefreshManager(mBaseActivity, pageCard, this::getDataRefreshItems));

        recyclerView.addOnChildAttachStateChangeListener(eventManager);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
        // Main scroll listener. It feeds the event managers, the shared progress value and the
        // color and title updates, then forwards to externalScrollListener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void dispatchScrollState(int newState) {
                eventManager.onScrollStateChanged(newState);
                PlayStoreAccessor.INSTANCE.getProgress().setValue(newState);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Posted to the UI thread, so the managers and the LiveData setValue run after
                // this callback returns.
                postToUi(() -> dispatchScrollState(newState));

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollUpdate();
                }
                if(externalScrollListener!=null){
                    externalScrollListener.onScrollStateChanged(rv,newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Added before onScrollUpdate so the color and alpha use the new offset.
                scrollOffset += dy;
                eventManager.onScrolled(rv, dx, dy);
                onScrollUpdate();
                if(externalScrollListener!=null){
                    externalScrollListener.onScrolled(rv,dx,dy);
                }
                attachStateListener.handleTopFloatingLayout(rootLayout, dy);
            }
        });
        // Item animator off so full dataset notifies redraw without animations.
        recyclerView.setItemAnimator(null);
        pageConfig.attach(this, recyclerView);
    }

    /**
     * Shows the selected child's grade description as the refresh hint when the grade test is on,
     * the user is logged in and the grade is filled in; otherwise the hint is cleared. Only
     * HomeArrowRefreshHeader is updated.
     */
    public final void updateRefreshHeaderGrade() {
        ArrowRefreshHeader defaultRefreshHeaderView = recyclerView.getDefaultRefreshHeaderView();
        if (!(defaultRefreshHeaderView instanceof HomeArrowRefreshHeader)) {
            return;
        }
        Child child = AccountHelper.INSTANCE.getChildAge2();
        if (child != null && ABTestManager.INSTANCE.isNewUserGradeEnabled() && getAccountService().hasLogin() &&
                !TextUtils.equals(child.getGradeDesc(),"未填")) {
            ((HomeArrowRefreshHeader) defaultRefreshHeaderView).setHintText(child.getGradeDesc());
        } else {
            ((HomeArrowRefreshHeader) defaultRefreshHeaderView).setHintText("");
        }
    }

    /**
     * Two matts need 2 columns, four use the shared pool, and any other count adds nothing.
     */
    public final void addMattsCard(RecommendCItem recommendItem) {
        RecommendMatts recommendMatts = recommendItem.getMatts();
        if (recommendMatts != null && getContext() !=null) {
            if (recommendMatts.getTwoOrFour() == 2) {
                spanCount = NumberUtils.lcm(spanCount, 2);
                MattsTwoAdapter delegate = new MattsTwoAdapter(getContext(), pageCard, recommendItem, recommendMatts);
                delegate.setListener(simpleFocusListener);
                delegateAdapterManager.addDelegate(delegate);
            } else if (recommendMatts.getTwoOrFour() == 4) {
                MattsFourAdapter delegate = new MattsFourAdapter(getContext(), pageCard, recommendItem, recycledViewPool, recommendMatts);
                delegate.setListener(simpleFocusListener);
                delegateAdapterManager.addDelegate(delegate);
            }
        }
    }

    /**
     * True only when a GridLayoutManager shows item 0 completely; other layout managers give
     * false.
     */
    public final boolean isScrolledToTop() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            return ((GridLayoutManager)manager).findFirstCompletelyVisibleItemPosition() == 0;
        }else {
            return false;
        }
    }

    /**
     * Switches the home refresh header's theme to match banner coloring.
     */
    public final void updateRefreshHeaderState() {
        ArrowRefreshHeader defaultRefreshHeaderView = recyclerView.getDefaultRefreshHeaderView();
        if (!(defaultRefreshHeaderView instanceof HomeArrowRefreshHeader)) {
            return;
        }
        HomeArrowRefreshHeader header = (HomeArrowRefreshHeader) defaultRefreshHeaderView;
        header.applyTheme(pageConfig.bannerColorEnabled);
    }

    public final void addIpRadioCard(Context context, RecommendCItem recommendItem, IpRadioInfo ipRadioInfo) {
        IpRadioAdapter adapter = new IpRadioAdapter(context, pageCard, recommendItem, ipRadioInfo);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addIpWallCard(RecommendCItem recommendItem) {
        if (recommendItem.getIpWallItemList() == null || recommendItem.getIpWallItemList().isEmpty()) {
            return;
        }
        addTitleCard(getContext(), recommendItem);

        IpWallRowAdapter adapter = new IpWallRowAdapter(getContext(), pageCard, recommendItem);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addTreasureCard(RecommendCItem recommendItem) {
        KnowledgeRecommendBookProvider treasureAdapter = new KnowledgeRecommendBookProvider(getContext(), pageCard, recommendItem, recommendItem.getTreasure());
        delegateAdapterManager.addDelegate(treasureAdapter);
    }

    /**
     * Needs tab info with a new tab holding a non-empty select list, otherwise nothing is added.
     */
    public final void addKidAllLikeCard(RecommendCItem recommendItem) {
        KidAllLikeTabInfo tabInfo = recommendItem.getTabInfo();
        if (tabInfo == null || tabInfo.getTabNew() == null) {
            return;
        }
        List<KidAllLikeTabConfigBean> configBeans = tabInfo.getTabNew().getSelectList();
        if (configBeans == null || configBeans.isEmpty()) {
            return;
        }

        addSpacerCard(getContext(), recommendItem, 5);

        KidAllLikeTingAdapter adapter = new KidAllLikeTingAdapter(getContext(), pageCard, recommendItem, this);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addImageLoadCard(RecommendCItem recommendItem) {
        addTitleBar(getContext(), recommendItem, 4);

        PictureOperationAdapter adapter = new PictureOperationAdapter(getContext(), pageCard, recommendItem);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Placeholder, interest card, and a page reload on every emission of the observed LiveData.
     */
    public final void addNewUserInterestNewStyle(RecommendCItem recommendItem) {
        addPlaceholderCard(getContext(), recommendItem);
        RecommendNewUserInterestNewStyleAdapter adapter = new RecommendNewUserInterestNewStyleAdapter(
            getContext(),
            pageCard,
            recommendItem,
            recycledViewPool,
                this
        );
        adapter.setOnInterestClickListener(interestClickListener);
        delegateAdapterManager.addDelegate(adapter);
        PlayStoreAccessor.INSTANCE.getError().observe(getViewLifecycleOwner(),vipStateObserver);
    }

    /**
     * Same as the new style, but without passing this fragment to the adapter.
     */
    public final void addNewUserInterestUpStyle(RecommendCItem recommendItem) {
        addPlaceholderCard(getContext(), recommendItem);
        RecommendNewUserInterestUpStyleAdapter adapter = new RecommendNewUserInterestUpStyleAdapter(
                getContext(),
                pageCard,
                recommendItem,
                recycledViewPool
        );
        adapter.setInterestClickListener(interestClickListener);
        delegateAdapterManager.addDelegate(adapter);
        PlayStoreAccessor.INSTANCE.getError().observe(getViewLifecycleOwner(),vipStateObserver);
    }

    public final void addNewUserPackageCard(RecommendCItem recommendItem) {
        addSpacerCard(getContext(), recommendItem, 4);
        // Passes pendingCallbacks so its jobs can be cancelled on the next reload.
        RecommendNewUserPackageAdapter adapter = new RecommendNewUserPackageAdapter(getContext(), pageCard, recommendItem, this, pendingCallbacks);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Non-VIP users get a single type 1 banner made from the cover URL. Without a VIP
     * recommendation or cover URL nothing is added.
     */
    public final void addVipCoverBanner(Context context, RecommendCItem recommendItem) {
        VipRecommend vipRecommend = recommendItem.getVipRecommend();
        if(vipRecommend==null){
            return;
        }
        String urlVipAfter = vipRecommend.getViewCoverUrl();

        if (TextUtils.isEmpty(urlVipAfter)) {
            return;
        }
        Banner banner = new Banner(1, null, urlVipAfter, null, 0L, null,null,null);
        FocusImgCAdapter adapter = new FocusImgCAdapter(context, pageCard,recommendItem,banner);
        adapter.setListener(vipFocusListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addPlayHistoryCardSmall() {
        RecommendHistoryAdapter adapter = new RecommendHistoryAdapter(mBaseActivity, this, pageCard, null);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addDalteNixItem(Context context, RecommendCItem recommendItem) {
        addTitleCard(context, recommendItem);
        HorizontalBookSectionProvider adapter = new HorizontalBookSectionProvider(context, pageCard, recommendItem);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addDalteNixCategory(RecommendCItem recommendItem) {
        addSpacerCard(getContext(), recommendItem, 5);
        DalteNixCategoryAdapter adapter = new DalteNixCategoryAdapter(getContext(), pageCard, recommendItem, this);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Converts each history record into a PlayRecord and gives the card the user data service for
     * the selected child, with listeners for clicks and changes.
     */
    public final void addPlayHistoryCard(RecommendCItem recommendItem) {
        addTitleCard(getContext(), recommendItem);
        UserDataService userDataService = getUserDataService(getAccountService().getSelectedChild());
        List<PlayRecord> playRecords = new ArrayList<>();
        for (PlayRecordInfo playRecordInfo : recommendItem.getHistoryList()) {
            playRecords.add(playRecordInfo.coverToPlayRecord());
        }
        PlayRecordCardAdapter adapter = new PlayRecordCardAdapter(getContext(), pageCard, recommendItem,
            userDataService, playRecords);
        adapter.setOnPlayRecordClickListener(playRecordClickListener);
        adapter.setOnPlayRecordChangeListener(playRecordChangeListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addHistoryCard(RecommendCItem recommendItem) {
        if(recommendItem.getHistoryList() == null || recommendItem.getHistoryList().isEmpty()){
            return;
        }
        RecommendHistoryAdapter adapter = new RecommendHistoryAdapter(getContext(), this, pageCard, recommendItem);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addReadAlbumGrid(Context context, RecommendCItem recommendItem, List<ReadAlbum> readAlbumList, int albumsPerRow) {
        RecommendReadAlbumAdapter adapter = new RecommendReadAlbumAdapter(context, pageCard, recommendItem, readAlbumList, albumsPerRow);
        adapter.setReadAlbumClickListener(readAlbumClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addReadStatCard(Context context, RecommendCItem recommendItem, ReadStat readStat) {
        RecommendReadStatAdapter adapter = new RecommendReadStatAdapter(context, pageCard, recommendItem, readStat);
        adapter.setReadStatClickListener(readStatClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        sendKeyBackEvent();
    }

    public final void addReadWallCard(Context context, RecommendCItem recommendItem, List<ReadWall> readWallList) {
        AlbumReadWallAdapter adapter = new AlbumReadWallAdapter(context, pageCard, recommendItem, readWallList);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addReadingAloudCard(RecommendCItem recommendItem) {
        ReadingAloudArticleAdapter delegate = new ReadingAloudArticleAdapter(getContext(), pageCard, recommendItem,this);
        delegateAdapterManager.addDelegate(delegate);
    }

    public final void addReadingTopicCard(RecommendCItem item) {
        if(item.getReadingAloudTopicInfo()!=null) {
            ReadingTopicAdapter adapter = new ReadingTopicAdapter(getContext(), pageCard, item, item.getReadingAloudTopicInfo());
            delegateAdapterManager.addDelegate(adapter);
        }
    }

    public final void addPelvoZaPlayerCard(RecommendCItem recommendItem) {
        addSpacerCard(getContext(), recommendItem, 4);
        AlbumBigCardAdapter adapter = new AlbumBigCardAdapter(getContext(), pageCard, recommendItem);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addAlbumSlide(Context context, RecommendCItem recommendItem, List<HomeAlbum> albumList) {
        addTitleCard(context, recommendItem);

        RecommendAlbumSlideAdapter delegate = new RecommendAlbumSlideAdapter(context, pageCard, recommendItem, albumList);
        delegate.setAlbumClickListener(albumClickListener);
        delegateAdapterManager.addDelegate(delegate);
    }

    /**
     * Reads the arguments set by newInstance, plus the optional dependency-page flag, and gets a
     * fragment-scoped RecommendChangeViewModel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageCard = (AgePageView.PageCard) getArguments().getParcelable("extra_page_card");
            ageGroupId = getArguments().getLong("extra_age_group_id");
            pageFlag = getArguments().getInt("extra_page_flag",0);
            dependencyPage = getArguments().getBoolean("EXTRA_IS_DEPENDENCY_PAGE",false);
            pageFrom = getArguments().getInt("extra_page_from",0);
        }
        viewModel = ViewModelProviders.of(this).get(RecommendChangeViewModel.class);
    }

    /**
     * Releases the page config, resets the event managers and removes the account listener before
     * super runs. Dependency pages also send the page exit trace.
     */
    @Override
    public void onDestroyView() {
        pageConfig.release();
        eventManager.onReset();
        getAccountService().unregisterAccountListener(accountListener);
        if(dependencyPage){
            new XmTraceApi.EventBuilder()
                    .setPageExitMeta(16381)
                    .putProp("channelTitle",pageCard.getTitle())
                    .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                    .send();
        }
        super.onDestroyView();
    }

    /**
     * Acts only while the activity is resumed. It sets screenChanged and notifies the adapter,
     * ignoring any failure.
     */
    @Override
    public void onScreenWidthChanged(@NonNull Configuration configuration) {
        ComponentActivity activity = mBaseActivity;
        if (activity == null) {
            return;
        }
        if (activity.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }

        screenChanged = true;

        try {
            RecyclerView.Adapter adapter = delegateAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pageConfig has to exist before initViews and before any listener reads its flags.
        pageConfig = PageCardItem.create(pageFlag, pageCard,ageGroupId,dependencyPage);

        initViews(view);
        getAccountService().registerAccountListener(accountListener);
        getAccountService().removeOnPrivacySettingsChangedListener(privacyListener);
        // Runs after the account listener is registered, so a VIP change during the first load is
        // not missed.
        tryStartLoad();
        observeAlbumInfo();
        if(dependencyPage){
            new XmTraceApi.EventBuilder()
                    .setPageViewMeta(16380,"channelPage")
                    .putProp("channelTitle",pageCard.getTitle())
                    .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                    .putProp("currPage","channelPage")
                    .send();
        }
        applyStatusColor();
        PlayStoreAccessor store = PlayStoreAccessor.INSTANCE;
        // Observed values of 2 redraw the last color (speed) or reset the top view (volume) and
        // notify the adapter.
        store.getSpeed().observe(getViewLifecycleOwner(),this::onRefreshStateChanged);
        store.getVolume().observe(getViewLifecycleOwner(),this::onPageReset);
        // Registers under a key that includes the page id, so each page of this fragment has its
        // own entry.
        ScreenConfigManager.INSTANCE.registerListener("RecommendPageFragemnt_" + pageCard.getPageId(), this);
    }

    /**
     * Adds a spacer and the change button, and makes this grid the default target for the next
     * batch before binding the button to it.
     */
    public final void addChangeCard(Context context, RecommendCItem recommendItem, ThemeItemC themeAlbumList, RecommendColumnAlbumAdapter adapter1) {
        addSpacerCard(getContext(), recommendItem, 4);

        RecommendChangeAdapter adapter = new RecommendChangeAdapter(context, pageCard, recommendItem);
        adapter.setChangeClickListener(changeClickListener);
        changeAdapter = adapter1;
        changeItem = recommendItem;
        changeTheme = themeAlbumList;
        adapter.bindRecommendData(adapter1, recommendItem, themeAlbumList);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Adds a type 3 cover only when the flag is true.
     */
    public final void addPlaceholderCardWith(Context context, RecommendCItem recommendItem, boolean placeholder) {
        if (!placeholder) {
            return;
        }
        DalteNixCoverAdapter adapter = new DalteNixCoverAdapter(context, pageCard, recommendItem, 3);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * The first card on the page is type 2 and every later placeholder is type 5.
     */
    public final void addPlaceholderCard(Context context, RecommendCItem recommendItem) {
        int type;
        if (firstItem) {
            firstItem = false;
            type = 2;
        } else {
            type = 5;
        }
        DalteNixCoverAdapter adapter = new DalteNixCoverAdapter(context, pageCard, recommendItem, type);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Example: while firstItem is true, a type 4 request becomes 2 and later requests keep their
     * own type.
     */
    public final void addSpacerCard(Context context, RecommendCItem recommendItem, int type) {
        // 页面第一个模块使用固定的间距类型
        if (firstItem) {
            firstItem = false;
            type = 2;
        }
        DalteNixCoverAdapter adapter = new DalteNixCoverAdapter(context, pageCard, recommendItem, type);
        delegateAdapterManager.addDelegate(adapter);
    }

    @Override
    public void scroll2Top() {
        XRecyclerView view = recyclerView;
        if (view != null) {
            view.scrollToPosition(0);
        }
    }

    /**
     * Records visibility, refreshes color and banner state when shown (except pageFrom 2), may
     * start the first load, and forwards visibility to the event managers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.INSTANCE.debug(logTag, "[" + pageCard + "] isVisibleToUser=" + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && emptyView != null && pageFrom != 2) {
            updateChildBannerState();
            applyStatusColor();
        }
        if (pageCard != null) {
            RecyclerView.Adapter adapter = delegateAdapter;
            // After a screen change, notifies the adapter and clears the flag 2000 ms later.
            if (adapter != null && screenChanged) {
                adapter.notifyDataSetChanged();
                postToUiHandler(this::resetColorFlag, 2000L);
            }
        }
        if (isVisible()) {
            tryStartLoad();
        }

        if (pageCard != null) {
            eventManager.onVisibilityChanged(isVisibleToUser);
        }

        // Deferred refreshes are carried out in priority order, one per call: full reload, then
        // single component, then adapter notify.
        if(isVisibleToUser){
            if(getView()!=null && needRefreshOnVisible){
                needRefreshOnVisible = false;
                reloadFirstPage();
            }else if(getView()!=null && !TextUtils.isEmpty(pendingRefreshSource)){
                refreshSingleComponent2(pendingRefreshSource);
                pendingRefreshSource = "";
            }else if(needAdapterNotify){
                needAdapterNotify = false;
                notifyAdapterChanged();
            }
        }
    }

    public final void addSoundList(RecommendCItem recommendCItem, List<RecommendSoundItem> sendList) {
       addTitleCard(getContext(),recommendCItem);
        RecommendSoundRowAdapter adapter = new RecommendSoundRowAdapter(getContext(), pageCard, recommendCItem, recycledViewPool,sendList);
        adapter.setOnSoundItemClickListener(soundClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Runs only after tryStartLoad has set loadStarted. If the grade header applies, the hint is
     * set and recyclerView.refresh() starts the load after 200 ms; otherwise loadFirstPage is
     * called directly.
     */
    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        if(loadStarted){
            refreshLoadingState();
            ArrowRefreshHeader defaultRefreshHeaderView = recyclerView.getDefaultRefreshHeaderView();
            Child child = AccountHelper.INSTANCE.getChildAge2();
            if (defaultRefreshHeaderView instanceof HomeArrowRefreshHeader && child != null &&
                    ABTestManager.INSTANCE.isNewUserGradeEnabled() && child.getGrade() > 0){
                updateRefreshHeaderGrade();
                recyclerView.postDelayed(this::updateRefreshHeaderState2,200L);
            }else {
                loadFirstPage();
            }
            LogUtil.INSTANCE.info(logTag, "[" + pageCard + "] is going to load data");
        }
    }

    public final void addEducationTitle(Context context, RecommendCItem recommendItem) {
       RecommendTitleAdapter adapter = new RecommendTitleAdapter(context, pageCard, recommendItem);
       delegateAdapterManager.addDelegate(adapter);
    }

    /**
     * Starts once, when the page is visible to the user or is a dependency page.
     */
    public final void tryStartLoad()  {
        if(!loadStarted && ((getUserVisibleHint() && isVisible()) || dependencyPage)){
            loadStarted = true;
            onLoadFinished();
        }
    }

    /**
     * Tells a RecommendPageLoadProxy parent: an error message means failure, a non-empty list
     * means success, and an empty or null list is reported as a failure with a fixed text.
     */
    public final void notifyLoadFinished( List<RecommendCItem> recommendCItems,String errorMsg) {
        Fragment parent = getParentFragment();
        if(parent instanceof RecommendPageLoadProxy){
            RecommendPageLoadProxy f =(RecommendPageLoadProxy) parent;
            if(!TextUtils.isEmpty(errorMsg)){
                f.onLoadFinishSuccess(false,errorMsg);
            }else if(recommendCItems!=null && !recommendCItems.isEmpty()){
                f.onLoadFinishSuccess(true,null);
            }else {
                f.onLoadFinishSuccess(false,"接口请求成功,数据为空");
            }
        }
    }

    /**
     * Always adds a spacer of the given type. A non-empty title then adds the title bar and a
     * trailing type 3 cover.
     */
    public final void addTitleBar(Context context, RecommendCItem recommendItem, int type){
        addSpacerCard(context, recommendItem, type);
        boolean hasTitle = !TextUtils.isEmpty(recommendItem.title);
        if (!hasTitle) {
            return;
        }
        RecommendTitleAdapter adapter = new RecommendTitleAdapter(context, pageCard, recommendItem);
        adapter.setOnTitleClickListener(titleClickListener);
        delegateAdapterManager.addDelegate(adapter);
        addPlaceholderCardWith(context, recommendItem, hasTitle);
    }

    public final void loadFirstPage() {
        // Drops the old manager's callback first, then builds a new manager from pageConfig and
        // requests its first page.
        RecommendCLoadMoreManager manager = loadMoreManager;
        if (manager != null) {
            manager.setCallback(null);
            loadMoreManager = null;
        }
        (loadMoreManager = pageConfig.createAdapter(getContentService2())).setCallback(loadMoreCallback);
        loadMoreManager.loadMore();
    }

    /**
     * Cancels every pending job and clears the list. Exceptions are ignored, and an empty list
     * returns early.
     */
    public final void clearPendingCallbacks() {
        if (pendingCallbacks.isEmpty()) {
            return;
        }
        try {
            for (Job pendingCallback : pendingCallbacks) {
                pendingCallback.cancel(null);
            }
            pendingCallbacks.clear();
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as addTitleBar, but with no trailing cover after the title.
     */
    public final void addTitleBarNoSpacer2(Context context, RecommendCItem recommendItem, int type) {
        addSpacerCard(context, recommendItem, type);
        if (TextUtils.isEmpty(recommendItem.title)) {
            return;
        }
        RecommendTitleAdapter adapter = new RecommendTitleAdapter(context, pageCard, recommendItem);
        adapter.setOnTitleClickListener(titleClickListener);
        delegateAdapterManager.addDelegate(adapter);
        addPlaceholderCardWith(context, recommendItem, false);
    }

    /**
     * Decides banner coloring from the first content delegate. A non-child page always turns it
     * off.
     */
    public final void updateChildBannerState() {
        if (!isChild()) {
            pageConfig.bannerColorEnabled = false;
            return;
        }
        boolean enable = false;
        // 跳过顶部间距卡片，取第一个内容模块
        AdapterDelegate delegate = delegateAdapterManager.getDelegate(0);
        // A leading cover is skipped. Example: delegates [cover, RecommendBannersAdapter] give
        // index 1, so carousel coloring is turned on.
        if (delegate instanceof DalteNixCoverAdapter) {
            delegate = delegateAdapterManager.getDelegate(1);
        }
        if (delegate instanceof RecommendBannersAdapter) {
            ((RecommendBannersAdapter) delegate).setColorEnable(true);
            enable = true;
        }
        if (delegate instanceof FocusImgCAdapter) {
            ((FocusImgCAdapter) delegate).setExtractColor(true);
            enable = true;
        }
        // A package card with a top bar color sets the page color and enables coloring; without
        // one the page color becomes white.
        if(delegate instanceof RecommendNewUserPackageAdapter){
            Integer color = ((RecommendNewUserPackageAdapter) delegate).getTopBarColor();
            if(color!=null){
                backgroundColor = color;
                applyStatusColor();
                enable = true;
            }else {
                backgroundColor = Color.WHITE;
                applyStatusColor();
            }
        }
        if(delegate instanceof MemberCardAdapter){
            ((MemberCardAdapter) delegate).setColorPickEnabled(true);
            enable = true;
        }
        pageConfig.bannerColorEnabled = enable;

        // Title fading follows banner coloring only when the tab skin is complete.
        if(AppSkinHelper.INSTANCE.isTabSkinComplete()){
            pageConfig.titleAlphaEnabled = enable;
        }
    }

    public final void addVerticalAlbumSlide(Context context, RecommendCItem recommendItem, List<HomeAlbum> albumList) {
        addTitleBarNoSpacer2(context, recommendItem, 5);

        RecommendVerticalAlbumSlideAdapter adapter = new RecommendVerticalAlbumSlideAdapter(context, pageCard, recommendItem, albumList);
        adapter.setOnMoreClickListener(albumClickListener);
        delegateAdapterManager.addDelegate(adapter);
    }

    public final void addGroupTorreVel(RecommendCItem item) {
        AlbumGroupTorreVelAdapter groupListen = new AlbumGroupTorreVelAdapter(
                getContext(),
                pageCard,
                item,
                item.getGroupListen());
        delegateAdapterManager.addDelegate(groupListen);
    }

    /**
     * Skips modules with neither a book nor recommendations. The book chosen in a textbook picker
     * config is passed to both cards, and the grid appears only for ui type 1.
     */
    public final void addTextBookCard(Context context, RecommendCItem recommendItem) {
        EducationBookModule module = recommendItem.getTextBookModule();
        ThemeItemC recommend = module.recommend;
        EducationBook educationBook = module.educationBook;
        boolean hasModuleBook = educationBook != null;
        boolean hasModuleRecommend = recommend != null && recommend.getTextBookRecommendList() != null
                && !recommend.getTextBookRecommendList().isEmpty();
        if (!hasModuleBook && !hasModuleRecommend) {
            return;
        }
        TextBookGradeTermAndBook selected = pageConfig instanceof TextBookPickerItem
                ? ((TextBookPickerItem) pageConfig).getSelectedBook() : null;
        addEducationTitle(context, recommendItem);

        if (hasModuleBook) {
            addEducationBookCard(context, recommendItem, module.educationBook, module, selected);
        }
        if(hasModuleRecommend && recommend.getUiType() == 1){
            int columns = recommend.getColumn();
            if(columns==0) columns = 1;
            spanCount = NumberUtils.lcm(spanCount, columns);
            RecommendAlbumGridAdapter albumGridAdapter = new RecommendAlbumGridAdapter(context, pageCard, recommendItem,recommend.getTextBookRecommendList(),recommend.getColumn(),
                    selected);
            albumGridAdapter.setOnMoreColumnAlbumClick(albumClickListener);
            delegateAdapterManager.addDelegate(albumGridAdapter);
        }
    }

    /**
     * Rebuilds position maps on the first AnchorNavigationAdapter found and then stops.
     */
    public final void notifyColorAdapter() {
        SparseArrayCompat delegates = delegateAdapterManager.getDelegates();
        if (delegates != null && delegates.size() > 0) {
            int size = delegates.size();
            for (int i = 0; i < size; i++) {
                AdapterDelegate delegate = (AdapterDelegate) delegates.get(i);
                if(delegate instanceof AnchorNavigationAdapter){
                    ((AnchorNavigationAdapter) delegate).buildPositionMaps();
                    return;
                }
            }
        }
    }

    /**
     * Returns null as the Unit value that the Kotlin callback type requires.
     */
    private Unit onVideoVisibilityChanged(Boolean visible) {
        exposureManager.setMuted(visible);
        return null;
    }

    private void updateRefreshHeaderState2() {
        recyclerView.refresh();
    }

    /**
     * Both suppliers return the current items field, so the managers always see the list set by
     * the last successful load.
     */
    private List<RecommendCItem> getExposureItems() {
        return items;
    }

    private List<RecommendCItem> getDataRefreshItems() {
        return items;
    }

    private void onYouZanImageClick(RecommendCItem recommendItem, HomeYouZanImage image) {
        openUrl(image.link);
    }

    private void onPlayRecordChanged() {
        loadFirstPage();
    }

    private void onVipStateChanged(Boolean changed) {
        reloadFirstPage();
    }

    private void onPartitionClick(int index, HomePartition partition) {
        openUrl(partition.getAction());
    }

    private void onTitleClick(RecommendCItem item) {
        openUrl(item.moreLink);
    }

    private void openNewUserPunch() {
        Navigator.openWebUrl(UrlProvider.getInstance().getNewUserPunchWebPage());
    }

    private void resetColorFlag() {
        screenChanged = false;
    }

    /**
     * Turns each new album bean into a HomeAlbum and writes the list into the target module, theme
     * and change adapter, then notifies the whole list. It requires changeItem, changeTheme and
     * changeAdapter to be set by addChangeCard first.
     */
    public void observeAlbumInfo() {
        viewModel.getResult().observe(getViewLifecycleOwner(),
                new LiveDataObserver<>(new LiveDataObserver.OnDataChangeListener<RecommendAlbumInfo>() {
            @Override
            public void onDataChange(RecommendAlbumInfo info) {
                if (info != null) {
                    List<AlbumRecommendBean> albumVoList = info.getAlbumVoList();
                    List<HomeAlbum> list = new ArrayList<>();
                    for (AlbumRecommendBean bean : albumVoList) {
                        list.add(bean.mapAlbumListInfoToHomeAlbum(bean));
                    }
                    changeItem.getRecommendList().setAlbumList(list);
                    changeTheme.setAlbumList(list);
                    changeAdapter.setItem(changeItem);
                    changeAdapter.setAlbumList(list);
                    changeAdapter.setContext(RecommendPageFragment.this.getContext());
                    changeAdapter.setPageCard(pageCard);
                    delegateAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        }));
    }

    @Override
    public int getLeftIconRes() {
        return 2131232135;
    }

    public void setExternalScrollListener(RecyclerView.OnScrollListener listener) {
        externalScrollListener = listener;
    }

    /**
     * Component id refreshed the next time the page becomes visible, if no full reload is pending.
     */
    public void setPendingRefreshSource(String pendingRefreshSource) {
        this.pendingRefreshSource = pendingRefreshSource;
    }

    /**
     * Makes the next visible call reload the whole page.
     */
    public void setNeedRefreshOnVisible(boolean needRefreshOnVisible) {
        this.needRefreshOnVisible = needRefreshOnVisible;
    }

    public DelegateAdapterManager getDelegateAdapterManager() {
        return delegateAdapterManager;
    }

    /**
     * Must be set before modules are built so the nested adapters receive the shared pool.
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        recycledViewPool = pool;
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final void openAlbumDetail(int albumType, long albumId) {
        Navigator.openAlbum(this, albumType, albumId);
    }

    public final void addBannersSection(Context context, RecommendCItem recommendItem, @Nullable List<Banner> banners) {
        addBanners(context, recommendItem, banners, null);
    }

    public final void openRankAlbumDetail(RankAlbum rankAlbum) {
        openAlbumDetail(rankAlbum.albumType, rankAlbum.getAlbumId());
    }

    public final void openUrl(String url) {
        SchemeRouter.openUrl((KidActivity) mBaseActivity, url);
    }

    @Override
    public boolean isToolbarEnabled() {
        return dependencyPage;
    }

    public int getTabCount() {
        return 1;
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    //是否父fragment
    public boolean isDependencyPage() {
        return dependencyPage;
    }

    @Override
    public int getPunchTipsMarginBottom() {
        return 120;
    }

    @Override
    public int getPunchTipsMarginRight() {
        return 10;
    }

    /**
     * Every page that is not a dependency page counts as a child page, which enables banner
     * coloring and skips the toolbar title.
     */
    @Override
    public boolean isChild() {
        return !dependencyPage;
    }

    @Override
    public boolean isPunchTipsEnabled() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    public final void addTitleCard(Context context, RecommendCItem recommendItem) {
        addTitleBar(context, recommendItem, 5);
    }

    /**
     * True for pageFrom 0 and any value outside 1 to 6.
     */
    public final boolean showsSkinBackground() {
        return pageFrom != 1 && pageFrom != 2 && pageFrom != 3 && pageFrom != 4
                && pageFrom != 5 && pageFrom != 6;
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558752;
    }
}
