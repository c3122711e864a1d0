/*
 * Builds the account page: a header showing a guest or the selected child, a VIP card, a
 * listening-stats bar, two icon grids, a play-record strip and a four-column action list.
 * onViewCreated wires the views and click handlers, fills appActions through setupActions, then
 * calls refreshPage. refreshPage re-reads the selected child, moves the play-record listener to
 * that child's UserDataService, redraws the headers, reloads the coupon count and operation
 * actions, and queries MineViewModel. Account and children callbacks re-run refreshPage through
 * postToUi. setupActions must run before any coupon update, and every listener is removed in
 * onDestroyView before the binding is cleared.
 */
package com.ximalaya.ting.kid.container.me

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.historyAndCollection.PlayRecordFragment
import com.ximalaya.ting.kid.container.setting.SettingFlutterFragment
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.account.OverviewReportInfo
import com.ximalaya.ting.kid.domain.model.coupons.CouponNumInfo
import com.ximalaya.ting.kid.domain.model.me.AppActionInfo
import com.ximalaya.ting.kid.domain.model.operation.OperationAction
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener
import com.ximalaya.ting.kid.fragment.VipConvertFragment
import com.ximalaya.ting.kid.fragment.account.ChildManagerFragment
import com.ximalaya.ting.kid.fragment.download.DownloadManageFragment
import com.ximalaya.ting.kid.fragment.paid.PaidAlbumFragment
import com.ximalaya.ting.kid.fragment.record.RecordManageFragment
import com.ximalaya.ting.kid.listener.OnItemClickListener
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.service.VipEntryIdsProvider
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.widget.GridActionView
import com.ximalaya.ting.kid.widget.PunchTipsView
import com.ximalaya.ting.kid.widget.pullhead.MeVipView
import com.ximalaya.ting.kid.widget.pullhead.OnMeLoginHeadListener
import com.ximalaya.ting.kid.widget.GridSpacingDecoration
import app.click.ClickDebounceListener
import app.binding.MeFragmentBinding
import app.trace2.MyPageTracker
import app.util3.SpanTextFactory
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.content.task.OperationActionsTask
import app.viewmodel3.MineViewModel
import app.webenv.ServiceEnvManager
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.math.abs

class MeFragmentV2 : AnalyticFragment(), PunchTipsView.PunchTipsController {

    companion object

    /**
     * Holds the view binding; it is set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: MeFragmentBinding? = null
    /**
     * Non-null accessor; any access while _binding is null throws. That is why callbacks that
     * touch views are unregistered before onDestroyView clears the field.
     */
    private val binding get() = _binding!!

    private val viewModel: MineViewModel by viewModels()
    /**
     * Created lazily and cancelled in onDestroyView. Its load results replace the data of the top
     * grid in refreshPage.
     */
    private val reportHolder by lazy { OperationActionsTask() }
    private var appActionsAdapter: AppActionsAdapter? = null

    /**
     * Re-read from accountService on every refreshPage, so it always names the child whose records
     * are shown.
     */
    private var selectedChild: Child? = null
    /**
     * Swapped per child in refreshPage. The listener is removed from the old service before the
     * new one is assigned.
     */
    private var userDataService: UserDataService? = null
    /**
     * Last list delivered by the play-record listener. It stays null until the first delivery, and
     * refreshPlayRecordView passes it on as it is.
     */
    private var playRecords: List<PlayRecord>? = null

    /**
     * Six fixed entries for the upper grid. Conversion, withdraw and orders go through
     * runWhenLoggedIn; coupons, help centre and the survey open without a login check.
     */
    private val fixedActions = listOf(
        GridActionView.ActionSpec(
            R.drawable.container_drawable_vip_convert, R.string.me_vip_convert
        ) {
            // runWhenLoggedIn gates the VIP conversion page, as it does the withdraw and order
            // URLs below.
            runWhenLoggedIn { startFragment(Intent(mBaseActivity, VipConvertFragment::class.java)) }
        },
        GridActionView.ActionSpec(R.drawable.container_drawable_withdraw,
            R.string.me_withdraw,
            { runWhenLoggedIn { Navigator.openUrl(mBaseActivity, accountService.withdrawUrl) } })
        ,
        GridActionView.ActionSpec(R.drawable.container_drawable_order, R.string.me_my_order) {
            runWhenLoggedIn { Navigator.openUrl(mBaseActivity, accountService.ordersUrl) }
        },
        GridActionView.ActionSpec(R.drawable.container_drawable_coupons, R.string.coupons) {
            Navigator.openCoupons(mBaseActivity)
        },
        GridActionView.ActionSpec(
            R.drawable.container_drawable_setting, R.string.container_help_center
        ) {
            Navigator.openHelpCenter(mBaseActivity)
        },
        GridActionView.ActionSpec(R.drawable.container_drawable_feedback, R.string.introduction) {
            // Starts empty, so the survey still opens with an empty parameter if reading the
            // parent id fails.
            var accountId = ""
            try {
                // Any Throwable from the account lookup is swallowed here, leaving accountId as
                // "".
                accountId = "" + viewModelAccountParentId()
            } catch (t: Throwable) {
                //no-op
            }

            val url = "https://survey.example/vj/PgdErUZ.aspx?sojumpparm=$accountId"
            Navigator.openWebUrl(url)


        })

    /**
     * Reads parentId from the current user id. The survey action is its only caller and wraps it
     * in a catch.
     */
    private fun viewModelAccountParentId(): Long {
        return accountService.currentUserId.parentId
    }

    /**
     * Backing list for the lower action grid. setupActions clears it before refilling, so entries
     * are not added twice.
     */
    private val appActions = ArrayList<AppActionInfo>()

    /**
     * Base content of the top grid. refreshPage first shows this entry alone, then appends
     * operation actions once they load.
     */
    private val topActions = listOf(
        GridActionView.ActionSpec(
            R.drawable.container_ic_punch_300, R.string.me_punch_300
        ) {
            runWhenLoggedIn { Navigator.openUrl(mBaseActivity, accountService.punch300HomeUrl) }
        }
    )

    /**
     * Off-shelf records show a toast and are not played.
     */
    private val playRecordClickListener = OnItemClickListener<PlayRecord> {
        if (!it.isOnShelf) {
            showToast(R.string.main_play_record_off_shelf)
        } else {
            Navigator.playRecord(this, it)
        }
    }

    /**
     * Any change to the children list triggers a full page refresh through postToUi.
     */
    private val childrenListener = ChildrenListener {
        postToUi { reloadPageData() }
    }

    /**
     * Both account callbacks lead to the same full refreshPage, posted through postToUi.
     */
    private val accountListener = object : AccountListener {

        override fun onAccountChanged() {
            postToUi { refreshFromAccount() }
        }

        override fun onAccountStateChanged() {
            postToUi { refreshFromAccount() }
        }
    }

    /**
     * Only playHistoryMore is handled. Other ids fall through to the empty branch.
     */
    private val viewClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.playHistoryMore -> {
                startFragment(Intent(mBaseActivity, PlayRecordFragment::class.java))
            }
            else -> {
            }
        }
    }

    /**
     * Shared by the normal and the flying header layouts, so both react the same way.
     */
    private val loginHeadListener: OnMeLoginHeadListener = object : OnMeLoginHeadListener {
        override fun onNameAndAvatarClick() {
            // Guests are sent to login. Logged-in users get the child list, either as the Flutter
            // route or the native ChildManagerFragment depending on the ChildSelectUserFlutter
            // config flag (default false).
            if (accountService.hasLogin().not()) {
                Navigator.openLogin()
                return
            }
            if (ConfigManager.getBoolOrDefault("ChildSelectUserFlutter", false)) {
                Navigator.openFlutterRoute(mBaseActivity as KidActivity,"/child_select")//孩子列表页
            } else {
                val intent = Intent(mBaseActivity, ChildManagerFragment::class.java)
                startFragment(intent)
            }
        }

        override fun onLoginClick() {
            // The block is empty, so any visible effect comes only from runWhenLoggedIn itself.
            runWhenLoggedIn { }
        }

        override fun onSettingClick() {
            SettingFlutterFragment.start(mBaseActivity)
        }
    }

    // 开通vip
    private val vipClickListener = object : MeVipView.OnMeVipClickListener {
        // Both the buy button and the card body lead to the same onVipClick.
        override fun onClickBuyVip() {
            onVipClick()
        }

        override fun onClickMeVipView() {
            onVipClick()
        }
    }

    private val playRecordListener = PlayRecordListener { onPlayRecordsLoaded(it) }

    /**
     * Stores the list and refreshes the strip through postToUi. The whole list is logged at debug
     * level.
     */
    private fun onPlayRecordsLoaded(it: List<PlayRecord>) {
        LogUtil.d(logTag, it.toString())
        playRecords = it
        postToUi { refreshPlayRecordView() }
    }

    /**
     * Called only from onPlayRecordsLoaded.
     */
    private fun refreshPlayRecordView() {
        binding.playRecordList.setData(playRecords)
    }

    /**
     * Children changes go straight to refreshPage.
     */
    private fun reloadPageData() {
        refreshPage()
    }

    /**
     * Account changes use the same full refresh as children changes.
     */
    private fun refreshFromAccount() {
        refreshPage()
    }

    override fun isChild(): Boolean {
        return true
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun showHint(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?
    ): View? {
        // Inflate before calling super, so getCustomContentView (which returns binding.root) already has
        // a view if the base class asks for it here.
        _binding = MeFragmentBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, bundle)
    }

    /**
     * Order matters: pending operation loads are cancelled and all listeners removed first, then
     * super runs, and only then is the binding cleared.
     */
    override fun onDestroyView() {
        reportHolder.cancel()
        accountService.unregisterChildrenListener(childrenListener)
        accountService.unregisterAccountListener(accountListener)
        userDataService?.unregisterPlayRecordListener(playRecordListener)
        super.onDestroyView()
        _binding = null
    }

    /**
     * Shown again while MainActivity flags a pending refresh: the account state is refreshed once
     * and the flag is reset. The cast requires MainActivity as the host.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && (mBaseActivity as MainActivity).needRefreshAccountState()) {
            refreshAccountState2()
            (mBaseActivity as MainActivity).resetRefreshAccountState()
        }
    }

    /**
     * Returns the inflated root, which is why onCreateView inflates before calling super.
     */
    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.me_fragment
    }

    /**
     * requireView only works once the view exists.
     */
    override fun getTopPaddingView(): View {
        return requireView().findViewById(R.id.statusBarView)
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    /**
     * Every resume re-queries the overview report and the coupon count, on top of the queries made
     * in refreshPage.
     */
    override fun onResumeView() {
        super.onResumeView()
        MyPageTracker.trackPageView()
        viewModel.queryOverviewReport()
        refreshCouponNum()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Debounced wrapper used for playHistoryMore.
        val clickDebounceListener = ClickDebounceListener(viewClickListener)


        // Binds trace data to every action view of both grids when it is set up.
        listOf(binding.actions, binding.topActions).forEach {
            it.setInitAction(object : GridActionView.InitAction {
                override fun onInit(actionView: View, actionSpec: GridActionView.ActionSpec) {
                    val data = LinkedHashMap<String, String>()
                    // The title comes from nameResId when it is positive, otherwise from name. The
                    // !! throws if both resolve to null.
                    data["title"] =
                        (if (actionSpec.nameResId > 0) getString(actionSpec.nameResId) else actionSpec.name)!!

                    // The id is added only when the tag is a Long. Only buildOperationActions sets
                    // a tag here, from the operation action's id.
                    if (actionSpec.tag != null && actionSpec.tag is Long) {
                        data["id"] = actionSpec.tag.toString()
                    }
                    AutoTraceHelper.bindData(actionView, "default", data)
                }
            })
        }


        // Initial grid data; refreshPage later replaces the top grid's list.
        binding.actions.setData(fixedActions)
        binding.topActions.setData(topActions)
        binding.playRecordList.setOnItemClickListener(playRecordClickListener)
        binding.playHistoryMore.setOnClickListener(clickDebounceListener)

        AutoTraceHelper.bindData(
            binding.playHistoryMore, "default", mapOf("title" to "播放历史")
        )


        // Must come before refreshPage, because refreshCouponNum finds the coupon entry through
        // the adapter that setupActions creates.
        setupActions()
        accountService.registerAccountListener(accountListener)
        accountService.registerChildrenListener(childrenListener)
        binding.loginHeadLayout.setOnMeLoginHeadListener(loginHeadListener)
        binding.flyLoginHeadLayout.setOnMeLoginHeadListener(loginHeadListener)
        binding.meVipView.setOnMeVipClickListener(vipClickListener)
        // Toggles the flying header as the app bar collapses. The threshold is the header's
        // measured height minus kid_me_ele_fly_head_height. With a 300px header and a 120px fly
        // height the threshold is 180: an offset of -200 shows the flying header and -150 hides it
        // again. The visibility checks skip redundant updates.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->

            val statusBarHeight = binding.loginHeadLayout.measuredHeight -
                    ResourceUtils.getDimension(R.dimen.kid_me_ele_fly_head_height)

            if (abs(verticalOffset) >= statusBarHeight && binding.flyLoginHeadLayout.visibility == View.GONE) {
                binding.flyLoginHeadLayout.visibility = View.VISIBLE
            }
            if (abs(verticalOffset) < statusBarHeight && binding.flyLoginHeadLayout.visibility == View.VISIBLE) {
                binding.flyLoginHeadLayout.visibility = View.GONE
            }
        })
        refreshPage()
        setViewBackgroundRes(R.color.me_v2_root_bg)

        // Observed with viewLifecycleOwner, so updates stop with the view. A null report shows the
        // empty stats.
        viewModel.overviewReport.observe(
            viewLifecycleOwner, Observer<OverviewReportInfo?> {
                if (null != it) {
                    updateOverview(it)
                } else {
                    showEmptyStats()
                }
            })

        binding.reportBar.setOnClickListener {
            onListenReportClick()
        }
    }

    /**
     * The click is tracked even when runWhenLoggedIn does not open the report.
     */
    private fun onListenReportClick() {
        runWhenLoggedIn { Navigator.openWebUrl(accountService.listenReportUrl) }
        MyPageTracker.trackListenReportClick()
    }

    /**
     * Re-reads the selected child, swaps the play-record source, redraws both headers and the VIP
     * card, and reloads coupons, operation actions and the view-model data.
     */
    private fun refreshPage() {
        selectedChild = accountService.selectedChild

        // Unregistered before the swap, so records from the previous child's service stop
        // arriving.
        userDataService?.unregisterPlayRecordListener(playRecordListener)
        userDataService = getUserDataService(selectedChild)
        userDataService?.registerPlayRecordListener(playRecordListener)

        // Both headers get the same content, so switching between them while scrolling shows no
        // difference.
        if (accountService.hasLogin()) {
            binding.loginHeadLayout.showChild(
                accountService.selectedChild, accountService.currentAccount.isVip
            )
            binding.flyLoginHeadLayout.showChild(
                accountService.selectedChild, accountService.currentAccount.isVip
            )
        } else {
            binding.loginHeadLayout.showGuest()
            binding.flyLoginHeadLayout.showGuest()
        }

        refreshAccountInfo()
        refreshCouponNum()

        //活动入口位置刷新
        binding.topActions.setData(topActions)

        // On success, the top grid becomes topActions followed by the loaded operation actions.
        // Failures are ignored, leaving topActions alone.
        reportHolder.load({ actions ->
            val list = ArrayList<GridActionView.ActionSpec>(topActions)
            list.addAll(buildOperationActions(actions))
            binding.topActions.setData(list)
        }, {
            // no-op
        })
        viewModel.queryOverviewReport()
        viewModel.getUserPurchaseAlbum()
    }

    private fun refreshCouponNum() {
        //配置中心有开关，才查询优惠券个数,默认是展示优惠券的，即默认为true
        if (!ConfigManager.getBoolOrDefault("myCouponSwitch", true)) {
            return
        }
        // Guests pass null, which clears the coupon label.
        if (accountService.hasLogin()) {
            queryCouponNum()
        } else {
            updateCouponNum(null)
        }
    }

    /**
     * Returns early while the fragment has no context. Guests on the "xiwo" channel get the VIP
     * card's default texts after setData.
     */
    private fun refreshAccountInfo() {

        if (context == null) return

        val account: Account? = accountService.currentAccount
        binding.meVipView.setData(account)
        if (!accountService.hasLogin() && "xiwo" == ServiceEnvManager.getInstance(
                mBaseActivity
            ).getClientInfo().channel
        ) {
            binding.meVipView.setDefaultTexts()
        }
    }

    /**
     * Errors are only logged, and the coupon label keeps its previous text.
     */
    private fun queryCouponNum() {
        viewModel.queryCouponNum({ updateCouponNum(it) }) {
            LogUtil.e(
                logTag, "queryCouponNum onError"
            )
        }
    }

    /**
     * Finds the coupon entry by comparing display names with kid_me_coupon_rights. Returns null
     * before setupActions has built the adapter, or when the coupon switch left the entry out.
     */
    private fun findCouponAction(): AppActionInfo? {
        appActionsAdapter?.let { adapter ->
            with(adapter) {
                return data.find { action ->
                    action.name == ResourceUtils.getString(R.string.kid_me_coupon_rights)
                } ?: return null
            }
        } ?: return null
    }

    /**
     * Builds the lower grid in a fixed order: history, collection, download, feedback, optional
     * system course, paid albums, record manage, help, optional coupons, optional bobo zone. It
     * then attaches the four-column layout and the adapter.
     */
    private fun setupActions() {
        appActions.clear()
        appActions.addAll(
            listOf(
                AppActionInfo(R.drawable.container_ic_me_history,
                    ResourceUtils.getString(R.string.kid_play_history),
                    action = { runWhenLoggedIn { this.openPlayHistory() } }),
                AppActionInfo(R.drawable.container_ic_me_collection,
                    ResourceUtils.getString(R.string.kid_collection),
                    action = { runWhenLoggedIn { this.openCollection() } }),
                AppActionInfo(R.drawable.container_ic_me_ximalaya_download,
                    ResourceUtils.getString(R.string.kid_ximalaya_download),
                    action = {
                        startFragment(
                            Intent(
                                mBaseActivity, DownloadManageFragment::class.java
                            )
                        )
                    }),
                AppActionInfo(R.drawable.container_ic_me_feedback,
                    ResourceUtils.getString(R.string.kid_feedback),
                    action = { runWhenLoggedIn { this.openFeedback() } })
            )
        )

        // The URL is trimmed first. Empty or "none" in any case skips the entry, so " NONE " is
        // skipped.
        val systemUrl = ConfigManager.getGroupFrontString("systemCourseUrl", "").trim()
        if (systemUrl.isNotEmpty() && !systemUrl.equals("none", true)) {
            appActions.add(
                AppActionInfo(R.drawable.container_ic_me_system_course,
                    ResourceUtils.getString(R.string.kid_system_course),
                    action = {
                        Navigator.openUrl(
                            mBaseActivity, systemUrl
                        )
                    })
            )
        }

        appActions.addAll(
            listOf(
                AppActionInfo(R.drawable.container_ic_me_paied_album,
                    ResourceUtils.getString(R.string.paid_album_name),
                    action = {
                        runWhenLoggedIn { this.openPaidAlbum() }
                    }),
                AppActionInfo(R.drawable.container_ic_me_record_manage,
                    ResourceUtils.getString(R.string.kid_record_manage),
                    action = { runWhenLoggedIn { this.openRecordManage() } }),
                AppActionInfo(R.drawable.container_ic_me_help,
                    ResourceUtils.getString(R.string.kid_help_center),
                    action = {
                        runWhenLoggedIn { openHelp() }
                    })
            )
        )

        //配置中心有开关，才展示优惠券,默认是展示优惠券的，即默认为true
        if (ConfigManager.getBoolOrDefault("myCouponSwitch", true)) {
            // Starts with an empty describe text, which updateCouponNum fills in later. It opens
            // through the top activity, cast to KidActivity.
            appActions.add(AppActionInfo(R.drawable.container_me_coupon_icon,
                ResourceUtils.getString(R.string.kid_me_coupon_rights),
                "",
                {
                    runWhenLoggedIn {
                        Navigator.openCouponRights(TingApplication.getInstance().getTopActivity() as KidActivity)
                    }
                })
            )
        }

        // Compared exactly with "none", so unlike systemCourseUrl this check is case-sensitive and
        // does not trim. Each time the entry is added, an item-show event is tracked.
        val boboUrl = ConfigManager.getStringOrDefault("mineBoboUrl", "none")
        if (boboUrl != "none") {
            appActions.add(AppActionInfo(R.drawable.container_bobo_icon,
                ResourceUtils.getString(R.string.kid_bobo_ball_zone),
                action = {
                    runWhenLoggedIn { openBoboZone(boboUrl) }
                })
            )
            MyPageTracker.trackItemShow("波波球专区")
        }

        // The column count of 4 matches the span count given to GridSpacingDecoration.
        binding.actionList.layoutManager = GridLayoutManager(context, 4)
        binding.actionList.addItemDecoration(
            GridSpacingDecoration(
                4, ResourceUtils.getDimensionPixelSize(R.dimen.kid_distance_9), false, false
            )
        )

        appActionsAdapter = AppActionsAdapter()
        binding.actionList.adapter = appActionsAdapter
        // Runs the clicked item's own action lambda.
        appActionsAdapter?.setOnItemClickListener { adapter, view, position ->
            val appActionInfo = adapter.getItem(position)
            if (appActionInfo is AppActionInfo) {
                appActionInfo.action.invoke()
            }
        }
        appActionsAdapter?.setList(appActions)
    }

    private fun openBoboZone(url: String) {
        SchemeRouter.openScheme(mBaseActivity as? KidActivity, url)
        MyPageTracker.trackItemClick("波波球专区")
    }

    private fun openPlayHistory() {
        // History and collection differ only in the first index, 0 here and 1 below.
        HistoryAndCollectionContainerFlutterFragment.start(mBaseActivity, 0, 0)
    }

    private fun openCollection() {
        HistoryAndCollectionContainerFlutterFragment.start(mBaseActivity, 1, 0)
    }

    private fun openFeedback() {
        Navigator.openFeedback(mBaseActivity)
    }

    private fun openPaidAlbum() {
        startFragment(Intent(mBaseActivity, PaidAlbumFragment::class.java))
    }

    private fun openRecordManage() {
        // Uses activity rather than mBaseActivity as the Intent context.
        startFragment(Intent(activity, RecordManageFragment::class.java))
    }

    private fun openHelp() {
        Navigator.openHelp(this)
    }

    /**
     * With couponSize 3 the label becomes m_main_coupon_num formatted with 3. A size of 0 or null
     * data clears it, which makes the adapter hide describeTv. Without a coupon entry only
     * notifyDataSetChanged has any effect.
     */
    private fun updateCouponNum(data: CouponNumInfo?) {
        val couponAction = findCouponAction()
        if (data == null) {
            couponAction?.describe = ""
        } else {
            couponAction?.run {
                if (data.couponSize > 0) {
                    describe =
                        String.format(
                            ResourceUtils.getString(R.string.m_main_coupon_num), data.couponSize
                        )
                } else {
                    describe = ""
                }
            }
        }
        appActionsAdapter?.notifyDataSetChanged()
    }

    /**
     * Logged-in users see zeros with units. Guests see the "一" placeholder in all three fields.
     */
    private fun showEmptyStats() {
        if (accountService.hasLogin()) {
            binding.daysValue.text = SpanTextFactory.build("0", "秒")
            binding.listenCountValue.text =
                SpanTextFactory.build("0", ResourceUtils.getString(R.string.unit_quxian))
            binding.albumsValue.text =
                SpanTextFactory.build("0", ResourceUtils.getString(R.string.unit_albums))
        } else {
            binding.daysValue.text = "一"
            binding.listenCountValue.text = "一"
            binding.albumsValue.text = "一"
        }
    }

    /**
     * todayListenTime is treated as seconds: 45 shows 45 seconds, 150 shows 2 minutes (integer
     * division truncates), and 7300 shows 2 hours. A null value counts as 0 seconds.
     */
    private fun updateOverview(overview: OverviewReportInfo) {
        if (accountService.hasLogin()) {
            var todayListenTime = overview.todayListenTime ?: 0L
            var unit = ""
            when {
                todayListenTime < 60 -> {
                    unit = ResourceUtils.getString(R.string.kid_unit_second)
                }
                todayListenTime < 60 * 60 -> {
                    unit = ResourceUtils.getString(R.string.kid_unit_minute)
                    todayListenTime = todayListenTime / 60
                }
                else -> {
                    unit = ResourceUtils.getString(R.string.kid_unit_hour)
                    todayListenTime = todayListenTime / 3600
                }
            }

            binding.daysValue.text = SpanTextFactory.build(todayListenTime.toString(), unit)


            // A null weekly count shows "0".
            val listenCount = overview.listenNumberOfThisWeek?.toString() ?: "0"
            binding.listenCountValue.text =
                SpanTextFactory.build(listenCount, ResourceUtils.getString(R.string.unit_quxian))

            val albumCount = overview.numberOfListenedAlbums ?: 0L
            // Counts above 99999 are capped: 100000 shows "99999+", while 99999 shows as is.
            val albumCountText = if (albumCount > 99999L) "99999+" else albumCount.toString()
            binding.albumsValue.text =
                SpanTextFactory.build(albumCountText, ResourceUtils.getString(R.string.unit_albums))
        } else {
            binding.daysValue.text = "一"
            binding.listenCountValue.text = "一"
            binding.albumsValue.text = "一"
        }
    }

    /**
     * Guests on the "xiwo" channel get xiWoUrl. Everyone else gets the payment URL from
     * CustomerRightsManager, or the native purchase page with -1 and the mine-page entry ids when
     * that URL is null or blank.
     */
    private fun onVipClick() {
        if (!accountService.hasLogin() && "xiwo" == ServiceEnvManager.getInstance(
                mBaseActivity
            ).getClientInfo().channel
        ) {
            Navigator.openWebUrl(accountService.xiWoUrl)
        } else {
            val url = CustomerRightsManager.getVipPaymentUrl(false, 5)
            if (!url.isNullOrBlank()) {
                SchemeRouter.openScheme(mBaseActivity as? KidActivity, url)
            } else {
                Navigator.openVipPurchaseFragment(
                    this, -1L, VipEntryIdsProvider.getEntryIds().minePageAuthority
                )
            }
        }
    }

    /**
     * Maps each operation action to a spec with its icon, name and a click that opens its scheme.
     * The id goes into tag, which the trace binding reads. An empty input gives an empty list.
     */
    private fun buildOperationActions(action: List<OperationAction>): List<GridActionView.ActionSpec> {
        val list = ArrayList<GridActionView.ActionSpec>()
        for (operationAction in action) {
            val actionSpec = GridActionView.ActionSpec(operationAction.icon, operationAction.name, {
                SchemeRouter.openScheme(mBaseActivity as KidActivity, operationAction.scheme)
            })
            actionSpec.tag = operationAction.id
            list.add(actionSpec)
        }

        return list
    }

    /**
     * Skipped for guests; for logged-in users it is passed a null callback.
     */
    private fun refreshAccountState2() {
        if (accountService.hasLogin()) {
            accountService.refreshAccountState(null)
        }
    }

    /**
     * Renders AppActionInfo items. An imageResId of -1 keeps the layout's default image, and an
     * empty describe hides the extra text line.
     */
    class AppActionsAdapter :
        BaseQuickAdapter<AppActionInfo, BaseViewHolder>(R.layout.container_item_app_actions) {
        override fun convert(holder: BaseViewHolder, item: AppActionInfo) {
            val imageResId = item.imageResId
            if (imageResId != -1) {
                holder.setImageResource(R.id.imgView, imageResId)
            }
            holder.setText(R.id.nameTv, item.name)
            if (TextUtils.isEmpty(item.describe)) {
                holder.setGone(R.id.describeTv, true)
            } else {
                holder.setGone(R.id.describeTv, false)
                holder.setText(R.id.describeTv, item.describe)
            }
        }
    }
}
