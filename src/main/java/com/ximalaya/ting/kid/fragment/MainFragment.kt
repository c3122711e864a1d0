/*
 * Hosts the bottom navigation bar and its four tabs (home, accompany, knowledge, mine), each tab
 * backed by a child fragment that is created on first selection and then only hidden or shown. The
 * tab buttons' isSelected flags are the one record of which tab is active: the show*Tab methods,
 * resetSelectedTabs, onPauseView/onResumeView and the skin refresh all read or set them. Most work
 * waits for privacy consent. onViewCreated wires listeners and calls initOnce, and onResumeView
 * starts push and resource subscriptions, queued popups, the update check and a posted
 * loadContentOnResume that runs the startup tasks at most once. Tab visuals come either from
 * Lottie bubbles or from a complete skin package, chosen by AppSkinHelper.isTabSkinComplete. The
 * fragment also drives the accompany-tab guide, QR scan dispatch, diversion and exchange dialogs,
 * and the forced-login and voice-guide states kept in PreferenceStore.
 */
package com.ximalaya.ting.kid.fragment

import app.groupbuy.GroupBuyHelper
import app.agegroup.AgeGroupTask
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import audio.AudioHandler
import click.OnSingleClickListener
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.model.LottieCompositionCache
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.loginservice.LoginHelper
import com.ximalaya.ting.android.xmpushservice.XmPushManager
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.common.FloatingBarController
import com.ximalaya.ting.kid.container.accompany.AccompanyWebFragment as AccompanyFragment
import com.ximalaya.ting.kid.container.accompany.AccompanyWebFragment
import com.ximalaya.ting.kid.container.baji.BaJiUtil
import com.ximalaya.ting.kid.container.me.MeFragment
import com.ximalaya.ting.kid.container.me.MeFragmentV2
import com.ximalaya.ting.kid.container.skin.SkinPackageHelper
import com.ximalaya.ting.kid.container.study.HomeStudyFragment
import com.ximalaya.ting.kid.data.web.WebUrlChecker
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.accompany.BoboGiftInfo
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.domain.service.listener.SmartDeviceListener
import com.ximalaya.ting.kid.fragment.account.InputDefaultChildFragment
import com.ximalaya.ting.kid.fragment.firework.StartUpPopupManager
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.firework.FireworkManager
import com.ximalaya.ting.kid.service.startup.InitPageMonitor
import com.ximalaya.ting.kid.util.KidNnReporter
import com.ximalaya.ting.kid.widget.PunchTipsView
import com.ximalaya.ting.kid.widget.XiaomaorImageView
import com.ximalaya.ting.kid.widget.dialog.BaseDialog
import com.ximalaya.ting.kid.xiaoyaos.ui.EvtaRiaOsGuideDialog
import com.ximalaya.ting.kid.zxing.OnScannerCallback
import app.util2.ChannelKeyRegistry
import app.util2.DailyCounter
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import config.AccompanyConfig
import com.ximalaya.ting.kid.container.web.WebViewHelper
import app.binding.NavBottomBinding
import app.binding.LayoutExchangeGoodsBinding as TitleRowBinding
import app.offline.DecorationResourceHelper
import app.error2.CodedBusinessException
import app.content.task.FloatingViewTask
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.PermissionUtils2
import app.util4.ResourceUtils
import homepage.HomeFragmentHolder
import launch.LaunchTaskHelper
import app.flags.FlagStore
import app.flags.MainPageViewModel
import app.flags.NavBottomHelper
import monitor.MainPageMonitor
import app.device2.NetworkUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ixnotra.IxnoTraUtil
import app.core.ClipboardHelper
import app.core.NewUserFlowHelper
import app.core.NewUserPopupManager
import app.core.SchemeResolver
import app.navigation.Navigator
import app.navigation.SchemeRouter
import router.UrlMatcher
import app.scanner.QrScanner
import skin.AppSkinHelper
import startup.StartupTaskRunner
import fennoren.PlayStoreAccessor
import hometab.MainTabLocationHelper
import app.trace2.ChannelTracker
import app.trace2.ChannelTracker3
import app.trace2.QrCodeTrace
import app.copyright.SingleCopyrightTask
import app.util3.DateTimeUtils
import app.util3.ExchangeCodeHelper
import app.util3.OpenScreenUtils
import app.util3.PassportUtils
import app.util3.QrCodeLoginParser
import app.util3.ViewUtils

import app.vip.retain.VipRetainDialogs

class MainFragment : KidFragment(), PunchTipsView.PunchTipsController {

    /**
     * Set in onCreateView and nulled only after super.onDestroyView. Posted, delayed or async
     * callbacks test this field for null before touching views, because the view may already be
     * gone when they run.
     */
    private var _binding: NavBottomBinding? = null
    /**
     * Throws if read outside the view lifetime, so use it only in code that runs while the view
     * exists.
     */
    private val binding: NavBottomBinding
        get() = _binding!!
    /**
     * Lazily built loader for per-tab floating-view data. loadFloatingView sets its key, and
     * onDestroyView releases it.
     */
    private val floatingManager: FloatingViewTask by lazy { FloatingViewTask() }
    /**
     * Factory that startPrivateServices uses to create the top and bottom resource tasks through
     * newInstance.
     */
    private val pushService: SingleCopyrightTask by lazy { SingleCopyrightTask() }
    /**
     * The tab fragments stay null until their tab is first shown. After that they are kept and
     * switched by hide/show transactions rather than being replaced.
     */
    private var recommendFragment: RecommendCFragment? = null
    private var accompanyFragment: BaseFragment? = null
    /**
     * Filled from the remote login guide config. If it is null or blank, a click on the guide bar
     * goes to the login page instead.
     */
    private var loginGuideLinkUrl: String? = null
    private var meFragment: KidFragment? = null
    private var knowledgeFragment: KidFragment? = null
    /**
     * Animated guide icon added to clMain at runtime by addGuideImage. It is separate from the
     * boboGuideIv badge in the layout, and it is recreated when it is no longer attached to the
     * current clMain.
     */
    private var boboGuideImage: ImageView? = null
    /**
     * Held so the listener can be removed in onDestroy, or replaced when checkDefaultChild runs
     * again before consent is given.
     */
    private var privacyListener: PrivacyService.PrivacyGrantStateListener? = null
    /**
     * Both animators are kept so that cancelAnimators can stop the scale and bounce chain when the
     * view pauses.
     */
    private var bounceAnimatorSet: AnimatorSet? = null
    private var translationAnimator: ObjectAnimator? = null
    /**
     * Computed from AccompanyConfig in onViewCreated and onAccompanyConfigChanged. It decides
     * whether the accompany tab is visible, whether its fragment is created, and whether the bobo
     * guide runs.
     */
    private var accompanyTabEnabled = false
    /**
     * Makes sure StartupTaskRunner.run executes at most once per fragment instance, however often
     * the view resumes.
     */
    private var initialized = false
    /**
     * Guards initOnce. Both onViewCreated and onCoveredChanged(false) call it, and only the first
     * call does work.
     */
    private var onceInitialized = false
    private var evtaRiaGuideDialog: EvtaRiaOsGuideDialog? = null
    /**
     * Set on the first showVoiceGuide call, even if that call shows nothing, so each fragment
     * instance makes only one attempt.
     */
    private var voiceGuideStarted = false
    /**
     * Once the diversion dialog has been built, later checkDiversion calls reshow this instance
     * instead of querying again.
     */
    private var punchTipsDialog: CommonDialog? = null
    /**
     * Time of the last checkDiversion pass, in milliseconds, used for its one-second debounce.
     */
    private var lastDialogTime: Long = 0
    /**
     * Set by startPrivateServices. It stops push init and resource subscriptions from being
     * repeated on later resumes or uncover events.
     */
    private var permissionGranted = false
    /**
     * The two resource tasks created in startPrivateServices; onDestroyView disposes of both.
     */
    private var topResource: SingleCopyrightTask? = null
    private var bottomResource: SingleCopyrightTask? = null
    /**
     * Once the update check has been handed to MainActivity, it is not asked again for this
     * instance.
     */
    private var updateDialogShown = false
    /**
     * Scanner waiting for a result. The next onActivityResult is forwarded to it, and then it is
     * dropped.
     */
    private var scannerRequest: QrScanner? = null
    /**
     * Notice dialog cached by showNoticeDialog and cleared in onActivityResult, so the next notice
     * builds a fresh one.
     */
    private var baseDialog: BaseDialog? = null

    /**
     * Source of an age group for guests without a default child, used in checkDefaultChild.
     */
    private val permissionProvider: AgeGroupTask by lazy { AgeGroupTask() }

    /**
     * Fragment-scoped view model that runs the bobo binding, gift, first-open and diversion
     * queries and hands results back through callbacks.
     */
    private val viewModel: MainPageViewModel by viewModels()

    /**
     * The binding root is inflated in onCreateView before super.onCreateView runs, so it is
     * available whenever the base class asks for the content view.
     */
    override fun getCustomContentView(): View = binding.root

    override fun getContentLayoutRes() = R.layout.fragment_main

    override fun getTopPaddingView(): View? = null

    override fun getStatusBarColor() = R.color.host_color_white_d2

    override fun isToolbarEnabled() = false

    override fun canEdgeDrag(): Boolean = false

    override fun isAnimationEnabled(): Boolean = false

    /**
     * Placement values given to the punch tips controller; tips are enabled for this page.
     */
    override val punchTipsMarginBottom: Int
        get() = 120

    override fun isLoadingEnabled() = false

    override val isPunchTipsEnabled: Boolean
        get() = true

    override val punchTipsMarginRight: Int
        get() = 10

    /**
     * Both callbacks react to account changes. onAccountChanged runs its steps through
     * runOnUiThread, so views are touched on the main thread whichever thread delivers the
     * callback.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            mBaseActivity.runOnUiThread {
                updateLoginGuideBar()
                hideBoboGuideIfGuest()
                refreshBoboCount()
                checkDiversion()
                PlayStoreAccessor.getAccountChanged().value = true
                AppSkinHelper.reportSkinUsage()
                updateTabSkin()
                // The home tab location query state is reset before querying again, and the query
                // is sent only while a view binding exists.
                MainTabLocationHelper.resetQuerying()
                _binding?.run {
                    MainTabLocationHelper.queryHomeTabLocation()
                }
                // Refreshing decorations is the last step, after the skin and tab updates above.
                DecorationResourceHelper.refresh()
            }
        }

        // A state-only change refreshes decorations without the tab, guide or diversion updates of
        // a full account change.
        override fun onAccountStateChanged() {
            DecorationResourceHelper.refresh()
        }
    }

    /**
     * Lets the device service ask this fragment to open the device web page.
     */
    private val deviceListener = object : SmartDeviceListener {
        override fun onOpenEvtaRiaWebView() {
            Navigator.openEvtaRiaWebView(this@MainFragment)
        }
    }

    /**
     * 判断黑白模式
     */
    val isBlackWhiteMode: Boolean
        get() = PrivacyService.isAgreed() && ConfigManager.getIntValue("EnableBlackWhiteMode") == 1

    /**
     * A/B switch used by showMineTab to create MeFragment instead of MeFragmentV2.
     */
    val isOldMine: Boolean
        get() = ABTestManager.useLegacyMine()

    /**
     * 判断Tab是否被激活
     */
    val isAccompanySelected: Boolean
        get() = _binding?.btnAccompany?.isSelected == true

    /**
     * 判断Tab是否被激活
     */
    val isHomeSelected: Boolean
        get() = _binding?.btnHome?.isSelected == true

    /**
     * Registered for the whole fragment lifetime rather than the view lifetime, so bus events
     * still arrive while the view is torn down and rebuilt. onMessageEvent does not touch views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Removing the privacy listener here stops a later consent change from posting
     * checkDefaultChild onto a destroyed fragment.
     */
    override fun onDestroy() {
        privacyListener?.let { PrivacyService.removeListener(it) }
        privacyListener = null
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = NavBottomBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Tasks, the floating loader, service listeners and the guide dialog are released while the
     * binding still exists, and the binding is cleared only after super.onDestroyView.
     */
    override fun onDestroyView() {
        bottomResource?.dispose()
        topResource?.dispose()
        floatingManager.release()
        smartDeviceService.unregisterDeviceListener(deviceListener)
        accountService.unregisterAccountListener(accountListener)
        evtaRiaGuideDialog?.dismissAllowingStateLoss()
        super.onDestroyView()
        _binding = null
        MainPageMonitor.onDestroy()
    }

    /**
     * Delivered on the main thread. A logged-in user sees the token tip and is logged out with no
     * callback; a guest is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onMessageEvent(event: CodedBusinessException) {
        if (accountService.hasLogin()) {
            showToast(R.string.host_token_invalid_tip)
            accountService.logout(null)
        }
    }

    /**
     * Only the first extra that is true is acted on, in the order listen, accompany, knowledge,
     * parent. The method always reports the intent as handled.
     */
    override fun onNewIntent(intent: Intent): Boolean {
        super.onNewIntent(intent)
        when {
            intent.getBooleanExtra("key.show_listen_fragment", false) -> {
                // The page index goes into clsId and the page id into tabId; both default to -1
                // when absent. Note the argument order in the call below.
                val clsId = intent.getIntExtra("extra_switch_page_index", -1)
                val tabId = intent.getIntExtra("extra_switch_page", -1)
                selectPageFromTab(tabId, clsId)
            }
            intent.getBooleanExtra("key.show_accompany_fragment", false) -> {
                showAccompanyTab()
            }
            intent.getBooleanExtra("key.show_knowledge_fragment", false) ||
                    intent.getBooleanExtra("key.show_knowledge_fragment", false) -> {
                showKnowledgeTab()
            }
            intent.getBooleanExtra("key.show_parent_fragment", false) -> {
                showMineTab()
            }
        }
        return true
    }

    /**
     * When home is already selected, only the recommend page moves. A clsId of 0 or more wins,
     * then a tabId of -1 scrolls to top, and otherwise the page is selected by id. Example: (-1,
     * -1) from showHomeTab scrolls to top, (7, -1) selects page id 7, and (7, 2) selects index 2
     * and ignores 7.
     */
    fun selectPageFromTab(tabId: Int, clsId: Int) {
        if (binding.btnHome.isSelected) {
            if (clsId >= 0) {
                recommendFragment?.selectPage(clsId)
            } else if (tabId == -1) {
                recommendFragment?.scroll2Top()
            } else {
                recommendFragment?.selectPageById(tabId)
            }
            return
        }
        // Coming from another tab, the ids are not applied. Home is just brought to front,
        // creating its fragment on first use.
        hideAllFragments()
        if (recommendFragment == null) {
            val homeFragment = RecommendCFragment()
            recommendFragment = homeFragment
            addChildFragment(homeFragment)
        }
        showFragment(recommendFragment)
        with(binding) {
            // setTabSelected runs before resetSelectedTabs. The reset acts only on buttons whose
            // isSelected is true, and btnHome is still false here, so only the previous tab is
            // reset. Flipping this order would undo the new highlight.
            setTabSelected(btnHome, ivHome)
            resetSelectedTabs()
            btnHome.isSelected = true
            // loadFloatingView compares async results against this key, so it must name the tab
            // now in front.
            xiaomaorIv.fragmentTab = "home"
        }
    }

    /**
     * Hides every tab fragment created so far in one transaction. commitAllowingStateLoss lets the
     * switch go through after the host has saved state, where commit would throw.
     */
    fun hideAllFragments() {
        childFragmentManager.beginTransaction()
            .also {
                meFragment?.let { fragment ->
                    it.hide(fragment)
                }
                recommendFragment?.let { fragment ->
                    it.hide(fragment)
                }
                accompanyFragment?.let { fragment ->
                    it.hide(fragment)
                }
                knowledgeFragment?.let { fragment ->
                    it.hide(fragment)
                }
            }.commitAllowingStateLoss()
    }

    /**
     * The active tab's fragment is found from the button flags, checked in the order me, home,
     * accompany, knowledge, and is marked not user-visible.
     */
    override fun onPauseView() {
        LogUtil.d(logTag, "------onPauseView ")
        setUserVisible(null, true)
        if (binding.btnMe.isSelected && meFragment != null) {
            setUserVisible(meFragment, false)
        } else if (binding.btnHome.isSelected && recommendFragment != null) {
            setUserVisible(recommendFragment, false)
        } else if (binding.btnAccompany.isSelected && accompanyFragment != null) {
            setUserVisible(accompanyFragment, false)
        } else if (binding.btnKnowledge.isSelected) {
            setUserVisible(knowledgeFragment, false)
        }
        (mBaseActivity as? MainActivity)?.let {
            // Drops every pending callback and message on the activity handler, not only those
            // this fragment posted.
            it.getHandler()?.removeCallbacksAndMessages(null)
        }
        super.onPauseView()
        // Cancelling after super stops the guide scale and bounce animators from running while
        // paused.
        cancelAnimators()
    }

    override fun onResumeView() {
        super.onResumeView()
        // Consent may be given while the page is hidden, so each resume starts the private
        // services if they have not started yet.
        if (PrivacyService.isAgreed() && !permissionGranted) {
            startPrivateServices()
        }
        // Popups and skin checks wait until consent exists and no open-screen page covers the main
        // page.
        if (PrivacyService.isAgreed() && !OpenScreenUtils.isShowing()) {
            AppSkinHelper.clearAppSkin()
            AppSkinHelper.checkCanUseSkin()
            AppSkinHelper.reportSkinUsage()
            // The queued new-user popup runs first. The callback then skips everything if another
            // popup dialog is on screen, so the retain dialog, bobo guide, startup popup, voice
            // guide and group-buy timer never stack on it.
            NewUserPopupManager.obtain().checkAndShowPopup {
                if (FlagStore.isPopupDialogShowing()) {
                    return@checkAndShowPopup
                }
                VipRetainDialogs.show(this@MainFragment)
                checkBoboGuide()
                // The startup popup is deferred only while the activity window has focus, for
                // example not while a system dialog is in front.
                if (requireActivity().hasWindowFocus()) {
                    StartUpPopupManager.deferPopup(this@MainFragment)
                }
                showVoiceGuide()
                GroupBuyHelper.startCheckTimer(this@MainFragment)
            }
            checkUpdateDialog()
            MainTabLocationHelper.queryHomeTabLocation()
        }
        if (PrivacyService.isAgreed()) {
            checkWidgetState()
            InitPageMonitor.initPageMonitor()
        }
        // Mirror of onPauseView: the same button order picks which child fragment becomes
        // user-visible again.
        if (binding.btnMe.isSelected && meFragment != null) {
            setUserVisible(meFragment, true)
        } else if (binding.btnHome.isSelected && recommendFragment != null) {
            setUserVisible(recommendFragment, true)
        } else if (binding.btnAccompany.isSelected && accompanyFragment != null) {
            setUserVisible(accompanyFragment, true)
        } else if (binding.btnKnowledge.isSelected) {
            setUserVisible(knowledgeFragment, true)
        }
        // Resets the floating player's gravity whenever a host that controls the floating bar
        // shows this page.
        if (mBaseActivity is FloatingBarController) {
            (mBaseActivity as FloatingBarController).setPlayerGravity(0)
        }
        postToUi { loadContentOnResume() }
    }

    /**
     * Runs after the resume pass, through postToUi. The clipboard is read only with consent, after
     * private services have started, and while the application's foreground flag is set. The flag
     * is cleared only when SchemeRouter actually opens the scheme, so an unusable clipboard is
     * tried again on the next resume.
     */
    private fun loadContentOnResume() {
        if (PrivacyService.isAgreed() && permissionGranted && tingApplication.isForegroundFlag()) {
            ClipboardHelper.readClipboard(contentService2) { scheme ->
                if (SchemeRouter.open(mBaseActivity as KidActivity, scheme)) {
                    tingApplication.clearForegroundFlag()
                }
            }
        }
        // Scan-result wiring, the new-user tab flow and the once-per-instance startup tasks all
        // need consent and no open-screen page.
        if (PrivacyService.isAgreed() && !OpenScreenUtils.isShowing()) {
            LaunchTaskHelper.onMainShown(mBaseActivity as KidActivity)
            observeScanResults()
            refreshMainActivityTab()
            if (!initialized) {
                initialized = true
                StartupTaskRunner.run()
            }
        }
    }

    /**
     * When nothing covers the page any more, initOnce (a no-op after its first run) and the
     * private services catch up on anything skipped while covered.
     */
    override fun onCoveredChanged(covered: Boolean) {
        super.onCoveredChanged(covered)
        if (!covered) {
            initOnce()
            if (PrivacyService.isAgreed() && !permissionGranted) {
                startPrivateServices()
            }
        }
    }

    /**
     * The accompany flag is computed before updateTabVisibility and initOnce because both read it.
     * Listeners are bound before initOnce selects the first tab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NewUserPopupManager.obtain().init(this)
        // The tab is enabled only when the config reports enabled and not disabled; any other
        // combination hides it.
        accompanyTabEnabled = AccompanyConfig.isEnabled() && !AccompanyConfig.isDisabled()
        updateTabVisibility()
        // Landscape mode gets side padding on the navigation row, and portrait mode resets it to
        // 0, so a reused view never keeps the wrong padding.
        if (LandModeHelper.isLandMode()) {
            ViewUtils.setSidePadding(binding.llNavigation, ResourceUtils.getDimensionPixelSize(R.dimen.main_tab_bar_land_padding))
        } else {
            ViewUtils.setSidePadding(binding.llNavigation, 0)
        }
        bindListeners()
        accountService.registerAccountListener(accountListener)
        smartDeviceService.registerDeviceListener(deviceListener)
        showForcedLoginPage()
        loadBoboBinding()
        initOnce()
        checkBlackWhiteMode()
        refreshBoboCount()
        checkDiversion()
        // The fragment is registered with the home holder, and the audio handler is notified, on
        // every view creation.
        HomeFragmentHolder.attach(this)
        AudioHandler.notifyState(1)
        // Scheduling the report needs consent, like the other data work in this class.
        if (PrivacyService.isAgreed()) {
            KidNnReporter.scheduleReport()
        }
    }

    /**
     * Does nothing while the tab is disabled. Otherwise it creates the web fragment and adds it to
     * fl_second_container, not fl_main_container, tagged with its simple class name. Each call
     * adds a new instance, so callers first check that accompanyFragment is null.
     */
    @SuppressLint("CommitTransaction")
    fun ensureAccompanyFragment() {
        if (!accompanyTabEnabled) {
            return
        }
        accompanyFragment = if (accompanyTabEnabled) {
            AccompanyWebFragment.newInstance(true, true)
        } else {
            AccompanyFragment.newInstance()
        }
        accompanyFragment
            ?.let {
                childFragmentManager
                    .beginTransaction()
                    .add(R.id.fl_second_container, it, it.javaClass.simpleName)
                    .commitAllowingStateLoss()
            }
    }

    /**
     * Each tab click switches tabs, then re-evaluates the login guide bar, which only shows on
     * home, then tracks the click with the tab label.
     */
    fun bindListeners() {
        with(binding) {
            homeTab.setOnClickListener {
                showHomeTab()
                updateLoginGuideBar()
                ChannelTracker.trackTabClick("首页")
            }
            accompanyTab.setOnClickListener {
                // Clearing the guide marks first records which guide the user tapped, before the
                // tab switch takes them away.
                clearRedDots()
                showAccompanyTab()
                updateLoginGuideBar()
                ChannelTracker.trackTabClick("陪伴")
            }
            meTab.setOnClickListener {
                showMineTab()
                updateLoginGuideBar()
                ChannelTracker.trackTabClick("我的")
            }
            knowledgeTab.setOnClickListener {
                showKnowledgeTab()
                updateLoginGuideBar()
                // The knowledge label comes from the button text, which may have been replaced by
                // cached titles, and falls back to an empty string.
                ChannelTracker.trackTabClick(this.btnKnowledge.text?.toString() ?: "")
            }

            // A page change of the floating image reloads its data for the new tab key.
            xiaomaorIv.onPageChangedListener = (object :
                XiaomaorImageView.OnPageChangedListener {
                override fun onPageChanged(tab: String?) {
                    loadFloatingView(tab)
                }
            })

            // Single-click guard around the floating image. Without data the click does nothing.
            // An empty link opens nothing, but the click is still tracked.
            xiaomaorIv.setOnClickListener(OnSingleClickListener {
                val floatingData = binding.xiaomaorIv.floatingViewData ?: return@OnSingleClickListener

                val linkUrl = floatingData.linkUrl
                if (!TextUtils.isEmpty(linkUrl)) {
                    SchemeRouter.open(mBaseActivity as KidActivity, linkUrl)
                }
                ChannelTracker.trackFloatingClick(linkUrl, floatingData.dataTag, accountService)
            })

            // Clicks are always tracked. A null or blank link opens the login page, and anything
            // else goes through SchemeRouter.
            loginGuideBar.root.setOnClickListener {
                ChannelTracker3.trackLoginGuideClick()
                loginGuideLinkUrl?.let { url ->
                    if (url.isBlank()) {
                        Navigator.toLogin()
                    } else {
                        SchemeRouter.open(mBaseActivity as KidActivity, loginGuideLinkUrl)
                    }
                } ?: Navigator.toLogin()
            }
            // Both observers are tied to viewLifecycleOwner, so LiveData removes them when the
            // view is destroyed and this method adds them again on the next view.
            PlayStoreAccessor
                .getAccompanyConfigChanged()
                .observe(viewLifecycleOwner) {
                    onAccompanyConfigChanged()
                }
            PlayStoreAccessor
                .getDiversionEvent()
                .observe(viewLifecycleOwner) {
                    // Only event value 1 reruns the diversion check; every other value is ignored.
                    when (it) {
                        1 -> checkDiversion()
                    }
                }
        }
    }

    /**
     * Skipped before consent, and an empty tab clears the data. A result is applied only if its
     * tab still equals xiaomaorIv.fragmentTab. Example: the user switches from home to mine before
     * home's data returns, so the key is now mine, not home, and the data is cleared instead of
     * showing home's content. Errors also clear it, and a null from setViewKey subscribes nothing.
     */
    private fun loadFloatingView(tab: String?) {
        if (!PrivacyService.isAgreed()) return
        if (TextUtils.isEmpty(tab)) {
            binding.xiaomaorIv.floatingViewData = null
            return
        }
        floatingManager
            .setViewKey(tab)
            ?.subscribe({ floatingViewData ->
                postToUi {
                    if (tab == binding.xiaomaorIv.fragmentTab) {
                        binding.xiaomaorIv.floatingViewData = floatingViewData
                    } else {
                        binding.xiaomaorIv.floatingViewData = null
                    }
                }
            }, {
                postToUi {
                    binding.xiaomaorIv.floatingViewData = null
                }
            })
    }

    /**
     * Runs only for a logged-in user with the accompany tab on, and only when no privacy, popup,
     * upgrade or voice-guide dialog and no open-screen page is showing.
     */
    private fun checkBoboGuide() {
        if (!accountService.hasLogin()) return

        if (FlagStore.isPrivacyDialogShowing()) return
        if (FlagStore.isPopupDialogShowing()) return
        if (FlagStore.isUpgradeDialogShowing()) return
        if (FlagStore.isVoiceGuideShowing()) return

        if (!accompanyTabEnabled) return
        if (OpenScreenUtils.isShowing()) return

        // The 1500 ms delay is posted on a view. Checking _binding again is needed because the
        // view can be destroyed within that time.
        binding.llNavigation.postDelayed({
            if (_binding != null) {
                loadBoboGifts()
            }
        }, 1500)
    }

    /**
     * Guests never see the bobo badge. Logged-in users keep whatever the last gift query set.
     */
    private fun hideBoboGuideIfGuest() {
        if (!accountService.hasLogin()) {
            binding.boboGuideIv.visibility = View.GONE
        }
    }

    /**
     * Logged-in users only. The binding flag from the query is stored on the current account, and
     * then user data is refreshed so other screens pick it up.
     */
    fun loadBoboBinding() {
        if (!accountService.hasLogin()) return
        viewModel.queryBoboBinding {
            accountService.currentAccount
                .setBoboBinding(it.isBinding)
            TingApplication.getInstance().refreshUserData()
        }
    }

    /*************以下关于扫码相关的方法******/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded to the pending scanner, whatever the request code. Then the
        // scanner and the cached notice dialog are dropped, so the next scan or notice starts
        // fresh.
        scannerRequest?.onActivityResult(requestCode, resultCode, data)
        scannerRequest = null
        baseDialog = null
    }

    fun observeScanResults() {
        // A single global handler. Each call points it at this fragment, replacing any earlier
        // handler.
        ExchangeCodeHelper.resultHandler = {
                showExchangeDialog(it)
            }

        // The clipboard exchange-code check needs an attached context and a logged-in account.
        context?.let {
            if (TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
                ExchangeCodeHelper.checkClipboard(it)
            }
        }
    }

    /**
     * Builds the dialog once and reuses it until onActivityResult clears the cache.
     */
    private fun showNoticeDialog() {
        if (baseDialog == null) {
            baseDialog = BaseDialog.Builder().setTitle(R.string.host_open_location)
                .setLayoutId(R.layout.host_layout_fail_layout)
                .setMessage(R.string.host_open_location_suggestion).build()
        }
        showDialog(baseDialog, 1281)
    }

    /**
     * Without camera permission, a tips dialog is shown next to the system request and dismissed
     * when the results arrive. The scan starts only if every permission was granted; a denial ends
     * the flow silently.
     */
    fun requestScan(urlFrom: String) {
        val permissions = arrayOf("android.permission.CAMERA")

        if (!PermissionUtils2.hasPermissions(mBaseActivity, *permissions)) {
            val dialog = PermissionTipsRegistry.showPermissionTips(
                requireContext(), childFragmentManager, "android.permission.CAMERA"
            )
            PermissionUtils2.requestPermissions(mBaseActivity, permissions) { results ->
                dialog?.dismissAllowingStateLoss()
                if (PermissionUtils2.allGranted(results)) {
                    startScan(urlFrom)
                }
            }
        } else {
            startScan(urlFrom)
        }
    }

    /**
     * The returned scanner is kept so onActivityResult can pass it the camera result. The scan is
     * tracked as soon as the scanner starts, before any result.
     */
    private fun startScan(urlFrom: String?) {
        scannerRequest = QrScanner.start(this, whiteListService2, object : OnScannerCallback {
            override fun onSuccess(url: String) {
                QrCodeTrace.trackQrCodeSuccess(url)
                // Branches are tested in this order and the first match wins, so the specific
                // matchers run before the generic web, login and scheme fallbacks.
                if (IxnoTraUtil.isIxnoTraJumpUrl(url)) {
                    IxnoTraUtil.handleJump(mBaseActivity)
                } else if (BaJiUtil.isBaJiUrl(url)) {
                    BaJiUtil.open(mBaseActivity)
                } else if (FireworkManager.isPreviewUrl(whiteListService2, url)) {
                    // 烟花相关
                } else if (UrlMatcher.isKeyUrl(url)) {
                    // Key URLs need an account. A guest is sent to login, and the scanned URL is
                    // not kept for after login.
                    if (!accountService.hasLogin()) {
                        Navigator.toLogin()
                    } else {
                        openUrlWithParams(url, urlFrom)
                    }
                } else if (UrlMatcher.isAccountUrl(url)) {
                    PassportUtils.post {
                        Navigator.openAccountBinding(mBaseActivity)
                    }
                } else if (WebUrlChecker.isSupported(url)) {
                    Navigator.openUrlWithDefaults(mBaseActivity, url)
                } else if (url.startsWith("HD") && url.length < 25) {
                    runCatching(DeeplinkLaunchAction(this@MainFragment, url))
                } else {
                    // Codes that are not web URLs are tried as QR login, then as scan login, and
                    // finally resolved as a scheme and routed.
                    val login = QrCodeLoginParser.parse(url)
                    if (login != null) {
                        PassportUtils.post {
                            Navigator.openQrCodeLogin(this@MainFragment, login)
                        }
                    } else if (LoginHelper.getLoginScanResult(url) != null) {
                        PassportUtils.post {
                            Navigator.openScanLogin(this@MainFragment, url)
                        }
                    } else {
                        val targetUrl = SchemeResolver.resolveScheme(url)
                        SchemeRouter.open(mBaseActivity as KidActivity, targetUrl)
                    }
                }
            }

            // A decode error shows the QR error toast and records the failure; a cancel does
            // nothing.
            override fun onError(reason: String) {
                showToast(R.string.host_qr_code_error)
                QrCodeTrace.trackQrCodeFailed()
            }

            override fun onCancel() {

            }

            // A blocked URL does not open; the cached notice dialog is shown instead.
            override fun onBlocked(url: String) {
                showNoticeDialog()
            }
        }, LandModeHelper.isLandMode())
        ChannelTracker.trackScan()

    }

    /**
     * The "k" query value becomes the id, and the part before the first "?" becomes the URL.
     * Example: "a/b?k=12" opens "a/b" with id "12".
     */
    private fun openUrlWithParams(paramsUrl: String, urlFrom: String?) {
        val uri = Uri.parse(paramsUrl)
        val albumId = uri.getQueryParameter("k")
        val url = paramsUrl.substring(0, paramsUrl.indexOf("?"))
        Navigator.openUrlWithKey(this, url, albumId, urlFrom)
    }

    /**
     * Debounced to one pass per second, and the timestamp updates even when nothing is shown.
     * Example: calls at 5000 ms and 5600 ms run only the first, and a call at 6100 ms runs. An
     * existing dialog is just reshown, and guests get nothing.
     */
    private fun checkDiversion() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastDialogTime < 1000) return
        lastDialogTime = currentTime
        punchTipsDialog?.run {
            showDialog()
            return
        }
        if (accountService.hasLogin()) {
            viewModel
                .queryDiversionVipInfo {
                    // Only the first business entry is used. An empty list stores false for the
                    // diversion flag, and a non-empty one stores true before its image loads.
                    val business = it.business.firstOrNull()
                    if (business == null) {
                        PreferenceStore.getInstance().putBoolean("key_diversion_vip_show", false)
                        return@queryDiversionVipInfo
                    }
                    PreferenceStore.getInstance().putBoolean("key_diversion_vip_show", true)
                    context?.let { context ->
                        ImageUtil.loadDrawable(context, { drawable ->
                            val imageView = ImageView(context)
                            imageView.setImageDrawable(drawable)
                            // The dialog is kept before it is shown, so later checks reshow this
                            // one instead of querying again.
                            val dialog = CommonDialog.create(imageView, cancelable = true)
                            punchTipsDialog = dialog
                            dialog.show(childFragmentManager, CommonDialog::class.simpleName)
                        }, business.downLoadApp?.imageUrl)
                    }
                }
        }
    }

    /**
     * Hides the badge and the red dot but leaves the animated guide image alone.
     */
    private fun hideBoboGuide() {
        binding.boboGuideIv.visibility = View.GONE
        binding.accompanyRedDot.visibility = View.GONE
    }

    /**
     * The flag is set first, so re-entry from a resume or uncover event during startup does not
     * repeat the work. The two tasks get fixed ResIds and subscribe later through postToUi;
     * newInstance may return null, hence the safe calls.
     */
    fun startPrivateServices() {
        permissionGranted = true
        initXmPush()
        val topTask = pushService.newInstance()
        topResource = topTask
        topTask?.setResId(ResId(100003, 0L))
        val bottomTask = pushService.newInstance()
        bottomResource = bottomTask
        bottomTask?.setResId(ResId(100002, 0L))
        postToUi {
            topResource?.subscribeNoCallback()
            bottomResource?.subscribeNoCallback()
        }
    }

    /**
     * Queries the accompany first-open state only when a current account exists.
     */
    private fun refreshBoboCount() {
        if (accountService.currentAccount != null) {
            viewModel.queryAccompanyFirstOpenState()
        }
    }

    /**
     * One-way: gray mode is applied to the navigation row, and nothing here removes it again.
     */
    fun checkBlackWhiteMode() {
        if (isBlackWhiteMode) {
            ViewUtils.applyGrayMode(binding.llNavigation)
        }
    }

    /**
     * The query is async, so a result arriving after the view is gone is dropped. The guide shows
     * only while the accompany button is visible and not selected; otherwise the badge and red dot
     * are hidden.
     */
    fun loadBoboGifts() {
        viewModel.queryBoboGift {
            if (_binding == null) return@queryBoboGift

            with(binding) {
                if (btnAccompany.visibility == View.VISIBLE && !btnAccompany.isSelected) {
                    handleBoboGift(it)
                } else {
                    hideBoboGuide()
                }
            }
        }
    }

    /**
     * The guide is chosen by priority: bubble animation first, then the tab-bar badge, then a red
     * dot that is shown only once. Type 1 uses the gift icon and labels, and any other type uses
     * the bobo icon and energy labels.
     */
    private fun handleBoboGift(info: BoboGiftInfo) {
        if (info.showBubble) {
            showGiftAnimation(info.type)
            // The bubble is reported as shown (true). The badge gets the type as its tag, which
            // clearRedDots reads later, but its visibility is not changed in this branch.
            viewModel.reportBoboGift(info.type, true)
            ChannelTracker.trackAccompanyGuideShow(if (info.type == 1) "礼物动画" else "能量动画")
            with(binding) {
                boboGuideIv.tag = info.type
                boboGuideIv.setImageResource(if (info.type == 1) R.drawable.host_main_bobo_icon_gift else R.drawable.host_main_bobo_icon_bobo)
            }
            return
        }
        if (info.showTabBar) {
            binding.boboGuideIv.visibility = View.VISIBLE
            ChannelTracker.trackAccompanyGuideShow(if (info.type == 1) "礼物小标" else "能量小标")
            with(binding) {
                boboGuideIv.setImageResource(if (info.type == 1) R.drawable.host_main_bobo_icon_gift else R.drawable.host_main_bobo_icon_bobo)
                boboGuideIv.tag = info.type
            }
            return
        }
        binding.boboGuideIv.visibility = View.GONE
        with(binding) {
            // The red dot appears until clearRedDots marks it as shown. From then on this path
            // only tracks that no guide was shown.
            if (!NavBottomHelper.isAccompanyTabRedDotShown()) {
                ChannelTracker.trackAccompanyGuideShow("小红点")
                accompanyRedDot.visibility = View.VISIBLE
                return@with
            }
            ChannelTracker.trackAccompanyGuideShow("无引导")
        }
    }

    /**
     * Without privacy consent the user is sent to enter a child, and the check runs again once
     * consent is given there, so the form fills in that child. A guest with no default child
     * gets a Child built from the returned age group, which is also stored under "stage".
     */
    private fun checkDefaultChild() {
        val defaultChild = accountService.defaultChild

        if (!PrivacyService.isAgreed()) {
            startFragment(Intent(mBaseActivity, InputDefaultChildFragment::class.java))
            // Removing the old listener first means repeated calls before consent leave only one
            // registered.
            privacyListener?.let { PrivacyService.removeListener(it) }
            privacyListener = object : PrivacyService.PrivacyGrantStateListener {
                override fun onPrivacyGrantStateChanged(state: PrivacyService.PrivacyGrantStateListener.PrivacyGrantState) {
                    // Other state changes are ignored. On agreement the listener removes itself
                    // and clears the field before re-running the check, so it fires at most once.
                    if (PrivacyService.isAgreed()) {
                        PrivacyService.removeListener(this)
                        privacyListener = null
                        postToUi { checkDefaultChild() }
                    }
                }
            }.also { PrivacyService.addListener(it) }
        } else if (defaultChild == null && !accountService.hasLogin()) {
            // Only a guest with consent and no default child gets here; a logged-in user without
            // one is left alone. An age-group error is swallowed, so the guest stays without a
            // default child.
            permissionProvider
                .subscribe({ ageGroup ->
                    val child = Child()
                    child.setAgeGroup(ageGroup)
                    tingApplication.dataStoreCompat.put("stage", ageGroup)
                    accountService.setDefaultChild(child)
                }, { })
        }
    }

    /**
     * At most one hand-off per instance, and only for the "default-dev" channel or channels with
     * no registry entry. A positive counter for the update-dialog key stops it for today.
     */
    fun checkUpdateDialog() {
        if (updateDialogShown) return

        val channel = TingApplication.getChannel()
        if (TextUtils.equals("default-dev", channel) ||
            ChannelKeyRegistry
                .get(channel) == null) {
            val result = DailyCounter.getCount("KEY_APP_UPDATE_DIALOG", 0)
            if (result > 0) {
                LogUtil.d(logTag, "今日已经取消，不再弹出更新提示-->$result")
                return
            } else {
                (mBaseActivity as? MainActivity)?.let {
                    // The flag is set only when the host is a MainActivity, so any other host
                    // retries on the next resume.
                    it.checkUpdate(true, false)
                    updateDialogShown = true
                }
            }
        }
    }

    /**
     * The push config is created through the application if it is missing, and push is initialised
     * only if not yet done, so repeated calls do nothing extra.
     */
    fun initXmPush() {
        if (XmPushManager.getInstance().getInitConfig() == null) {
            TingApplication.getInstance().initPushService()
        }

        if (!XmPushManager.getInstance()
                .isInited()
        ) {
            XmPushManager.getInstance().init(context, tingApplication.provideOkHttpClient(), true)
        }
    }

    /**
     * Cached tab titles and icons are applied only while the helper reports the cache as active.
     */
    fun checkWidgetState() {
        if (NavBottomHelper.isCacheActive()) {
            NavBottomHelper.applyCachedTitlesAndIcons(binding)
        }
    }

    /**
     * INVISIBLE hides the background but keeps its layout space, unlike GONE.
     */
    fun setBottomBarVisible(visible: Boolean) {
        binding.accompanyBackground.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The first tab comes from the arguments: knowledge when the knowledge flag is true, otherwise
     * home. Children, the login guide, the skin and the tab observers follow, once per instance.
     */
    fun initOnce() {
        if (onceInitialized) return
        onceInitialized = true

        val args = arguments
        if (args != null && args.getBoolean("key.show_knowledge_fragment", false)) {
            showKnowledgeTab()
        } else {
            showHomeTab()
        }

        MainPageMonitor.onShow()

        loadChildren()
        updateLoginGuideBar()
        updateTabSkin()
        observeTabLiveData()
    }

    /**
     * With a current account, the default-child check runs after loading children, whether the
     * load succeeded or failed, while user data refreshes in parallel. Without an account, the
     * check runs at once.
     */
    fun loadChildren() {
        if (accountService.currentAccount != null) {
            accountService.loadChildren(object : TingService.CallbackAdapter<Void>() {
                override fun onError(error: Throwable) {
                    postToUi { checkDefaultChild() }
                }

                override fun onSuccess(result: Void?) {
                    postToUi { checkDefaultChild() }
                }
            })
            tingApplication.refreshUserData()
        } else {
            checkDefaultChild()
        }
    }

    /**
     * Value 2 on the first source reapplies the full tab skin, and value 2 on the second redraws
     * the non-skin tab colors. Any other value is ignored.
     */
    fun observeTabLiveData() {
        PlayStoreAccessor
            .getVolume()
            .observe(viewLifecycleOwner) {
                when (it) {
                    2 -> updateTabSkin()
                }
            }

        PlayStoreAccessor
            .getSpeed()
            .observe(viewLifecycleOwner) {
                when (it) {
                    2 -> refreshTabColors()
                }
            }
    }

    /**
     * Shown only for a guest on the home tab with network, and only when the remote config enables
     * it. If the config is off, the bar is left as it was.
     */
    private fun updateLoginGuideBar() {
        if (_binding == null) return

        LogUtil.d(
            logTag, "checkShowLoginGuideBar isSelected:${binding.btnHome.isSelected}"
        )

        if (!accountService.hasLogin() && binding.btnHome.isSelected && NetworkUtil.isNetworkAvailable(context)) {
            val config = ConfigManager.getJsonObject("mainLoginGuideBarConfig")
            if (config != null && config.optBoolean("showGuideBar", false)) {
                val guideText = config.optString("guideText")
                val guideBtnText = config.optString("buttonText")
                loginGuideLinkUrl = config.optString("linkUrl")
                binding.loginGuideBar.root.visibility = View.VISIBLE
                binding.loginGuideBar.tvGuideText.text = guideText
                binding.loginGuideBar.btnGuide.text = guideBtnText
                // A blank button text hides the button and keeps the guide text.
                binding.loginGuideBar.btnGuide.visibility = if (!guideBtnText.isNullOrBlank()) View.VISIBLE else View.GONE
                ChannelTracker3.trackLoginGuideShow()
                PlayStoreAccessor.getLoginGuideBarShown().value = true
            }
        } else {
            val root = binding.loginGuideBar.root
            // False is published only when the bar was actually visible, so observers do not get a
            // hide for a bar that was never shown.
            if (root.visibility == View.VISIBLE) {
                PlayStoreAccessor.getLoginGuideBarShown().value = false
            }
            root.visibility = View.GONE
        }
    }

    /**
     * Parses the raw resource synchronously on the calling thread before wrapping it in a
     * drawable.
     */
    fun loadLottieFromRes(res: Int): LottieDrawable {
        val task = LottieCompositionFactory.fromRawResSync(requireContext(), res)
        val drawable = LottieDrawable()
        drawable.setComposition(task.value)
        return drawable
    }

    /**
     * Uses only the cached composition under "url_" plus the URL; for example "x" looks up
     * "url_x". Nothing is downloaded here, and a cache miss falls back to the bundled raw
     * resource.
     */
    fun loadLottieFromUrl(res: Int, url: String?): LottieDrawable {
        val composition = LottieCompositionCache.getInstance().get("url_$url") ?: return loadLottieFromRes(res)
        val drawable = LottieDrawable()
        drawable.setComposition(composition)
        return drawable
    }

    /**
     * A null fragment is ignored, so callers can pass tabs that were never created.
     */
    fun setUserVisible(fragment: Fragment?, isVisible: Boolean) {
        if (fragment == null) return
        fragment.setUserVisibleHint(isVisible)
    }

    /**
     * The fragment is marked visible and shown. The accompany background is visible only when the
     * fragment is an AccompanyWebFragment; any other fragment, or null, hides it.
     */
    fun showFragment(fragment: BaseFragment?) {
        fragment?.run {
            setUserVisibleHint(true)
            this@MainFragment.childFragmentManager.beginTransaction()
                .show(this)
                .commitAllowingStateLoss()
        }
        setBottomBarVisible(fragment is AccompanyWebFragment || fragment is AccompanyFragment)
    }

    fun refreshMainActivityTab() {
        // Asks MainActivity to show the new-user flow only while that experiment is enabled.
        if (!NewUserFlowHelper.isExperimentEnabled()) return
        if (activity is MainActivity) {
            (activity as MainActivity).showNewUserFlow()
        }
    }

    /**
     * The guide image is rebuilt when missing or no longer inside the current clMain, for example
     * after the view is recreated. Scaling starts in a post so width and height are measured
     * before animateIcon sets the pivot.
     */
    fun showGiftAnimation(type: Int) {
        if (boboGuideImage == null || boboGuideImage?.parent != binding.clMain) {
            addGuideImage(type)
        }
        boboGuideImage?.visibility = View.VISIBLE
        boboGuideImage?.setImageResource(
            if (type == 1) R.drawable.host_main_bobo_icon_gift_anim
            else R.drawable.host_main_bobo_icon_bobo_anim
        )
        binding.llNavigation.post {
            animateIcon(true)
        }
    }

    fun addGuideImage(type: Int) {
        val imageView = ImageView(context)
        boboGuideImage = imageView
        imageView.tag = type
        // The -2 values are WRAP_CONTENT. The image sits above the accompany tab, between its
        // start and end edges, pushed toward the end by the 0.7 bias.
        val params = ConstraintLayout.LayoutParams(-2, -2)
        params.horizontalBias = 0.7F
        params.bottomToTop = R.id.accompany_tab
        params.startToStart = R.id.accompany_tab
        params.endToEnd = R.id.accompany_tab
        binding.clMain.addView(boboGuideImage, params)
    }

    /**
     * Ignored once the view is gone; otherwise the floating image hides and schedules its return
     * using the offset.
     */
    fun updateFloatingOffset(offset: Float) {
        if (_binding != null) {
            binding.xiaomaorIv.hideThenScheduleShow(offset)
        }
    }

    /**
     * Moves up by the bounce dimension and back, 800 ms per run. A repeatCount of 4 means 5 runs,
     * about 4000 ms, and then animateIcon(false) scales the icon out.
     */
    private fun startIconBounce() {
        boboGuideImage ?: return
        val size = ResourceUtils.getDimensionPixelSize(R.dimen.main_bounce_image_pix).toFloat()
        val animator = ObjectAnimator.ofFloat(
            boboGuideImage!!, "translationY", 0f, -size, 0f
        )
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animateIcon(false)
            }
        })
        animator.repeatMode = ValueAnimator.RESTART
        animator.duration = 800
        animator.repeatCount = 4
        animator.start()
        translationAnimator = animator
    }

    /**
     * true scales 0 to 1 and then starts the bounce; false scales 1 to 0 and then hides. With the
     * pivot at bottom centre, the icon grows from its base. The full chain is 400 + 5 × 800 + 400
     * = 4800 ms.
     */
    private fun animateIcon(enableBounce: Boolean) {
        val from = if (enableBounce) 0f else 1f
        val to = if (enableBounce) 1f else 0f

        boboGuideImage ?: return
        boboGuideImage!!.pivotX = (boboGuideImage!!.width / 2).toFloat()
        boboGuideImage!!.pivotY = boboGuideImage!!.height.toFloat()
        val scaleXAnimator = ObjectAnimator.ofFloat(
            boboGuideImage!!, "scaleX", from, to
        )
        val scaleYAnimator = ObjectAnimator.ofFloat(
            boboGuideImage!!, "scaleY", from, to
        )

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (enableBounce) {
                    startIconBounce()
                } else {
                    boboGuideImage?.visibility = View.GONE
                }
            }
        })
        animatorSet.duration = 400
        animatorSet.start()

        bounceAnimatorSet = animatorSet
    }

    /**
     * Both animators are stopped together; either may be null if the guide never ran.
     */
    fun cancelAnimators() {
        bounceAnimatorSet?.cancel()
        translationAnimator?.cancel()
    }

    /**
     * Non-skin unselected icon for a tab: the configured drawable when NavBottomHelper has one,
     * otherwise the bundled one. A view that matches no tab is left unchanged.
     */
    fun setTabIconUnselected(
        view: TextView, iconView: ImageView
    ) {
        if (view == binding.btnHome) {
            if (NavBottomHelper.hasHomeIcon()) {
                iconView.setImageDrawable(NavBottomHelper.getHomeIcon())
            } else {
                iconView.setImageResource(R.drawable.host_main_tab_icon_home)
            }
        } else if (view == binding.btnAccompany) {
            if (NavBottomHelper.hasAccompanyIcon()) {
                iconView.setImageDrawable(NavBottomHelper.getAccompanyIcon())
            } else {
                iconView.setImageResource(R.drawable.host_main_tab_icon_accompany)
            }
        } else if (view == binding.btnMe) {
            if (NavBottomHelper.hasMineIcon()) {
                iconView.setImageDrawable(NavBottomHelper.getMineIcon())
            } else {
                iconView.setImageResource(R.drawable.host_main_tab_icon_mine)
            }
        } else if (view == binding.btnKnowledge) {
            if (NavBottomHelper.hasKnowledgeIcon()) {
                iconView.setImageDrawable(NavBottomHelper.getKnowledgeIcon())
            } else {
                iconView.setImageResource(R.drawable.host_main_tab_icon_knowledge)
            }
        }
    }

    /**
     * Unselected skin image for the tab. A view that matches no tab gets the home selected image.
     * Text uses the skin color at alpha 127, about half opacity out of 255.
     */
    fun setTabIconNormal(view: TextView, iconView: ImageView) {
        val tabIcon: String?
        when (view) {
            binding.btnHome -> {
                tabIcon = AppSkinHelper.getResFileUrl("tab_bar_home_image")
            }
            binding.btnKnowledge -> {
                tabIcon = AppSkinHelper.getResFileUrl("tab_bar_learn_image")
            }
            binding.btnAccompany -> {
                tabIcon = AppSkinHelper.getResFileUrl("tab_bar_accompany_image")
            }
            binding.btnMe -> {
                tabIcon = AppSkinHelper.getResFileUrl("tab_bar_mine_image")
            }
            else -> {
                tabIcon = AppSkinHelper.getResFileUrl("tab_bar_home_selected_image") //default
            }
        }

        ImageUtil.loadImage(iconView, tabIcon)
        AppSkinHelper.getTabTextColorInt()?.let { color ->
            view.setTextColor(ColorUtils.setAlphaComponent(color, 127))
        }
    }

    /**
     * Selected skin image, enlarged to 1.33 times, with the skin text color at full opacity.
     */
    fun setTabSelectedSkin(view: TextView, iconView: ImageView) {
        val url: String?
        when (view) {
            binding.btnHome -> {
                url = AppSkinHelper.getResFileUrl("tab_bar_home_selected_image")
            }
            binding.btnKnowledge -> {
                url = AppSkinHelper.getResFileUrl("tab_bar_learn_selected_image")
            }
            binding.btnAccompany -> {
                url = AppSkinHelper.getResFileUrl("tab_bar_accompany_selected_image")
            }
            binding.btnMe -> {
                url = AppSkinHelper.getResFileUrl("tab_bar_mine_selected_image")
            }
            else -> {
                url = AppSkinHelper.getResFileUrl("tab_bar_home_selected_image") //default
            }
        }

        ImageUtil.loadImage(iconView, url)
        setIconScale(1.33F, iconView)
        AppSkinHelper.getTabTextColorInt()?.let { color ->
            view.setTextColor(color)
        }
    }

    /**
     * While the skin is incomplete, the tab shows a playing Lottie bubble with the fixed selected
     * color at scale 1. With a complete skin, it shows the skin image at 1.33. Both cases use bold
     * text.
     */
    fun setTabSelected(view: TextView, iconView: ImageView) {
        val isShowLottie = !AppSkinHelper.isTabSkinComplete()
        if (isShowLottie) {
            view.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.host_color_571aff))
            val drawable = createTabLottie(view)
            iconView.setImageDrawable(drawable)
            drawable.playAnimation()
        } else {
            setTabSelectedSkin(view, iconView)

            AppSkinHelper.getTabTextColorInt()?.let { color ->
                view.setTextColor(color)
            }
        }

        view.typeface = Typeface.DEFAULT_BOLD

        val mul = if (isShowLottie) 1F else 1.33F
        setIconScale(mul, iconView)
    }

    /**
     * The scale is reset to 1 first, so a previously enlarged icon shrinks back whichever look
     * applies.
     */
    fun setTabUnselected(
        view: TextView, iconView: ImageView
    ) {
        setIconScale(1.0F, iconView)

        val isShowLottie = !AppSkinHelper.isTabSkinComplete()
        if (isShowLottie) {
            setTabIconUnselected(view, iconView)
            view.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.host_color_3a3a51))
        } else {
            setTabIconNormal(view, iconView)

            AppSkinHelper.getTabTextColorInt()?.let { color ->
                view.setTextColor(ColorUtils.setAlphaComponent(color, 127))
            }
        }

        view.typeface = Typeface.DEFAULT
    }

    /**
     * Every button still flagged selected is deselected, its fragment is marked not user-visible,
     * and its visuals are reset. Callers set the new tab's flag afterwards.
     */
    fun resetSelectedTabs() {
        with(binding) {
            if (btnHome.isSelected) {
                setUserVisible(recommendFragment, false)
                setTabUnselected(btnHome, ivHome)
                btnHome.isSelected = false
            }
            if (btnAccompany.isSelected) {
                setUserVisible(accompanyFragment, false)
                setTabUnselected(btnAccompany, ivAccompany)
                btnAccompany.isSelected = false
            }
            if (btnMe.isSelected) {
                setUserVisible(meFragment, false)
                setTabUnselected(btnMe, ivMe)
                btnMe.isSelected = false
            }
            if (btnKnowledge.isSelected) {
                setUserVisible(knowledgeFragment, false)
                setTabUnselected(btnKnowledge, ivKnowledge)
                btnKnowledge.isSelected = false
            }
        }
    }

    /**
     * Switches to the non-skin look: the skin background is hidden, the navigation row turns
     * white, and each tab is redrawn from its isSelected flag.
     */
    private fun refreshTabColors() {
        if (_binding == null) return
        binding.tabSkinIv.visibility = View.INVISIBLE
        binding.llNavigation.setBackgroundColor(ContextCompat.getColor(TingApplication.getAppContext(), R.color.host_color_white_d2))
        with(binding) {
            if (btnHome.isSelected) {
                setTabSelected(btnHome, ivHome)
            } else {
                setTabUnselected(btnHome, ivHome)
            }
            if (btnKnowledge.isSelected) {
                setTabSelected(btnKnowledge, ivKnowledge)
            } else {
                setTabUnselected(btnKnowledge, ivKnowledge)
            }
            if (btnAccompany.isSelected) {
                setTabSelected(btnAccompany, ivAccompany)
            } else {
                setTabUnselected(btnAccompany, ivAccompany)
            }
            if (btnMe.isSelected) {
                setTabSelected(btnMe, ivMe)
            } else {
                setTabUnselected(btnMe, ivMe)
            }
        }
    }

    /**
     * If the skin is incomplete, this falls back to refreshTabColors. Otherwise the row background
     * becomes transparent (color 0) under the skin image, using the HD key in landscape mode.
     */
    private fun updateTabSkin() {
        if (_binding == null) return
        if (!AppSkinHelper.isTabSkinComplete()) {
            refreshTabColors()
            return
        }
        binding.llNavigation.setBackgroundColor(0)
        val info = SkinPackageHelper.getSkinInfo(
            if (LandModeHelper.isLandMode()) "tab_bar_background_image_hd" else "tab_bar_background_image"
        )
        val url = info?.resFileUrl
        ImageUtil.loadImage(binding.tabSkinIv, url)
        binding.tabSkinIv.visibility = View.VISIBLE
        with(binding) {
            if (btnHome.isSelected) {
                setTabSelectedSkin(btnHome, ivHome)
            } else {
                setTabIconNormal(btnHome, ivHome)
            }
            if (btnKnowledge.isSelected) {
                setTabSelectedSkin(btnKnowledge, ivKnowledge)
            } else {
                setTabIconNormal(btnKnowledge, ivKnowledge)
            }
            if (btnAccompany.isSelected) {
                setTabSelectedSkin(btnAccompany, ivAccompany)
            } else {
                setTabIconNormal(btnAccompany, ivAccompany)
            }
            if (btnMe.isSelected) {
                setTabSelectedSkin(btnMe, ivMe)
            } else {
                setTabIconNormal(btnMe, ivMe)
            }
        }
    }

    /**
     * The knowledge icon is reset to its unselected look for the current mode. Home is always
     * visible, and the accompany icon, tab and button are shown or hidden together.
     */
    fun updateTabVisibility() {
        if (AppSkinHelper.isTabSkinComplete()) {
            setTabIconNormal(binding.btnKnowledge, binding.ivKnowledge)
        } else {
            setTabIconUnselected(binding.btnKnowledge, binding.ivKnowledge)
        }
        binding.ivHome.visibility = View.VISIBLE
        binding.homeTab.visibility = View.VISIBLE
        binding.btnHome.visibility = View.VISIBLE
        if (!accompanyTabEnabled) {
            binding.ivAccompany.visibility = View.GONE
            binding.accompanyTab.visibility = View.GONE
            binding.btnAccompany.visibility = View.GONE
        } else {
            binding.ivAccompany.visibility = View.VISIBLE
            binding.accompanyTab.visibility = View.VISIBLE
            binding.btnAccompany.visibility = View.VISIBLE
        }
    }

    /**
     * Only the home tab tells the popup manager that the main page is visible; the other tabs set
     * false.
     */
    fun showHomeTab() {
        NewUserPopupManager.obtain().setMainVisible(true)
        selectPageFromTab(-1, -1)
    }

    fun showAccompanyTab() {
        NewUserPopupManager.obtain().setMainVisible(false)
        // Re-tapping the active tab does nothing. The ordering matches selectPageFromTab.
        if (binding.btnAccompany.isSelected) {
            return
        }
        hideAllFragments()
        // When the tab is disabled, no fragment is created, and showFragment(null) only hides the
        // accompany background.
        if (accompanyFragment == null) {
            ensureAccompanyFragment()
        }
        showFragment(accompanyFragment)
        with(binding) {
            setTabSelected(btnAccompany, ivAccompany)
            resetSelectedTabs()
            btnAccompany.isSelected = true
            xiaomaorIv.fragmentTab = "accompany"
        }
    }

    fun showKnowledgeTab() {
        NewUserPopupManager.obtain().setMainVisible(false)
        // Same switch pattern as the other tabs, using fl_main_container through addChildFragment.
        if (binding.btnKnowledge.isSelected) {
            return
        }
        hideAllFragments()
        if (knowledgeFragment == null) {
            val studyFragment = HomeStudyFragment.newInstance()
            knowledgeFragment = studyFragment
            addChildFragment(studyFragment)
        }
        showFragment(knowledgeFragment)
        with(binding) {
            setTabSelected(btnKnowledge, ivKnowledge)
            resetSelectedTabs()
            btnKnowledge.isSelected = true
            xiaomaorIv.fragmentTab = "knowledge"
        }
    }

    fun showMineTab() {
        NewUserPopupManager.obtain().setMainVisible(false)
        if (binding.btnMe.isSelected) {
            return
        }
        hideAllFragments()
        if (meFragment == null) {
            // The A/B flag is read only when the fragment is first created; later flag changes do
            // not swap an existing fragment.
            val fragment: AnalyticFragment = if (isOldMine) {
                MeFragment.newInstance()
            } else {
                MeFragmentV2()
            }
            meFragment = fragment
            addChildFragment(fragment)
        }
        showFragment(meFragment)
        with(binding) {
            setTabSelected(btnMe, ivMe)
            resetSelectedTabs()
            btnMe.isSelected = true
            xiaomaorIv.fragmentTab = "mine"
        }
    }

    /**
     * A visible red dot is hidden and marked shown for good. A visible badge is hidden and
     * reported as clicked (false) with its tagged type. A visible animated image is only tracked,
     * using the badge's tag, and stays on screen.
     */
    fun clearRedDots() {
        if (binding.accompanyRedDot.visibility == View.VISIBLE) {
            binding.accompanyRedDot.visibility = View.GONE
            NavBottomHelper.markAccompanyTabRedDotShown()
            ChannelTracker.trackAccompanyGuideClick("小红点")
        }
        if (binding.boboGuideIv.visibility == View.VISIBLE) {
            binding.boboGuideIv.visibility = View.GONE
            val type = binding.boboGuideIv.tag as? Int ?: 0
            viewModel.reportBoboGift(type, false)
            ChannelTracker.trackAccompanyGuideClick(if (type == 1) "礼物小标" else "能量小标")
        }
        if (boboGuideImage?.visibility == View.VISIBLE) {
            val type = binding.boboGuideIv.tag as? Int ?: 0
            ChannelTracker.trackAccompanyGuideClick(if (type == 1) "礼物动画" else "能量动画")
        }
    }

    /**
     * Ignored when WebView is unavailable. Otherwise the tab visibility is updated, and the
     * fragment is created only if it is enabled and missing; disabling later does not remove an
     * existing fragment.
     */
    private fun onAccompanyConfigChanged() {
        if (!WebViewHelper.isAvailable()) {
            return
        }
        accompanyTabEnabled = AccompanyConfig.isEnabled() && !AccompanyConfig.isDisabled()
        updateTabVisibility()
        if (accompanyFragment == null) {
            ensureAccompanyFragment()
        }
    }

    /**
     * Only for guests whose voice-guide state has reached 2, and a configured count of 0 turns it
     * off. At most once per calendar day, up to maxCount times in total. Example: max 3, count 1,
     * last shown yesterday stores 2 and opens login; a second call the same day does nothing.
     */
    fun showForcedLoginPage() {
        if (accountService.hasLogin()) {
            return
        }
        if (PreferenceStore.getInstance().getInt("voice_guide", 0) != 2) {
            return
        }
        val maxCount = ConfigManager.getIntValue("forcedShowLoginPageCount")
        if (maxCount == 0) {
            LogUtil.d(logTag, "forcedShowLoginPageCount is zero")
            return
        }
        val showCount = PreferenceStore.getInstance().getInt("key_forced_show_login_count", 0)
        val lastShowTime = PreferenceStore.getInstance().getLong("key_forced_show_login_last_time", 0L)
        LogUtil.d(logTag, "forcedShowCount=$showCount, lastShowTime=$lastShowTime")
        if (showCount < maxCount && !DateTimeUtils.isToday(lastShowTime)) {
            PreferenceStore.getInstance().putInt("key_forced_show_login_count", showCount + 1)
            PreferenceStore.getInstance().putLong("key_forced_show_login_last_time", System.currentTimeMillis())
            Navigator.toLogin()
        }
    }

    /**
     * Tab fragments are added to fl_main_container and tagged with their simple class name; a null
     * fragment is ignored.
     */
    fun addChildFragment(fragment: BaseFragment?) {
        fragment?.run {
            this@MainFragment.childFragmentManager.beginTransaction()
                .add(R.id.fl_main_container, this, this.javaClass.simpleName)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Posted so the view has been measured. The pivot is bottom centre; for example a 40 px wide
     * icon gets pivotX 20, so it grows upward from the tab baseline.
     */
    private fun setIconScale(scale: Float, imageView: ImageView) {
        imageView.post {
            imageView.pivotX = imageView.width / 2F
            imageView.pivotY = imageView.height * 1F
            imageView.scaleX = scale
            imageView.scaleY = scale
        }
    }

    /**
     * Each tab's remote bubble JSON is used only if its composition is cached; otherwise the tab's
     * raw resource is used. A view that matches no tab gets the home bubble.
     */
    fun createTabLottie(view: TextView): LottieDrawable = when (view) {
        binding.btnHome -> {
            if (NavBottomHelper.hasHomeJsonUrl()) {
                loadLottieFromUrl(R.raw.host_tab_bubble, NavBottomHelper.getHomeJsonUrl())
            } else {
                loadLottieFromRes(
                    R.raw.host_tab_bubble
                )
            }
        }
        binding.btnAccompany -> {
            if (NavBottomHelper.hasAccompanyJsonUrl()) {
                loadLottieFromUrl(R.raw.accompany_tab_bubble, NavBottomHelper.getAccompanyJsonUrl())
            } else {
                loadLottieFromRes(R.raw.accompany_tab_bubble)
            }
        }
        binding.btnMe -> {
            if (NavBottomHelper.hasMineJsonUrl()) {
                loadLottieFromUrl(R.raw.mine_tab_bubble, NavBottomHelper.getMineJsonUrl())
            } else {
                loadLottieFromRes(R.raw.mine_tab_bubble)
            }
        }
        binding.btnKnowledge -> {
            if (NavBottomHelper.hasKnowledgeJsonUrl()) {
                loadLottieFromUrl(R.raw.listen_tab_bubble, NavBottomHelper.getKnowledgeJsonUrl())
            } else {
                loadLottieFromRes(R.raw.listen_tab_bubble)
            }
        }
        else -> {
            loadLottieFromRes(R.raw.host_tab_bubble)
        }
    }

    /**
     * Stored state 0 becomes 1 on the first call, with no dialog on that call. A later fragment
     * instance at state 1, with consent, a resumed MainActivity and the home tab selected, shows
     * the dialog, raises the voice-guide flag and stores 2. Dismissing it clears the flag and the
     * cached dialog.
     */
    private fun showVoiceGuide() {
        if (voiceGuideStarted) return
        voiceGuideStarted = true

        val fragmentActivity = activity ?: return

        val guideShown =
            PreferenceStore.getInstance().getInt("voice_guide", 0)
        val hostActivity = activity
        if (guideShown == 0) {
            PreferenceStore.getInstance().putInt("voice_guide", 1)
        }
        if (guideShown == 1 && PrivacyService.isAgreed() && hostActivity != null && (hostActivity as MainActivity).resumed && isHomeSelected) {
            if (evtaRiaGuideDialog == null) {
                evtaRiaGuideDialog = EvtaRiaOsGuideDialog()
            }
            evtaRiaGuideDialog?.setDismissCallback {
                FlagStore.setVoiceGuideShowing(false)
                evtaRiaGuideDialog = null
            }
            evtaRiaGuideDialog?.show(fragmentActivity.supportFragmentManager, "EvtaRiaOsGuideDialog")
            FlagStore.setVoiceGuideShowing(true)
            PreferenceStore.getInstance().putInt("voice_guide", 2)
        }
    }

    /**
     * The dialog variable is assigned before show, so both buttons can dismiss the dialog they
     * belong to. Confirm goes to the exchange page only when the host is a KidActivity, and
     * dismisses either way.
     */
    private fun showExchangeDialog(code: String) {
        var exchangeDialog: DialogFragment? = null
        val hostActivity = activity ?: return

        val view = View.inflate(hostActivity, R.layout.layout_exchange_goods, null)
        val dialogBinding = TitleRowBinding.bind(view)
        dialogBinding.tvTitle.text = "兑换商品"
        dialogBinding.tvContent.text = "您复制了兑换码，是否需要兑换？"
        dialogBinding.tvCancel.text = getString(R.string.host_cancel)
        dialogBinding.tvCancel.setOnClickListener {
            exchangeDialog?.dismissAllowingStateLoss()
        }
        dialogBinding.tvConfirm.text = "去兑换"
        dialogBinding.tvConfirm.setOnClickListener {
            LogUtil.d("ExchangeCodeHelper", "------showExchangeCodeDialog $code")
            if (hostActivity is KidActivity) {
                Navigator.toExchange(hostActivity, code)
            }

            exchangeDialog?.dismissAllowingStateLoss()
        }

        val dialog = CommonDialog.create(view, cancelable = true)
        exchangeDialog = dialog
        dialog.show(hostActivity.supportFragmentManager, CommonDialog::class.simpleName)
    }

    companion object
}
