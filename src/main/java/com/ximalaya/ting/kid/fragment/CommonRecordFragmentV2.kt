/*
 * Drives a voice-recording screen: the user starts, pauses and resumes microphone capture through
 * a shared XmRecorder, plays the take back with a SimpleAudioPlayer, and confirms to upload the
 * file through UploadDispatcher. An Int state (IDLE, RECORDING, PAUSE, PLAYING, DONE) selects what
 * each button does, and setState redraws the controls before storing it. Recorder events arrive
 * through recorderListener and are posted to the UI thread, where they feed the waveforms, the
 * elapsed-time label and the length limit. Results reach the caller through a RecordCallback,
 * which must be set with setRecordCallback before any outcome is reported, and a screen wake lock
 * is held while capturing.
 */
package com.ximalaya.ting.kid.fragment

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.WavePlayerBinding
import app.crash.NoOpAppEventListener
import app.navigation.Navigator
import app.recorder.StatusEntry
import app.upload.listener.UploadListener
import app.util3.DateTimeUtils
import app.util4.PermissionUtils2
import com.ximalaya.ting.android.upload.UploadDispatcher
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.ToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.android.xmrecorder.XmRecorder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.widget.dialog.RecordAbandonDialog
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer
import java.io.File

/**
 * Hosts the recording screen and receives clicks from the abandon dialog through
 * BaseDialogFragmentCallback.
 */
class CommonRecordFragmentV2 : UpstairsFragment(), BaseDialogFragmentCallback {

    companion object {

        /**
         * Screen states kept in state. PAUSE and DONE share one layout in setState, and DONE
         * together with uploadFailed lets the confirm button retry.
         */
        private const val RECORD_STATE_IDLE = 0
        private const val RECORD_STATE_RECORDING = 1
        private const val RECORD_STATE_PAUSE = 2
        private const val RECORD_STATE_PLAYING = 3
        private const val RECORD_STATE_DONE = 4

        /**
         * Argument key for the recording limit in seconds; without it the limit is
         * DEFAULT_MAX_RECORD_TIME, 10 * 60 = 600 seconds.
         */
        private const val ARG_MAX_RECORD_TIME = "arg.max_record_time"
        private const val DEFAULT_MAX_RECORD_TIME = 10 * 60

        private const val ID_DIALOG_RECORD_ABANDON = 2002

        /**
         * Code passed to RecordCallback.onError when the user leaves without keeping a recording.
         */
        private const val CANCEL_RECORD = -5
    }

    /**
     * Handle to the app's main player, set once it is ready; each button click pauses it so it
     * does not play over the recording.
     */
    private var playerHandle: PlayerHandle? = null

    private val recorderListener = object : NoOpAppEventListener() {

        // Each status code is pushed into both waveform views as one sample.
        override fun onStatus(status: StatusEntry) {
            postToUi {
                getBinding().waveLeft.addSample(status.code)
                getBinding().waveRight.addSample(status.code)
            }
        }

        // level is elapsed time in milliseconds, cut to whole seconds: 65_432 becomes 65. With the
        // default limit of 600, the warning toast fires at 595 seconds, at most once every 2
        // seconds.
        override fun onValueChanged(level: Int) {
            postToUi {
                recordedSeconds = level / 1_000
                getBinding().titleText.text = DateTimeUtils.formatHms(recordedSeconds.toLong())
                if (maxRecordTime - recordedSeconds == 5) {
                    if (lastToastTime == 0L || System.currentTimeMillis() - lastToastTime > 2_000) {
                        showToast(R.string.record_time_approaching_limit)
                        lastToastTime = System.currentTimeMillis()
                    }
                } else if (recordedSeconds == maxRecordTime && state == RECORD_STATE_RECORDING) {
                    getRecorder().stopRecord()
                    setState(RECORD_STATE_PAUSE)
                }
            }
        }

        // Acts only while recordingEnabled is false: clears both waveforms, moves to DONE and sets
        // the flag back to true.
        override fun onReset() {
            postToUi {
                if (!recordingEnabled) {
                    getBinding().waveLeft.clearSamples()
                    getBinding().waveRight.clearSamples()
                    setState(RECORD_STATE_DONE)
                    recordingEnabled = true
                }
            }
        }
    }

    private lateinit var wakeLock: PowerManager.WakeLock

    private val uploadListener: UploadListener = object : UploadListener {
        override fun onUploadProgress(uploadObject: IToUploadObject?, currentProgress: Int) {
        }

        // The upload id comes from the first item of the RecordUploadTrack that uploadRecording
        // queued. If the cast, the index or the path lookup throws, the caller gets onError(-1,
        // "") instead; the screen is finished either way.
        override fun onUploadSuccess(uploadObject: IToUploadObject?) {
            try {
                getRecordCallback().onSuccess(
                    uploadId = (uploadObject as RecordUploadTrack).uploadItems[0].uploadId,
                    seconds = recordedSeconds,
                    recordFile = getRecordPath()!!
                )
            } catch (t: Throwable) {
                t.printStackTrace()
                getRecordCallback().onError(-1, "")
            }
            finish()
        }

        override fun onUploadError(uploadObject: IToUploadObject?, errorCode: Int, reason: String?) {
            showToast("录音上传失败")
            // Returning to DONE with uploadFailed set lets the confirm button retry the upload
            // (see onConfirmClick).
            setState(RECORD_STATE_DONE)
            uploadFailed = true
            hideLoading()
        }
    }
    /**
     * Set through setRecordCallback; being lateinit, any success, error or cancel report before
     * that throws.
     */
    private lateinit var recordCallback: RecordCallback
    /**
     * Whole seconds captured so far, from onValueChanged; startRecording compares it with
     * maxRecordTime and onSuccess reports it.
     */
    private var recordedSeconds = 0
    private var maxRecordTime = DEFAULT_MAX_RECORD_TIME
    /**
     * Time of the last near-limit toast in milliseconds; 0 means none has been shown yet.
     */
    private var lastToastTime: Long = 0
    /**
     * Set by onUploadError; lets onConfirmClick start another upload from the DONE state.
     */
    private var uploadFailed = false

    /**
     * Set in onCreateView and cleared at the end of onDestroyView; getBinding asserts it is
     * non-null.
     */
    private var binding: WavePlayerBinding? = null

    private var state = 0

    private var abandonDialog: RecordAbandonDialog? = null // 取消录制对话框

    /**
     * Plays back the recorded file. It is created on first use with auto-play on; completion or an
     * error returns the screen to PAUSE so the play control shows play again.
     */
    val player by lazy {
        SimpleAudioPlayer(context).apply {
            setAutoPlay(true)
            setListener(object : SimpleAudioPlayer.SimpleAudioListener {
                override fun onAudioLoad(source: String?) {
                }

                override fun onAudioStart(source: String?) {
                }

                override fun onAudioPause(source: String?) {
                }

                override fun onAudioStop(source: String?) {
                }

                override fun onProgress(
                    state: StateTrackingMediaPlayer.PlaybackState?,
                    source: String?,
                    currentPosition: Int,
                    duration: Int
                ) {
                }

                override fun onAudioComplete(source: String?) {
                    setState(RECORD_STATE_PAUSE)
                }

                override fun onAudioError(source: String?) {
                    setState(RECORD_STATE_PAUSE)
                }
            })
        }
    }

    private var recordingEnabled = true

    override fun getStatusBarColor(): Int {
        return R.color.app_bg_child
    }


    override fun getTitleRes(): Int {
        return R.string.record_my_voice
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View {
        return getBinding().root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_record
    }

    /**
     * Returns to a blank screen after a failed finish: IDLE layout, recorder stopped and released,
     * and any file the recorder still points to deleted.
     */
    private fun initState() {
        setState(RECORD_STATE_IDLE)
        resetRecorder()
        getRecordPath()?.let {
            deleteRecordFile(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is read as seconds; a missing key or a missing bundle both fall back to
        // 600.
        maxRecordTime = arguments?.getInt(ARG_MAX_RECORD_TIME, DEFAULT_MAX_RECORD_TIME) ?: DEFAULT_MAX_RECORD_TIME
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getCustomContentView returns this binding's root, so the binding is inflated before
        // super.onCreateView.
        binding = WavePlayerBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PlayerHelper.getInstance().whenPlayerReady {
            playerHandle = it
        }
        val powerManager: PowerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        // The lock keeps the screen on while recording. It is acquired in startRecording and
        // released in finishRecording, onStop or onDestroyView.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, requireContext().packageName + ".cn")
        // Registered here and removed in onDestroyView, so upload results are handled only while
        // the view exists.
        UploadDispatcher.getInstance(TingApplication.getAppContext()).addListener(uploadListener)
        getBinding().titleText.text = "00:00"
        getBinding().iconLeft.setOnClickListener { onRecordButtonClick(it) }
        getBinding().iconRight.setOnClickListener { onResetClick(it) }
        getBinding().secondaryText.setOnClickListener { onPauseClick(it) }
        getBinding().primaryText.setOnClickListener { onConfirmClick(it) }
    }

    /**
     * 这里把返回操作视为取消录制
     */
    override fun onBackPressed(): Boolean {
        // In IDLE nothing has been recorded, so back reports a cancel and leaves normally. In any
        // other state back is consumed: live capture is stopped first so the take is kept, then
        // the abandon dialog asks before anything is discarded. The isRemoving check skips the
        // dialog while the fragment is already being removed.
        return if (state == RECORD_STATE_IDLE) {
            getRecordCallback().onError(CANCEL_RECORD, "录音取消")
            super.onBackPressed()
        } else {
            if (!isRemoving) {
                if (state == RECORD_STATE_RECORDING) {
                    getRecorder().stopRecord()
                    setState(RECORD_STATE_PAUSE)
                }
                showAbandonDialog()
            }
            true
        }
    }

    override fun onDestroyView() {
        // Tears down in order: main player handle, upload listener, recorder, playback player and
        // wake lock; binding is cleared only after super.onDestroyView returns.
        playerHandle?.release()
        UploadDispatcher.getInstance(TingApplication.getAppContext()).removeListener(uploadListener)
        resetRecorder()
        player.release()
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        super.onDestroyView()
        binding = null
    }

    override fun onDialogShow(fragment: BaseDialogFragment) {

    }

    override fun onDialogDismiss(fragment: BaseDialogFragment) {

    }

    override fun onDialogCancel(fragment: BaseDialogFragment) {

    }

    override fun onDialogClick(fragment: BaseDialogFragment, which: Int) {
        when (fragment) {
            // Only button -2 of the abandon dialog discards: the recorder is released, its file
            // deleted, a cancel reported and the screen closed. Other buttons leave the paused
            // recording as it is.
            abandonDialog -> if (which == -2) {
                resetRecorder()
                getRecordPath()?.let {
                    deleteRecordFile(it)
                }
                getRecordCallback().onError(CANCEL_RECORD, "录音取消")
                finish()
            }
            else -> {}
        }
    }

    /**
     * 录音按钮点击（根据当前状态决定开始、暂停还是继续录制）
     */
    private fun onRecordButtonClick(v: View) {
        playerHandle?.pause()
        // Logged-out users are sent to login and nothing is recorded.
        if (!accountService.hasLogin()) {
            Navigator.openLoginDefault()
            showToast("请先登录")
            return
        }
        // IDLE needs the microphone permission first. Later states already have it, so they pause
        // playback and resume capture directly; startRecording refuses once the limit is reached
        // and the state then stays unchanged.
        when (state) {
            RECORD_STATE_IDLE -> startRecordingWithPermission()
            RECORD_STATE_RECORDING -> {
                getRecorder().stopRecord()
                setState(RECORD_STATE_PAUSE)
            }
            RECORD_STATE_PAUSE, RECORD_STATE_PLAYING -> {
                player.pause()
                if (startRecording()) {
                    setState(RECORD_STATE_RECORDING)
                }
            }
            RECORD_STATE_DONE -> {
                player.pause()
                if (startRecording()) {
                    setState(RECORD_STATE_RECORDING)
                }
            }
        }
    }

    /**
     * 重置录音
     */
    private fun onResetClick(v: View) {
        // Discards the current take: the elapsed count returns to 0 and the recorder is released
        // before a new capture starts, which asks for permission again if needed.
        playerHandle?.pause()
        recordedSeconds = 0
        getRecorder().release()
        player.pause()
        setState(RECORD_STATE_IDLE)
        startRecordingWithPermission()
    }

    /**
     * 播放暂停按钮点击
     */
    private fun onPauseClick(v: View) {
        playerHandle?.pause()
        // Playback is offered only when a take exists and capture is not running.
        if (state == RECORD_STATE_PAUSE || state == RECORD_STATE_PLAYING || state == RECORD_STATE_DONE) {
            togglePlayback()
        }
    }

    /**
     * 完成按钮点击
     */
    private fun onConfirmClick(v: View) {
        // In IDLE or DONE, confirm only acts to retry after a failed upload; in RECORDING, PAUSE
        // or PLAYING it finishes and uploads the take.
        if (state == RECORD_STATE_IDLE || state == RECORD_STATE_DONE) {
            if (uploadFailed) {
                finishRecording()
            }
        } else {
            finishRecording()
        }

    }

    fun startRecordingWithPermission() {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        // With permission already granted, recording starts at once; otherwise a tips dialog stays
        // up during the system request and is dismissed when the result arrives. A denial leaves
        // the state unchanged and shows a toast.
        if (PermissionUtils2.hasPermissions(mBaseActivity, *permissions)) {
            if (startRecording()) {
                setState(RECORD_STATE_RECORDING)
            }
        } else {
            val dialog = PermissionTipsRegistry.showPermissionTips(requireActivity(), activity?.supportFragmentManager, Manifest.permission.RECORD_AUDIO)
            PermissionUtils2.requestPermissions(mBaseActivity, permissions) { map ->
                dialog.dismissAllowingStateLoss()
                if (PermissionUtils2.allGranted(map)) {
                    if (startRecording()) {
                        setState(RECORD_STATE_RECORDING)
                    }
                } else {
                    showToast(R.string.record_toast)
                }
            }
        }
    }


    private fun startRecording(): Boolean {
        // At the limit no capture starts: with 600 seconds the toast names 600 / 60 = 10 minutes,
        // and false tells the caller not to enter RECORDING.
        if (recordedSeconds >= maxRecordTime) {
            showToast("已达最长录制时间${maxRecordTime / 60}分钟")
            return false
        }
        // Pausing through the record button does not release the lock, so the isHeld check avoids
        // acquiring it twice when capture resumes.
        if (!wakeLock.isHeld) {
            wakeLock.acquire()
        }
        getRecorder().doMicOpen()
        return true
    }

    private fun finishRecording() {
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        // Stops capture only if a recorder exists and is capturing, so no recorder is created just
        // to stop it.
        XmRecorder.peekInstance()?.let {
            if (XmRecorder.isCapturing()) {
                it.stopRecord()
            }
        }
        val path = getRecordPath()
        // A missing path, or an absent or empty file, means nothing usable was recorded: a toast
        // is shown and the screen resets through initState instead of uploading.
        if (path.isNullOrEmpty()) {
            showToast(2131952939)
            initState()
            return
        }
        val file = File(path)
        if (!file.exists() || file.length() == 0L) {
            showToast(2131952939)
            initState()
            return
        }
        // DONE is set before the upload starts; onUploadError returns here with uploadFailed set,
        // while success finishes the screen.
        setState(RECORD_STATE_DONE)
        player.pause()
        uploadRecording()
    }

    /**
     * Redraws the controls for s and only then stores it, so code inside the when still sees the
     * previous state. A value outside the five constants changes no view but is still stored.
     */
    fun setState(s: Int) {

        when (s) {
            RECORD_STATE_IDLE -> {
                getBinding().titleText.visibility = View.INVISIBLE

                getBinding().iconLeft.setImageResource(R.drawable.ic_record)

                getBinding().waveLeft.visibility = View.INVISIBLE
                getBinding().waveRight.visibility = View.INVISIBLE

                getBinding().subtitleText.setText(R.string.click_record)

                getBinding().iconRight.visibility = View.INVISIBLE

                getBinding().secondaryText.isSelected = false
                getBinding().secondaryText.gravity = Gravity.CENTER

                getBinding().secondaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                getBinding().primaryText.isSelected = false
            }

            RECORD_STATE_RECORDING -> {
                getBinding().titleText.visibility = View.VISIBLE

                getBinding().iconLeft.setImageResource(R.drawable.ic_record_pause)

                getBinding().waveLeft.visibility = View.VISIBLE
                getBinding().waveRight.visibility = View.VISIBLE

                getBinding().subtitleText.setText(R.string.recording_1)

                getBinding().iconRight.visibility = View.INVISIBLE

                getBinding().secondaryText.isSelected = false
                getBinding().secondaryText.gravity = Gravity.CENTER
                getBinding().secondaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                getBinding().primaryText.isSelected = true
            }

            RECORD_STATE_PAUSE, RECORD_STATE_DONE -> {
                getBinding().titleText.visibility = View.VISIBLE

                getBinding().iconLeft.setImageResource(R.drawable.ic_record_continue)

                getBinding().waveLeft.visibility = View.INVISIBLE
                getBinding().waveRight.visibility = View.INVISIBLE

                getBinding().subtitleText.setText(R.string.recording_finish)

                getBinding().iconRight.visibility = View.VISIBLE

                getBinding().secondaryText.isSelected = true
                getBinding().secondaryText.gravity = Gravity.CENTER_VERTICAL
                getBinding().secondaryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_record_play, 0, 0, 0)

                getBinding().primaryText.isSelected = true
            }

            RECORD_STATE_PLAYING -> {
                getBinding().titleText.visibility = View.VISIBLE

                getBinding().iconLeft.setImageResource(R.drawable.ic_record_continue)

                getBinding().waveLeft.visibility = View.INVISIBLE
                getBinding().waveRight.visibility = View.INVISIBLE

                getBinding().subtitleText.setText(R.string.recording_finish)

                getBinding().iconRight.visibility = View.VISIBLE

                getBinding().secondaryText.isSelected = true
                getBinding().secondaryText.gravity = Gravity.CENTER_VERTICAL
                // PLAYING matches the PAUSE and DONE layout except for the drawable on the play
                // control.
                getBinding().secondaryText.setCompoundDrawablesWithIntrinsicBounds(2131232213, 0, 0, 0)

                getBinding().primaryText.isSelected = true
            }
        }
        state = s
    }

    fun getRecordPath(): String? {
        return XmRecorder.peekInstance()?.filePath
    }

    /**
     * Returns the shared recorder, creating it on the first call with the hosting activity and 0.
     * On Android 12 (S) and later, phone events are turned off. recorderListener is attached only
     * when this call creates the instance.
     */
    fun getRecorder(): XmRecorder {
        if (XmRecorder.peekInstance() == null) {
            val params = XmRecorder.Params(mBaseActivity, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                params.enablePhoneEvents = false
            }
            XmRecorder.getInstance(params)
            XmRecorder.peekInstance()!!.addListener(recorderListener)
        }
        return XmRecorder.peekInstance()!!
    }

    private fun showLoading() {
        // The loading view is looked up on each call; if the view or the id is absent, nothing
        // happens.
        view?.findViewById<View>(R.id.loading)?.let { loading ->
            loading.visibility = View.VISIBLE
            loading.isClickable = true
        }
    }

    private fun hideLoading() {
        view?.findViewById<View>(R.id.loading)?.let { loading ->
            loading.visibility = View.GONE
            loading.isClickable = true
        }
    }

    /**
     * Queues the current file with the shared dispatcher, and results arrive through
     * uploadListener. If queuing throws, for example when there is no recorder path, the loading
     * view is hidden and no callback is made.
     */
    fun uploadRecording() {
        showLoading()
        try {
            UploadDispatcher.getInstance(TingApplication.getAppContext()).upload(RecordUploadTrack(getRecordPath()!!))
        } catch (t: Throwable) {
            hideLoading()
        }
    }

    /**
     * Chooses the action from the player's own state, not from state: STARTED pauses, PAUSED
     * resumes, INITIALIZED plays, and IDLE, STOPPED or COMPLETED reload the recorded file, relying
     * on the auto-play set when the player was built. Any other player state does nothing.
     */
    fun togglePlayback() {
        val playerState = player.playerState
        when (playerState) {
            StateTrackingMediaPlayer.PlaybackState.STARTED -> {
                setState(RECORD_STATE_PAUSE)
                player.pause()
            }
            StateTrackingMediaPlayer.PlaybackState.PAUSED -> {
                setState(RECORD_STATE_PLAYING)
                player.resumeIfPaused()
            }
            StateTrackingMediaPlayer.PlaybackState.IDLE, StateTrackingMediaPlayer.PlaybackState.STOPPED, StateTrackingMediaPlayer.PlaybackState.COMPLETED -> {
                setState(RECORD_STATE_PLAYING)
                player.loadSource(getRecordPath())
            }
            StateTrackingMediaPlayer.PlaybackState.INITIALIZED -> {
                setState(RECORD_STATE_PLAYING)
                player.play()
            }
            else -> {}
        }

    }

    /**
     * Does nothing when no recorder exists; otherwise stops capture and then releases the
     * instance.
     */
    fun resetRecorder() {
        with(XmRecorder.peekInstance()) {
            this?.stopRecord()
            this?.release()
        }
    }

    /**
     * Leaving the foreground while capturing pauses the take and releases the wake lock; other
     * states are left as they are.
     */
    override fun onStop() {
        super.onStop()
        if (state == RECORD_STATE_RECORDING) {
            getRecorder().stopRecord()
            setState(RECORD_STATE_PAUSE)
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        }
    }

    /**
     * Ignores an empty path and a missing file; the result of delete is not checked.
     */
    fun deleteRecordFile(path: String) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Upload request for one file. Equality and hash depend only on the path, so two tracks for
     * the same file compare equal.
     */
    class RecordUploadTrack(private val path: String) : ToUploadObject() {

        init {
            // The single upload item is added at construction, so uploadItems[0] in
            // onUploadSuccess refers to it.
            initUploadItems(path)
        }

        fun initUploadItems(path: String) {
            addUploadItem(UploadItem(path, "xxmAudio", "audioId", "xxm", "Kzsnd3ljNjJa"))
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecordUploadTrack) return false

            if (path != other.path) return false

            return true
        }

        override fun hashCode(): Int {
            var result = path.hashCode()
            return result
        }

        override fun toString(): String {
            return "RecordUploadTrack(path=$path)"
        }
    }

    fun setRecordCallback(recordCallback: RecordCallback) {
        this.recordCallback = recordCallback

    }

    fun getRecordCallback(): RecordCallback = recordCallback

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    fun getBinding() = binding!!

    private fun showAbandonDialog() {
        // One dialog instance is created on first use and reused on later back presses.
        if (abandonDialog == null) {
            abandonDialog = RecordAbandonDialog().also {
                abandonDialog = it
            }
        }
        showDialog(abandonDialog!!, ID_DIALOG_RECORD_ABANDON)
    }

    /**
     * Receives the outcome: onSuccess with the upload id, recorded seconds and file path, or
     * onError with CANCEL_RECORD on cancel or -1 when reporting the success fails.
     */
    interface RecordCallback {
        fun onSuccess(uploadId: Long, seconds: Int, recordFile: String)

        fun onError(code: Int, msg: String)
    }
}
