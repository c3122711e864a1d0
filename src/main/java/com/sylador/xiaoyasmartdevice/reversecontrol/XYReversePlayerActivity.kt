/*
 * Drives a phone-side remote-control screen for a smart speaker identified by a serial number
 * passed in the launch intent. A ViewModel pushes speaker state through several observed LiveData
 * streams (online status, player state, now-playing item, volume, battery, results of control
 * commands), and each observer rewrites the matching part of the UI and the cached fields. A
 * main-thread Handler runs two self-reposting loops: one polls the ViewModel for the speaker's
 * control state every 10 s, and one advances a local progress counter each second between server
 * reports. User taps, seeks and hardware volume keys are checked against network and online state,
 * then turned into ViewModel commands whose outcome comes back as a speakerSetEvent. Source
 * information parsed from the audio id decides whether the playlist and speed buttons can be
 * clicked.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineBatteryHelper
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.sylador.xiaoyasmartdevice.reversecontrol.dialog.SpeakerVolumeDialog
import com.sylador.xiaoyasmartdevice.reversecontrol.helper.ReversePlayerHelper
import com.sylador.xiaoyasmartdevice.reversecontrol.model.SpeakerEvent
import com.sylador.xiaoyasmartdevice.view.popup.SpeakerSpeedPopupWindow
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.ImageEngine
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.gson.GsonSingleton
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlayer
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlaying
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPower
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerVolume
import smartdevice.databinding.SmartdeviceActivityControlplayBinding
import net.dorraro.NetworkUtils
import app.trace3.ChildMachineTraceHelper
import app.device2.ClickThrottle
import app.device2.DisplayUtil
import app.device2.LogUtil

/**
 * Implements View.OnClickListener itself, so every control button registered in setListener is
 * routed through the single onClick below.
 */
class XYReversePlayerActivity : BaseFragmentActivity2(), View.OnClickListener {

    companion object {
        private const val TAG = "XYReversePlayerActivity"

        /**
         * Intent extra key read in onCreate; a missing extra leaves mSpeakerSn as an empty string.
         */
        const val ARG_DEVICE_SN = "arg.device_sn"

        //播放进度更新间隔
        private const val PROGRESS_TIME = 1_000L
        //音响控制请求间隔
        private const val SPEAKER_REQUEST_TIME = 10_000L
    }

    private var mSpeakerSn = ""

    private var mViewModel: XYReversePlayerViewModel? = null

    /**
     * Set when a seek command succeeds (PROCESSION event) and cleared by the next "Playing" report
     * whose duration is -1, so that report does not reset the bar.
     */
    private var mIsSeekBarByUser = false

    //当前音响播放状态
    private var mSpeakerIsPlaying = false
    //是否在线
    private var mSpeakerIsOnline = true

    //封面图旋转动画
    private var mCoverAnimator: ObjectAnimator? = null

    //当前播放专辑ID
    private var mSourceAlbumId = ""

    //当前播放声音ID
    private var mSourceTrackId = ""

    //当前音响音源
    private var mSourceType = ""

    //来源
    private var mXmSourceNum = ""

    //是否是喜马拉雅内容源
    private var mIsXMLYSource = false

    //是否是个人听单源（集课列表）
    private var mIsXxmSource = false

    //应用层播放进度控制
    private var mDuration = 0
    /**
     * Both values are whole seconds: speakerPlayerDisplay divides the reported milliseconds by
     * 1000 before storing them.
     */
    private var mPosition = 0

    /**
     * Remembers that a disconnect was seen, so the reconnect branch of mNetworkListener
     * re-initialises the speaker only once per outage.
     */
    private var hasNoNetwork = false

    /**
     * One tick of the local progress loop: adds one second, caps the position at the duration,
     * redraws the bar, then reposts itself through syncPlayerProcess. For example, with mDuration
     * 180 and mPosition 179 the tick sets 180, and later ticks keep it at 180 while still
     * reposting until stopPlayerProcess removes it.
     */
    private val mPlayerCountDown = Runnable {
        ++mPosition
        if (mPosition >= mDuration) {
            mPosition = mDuration
        }
        binding.progressBar.setDuration(mDuration)
        binding.progressBar.setPosition(mPosition)
        syncPlayerProcess()
    }

    /**
     * On disconnect the UI switches to the offline look and polling stops, run via runOnUiThread;
     * on reconnect polling restarts through initSpeakerStatus only if a disconnect was recorded.
     */
    private val mNetworkListener = NetworkMonitor.NetworkListener { status ->
        if (status.isNone) {
            LogUtil.error(TAG, "网络连接已断开")
            runOnUiThread {
                hasNoNetwork = true
                speakerOfflineDisplay()
                mHandler.removeCallbacks(mControlSpeakerRun)
            }
        } else {
            if (hasNoNetwork) {
                hasNoNetwork = false
                initSpeakerStatus()
            }
            LogUtil.info(TAG, "网络连接已建立连接")
        }
    }

    /**
     * Polling loop: asks the ViewModel for the control-speaker state, then schedules itself again
     * after SPEAKER_REQUEST_TIME. Because delayControlSpeaker removes any pending copy first, at
     * most one instance is queued.
     */
    private val mControlSpeakerRun = Runnable {
        mViewModel?.fetchControlSpeaker()
        delayControlSpeaker(SPEAKER_REQUEST_TIME)
    }

    /**
     * Built with the no-argument constructor during activity construction, so it posts to the main
     * looper; both runnables above share it, and onDestroy clears all of its callbacks.
     */
    val mHandler = Handler()

    //当前音响音量
    private var mSpeakerVolume = -1

    //当前音响倍速
    private var mSpeakerSpeed = 1.0f

    //当前专辑封面图
    private var mCoverImageUrl = ""

    private var mSpeakerSpeedWindow: SpeakerSpeedPopupWindow? = null

    private var mSpeakerVolumeDialog: SpeakerVolumeDialog? = null

    private var _binding: SmartdeviceActivityControlplayBinding? = null

    /**
     * Throws if read before onCreate has inflated the layout.
     */
    private val binding get() = _binding!!

    /**
     * The order matters: the ViewModel must exist before setListener and initSpeakerStatus use it,
     * and the animator must exist before any observer starts or stops it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSpeakerSn = intent.getStringExtra(ARG_DEVICE_SN) ?: ""

        _binding = SmartdeviceActivityControlplayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adjustStatsBarHeight()
        initViewModel()
        setListener()
        initCoverAnimator()
        initSpeakerStatus()

        NetworkMonitor.getInstance(this).addListener(mNetworkListener)
        ChildMachineTraceHelper.reportDevicePlayerShow()
    }

    /**
     * Removing every Handler callback stops both the polling loop and the progress loop, so
     * neither runs against a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        ChildMachineTraceHelper.reportReversePlayerLevel()
        mCoverAnimator?.end()
        mViewModel?.releaseSDK()
        mHandler.removeCallbacksAndMessages(null)

        NetworkMonitor.getInstance(this).removeListener(mNetworkListener)
    }

    /**
     * The close button is exempt from the network and online checks, so the page can still be left
     * while offline or disconnected.
     */
    override fun onClick(v: View) {
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }

        if (!NetworkUtils.isNetworkAvailable(this) && v != binding.closePageButton) {
            ToastManager.showFailToast(this, "网络连接异常，请检查您的网络")
            return
        }

        if (!mSpeakerIsOnline && v != binding.closePageButton) {
            ToastManager.showFailToast(this, getText(R.string.smart_control_speaker_offline_tip))
            return
        }

        when (v.id) {
            //关闭
            R.id.btn_close_page -> {
                finish()
                overridePendingTransition(0, R.anim.framework_push_down_out)
            }
            //添加到听单
            R.id.btn_speaker_playlist -> {
                // Adding to the playlist needs the audio id to have been parsed with both flags
                // set (see parseAudioId) and a supported source type; otherwise a failure toast is
                // shown.
                if (!mIsXxmSource || !ReversePlayerHelper.isSupportSource(mSourceType)) {
                    ToastManager.showFailToast(this, "暂不支持加入到听单")
                } else {
                    mViewModel?.addSpeakerPlaylist(mSourceAlbumId, mSourceTrackId)
                }
            }
            //倍速播放
            R.id.btn_speaker_speed -> {
                if (!mIsXMLYSource || !ReversePlayerHelper.isSupportSource(mSourceType)) {
                    ToastManager.showFailToast(this, "当前内容不支持倍速播放")
                    return
                }

                // The speed popup is created once and reused; its item listener sends the chosen
                // speed, and the button icon only changes when the SPEED success event arrives.
                if (mSpeakerSpeedWindow == null) {
                    mSpeakerSpeedWindow = SpeakerSpeedPopupWindow(this)
                    mSpeakerSpeedWindow?.setOnTimerItemClickListener {
                        mViewModel?.setSpeakerSpeed(it)
                    }
                }
                mSpeakerSpeedWindow?.setCurrentPlaybackSpeed(mSpeakerSpeed)
                mSpeakerSpeedWindow?.showAtBottom()
            }
            //设置音量
            R.id.btn_speaker_volume -> {
                createSpeakerVolumeDialog().apply {
                    setVolumeNum(mSpeakerVolume)
                    show()
                }
            }
            //播放暂停
            R.id.btn_play_pause -> {
                // The command is chosen from the cached state; the cached flag itself only changes
                // when PAUSE_PLAY or RESUME_PLAY comes back as a success event.
                if (mSpeakerIsPlaying) {
                    mViewModel?.pausePlay()
                } else {
                    mViewModel?.resumePlay()
                }
            }
            R.id.btn_track_forward -> mViewModel?.previousPlay()
            R.id.btn_track_backward -> mViewModel?.nextPlay()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return consumeKeyDown(keyCode, event)
    }

    /**
     * 调节音量
     */
    private fun consumeKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!mSpeakerIsOnline || mSpeakerVolume == -1) {
            return super.onKeyDown(keyCode, event)
        }
        // A throttled key press is still reported as handled, so it neither changes the speaker
        // nor reaches the default volume handling.
        if (ClickThrottle.isRapidClick()) {
            return true
        }
        when (keyCode) {
            //音量增加
            KeyEvent.KEYCODE_VOLUME_UP -> {
                val dialog = createSpeakerVolumeDialog()
                dialog.setVolumeNum(mSpeakerVolume)
                dialog.show()

                mViewModel?.setSpeakerVolume(mSpeakerVolume + 10)
                return true
            }
            //音量减小
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                val dialog = createSpeakerVolumeDialog()
                dialog.setVolumeNum(mSpeakerVolume)
                dialog.show()

                mViewModel?.setSpeakerVolume(mSpeakerVolume - 10)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 调整状态栏高度
     */
    private fun adjustStatsBarHeight() {
        // Pushes the album area below the status bar by using its height as the top padding; the
        // bottom padding is set to 0.
        val statusBarHeight = BaseUtil.getStatusBarHeight(this)
        val albumContainer = findViewById<View>(R.id.album_container)
        albumContainer.setPadding(albumContainer.paddingLeft, statusBarHeight, albumContainer.paddingLeft, 0)
    }

    /**
     * 创建音量调节Dialog
     */
    private fun createSpeakerVolumeDialog(): SpeakerVolumeDialog {
        // A single dialog instance is created lazily and shared by the volume button and the
        // volume keys; its confirm callback checks the network again before sending the chosen
        // volume.
        if (mSpeakerVolumeDialog == null) {
            mSpeakerVolumeDialog = SpeakerVolumeDialog(this).apply {
                setConfirmListener(object : SpeakerVolumeDialog.ConfirmListener {
                    override fun onSetVolume(volume: Int) {
                        if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                            ToastManager.showFailToast(this@XYReversePlayerActivity, "网络连接异常，请检查您的网络")
                            return
                        }
                        mViewModel?.setSpeakerVolume(volume)
                    }
                })
            }
        }
        return mSpeakerVolumeDialog!!
    }

    /**
     * 延迟请求控制音响
     */
    private fun delayControlSpeaker(delayMillis: Long) {
        // Removing first keeps a single pending poll, so calling this repeatedly, for example from
        // reconnects and online transitions, does not multiply the request rate.
        mHandler.removeCallbacks(mControlSpeakerRun)
        mHandler.postDelayed(mControlSpeakerRun, delayMillis)
    }

    /**
     * 初始化封面动画
     */
    private fun initCoverAnimator() {
        // One full turn every 6 s, repeated forever at constant speed; startCoverAnimator and
        // stopCoverAnimator only pause and resume it.
        mCoverAnimator = ObjectAnimator.ofFloat(binding.albumImage, "rotation", 0f, 360f)
        mCoverAnimator?.duration = 6_000L
        mCoverAnimator?.repeatMode = ObjectAnimator.RESTART
        mCoverAnimator?.repeatCount = ObjectAnimator.INFINITE
        mCoverAnimator?.interpolator = LinearInterpolator()
    }

    /**
     * 初始化音响控制
     */
    private fun initSpeakerStatus() {
        // A delay of 0 makes the first poll run on the next Handler pass, and the loop then
        // continues every SPEAKER_REQUEST_TIME.
        mViewModel?.setToken()
        mViewModel?.getSpeakerStatus()
        delayControlSpeaker(0L)
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        // ViewModelProvider can hand back a ViewModel kept from an earlier instance of this
        // activity, so releaseSDK is called before initSDK is called again with this activity.
        mViewModel = ViewModelProvider(this).get(XYReversePlayerViewModel::class.java)
        mViewModel?.releaseSDK()

        mViewModel?.initSDK(this)

        mViewModel?.let { viewModel ->
            viewModel.controlSpeaker.observe(this, Observer {
                binding.speakerTitleText.text = it.name
                //简单兼容，请不要吐槽
                when {
                    // The device icon and background are picked from the speaker name and serial
                    // number; names matching neither helper check keep the layout's defaults.
                    ChildMachineHelper.isChildStoryMachine(it.name) -> {
                        binding.playerIcon.setImageResource(R.drawable.smart_ic_child_speaker)
                    }
                    ChildMachineHelper.isBoBoBallMachine(it.name) -> {
                        when {
                            ChildMachineHelper.isBoBoBallV2(it.sn) -> {
                                binding.playerIcon.setImageResource(R.drawable.smart_ic_bobo_speaker_v2)
                                binding.albumBackgroundLayout.setBackgroundResource(R.drawable.img_album_bg_v2)
                            }
                            ChildMachineHelper.isBoBoBallV4(it.sn) -> {
                                binding.playerIcon.setImageResource(R.drawable.smart_ic_bobo_speaker_v2)
                                binding.albumBackgroundLayout.setBackgroundResource(R.drawable.img_album_bg_v2)
                            }
                            else -> {
                                binding.playerIcon.setImageResource(R.drawable.smart_ic_bobo_speaker)
                                binding.albumBackgroundLayout.setBackgroundResource(R.drawable.img_album_bg)
                            }
                        }
                    }
                }
                // Status 0 marks the speaker offline and sets the volume to -1, which also turns
                // off volume-key handling. Status 1 after an offline period re-runs
                // initSpeakerStatus. Because mSpeakerIsOnline starts as true, the first online
                // report does not trigger it.
                when (it.onlineStatus) {
                    0 -> {
                        mSpeakerVolume = -1
                        mSpeakerIsOnline = false
                        speakerOfflineDisplay()
                    }
                    1 -> {
                        if (!mSpeakerIsOnline) {
                            initSpeakerStatus()
                        }
                        mSpeakerIsOnline = true
                        speakerOnlineDisplay()
                    }
                }
            })

            viewModel.speakerPlaying.observe(this, Observer {
                speakerPlayingDisplay(it!!)
            })

            viewModel.speakerPlayer.observe(this, Observer {
                speakerPlayerDisplay(it!!)
            })

            viewModel.speakerVolume.observe(this, Observer {
                speakerVolumeDisplay(it!!)
            })

            viewModel.speakerPower.observe(this, Observer {
                speakerPowerDisplay(it!!)
            })

            // Failures only show a toast and leave the cached state unchanged; messages containing
            // "timed out" or "timeout" are replaced by a generic network hint.
            viewModel.speakerSetEvent.observe(this, Observer {
                if (!it.isSucceed) {
                    if (it.errorMsg.contains("timed out") || it.errorMsg.contains("timeout")) {
                        ToastManager.showFailToast(this, "请求超时，请检查您的网络")
                    } else {
                        ToastManager.showFailToast(this, it.errorMsg)
                    }
                    return@Observer
                }

                when (it.tag) {
                    SpeakerEvent.VOLUME -> {
                        // The volume echoed back by a successful set becomes the cached value,
                        // which the next volume-key step builds on.
                        mSpeakerVolume = it.volume
                        mSpeakerVolumeDialog?.setVolumeNum(mSpeakerVolume)
                    }
                    SpeakerEvent.PLAYLIST -> {
                        ToastManager.showSuccessToast(this, "添加成功，按早教机熏听键播放哦")
                    }
                    SpeakerEvent.PAUSE_PLAY -> {
                        mSpeakerIsPlaying = false
                        binding.playBarGroup.rootView.findViewById<View>(R.id.btn_play_pause).isSelected = false
                        stopCoverAnimator()
                        stopPlayerProcess()
                    }
                    SpeakerEvent.RESUME_PLAY -> {
                        mSpeakerIsPlaying = true
                        binding.playBarGroup.rootView.findViewById<View>(R.id.btn_play_pause).isSelected = true
                        startCoverAnimator()
                        stopPlayerProcess()
                    }
                    SpeakerEvent.SPEED -> {
                        refreshSpeakerSpeed(it.speed)
                    }
                    SpeakerEvent.PROCESSION -> {
                        // Marks that a seek succeeded, so the next "Playing" report with duration
                        // -1 is skipped once in speakerPlayerDisplay instead of zeroing the bar.
                        mIsSeekBarByUser = true
                        mSpeakerIsPlaying = true
                        binding.playBarGroup.rootView.findViewById<View>(R.id.btn_play_pause).isSelected = true
                    }
                    else -> {}
                }
            })
        }
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        binding.closePageButton.setOnClickListener(this)
        binding.playBarGroup.rootView.findViewById<View>(R.id.btn_play_pause).setOnClickListener(this)
        binding.playBarGroup.rootView.findViewById<View>(R.id.btn_track_forward).setOnClickListener(this)
        binding.playBarGroup.rootView.findViewById<View>(R.id.btn_track_backward).setOnClickListener(this)
        binding.speakerPlaylistButton.setOnClickListener(this)
        binding.speakerSpeedButton.setOnClickListener(this)
        binding.speakerVolumeButton.setOnClickListener(this)
        // Seeking is delegated to seekTo with the bar's reported position and progress; the third
        // callback argument is unused.
        binding.progressBar.setOnSeekListener { position, progress, _ ->
            seekTo(position, progress)
        }
    }

    /**
     * 音响下线显示
     */
    private fun speakerOfflineDisplay() {
        // Besides the status text, this clears the track text and battery view, deselects play and
        // disables the playlist and speed buttons. It also pauses the cover rotation and halts the
        // local progress loop.
        binding.speakerStatusText.setText(R.string.smart_control_speaker_offline)
        binding.speakerStatusText.compoundDrawablePadding = 0
        binding.speakerStatusText.setCompoundDrawables(null, null, null, null)
        binding.batteryView.visibility = View.GONE

        binding.trackNameText.setText(R.string.smart_control_no_content)
        binding.albumNameText.text = ""

        binding.playBarGroup.rootView.findViewById<View>(R.id.btn_play_pause).isSelected = false

        //禁止操作
        binding.speakerPlaylistButton.isSelected = false
        binding.speakerPlaylistButton.isClickable = false
        binding.speakerSpeedButton.isClickable = false
        binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_off)

        stopCoverAnimator()
        stopPlayerProcess()
    }

    /**
     * 音响上线显示
     */
    private fun speakerOnlineDisplay() {
        binding.speakerStatusText.setText(R.string.smart_control_speaker_online)
        binding.speakerStatusText.compoundDrawablePadding = DisplayUtil.dpToPxInt(this, 4f)
        binding.speakerStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_circle_green_4dp_shape, 0, 0, 0)

        // Buttons are turned on only for a parsed source with the "21" number, a supported source
        // type and a title containing the learning-machine name; in every other case they are left
        // exactly as they were.
        if (mIsXMLYSource && ReversePlayerHelper.isSupportSource(mSourceType)) {
            if (binding.speakerTitleText.text.contains("早教机")) {
                binding.speakerPlaylistButton.isSelected = mViewModel?.isShowPlaylist() == true
                //早教机显示听单，音响不显示听单
                binding.speakerPlaylistButton.isClickable = mViewModel?.isShowPlaylist() == true
                binding.speakerSpeedButton.isClickable = true
            }
        }
    }

    /**
     * 音响状态显示
     */
    private fun speakerPlayerDisplay(player: SpeakerPlayer) {
        // speakerSource runs before parseAudioId, so when the audio id parses to at least four
        // items, parseAudioId's button states replace those set from the source type.
        refreshSpeakerSpeed(player.speed)

        //判断音源
        speakerSource(player.sources)
        //音源解析处理
        parseAudioId(player.audioId)

        when (player.status) {
            //暂停
            "Paused" -> {
                mSpeakerIsPlaying = false
                binding.playBarGroup.rootView.findViewById<View>(R.id.btn_play_pause).isSelected = false
                stopCoverAnimator()
                stopPlayerProcess()
            }
            //停止播放
            "Idle" -> {
                mSpeakerIsPlaying = false
                binding.playBarGroup.rootView.findViewById<View>(R.id.btn_play_pause).isSelected = false
                stopCoverAnimator()
                stopPlayerProcess()
            }
            //开始播放
            "Playing" -> {
                mSpeakerIsPlaying = true
                binding.playBarGroup.rootView.findViewById<View>(R.id.btn_play_pause).isSelected = true
                startCoverAnimator()
                // A duration of -1 means no usable length, and the bar is reset to 0/0. Otherwise
                // milliseconds become whole seconds, for example 185500 ms gives 185 and an offset
                // of 61999 ms gives 61. The local one-second loop then starts unless the source
                // number is one ReversePlayerHelper reports as not supporting position.
                if (player.duration == -1) {
                    if (mIsSeekBarByUser) {
                        mIsSeekBarByUser = false
                        return
                    }
                    binding.progressBar.setDuration(0)
                    binding.progressBar.setPosition(0)
                    stopPlayerProcess()
                } else {
                    mDuration = (player.duration / 1000)
                    mPosition = (player.offsetInMilliSeconds / 1000)
                    binding.progressBar.setDuration(mDuration)
                    binding.progressBar.setPosition(mPosition)
                    if (ReversePlayerHelper.isNonSupportPosition(mXmSourceNum)) {
                        stopPlayerProcess()
                    } else {
                        syncPlayerProcess()
                    }
                }
            }
        }
    }

    /**
     * 音响正在播放内容
     */
    private fun speakerPlayingDisplay(playing: SpeakerPlaying) {
        // A null item changes nothing. A null cover URL keeps the previously stored URL, so the
        // last known cover is reloaded rather than cleared.
        val item = playing.item
        if (item != null) {
            //音源解析处理
            parseAudioId(item.audioId)
            item.coverImgUrl?.let {
                mCoverImageUrl = it
            }
            binding.trackNameText.text = item.subTitle
            binding.albumNameText.text = item.title
            ImageEngine.getInstance().loadImage(mCoverImageUrl, R.drawable.smart_ic_speaker_album_default, binding.albumImage)
        }
    }

    /**
     * 音响电量显示
     */
    private fun speakerPowerDisplay(power: SpeakerPower) {
        val batteryCapacity = power.batteryCapacity
        val batteryStatus = power.batteryStatus
        // A value of -1 for capacity or status hides the battery view, and so does an offline
        // speaker. For devices that are not the BoBo ball, capacity is scaled from 0–100 to 0–1,
        // so 65 becomes 0.65. Any non-zero status is shown as charging.
        if (mSpeakerIsOnline && batteryCapacity != -1 && batteryStatus != -1) {
            binding.batteryView.visibility = View.VISIBLE
            if (ChildMachineHelper.isBoBoBallMachine(binding.speakerTitleText.text.toString())) {
                binding.batteryView.setProcess(ChildMachineBatteryHelper.INSTANCE.getBatteryProcess(batteryCapacity))
            } else {
                binding.batteryView.setProcess(batteryCapacity / 100f)
            }
            binding.batteryView.setCharging(batteryStatus != 0)
        } else {
            binding.batteryView.visibility = View.GONE
        }
    }

    /**
     * 音源解析处理
     */
    private fun parseAudioId(audioId: String?) {
        if (audioId == null || audioId.isBlank()) {
            return
        }

        val items = GsonSingleton.get().fromJson(audioId, Array<String>::class.java)
        if (items.size < 4) {
            return
        }

        //21 喜马拉雅
        mSourceAlbumId = items[0]
        mSourceTrackId = items[1]
        mXmSourceNum = items[2]
        mIsXMLYSource = mXmSourceNum == "21"
        mIsXxmSource = mXmSourceNum == "21" && items[3] == "27"

        if (mIsXMLYSource && binding.speakerTitleText.text.contains("早教机")) {
            binding.speakerPlaylistButton.isSelected = mViewModel?.isShowPlaylist() == true
            //早教机显示听单，音响不显示听单
            binding.speakerPlaylistButton.isClickable = mViewModel?.isShowPlaylist() == true
            binding.speakerSpeedButton.isClickable = true
        } else {
            binding.speakerPlaylistButton.isSelected = false
            binding.speakerPlaylistButton.isClickable = false
            binding.speakerSpeedButton.isClickable = false
            binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_off)
        }
    }

    /**
     * 刷新倍速图标
     */
    private fun refreshSpeakerSpeed(speed: Float) {
        // The speed is cached even when it matches none of the listed values, for example 1.1; in
        // that case the previous icon stays. Matching is exact float equality.
        mSpeakerSpeed = speed
        when (speed) {
            0.50f -> binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_0_5)
            0.75f -> binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_0_75)
            1.00f -> binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_1_0)
            1.25f -> binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_1_25)
            1.50f -> binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_1_5)
            1.75f -> binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_1_75)
            2.00f -> binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_2_0)
        }
    }

    /**
     * 判断音源
     */
    private fun speakerSource(sourceType: String) {
        mSourceType = sourceType
        // "Audio" makes both buttons clickable, and "Bluetooth" disables them, shows a placeholder
        // and halts local progress. Any other value is only recorded in mSourceType.
        when (sourceType) {
            "Audio" -> {
                binding.speakerPlaylistButton.isClickable = true
                binding.speakerSpeedButton.isClickable = true
            }
            "Bluetooth" -> {
                //禁止操作
                binding.speakerPlaylistButton.isSelected = false
                binding.speakerPlaylistButton.isClickable = false
                binding.speakerSpeedButton.isClickable = false
                binding.speakerSpeedButton.setImageResource(R.drawable.smart_ic_speaker_speed_off)

                binding.albumImage.setImageResource(R.drawable.smart_ic_speaker_bluetooth_default)
                binding.trackNameText.setText("蓝牙播放中")
                binding.albumNameText.text = ""

                stopPlayerProcess()
            }
        }
    }

    /**
     * 音响音量显示
     */
    private fun speakerVolumeDisplay(volume: SpeakerVolume) {
        // When muted, 0 is cached, so a volume-up key then requests 10.
        mSpeakerVolume = if (volume.muted) 0 else volume.volume
    }

    /**
     * 开始或恢复封面动画
     */
    @Synchronized
    private fun startCoverAnimator() {
        // Resuming a paused animator keeps the current angle instead of snapping back to 0°; start
        // is reached only when it is neither paused nor running.
        mCoverAnimator?.apply {
            if (isPaused) {
                resume()
            } else if (!isRunning) {
                start()
            }
        }
    }

    /**
     * 暂停封面动画，已暂停时取消
     */
    @Synchronized
    private fun stopCoverAnimator() {
        mCoverAnimator?.apply {
            // When the animator was never started or has been cancelled, this returns immediately,
            // so stopping is harmless to repeat.
            if (!isRunning) {
                return
            }
            if (!isPaused) {
                pause()
            } else {
                cancel()
            }
        }
    }

    /**
     * 移动进度条
     */
    private fun seekTo(position: Int, progress: Int) {
        // Seeking is ignored for unsupported source numbers or types. When offline, the bar is
        // reset to the position reported by the seek listener and a toast is shown, without
        // sending any command.
        if (ReversePlayerHelper.isNonSupportPosition(mXmSourceNum)
            || !ReversePlayerHelper.isSupportSource(mSourceType)) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            binding.progressBar.setPosition(position)
            ToastManager.showFailToast(this, "网络连接异常，请检查您的网络")
            return
        }
        // The local loop is halted so it cannot move the bar while the seek is pending. The bar's
        // seconds are turned back into milliseconds, so 90 becomes 90000, mirroring the division
        // in speakerPlayerDisplay.
        stopPlayerProcess()
        mViewModel?.setSpeakerProgress(progress * 1000)
    }

    /**
     * 计算进度
     */
    private fun syncPlayerProcess() {
        // Removing before posting keeps exactly one pending tick, even if this is called again,
        // for example by each "Playing" report.
        mHandler.removeCallbacks(mPlayerCountDown)
        mHandler.postDelayed(mPlayerCountDown, PROGRESS_TIME)
    }

    /**
     * 停止计算进度
     */
    private fun stopPlayerProcess() {
        mHandler.removeCallbacks(mPlayerCountDown)
    }
}
