/*
 * Runs one reading or reciting practice item on a landscape screen. It loads the item and plays
 * sample music on request, then records a take after a countdown and a start tone while streaming
 * resampled microphone audio into a speech scoring engine. Afterwards it shows scores and wrong
 * words, with playback, upload and share. A single integer state (idle, recording, stopped,
 * result) decides what the main button and the lifecycle callbacks do. Control runs from the main
 * button through the permission check, the countdown dialog, the tone and the delayed
 * pendingRecordTask into showRecordingState and startEngine; stopping flushes the resampler, stops
 * the engine and opens the voice test dialog, whose listener leads to showResultOf or back to
 * initState. One SimpleAudioPlayer serves the sample music, the tone and playback of the take, so
 * the player callbacks compare the data source to tell them apart.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.lanvatia.model.request.ChineseParagraphRequest
import com.lanvatia.model.request.EnglishParagraphRequest
import com.lanvatia.model.result.ChineseParagraphResult
import com.lanvatia.model.result.EnglishParagraphResult
import com.ximalaya.mediaprocessor.PcmResample
import com.ximalaya.ting.android.upload.UploadDispatcher
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.xmrecorder.AudioCapturer
import com.ximalaya.ting.android.xmrecorder.XmRecorder
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.common.AIEngineHelper
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadRecord
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadResult
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadTrack
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadUnitItem
import com.ximalaya.ting.kid.domain.model.share.RecordShareInfo
import com.ximalaya.ting.kid.domain.model.track.PlayInfo
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo
import com.ximalaya.ting.kid.domain.model.upload.WrongWord
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.widget.dialog.ChangeReciteTypeDialog
import com.ximalaya.ting.kid.widget.dialog.CountDownDialog
import com.ximalaya.ting.kid.widget.dialog.ExampleUploadRecordDialog
import com.ximalaya.ting.kid.widget.dialog.RecordAbandonDialog
import com.ximalaya.ting.kid.widget.dialog.VoiceTestDialog
import com.ximalaya.ting.kid.widget.play.PlayProgressBar
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer
import app.binding.ReadingPracticeBinding
import lrc.LrcHandler
import lrc.LrcParser
import app.navigation.Navigator
import app.crash.AppEventListener
import app.recorder.StatusEntry
import app.recorder.VoiceBeauty
import app.recorder.VoiceEffect
import util2.DisplayUtils
import app.util3.DateTimeUtils
import app.util3.FileUtils2
import app.upload.listener.UploadListener
import data.unit.CommentRepository
import data.unit.ExamplePostService
import app.util4.LogUtil
import app.util4.PermissionUtils2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * getRecorder registers this fragment as a recorder listener. Of the recorder callbacks below,
 * only onValueChanged does any work; the rest are empty.
 */
class ExampleRecordFragment : LandscapeImmersiveFragment(),
    BaseDialogFragmentCallback,
    SimpleAudioPlayer.SimpleAudioListener,
    AppEventListener {

    /**
     * Cached copy of the sample music, set in onLoadFinished and played as background music during
     * recording.
     */
    @Volatile
    private var audioPath: String? = null

    // 0: idle, 1: recording, 2: recording stopped, 3: showing result
    private var state = 0

    /**
     * Read from the arguments in onViewCreated. onLoadFinished shows a load error when it is null,
     * and otherwise uses it to fetch the unit item.
     */
    private var resId: ResId? = null
    private var sectionTitle: String? = null
    private var subject: ExampleSubject? = null
    /**
     * Scores of the current take, or of an earlier stored result restored by onItemLoaded;
     * initState resets it to null. It is internal, so classes elsewhere in the module can write
     * it. uploadRecord, showResultOf, onNextClick and onShareClick read it.
     */
    internal var scoreInfo: ScoreInfo? = null
    /**
     * Passed to setRankList together with readText when the result is shown, and sent as the
     * wrong-word list in uploadRecord. It is null until a take or a stored result provides it.
     */
    internal var wrongWords: List<Int>? = null
    /**
     * Path of the take used for playback and upload. It is set from the recorder's filePath in
     * stopRecording, or from the play info data source for an earlier result. The player callbacks
     * compare their source to it before touching the play button.
     */
    internal var recordPath: String? = null
    private var uploadResult: ExampleUploadResult? = null
    /**
     * Set only in onItemLoaded. initState, showRecordingState, showResultOf, startEngine and
     * uploadRecord read it without an isInitialized check, so they must not run before the item
     * has loaded; only onShareClick checks.
     */
    internal lateinit var curExampleItemInfo: ExampleUnitItem
    /**
     * True from onStop until onResume. While it is set, the voice test listener's showResult does
     * not switch to the result layout.
     */
    private var paused: Boolean = false
    /**
     * Holds 0, 1 or 2, taken from the radio group or from a stored result. It chooses the pattern
     * buttons and lyric style flags while recording and the title and image on the result, and it
     * is sent with the upload.
     */
    private var practiceType = 0
    private var viewBinding: ReadingPracticeBinding? = null

    /**
     * Shown and dismissed with dialog id 4. Each caller switches it to uploading or failed mode
     * before showing it.
     */
    private val uploadRecordDialog: ExampleUploadRecordDialog by lazy { ExampleUploadRecordDialog() }

    /**
     * Shown with dialog id 2. The listener and the poor-network hint are set once, when the dialog
     * is first created.
     */
    internal val voiceTestDialog: VoiceTestDialog by lazy {
        VoiceTestDialog().apply {
            setListener(voiceTestListener)
            setHintText(this@ExampleRecordFragment.getString(R.string.kid_reading_hint_poor_network))
        }
    }

    /**
     * Every exit from the voice test dialog dismisses it first (id 2). Close, retest and upload
     * all return the screen to idle through initState, which discards the take file; only
     * showResult moves on to the result layout.
     */
    private val voiceTestListener = object : VoiceTestDialog.VoiceTestListener {
        override fun closeVoiceTest() {
            if (voiceTestDialog.isAdded) {
                dismissDialog(2)
            }
            initState()
        }

        override fun retest() {
            if (voiceTestDialog.isAdded) {
                dismissDialog(2)
            }
            initState()
        }

        // Also dismisses the upload dialog (id 4), so both overlays are gone before the result
        // layout appears.
        override fun showResult() {
            if (voiceTestDialog.isAdded) {
                dismissDialog(2)
            }
            if (uploadRecordDialog.isAdded)
                dismissDialog(4)
            if (!paused)
                showResultOf(scoreInfo, wrongWords, recordPath)
        }

        // Releases the scoring engine so it stops waiting for a result, and leaves the dialog open
        // in its error mode.
        override fun timeOut() {
            AIEngineHelper.getInstance().engineRelease()
            voiceTestDialog.showError()
        }

        override fun upload() {
            if (voiceTestDialog.isAdded) {
                dismissDialog(2)
            }
            initState()
        }
    }

    private val abandonDialog: RecordAbandonDialog by lazy { RecordAbandonDialog() }
    /**
     * Shown with dialog id 1. onDialogShow restarts its countdown each time it is shown, and
     * onDestroyView clears its listener.
     */
    private val countdownDialog: CountDownDialog by lazy {
        CountDownDialog().apply {
            setOnCountdownListener(countdownListener)
        }
    }

    /**
     * When the countdown ends, the dialog is dismissed and the start tone is loaded with autoplay.
     * Loading the tone replaces any sample music in the shared player. The lyrics go back to the
     * first line, and the tone's completion in onAudioComplete then starts the recording.
     */
    private val countdownListener = CountDownDialog.OnCountdownListener {
        dismissDialog(1)
        player.setAutoPlay(true)
        player.loadUri(context, toneUri)
        binding.lrcView.seekToLine(0)
    }

    /**
     * Compared as a string with the source reported to onAudioComplete, to detect that the start
     * tone has finished.
     */
    private val toneUri: Uri by lazy {
        FileUtils2.getResourceUri(context, R.raw.sys_recording_tone)
    }
    private val musicUri: Uri by lazy {
        FileUtils2.getResourceUri(context, R.raw.music)
    }
    /**
     * A single player for the sample music, the start tone and playback of the take. This fragment
     * is its listener, and onDestroyView releases it.
     */
    private val player: SimpleAudioPlayer by lazy {
        SimpleAudioPlayer(context).apply {
            setListener(this@ExampleRecordFragment)
        }
    }
    /**
     * Acquired in startEngine without a timeout. It is released in stopRecording and
     * onDestroyView, each time only when isHeld, so the screen stays on for the whole take.
     */
    private val wakeLock: PowerManager.WakeLock by lazy {
        val pm = context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
        pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, context!!.packageName + ".cn")
    }
    /**
     * Built on first use by PcmResampleFactory. bufferListener feeds it during recording, and
     * flushResampler drains it after stopRecord.
     */
    private val resampler: PcmResample by lazy(PcmResampleFactory())

    /**
     * Runs for each processed microphone buffer. The output array has the same length as the
     * input, so its capacity is inSize. Only a positive output count is converted to bytes and fed
     * to the engine; for example, 0 samples produced means nothing is sent for that buffer.
     */
    private val bufferListener = AudioCapturer.ProcessedDataCallback { shortBuffer ->
        val pcm16: ShortArray = shortBuffer.array()
        val inSize = pcm16.size
        val out16 = ShortArray(inSize)
        val outSize = resampler.Resample(pcm16, pcm16.size, out16, inSize)
        if (outSize > 0) {
            val temp = FileUtils2.shortsToBytes(out16, outSize)
            AIEngineHelper.getInstance().engineFeed(temp, temp.size)
        }
    }
    /**
     * Posted with a delay from onAudioComplete once the start tone ends. It switches the UI to
     * recording first and then starts the engine and the microphone.
     */
    private val pendingRecordTask = Runnable {
        showRecordingState()
        startEngine()
    }

    /**
     * startEngine registers one of these two, choosing by read.isEnVoiceTest. Both are created
     * lazily with this fragment.
     */
    private val englishResultListener by lazy { EnglishResultListener(this) }
    private val chineseResultListener by lazy { ChineseResultListener(this) }

    /**
     * The dispatcher is application-wide and the listener stays registered from onViewCreated to
     * onDestroyView, so only ExampleUploadTrack successes continue. They go on to uploadRecord
     * with the first upload item's id. Any failure marks the upload dialog as failed and shows it.
     */
    private val uploadCallback = object : UploadListener {
        override fun onUploadSuccess(uploadObject: IToUploadObject) {
            if (uploadObject is ExampleUploadTrack) {
                uploadRecord(uploadObject.uploadItems.first().uploadId)
            }
        }

        override fun onUploadError(uploadObject: IToUploadObject, code: Int, message: String?) {
            uploadRecordDialog.showUploadFailed()
            showUploadRecordDialog()
        }

        override fun onUploadProgress(uploadObject: IToUploadObject?, progress: Int) {}
    }
    /**
     * The tag is the practice type that showRecordingState stored on the button. It is read back
     * as an Int to open the recite type dialog with that type preselected.
     */
    private val tagClickListener = View.OnClickListener { v ->
        showReciteTypeDialog(v.tag as Int)
    }

    /**
     * Shown with dialog id 5. A positive answer in onDialogClick switches the practice type and
     * restarts the countdown.
     */
    private val reciteTypeDialog by lazy {
        ChangeReciteTypeDialog()
    }

    private val itemRepository by lazy { CommentRepository() }
    private val uploadService by lazy { ExamplePostService() }

    /**
     * Throws if it is read before onCreateView has set viewBinding, including through
     * getCustomContentView.
     */
    private val binding: ReadingPracticeBinding
        get() = viewBinding!!

    /**
     * The binding is inflated before super runs, so binding.root is ready for
     * getCustomContentView, which reads it through the non-null binding getter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = ReadingPracticeBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Reads the item arguments and styles the score and lyric views. It then registers
     * uploadCallback, which onDestroyView removes again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            resId = it.getParcelable("example_read_resId")
            subject = it.getParcelable("example_read_subject")
            sectionTitle = it.getString("example_section_title")
        }
        binding.scoreView.setContentPadding(0, 0)
        binding.scoreView.setBg(R.drawable.layer_rectangle_solid_white_radius_10dp)
        setupLrcView()

        bindListeners()
        binding.scoreViewGroup.resetRankList()

        UploadDispatcher.getInstance(TingApplication.getTingApplication()).addUploadListener(uploadCallback)
    }

    /**
     * Dismisses every dialog this fragment may have added (ids 1 to 4). It then releases the
     * player, the wake lock, the engine, the upload listener and the recorder, so nothing keeps
     * running after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (voiceTestDialog.isAdded) {
            dismissDialog(2)
        }
        if (countdownDialog.isAdded) {
            dismissDialog(1)
        }
        if (abandonDialog.isAdded) {
            dismissDialog(3)
        }
        if (uploadRecordDialog.isAdded) {
            dismissDialog(4)
        }
        player.release()
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        countdownDialog.setOnCountdownListener(null)
        AIEngineHelper.getInstance().engineRelease()
        UploadDispatcher.getInstance(TingApplication.getTingApplication()).removeUploadListener(uploadCallback)
        releaseRecorder()
    }

    /**
     * Returns the screen to idle (state 0) and discards the current take. It reads
     * curExampleItemInfo, so the item must already be loaded. Both the retry button and the voice
     * test listener use it.
     */
    private fun initState() {
        binding.audioRecordingView.stopAnim()
        binding.titleText.text = sectionTitle
        binding.shareButton.visibility = View.GONE
        binding.idleLayout.visibility = View.VISIBLE
        binding.bgmVolumeLayout.visibility = View.GONE
        binding.resultLayout.visibility = View.GONE
        binding.recordLayout.visibility = View.VISIBLE
        binding.recordTimeText.text = ""

        binding.recordTimeText.visibility = View.GONE
        binding.patternLayout.visibility = View.GONE

        val isChinese = curExampleItemInfo.read?.readType == 1
        if (isChinese) {
            binding.radioGroup.visibility = View.GONE
            binding.mainButton.text = getString(R.string.kid_reciting_complete)
        } else {
            binding.radioGroup.visibility = View.VISIBLE
            binding.mainButton.text = getString(R.string.kid_start_recite)
        }

        binding.lrcView.setDisplayMode(8)
        binding.lrcView.seekToLine(0)

        // The take's file path is read before the recorder is released, so the file can be deleted
        // afterwards. It is deleted only when the path is non-empty and the file exists.
        val path = getRecorder()?.filePath
        // Background music is started only when this box is checked (see showRecordingState), so
        // it is stopped only in that case.
        if (binding.checkBox.isChecked) {
            getRecorder()?.stopBgMusic()
        }
        releaseRecorder()

        AIEngineHelper.getInstance().engineRelease()
        if (!TextUtils.isEmpty(path)) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }
        // Clears the take's data and returns to state 0, so the main button starts a new
        // countdown.
        paused = false
        recordPath = null
        scoreInfo = null
        wrongWords = null
        state = 0
    }

    /**
     * Creates and configures the shared XmRecorder only when peekInstance returns null; an
     * existing instance is returned unchanged. The initial background-music volume comes from the
     * seek bar, for example progress 60 gives 0.6. The mic callback routes audio through
     * bufferListener.
     */
    fun getRecorder(): XmRecorder? {
        if (XmRecorder.peekInstance() == null) {
            val xmParams = XmRecorder.Params(mBaseActivity, 0)
            // On Android 12 (API 31) and later, the recorder is created with phone events turned
            // off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                xmParams.enablePhoneEvents = false
            }
            XmRecorder.getInstance(xmParams)
            XmRecorder.peekInstance()!!.setBgmVolume(binding.seekBar.progress / 100f)
            XmRecorder.peekInstance()!!.setMicCallback(bufferListener)
            XmRecorder.peekInstance()!!.addListener(this)
        }
        return XmRecorder.peekInstance()
    }

    /**
     * Returns without styling when the fragment has no context. Sizes are converted from dp and sp
     * into pixels for the current display.
     */
    private fun setupLrcView() {
        if (context == null) return
        binding.lrcView.lrcSetting
            .setNormalColor(ContextCompat.getColor(context!!, R.color.kid_transparent))
            .setHighlightColor(ContextCompat.getColor(context!!, R.color.kid_orange))
            .setPlayedColor(ContextCompat.getColor(context!!, R.color.kid_transparent))
            .setTitleColor(ContextCompat.getColor(context!!, R.color.kid_dkgray))
            .setAuthorColor(ContextCompat.getColor(context!!, R.color.kid_dkgray))
            .setHintColor(ContextCompat.getColor(context!!, R.color.kid_dkgray))
            .setTopPadding(DisplayUtils.dp2px(context, 36f))
            .setLineSpacing(DisplayUtils.dp2px(context, 12f))
            .setTextSize(DisplayUtils.sp2px(context, 14f))
            .setHighlightTextSize(DisplayUtils.sp2px(context, 14f))
            .setTitleMargin(DisplayUtils.dp2px(context, 22f))
            .setAuthorTextSize(DisplayUtils.sp2px(context, 14f))
            .setTitleTextSize(DisplayUtils.sp2px(context, 22f))
            .setHintTextSize(DisplayUtils.sp2px(context, 16f))
        binding.lrcView.applySetting()
        // The lyric view starts in display mode 6; initState later switches it to mode 8.
        binding.lrcView.setDisplayMode(6)
    }

    /**
     * Expects prevFragment to be an IExampleItemNavigator and casts without a check. Unlike
     * onNextClick, it reports no item completion and only moves on.
     */
    fun goToNextItem() {
        if (voiceTestDialog.isAdded) {
            dismissDialog(2)
        }
        (this.prevFragment as IExampleItemNavigator).onNextItem()
    }

    /**
     * Plays the cached copy of the sample music through the recorder as background music for the
     * take. It does nothing when the cached file is missing.
     */
    fun playLocalRecording() {
        val file = File(audioPath)
        if (!file.exists()) {
            return
        }
        getRecorder()!!.playBgMusic(0L, audioPath, null, true, 0f)
    }

    /**
     * Runs after the audio file has uploaded. It builds the record from the read item, the scores
     * and the wrong words, and posts it; on success uploadResult is stored for sharing and the
     * voice test dialog stops loading.
     */
    fun uploadRecord(uploadId: Long) {
        val read = curExampleItemInfo.read

        val readRecord = ExampleUploadRecord()
        readRecord.uploadId = uploadId
        readRecord.title = read?.readTitle
        // The recorder reports the AAC duration in milliseconds; dividing by 1000 stores it in
        // seconds.
        readRecord.duration = (XmRecorder.getAacDurationMs() / 1000).toLong()
        readRecord.readSetType = 3
        readRecord.readSetRecordId = read?.recordId
        readRecord.readSetId = read?.setId
        readRecord.readType = read?.readType
        // Falls back to 0 when no account service or selected child is available.
        readRecord.babyId = accountService?.selectedChild?.id ?: 0L
        readRecord.ugcType = 1
        // The score info is sent as a JSON string serialized with the shared GSON instance, not as
        // a nested object.
        readRecord.scoreInfo = ApiCallback.GSON.toJson(scoreInfo)
        readRecord.practiceType = practiceType

        val wrongWord = WrongWord()
        wrongWord.wrongList = wrongWords
        readRecord.wrongWord = wrongWord

        val uploadItem = ExampleUploadUnitItem(curExampleItemInfo)
        uploadItem.readRecord = readRecord
        uploadItem.finishStatus = 1

        uploadService.postUnitItem(uploadItem).subscribe({ result: ExampleUploadResult ->
            uploadResult = result
            voiceTestDialog.finishLoading()
        }, { e: Throwable -> onUploadError(e) })
    }

    /**
     * Looks up where a stored recording can be played. On success, on the UI thread, its data
     * source becomes recordPath and the result layout is shown for it; an error shows the load
     * error state.
     */
    fun fetchPlayInfo(trackId: Long, albumId: Long) {
        val track = Track.createBuilder().setId(trackId).setAlbumId(albumId).build()

        contentService2.getPlayInfo(track, object : TingService.Callback2<PlayInfo>() {
            override fun doOnSuccess(data: PlayInfo) {
                postToUi {
                    recordPath = data.dataSource
                    showResultOf(scoreInfo, wrongWords, recordPath)
                    showLoading2()
                }
            }

            override fun doOnError(error: Throwable) {
                showLoadError()
            }
        })
    }

    /**
     * Enters state 1 and switches the layout from idle to recording. For English items, the two
     * pattern buttons are set up to offer the other two practice types.
     */
    fun showRecordingState() {
        state = 1
        binding.audioRecordingView.startAnim()
        binding.recordTimeText.visibility = View.VISIBLE
        binding.radioGroup.visibility = View.GONE
        binding.idleLayout.visibility = View.GONE

        // With the checkbox on, the sample music plays under the take and the volume slider is
        // shown.
        if (binding.checkBox.isChecked) {
            binding.bgmVolumeLayout.visibility = View.VISIBLE
            playLocalRecording()
        } else {
            binding.bgmVolumeLayout.visibility = View.GONE
        }

        val isChinese = curExampleItemInfo.read?.readType == 1

        if (isChinese) {
            binding.mainButton.text = getString(R.string.kid_reading_recording)
            binding.patternLayout.visibility = View.GONE
            binding.lrcView.startScroll()
        } else {
            binding.mainButton.text = getString(R.string.kid_click_to_recite)
            binding.patternLayout.visibility = View.VISIBLE
            // Each branch tags the two buttons with the types not in use. For example, with
            // practiceType 1 the buttons carry 0 and 2, and tagClickListener passes the tapped one
            // on. Types 1 and 2 also start scrolling when the lyric view can scroll; type 0 does
            // not scroll.
            when (practiceType) {
                0 -> {
                    binding.firstPatternButton.tag = 1
                    binding.firstPatternButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_pattern_harder))
                    binding.secondPatternButton.tag = 2
                    binding.secondPatternButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_pattern_easier))
                    binding.lrcView.setStyleFlags(8)
                }
                1 -> {
                    binding.firstPatternButton.tag = 0
                    binding.firstPatternButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_pattern_default))
                    binding.secondPatternButton.tag = 2
                    binding.secondPatternButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_pattern_easier))

                    binding.lrcView.setStyleFlags(16)
                    if (binding.lrcView.canScroll())
                        binding.lrcView.startScroll()
                }
                2 -> {
                    binding.firstPatternButton.tag = 0
                    binding.firstPatternButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_pattern_default))
                    binding.secondPatternButton.tag = 1
                    binding.secondPatternButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_pattern_harder))
                    binding.lrcView.setStyleFlags(32)
                    if (binding.lrcView.canScroll())
                        binding.lrcView.startScroll()
                }
            }
        }
    }

    /**
     * The mic callback is cleared before stopRecord, so bufferListener stops feeding the engine
     * before the recorder shuts down. It does nothing when no instance exists.
     */
    fun releaseRecorder() {
        val recorder = XmRecorder.peekInstance()
        if (recorder != null) {
            recorder.setMicCallback(null)
            recorder.stopRecord()
            recorder.release()
        }
    }

    fun bindListeners() {
        // core buttons
        binding.mainButton.setOnClickListener(::onMainButtonClick)
        // top-left back button
        binding.backButton.setOnClickListener(::onBackClick)
        // Retry discards the current take and returns the screen to idle.
        binding.retryButton.setOnClickListener { initState() }
        binding.nextButton.setOnClickListener(::onNextClick)
        binding.playButton.setOnClickListener(::onPlayClick)

        // progress bar
        binding.playProgressBar.setOnSeekListener(object : PlayProgressBar.OnSeekListener {
            override fun onSeek(progress: Int, duration: Int) {
                // Updates the time label right away and then seeks the shared player to the chosen
                // position.
                binding.playTimeText.text = "${DateTimeUtils.formatMillis(progress)}/${DateTimeUtils.formatMillis(duration)}"
                player.seekTo(progress)
            }

            override fun onPreSeek(progress: Int, duration: Int) {
            }

            override fun onSeekStart() {
            }
        })

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps the 0–100 seek bar to a 0–1 background-music volume on the recorder. It
                // creates the recorder if none exists yet.
                getRecorder()?.setBgmVolume((seekBar?.progress ?: 0) / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // show or hide the lyrics panel
        binding.lrcToggleButton.setOnClickListener(::onToggleLrcClick)
        // share
        binding.shareButton.setOnClickListener(::onShareClick)
        // listen
        binding.listenButton.isSelected = true
        binding.listenButton.setOnClickListener(::onListenClick)

        // practice type
        binding.firstPatternButton.setOnClickListener(tagClickListener)
        binding.secondPatternButton.setOnClickListener(tagClickListener)
        // The radio group only stores the practice type; nothing restarts until the next
        // countdown.
        binding.radioGroup.setOnCheckedChangeListener(::onPracticeTypeChanged)
    }

    /**
     * Shown with dialog id 3. Its negative button in onDialogClick resets the screen and closes
     * the fragment.
     */
    fun showAbandonDialog() {
        if (!abandonDialog.isAdded) {
            showDialog(abandonDialog, 3)
        }
    }

    /**
     * A dialog that is already showing is dismissed first and then shown again with the new type.
     */
    fun showReciteTypeDialog(resultType: Int) {
        if (reciteTypeDialog.isAdded) {
            dismissDialog(5)
        }
        if (!reciteTypeDialog.isAdded) {
            reciteTypeDialog.setReciteType(resultType)
            showDialog(reciteTypeDialog, 5)
        }
    }

    /**
     * Pauses the sample music so it does not overlap the countdown and the tone. It does nothing
     * while the countdown dialog is already added.
     */
    fun startCountdown() {
        if (!countdownDialog.isAdded) {
            pausePlayback()
            showDialog(countdownDialog, 1)
        }
    }

    /**
     * Enters state 3 and swaps the recording layout for the result layout. An empty recordPath is
     * only logged; the player is still given that source.
     */
    fun showResultOf(scoreInfo: ScoreInfo?, wrongWords: List<Int>?, recordPath: String?) {
        if (recordPath.isNullOrEmpty()) {
            LogUtil.error(logTag, "record path cannot be null")
        }
        state = 3
        // scroll to top
        binding.scrollView.scrollTo(0, 0)
        binding.shareButton.visibility = View.VISIBLE
        binding.resultLayout.visibility = View.VISIBLE
        binding.recordLayout.visibility = View.GONE
        binding.patternLayout.visibility = View.GONE

        binding.scoreViewGroup.setTitleVisibility(View.GONE)
        binding.readTitleText.text = curExampleItemInfo.read?.readTitle
        binding.authorText.text = curExampleItemInfo.read?.author

        // Scores are drawn only when scoreInfo is non-null; the score view text is cleared so only
        // the number shows.
        scoreInfo?.let { h ->
            binding.scoreViewGroup.setScores(h.overall, h.accuracyScore, h.fluencyScore, h.integrityScore)
            binding.scoreView.setScore(h.overall)
            binding.scoreView.setText("")
        }

        // The integrity score is read from the field, not from the parameter. Every caller here
        // passes the field, so both hold the same value.
        wrongWords?.let { h ->
            binding.scoreViewGroup.setRankList(
                this.scoreInfo?.integrityScore ?: 0,
                curExampleItemInfo.read?.readText ?: "",
                h
            )
        }

        val isChinese = curExampleItemInfo.read?.readType == 1
        if (isChinese) {
            binding.titleText.text = getString(R.string.kid_reading_complete)
            binding.patternResultImage.visibility = View.GONE
        } else {
            when (practiceType) {
                0 -> {
                    binding.titleText.text = getString(R.string.kid_first_time_result)
                    binding.patternResultImage.visibility = View.GONE
                }
                1 -> {
                    binding.titleText.text = getString(R.string.kid_reciting_second_time_result)
                    binding.patternResultImage.visibility = View.VISIBLE
                    binding.patternResultImage.setImageDrawable(
                        ContextCompat.getDrawable(context!!, R.drawable.kid_reciting_recite_words)
                    )
                }
                2 -> {
                    binding.titleText.text = getString(R.string.kid_reciting_second_time_result)
                    binding.patternResultImage.visibility = View.VISIBLE
                    binding.patternResultImage.setImageDrawable(
                        ContextCompat.getDrawable(context!!, R.drawable.kid_reciting_alphabet)
                    )
                }
            }
        }

        // The take is loaded without autoplay, so playback starts only when the play button is
        // pressed.
        player.setAutoPlay(false)
        player.loadSource(recordPath)

        // trace
        XmTraceApi.EventBuilder().setPageViewMeta(17877, "CrouseRecordReport")
            .putProp("currPage", "CrouseRecordReport")
            .send()
    }

    /**
     * The voice test dialog is dismissed first, so the upload dialog never sits on top of it.
     */
    fun showUploadRecordDialog() {
        if (voiceTestDialog.isAdded) {
            dismissDialog(2)
        }
        if (!uploadRecordDialog.isAdded) {
            showDialog(uploadRecordDialog, 4)
        }
    }

    /**
     * Shows the dialog only while the fragment manager exists and is not destroyed. Clearing the
     * paused flag makes onDialogShow switch it to loading.
     */
    fun showVoiceTestDialog() {
        fragmentManager?.takeIf { !it.isDestroyed }?.let {
            voiceTestDialog.setPaused(false)
            showDialog(voiceTestDialog, 2)
        }
    }

    /**
     * Acquires the wake lock, registers the result listener and starts the engine on the item's
     * text. It opens the microphone last, so fed audio goes to an engine that is already running.
     */
    fun startEngine() {
        wakeLock.acquire()
        // The engine language comes from isEnVoiceTest, while the UI decides Chinese by readType
        // == 1.
        curExampleItemInfo.read?.let { read ->
            if (read.isEnVoiceTest) {
                AIEngineHelper.getInstance().registerAIEngineResultListener(
                    englishResultListener
                )
                AIEngineHelper.getInstance().engineStart(
                    context,
                    EnglishParagraphRequest(read.readText)
                )
            } else {
                AIEngineHelper.getInstance().registerAIEngineResultListener(
                    chineseResultListener
                )
                AIEngineHelper.getInstance().engineStart(
                    context,
                    ChineseParagraphRequest(read.readText)
                )
            }
        }
        getRecorder()?.doMicOpen()
    }

    /**
     * Pauses only when the player is in STARTED, and marks the listen button as not playing.
     */
    fun pausePlayback() {
        if (player.playerState == StateTrackingMediaPlayer.PlaybackState.STARTED) {
            player.pause()
            binding.listenButton.isSelected = true
        }
    }

    /**
     * Enters state 2 and finishes the take. The engine is drained and stopped, and the recorded
     * file is checked. An empty path or a missing or zero-length file shows a no-voice toast and
     * resets to idle, and so does fromBg being true. Otherwise the voice test dialog waits for the
     * score.
     */
    fun stopRecording(fromBg: Boolean) {
        state = 2
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        if (XmRecorder.isCapturing()) {
            getRecorder()!!.stopRecord()
        }

        binding.lrcView.stopScroll()
        // Runs after stopRecord, so the samples still held by the resampler reach the engine
        // before engineStop.
        flushResampler()

        recordPath = getRecorder()?.filePath

        if (recordPath.isNullOrEmpty()) {
            showToast(R.string.kid_no_voice)
            initState()
        } else {
            val file = File(recordPath)
            if (!file.exists() || file.length() == 0L) {
                showToast(R.string.kid_no_voice)
                initState()
            } else {
                if (fromBg) {
                    showToast(R.string.kid_no_voice)
                    initState()
                } else {
                    binding.audioRecordingView.stopAnim()
                    showVoiceTestDialog()
                }
            }
        }
    }

    /**
     * Copies a raw resource into the cache directory under the given name, 1024 bytes at a time,
     * and returns the file's absolute path. A file that already has that name is reused without
     * copying. An IOException is only printed.
     */
    fun copyRawResourceToCache(context: Context, outputFileName: String, rawResId: Int): String? {
        val outFile = File(context.cacheDir, outputFileName)
        if (outFile.exists()) {
            // 已存在就直接用缓存的
            return outFile.absolutePath
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = context.resources.openRawResource(rawResId)
            outputStream = FileOutputStream(outFile)
            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at the end of the stream, which ends the loop.
            while (inputStream.read(buffer).also { length = it } > 0) {
                outputStream.write(buffer, 0, length)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Both streams are closed in finally, output first, and null streams are skipped.
            try {
                outputStream?.close()
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return outFile.absolutePath
    }

    /**
     * Handles a failed record post. The voice test dialog is dismissed and the upload dialog is
     * shown in failed mode, where its positive button retries uploadTrack.
     */
    private fun onUploadError(e: Throwable) {
        dismissDialog(2)
        uploadRecordDialog.showUploadFailed()
        if (!uploadRecordDialog.isAdded) {
            showDialog(uploadRecordDialog, 4)
        }
    }

    /**
     * Starts the audio upload; uploadCallback then carries it on to uploadRecord. The upload
     * dialog is shown in uploading mode only when the voice test dialog is not up. recordPath must
     * not be null.
     */
    fun uploadTrack(recordPath: String?) {
        if (!voiceTestDialog.isAdded) {
            uploadRecordDialog.showUploading()
            showUploadRecordDialog()
        }
        val uploadTrack = ExampleUploadTrack(0, recordPath!!)
        UploadDispatcher.getInstance(TingApplication.getTingApplication())
            .upload(uploadTrack)
    }

    override fun onAudioStop(s: String?) {
    }

    override fun onAudioLoad(s: String?) {
    }

    /**
     * These callbacks change the play icon only for the take's source, so the sample music and the
     * tone leave it alone.
     */
    override fun onAudioError(s: String?) {
        if (s == recordPath) {
            binding.playButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_reciting_play))
        }
    }

    override fun onAudioPause(s: String?) {
        if (s == recordPath) {
            binding.playButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_reciting_play))
        }
    }

    override fun onAudioStart(s: String?) {
        if (s == recordPath) {
            binding.playButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_reciting_pause))
        }
    }

    /**
     * When the start tone ends and the screen is still idle, pendingRecordTask is posted with a
     * 170 ms delay. If the state changed in the meantime, no recording starts.
     */
    override fun onAudioComplete(s: String?) {
        if (s == toneUri.toString()) {
            if (state == 0) {
                postToUiHandler(pendingRecordTask, 170L)
            }
        } else if (s == recordPath) {
            binding.playButton.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.kid_btn_reciting_play))
        }
    }

    /**
     * Only progress of the take drives the time label and the progress bar.
     */
    override fun onProgress(state: StateTrackingMediaPlayer.PlaybackState, dataSource: String?, progress: Int, duration: Int) {
        if (dataSource != null) {
            if (recordPath == dataSource) {
                binding.playTimeText.text = "${DateTimeUtils.formatMillis(progress)}/${DateTimeUtils.formatMillis(duration)}"
                binding.playProgressBar.setDuration(duration)
                binding.playProgressBar.setPosition(progress)
            }
        }
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getTopPaddingView(): View? {
        return null
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.reading_practice
    }

    /**
     * Needs resId; without it the screen shows a load error. It caches the sample music and then
     * fetches the unit item. The catch covers errors thrown while setting this up; errors
     * delivered by the stream go to onItemLoadError.
     */
    override fun onLoadFinished() {
        if (resId == null) {
            showLoadError()
            return
        }
        try {
            showLoadingState(true)
            // The cached copy keeps the name music.m4a, so later loads reuse it.
            audioPath = copyRawResourceToCache(context!!, "music.m4a", R.raw.music)
            itemRepository.getUnitItem(resId!!)
                .subscribe({ item: ExampleUnitItem? -> onItemLoaded(item!!) }, { e: Throwable -> onItemLoadError(e) })
        } catch (e: Throwable) {
            LogUtil.logThrowable(logTag, e)
            showError(e)
            reportPageErrorOnce(false, e)
        }
    }

    /**
     * Pauses the sample music when it is playing and drops the countdown. A take still being
     * recorded is stopped with fromBg false, so it still goes to the voice test dialog. paused
     * stays true until onResume.
     */
    override fun onStop() {
        super.onStop()
        paused = true
        if (!binding.listenButton.isSelected)
            pausePlayback()
        if (countdownDialog.isAdded) {
            dismissDialog(1)
        }
        if (state == 1)
            stopRecording(false)
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onSessionEnd() {
    }

    override fun onSessionStart() {
    }

    /**
     * The countdown restarts on every show. The voice test dialog shows loading unless its paused
     * flag is set, in which case only the flag is cleared.
     */
    override fun onDialogShow(fragment: BaseDialogFragment) {
        if (fragment === countdownDialog) {
            countdownDialog.restartCountdown()
        }

        if (fragment === voiceTestDialog) {
            if (voiceTestDialog.isPaused()) {
                voiceTestDialog.setPaused(false)
            } else voiceTestDialog.showLoading()
        }
    }

    /**
     * The dialogs are told apart by type. Abandon with the negative button resets and closes the
     * fragment. Upload with the positive button uploads the take. The recite type dialog is always
     * dismissed, and its positive button applies the chosen type and restarts.
     */
    override fun onDialogClick(fragment: BaseDialogFragment, id: Int) {
        if (fragment is RecordAbandonDialog) {
            if (id == DialogInterface.BUTTON_NEGATIVE) {
                initState()
                finish()
            }
        } else if (fragment is ExampleUploadRecordDialog) {
            if (id == DialogInterface.BUTTON_POSITIVE)
                uploadTrack(recordPath)
        } else if (fragment is ChangeReciteTypeDialog) {
            dismissDialog(5)
            if (id == DialogInterface.BUTTON_POSITIVE) {
                // Checking a radio button fires onPracticeTypeChanged, so practiceType follows the
                // choice. An unknown type falls back to the first button.
                binding.radioGroup.check(
                    when (reciteTypeDialog.getReciteType()) {
                        0 -> binding.firstRadioButton.id
                        1 -> binding.secondRadioButton.id
                        2 -> binding.thirdRadioButton.id
                        else -> binding.firstRadioButton.id
                    })
                // Discards the current take before the countdown, so the new take starts from
                // idle.
                initState()
                startCountdown()
            }
        }
    }

    /**
     * Cancelling the upload dialog discards the take and closes the fragment.
     */
    override fun onDialogCancel(fragment: BaseDialogFragment) {
        if (fragment is ExampleUploadRecordDialog) {
            dismissDialog(4)
            initState()
            finish()
        }
    }

    override fun onDialogDismiss(fragment: BaseDialogFragment) {
    }

    override fun onRefresh() {
    }

    override fun onTraceName(path: String?) {
    }

    override fun onStopped() {
    }

    override fun onDataEvent(segment: VoiceBeauty?) {
    }

    override fun onStatus(status: StatusEntry?) {
    }

    override fun onResumed() {
    }

    override fun onCountEvent(volume: Int) {
    }

    override fun onPaused() {
    }

    override fun onNameEvent(path: String?) {
    }

    /**
     * Recording time arrives in milliseconds, and integer division gives whole seconds, for
     * example 299 999 ms gives 299. At exactly 300 seconds while recording, the take stops on its
     * own.
     */
    override fun onValueChanged(timeMs: Int) {
        postToUi {
            val s = timeMs / 1000 // convert to second
            binding.recordTimeText.text = DateTimeUtils.formatSeconds(s.toLong())
            if (s == (5 * 60) && state == 1) { // max record time length: 5 mins
                stopRecording(false)
            }
        }
    }

    override fun onCodeMessage(code: Int, message: String?) {
    }

    override fun onFlush() {
    }

    override fun onReset() {
    }

    override fun onRequestStart(event: VoiceEffect?) {
    }

    override fun onLevelChanged(progress: Int) {
    }

    /**
     * Idle needs the microphone permission before the countdown. The tips dialog shows during the
     * request and is dismissed on the answer, and a denial shows a toast and leaves the screen
     * idle. In the result state (3) the button does nothing.
     */
    private fun onMainButtonClick(v: View) {
        when (state) {
            0 -> {
                if (PermissionUtils2.hasPermissions(
                        mBaseActivity,
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    startCountdown()
                } else {
                    val permissionTipsDialog = PermissionTipsRegistry.showPermissionTips(
                        requireActivity(),
                        activity?.supportFragmentManager,
                        Manifest.permission.RECORD_AUDIO
                    )

                    PermissionUtils2.requestPermissions(
                        mBaseActivity,
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        PermissionResultListener(permissionTipsDialog, this)
                    )
                }
            }
            // While recording, the button ends the take; in state 2 it opens the result with
            // whatever scores are held.
            1 -> stopRecording(false)
            2 -> showResultOf(scoreInfo, wrongWords, recordPath)
        }
    }

    /**
     * From the result layout, back closes the screen; in any other state the user must first
     * confirm abandoning the take.
     */
    private fun onBackClick(v: View) {
        if (binding.resultLayout.visibility == View.VISIBLE) {
            finish()
        } else {
            showAbandonDialog()
        }
    }

    /**
     * Reports the item's id and overall score (0 when there is none) to the parent navigator, then
     * moves on. Without a navigator, the fragment closes.
     */
    private fun onNextClick(v: View) {
        val parent = prevFragment
        if (parent is IExampleItemNavigator) {
            parent.onItemComplete(curExampleItemInfo.id, scoreInfo?.overall ?: 0)
            parent.onNextItem()
        } else {
            finish()
        }
    }

    /**
     * The tap's action follows the player's state. IDLE loads the take, INITIALIZED prepares it,
     * STOPPED or COMPLETED plays again, STARTED pauses and PAUSED resumes. Other states do
     * nothing.
     */
    private fun onPlayClick(v: View) {
        when (player.playerState) {
            StateTrackingMediaPlayer.PlaybackState.IDLE -> player.loadSource(recordPath)
            StateTrackingMediaPlayer.PlaybackState.INITIALIZED -> player.mediaPlayer.prepareAsync()
            StateTrackingMediaPlayer.PlaybackState.STOPPED,
            StateTrackingMediaPlayer.PlaybackState.COMPLETED -> {
                // A take that played to its end is rewound to 0 before it plays again.
                if (player.currentPosition == player.duration) {
                    player.seekTo(0)
                }
                player.play()
            }
            StateTrackingMediaPlayer.PlaybackState.STARTED -> player.pause()
            StateTrackingMediaPlayer.PlaybackState.PAUSED -> player.resumeIfPaused()
            else -> {
            }
        }
    }

    private fun onToggleLrcClick(v: View) {
        binding.lrcContentLayout.visibility = if (binding.lrcContentLayout.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The record id comes from this session's upload result, or else from the stored earlier
     * result. Without either, nothing is shared.
     */
    private fun onShareClick(v: View) {
        if (!this::curExampleItemInfo.isInitialized) return
        val recordId = uploadResult?.readResult?.recordId
            ?: curExampleItemInfo.ugcInfo?.recordId
            ?: return

        val readType = curExampleItemInfo.read?.readType ?: 0
        val score = scoreInfo?.overall ?: 0
        // The record type sent with the event is one of two labels, chosen by readType == 1.
        XmTraceApi.EventBuilder().setClickMeta(17888).putProp("currPage", "CrouseRecordReport")
            .putProp("recordScore", score.toString())
            .putProp("recordContentId", (resId?.id).toString())
            .putProp("recordType", if (readType == 1) "朗读" else "背诵")
            .send()
        Navigator.openRecordShare(this,
            RecordShareInfo(
                curExampleItemInfo.albumId,
                recordId,
                "example_record",
                readType,
                score,
                resId?.id
            ),
            true
        )
    }

    /**
     * When the sample music is not playing, it is loaded with autoplay and the button shows it as
     * playing. Otherwise playback pauses.
     */
    private fun onListenClick(v: View) {
        if (binding.listenButton.isSelected) {
            player.setAutoPlay(true)
            binding.listenButton.isSelected = false
            player.loadUri(context, musicUri)
        } else {
            pausePlayback()
        }
    }

    /**
     * Ids that match none of the three buttons leave practiceType unchanged.
     */
    private fun onPracticeTypeChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            binding.firstRadioButton.id -> practiceType = 0
            binding.secondRadioButton.id -> practiceType = 1
            binding.thirdRadioButton.id -> practiceType = 2
        }
    }

    /**
     * Drains the samples still held by the resampler, in 1024-short chunks, and feeds them to the
     * engine. The engine is stopped only once Flush returns zero or less, so the end of the take
     * is scored too. It runs after stopRecord, so no new mic buffers reach the resampler during
     * the drain.
     */
    private fun flushResampler() {
        while (true) {
            val pcm16 = ShortArray(1024)
            val outLen: Int = resampler.Flush(pcm16, pcm16.size)
            if (outLen <= 0) {
                LogUtil.info(logTag, "Resample Flush complete ")
                AIEngineHelper.getInstance().engineStop()
                break
            }
            val temp = FileUtils2.shortsToBytes(pcm16, outLen)
            AIEngineHelper.getInstance().engineFeed(
                temp,
                temp.size
            )
        }
    }

    /**
     * Stores the item and loads its text into the lyric view as LRC rows. An item with a stored
     * recording goes straight toward the result; otherwise it stays in idle. An item without read
     * data shows the load error.
     */
    private fun onItemLoaded(item: ExampleUnitItem) {
        curExampleItemInfo = item
        val read = curExampleItemInfo.read
        if (read == null) {
            showLoadError()
            return
        }
        val lrcRows = LrcParser().parse(read.readText, LrcHandler())
        binding.lrcView.setLrcData(lrcRows, read.readTitle, read.author)
        val isChinese = curExampleItemInfo.read?.readType == 1
        if (isChinese) {
            binding.radioGroup.visibility = View.GONE
            binding.mainButton.text = getString(R.string.kid_reciting_complete)
        } else {
            binding.radioGroup.visibility = View.VISIBLE
            binding.mainButton.text = getString(R.string.kid_start_recite)
        }
        val ugcInfo = item.ugcInfo
        // A stored recording restores its scores, wrong words and practice type. It then fetches
        // the play info, which shows the result once the audio's location is known.
        if (ugcInfo != null) { // already recorded
            val isChineseRead = curExampleItemInfo.read?.readType == 1
            binding.titleText.text = if (isChineseRead) {
                getString(R.string.kid_reading_complete)
            } else {
                getString(R.string.kid_first_time_result)
            }
            scoreInfo = ugcInfo.scoreInfo
            wrongWords = ugcInfo.wrongWord
            // A missing practice type falls back to 0, the first radio button.
            practiceType = ugcInfo.practiceType ?: 0
            binding.radioGroup.check(
                when (practiceType) {
                    0 -> binding.firstRadioButton.id
                    1 -> binding.secondRadioButton.id
                    2 -> binding.thirdRadioButton.id
                    else -> binding.firstRadioButton.id
                })
            fetchPlayInfo(
                ugcInfo.recordId!!,
                read.setId!!
            ) // just get recorded sound path
        } else { // haven't record yet
            // A new item shows the recording layout in state 0. Nothing resets state here; it
            // starts at 0.
            binding.titleText.text = sectionTitle
            binding.recordLayout.visibility = View.VISIBLE
            binding.resultLayout.visibility = View.GONE
            showLoading2()
            reportPageErrorOnce(true, null)
        }
    }

    /**
     * Shows a toast and the error view, and reports the page error.
     */
    private fun onItemLoadError(e: Throwable) {
        showToast(R.string.kid_text_loaded_fail)
        showError(e)
        reportPageErrorOnce(false, e)
    }

    companion object
}
