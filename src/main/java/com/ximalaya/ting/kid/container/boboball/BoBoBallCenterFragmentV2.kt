/*
 * Shows the bobo ball center page: a header with the selected speaker's cover, play progress and
 * spin animation, above a child recommend page loaded through AgePageViewTask. When the user is
 * logged in, BoBoBallViewModel loads the device list and detail. Its observers, bound once per
 * view, record the serial number, publish the detail to BoBoVersionChecker, update the cover and
 * reload the recommend page. XYReversePlayerViewModel is re-initialized on resume and polled every
 * refreshDelay milliseconds, and its online, playing, power and player values drive the cover and
 * patch the shared device list and detail. Picking a device in DeviceListDialog or receiving a new
 * intent changes deviceSn and babyId and asks the view model to switch or reload; onDestroyView
 * stops polling, the animator and subscriptions, and unregisters listeners.
 */
package com.ximalaya.ting.kid.container.boboball

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.agegroup.AgeGroupTask
import fennoren.PlayStoreAccessor
import analytics.ServiceManager
import app.bobo.BoBoBallViewModel
import app.core.ImageUrlResizer
import databinding.BoboBallCenterBinding
import app.device2.ClickThrottle
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.request3.UrlProvider
import app.util2.LandModeHelper
import app.content.task.AgePageViewTask
import app.trace2.BoboCenterTracker
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.data.bean.DeviceDetailBean
import com.sylador.xiaoyasmartdevice.dialog.DeviceListDialog
import com.sylador.xiaoyasmartdevice.reversecontrol.XYReversePlayerViewModel
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.container.recommend.RecommendPageLoadProxy
import com.ximalaya.ting.kid.domain.exception.common.ServerError
import com.ximalaya.ting.kid.domain.model.BoboInfo
import com.ximalaya.ting.kid.domain.model.account.AgeGroup
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.Item
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlayer
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlaying
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPower

/**
 * The RecommendPageLoadProxy side is onLoadFinishSuccess, which sends page-end analytics at most
 * once per instance.
 */
class BoBoBallCenterFragmentV2 : PlayerCtlFragment(), RecommendPageLoadProxy {
    private lateinit var binding: BoboBallCenterBinding
    /**
     * Created lazily; its category is set in onCreate before loadRecommendPages subscribes, and it
     * is released in onDestroyView.
     */
    private val presenter: AgePageViewTask by lazy {
        AgePageViewTask()
    }
    /**
     * The child fragment currently placed in R.id.layout_recommend; it is replaced whenever a new
     * page card arrives.
     */
    private var recommendFragment: RecommendPageFragment? = null
    /**
     * True once an add transaction committed without throwing, so the next showRecommendPage
     * removes the old child before adding a new one.
     */
    private var recommendAdded: Boolean = false
    /**
     * Never reset, so a second load result in the same instance is ignored.
     */
    private var loadFinishReported = false
    /**
     * Sum of vertical scroll deltas since the last showRecommendPage, compared against a dimension
     * to hide the header.
     */
    private var scrollOffset: Int = 0
    /**
     * Starts as the selected child's id, or 0 when none; later overwritten by a tapped device or
     * by a new intent.
     */
    private var babyId: Long
    /**
     * Disposed in onDestroyView together with the presenter release.
     */
    private val disposables = AgeGroupTask()
    /**
     * Null until arguments, the view model, the device dialog or an intent supply it; an empty
     * string is passed to loadDevices while it is null.
     */
    private var deviceSn: String? = null
    private val deviceViewModel: BoBoBallViewModel by viewModels()
    private var rotateAnimator: ObjectAnimator? = null
    private var deviceSwitched: Boolean = false
    private var online: Boolean = false
    /**
     * -1 until the first power update arrives.
     */
    private var batteryCapacity = -1
    private var playingItem: Item? = null
    /**
     * playing mirrors the last player status, while hasPlaying records whether an item is known;
     * only hasPlaying gates the cover click.
     */
    private var playing = false
    private var hasPlaying = false
    private var deviceListDialog: DeviceListDialog? = null
    private val reversePlayerViewModel: XYReversePlayerViewModel by viewModels()
    /**
     * Passed to every BoboCenterTracker call that takes a source.
     */
    private var source: String = ""
    /**
     * Interval, in milliseconds, between speaker control polls.
     */
    private val refreshDelay = 4000L
    /**
     * True once initViewModel has attached observers for the current view; reset in onDestroyView
     * so a recreated view binds again.
     */
    private var observersBound = false

    init {
        babyId = getAccountService().selectedChild?.id ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter category id depends on whether the app runs in landscape mode.
        if (LandModeHelper.isLandscapeMode()) {
            presenter.setCategoryId("3ad7ac1aaf2549cf923b7e8f95951b22")
        } else {
            presenter.setCategoryId("4ad7ac1aaf2549cf923b7e8f95951b75")
        }
        // Paired with sendYouShuPageEnd in onLoadFinishSuccess.
        YouShuPageAnalyticHelper.sendYouShuPageStart("波波球中心页")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // The returned view still comes from the base class; getCustomContentView hands it
        // binding.root.
        binding = BoboBallCenterBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Logged-in users report whether a shared device detail exists ("是" when present, "否"
        // otherwise); logged-out users report null.
        if (ServiceManager.getInstance().getAccountService().hasLogin()) {
            BoboCenterTracker.trackBoboCenterView(if (BoBoVersionChecker.deviceDetail == null) "否" else "是",source)
        } else {
            BoboCenterTracker.trackBoboCenterView(null,source)
        }
        presenter.release()
        disposables.dispose()
        // Polling is stopped before releaseSDK, so a pending refreshRunnable cannot fetch after
        // the SDK is released.
        uiHandler.removeCallbacks(refreshRunnable)
        rotateAnimator?.cancel()
        observersBound = false
        app.unregisterComponentCallbacks(this)
        getAccountService().unregisterAccountListener(accountListener)
        reversePlayerViewModel.releaseSDK()
        super.onDestroyView()
    }

    /**
     * Only onAccountChanged reacts, and the handling is posted to the UI thread with postToUi.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountStateChanged() { }

        override fun onAccountChanged() {
            postToUi {
                onAccountChange()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Source and serial number come from the fragment arguments each time the view is created.
        source = arguments?.getString("source").toString()
        deviceSn = arguments?.getString("sn")
        binding.backBtn.setOnClickListener {
            onBackClick(it)
        }
        binding.allDeviceBtn.setOnClickListener {
            onAddDeviceClick(it)
        }
        // Both registrations are undone in onDestroyView.
        app.registerComponentCallbacks(this)
        getAccountService().registerAccountListener(accountListener)
        // Logged in: bind observers and set up the cover. Logged out: clear the shared detail so
        // the recommend page loads without a device, and track that no device is known.
        if (ServiceManager.getInstance().getAccountService().hasLogin()) {
            initViewModel()
            setupCover()
        } else {
            BoBoVersionChecker.deviceDetail = null
            refreshRecommendPage()
            BoboCenterTracker.trackDeviceInfo(null,source)
        }
    }

    private fun onAccountChange() {
        // The flag is read before initViewModel sets it; setupCover runs only on the first
        // binding, so the progress observer is never added twice.
        val bound = observersBound
        initViewModel()
        if (!bound) {
            setupCover()
        }
    }

    // 轮询控制音箱信息，每次执行后按固定间隔再次执行
    private val refreshRunnable = Runnable {
        // Each run fetches and then reschedules itself, so polling continues until removeCallbacks
        // in onDestroyView.
        reversePlayerViewModel.fetchControlSpeaker()
        scheduleRefresh(refreshDelay)
    }

    private fun scheduleRefresh(delay: Long) {
        // Removing first leaves at most one pending run, so repeated refreshDevice calls never
        // stack parallel polling loops.
        uiHandler.removeCallbacks(refreshRunnable)
        uiHandler.postDelayed(refreshRunnable, delay)
    }

    /**
     * 获取音箱状态，并立即开始轮询控制音箱信息
     */
    private fun refreshDevice() {
        // The token is set before the status request and before the immediate first poll.
        reversePlayerViewModel.setToken()
        reversePlayerViewModel.getSpeakerStatus()
        scheduleRefresh(0L)
    }


    /**
     * On every resume, devices are reloaded and the SDK is released and re-initialized before
     * polling restarts at delay 0.
     */
    override fun onResumeView() {
        super.onResumeView()
        if (ServiceManager.getInstance().getAccountService().hasLogin()) {
            deviceViewModel.loadDevices(babyId, deviceSn ?: "")
        }
        if (getAccountService().hasLogin()) {
            reversePlayerViewModel.releaseSDK()
            reversePlayerViewModel.initSDK(requireContext())
            refreshDevice()
        }
    }

    /**
     * Source, serial number and babyId come from the new intent; a missing babyId becomes 0.
     */
    override fun onNewIntent(intent: Intent?): Boolean {
        source = intent?.getStringExtra("source").toString()
        val lastDeviceId = deviceSn
        val lastBabyId = babyId
        deviceSn = intent?.getStringExtra("sn")
        babyId = intent?.getLongExtra("babyId", 0L) ?: 0L
        // False only when both values are unchanged. For example, sn "A" with babyId 5 before and
        // after gives false; a different babyId gives true.
        val displayAction = !(lastDeviceId == deviceSn && lastBabyId == babyId)
        // Nothing is reloaded when the intent carries no serial number.
        deviceSn?.let {
            postToUi {
                bindDeviceSn(it, displayAction)
            }
        }
        return super.onNewIntent(intent)
    }

    /**
     * Only the first call sends page-end analytics and the load result.
     */
    override fun onLoadFinishSuccess(isSuccess: Boolean, errMsg: String?) {
        if (loadFinishReported) {
            return
        }
        YouShuPageAnalyticHelper.sendYouShuPageEnd("波波球中心页")
        YouShuPageAnalyticHelper.notifyLoadingDataYou(
            isSuccess,
            "波波球中心页",
            if (errMsg != null && !errMsg.isBlank()) Throwable(errMsg) else null
        )
        loadFinishReported = true
    }

    /**
     * Base-class hooks: no top padding view, content taken from the binding, and toolbar, page-end
     * reporting, edge drag and built-in loading all turned off.
     */
    override fun getTopPaddingView(): View? {
        return null
    }

    override fun getCustomContentView(): View? {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.boboball_center
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun shouldReportPageEnd(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    /**
     * Also reached from refreshRecommendPage, so every device change reloads the page cards.
     */
    override fun onLoadFinished() {
        loadRecommendPages()
    }

    private fun loadRecommendPages() {

        // isDeviceBound reads the view model's current detail, so the loaded cards depend on
        // whether a device detail is present at this moment.
        val boBoInfo = BoboInfo(isDeviceBound(), deviceSn ?: "")
        presenter.setBoboInfo(boBoInfo)
        presenter.subscribe({ pages: List<AgePageView>? ->
            when {
                // A null or empty result counts as a failed load: it reports the failure and shows
                // the error via showLoadError.
                pages.isNullOrEmpty() -> {
                    YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "波波球中心页", Throwable("loadPageCards 数据为空"))
                    postToUi {
                        showLoadError(ServerError())
                    }
                }
                else -> {
                    // Only the first page card of the first page view is used. If either list is
                    // empty, nothing is shown and no error is raised.
                    val pageCard = pages!!.getOrNull(0)?.pages?.getOrNull(0)
                    if (pageCard != null) {
                        showRecommendPage(pageCard)
                    }
                }
            }
        }) { throwable ->
            onLoadError(throwable)
        }
    }

    /**
     * Devices are reloaded on every call while logged in, but observers are attached only once per
     * view.
     */
    private fun initViewModel() {
        if (ServiceManager.getInstance().getAccountService().hasLogin()) {
            deviceViewModel.loadDevices(babyId, deviceSn ?: "")
        }
        if (observersBound) {
            return
        }
        observersBound = true
        // Keeps deviceSn in step with the view model's current selection.
        deviceViewModel.deviceSn.observe(viewLifecycleOwner) { sn ->
            deviceSn = sn
        }
        deviceViewModel.speakerSwitched.observe(viewLifecycleOwner) {
            postToUi {
                // Only a true switch with a known serial number re-initializes the SDK and
                // restarts polling.
                if (it!! && !TextUtils.isEmpty(deviceSn)) {
                    reversePlayerViewModel.initSDK(requireContext())
                    refreshDevice()
                }
            }
        }
        deviceViewModel.deviceDetail.observe(viewLifecycleOwner) {
            // The generation label is chosen by serial number checks, with V4 tested before V2 and
            // anything else reported as the first generation.
            if (it?.device_detail != null) {
                val isBoBoBallV2 = ChildMachineHelper.isBoBoBallV2(it.device_detail.sn)
                val isBoBoBallV4 = ChildMachineHelper.isBoBoBallV4(it.device_detail.sn)
                BoboCenterTracker.trackDeviceInfo(
                    "是", source,
                    if (isBoBoBallV4) "波波球4代" else if (isBoBoBallV2) "波波球2代" else "波波球1代"
                )
            } else {
                BoboCenterTracker.trackDeviceInfo("否",source)
            }

            // The shared detail is updated right away; the cover update and the page reload are
            // posted.
            BoBoVersionChecker.deviceDetail = it
            postToUi {
                onDeviceDetail(it)
                refreshRecommendPage()
            }
        }
        reversePlayerViewModel.controlSpeaker.observe(viewLifecycleOwner) {
            // Null control values are ignored; otherwise only the online status is applied.
            if (it != null) {
                updateOnlineState(it.onlineStatus)
            }
        }
        reversePlayerViewModel.speakerPlaying.observe(viewLifecycleOwner) {
            updatePlaying(it!!)
        }
        reversePlayerViewModel.speakerPower.observe(viewLifecycleOwner) {
            updatePower(it!!)
        }
        reversePlayerViewModel.speakerPlayer.observe(viewLifecycleOwner) {
            updatePlayerStatus(it!!)
        }
        PlayStoreAccessor.getSelected().observe(viewLifecycleOwner) {
            // Opens the device list once and posts false back, so the same selection does not
            // reopen it.
            if (it!!) {
                showDeviceList()
                PlayStoreAccessor.getSelected().postValue(false)
            }
        }
    }

    /**
     * The cover starts fully transparent and is faded in or out by the progress observer.
     */
    private fun setupCover() {
        binding.playerLayout.alpha = 0f
        binding.playerLayout.setOnClickListener {
            onCoverClick(it)
        }
        PlayStoreAccessor.getProgress().observe(viewLifecycleOwner) {
            // Progress changes are ignored while no device detail is loaded.
            if (!isDeviceBound()) {
                return@observe
            }
            // A null or non-zero value hides the cover, and 0 shows it.
            if (it == null || it != 0) {
                hideCover()
            } else {
                showCover()
            }
        }
    }

    @SuppressLint("CommitTransaction")
    private fun showRecommendPage(card: AgePageView.PageCard) {
        // The page cards arrive asynchronously, so the fragment may no longer be attached.
        if (!isAdded) {
            return
        }
        if (recommendFragment == null) {
            recommendFragment = RecommendPageFragment.newInstance(card, ageGroup.id, 0, 1)
        } else {
            // A previous child is removed only if its add was committed; the new instance is
            // created either way.
            if (recommendAdded) {
                childFragmentManager.beginTransaction().remove(recommendFragment!!).commitAllowingStateLoss()
            }
            recommendFragment = RecommendPageFragment.newInstance(card, ageGroup.id, 0, 1)
        }
        // Exceptions from the add transaction are swallowed, and recommendAdded stays false when
        // commit throws.
        runCatching {
            recommendFragment?.also {
                childFragmentManager
                    .beginTransaction()
                    .add(R.id.layout_recommend, it, "RecommendPageFragment")
                    .commit()
                recommendAdded = true
            }
        }

        // The new list starts at the top, so the header is shown and the offset is restarted.
        scrollOffset = 0
        binding.headerLayout.visibility = View.VISIBLE
        recommendFragment?.setExternalScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Deltas accumulate, so scrolling down past the margin_header_offset dimension
                // hides the header and scrolling back below it shows the header again.
                scrollOffset += dy
                if (scrollOffset > ResourceUtils.getDimensionPixelSize(R.dimen.margin_header_offset)) {
                    binding.headerLayout.visibility = View.GONE
                } else {
                    binding.headerLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Refreshes the existing child's bobo ball view, then requests fresh page cards, which replace
     * that child.
     */
    private fun refreshRecommendPage() {
        recommendFragment?.refreshBoboBall()
        onLoadFinished()
    }

    private fun showDeviceList() {
        // A single dialog is reused; listeners are reassigned on each call before the
        // already-showing check.
        if (deviceListDialog == null) {
            deviceListDialog = DeviceListDialog(requireContext())
        }
        deviceListDialog?.setOnItemClickListener(onDeviceClickListener)
        deviceListDialog?.setAddBoboClick {
            Navigator.openEvtaRiaNoAnimWebViewFragment(
                this,
                UrlProvider.getInstance().getHardwareUrl()
            )
        }
        if (deviceListDialog?.isShowing == true) {
            return
        }
        // The list data is refreshed from the shared device list before showing, so the selection
        // marks match deviceSn.
        updateDeviceList()
        deviceListDialog?.show()
    }

    /**
     * An empty or null adapter list is ignored; otherwise the tapped device's sn and babyId become
     * current, and switching is posted.
     */
    private val onDeviceClickListener = OnItemClickListener { adapter, _, position ->
        val devices = adapter.data as ArrayList<Device>?
        if (devices.isNullOrEmpty()) {
            return@OnItemClickListener
        }
        deviceSn = devices[position].sn
        babyId = devices[position].baby_id
        postToUi {
            switchDevice()
        }
    }

    private fun switchDevice() {
        // Runs after deviceSn changed, so the selection marks move to the new device before the
        // view model switches.
        updateDeviceList()
        deviceSwitched = true
        deviceSn?.let { deviceViewModel.switchSpeaker(it, babyId) }
        deviceListDialog?.dismiss()
    }

    private fun showCover() {
        // The early return only catches full opacity; at an in-between alpha a new animator
        // restarts from 0.
        if (binding.playerLayout.alpha == 1f) {
            return
        }
        val animator = ObjectAnimator.ofFloat(binding.playerLayout, "alpha",
            0f, 1f)
        animator.duration = 500L
        animator.start()
    }

    private fun hideCover() {
        // Mirrors showCover: skipped only when already fully transparent; otherwise it fades from
        // 1 to 0 over 500 ms.
        if (binding.playerLayout.alpha == 0f) {
            return
        }
        val animator = ObjectAnimator.ofFloat(binding.playerLayout, "alpha",
            1f, 0f)
        animator.duration = 500L
        animator.start()
    }

    private fun updatePlayerStatus(speakerPlayer: SpeakerPlayer) {
        when (speakerPlayer.status) {
            "Playing" -> {
                playing = true
                startRotation()
                var percent = 0
                try {
                    // For example, offset 30000 and duration 120000 give 25. A zero duration
                    // throws, the exception is caught and 0 is shown.
                    percent = (speakerPlayer.offsetInMilliSeconds * 100) / speakerPlayer.duration
                } catch (e: Exception) {
                }
                binding.progressView.setProgress(percent)
            }
            "Idle" -> {
                playing = false
                stopRotation()
            }
            "Paused" -> {
                playing = false
                stopRotation()
            }
        }
    }

    private fun updatePlaying(speakerPlaying: SpeakerPlaying) {
        val item = speakerPlaying.item
        // A null item keeps the previous cover and hasPlaying value.
        if (item != null) {
            hasPlaying = true
            playingItem = item
            ImageUtil.loadUrlWithPlaceholder(
                binding.coverIv, ImageUrlResizer.resizeThumb(playingItem?.coverImgUrl),
                placeholderRes = R.mipmap.album_cover_default
            )
        }
    }

    private fun updatePower(speakerPower: SpeakerPower) {
        // The new battery values are also written into the shared detail and into the selected
        // device in the list, and the recommend page's ball view is refreshed.
        batteryCapacity = speakerPower.batteryCapacity
        BoBoVersionChecker.deviceDetail?.play_detail?.power?.batteryStatus =
            speakerPower.batteryStatus
        BoBoVersionChecker.deviceDetail?.play_detail?.power?.batteryCapacity =
            speakerPower.batteryCapacity
        updateDeviceList(batteryCapacity = speakerPower.batteryCapacity, batteryStatus = speakerPower.batteryStatus)
        recommendFragment?.refreshBoboBall()
    }

    private fun startRotation() {
        // Avoids restarting, which would make the cover jump back to 0 degrees.
        if (rotateAnimator?.isRunning == true) {
            return
        }
        rotateAnimator?.cancel()
        rotateAnimator = ObjectAnimator.ofFloat(binding.coverIv, "rotation",
            0f, 360f).apply {
            // 无限循环
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            // One full turn every 6000 ms, at constant speed, repeating until cancelled.
            duration = 6000
            start()
        }
        binding.playIv.visibility = View.GONE
    }

    private fun stopRotation() {
        // Cancelling leaves the cover at its current angle, and the play icon reappears.
        rotateAnimator?.cancel()
        binding.playIv.visibility = View.VISIBLE
    }

    private fun updateOnlineState(isOnline: Int) {
        // Only 1 counts as online; the raw value is also stored in the shared detail and the
        // device list.
        online = (isOnline == 1)
        BoBoVersionChecker.deviceDetail?.is_online = isOnline
        updateDeviceList(onlineStatus = isOnline)
        recommendFragment?.refreshBoboBall()
    }

    /**
     * The Device objects in the shared list are changed in place and then copied into a new list,
     * which is stored and passed to the dialog. Null arguments leave those fields as they are, and
     * nothing happens while no shared list exists.
     */
    private fun updateDeviceList(onlineStatus: Int? = null, batteryCapacity: Int? = null,batteryStatus:Int?=null) {
        val devices = BoBoVersionChecker.devices ?: return
        val newDevices = ArrayList<Device>()
        devices.forEach { device ->
            if (device.sn == deviceSn) {
                // Exactly the devices whose sn equals deviceSn are marked selected; all others are
                // unmarked.
                device.isSelected = true
                if (onlineStatus != null) {
                    device.online_status = onlineStatus
                }
                batteryCapacity?.let { capacity ->
                    device.battery_info?.battery_capacity = capacity
                }
                batteryStatus?.let { status ->
                    device.battery_info?.battery_status = status
                }
            } else {
                device.isSelected = false
            }
            newDevices.add(device)
        }
        BoBoVersionChecker.devices = newDevices
        deviceListDialog?.setData(newDevices)
    }

    private fun onDeviceDetail(deviceDetail: DeviceDetailBean?) {
        // Cover visibility follows whether a device detail exists; views are filled only for a
        // non-null detail.
        if (deviceDetail == null) {
            hideCover()
        } else {
            showCover()
        }
        if (deviceDetail != null) {
            requireActivity().runOnUiThread {
                updateDeviceView(deviceDetail)
            }
        }
    }

    /**
     * Records the current sn, speaker version and model in ChildMachineHelper, then fills
     * progress, rotation and cover. Any exception is logged and the remaining steps are skipped.
     */
    private fun updateDeviceView(deviceDetail: DeviceDetailBean) {
        try {
            ChildMachineHelper.setMCurBoBoSn(deviceDetail.device_detail.sn)
            ChildMachineHelper.setMCurBoBoVersion(deviceDetail.device_detail.speaker_version)
            ChildMachineHelper.setCurDeviceModel(deviceDetail.deviceModel)
            val playDetail = deviceDetail.play_detail
            val player = playDetail.player
            if (player != null) {
                val duration = player.duration
                val position = player.offsetInMilliSeconds
                // A zero duration shows 0. Otherwise, for example, position 45000 of 90000 gives
                // 50.
                val percent: Int = if (duration == 0) {
                    0
                } else {
                    (position * 100) / duration
                }
                binding.progressView.setProgress(percent)
                if (player.status == "Playing") {
                    startRotation()
                } else {
                    stopRotation()
                }
            }
            if (playDetail.playing != null) {
                hasPlaying = true
                val item = playDetail.playing.item
                ImageUtil.loadUrlWithPlaceholder(
                    binding.coverIv, ImageUrlResizer.resizeThumb(item.coverImgUrl),
                    placeholderRes = R.mipmap.album_cover_default
                )
            } else {
                // With nothing playing, cover clicks show the no-playing toast instead of opening
                // the player.
                hasPlaying = false

            }
        } catch (e: Exception) {
            LogUtil.logDebug(logTag, "updateView err e: " + e.message)
        }
    }

    private fun onCoverClick(v: View) {
        // Checks run in order: rapid click, device offline, nothing playing. Each failing check
        // tracks its own code (3 for offline, 2 for nothing playing); otherwise 1 is tracked when
        // stopped and 0 when playing.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        if (!isDeviceOnline()) {
            showToast(R.string.play_in_stopping)
            BoboCenterTracker.trackPlayerStatus(3)
            return
        }
        if (!hasPlayingItem()) {
            showToast(R.string.boboball_no_playing)
            BoboCenterTracker.trackPlayerStatus(2)
            return
        }
        BoboCenterTracker.trackPlayerStatus(if (!playing) 1 else 0)
        Navigator.openReversePlayer(requireActivity(), deviceSn)
    }

    private fun isDeviceOnline(): Boolean {
        // Reads the view model's detail, not the online field updated by polling.
        val deviceDetail = deviceViewModel.deviceDetail.value
        return deviceDetail != null && deviceDetail.is_online == Device.DEVICE_STATUS_ONLINE
    }

    private fun isDeviceBound(): Boolean {
        // A device counts as bound exactly when a detail has been loaded.
        val deviceDetail = deviceViewModel.deviceDetail.value
        return deviceDetail != null
    }

    private fun hasPlayingItem(): Boolean {
        return hasPlaying
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onAddDeviceClick(v: View) {
        BoboCenterTracker.trackHardwareType(deviceViewModel.type)
        // Tracks the hardware type, then routes through SchemeRouter with a fixed scheme URL.
        SchemeRouter.openUrl(requireActivity() as KidActivity,"itingkid://wireless/smartdevice?target=allDevice&pagefrom=center")
    }

    private fun bindDeviceSn(sn: String, showStatus: Boolean) {
        // showStatus is the displayAction value worked out in onNewIntent.
        deviceViewModel.loadDevices(babyId, sn, showStatus)
    }

    private fun showLoadError(throwable: Throwable) {
        // Failure handling is posted via postToUi.
        postToUi {
            onLoadFailed(throwable)
        }
    }

    private val ageGroup: AgeGroup
        get() {
            // Uses the selected child's age group, or the value stored under "stage" when no child
            // is selected.
            val child = getAccountService().selectedChild
            return if (child != null) {
                child.ageGroup!!
            } else {
                getTingApplication().dataStoreCompat.get("stage") as AgeGroup
            }
        }

    private fun onLoadFailed(throwable: Throwable) {
        // Shows the error and reports it through reportPageErrorOnce.
        showError(throwable)
        reportPageErrorOnce(false, throwable)
    }

    private fun onLoadError(throwable: Throwable) {
        // Prints the stack trace, shows the error and reports the failed load to the page
        // analytics.
        throwable.printStackTrace()
        showLoadError(throwable)
        YouShuPageAnalyticHelper.notifyLoadingDataYou(false, "波波球中心页", throwable)
    }
}
