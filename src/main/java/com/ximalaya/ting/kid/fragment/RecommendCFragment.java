/*
 * Runs the home tab screen: a header with the child's avatar, caption, notice, crown copywriter
 * and a rotating search hint, above an image tab strip bound to a ViewPager of page-card
 * fragments. onViewCreated finds the views, wires clicks and registers LiveData observers plus
 * account, privacy and rights listeners, several of which end in reloadPageCards. That call runs
 * onLoadFinished, which shows the loading view and, given enough free storage, calls loadPages to
 * resolve an age group directly, by birthday or by group id, then loadPageCards. loadPageCards
 * binds cached cards at once and refreshes the cache in the background; without a cache it waits
 * for the network result and falls back to the cache. bindPageCards stores the age group,
 * refreshes the header and rebuilds tabs and pages through bindTabs; onDestroyView removes each
 * listener that onViewCreated registered.
 */
package com.ximalaya.ting.kid.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.container.me.ChildInfoFlutterFragment;
import com.ximalaya.ting.kid.container.skin.SkinInfo;
import com.ximalaya.ting.kid.container.skin.SkinPackageHelper;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.model.HomeColorConfig;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSvipEntryDetail;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.fragment.firework.StartUpPopupManager;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.listener.IScrollUp;
import com.ximalaya.ting.kid.service.CustomerRightsManager;
import com.ximalaya.ting.kid.service.EntryDetailChangeListener;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager;
import com.ximalaya.ting.kid.service.VipEntryIdsProvider;
import com.ximalaya.ting.kid.service.configcenter.ABTestManager;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.service.startup.InitGarveFen;
import com.ximalaya.ting.kid.widget.CustomDurationScroller;
import com.ximalaya.ting.kid.widget.PunchTipsView;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.widget.TextSwitchView;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.widget.dialog.BirthdayPickerDialog;
import com.ximalaya.ting.kid.widget.imagetab.ImageTabLayout;
import com.ximalaya.ting.kid.widget.imagetab.XMTabLayout;
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig;
import com.ximalaya.ting.kid.xiaoyaos.ui.SpeechVoiceDialog;
import com.ximalaya.ting.kid.xiaoyaos.ui.SpeechVoiceDialogManager;
import com.ximalaya.ting.kid.xiaoyaos.ui.EvtaRiaOsVoiceManager;
import com.ximalaya.ting.kid.xmplayeradapter.HomePlayer;

import device.PageTracker;

import app.adapter.ColumnPagerAdapter;

import app.binding.HomeTabLayoutBinding;

import app.util2.LandModeHelper;

import app.trace2.ChannelTracker;
import app.trace2.LoginTracker2;
import app.trace2.PaymentEventReporter;
import app.trace2.PlayErrorReporter;
import app.trace2.SearchTracker2;

import app.util3.AccountHelper;
import app.util3.CacheUtils;
import app.util3.DeviceInfoUtil;
import app.util3.HomePageCacheHelper;
import app.util3.OpenScreenUtils;
import app.util3.ReflectUtils;
import app.util3.ViewUtils;
import app.util3.WindowUiHelper;

import app.agegroup.AgeGroupTask;

import app.util4.ImageUtil;
import app.util4.LogUtil;
import app.util4.ResourceUtils;

import app.navigation.Navigator;
import app.navigation.SchemeRouter;

import app.content.task.AgePageViewTask;

import app.core.ImageUrlResizer;
import app.core.NewUserFlowHelper;

import app.analytics.RecommendErrorTracker;

import skin.AppSkinHelper;

import age.BirthDateUtils;

import app.click.ClickDebounceListener;

import fennoren.PlayStoreAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页tab
 */
public class RecommendCFragment extends AnalyticFragment
        implements IScrollUp, PunchTipsView.PunchTipsController,
        BaseDialogFragmentCallback, ComponentCallbacks2 {

    /**
     * The list handed to ColumnPagerAdapter when it is built in initTabs; bindTabs and clearPages
     * clear and refill this same object rather than replacing it, and tab selection reads cards
     * from it by tab index.
     */
    public final List<AgePageView.PageCard> pageCardBuffer = new ArrayList<>();
    /**
     * Captured once in onViewCreated as whether the account service has no default child; while
     * true, checkBirthdayPrompt returns before it reads the default child's birthday.
     */
    public Boolean noDefaultChild = true;
    public HomeTabLayoutBinding binding;
    public RoundCornerImageView avatarView;
    public ImageView skinVipImage;
    public ImageView vipIcon;
    public TextView copywriterText;
    public Group copywriterGroup;
    public LottieAnimationView giftAnimView;
    public TextView noticeText;
    public View loadingView3;
    /**
     * showLoading and showContentView always toggle this view and loadingView3 in opposite
     * directions.
     */
    public View contentView;// 加载完数据才显示
    public ImageView vipBanner;
    public ImageView backgroundImage;
    public ColumnPagerAdapter pagerAdapter;
    public ImageTabLayout tabLayout;
    public ViewPager viewPager;
    public RecyclerView.RecycledViewPool recycledViewPool;
    public CustomDurationScroller pagerScroller;
    /**
     * Full result of the last successful bind; only element 0 is read, by bindTabs.
     */
    public List<AgePageView> agePageViews;
    /**
     * Cards currently shown as tabs, index-aligned with the ViewPager. reloadPageCards sets it to
     * null, after which selectPage, selectPageById and the tracking in openChildInfo do nothing
     * until bindTabs assigns it again.
     */
    public List<AgePageView.PageCard> pageCards;
    public AgeGroup ageGroup;
    public TextSwitchView textSwitchView;
    /**
     * -1 means no page is kept. childrenListener sets it on a logged-out to logged-in change, and
     * bindTabs reopens that page and later drops the id.
     */
    public int unLoginPageId = -1;// 未登录时的PageId
    /**
     * 0 until bindTabs first meets a kept page id; then the millisecond time that starts the 2
     * second window after which the id is dropped.
     */
    public long unLoginResetTime = 0L;
    public BaseDialog alertDialog;
    public BirthdayPickerDialog birthdayDialog;
    /**
     * Created lazily by loadPageCards and released in onDestroyView only when it exists.
     */
    public AgePageViewTask cardLoader;
    /**
     * Resolves an age group from a birthday or a child id; its results only assign the ageGroup
     * field.
     */
    public final AgeGroupTask stageRequest = new AgeGroupTask();
    /**
     * All header clicks go through this one listener to onClick2; the lint suppression concerns
     * switching on resource ids, which are not compile-time constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener clickListener3 = this::onClick2;
    /**
     * Used by loadCarousel; on success the word list is handed to the rotating hint view and auto
     * switching starts, both posted to the UI thread.
     */
    public final TingService.Callback<List<String>> childTagCallback =
            new TingService.ServiceCallback<List<String>>() {
                @Override
                public void doOnSuccess(List<String> list) {
                    postToUi(() -> {
                        textSwitchView.setResources(list);
                        textSwitchView.startAutoSwitch();
                    });
                }
            };
    /**
     * Caption label last sent to tracking, reused as the item property of the child-info click
     * event. It starts empty; the age branch of updateChildTask leaves its previous value in
     * place.
     */
    public String itemParam = "";
    /**
     * Posted by setAgeGroup. Picks the selected child, falling back to the default child. Logged
     * in with the grade test on, a grade above 0 shows its description, otherwise "未填"; with the
     * test off the age text is shown. Logged out always shows "未填". The label is tracked at the
     * end of every branch.
     */
    public final Runnable updateChildTask = new Runnable() {
        @Override
        public void run() {
            Child child = getAccountService().getSelectedChild() != null
                    ? getAccountService().getSelectedChild()
                    : getAccountService().getDefaultChild();
            // A guest with a default child still takes the outer else, because hasLogin is false.
            if (getAccountService().hasLogin() && child != null) {
                if (ABTestManager.INSTANCE.isNewUserGradeEnabled()) {
                    if (child.getGrade() > 0) {
                        binding.captionText.setText(child.getGradeDesc());
                        itemParam = child.getGradeDesc();
                    } else {
                        binding.captionText.setText("未填");
                        itemParam = "未填（已登录）";
                    }
                } else {
                    updateAgeText(child);
                }
            } else {
                binding.captionText.setText("未填");
                itemParam = "未填（未登录）";
            }
            ChannelTracker.INSTANCE.trackItemEvent(itemParam);
        }
    };
    /**
     * Posted by setAgeGroup next to updateChildTask; shows the free-VIP gift animation or hides
     * its view.
     */
    public final Runnable updateVipTask = new Runnable() {
        @Override
        public void run() {
            Account account = getAccountService().getCurrentAccount();
            boolean is7DaysVipSwitchOn = ConfigManager.getBool2("freeVipActivitySwitch");
            // && binds tighter than ||, so this reads switch && (!login || (account != null &&
            // !gained)). Example: switch on, logged in, account null gives false and the view is
            // hidden; switch on and logged out gives true.
            if (is7DaysVipSwitchOn && (!getAccountService().hasLogin()
                    || account != null && !account.hasGained7DaysVip())) {
                playVipGiftAnimation();
            } else {
                // INVISIBLE rather than GONE keeps the view's space in the header layout.
                giftAnimView.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Passed to modifyChild when a logged-in user picks a birthday; success reloads the cards,
     * failure shows the network-slow toast, both on the UI thread.
     */
    public final TingService.ServiceCallback<Void> birthdaySaveCallback
            = new TingService.ServiceCallback<Void>() {

        @Override
        public void doOnSuccess(Void result) {
            postToUi(RecommendCFragment.this::reloadPageCards);
        }

        @Override
        public void doOnError(Throwable error) {
            postToUi(this::showErrorToast);
        }

        private void showErrorToast() {
            showToast(R.string.string_network_slow);
        }
    };
    public final BirthdayPickerDialog.OnBirthSelectListener birthSelectListener
            = this::onBirthdaySelected;
    /**
     * Registered in onViewCreated and removed in onDestroyView; each change refreshes the header
     * and reloads the cards on the UI thread.
     */
    public final ChildrenListener childrenListener = new ChildrenListener() {

        @Nullable
        public Boolean lastLogin = null;

        @Override
        public void onChildrenChanged() {
            postToUi(this::refreshChildren);
        }

        private void refreshChildren() {
            boolean login = getAccountService().hasLogin();
            // Keep the current page when switching from logged out to logged in
            if (login && Boolean.FALSE.equals(lastLogin)) {
                if (viewPager != null && pageCards != null) {
                    int i = viewPager.getCurrentItem();
                    // The pager index may run past a shorter card list; the kept id is then
                    // skipped and bindTabs falls back to the index page.
                    if (pageCards.size() > i) {
                        unLoginPageId = pageCards.get(i).getPageId();
                        LogUtil.instance.logInfo(logTag,
                                "onChildrenChanged keep PageId:" + unLoginPageId);
                    } else {
                        LogUtil.instance.logInfo(logTag,
                                "pageCardList size changed too small, cannot auto switch");
                    }
                }
            }
            lastLogin = login;
            updateHeaderState();
            // Runs after unLoginPageId is stored, so the rebuild in bindTabs can reopen the kept
            // page.
            reloadPageCards();
            SvipCustomerRightsManager.INSTANCE.start();
        }
    };
    /**
     * A change to the account's privacy settings reloads all page cards.
     */
    public final AccountService.OnPrivacySettingsChangedListener privacyChangedListener
            = this::reloadPageCards;
    public final PrivacyService.PrivacyGrantStateListener privacyGrantListener
            = new PrivacyService.PrivacyGrantStateListener() {

        @Override
        public void onPrivacyGrantStateChanged(PrivacyGrantState state) {
            // The listener removes itself once consent is granted, after reloading the cards.
            if (state == PrivacyGrantState.GRANTED) {
                reloadPageCards();
                // Other states leave it registered; onDestroyView also removes it, covering a view
                // destroyed before consent.
                PrivacyService.INSTANCE.removeListener(this);
            }
        }
    };
    /**
     * Builds tab images for ImageTabLayout: width -2 is LayoutParams.WRAP_CONTENT and height is
     * the indicator dimension.
     */
    public final ImageTabLayout.OnImageTabFactory imageTabFactory
            = new ImageTabLayout.OnImageTabFactory() {
        @Override
        public ImageView onCreateImageTab() {
            int height = ResourceUtils.instance.getDimensionPixelSize(R.dimen.home_indicator_height);
            ImageView image = new ImageView(requireContext());
            image.setLayoutParams(new LinearLayout.LayoutParams(-2, height));
            return image;
        }

        @Override
        public void onBindImageTab(ImageTabLayout imgTabLayout,
                                   ImageView imgView,
                                   int imgIdx,
                                   Object obj) {
            // Only URL strings become images; any other tab data leaves the view untouched.
            if (!(obj instanceof String)) {
                return;
            }

            String url = ImageUrlResizer.INSTANCE.resizeThumb((String) obj);
            // A null or empty resized URL is passed on as an empty string rather than null.
            ImageUtil.instance.loadUrl(imgView, TextUtils.isEmpty(url) ? "" : url);

            // Refresh is posted so it runs after this bind call has returned.
            postToUi(() -> imgTabLayout.refreshImageTab(imgView, imgIdx));
        }
    };
    /**
     * Set by the first reportPageEnd; from then on both reportPageStart and reportPageEnd return
     * at once, so each is reported at most once per instance.
     */
    public boolean hasStarted = false;
    /**
     * loadPageCards returns early while this is true; every load path resets it to false when it
     * ends.
     */
    public boolean isLoadingCards = false;
    /**
     * Reloads the banner and crown copywriter when VIP entry details change; added in
     * onViewCreated and removed in onDestroyView.
     */
    public final EntryDetailChangeListener entryDetailListener = this::loadVipImage;

    @Override
    public View getTopPaddingView() {
        // Null before the view exists or after it is destroyed.
        return getView() == null ? null : getView().findViewById(R.id.toolbar_layout);
    }

    @Override
    public boolean shouldTrackPage() {
        return false;
    }

    @Override
    public String getPageName() {
        return "首页";
    }

    @Override
    public boolean shouldReportPageEnd() {
        return false;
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
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public View getCustomContentView() {
        // binding is assigned in onCreateView just before super.onCreateView, so this must not be
        // called earlier.
        return binding.getRoot();
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558751;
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
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isPunchTipsEnabled() {
        return true;
    }

    /**
     * Dispatches header clicks by view id; ids not listed fall to default and do nothing.
     */
    private void onClick2(View v) {
        String traceVipOrderSource = "";
        switch (v.getId()) {
            // The iv_vip view opens the Flutter search page with the rotating hint's current word
            // and tracks that word as clicked.
            case R.id.iv_vip: {
                new XmTraceApi.EventBuilder()
                        .setDataMeta(16408)
                        .putProp("currPage", "channelPage")
                        .send();
                Navigator.openSearchFlutter(mBaseActivity, "search.type.normal",
                        textSwitchView.getText(), "", "");

                SearchTracker2.INSTANCE.trackShadingWordsClick(textSwitchView.getText());
                break;
            }
            // Three views share the crown purchase flow. With no detail for entry 103, or one
            // without a jump link, the native purchase page opens with the main-page crown entry
            // id as order source; otherwise the link opens and its orderSource query parameter
            // becomes the tracked source.
            case R.id.iv_vip_close:
            case R.id.play_hot_image:
            case R.id.cl_xueshi: {
                new XmTraceApi.EventBuilder()
                        .setDataMeta(38838)
                        .putProp("currPage", "channelPage")
                        .send();
                PracticeAlbumSvipEntryDetail svipEntryDetail = SvipCustomerRightsManager.INSTANCE
                        .getEntryDetail(103);
                if (svipEntryDetail == null || TextUtils.isEmpty(svipEntryDetail.getJumpLink())) {
                    // 展示native
                    traceVipOrderSource = VipEntryIdsProvider
                            .INSTANCE.getEntryIds().getMainPageCrown();
                    Navigator.openVipPurchaseFrom(this, -1L, traceVipOrderSource);
                } else {
                    SchemeRouter.openUrlFromFragment(this, svipEntryDetail.getJumpLink());
                    // getQueryParameter throws for non-hierarchical URIs; catching lets the click
                    // still be tracked, with the source left as it was.
                    try {
                        Uri uri = Uri.parse(svipEntryDetail.getJumpLink());
                        traceVipOrderSource = uri.getQueryParameter("orderSource");
                    } catch (Exception ignored) {
                    }
                }
                // The copywriter text shown at click time is sent with the event.
                PaymentEventReporter.INSTANCE.trackClick("陪伴页皇冠标签",
                        copywriterText.getText().toString(),
                        traceVipOrderSource, null, null,
                        false, false, null, null);

                break;
            }
            case R.id.iv_child_avatar:
            case R.id.btn_home_caption:
                openChildInfo();
                break;
            // iv_start_assistant is the view bound to giftAnimView; its click opens the free-VIP
            // activity.
            case R.id.iv_start_assistant:
                openFreeVipGift();
                break;
            // Its listener is wrapped in ClickDebounceListener in onViewCreated, so rapid taps do
            // not start several voice sessions.
            case R.id.iv_search:
                startVoiceAssistant();
                break;
            case R.id.tv_page_action:
                // Logged in, the notice acts like the avatar; logged out, it tracks a channel
                // entry while notice text is shown and opens login.
                if (getAccountService().hasLogin()) {
                    openChildInfo();
                    break;
                }
                if (!TextUtils.isEmpty(noticeText.getText())) {
                    LoginTracker2.trackChannelEntry();
                }
                Navigator.openLoginDefault();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the Lottie JSON from assets, with its images folder set first, and plays it once made
     * visible.
     */
    public final void playVipGiftAnimation() {
        giftAnimView.setVisibility(View.VISIBLE);
        giftAnimView.setImageAssetsFolder("activities/");
        giftAnimView.setAnimation("activities/ic_7_days_vip_gift.json");
        giftAnimView.playAnimation();
    }

    /**
     * Logged in with a selected child opens the Flutter child editor; logged in without one shows
     * a toast; logged out opens login. The click is then tracked with the current tab's title and
     * page id, only while cards are loaded and the pager index is within range.
     */
    public final void openChildInfo() {
        if (!TextUtils.isEmpty(noticeText.getText())) {
            LoginTracker2.trackChannelEntry();
        }
        if (getAccountService().hasLogin()) {
            final Child child = getAccountService().getSelectedChild();
            if (child != null) {
                ChildInfoFlutterFragment.Companion.launchEdit(mBaseActivity, child.getId());
            } else {
                showToast("孩子信息不存在");
            }
        } else {
            Navigator.openLoginDefault();
        }
        if (viewPager != null && pageCards != null) {
            int i = viewPager.getCurrentItem();
            if (pageCards.size() > i) {
                AgePageView.PageCard pageCard = pageCards.get(i);
                new XmTraceApi.EventBuilder()
                        .setDataMeta(43416)
                        .putProp("channelTitle", pageCard.getTitle())
                        .putProp("channelPageId", String.valueOf(pageCard.getPageId()))
                        .putProp("item", itemParam)
                        .putProp("currPage", "channelPage")
                        .send();
            }
        }
    }

    public final void openFreeVipGift() {
        Navigator.openFreeVipActivity(this);
    }

    /**
     * Stops the page tracker, then asks for voice permission; success shows the speech dialog and
     * failure shows a toast.
     */
    public void startVoiceAssistant() {
        PageTracker.Companion.getInstance().stop();
        new EvtaRiaOsVoiceManager().start(mBaseActivity, new EvtaRiaOsVoiceManager.DealWithOsVoiceCallBack() {
            @Override
            public void onPermissionFail() {
                showToast(2131952786);
            }

            @Override
            public void onPermissionSuccess() {
                showSpeechDialog();
            }
        });
    }

    /**
     * Builds the speech config from the device id, a fixed version string and, only when logged
     * in, the account id and token; the prompt text comes from config key XYOSAss with a string
     * resource as default.
     */
    public final void showSpeechDialog() {
        SpeechVoiceDialogManager manager = new SpeechVoiceDialogManager(mBaseActivity);
        manager.attachActivity(mBaseActivity);
        AccountService service = getAccountService();
        boolean hasLogin = service.hasLogin();
        Account account = service.getCurrentAccount();
        manager.showDialog(new SpeechManagerConfig(DeviceInfoUtil.getDeviceId(mBaseActivity), "6.10.0",
                        hasLogin ? String.valueOf(account.getId()) : null,
                        hasLogin ? account.getBasicInfo().token : null),
                ConfigManager.getStringOrDefault("XYOSAss", getString(2131953448)),
                new SpeechVoiceDialog.AsrResultCallback() {
                    @Override
                    public void onAsrResult(String text, String extra) {
                        // A recognized phrase opens voice search with the hint word, the
                        // recognized text and the extra data.
                        Navigator.openSearchFlutter(mBaseActivity, "search.type.voice",
                                textSwitchView.getText(), text, extra);
                    }

                    @Override
                    public void onAsrTimeOut() {
                        PlayErrorReporter.INSTANCE.trackErrorMessage("语音识别超时");
                    }
                });
    }

    @Override
    public void reportPageEnd() {
        // Report only once for this page
        if (hasStarted) {
            return;
        }
        hasStarted = true;
        // hasStarted is already set, so a call skipped here for lack of a start time still blocks
        // every later report.
        if (pageStartTime <= 0L) {
            return;
        }
        // The base report runs only when the device SDK reaches the configured version, Q (API 29)
        // by default; with the key unset, an API 28 device reports nothing.
        int homeDurStart = ConfigManager.getIntOrDefault("android_home_duraction_start_version",
                Build.VERSION_CODES.Q);
        if (Build.VERSION.SDK_INT >= homeDurStart) {
            super.reportPageEnd();
        }
    }

    @Override
    public void reportPageStart(String pageName) {
        // Once the end has been handled, later start reports are dropped, so page timing never
        // restarts.
        if (hasStarted) {
            return;
        }
        super.reportPageStart(pageName);
    }

    private void onColorConfigChanged(HomeColorConfig config) {
        // LiveData updates never override a complete tab skin.
        applyColorConfig(config, false);
    }

    /**
     * Returns without a context. While a tab skin is complete, only forced calls apply (ignoreSkin
     * true, from selecting a type 2 tab). A start color of opaque white picks the light style, any
     * other the dark style; the background gradient follows.
     */
    public final void applyColorConfig(@NonNull HomeColorConfig config, boolean ignoreSkin) {
        if (getContext() == null) {
            return;
        }
        if (AppSkinHelper.INSTANCE.isTabSkinComplete() && !ignoreSkin) {
            return;
        }
        if (config.getStartColor() == 0xFFFFFFFF) {
            applyLightStyle();
        } else {
            applyDarkStyle();
        }

        applyGradient(config);
    }

    /**
     * The gradient goes on contentLayout in landscape and on extraLayout otherwise.
     */
    public final void applyGradient(HomeColorConfig config) {
        View targetLayout = LandModeHelper.INSTANCE.isLandscapeMode()
                ? binding.contentLayout : binding.extraLayout;
        if (targetLayout != null) {
            if (config == null) {
                // A null config, as passed by updateBackground, clears the background to
                // transparent so the skin image shows.
                targetLayout.setBackgroundColor(0);
            } else {
                // An end color of 0 means a solid start color; example: HomeColorConfig(WHITE,
                // TRANSPARENT) from tab selection gives a plain white background, since
                // TRANSPARENT is 0.
                if (config.getEndColor() == 0) {
                    targetLayout.setBackgroundColor(config.getStartColor());
                } else {
                    GradientDrawable drawable = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{config.getStartColor(), config.getEndColor()});
                    targetLayout.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Mirror of applyDarkStyle with the white resources, and passes true instead of false to the
     * status bar helper.
     */
    public final void applyLightStyle() {
        tabLayout.setTabTextColors(ResourceUtils.instance.getColor(R.color.main_color_ffffff),
                ResourceUtils.instance.getColor(R.color.main_color_ffffff_1));

        binding.captionText.setBackgroundResource(R.drawable.main_shape_gradient_white_bg);
        binding.boundedLayout.setBackgroundResource(R.drawable.main_shape_gradient_white_bg);

        binding.captionText.setTextColor(ResourceUtils.instance.getColor(R.color.main_color_ffffff));

        binding.switchText.setTextColor(ResourceUtils.instance.getColor(R.color.main_color_ffffff));

        binding.imageView.setImageResource(R.drawable.main_default_label_bg);
        binding.playImage.setBackgroundResource(R.drawable.main_home_vip_open_pic);

        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
        // arrow would have zero size and not show.
        Drawable undrawRight = ContextCompat.getDrawable(TingApplication.getInstance(), R.drawable.main_ic_information_arrow_white);
        if (undrawRight != null) {
            undrawRight.setBounds(0, 0, undrawRight.getIntrinsicWidth(), undrawRight.getIntrinsicHeight());
            binding.captionText.setCompoundDrawables(null, null, undrawRight, null);
        }

        WindowUiHelper.INSTANCE.setLightStatusBarForActivity(requireActivity(), true);
        // Called after the colors are set so existing tabs pick them up.
        tabLayout.refreshTabs();
    }

    /**
     * Used by applyColorConfig for non-white configs and by updateBackground whenever a complete
     * tab skin is shown.
     */
    public final void applyDarkStyle() {
        tabLayout.setTabTextColors(ResourceUtils.instance.getColor(R.color.main_color_gray_313144),
                ResourceUtils.instance.getColor(R.color.main_color_gray_313144_1));

        binding.captionText.setBackgroundResource(R.drawable.main_shape_gradient_black_bg);
        binding.boundedLayout.setBackgroundResource(R.drawable.main_shape_gradient_black_bg);

        binding.captionText.setTextColor(Color.WHITE);

        binding.switchText.setTextColor(Color.WHITE);

        binding.imageView.setImageResource(R.drawable.main_default_label_dark_bg);
        binding.playImage.setBackgroundResource(R.drawable.main_home_vip_open_pic_dark);

        Drawable undrawRight = ContextCompat.getDrawable(TingApplication.getInstance(), R.drawable.main_ic_information_arrow_black);
        if (undrawRight != null) {
            undrawRight.setBounds(0, 0, undrawRight.getIntrinsicWidth(), undrawRight.getIntrinsicHeight());
            binding.captionText.setCompoundDrawables(null, null, undrawRight, null);
        }

        WindowUiHelper.INSTANCE.setLightStatusBarForActivity(requireActivity(), false);
        tabLayout.refreshTabs();
    }

    /**
     * Only a true value from the locked LiveData reloads; false is ignored.
     */
    private void refreshOnFlag(Boolean aBoolean) {
        if (aBoolean) {
            reloadPageCards();
        }
    }

    /**
     * The value is ignored: any change of the hidden LiveData recomputes the background.
     */
    private void refreshFlagOnStage(Boolean aBoolean) {
        updateBackground();
    }

    /**
     * A true trial value reloads the account's children, then the page cards once that succeeds.
     */
    private void loadChildrenOnFlag(Boolean aBoolean) {
        if (aBoolean) {
            getAccountService().loadChildren(new TingService.ServiceCallback<Void>() {

                @Override
                public void onSuccess(Void result) {
                    super.onSuccess(result);
                    reloadPageCards();
                }
            });
        }
    }

    /**
     * Only 2 and 4 act; other values are ignored.
     */
    private void onStageChanged(Integer integer) {
        if (integer == 2) {
            updateBackground();
        } else if (integer == 4) {
            updateNavImage();
        }
    }

    /**
     * 4 hides the skin image and shows the plain icon, undoing what updateNavImage does when
     * isSkinComplete(4) holds.
     */
    private void onTabStyleChanged(Integer integer) {
        if (integer == 2) {
            backgroundImage.setVisibility(View.GONE);
        } else if (integer == 4) {
            skinVipImage.setVisibility(View.GONE);
            vipIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Result handler of the background refresh in loadPageCards: it only saves the fresh first
     * page to the cache and rebinds nothing, so new data shows on the next load.
     */
    private void cacheFirstPage(List<AgePageView> pages) throws Exception {
        if (pages != null && !pages.isEmpty() && !pages.get(0).getPages().isEmpty()) {
            HomePageCacheHelper.INSTANCE.saveCachedPageCards(cardLoader.getCategoryId(), pages.get(0));
        }
    }

    /**
     * A null or empty network result is replaced by the cached first page when one exists. Any
     * non-empty list, fresh or cached, is then written back, and an empty one reaches
     * bindPageCards, which reports the error.
     */
    private void onCardsLoaded(List<AgePageView> pages) throws Exception {
        if (pages == null || pages.isEmpty() || pages.get(0).getPages().isEmpty()) {
            HomePageCacheHelper cacheHelper = HomePageCacheHelper.INSTANCE;
            AgePageView cachedPageCards = cacheHelper.loadCachedPageCards(cardLoader.getCategoryId());
            if (cachedPageCards != null && !cachedPageCards.getPages().isEmpty()) {
                pages = new ArrayList<>();
                pages.add(cachedPageCards);
                cacheHelper.trackErrorRate("loadPageCards 命中缓存");
            }
        }
        bindPageCards(pages);
        if (pages != null && !pages.isEmpty() && !pages.get(0).getPages().isEmpty()) {
            HomePageCacheHelper.INSTANCE.saveCachedPageCards(cardLoader.getCategoryId(), pages.get(0));
        }
        isLoadingCards = false;
    }

    /**
     * A cached first page is bound on the UI thread instead of an error; without one the failure
     * is logged and the error view shown. The loading flag is reset on both paths.
     */
    private void onCardsLoadFailed(Throwable throwable) throws Exception {
        HomePageCacheHelper cacheHelper = HomePageCacheHelper.INSTANCE;
        AgePageView cachedPageCards = cacheHelper.loadCachedPageCards(cardLoader.getCategoryId());
        if (cachedPageCards != null && !cachedPageCards.getPages().isEmpty()) {
            postToUi(() -> {
                List<AgePageView> agePageViewList = new ArrayList<>();
                agePageViewList.add(cachedPageCards);
                bindPageCards(agePageViewList);
                cacheHelper.trackErrorRate("loadPageCards 命中缓存");
            });
        } else {
            LogUtil.instance.logDebug(logTag, "home " + throwable.getMessage());
            onLoadFailed(throwable);
        }
        isLoadingCards = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the page-start report runs after view creation has finished.
        postToUi(this::setHomeTitle);
        noDefaultChild = getAccountService().getDefaultChild() == null;

        // The views below are found before initTabs and updateHeaderState, which read them.
        binding.captionText.setOnClickListener(clickListener3);

        giftAnimView = (LottieAnimationView) findView(R.id.iv_start_assistant);
        giftAnimView.setOnClickListener(clickListener3);
        noticeText = (TextView) findView(R.id.tv_page_action);
        noticeText.setOnClickListener(clickListener3);
        findView(R.id.iv_search).setOnClickListener(new ClickDebounceListener(clickListener3));
        findView(R.id.play_hot_image).setOnClickListener(clickListener3);
        findView(R.id.iv_vip_close).setOnClickListener(clickListener3);
        copywriterText = (TextView) findView(R.id.tv_xueshi_copywriter);
        copywriterGroup = (Group) findView(R.id.iv_vip_close);
        findView(R.id.cl_xueshi).setOnClickListener(clickListener3);
        findView(R.id.iv_vip).setOnClickListener(clickListener3);

        avatarView = (RoundCornerImageView) findView(R.id.iv_child_avatar);
        avatarView.setOnClickListener(clickListener3);
        skinVipImage = (ImageView) findView(R.id.iv_skin_vip_image);
        vipIcon = (ImageView) findView(R.id.iv_vip_image);

        textSwitchView = (TextSwitchView) findView(R.id.tsv);

        contentView = findView(R.id.content_layout3);
        loadingView3 = findView(R.id.loading_view3);
        // Looked up on the passed view directly rather than through findView.
        backgroundImage = (ImageView) view.findViewById(R.id.ivBackground);
        vipBanner = (ImageView) findView(R.id.play_hot_image);

        // Each rotation of the hint text is tracked as a shading word slip.
        textSwitchView.setOnTextSwitchListener((index, text) -> SearchTracker2.INSTANCE.trackShadingWordsSlip(text));

        // Tabs must exist before the observers below, since color changes restyle tabLayout.
        initTabs();
        updateHeaderState();
        // Enables onLowMemory and onTrimMemory below; unregistered in onDestroyView.
        getApp().registerComponentCallbacks(this);
        PlayStoreAccessor storeAccessor = PlayStoreAccessor.INSTANCE;

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        storeAccessor.getHomeColorConfig()
                .observe(getViewLifecycleOwner(), this::onColorConfigChanged);
        applyBlackWhiteMode();
        storeAccessor.getLocked()
                .observe(getViewLifecycleOwner(), this::refreshOnFlag);
        storeAccessor.getTrial()
                .observe(getViewLifecycleOwner(), this::loadChildrenOnFlag);
        updateBackground();
        storeAccessor.getVolume()
                .observe(getViewLifecycleOwner(), this::onStageChanged);
        storeAccessor.getSpeed()
                .observe(getViewLifecycleOwner(), this::onTabStyleChanged);
        storeAccessor.getHidden()
                .observe(getViewLifecycleOwner(), this::refreshFlagOnStage);
        loadVipImage();
        SvipCustomerRightsManager.INSTANCE.addChangeListener(entryDetailListener);
        PrivacyService.INSTANCE.addListener(privacyGrantListener);
        getAccountService().registerChildrenListener(childrenListener);
        getAccountService().addOnPrivacySettingsChangedListener(privacyChangedListener);
    }

    /**
     * Before privacy consent the config is not read and the mode stays off; afterwards only the
     * value 1 turns it on.
     */
    public final boolean isBlackWhiteMode() {
        if (PrivacyService.INSTANCE.isGranted()) {
            int value = ConfigManager.getIntValue("EnableBlackWhiteMode");
            return value == 1;
        } else {
            return false;
        }
    }

    public final void applyBlackWhiteMode() {
        // Gray scale covers the whole root view; applied once in onViewCreated.
        if (isBlackWhiteMode() && getView() != null)
            ViewUtils.INSTANCE.applyGrayScale(getView());
    }

    /**
     * Logged in, VIP status picks the avatar border color and the VIP icon; logged out always gets
     * the non-VIP border and the default icon. Notice and copywriter are then refreshed.
     */
    public final void updateHeaderState() {
        if (getAccountService().hasLogin()) {
            avatarView.setBorderColor(getAccountService().isCurrentAccountVip()
                    ? 0xFFFFCE30 : 0xFFDAE5FF);
            vipIcon.setImageResource(getAccountService().isCurrentAccountVip()
                    ? R.drawable.main_ic_kid_vip_2_5 : R.drawable.main_ic_unlogged_child_default);
        } else {
            avatarView.setBorderColor(0xFFDAE5FF);
            vipIcon.setImageResource(R.drawable.main_ic_unlogged_child_default);
        }
        updateNotice();
        updateCopywriter();
    }

    public final void updateBackground() {
        // Without a complete tab skin the image is hidden and the current colors are left as they
        // are.
        if (!AppSkinHelper.INSTANCE.isTabSkinComplete()) {
            backgroundImage.setVisibility(View.GONE);
            return;
        }
        SkinInfo skinInfo;
        // Landscape reads the HD skin key, portrait the normal one.
        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
            skinInfo = SkinPackageHelper.INSTANCE.getSkinInfo("navigation_bar_home_background_image_hd");
        } else {
            skinInfo = SkinPackageHelper.INSTANCE.getSkinInfo("navigation_bar_home_background_image");
        }
        if (skinInfo != null) {
            if (!TextUtils.isEmpty(skinInfo.getResFileUrl())) {
                ImageUtil.instance.loadUrl(backgroundImage, skinInfo.getResFileUrl());
            }
        }
        // Shown even without a URL, so a previously loaded image stays visible.
        backgroundImage.setVisibility(View.VISIBLE);
        // Dark style and a transparent gradient are forced so the skin image is not covered by a
        // config color.
        applyDarkStyle();
        applyGradient(null);
    }

    /**
     * An empty login tip hides the notice; otherwise it is shown with the tip text.
     */
    public final void updateNotice() {
        String notice = NewUserFlowHelper.INSTANCE.getLoginTip();
        if (TextUtils.isEmpty(notice)) {
            noticeText.setVisibility(View.GONE);
        } else {
            // The slip event is tracked only when the notice was already visible before this call,
            // not on its first appearance.
            if (noticeText.getVisibility() == View.VISIBLE) {
                LoginTracker2.trackChannelSlipEntry();
            }
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
        }
    }

    /**
     * Prefers the master copywriter of VIP entry 103, with the orderSource parameter of its jump
     * link as order source; otherwise shows the crown hint with the main-page crown entry id.
     */
    public final void updateCopywriter() {
        PracticeAlbumSvipEntryDetail svipEntryDetail = SvipCustomerRightsManager.INSTANCE
                .getEntryDetail(103);
        if (svipEntryDetail == null || TextUtils.isEmpty(svipEntryDetail.getMasterCopywriter())) {
            showCopywriter(CustomerRightsManager.INSTANCE.getCrownHint(),
                    VipEntryIdsProvider.INSTANCE.getEntryIds().getMainPageCrown());
        } else {
            String crown = svipEntryDetail.getMasterCopywriter();
            String traceOrderSource = "";
            try {
                // An exception while parsing leaves the source empty; a link without the parameter
                // yields null.
                Uri uri = Uri.parse(svipEntryDetail.getJumpLink());
                traceOrderSource = uri.getQueryParameter("orderSource");
            } catch (Exception ignored) {
            }
            showCopywriter(crown, traceOrderSource);
        }
    }

    /**
     * An empty text hides the group; otherwise text and group are shown.
     */
    public final void showCopywriter(String crown, String traceOrderSource) {
        if (TextUtils.isEmpty(crown)) {
            copywriterGroup.setVisibility(View.GONE);
        } else {
            // The show event fires only when the group turns visible, so repeated refreshes of a
            // visible label are not tracked again.
            if (copywriterGroup.getVisibility() != View.VISIBLE) {
                PaymentEventReporter.INSTANCE.trackShow("陪伴页皇冠标签", crown, traceOrderSource,
                        null, null, false, false, null, null);
            }
            copywriterText.setText(crown);
            copywriterGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When isSkinComplete(4) holds the skin picture replaces the plain VIP icon; otherwise the
     * icon is shown.
     */
    public final void updateNavImage() {
        AppSkinHelper skinHelper = AppSkinHelper.INSTANCE;
        if (skinHelper.isSkinComplete(4)) {
            ImageUtil.instance.loadUrl(skinVipImage, skinHelper.getDisplayPicUrl());
            skinVipImage.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
        } else {
            skinVipImage.setVisibility(View.GONE);
            vipIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setHomeTitle() {
        // Goes through reportPageStart, so it is ignored once hasStarted is set.
        reportPageStart(getPageName());
    }

    /**
     * An empty birthday or a logged-out account shows "未填". The birthday is trimmed to year and
     * month and the age label clamped: 0 gives "<1岁", 13 gives "12岁+", 5 gives "5岁".
     */
    public final void updateAgeText(Child child) {
        String birthday = child.getBirthday();
        if (TextUtils.isEmpty(birthday) || !getAccountService().hasLogin()) {
            binding.captionText.setText("未填");
            return;
        }
        String birthdayInfo = BirthDateUtils.INSTANCE.trimToYearMonth(birthday);
        int age = BirthDateUtils.INSTANCE.calculateAge(birthdayInfo);
        String ageDesc;
        if (age < 1) {
            ageDesc = "<1岁";
        } else if (age > 12) {
            ageDesc = "12岁+";
        } else {
            ageDesc = age + "岁";
        }
        binding.captionText.setText(ageDesc);
    }

    /**
     * An empty config URL leaves the current banner image; the same drawable is used for both
     * placeholders. The copywriter is always refreshed.
     */
    public final void loadVipImage() {
        String url = ConfigManager.getStringOrEmpty("homePageNavigationVipImageUrl");
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.instance.loadUrlWithPlaceholders(vipBanner, url, 2131232622, 2131232622);
        }
        updateCopywriter();
    }

    @Override
    public void refreshLoadingState() {
        // Hides the base error view and shows the content frame before this screen's own loading
        // view.
        errorView.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
        showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, before super.onCreateView, so getCustomContentView can
        // return its root.
        binding = HomeTabLayoutBinding.inflate(inflater, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing once the view is gone. Null, empty or page-less data logs which case it was and
     * fails with a ServerError; otherwise the first page's age group is stored, the header and
     * carousel refreshed, tabs rebuilt and content shown.
     */
    public final void bindPageCards(List<AgePageView> pages) {
        if (getView() == null) {
            return;
        }
        if (pages == null || pages.isEmpty() || pages.get(0).getPages().isEmpty()) {
            if (pages == null || pages.isEmpty()) {
                ChannelTracker.INSTANCE.logDataError("ageView error");
            } else if (pages.get(0).getPages().isEmpty()) {
                ChannelTracker.INSTANCE.logDataError("pages error");
            }
            onLoadFailed(new ServerError());
        } else {
            agePageViews = pages;
            // The first page's age group value is passed for both id arguments, with an empty
            // name.
            ageGroup = new AgeGroup(pages.get(0).getAgeGroup(), pages.get(0).getAgeGroup(), "");
            setAgeGroup(ageGroup);
            updateAvatar();
            loadCarousel();
            bindTabs(ageGroup);
            showLoadingView();

            InitGarveFen.Companion.refreshConfig();
        }
        // Visible is set to true on both the failure and the success path.
        PlayStoreAccessor.INSTANCE.getVisible().setValue(Boolean.TRUE);
    }

    /**
     * Swaps the ViewPager's private mScroller by reflection so switchPage can toggle
     * instantScroll. If reflection fails the pager keeps its own scroller and the toggles have no
     * effect.
     */
    public final void replaceScroller(ViewPager viewPager) {
        pagerScroller = new CustomDurationScroller(getContext());
        try {
            ReflectUtils.setFieldValue(viewPager, "mScroller", pagerScroller);
        } catch (Exception e) {
            // ignore
        }
    }

    public final void initTabs() {
        tabLayout = (ImageTabLayout) findView(R.id.tabs);
        viewPager = (ViewPager) findView(R.id.view_pager);

        // The pool is sized before the adapter is built with it.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        setRecycledPoolSizes();
        pagerAdapter = new ColumnPagerAdapter(getChildFragmentManager(), pageCardBuffer, recycledViewPool);

        tabLayout.setOnImageTabFactory(imageTabFactory);
        // The tab factory is set before setupWithViewPager so tabs created by the setup use it.
        tabLayout.setupWithViewPager(viewPager);
        replaceScroller(viewPager);

        tabLayout.applyDefaultStyle();
        tabLayout.applyImageTabStyle();
        tabLayout.addOnTabSelectedListener(new XMTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(XMTabLayout.TabItem tab) {
                // Read before switchPage; when it differs from the tab index it is the page being
                // left, and an exit event is tracked for it below.
                int position = viewPager.getCurrentItem();
                int currentIndex = tab.getPosition();
                switchPage(currentIndex);

                AgePageView.PageCard currentPage = pageCardBuffer.get(currentIndex);
                if (currentPage != null) {
                    // Type 2 pages force a white config past any skin; every other type goes back
                    // to the skin or config background via updateBackground.
                    if (currentPage.getType() == 2) {
                        applyColorConfig(
                                new HomeColorConfig(Color.WHITE, Color.TRANSPARENT),
                                true
                        );
                    }
                }
                if (currentPage != null) {
                    if (currentPage.getType() != 2) {
                        updateBackground();
                    }
                }

                // Bounds checked before the page view event is sent.
                if (currentIndex >= 0 && currentIndex < pageCardBuffer.size()) {
                    AgePageView.PageCard newPage = pageCardBuffer.get(currentIndex);
                    LogUtil.instance.logDebug(logTag, "enter " + newPage.getTitle());
                    new XmTraceApi.EventBuilder()
                            .setPageViewMeta(16380, "channelPage")
                            .putProp("channelTitle", newPage.getTitle())
                            .putProp("channelPageId", String.valueOf(newPage.getPageId()))
                            .putProp("currPage", "channelPage")
                            .send();
                }

                if (position != currentIndex) {
                    if (position >= 0 && position < pageCardBuffer.size()) {
                        AgePageView.PageCard oldPage = pageCardBuffer.get(position);
                        LogUtil.instance.logDebug(logTag, "exit " + oldPage.getTitle());
                        new XmTraceApi.EventBuilder()
                                .setPageExitMeta(16381)
                                .putProp("channelTitle", oldPage.getTitle())
                                .putProp("channelPageId", String.valueOf(oldPage.getPageId()))
                                .send();
                    }
                }
            }

            @Override
            public void onTabUnselected(XMTabLayout.TabItem tab) {
                // Ignore
            }

            @Override
            public void onTabReselected(XMTabLayout.TabItem tab) {
                // Reselecting a tab scrolls its page to the top when that page supports it.
                Fragment fragment = pagerAdapter.getItem(tab.getPosition());
                if (fragment instanceof IScrollUp) {
                    ((IScrollUp) fragment).scroll2Top();
                }
            }
        });
    }

    public final void switchPage(int pageIndex) {
        // The flag is raised only around this call and lowered afterwards, so it affects only
        // switches started here.
        pagerScroller.instantScroll = true;
        viewPager.setCurrentItem(pageIndex, true);
        pagerScroller.instantScroll = false;
    }

    /**
     * View types 10000 to 10002 keep no recycled views; types 7 and 8 keep up to 10 each.
     */
    public final void setRecycledPoolSizes() {
        recycledViewPool.setMaxRecycledViews(10000, 0);
        recycledViewPool.setMaxRecycledViews(10001, 0);
        recycledViewPool.setMaxRecycledViews(10002, 0);
        recycledViewPool.setMaxRecycledViews(8, 10);
        recycledViewPool.setMaxRecycledViews(7, 10);
    }

    /**
     * Returns without cards or age group, or when the first page has no cards.
     */
    public final void bindTabs(AgeGroup ageGroup) {
        if (agePageViews == null || agePageViews.isEmpty()) {
            return;
        }
        if (ageGroup == null) {
            return;
        }

        List<AgePageView.PageCard> pageCardList = agePageViews.get(0).getPages();
        if (pageCardList.isEmpty()) {
            LogUtil.instance.logWarning(logTag, "pageCardList is null, skip");
            return;
        }
        int newPageIndex;
        // The kept page id is dropped 2 seconds after it is first used
        if (unLoginPageId > 0) {
            // Example: a first bind after login at time t records t and still uses the id; a bind
            // at t+1.5s also uses it; a bind at t+2.5s clears it first, so that bind opens the
            // index page.
            if (unLoginResetTime > 0L) {
                long stamp = System.currentTimeMillis();
                if (stamp - unLoginResetTime > 2000L) {
                    unLoginPageId = -1;
                    unLoginResetTime = 0L;
                    LogUtil.instance.logDebug(logTag, "reset unLoginPageId");
                } else {
                    LogUtil.instance.logDebug(logTag, "reset unLoginPageId throttle");
                }
            } else {
                unLoginResetTime = System.currentTimeMillis();
                LogUtil.instance.logDebug(logTag, "pending reset unLoginPageId");
            }
        }
        // Starts at the page flagged as index, or 0; a kept page id found in the list overrides
        // it.
        newPageIndex = indexOfIndexPage(pageCardList);
        int unPageIndex = indexOfPageId(pageCardList, unLoginPageId);
        if (unPageIndex >= 0) {
            newPageIndex = unPageIndex;
        }
        pageCards = pageCardList;
        // Old pages, tabs and tab images are cleared before the buffer is refilled and the adapter
        // notified.
        clearPages();
        tabLayout.removeAllTabs();
        tabLayout.setTabImageUrls(null);
        pageCardBuffer.addAll(pageCards);
        pagerAdapter.notifyDataSetChanged();

        pagerAdapter.setColumnId(ageGroup.id);
        // Set before setAdapter, so the chosen index is in place when the adapter attaches.
        ViewUtils.setInitialItem(viewPager, newPageIndex);
        viewPager.setAdapter(pagerAdapter);

        // Only cards with display type 1 and a non-empty URL get an image tab; a null type is
        // skipped.
        for (int i = 0; i < pageCardBuffer.size(); i++) {
            AgePageView.PageCard pageCard = pageCardBuffer.get(i);
            Integer displayType = pageCard.getDisplayType();
            String displayUrl = pageCard.getDisplayUrl();
            if (displayType == null || TextUtils.isEmpty(displayUrl)) {
                continue;
            }
            if (displayType == 1) {
                tabLayout.setTabImageUrl(i, displayUrl);
            }
        }
    }

    /**
     * A negative id is returned as is, so -1 stays -1 and reads as not found; otherwise the index
     * of the first card with that id, or -1.
     */
    public final int indexOfPageId(List<AgePageView.PageCard> pageCards, int pageId) {
        if (pageId < 0) {
            return pageId;
        }
        for (int i = 0; i < pageCards.size(); i++) {
            AgePageView.PageCard pageCard = pageCards.get(i);
            if (pageCard.getPageId() == pageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first card flagged as index page, or 0 when none is; example: flags false,
     * true, true give 1.
     */
    public final int indexOfIndexPage(List<AgePageView.PageCard> pageCards) {
        for (int i = 0; i < pageCards.size(); i++) {
            AgePageView.PageCard pageCard = pageCards.get(i);
            if (pageCard.isIndex()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The buffer is emptied before the adapter is cleared and notified, so the adapter sees no
     * cards.
     */
    public final void clearPages() {
        pageCardBuffer.clear();
        pagerAdapter.clearAll();
        viewPager.removeAllViews();
        pagerAdapter.notifyDataSetChanged();
    }

    public final void showLoadingView() {
        // Posts showContentView, which reveals the content and hides the loading view.
        postToUi(this::showContentView);
    }

    private void showContentView() {
        contentView.setVisibility(View.VISIBLE);
        loadingView3.setVisibility(View.INVISIBLE);
    }

    public final void showLoading() {
        contentView.setVisibility(View.INVISIBLE);
        loadingView3.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading view, then checks free storage; below 8000000 in the units CacheUtils
     * reports, the exit dialog appears instead of loading and the loading view stays.
     */
    @Override
    public void onLoadFinished() {
        postToUi(this::showLoading);
        if (CacheUtils.getDataAvailableSize() < 8000000L) {
            showExitDialog();
        } else {
            loadPages();
        }
    }

    /**
     * Built once and not cancelable; its button ends the activity through onDialogClick.
     */
    public final void showExitDialog() {
        if (alertDialog == null) {
            alertDialog = new BaseDialog.Builder()
                    .setMessage(R.string.string_no_enough_space_alert_msg)
                    .setLayoutId(R.layout.main_dialog_base)
                    .setPositiveButton(R.string.main_ok).setCancelable(false).build();
        }
        showDialog(alertDialog, 1);
    }

    @Override
    public void onDialogShow(BaseDialogFragment fragment) {
        // Ignore
    }

    @Override
    public void onDialogCancel(BaseDialogFragment fragment) {
        // Ignore
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment fragment) {
        // Ignore
    }

    @Override
    public void onDialogClick(BaseDialogFragment fragment, int buttonId) {
        if (getActivity() == null) {
            return;
        }
        // Only the storage dialog finishes the activity; any button on it does so.
        if (fragment == alertDialog) {
            getActivity().finish();
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Popups are allowed again while the home view is paused; the hint rotation stops.
        StartUpPopupManager.INSTANCE.allowPopups();
        if (textSwitchView != null) {
            textSwitchView.stopAutoSwitch();
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Rotation restarts only after privacy consent and while no splash screen is showing.
        if (PrivacyService.INSTANCE.isGranted()) {
            if (!OpenScreenUtils.INSTANCE.isSplashShown()) {
                if (textSwitchView != null) {
                    textSwitchView.startAutoSwitch();
                }
            }
        }
    }

    /**
     * Posts the error view and a failed-load report to the UI thread.
     */
    public final void onLoadFailed(Throwable error) {
        postToUi(() -> showLoadError(error));
    }

    private void showLoadError(Throwable error) {
        showError(error);
        RecommendErrorTracker.INSTANCE.reportLoadingResult(false, error);
    }

    @Override
    public void onDestroyView() {
        getAccountService().unregisterChildrenListener(childrenListener);
        getAccountService().removeOnPrivacySettingsChangedListener(privacyChangedListener);
        PrivacyService.INSTANCE.removeListener(privacyGrantListener);
        // The card loader is null when cards were never loaded.
        if (cardLoader != null) {
            cardLoader.release();
        }
        stageRequest.release();
        getApp().unregisterComponentCallbacks(this);
        SvipCustomerRightsManager.INSTANCE.removeChangeListener(entryDetailListener);
        super.onDestroyView();
    }

    @Override
    public void scroll2Top() {
        if (viewPager != null && pagerAdapter != null) {
            int currentIndex = viewPager.getCurrentItem();
            Fragment currentFragment = pagerAdapter.getFragmentAt(currentIndex);
            if (currentFragment instanceof IScrollUp) {
                ((IScrollUp) currentFragment).scroll2Top();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists nothing else runs, including the pager visibility and player
        // pause.
        if (textSwitchView == null) {
            return;
        }
        if (isVisibleToUser) {
            textSwitchView.startAutoSwitch();
        } else {
            textSwitchView.stopAutoSwitch();
        }
        setPagerUserVisible(isVisibleToUser);
        if (!isVisibleToUser) {
            // Hiding the tab pauses the home player.
            HomePlayer.getInstance().pause();
        }
    }

    /**
     * Loads the page cards, showing cached ones first when available.
     */
    public final void loadPageCards() {
        // Returns at once while isLoadingCards is set.
        if (isLoadingCards) {
            return;
        }
        postToUi(this::showLoading);
        if (cardLoader == null) {
            cardLoader = new AgePageViewTask();
        }
        // Category id is the app key, page index the child's grade, and the age group the fixed
        // value "qqx".
        cardLoader.setCategoryId(HomePageCacheHelper.INSTANCE.getAppKey());
        cardLoader.setPageIndex(AccountHelper.INSTANCE.getChildGrade());
        cardLoader.setAgeGroup("qqx");
        HomePageCacheHelper cacheHelper = HomePageCacheHelper.INSTANCE;
        AgePageView cachedPageCards = cacheHelper.loadCachedPageCards(cardLoader.getCategoryId());
        boolean hasCard = cachedPageCards != null && !cachedPageCards.getPages().isEmpty();
        // With a cached first page holding cards, it is bound at once.
        if (hasCard) {
            cacheHelper.trackErrorRate("loadPageCards 优先命中缓存");
            List<AgePageView> agePageViewList = new ArrayList<>();
            agePageViewList.add(cachedPageCards);
            bindPageCards(agePageViewList);
            // Refresh the cache in the background
            cardLoader.load(this::cacheFirstPage, RecommendCFragment::ignoreError);
            // Reset right after the background refresh is started; its result only updates the
            // cache.
            isLoadingCards = false;
        } else {
            // Without a cache the network result decides; cached pages are also preloaded for the
            // category.
            cardLoader.load(this::onCardsLoaded, RecommendCFragment.this::onCardsLoadFailed);
            cacheHelper.preloadPageCards(cardLoader.getCategoryId());
        }
    }

    private static void ignoreError(@SuppressWarnings("unused") Throwable e) throws Exception {
        // ignore this throwable.
    }

    /**
     * Switches to the first card with the id; does nothing with no cards loaded or no match.
     */
    public void selectPageById(int pageId) {
        if (pageCards == null) {
            return;
        }
        for (int i = 0; i < pageCards.size(); i++) {
            AgePageView.PageCard pageCard = pageCards.get(i);
            if (pageCard.getPageId() == pageId) {
                switchPage(i);
                return;
            }
        }
    }

    public void selectPage(int position) {
        // Out-of-range positions and a null card list are ignored.
        if (pageCards == null || (position < 0) || (position >= pageCards.size())) {
            return;
        }
        switchPage(position);
    }

    public final AgeGroup currentAgeGroup() {
        Child child = getAccountService().getSelectedChild();
        // Without a selected child, falls back to the group stored under "stage" by setAgeGroup,
        // which may be null.
        return child != null ? child.getAgeGroup()
                : (AgeGroup) getTingApplication().getDataStoreCompat().get("stage");
    }

    public final void loadCarousel() {
        // Carousel words are requested for the selected child and delivered to childTagCallback.
        getAccountService().getUserDataService(getAccountService().getSelectedChild())
                .searchCarousel(childTagCallback);
    }

    public final void updateAvatar() {
        // Logged in loads the resized child avatar with the default picture as placeholder; logged
        // out shows that default picture. The nav VIP image is refreshed either way.
        if (getAccountService().hasLogin()) {
            Child child = getAccountService().getSelectedChild();
            String avatar = ImageUrlResizer.INSTANCE.resizeThumb(child.getAvatar());
            ImageUtil imageUtil = ImageUtil.instance;
            Integer mainDefaultAvatarWithRightBottomSquare = R.drawable.main_default_avatar_with_right_bottom_square;
            imageUtil.loadUrlWithPlaceholders(avatarView, avatar, mainDefaultAvatarWithRightBottomSquare, mainDefaultAvatarWithRightBottomSquare);
        } else {
            avatarView.setImageResource(R.drawable.main_default_avatar_with_right_bottom_square);
        }
        updateNavImage();
    }

    /**
     * Needs window focus, no earlier prompt, a default child, and the collector switch on (default
     * true).
     */
    public final void checkBirthdayPrompt() {
        if (!requireActivity().hasWindowFocus()) {
            return;
        }
        if (getAccountService().hasShowBirthdaySelect()) {
            return;
        }
        if (noDefaultChild) {
            return;
        }
        if (!ConfigManager.getBoolOrDefault("isBirthdayCollectorEnabled", true)) {
            return;
        }
        String birthday;
        if (getAccountService().hasLogin()) {
            birthday = getAccountService().getSelectedChild().getBirthday();
        } else {
            birthday = getAccountService().getDefaultChild().getBirthday();
        }
        // The flag is set only when the prompt is shown, so a child with a birthday never uses up
        // the one-time prompt.
        if (TextUtils.isEmpty(birthday)) {
            if (birthdayDialog == null) {
                birthdayDialog = new BirthdayPickerDialog();
                birthdayDialog.setBirthSelectListener(birthSelectListener);
            }
            // The dialog is reused and not shown again while visible.
            if (!birthdayDialog.isVisible()) {
                birthdayDialog.show(getChildFragmentManager(), BirthdayPickerDialog.class.getSimpleName());
            }
            getAccountService().setHadShowBirthdaySelect();
        }
    }

    /**
     * Three paths. An age group with a newId loads cards directly (a guest's only while the default
     * child has no birthday). Otherwise a known birthday resolves the stage by birthday. Otherwise
     * the stage is resolved by group id. The birthday prompt is skipped on the birthday path, since
     * a birthday already exists.
     */
    public final void loadPages() {
        AgeGroup ageGroup = currentAgeGroup();
        if (ageGroup == null) {
            LogUtil.instance.logWarning(logTag, "ageGroup is null .");
            return;
        }
        // A guest's stored group is the home's own (no child's): the default child's birthday, once
        // given, resolves the stage instead.
        Child guest = getAccountService().getSelectedChild() == null ? getAccountService().getDefaultChild() : null;
        // Example: a logged-in child's group with a newId loads directly; a guest's group with a
        // newId loads directly only while the default child has no birthday.
        if (ageGroup.newId != null && (guest == null || TextUtils.isEmpty(guest.getBirthday()))) {
            checkBirthdayPrompt();
            this.ageGroup = ageGroup;
            loadPageCards();
            return;
        }
        Child child = getAccountService().getSelectedChild();
        if (child == null) {
            child = getAccountService().getDefaultChild();
        }
        // Assumes a default child exists when none is selected.
        if (!TextUtils.isEmpty(child.getBirthday())) {
            String birthday = child.getBirthday();
            String[] birthdayParts = birthday.split("-");
            // Only year and month are sent
            if (birthdayParts.length == 3) {
                birthday = birthdayParts[0] + "-" + birthdayParts[1];
            }
            loadByBirthday(birthday);
            return;
        }
        loadByGroup(ageGroup);
        // The prompt check follows the group load here, and precedes it on the direct path.
        checkBirthdayPrompt();
    }

    /**
     * Logged in, a clone of the selected child with the new birthday is saved and the callback
     * reloads. A guest's default child is updated locally and cards load by birthday.
     */
    private void onBirthdaySelected(String formatBirthdayDesc) {
        if (getAccountService().hasLogin()) {
            getAccountService().modifyChild(getAccountService().
                    getSelectedChild().clone().setBirthday(formatBirthdayDesc), birthdaySaveCallback);
        } else {
            Child child = getAccountService().getDefaultChild();
            if (child != null) {
                child.setBirthday(formatBirthdayDesc);
                getAccountService().setDefaultChild(child);
            }
            loadByBirthday(formatBirthdayDesc);
        }
    }

    public final void loadByBirthday(String birthday) {
        postToUi(this::showLoading);
        // The stage request and loadPageCards below run without waiting on each other; the stage
        // result only assigns ageGroup.
        stageRequest.setBirthday(birthday);
        stageRequest.load(this::setAgeGroupOnly, this::onLoadFailed);
        loadPageCards();
    }

    private void setAgeGroupOnly(AgeGroup ageGroup) throws Exception {
        this.ageGroup = ageGroup;
    }

    public final void loadByGroup(AgeGroup currentGroup) {
        postToUi(this::showLoading);
        // The group's id is passed as the child id for the stage request.
        stageRequest.setChildId(currentGroup.id);
        stageRequest.load(RecommendCFragment.this::setStageOnly,
                RecommendCFragment.this::onLoadFailed);
        loadPageCards();
    }

    private void setStageOnly(AgeGroup ageGroup) throws Exception {
        this.ageGroup = ageGroup;
    }

    /**
     * Does nothing without a view. Clears the cards, reruns the load through onLoadFinished, then
     * requests startup popups 11 and 1351.
     */
    public final void reloadPageCards() {
        if (getView() == null) {
            return;
        }
        pageCards = null;
        onLoadFinished();
        StartUpPopupManager popupManager = StartUpPopupManager.INSTANCE;
        popupManager.requestPopup(this, 11);
        popupManager.requestPopup(this, 1351);
    }

    /**
     * Stores the group in this field, in the account service and in the data store under "stage",
     * the key currentAgeGroup reads, then posts the caption and gift updates.
     */
    public final void setAgeGroup(AgeGroup ageGroup) {
        this.ageGroup = ageGroup;
        getAccountService().setCurrentRecommendStage(this.ageGroup);
        getTingApplication().getDataStoreCompat().put("stage", this.ageGroup);
        postToUi(updateChildTask);
        postToUi(updateVipTask);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.instance.logDebug(logTag, "onLowMemory");
        // The pool is cleared and every page but the current one is destroyed.
        recycledViewPool.clear();
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.destroyExcept(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.instance.logDebug(logTag, "onTrimMemory level=" + level);
        // Example: UI_HIDDEN (20) clears the pool only; BACKGROUND (40) and above also destroy
        // pages but the current one; RUNNING_LOW (10) does nothing.
        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            recycledViewPool.clear();
        }
        if (level >= TRIM_MEMORY_BACKGROUND) {
            if (pagerAdapter != null && viewPager != null) {
                pagerAdapter.destroyExcept(viewPager.getCurrentItem());
            }
        }
    }

    public final void setPagerUserVisible(boolean visible) {
        // Only the page currently shown gets the visibility change.
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.setFragmentVisibility(viewPager.getCurrentItem(), visible);
        }
    }

}
