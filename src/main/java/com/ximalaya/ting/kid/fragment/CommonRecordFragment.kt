/*
 * Runs a record, review and upload screen around one shared recorder. The recorder's listener
 * feeds level samples into two mirrored wave views and elapsed time into the title, and recording
 * is capped at 600 seconds. An integer state from 0 to 4, applied through setState, sets how every
 * control looks and decides what each click does; clicks, recorder events and player events all
 * end in it. Finishing checks the recorded file and hands it to the upload dispatcher, whose
 * listener reports the result through recordCallback and closes the screen. recordCallback must be
 * assigned before any back press, dialog click or upload result arrives.
 */
package com.ximalaya.ting.kid.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import app.binding.WavePlayerBinding
import app.navigation.Navigator
import app.util4.PermissionUtils2
import app.crash.NoOpAppEventListener
import app.recorder.StatusEntry
import app.upload.listener.UploadListener
import app.util3.DateTimeUtils
import java.io.File

class CommonRecordFragment : UpstairsFragment(), BaseDialogFragmentCallback {

	/**
	 * Only peeks at an existing recorder and never creates one, so it returns null when no
	 * recorder instance exists.
	 */
	fun getRecordPath(): String? {
		var path: String? = null

		if (XmRecorder.peekInstance() != null) {
			val recorder = XmRecorder.peekInstance()!!
			path = recorder.filePath
		}
		return path
	}

	/**
	 * Receives the outcome: onSuccess with upload id and seconds after an upload, or onError(-1,
	 * ...) on cancel or when the upload result cannot be read.
	 */
	lateinit var recordCallback: RecordCallback

	// UI state: 0 idle, 1 recording, 2 recorded (not playing), 3 playing back, 4 recording finished
	private var state = 0

	/**
	 * Filled in asynchronously once the app player is ready; until then the safe-call pauses on it
	 * do nothing.
	 */
	private var playerHandle: PlayerHandle? = null
	/**
	 * Built on first access with auto-play, so loading a source starts playback; an error or
	 * completion drops the UI back to state 2 so the play icon shows again.
	 */
	private val audioPlayerLazy = lazy {
		val player = SimpleAudioPlayer(context)
		player.setAutoPlay(true)
		player.setListener(object : SimpleAudioPlayer.SimpleAudioListener {
			override fun onAudioError(source: String?) = setState(2)
			override fun onAudioStop(source: String?) = Unit
			override fun onAudioStart(source: String?) = Unit
			override fun onAudioComplete(source: String?) = setState(2)
			override fun onAudioPause(source: String?) = Unit
			override fun onAudioLoad(source: String?) = Unit
			override fun onProgress(
					state: StateTrackingMediaPlayer.PlaybackState,
					source: String,
					progress: Int,
					duration: Int
			) = Unit
		})
		player
	}
	private var _binding: WavePlayerBinding? = null
	/**
	 * Throws if read before onCreateView assigns _binding.
	 */
	private val binding: WavePlayerBinding
		get() = _binding!!
	/**
	 * Dim-screen lock kept while recording; acquired in startRecording and released in
	 * stopRecording or onDestroyView.
	 */
	private lateinit var wakeLock: PowerManager.WakeLock

	val audioPlayer get() = audioPlayerLazy.value

	/**
	 * Creates the shared recorder on first use and registers recorderCallback only at creation, so
	 * later reads reuse the instance without adding the listener again. On Android S and above,
	 * phone events are turned off in the params.
	 */
	private val recorder: XmRecorder
		get() {
			if (XmRecorder.peekInstance() == null) {
				val params = XmRecorder.Params(mBaseActivity, 0)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					//hack XmRecorder
					params.enablePhoneEvents = false
				}
				XmRecorder.getInstance(params)
				XmRecorder.peekInstance()!!.addListener(recorderCallback)
			}
			return XmRecorder.peekInstance()!!
		}

	/**
	 * Every recorder event is posted to the UI before it touches the binding.
	 */
	private val recorderCallback = object : NoOpAppEventListener() {

		override fun onStatus(entry: StatusEntry?) {
			postToUi { handleSample(entry) }
		}

		override fun onValueChanged(progress: Int) {
			postToUi { handleProgress(progress) }
		}

		override fun onReset() {
			postToUi { resetIfInactive() }
		}

		private fun resetIfInactive() {
			if (!isActive) {
				binding.waveLeft.clearSamples()
				binding.waveRight.clearSamples()
				setState(4)
				isActive = true
			}
		}

		// Progress arrives in milliseconds. For example, 595300 gives secs 595, and 600 - 595 == 5
		// triggers the warning toast, throttled to once per 2000 ms because several events fall
		// within that second. At secs 600, while recording, capture stops and the UI moves to
		// state 2.
		private fun handleProgress(timestamp: Int) {
			val secs = timestamp / 1000

			recordedSeconds = secs
			binding.titleText.text = DateTimeUtils.formatHms(recordedSeconds)
			if (600 - secs == 5) {
				if (lastToastTime == 0L || System.currentTimeMillis() - lastToastTime > 2000) {
					showToast(R.string.tips_rec_max_time)
					lastToastTime = System.currentTimeMillis()
				}
			} else if (secs == 600 && state == 1) {
				recorder.stopRecord()
				setState(2)
			}
		}

		// The same status code goes to both wave views so they stay mirrored.
		private fun handleSample(entry: StatusEntry?) {
			binding.waveLeft.addSample(entry!!.code)
			binding.waveRight.addSample(entry.code)
		}
	}
	/**
	 * On success the object is cast to RecordUploadTrack and the first item's upload id is
	 * reported. Any exception there reports onError(-1, "") instead, and the screen finishes in
	 * both cases. On error the overlay hides and state 2 lets the user play or finish again.
	 */
	private val uploadCallback = object : UploadListener {
		override fun onUploadSuccess(toUploadObject: IToUploadObject?) {
			try {
				recordCallback.onSuccess(
						(toUploadObject as RecordUploadTrack).uploadItems[0].uploadId,
						recordedSeconds
				)
			} catch (throwable: Throwable) {
				recordCallback.onError(-1, "")
			}
			finish()
		}

		override fun onUploadProgress(toUploadObject: IToUploadObject?, progress: Int): Unit = Unit
		override fun onUploadError(toUploadObject: IToUploadObject?, errorCode: Int, errorMessage: String?) {
			showToast("录音上传失败")
			hideLoading()
			setState(2)
		}
	}
	/**
	 * Whole seconds of the current take, set by progress events; startRecording refuses at 600 or
	 * more, and only onResetClick zeroes it.
	 */
	private var recordedSeconds = 0
	private var isActive = true
	private var lastToastTime: Long = 0
	/**
	 * Kept across back presses so onDialogClick can match the clicked dialog by identity.
	 */
	private var abandonDialog: RecordAbandonDialog? = null

	override fun onViewCreated(
			view: View,
			savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		PlayerHelper.getInstance()
				.whenPlayerReady { handle -> playerHandle = handle }
		// The wake lock is created here, so touching wakeLock before onViewCreated would throw.
		val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK,
				context!!.packageName + ".cn"
		)
		// Removed again in onDestroyView.
		UploadDispatcher.getInstance(TingApplication.getAppContext()).addUploadListener(uploadCallback)
		binding.titleText.text = "00:00"
		binding.iconLeft.setOnClickListener { onRecordClick(it) }
		binding.iconRight.setOnClickListener { onResetClick(it) }
		binding.secondaryText.setOnClickListener { onPlayClick(it) }
		binding.primaryText.setOnClickListener { onStopClick(it) }
	}

	override fun getCustomContentView(): View = binding.root

	override fun getStatusBarColor(): Int = R.color.color_252550

	/**
	 * 点击录音按钮
	 */
	private fun onRecordClick(v: View) {
		playerHandle?.pause()

		if (!getAccountService().hasLogin()) {
			Navigator.openLoginDefault()
			showToast("请先登录")
			return
		}

		when (state) {
			0 -> checkPermissionAndStart()
			1 -> {
				recorder.stopRecord()
				setState(2)
			}
			2 -> {
				audioPlayer.pause()
				if (startRecording()) {
					setState(1)
				}
			}
			3 -> {
				audioPlayer.pause()
				if (startRecording()) {
					setState(1)
				}
			}
			4 -> {
				audioPlayer.pause()
				if (startRecording()) {
					setState(1)
				}
			}
			else -> Unit
		}
	}

	/**
	 * 点击撤销按钮
	 */
	private fun onResetClick(v: View) {
		playerHandle?.pause()
		recordedSeconds = 0
		recorder.release()
		audioPlayer.pause()
		setState(0)
		checkPermissionAndStart()
	}

	/**
	 * 点击播放按钮
	 */
	private fun onPlayClick(v: View?) {
		playerHandle?.pause()

		if (state == 2
				|| state == 4
				|| state == 3
		) {
			togglePlayback()
		}
	}

	/**
	 * 点击完成按钮
	 */
	private fun onStopClick(v: View) {
		if (state != 0 && state != 4) {
			stopRecording()
		}
	}

	/**
	 * Looks up the overlay by id; a missing view or id makes this a no-op, and a clickable overlay
	 * takes taps meant for controls beneath it.
	 */
	private fun showLoading() {
		getView()?.let {
			it.findViewById<View>(R.id.iv_global_loading)?.apply {
				visibility = View.VISIBLE
				isClickable = true
			}
		}
	}

	private fun hideLoading() {
		getView()?.let {
			it.findViewById<View>(R.id.iv_global_loading)?.apply {
				visibility = View.GONE
				isClickable = true
			}
		}
	}

	//点击是否在播放录音音频
	fun togglePlayback() {
		when (audioPlayer.getPlayerState()) {
			StateTrackingMediaPlayer.PlaybackState.INITIALIZED -> {
				setState(3)
				audioPlayer.play()
			}
			StateTrackingMediaPlayer.PlaybackState.STARTED -> {
				setState(2)
				audioPlayer.pause()
			}
			StateTrackingMediaPlayer.PlaybackState.PAUSED -> {
				setState(3)
				audioPlayer.resumeIfPaused()
			}
			StateTrackingMediaPlayer.PlaybackState.COMPLETED,
			StateTrackingMediaPlayer.PlaybackState.STOPPED -> {
				setState(3)
				audioPlayer.loadSource(getRecordPath())
			}
			StateTrackingMediaPlayer.PlaybackState.IDLE -> {
				setState(3)
				audioPlayer.loadSource(getRecordPath())
			}
			else -> Unit
		}
	}

	/**
	 * Used when the take is unusable: back to idle, recorder stopped and released, and any partial
	 * file removed.
	 */
	private fun initState() {
		setState(0)
		releaseRecorder()

		//删除不完整的录音
		getRecordPath()?.let {
			deleteFile(it)
		}
	}

	interface RecordCallback {
		fun onSuccess(
				recordId: Long,
				duration: Int
		)

		fun onError(
				errorCode: Int,
				errorMsg: String?
		)
	}

	/**
	 * Reading audioPlayer here builds the player if it was never used, just to release it; the
	 * wake lock is released only if still held.
	 */
	override fun onDestroyView() {
		if (playerHandle != null) {
			playerHandle!!.release()
		}
		UploadDispatcher.getInstance(TingApplication.getAppContext()).removeUploadListener(uploadCallback)
		releaseRecorder()
		audioPlayer.release()
		if (wakeLock.isHeld) {
			wakeLock.release()
		}
		super.onDestroyView()
	}


	/**
	 * Does nothing when no recorder has been created.
	 */
	fun releaseRecorder() {
		val instance = XmRecorder.peekInstance()
		if (instance != null) {
			instance.stopRecord()
			instance.release()
		}
	}

	/**
	 * 删除音频文件
	 *
	 * @param path [String] 文件路径
	 */
	fun deleteFile(path: String?) {
		if (!TextUtils.isEmpty(path)) {
			val file = File(path)
			if (file.exists()) {
				file.delete()
			}
		}
	}

	override fun getContentLayoutRes(): Int = R.layout.common_fragment_record

	override fun getTitleRes(): Int = R.string.common_record_song

	/**
	 * When idle, cancel is reported and the default back handling runs. Otherwise the press is
	 * consumed: an active recording stops into state 2, and, unless the fragment is being removed,
	 * the abandon dialog asks for confirmation.
	 */
	override fun onBackPressed(): Boolean {
		// 录音时或者播放时，点击弹出dialog
		val ret: Boolean
		if (state == 0) {
			recordCallback.onError(-1, "录音取消")
			ret = super.onBackPressed()
		} else {
			if (!isRemoving) {
				if (state == 1) {
					recorder.stopRecord()
					setState(2)
				}
				showAbandonDialog()
			}
			ret = true
		}
		return ret
	}

	/**
	 * 2002 is the request code passed with the dialog.
	 */
	fun showAbandonDialog() {
		if (abandonDialog == null) {
			abandonDialog = RecordAbandonDialog()
		}
		showDialog(abandonDialog!!, 2002)
	}

	override fun onDialogShow(baseBottomDialogFragment: BaseDialogFragment) {}
	override fun onDialogDismiss(baseBottomDialogFragment: BaseDialogFragment) {}
	override fun onDialogCancel(baseBottomDialogFragment: BaseDialogFragment) {}
	/**
	 * Only the abandon dialog's negative button discards: it releases the recorder, deletes the
	 * file, reports cancel and closes. Other buttons leave the screen in its current state.
	 */
	override fun onDialogClick(dialogFragment: BaseDialogFragment, code: Int) {
		if (dialogFragment === abandonDialog) {
			if (code == DialogInterface.BUTTON_NEGATIVE) {
				releaseRecorder()
				getRecordPath()?.let {
					deleteFile(it)
				}

				recordCallback.onError(-1, "录音取消")
				finish()
			}
		}
	}

	override fun isLoadingEnabled(): Boolean = false

	/**
	 * Returns false with no side effects at 600 seconds or more, so callers keep their state.
	 * Otherwise it takes the wake lock once and opens the mic; the first call also creates the
	 * recorder.
	 */
	private fun startRecording(): Boolean {
		return if (recordedSeconds >= 600) {
			showToast("已达最长录制时间10分钟")
			false
		} else {
			if (!wakeLock.isHeld) {
				wakeLock.acquire()
			}
			val xmRecorder = recorder
			xmRecorder.doMicOpen()
			true
		}
	}

	/**
	 * With permission already granted, recording starts directly. Otherwise a tips dialog shows
	 * beside the system request and is dismissed when the result arrives, and recording starts
	 * only if all permissions are granted.
	 */
	fun checkPermissionAndStart() {
		val perms = arrayOf(Manifest.permission.RECORD_AUDIO)
		if (!PermissionUtils2.hasPermissions(mBaseActivity, *perms)) {
			val dialog = PermissionTipsRegistry.showPermissionTips(
					requireActivity(), activity?.supportFragmentManager, Manifest.permission.RECORD_AUDIO
			)
			PermissionUtils2.requestPermissions(mBaseActivity, perms) {
				dialog.dismissAllowingStateLoss()
				if (PermissionUtils2.allGranted(it)) {
					if (startRecording()) {
						setState(1)
					}
				} else {
					showToast(R.string.permission_toast_record)
				}
			}
		} else {
			if (startRecording()) {
				setState(1)
			}
		}
	}

	/**
	 * Releases the wake lock and stops capture if it is running, then validates the file. An empty
	 * path, a missing file or a zero-length file shows a failure toast and returns to idle through
	 * initState. A valid file moves to state 4, pauses playback and uploads.
	 */
	fun stopRecording() {
		if (wakeLock.isHeld) {
			wakeLock.release()
		}

		if (null != XmRecorder.peekInstance()) {
			if (XmRecorder.isCapturing()) {
				XmRecorder.peekInstance()!!.stopRecord()
			}
		}
		val path = getRecordPath()
		if (TextUtils.isEmpty(path)) {
			showToast(R.string.tips_rec_failed)
			initState()
			return
		}

		val file = File(path)
		if (!file.exists() || file.length() == 0L) {
			showToast(R.string.tips_rec_failed)
			initState()
			return
		}
		setState(4)
		audioPlayer.pause()

		uploadRecording()
	}

	/**
	 * Any exception, including a null path hitting !!, only hides the overlay; the state stays as
	 * the caller left it.
	 */
	fun uploadRecording() {
		showLoading()
		try {
			val dispatcher = UploadDispatcher.getInstance(TingApplication.getAppContext())
			val filePath = getRecordPath()
			val recordObject = RecordUploadTrack(filePath!!)
			dispatcher.upload(recordObject)
		} catch (throwable: Throwable) {
			hideLoading()
		}
	}

	/**
	 * Leaving the foreground during recording stops capture and moves to state 2, so recording
	 * does not keep running after the screen stops.
	 */
	override fun onStop() {
		super.onStop()
		if (state == 1) {
			recorder.stopRecord()
			setState(2)
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		// Assigned before the base view is created, so getCustomContentView can return
		// binding.root from then on.
		_binding = WavePlayerBinding.inflate(inflater, container, false)
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	/**
	 * States 2 and 4 look the same, with a play icon; 3 shows a pause icon, 1 shows the waves, and
	 * 0 hides the title and reset icon. The field is stored last, after the views update, even for
	 * values outside 0 to 4.
	 */
	private fun setState(state: Int) {
		when (state) {
			0 -> {
				binding.titleText.visibility = View.INVISIBLE
				binding.iconLeft.setImageResource(R.drawable.common_bg_wave_player_record)
				binding.waveLeft.visibility = View.INVISIBLE
				binding.waveRight.visibility = View.INVISIBLE
				binding.subtitleText.setText(R.string.mic_or_rec_title)
				binding.iconRight.visibility = View.INVISIBLE
				binding.secondaryText.isSelected = false
				binding.secondaryText.gravity = Gravity.CENTER
				binding.secondaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
				binding.primaryText.isSelected = false
			}
			1 -> {
				binding.titleText.visibility = View.VISIBLE
				binding.iconLeft.setImageResource(R.drawable.common_bg_wave_player_recording)
				binding.waveLeft.visibility = View.VISIBLE
				binding.waveRight.visibility = View.VISIBLE
				binding.subtitleText.setText(R.string.home_card_recording_tip)
				binding.iconRight.visibility = View.INVISIBLE
				binding.secondaryText.isSelected = false
				binding.secondaryText.gravity = Gravity.CENTER
				binding.secondaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
				binding.primaryText.isSelected = true
			}
			3 -> {
				binding.titleText.visibility = View.VISIBLE
				binding.iconLeft.setImageResource(R.drawable.common_bg_wave_player_record_again)
				binding.waveLeft.visibility = View.INVISIBLE
				binding.waveRight.visibility = View.INVISIBLE
				binding.subtitleText.setText(R.string.mic_or_rec_again_title)
				binding.iconRight.visibility = View.VISIBLE
				binding.secondaryText.isSelected = true
				binding.secondaryText.gravity = Gravity.CENTER_VERTICAL
				binding.secondaryText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.common_bg_wave_player_pause,
						0,
						0,
						0
				)
				binding.primaryText.isSelected = true
			}
			2,
			4 -> {
				binding.titleText.visibility = View.VISIBLE
				binding.iconLeft.setImageResource(R.drawable.common_bg_wave_player_record_again)
				binding.waveLeft.visibility = View.INVISIBLE
				binding.waveRight.visibility = View.INVISIBLE
				binding.subtitleText.setText(R.string.mic_or_rec_again_title)
				binding.iconRight.visibility = View.VISIBLE
				binding.secondaryText.isSelected = true
				binding.secondaryText.gravity = Gravity.CENTER_VERTICAL
				binding.secondaryText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.common_bg_wave_player_play,
						0,
						0,
						0
				)
				binding.primaryText.isSelected = true
			}
			else -> Unit
		}
		this.state = state
	}

	/**
	 * The init block adds exactly one UploadItem for the file, which is why uploadCallback reads
	 * uploadItems[0].
	 */
	data class RecordUploadTrack(val path: String) : ToUploadObject() {
		init {
			initUploadItems(path)
		}

		fun initUploadItems(recordFile: String) {
			addUploadItem(
					UploadItem(
							recordFile,
							"xxmAudio",
							"audioId",
							"xxm",
							"Kzsnd3ljNjJa"
					)
			)
		}

	}

	companion object

}
