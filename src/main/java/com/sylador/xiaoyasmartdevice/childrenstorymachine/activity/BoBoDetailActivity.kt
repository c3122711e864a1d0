/*
 * Shows the detail screen for one speaker, identified by the "sn" intent extra, and lets the user
 * drive its playback and reset it to factory settings. On creation it switches the account to this
 * speaker, then loads the device detail over HTTP, binds a XYReversePlayerViewModel whose LiveData
 * feeds playback, power and online state back into the views, and polls the speaker every four
 * seconds through a self-reposting Runnable on mHandler. A factory reset runs through
 * showDialogTips, resetFactory and a one-second message countdown on mProgressHandler that ends in
 * a success dialog. Lifecycle callbacks restart polling on resume and drop all pending messages
 * and dialogs on destroy.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineBatteryHelper
import com.sylador.xiaoyasmartdevice.data.bean.DeviceDetail
import com.sylador.xiaoyasmartdevice.data.bean.DeviceDetailBean
import com.sylador.xiaoyasmartdevice.dialog.ResetFactoryDialog
import com.sylador.xiaoyasmartdevice.http.SmartRequestManager
import com.sylador.xiaoyasmartdevice.http.XYCommonRequestManager
import com.sylador.xiaoyasmartdevice.http.control.XYReverseControlPlay
import com.sylador.xiaoyasmartdevice.reversecontrol.XYReversePlayerActivity
import com.sylador.xiaoyasmartdevice.reversecontrol.XYReversePlayerViewModel
import com.sylador.xiaoyasmartdevice.reversecontrol.model.SpeakerEvent
import com.sylador.xiaoyasmartdevice.reversecontrol.model.SpeakerSettingEvent
import com.sylador.xiaoyasmartdevice.view.BatteryView
import com.sylador.xiaoyasmartdevice.view.progress.LoadingDialog
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlayer
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlaying
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPower
import analytics.ServiceManager
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import app.device2.AddTeacherHelper.AddTeacherCallback
import app.util4.LogUtil
import app.util4.ImageUtil as ImageLoader
import common.kit.base.app.core.util.ResourceHolder
import app.util4.ClickGuard
import app.device2.PlayRecord2
import app.download2.DownloadBundle

/**
 * 波波球详情
 */
class BoBoDetailActivity : BaseFragmentActivity2(), View.OnClickListener {
    /**
     * Serial number read from the "sn" intent extra in switchSpeaker; passed to every device
     * request, the view model flow and the screens this activity opens.
     */
    private var mDeviceSn: String? = null
    private var mBabyId: Long? = null
    private var mViewModel: XYReversePlayerViewModel? = null
    /**
     * Set both by upDataView from is_online and by the controlSpeaker observer; the album detail
     * click and the reset dialog choice depend on it.
     */
    private var mIsOnline: Boolean = false
    /**
     * Chooses between pausePlay and resumePlay on the play button; updated from speakerPlayer
     * status and from successful PAUSE_PLAY and RESUME_PLAY setting events.
     */
    private var mSpeakerIsPlaying = false
    private var mResetDialog: ResetFactoryDialog? = null
    private var mDeviceDetail: DeviceDetail? = null
    /**
     * Starts true, so the OTA extras and the red dot stay untouched until getData reports
     * hiddenOtaUpdate as false.
     */
    var mHiddenOtaUpdate: Boolean = true
    private var mShowRedDot: Boolean = false
    var mOtaUpdateH5Url: String? = null
    var mHelperUrl: String? = null
    var mLatestSpeakerVersion: String? = null
    var mAddTeacherWebUrl: String? = null
    /**
     * Last known battery percentage, or -1 while offline or not yet reported; showDialogTips
     * treats anything below 30, including -1, as low power.
     */
    private var mBatteryNumber: Int = -1
    /**
     * Dialog variant picked by showDialogTips (1 offline, 2 low power, 3 reset confirm, 4 reset
     * done); read again inside the positive button listener.
     */
    private var mDialogType: Int = -1
    /**
     * Raised when the user confirms the reset and cleared only if the reset request fails;
     * together with mResetFactorySuccess it blocks clicks while a reset is in progress.
     */
    var isResetFactoryIng: Boolean = false

    var mLoadingDialog: LoadingDialog? = null

    /**
     * Set when the reset countdown finishes; makes showDialogTips pick the success dialog and
     * lifts the click block.
     */
    var mResetFactorySuccess: Boolean = false;

    /**
     * Created on the thread that builds the activity; carries only the polling Runnable, so
     * clearing it stops polling.
     */
    val mHandler = Handler()

    /**
     * Polling interval of 4 * 1000 = 4000 ms between speaker status fetches.
     */
    private val SPEAKER_REQUEST_TIME =  4 * 1000L


    /**
     * Each run fetches the speaker control state and schedules itself again, giving a chain that
     * continues until mHandler is cleared.
     */
    private val mControlSpeakerRun = Runnable {
        mViewModel?.fetchControlSpeaker()
        delayControlSpeaker(SPEAKER_REQUEST_TIME)
    }
    override fun getContainerLayoutId(): Int {
        return R.layout.activity_boboball_detail
    }

    /**
     * Pads the title bar by the status bar height so it sits below the status bar, and registers
     * this activity as the click listener for every interactive item.
     */
    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_title_layout).let {
            it.setPadding(
                it.paddingLeft,
                BaseUtil.getStatusBarHeight(this),
                it.paddingLeft,
                0
            )
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_play_forward).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_play).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_play_next).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_album_detail).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_outside_listen).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user_manual).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_factory_reset).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_about_the_machine).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_teacher).setOnClickListener(this)
    }

    /**
     * Loads the device detail for mDeviceSn; on success it stores the help URL and OTA fields,
     * then renders the result on the UI thread, while errors are only logged.
     */
    fun getData(){
        XYCommonRequestManager.getDeviceDetail(mDeviceSn,object : IDataCallBack<DeviceDetailBean> {
            override fun onSuccess(result: DeviceDetailBean?) {
                LogUtil.i(TAG, "logoPic---${result?.baby_info?.logoPic}")
                runOnUiThread {
                    mHelperUrl = result?.help
                    // mHiddenOtaUpdate must be set before upDataView runs, because upDataView
                    // reads it to decide whether to compute the update red dot.
                    mHiddenOtaUpdate = result?.hiddenOtaUpdate!!
                    if (!mHiddenOtaUpdate) {
                        mLatestSpeakerVersion = result?.latestSpeakerVersion
                        mOtaUpdateH5Url = result?.otaUpdateH5Url
                    }
                    upDataView(result)
                }

            }

            override fun onError(code: Int, message: String) {
                LogUtil.i(TAG, "111---$code---$message")
            }
        })
    }

    /**
     * Renders a device detail bean: icon, fixed device name and baby avatar first, then online
     * state and battery, the playing item, the outside listen entry and the update red dot. A null
     * bean leaves the views unchanged.
     */
    fun upDataView(deviceDetail: DeviceDetailBean?) {
        deviceDetail?.let {
            ImageLoader.loadImage(
                findViewById<ImageView>(R.id.iv_icon), it.logo,
                placeholder = R.drawable.smartdevice_ble_add_devices_boboball,
                error = R.drawable.smartdevice_ble_add_devices_boboball
            )
            findViewById<TextView>(R.id.tv_device_name).text = "波波球智能点读音箱"
            ImageLoader.loadRequest(
                findViewById<ImageView>(R.id.iv_user_icon), it.baby_info.logoPic,
                placeholderRes = R.drawable.icon_default_baby,
                sizeRes = R.drawable.icon_default_baby,
                cornerRadius = ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_12).toFloat()
            )

            // Without power data the method stops after the icons, so online state, playing info
            // and OTA dot are not refreshed and mDeviceDetail stays unset, which makes the about
            // item show an empty info toast.
            if (deviceDetail.play_detail?.power == null) {
                return
            }
            mDeviceDetail = deviceDetail.device_detail
            // Any non-zero is_online value counts as online; only 0 means offline.
            if (deviceDetail.is_online != 0) {
                mIsOnline = true
                findViewById<TextView>(R.id.tv_online).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_offline).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_online).visibility = View.VISIBLE
                // The battery icon shows charging for any batteryStatus other than 0.
                findViewById<BatteryView>(R.id.battery_view).setCharging(deviceDetail.play_detail?.power?.batteryStatus != 0)
                deviceDetail.play_detail?.power?.apply {
                    findViewById<BatteryView>(R.id.battery_view).setProcess(
                        ChildMachineBatteryHelper.INSTANCE.getBatteryProcess(batteryCapacity)
                    )
                    mBatteryNumber = batteryCapacity
                }
            } else {
                mIsOnline = false
                mBatteryNumber = -1
                findViewById<TextView>(R.id.tv_online).visibility = View.GONE
                findViewById<TextView>(R.id.tv_offline).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_online).visibility = View.GONE
            }
            // Repeats the visibility switch and also swaps the previous, play and next icons
            // between their enabled and disabled drawables.
            switchOnlineStatus(mIsOnline)

            //没有正在播放的资源
            if (deviceDetail.play_detail?.playing == null) {
                findViewById<ConstraintLayout>(R.id.cl_has_playing_album).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_playing_album).visibility = View.VISIBLE
            } else {
                ImageLoader.loadImage(
                    findViewById<ImageView>(R.id.iv_album_icon),
                    deviceDetail.play_detail?.playing?.item?.coverImgUrl
                )
                findViewById<TextView>(R.id.tv_track_name).text = deviceDetail.play_detail?.playing?.item?.subTitle
                findViewById<TextView>(R.id.tv_album_name).text = deviceDetail.play_detail?.playing?.item?.title
            }
            // The outside listen entry is shown only when outOneKeyListen is true in the bean.
            if (deviceDetail.outOneKeyListen) {
                findViewById<LinearLayout>(R.id.ll_outside_listen).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_outside_listen).visibility = View.GONE
            }

            if (!mHiddenOtaUpdate) {//不隐藏的情况下
                // The red dot shows when comparing latestSpeakerVersion with the installed
                // speaker_version gives a positive result; the same flag is later passed to
                // AboutTheMachineActivity.
                mShowRedDot = DownloadBundle.compareVersions(deviceDetail.latestSpeakerVersion, deviceDetail.device_detail.speaker_version) > 0
                if (mShowRedDot) {
                    findViewById<View>(R.id.view_red_dot).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.view_red_dot).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Applies online or offline state to mIsOnline, the status labels, the online panel and the
     * three transport icons; called from upDataView and from every controlSpeaker update.
     */
    private fun switchOnlineStatus(isOnline: Boolean) {
        if (isOnline) {
            mIsOnline = true
            findViewById<ConstraintLayout>(R.id.cl_online).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_online).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_offline).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_play_forward).setImageResource(R.drawable.smartdevice_ic_track_backward)
            findViewById<ImageView>(R.id.iv_play_next).setImageResource(R.drawable.smartdevice_ic_track_forward)
            findViewById<ImageView>(R.id.iv_play).setImageResource(R.drawable.smart_ic_speaker_play_pause_selector)
        } else {
            mIsOnline = false
            findViewById<ConstraintLayout>(R.id.cl_online).visibility = View.GONE
            findViewById<TextView>(R.id.tv_online).visibility = View.GONE
            findViewById<TextView>(R.id.tv_offline).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_play_forward).setImageResource(R.drawable.smartdevice_ic_track_backward_un)
            findViewById<ImageView>(R.id.iv_play_next).setImageResource(R.drawable.smartdevice_ic_track_forward_un)
            findViewById<ImageView>(R.id.iv_play).setImageResource(R.drawable.smart_ic_speaker_play_un)
        }
    }

    /**
     * Creates the view model scoped to this activity and subscribes every speaker LiveData to its
     * display method; the SDK is initialised only when a serial number is present.
     */
    fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(
            XYReversePlayerViewModel::class.java
        )
        if (!TextUtils.isEmpty(mDeviceSn)) {
            mViewModel?.initSDK(this)
        }

        mViewModel?.apply {
            // The polled control state drives the online UI; only onlineStatus == 1 counts as
            // online.
            controlSpeaker.observe(this@BoBoDetailActivity) { value -> switchOnlineStatus(value.onlineStatus == 1) }
            speakerPlaying.observe(this@BoBoDetailActivity) { value: SpeakerPlaying -> speakerPlayingDisplay(value) }
            speakerPower.observe(this@BoBoDetailActivity) { value: SpeakerPower -> speakerPowerDisplay(value) }
            speakerPlayer.observe(this@BoBoDetailActivity) { value: SpeakerPlayer -> speakerPlayerDisplay(value) }
            // Results of playback commands sent through the view model; a failure shows a toast
            // and skips the state update below.
            speakerSetEvent.observe(this@BoBoDetailActivity) { event: SpeakerSettingEvent ->
                if (!event.isSucceed) {
                    // Error messages containing "timed out" or "timeout" become a fixed network
                    // timeout toast; any other message is shown as received.
                    if (event.errorMsg.contains("timed out") || event.errorMsg.contains("timeout")) {
                        ToastManager.showToast(this@BoBoDetailActivity, "请求超时，请检查您的网络")
                    } else {
                        ToastManager.showToast(this@BoBoDetailActivity, event.errorMsg)
                    }
                    return@observe
                }

                // Only pause and resume change the play button here; other successful events leave
                // it to the speakerPlayer status updates.
                when (event.tag) {
                    SpeakerEvent.PAUSE_PLAY -> {
                        mSpeakerIsPlaying = false
                        findViewById<ImageView>(R.id.iv_play).setSelected(false)
                    }

                    SpeakerEvent.RESUME_PLAY -> {
                        mSpeakerIsPlaying = true
                        findViewById<ImageView>(R.id.iv_play).setSelected(true)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun goOutSideListenActivity() {
        val intent = Intent(this, OutSideListenActivity::class.java)
        intent.putExtra("sn", mDeviceSn)
        startActivity(intent)
    }

    /**
     * Skips the first onResume, since the first status fetch comes from the switchSpeaker success
     * callback instead.
     */
    private var firstIn: Boolean = true

    /**
     * Asks the server whether the current account and this speaker can bind a teacher; the
     * callback lambda stores the web URL and shows or hides the add teacher item on the UI thread.
     * Nothing happens when no serial number is set.
     */
    private fun checkShowAddTeacherItem() {
        val deviceSn = mDeviceSn
        if (deviceSn != null) {
            val action: (Boolean, String?) -> Unit = { bindTeacher, webUrl ->
                runOnUiThread {
                    mAddTeacherWebUrl = webUrl
                    if (bindTeacher) {
                        //显示
                        findViewById<LinearLayout>(R.id.ll_add_teacher).visibility = View.VISIBLE
                    } else {
                        //隐藏
                        findViewById<LinearLayout>(R.id.ll_add_teacher).visibility = View.GONE
                    }
                }
            }
            // Uses the id of the current logged-in account as the user for the query.
            val user = ServiceManager.getInstance().accountService.currentAccount

            SmartRequestManager.queryBySnForAddTeacher(user.id, deviceSn,
                AddTeacherCallback(action, deviceSn)
            )
        }
    }

    /**
     * Reads the serial and baby id from the intent, the baby id falling back to -1 when absent,
     * and switches the speaker for this account before anything else is loaded.
     */
    private fun switchSpeaker() {
        mDeviceSn = getIntent().getStringExtra("sn")
        mBabyId = getIntent().getLongExtra("babyId", -1L)

        // Needs the "sn" extra to be present, since mDeviceSn is forced non-null here.
        XYReverseControlPlay.speakerSwitch(mDeviceSn!!, mBabyId!!, object :
            IDataCallBack<String> {
            override fun onSuccess(result: String?) {
                runOnUiThread {
                    // Detail loading, view model binding and status polling all start only after
                    // the switch succeeds; on failure the server message is shown and the screen
                    // keeps its initial layout.
                    getData()
                    initViewModel()
                    initSpeakerStatus()
                }
            }

            override fun onError(code: Int, message: String?) {
                runOnUiThread {
                    ToastManager.showToast(this@BoBoDetailActivity, message)
                }

            }

        })
    }

    /**
     * Refreshes the view model token and speaker status, then restarts the polling chain at once
     * with a zero delay.
     */
    fun initSpeakerStatus() {
        mViewModel?.setToken()
        mViewModel?.getSpeakerStatus()
        delayControlSpeaker(0L)
    }

    /**
     * checkShowAddTeacherItem runs after switchSpeaker has read mDeviceSn; the intent values are
     * read synchronously, so the serial is already set even though the switch request is still
     * pending.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView();
        switchSpeaker();
        checkShowAddTeacherItem()
    }

    /**
     * Drives the reset countdown on the main looper: each what == 1 message either decrements
     * handlerNum and schedules the next tick, or, at zero, stops polling and shows the success
     * dialog.
     */
    private val mProgressHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (handlerNum > 0) {
                    handlerNum--
                    countDownHandler()
                } else {
                    // Clearing mHandler stops the status polling once the reset is treated as
                    // done.
                    mHandler.removeCallbacksAndMessages(null)
                    runOnUiThread {
                        mLoadingDialog?.dismiss()
                        mResetFactorySuccess = true;
                        showDialogTips();
                    }

                }
            }
        }
    }

    /**
     * Ticks left in the reset countdown. Starting at 5, ticks at 1 to 5 s decrement it to 0 and
     * the tick at about 6 s finishes the reset.
     */
    var handlerNum: Int = 5

    /**
     * Schedules one countdown tick one second from now on mProgressHandler.
     */
    fun countDownHandler() {
        mProgressHandler.sendEmptyMessageDelayed(1, 1000L)
    }


    /**
     * Removing any pending run first keeps a single polling chain, so repeated calls from onResume
     * do not stack parallel four-second loops.
     */
    private fun delayControlSpeaker(delayMillis: Long) {
        mHandler.removeCallbacks(mControlSpeakerRun)
        mHandler.postDelayed(mControlSpeakerRun, delayMillis)
    }

    /**
     * Releases the speaker SDK and removes countdown and polling messages so no callback touches
     * the views after destruction; open dialogs are dismissed and dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.releaseSDK()
        mProgressHandler.removeCallbacksAndMessages(null)
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
        mResetDialog?.dismiss()
        mResetDialog = null
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Every resume after the first restarts status fetching and polling, picking up changes made
     * on other screens.
     */
    override fun onResume() {
        super.onResume()
        if (!firstIn) {
            initSpeakerStatus()
        }

        firstIn = false
    }

    /**
     * Handles every registered item, first passing the view to the click trace agent.
     */
    override fun onClick(v: View?) {
        PluginAgent.click(v)
        // Clicks rejected by OneClickHelper are ignored as repeats.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }
        // While a confirmed reset has not finished, every click, back included, is ignored.
        if (isResetFactoryIng && !mResetFactorySuccess) {
            return
        }
        val id = v?.id
        if (id == R.id.iv_back) {
            finish()
        } else if (id == R.id.iv_play_forward) {
            mViewModel?.previousPlay()
        } else if (id == R.id.iv_play) {
            if (mSpeakerIsPlaying) {
                mViewModel?.pausePlay()
            } else {
                mViewModel?.resumePlay()
            }
        } else if (id == R.id.iv_play_next) {
            mViewModel?.nextPlay()
        } else if (id == R.id.ll_album_detail) {
            // The player screen opens only for an online device; otherwise a device offline toast
            // is shown.
            if (mIsOnline) {
                val intent = Intent(context, XYReversePlayerActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("arg.device_sn", mDeviceSn)
                context.overridePendingTransition(R.anim.framework_push_up_in, 0)
                context.startActivity(intent)
            } else {
                ToastManager.showToast(this, "设备离线")
            }
        } else if (id == R.id.ll_outside_listen) {
            // A second guard ignores taps within 1900 ms of the last one for the outside listen
            // and user manual items.
            if (ClickGuard.isFastClick(1900L)) {
                return
            }
            goOutSideListenActivity()
        } else if (id == R.id.ll_user_manual) {
            if (ClickGuard.isFastClick(1900L)) {
                return
            }
            PlayRecord2.startWebPage(this, "用户手册", mHelperUrl)
        } else if (id == R.id.ll_factory_reset) {
            showDialogTips()
        } else if (id == R.id.ll_about_the_machine) {
            // mDeviceDetail is set only by upDataView when power data was present, so before that
            // this item only shows a toast.
            if (mDeviceDetail == null) {
                ToastManager.showToast(this, "设备信息为空")
                return
            }
            val intent = Intent(context, AboutTheMachineActivity::class.java)
            intent.putExtra(DEVICE_DETAIL, mDeviceDetail)
            intent.putExtra(HIDDEN_OTA_UPDATE, mHiddenOtaUpdate)
            // The red dot flag and OTA URL are added only when OTA is not hidden;
            // HIDDEN_OTA_UPDATE is always sent so the receiver can tell the cases apart.
            if (!mHiddenOtaUpdate) {
                intent.putExtra(SHOW_RED_DOT, mShowRedDot)
                intent.putExtra(OTA_UPDATE_H5_URL, mOtaUpdateH5Url)
            }
            startActivity(intent)
        } else if (id == R.id.ll_add_teacher) {
            // The teacher page opens only once the add teacher query has stored a URL, and each
            // open also sends a trace event.
            mAddTeacherWebUrl?.let {
                PlayRecord2.startWebPage(context, "", it)
                val traceEvent = XmTraceApi.EventBuilder()
                traceEvent.setMetaId(49669)
                traceEvent.setServiceId("others")
                traceEvent.send()
            }
        }
    }

    /**
     * Builds and shows the factory reset dialog whose variant depends on current state, checked in
     * order: reset finished, then offline, then battery below 30, else the reset confirmation.
     */
    fun showDialogTips() {
        // Example: online with mBatteryNumber 25 and no reset yet gives type 2; online with 80
        // gives type 3; any state after a finished reset gives type 4.
        mDialogType = when {
            mResetFactorySuccess -> 4
            !mIsOnline -> 1
            // An online device whose power was never reported still has -1 and therefore gets the
            // low power dialog.
            mBatteryNumber < 30 -> 2
            else -> 3
        }
        var title = ""
        var content = ""
        var buttonText = ""
        var showThink = false
        when (mDialogType) {
            //设备离线
            1 -> {
                showThink = false
                title = resources.getString(R.string.device_offline_title)
                content = resources.getString(R.string.device_offline_content)
                buttonText = resources.getString(R.string.reset_factory_know)
            }

            //低电量提示
            2 -> {
                showThink = false
                title = resources.getString(R.string.low_power_title)
                content = resources.getString(R.string.low_power_content)
                buttonText = resources.getString(R.string.reset_factory_know)
            }

            //恢复出厂设置提示
            3 -> {
                showThink = true
                title = resources.getString(R.string.reset_factory_title)
                content = resources.getString(R.string.reset_factory_content)
                buttonText = "恢复出厂(5s)"
            }

            //恢复出厂成功
            4 -> {
                showThink = false
                title = resources.getString(R.string.reset_factory_success_title)
                content = resources.getString(R.string.reset_factory_success_content)
                buttonText = "完成"
            }

            else -> {}
        }
        // Only types 3 and 4 act in the positive listener; types 1 and 2 run no action of their
        // own there.
        mResetDialog = ResetFactoryDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(buttonText) { dialog, _ ->
                if (mDialogType == 3) {
                    // Confirming marks the reset as running before the request is sent, so clicks
                    // are blocked from this point.
                    isResetFactoryIng = true
                    resetFactory()
                    dialog?.dismiss()
                } else if (mDialogType == 4) {
                    dialog?.dismiss()
                    finish()
                }
            }
            .setDialogType(mDialogType)
            .setThinkVisibility(showThink)
            .create()

        mResetDialog?.show()
    }

    /**
     * Sends the reset request; success shows the loading dialog and starts the countdown, failure
     * clears the running flag and shows the server message.
     */
    private fun resetFactory() {
        XYCommonRequestManager.resetFactory(mDeviceSn, object : IDataCallBack<String> {
            override fun onSuccess(result: String?) {
                runOnUiThread {
                    showProgressDialog();
                }
                // The countdown starts from the callback thread; mProgressHandler is bound to the
                // main looper, so its ticks still run on the UI thread.
                countDownHandler()
            }

            override fun onError(code: Int, message: String) {
                // Clearing the flag re-enables clicks so the user can try again.
                isResetFactoryIng = false
                LogUtil.i(TAG, "resetFactory---$code---$message")
                runOnUiThread {
                    ToastManager.showToast(this@BoBoDetailActivity, message)
                }
            }
        })
    }

    /**
     * Creates the loading dialog once and reuses it for later resets.
     */
    fun showProgressDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this, R.style.LoadingDialogStyle)
        }

        mLoadingDialog?.show("正在恢复", false)
    }

    /**
     * Updates track title, album title and cover from the playing item; a null item keeps whatever
     * is shown.
     */
    private fun speakerPlayingDisplay(speakerPlaying: SpeakerPlaying) {
        speakerPlaying.item?.let {
            findViewById<TextView>(R.id.tv_track_name).text = it.subTitle
            findViewById<TextView>(R.id.tv_album_name).text = it.title

            ImageLoader.loadImage(
                findViewById<ImageView>(R.id.iv_album_icon),
                it.coverImgUrl
            )
        }
    }

    /**
     * Maps the player status string to the play button: "Playing" selects it, "Paused" and "Idle"
     * clear it, any other status changes nothing.
     */
    private fun speakerPlayerDisplay(speakerPlayer: SpeakerPlayer) {
        speakerPlayer.let {
            when (it.status) {
                "Playing" -> {
                    mSpeakerIsPlaying = true
                    findViewById<ImageView>(R.id.iv_play).setSelected(true)
                }

                "Paused", "Idle" -> {
                    mSpeakerIsPlaying = false
                    findViewById<ImageView>(R.id.iv_play).setSelected(false)
                }

                else -> {}
            }
        }
    }

    /**
     * Stores the reported battery capacity for the low power check and redraws the battery level;
     * the charging indicator is not updated here.
     */
    private fun speakerPowerDisplay(speakerPower: SpeakerPower) {
        speakerPower.let {
            mBatteryNumber = it.batteryCapacity
            findViewById<BatteryView>(R.id.battery_view).setProcess(
                ChildMachineBatteryHelper.INSTANCE.getBatteryProcess(
                    it.batteryCapacity
                )
            )
        }
    }

    /**
     * The last four constants are intent extra keys for AboutTheMachineActivity, so it must read
     * the same names.
     */
    companion object {
        private const val TAG: String = "BoBoDetailActivity"
        const val DEVICE_DETAIL =
            "mDeviceDetail"
        const val HIDDEN_OTA_UPDATE =
            "mHiddenOtaUpdate"
        const val SHOW_RED_DOT =
            "mShowRedDot"
        const val OTA_UPDATE_H5_URL = "mOtaUpdateH5Url"
    }
}
