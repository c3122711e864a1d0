/*
 * Runs the dubbing session for one segment. The view model loads the segment, and the page shows
 * its lines as a chat list with a start button. Once the user agrees to the protocol and picks a
 * role, the page steps through the stages one at a time. On the user's own stage they record,
 * preview and confirm; on another role's stage the original line plays by itself and the page then
 * advances. One integer `state`, applied by setState, decides which controls show. Two ExoPlayers
 * split the audio: pBgmPlayer loops background music, and audioPlayer plays the hint, original and
 * preview clips. Before audioPlayer gets a listener, removeAllListeners clears the old ones. After
 * the last stage, submitting uploads everything and opens the finished work.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.DubbingPageBinding
import app.binding.DubbingRecordBinding
import app.binding.NotCompleteTipsBinding
import app.binding.QuitTipsBinding

import app.core.ImageUrlResizer
import app.crash.NoOpAppEventListener
import app.device2.ClickThrottle
import app.dubbing.DrawableCache
import app.dubbing.RecordViewModel
import app.dubbing.TypeTaggedEntity
import app.navigation.SchemeRouter
import app.trace2.DubbingTracker
import app.util3.FileHelper
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ClickGuard
import app.util4.ImageUtil
import app.util4.PermissionUtils2
import app.util4.ScreenUtils
import audiorecord.RecordPathManager
import fennoren.PlayStoreAccessor
import app.util2.PreferenceStore

import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ximalaya.ting.android.xmrecorder.XmRecorder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingIPRoleInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingSegmentInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingStageInfo
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.playerservice.PlayerHelper

/**
 * 配音录制：角色选择弹窗 + 录音 + 试听 + 播放BGM。
 */
class DubbingRecordFragment : UpstairsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Outside that window the `binding`
     * getter throws, so async callbacks such as bindSegment and uploadRecording check `_binding`
     * before touching views.
     */
    private var _binding: DubbingRecordBinding? = null
    private val binding: DubbingRecordBinding get() = _binding!!

    /**
     * Holds the segment info, the current stage index and the per-stage recording beans, and makes
     * the upload calls that this page triggers.
     */
    private val viewModel by viewModels<RecordViewModel>()
    private val chatAdapter by lazy { DubbingRecordChatListAdapter() }

    // 状态
    private var state = STATE_EMPTY
    /**
     * Set in onStop when music was playing or a take was cut off. onResume reads it to restart the
     * music and to ask whether to continue.
     */
    private var resumeBgmOnResume = false

    // 数据
    private var segIpRoleId = -1L
    /**
     * True while audioPlayer plays the user's own take. stopPreview clears it, and onStop,
     * onLeftClick and the submit button check it.
     */
    private var isPreviewing = false
    /**
     * True while audioPlayer plays the stage's original line and the native button shows its
     * animated icon.
     */
    private var isPlayingOriginal = false
    /**
     * Background music player, created in initViews. It loops one item and is stopped around each
     * recording.
     */
    private var pBgmPlayer: ExoPlayer? = null
    /**
     * Shared player for the hint clip, the original line, another role's line and the preview.
     * Only the listener attached by the latest play call should react to its events.
     */
    private var audioPlayer: ExoPlayer? = null

    /**
     * Animates recordProgress across the 60-second cap while recording. It is cancelled and
     * dropped in finishRecording.
     */
    private var powa: ObjectAnimator? = null
    /**
     * Whole seconds of the current take, taken from the recorder callback. It is stored as the
     * bean's duration when a take is saved.
     */
    private var mRecordingSeconds = 0L
    /**
     * Kept so the upload callback in uploadRecording can dismiss the dialog opened by
     * showTipsDialog.
     */
    private var tipsDialog: CommonDialog? = null

    override fun getCustomContentView(): View = binding.root

    override fun getContentLayoutRes(): Int = R.layout.dubbing_page

    override fun getTopPaddingView(): View? = view?.findViewById(R.id.fl_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The segment id comes from the fragment arguments and falls back to 0 when none were
        // given.
        viewModel.segmentId = arguments?.getLong("ARG_SEGMENT_ID") ?: 0L
        // Pauses the app's main player once it is ready, so its audio does not overlap the dubbing
        // audio.
        PlayerHelper.getInstance().whenPlayerReady { it.pause() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created before super.onCreateView, so getCustomContentView, which
        // dereferences binding, has a value from here on.
        _binding = DubbingRecordBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Everything in this block is released inside one runCatching. A failure partway skips the
        // rest of this block but still lets the tracking, the file cleanup and the binding
        // clearing below run.
        runCatching {
            stopBgm()
            pBgmPlayer?.release()
            audioPlayer?.release()
            XmRecorder.peekInstance()?.release()
            powa?.cancel()
        }

        // 离开页面，打点
        DubbingTracker.trackEpisodeRecordView(
            viewModel.segmentInfo?.ipId,
            viewModel.segmentInfo?.ipName
        )

        // 清理录音文件
        runCatching {
            // The recording directory, with the temporary recordings in it, is removed whenever
            // the view is destroyed.
            val filePath = RecordPathManager.getInstance(context).getRecordPath(true)
            if (FileHelper.fileExists(filePath)) {
                FileHelper.deleteFile(filePath)
            }
        }

        // From here on the `binding` getter throws, which is why later callbacks check `_binding`
        // for null.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // This only acts when onStop recorded an interruption. It restarts the music and, if the
        // user had got past the start screen, offers to continue or quit.
        if (resumeBgmOnResume) {
            resumeBgmOnResume = false
            playBgm()
            if (state != STATE_EMPTY) {
                showUnfinishedDialog()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Listeners are detached first, so an end-of-playback event cannot advance a stage or
        // reset icons while the page is hidden.
        removeAllListeners()
        val playing = pBgmPlayer?.isPlaying == true
        if ((pBgmPlayer?.isPlaying == true)) {
            pBgmPlayer?.stop()
            resumeBgmOnResume = playing
        }
        // An active take is cut without being saved (finishRecording(false)). finishRecording
        // restarts the music, so the music is stopped again on the next lines and marked for
        // resuming.
        if (XmRecorder.isCapturing()) {
            finishRecording(false)
            setState(STATE_FINISHED)
            pBgmPlayer?.stop()
            resumeBgmOnResume = true
        }
        if (isPlayingOriginal) {
            stopOriginal()
        }
        if (isPreviewing) {
            stopPreview()
        }
        // In STATE_COMPLETE audioPlayer may be auto-playing another role's line, which stops here.
        // The continue button of showUnfinishedDialog replays it.
        if (state == STATE_COMPLETE) {
            audioPlayer?.stop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowUiHelper.setLightStatusBarForActivity(activity, true)
        initViews()
        bindClickListeners()
        // Creates the recorder instance and attaches this page's listener before the first tap on
        // the record button.
        getRecorder()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // 数据初始化
        viewModel.loadSegment {
            bindSegment(it)
        }
    }

    override fun onLeftClick() {
        // Once the user has left the start screen, back only opens the quit dialog, and the page
        // stays until its exit button calls finish. In every case an active take is then dropped
        // without saving and any playback is stopped.
        if (state != STATE_EMPTY) {
            showUnfinishedDialog()
        } else {
            super.onLeftClick()
            DubbingTracker.trackDubbingClick(viewModel.segmentInfo?.ipId, "退出", null)
        }
        if (XmRecorder.isCapturing()) {
            finishRecording(false)
            setState(STATE_FINISHED)
        }
        if (isPlayingOriginal) {
            stopOriginal()
        }
        if (isPreviewing) {
            stopPreview()
        }
        if (state == STATE_COMPLETE) {
            audioPlayer?.stop()
        }
    }

    override fun isChild(): Boolean = false

    override fun isDividerEnabled(): Boolean = false

    /**
     * 切换到下一句
     */
    private fun playNextStage() {
        // There is no bounds check here. showCompletedState calls this only when isLastStage() is
        // false.
        viewModel.stageIndex++
        binding.stageView.setPosition(viewModel.stageIndex)
        refreshStageView()
    }

    private fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = chatAdapter

        // The protocol agreement is persisted, and the start button stays disabled until the
        // checkbox is selected.
        val checked = PreferenceStore.getInstance()
            .getBoolean(PREF_KEY_DUBBING_RECORD_PROTOCOL_AGREE, false)
        binding.rootProtocolCheckbox.isSelected = checked
        binding.startRecordButton.isEnabled = checked

        binding.recordProgress.progress = 0
        // MAX_SEC_MS / 60 = 60000 / 60 = 1000 steps, which startRecording's animator sweeps from 0
        // to 1000 over 60000 ms.
        binding.recordProgress.max = (MAX_SEC_MS / 60).toInt()

        pBgmPlayer = ExoPlayer.Builder(requireContext()).build()
        // Loops the single BGM item at 40% volume. With playWhenReady set, the prepare() in
        // playBgm is enough to start playback.
        pBgmPlayer?.repeatMode = Player.REPEAT_MODE_ONE
        pBgmPlayer?.volume = 0.4f
        pBgmPlayer?.playWhenReady = true

        audioPlayer = ExoPlayer.Builder(requireContext()).build()
        audioPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        // Plays each item once. Because playWhenReady is true, every setMediaItem plus prepare()
        // starts playback at once, with no separate play() call.
        audioPlayer?.playWhenReady = true
        setState(STATE_EMPTY)
    }

    private fun bindSegment(segment: DubbingSegmentInfo?) {
        // The load may finish after the view was destroyed, and then there is nothing to bind.
        if (_binding == null) {
            return
        }
        if (segment == null) {
            showError(Throwable("data is null"))
            return
        }
        DubbingTracker.trackEpisodeRecordEnter(segment.ipId, segment.ipName)
        showLoading2()
        this.setTitle(segment.segmentTitle)
        val roleList = segment.ipRoleList
        val size = roleList?.size ?: 0
        // The first role's image goes top left and the second's top right. Any further roles get
        // no avatar here.
        if (size >= 1) {
            roleList?.get(0)?.roleImg?.let {
                ImageUtil.loadRequest(
                    binding.topLeftIv,
                    ImageUrlResizer.resize(it)
                )
            }
        }
        if (size >= 2) {
            roleList?.get(1)?.roleImg?.let {
                ImageUtil.loadRequest(
                    binding.topRightIv,
                    ImageUrlResizer.resize(it)
                )
            }
        }

        // In IP mode the cover is the first stage's cover, taken from DrawableCache when cached
        // and loaded otherwise. Otherwise the segment's background is used.
        if (viewModel.isIpMode()) {
            val coverImg = segment.stageList?.firstOrNull()?.coverImage
            val cachedDrawable = DrawableCache.getDrawable(coverImg)
            if (cachedDrawable != null) {
                binding.topCoverIv.setImageDrawable(cachedDrawable)
            } else {
                ImageUtil.loadRequest(binding.topCoverIv, toImageUrl(coverImg))
            }
        } else {
            ImageUtil.loadRequest(binding.topCoverIv, toImageUrl(segment.bgUrl))
        }

        val stageList = segment.stageList
        // 按角色区分台词类型：非第一个角色的台词为 1，其余为 0
        val recordDataList = ArrayList<TypeTaggedEntity>()
        if (!stageList.isNullOrEmpty()) {
            for (stage in stageList) {
                // Example: roles [A, B] and stages A, B, A, C give types 0, 1, 0, 1. With a null
                // or empty role list every line is type 0.
                val otherRole =
                    !roleList.isNullOrEmpty() && (stage.roleId != roleList[0].roleId)
                recordDataList.add(
                    TypeTaggedEntity(
                        stage,
                        if (otherRole) 1 else 0
                    )
                )
            }
            // The stage view only gets data when there are stages. The chat adapter always gets
            // the list, which may be empty.
            binding.stageView.setDataList(stageList)
        }
        chatAdapter.setList(recordDataList)
    }

    private fun bindClickListeners() {
        // 开始配音
        binding.startRecordButton.setOnClickListener {
            if (ClickGuard.isRapidClick()) {
                return@setOnClickListener
            }
            DubbingTracker.trackDubbingClick(
                viewModel.segmentInfo?.ipId,
                "开始配音",
                null
            )
            // With zero or one role no dialog is shown. segIpRoleId 0 makes isCurrentRoleStage
            // treat every stage as the user's own.
            val ipRoleSize = viewModel.segmentInfo?.ipRoleList?.size ?: 0
            if (ipRoleSize <= 1) {
                segIpRoleId = 0L
                binding.stageView.setSelectRoleId(segIpRoleId)
                refreshStageView() // 更新逻辑
                playBgm()
            } else {
                showRoleSelectDialog()
            }
        }
        //协议
        binding.rootProtocolDescTv.setOnClickListener {
            if (ClickGuard.isRapidClick()) {
                return@setOnClickListener
            }
            SchemeRouter.openUrlFromFragment(
                this, viewModel.segmentInfo?.protocolUrl
            )
        }
        binding.rootProtocolCheckbox.setOnClickListener {
            // Toggles the checkbox, mirrors it into the start button's enabled state, and persists
            // the choice for the next visit.
            binding.rootProtocolCheckbox.isSelected = !binding.rootProtocolCheckbox.isSelected
            binding.startRecordButton.isEnabled = binding.rootProtocolCheckbox.isSelected
            PreferenceStore.getInstance()
                .putBoolean(PREF_KEY_DUBBING_RECORD_PROTOCOL_AGREE, binding.rootProtocolCheckbox.isSelected)
        }
        //点击“完成配音”
        binding.btnSubmit.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // Playback is stopped before leaving the stage. showCompletedState then either moves
            // to the next stage or, after the last one, shows the submission button.
            if (isPlayingOriginal) {
                stopOriginal()
            }
            if (isPreviewing) {
                stopPreview()
            }
            showCompletedState()
            DubbingTracker.trackRecordStageButton(
                viewModel.segmentInfo?.ipId, viewModel.segmentInfo?.ipName, "完成",
                viewModel.segmentId, viewModel.getCurrentStage()?.stageId
            )
        }
        // 录音按钮
        binding.recordBtn.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // STATE_COMPLETE means the current stage belongs to another role. The record button is
            // dimmed there and taps are ignored.
            if (state == STATE_COMPLETE) {
                return@setOnClickListener
            }
            // A tap while capturing ends and saves the take (shouldParseMap = true). Otherwise
            // recording starts only after the permission check passes.
            if (XmRecorder.isCapturing()) {
                finishRecording(true)
                setState(STATE_FINISHED)
            } else {
                checkRecordPermission()
            }
        }

        // 原声按钮
        binding.nativeBtn.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // The same button toggles between playing and stopping the original line.
            if (isPlayingOriginal) {
                stopOriginal()
            } else {
                playOriginal()
            }
            DubbingTracker.trackRecordStageButton(
                viewModel.segmentInfo?.ipId,
                viewModel.segmentInfo?.ipName,
                "原声",
                viewModel.segmentId,
                viewModel.getCurrentStage()?.stageId
            )
        }

        // 试听按钮
        binding.previewAudioBtn.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // The same button toggles between playing and stopping the user's take.
            if (isPreviewing) {
                stopPreview()
            } else {
                playPreview()
            }
            DubbingTracker.trackRecordStageButton(
                viewModel.segmentInfo?.ipId,
                viewModel.segmentInfo?.ipName,
                "试听",
                viewModel.segmentId,
                viewModel.getCurrentStage()?.stageId
            )
        }

        // 提交作品按钮
        binding.congratulationBtn.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // The dialog opens first, and uploading starts from inside showTipsDialog.
            showTipsDialog()
        }
    }

    /**
     * 开始“正式”录音
     */
    private fun startRecording() {
        // The music and any original or preview playback are silenced before the hint clip and the
        // take start.
        stopBgm()

        if (isPlayingOriginal) {
            stopOriginal()
        }

        if (isPreviewing) {
            stopPreview()
        }
        showNextStage()

        mRecordingSeconds = 0
        binding.recordProgress.progress = 0
        setState(STATE_RECORDING)
        powa?.cancel()
        // The progress bar runs on its own timer from 0 to max over MAX_SEC_MS, separate from the
        // recorder's time callback. Any previous animator is cancelled just above.
        powa = ObjectAnimator.ofInt(
            binding.recordProgress,
            "progress",
            0,
            binding.recordProgress.max
        )
        powa?.duration = MAX_SEC_MS
        powa?.start()
        // The microphone opens RECORD_DEBOUNCE_MS (300 ms) after the tap. The hint clip started by
        // showNextStage plays during that gap.
        postToUiHandler({
            //防止录音按钮间隔过快
            getRecorder().doMicOpen()
        }, RECORD_DEBOUNCE_MS)

        var isReRecord = false
        // A non-blank userAudioUrl on the current bean means an earlier take exists, so this take
        // is tracked as a re-record.
        if (!viewModel.currentBean().userAudioUrl.isBlank()) {
            isReRecord = true
        }
        if (isReRecord) {
            DubbingTracker.trackRecordStageButton(
                viewModel.segmentInfo?.ipId,
                viewModel.segmentInfo?.ipName,
                "重录",
                viewModel.segmentId,
                viewModel.getCurrentStage()?.stageId
            )
        }
        DubbingTracker.trackStageViewSlip(
            viewModel.segmentInfo?.ipId,
            viewModel.segmentInfo?.ipName,
            viewModel.segmentId,
            viewModel.getCurrentStage()?.stageId
        )
    }

    private fun stopBgm() {
        // The stop only happens while playing. playBgm sets the media item again each time, so
        // nothing depends on what stop leaves loaded.
        if (pBgmPlayer?.isPlaying == true) {
            pBgmPlayer?.stop()
        }
    }

    private fun stopPreview() {
        isPreviewing = false
        binding.previewAudioIv.setImageResource(R.drawable.dubbing_function_preview_audio)
        // Listeners are removed before stop, so previewListener does not react to this stop.
        removeAllListeners()
        audioPlayer?.stop()
    }

    private fun stopOriginal() {
        isPlayingOriginal = false
        (binding.nativeBtn.drawable as? AnimationDrawable)?.stop()
        binding.nativeBtn.setImageResource(R.drawable.dubbing_function_play_home)
        removeAllListeners()
        audioPlayer?.stop()
    }

    private fun finishRecording(shouldParseMap: Boolean = true) {
        // Music resumes as soon as a take ends, before the recorder is stopped.
        playBgm()
        val recorder = getRecorder()
        recorder.stopRecord()
        powa?.cancel()
        powa = null
        val filePath = recorder.filePath

        // When there is no current stage, nothing after this line runs.
        val stage = viewModel.getCurrentStage() ?: return
        // With true, the take is kept: the current bean gets the stage id, the duration in seconds
        // and the file path, it is uploaded alone, and the file's validity is tracked. With false,
        // as from onStop and onLeftClick, nothing is stored.
        if (shouldParseMap) {
            viewModel.currentBean().apply {
                stageId = stage.stageId
                duration = mRecordingSeconds
                // Throws when the recorder reports no file path.
                userAudioUrl = filePath!!
                viewModel.uploadBeans(listOf(this)) { }
                if (viewModel.isAudioFileValid(filePath)) {
                    DubbingTracker.trackSceneError(
                        "ip_record_read", "success", null, ""
                    )
                } else {
                    DubbingTracker.trackSceneError(
                        "ip_record_read", "fail", null, "文件内容为空"
                    )
                }
            }
        }
        // The recorder is released after each take, and getRecorder runs again so the next take
        // finds a recorder with this page's listener.
        recorder.release()
        getRecorder()
        DubbingTracker.trackStageRecordView(
            viewModel.segmentInfo?.ipId,
            viewModel.segmentInfo?.ipName, viewModel.segmentId, stage.stageId
        )
    }

    private fun removeAllListeners() {
        // audioPlayer is shared by several playback modes. Clearing all three listeners before
        // adding one keeps stale callbacks from firing for the wrong clip.
        audioPlayer?.removeListener(originalPlayerListener)
        audioPlayer?.removeListener(stageListener)
        audioPlayer?.removeListener(previewListener)
    }

    /**
     * 刷新当前句的配音页面
     */
    private fun refreshStageView() {
        // On the user's own stage the page shows STATE_FINISHED when upload records already exist
        // and STATE_READY when none do. On another role's stage the line auto-plays under
        // STATE_COMPLETE, and stageListener advances the page when it ends.
        val stage = viewModel.getCurrentStage()
        val isCurrent = isCurrentRoleStage()
        if (isCurrent) {
            if (viewModel.uploadRecords.size > 0) {
                setState(STATE_FINISHED)
            } else {
                setState(STATE_READY)
            }
        } else {
            playIntroSample()
            setState(STATE_COMPLETE)
        }

        // In IP mode each stage has its own cover, taken from cache when possible.
        if (viewModel.isIpMode()) {
            DrawableCache.getDrawable(stage?.coverImage)?.let {
                binding.topCoverIv.setImageDrawable(it)
            } ?: run {
                ImageUtil.loadRequest(binding.topCoverIv, toImageUrl(stage?.coverImage))
            }
        }
        DubbingTracker.trackStageRecordEnter(
            viewModel.segmentInfo?.ipId,
            viewModel.segmentInfo?.ipName,
            isCurrent,
            viewModel.segmentId,
            stage?.stageId
        )

        updateRoleAlpha()
    }

    private fun setState(state: Int) {
        // Every branch sets the whole control set, so the visible controls depend only on the new
        // state. recordBtn alpha is reset to 1 here, and only STATE_COMPLETE dims it.
        this.state = state
        binding.recordBtn.alpha = 1.0f
        when (state) {
            STATE_EMPTY -> {
                // In IP mode the role avatars stay hidden. updateRoleAlpha keeps them at 0 in
                // later states too.
                if (viewModel.isIpMode()) {
                    binding.topLeftIv.alpha = 0.0f
                    binding.topRightIv.alpha = 0.0f
                }
                binding.startLayout.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                binding.recordLayout.visibility = View.GONE
                binding.stageView.visibility = View.GONE
            }

            STATE_READY -> {
                binding.startLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.recordLayout.visibility = View.VISIBLE
                binding.stageView.visibility = View.VISIBLE
                binding.recordGuideView.visibility = View.VISIBLE
                binding.previewAudioBtn.visibility = View.GONE
                binding.recordingIndicator.visibility = View.GONE
                binding.recordingLabel.visibility = View.GONE
                binding.recordBtn.setImageResource(R.drawable.dubbing_function_start_record)
                binding.recordProgress.visibility = View.GONE
                binding.btnSubmit.visibility = View.GONE
                binding.recordTipsText.visibility = View.VISIBLE
                binding.recordTipsText.text = "点击开始配音"
            }

            STATE_RECORDING -> {
                binding.startLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.recordLayout.visibility = View.VISIBLE
                binding.stageView.visibility = View.VISIBLE

                binding.recordingIndicator.visibility = View.VISIBLE
                binding.recordingLabel.visibility = View.VISIBLE
                binding.recordProgress.visibility = View.VISIBLE

                binding.recordBtn.setImageResource(R.drawable.dubbing_function_stop_record)
                binding.recordGuideView.visibility = View.GONE
                binding.previewAudioBtn.visibility = View.GONE // 试听
                binding.btnSubmit.visibility = View.GONE // 完成

                binding.recordTipsText.visibility = View.INVISIBLE
                binding.recordProgress.progress = 0
            }

            // Another role's stage: the record controls are dimmed or hidden while that role's
            // line plays.
            STATE_COMPLETE -> {
                binding.recordBtn.alpha = 0.5f
                binding.startLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.recordLayout.visibility = View.VISIBLE
                binding.stageView.visibility = View.VISIBLE
                binding.recordBtn.setImageResource(R.drawable.dubbing_function_start_record)
                binding.previewAudioBtn.visibility = View.GONE
                binding.btnSubmit.visibility = View.GONE
                binding.recordTipsText.visibility = View.INVISIBLE
                binding.recordGuideView.visibility = View.GONE
                binding.recordingIndicator.visibility = View.GONE
                binding.recordingLabel.visibility = View.GONE
                binding.recordProgress.visibility = View.GONE
            }

            STATE_FINISHED -> {
                binding.startLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.recordLayout.visibility = View.VISIBLE
                binding.stageView.visibility = View.VISIBLE
                binding.stageView.visibility = View.VISIBLE

                // The preview and submit buttons show only when the view model reports a
                // recording. Otherwise the guide and the start hint return.
                if (viewModel.hasRecording().not()) {
                    binding.previewAudioBtn.visibility = View.GONE
                    binding.recordGuideView.visibility = View.VISIBLE
                    binding.btnSubmit.visibility = View.GONE
                    binding.recordTipsText.text = "点击开始配音"
                } else {
                    binding.previewAudioBtn.visibility = View.VISIBLE
                    binding.recordGuideView.visibility = View.GONE
                    binding.btnSubmit.visibility = View.VISIBLE
                    binding.recordTipsText.text = "重新配音"
                }

                binding.recordTipsText.visibility = View.VISIBLE
                binding.recordBtn.setImageResource(R.drawable.dubbing_function_start_record)
                binding.recordingIndicator.visibility = View.GONE
                binding.recordingLabel.visibility = View.GONE
                binding.recordProgress.visibility = View.GONE
            }

            else -> {
            }
        }
    }

    private fun showCompletedState() {
        // After the last stage the music stops, the record panel hides and the submission button
        // appears. Otherwise the page moves to the next stage. Both the submit button and
        // stageListener (on end or error) call this.
        if (viewModel.isLastStage()) {
            stopBgm()
            binding.recordPanel.visibility = View.GONE
            binding.congratulationBtn.visibility = View.VISIBLE
        } else {
            playNextStage()
        }
    }

    /**
     * 播放内置提示音
     */
    private fun showNextStage() {
        // All listeners are removed and none added, so the end of the hint clip triggers no stage
        // change.
        removeAllListeners()
        audioPlayer?.setMediaItem(
            MediaItem.fromUri(
                RawResourceDataSource.buildRawResourceUri(
                    R.raw.dubbing_next_stage_hint
                )
            )
        )
        audioPlayer?.prepare()
    }

    private fun updateRoleAlpha() {
        // In IP mode both avatars stay hidden. With one role only the left avatar shows. With two
        // or more roles the current line's speaker is at 1.0, for example stage roleId ==
        // roleList[0].roleId gives left 1.0 and right 0.4. With no current stage the alphas stay
        // as they are.
        if (viewModel.isIpMode()) {
            binding.topLeftIv.alpha = 0.0f
            binding.topRightIv.alpha = 0.0f
            return
        }

        // 选择后，将非当前角色的透明度改为0.4
        val roleList = viewModel.segmentInfo?.ipRoleList ?: return
        if (roleList.size <= 1) {
            binding.topLeftIv.alpha = 1.0f
            binding.topRightIv.alpha = 0.0f
            return
        }
        val stageInfo = viewModel.getCurrentStage() ?: return
        if (stageInfo.roleId == roleList[0].roleId) {
            binding.topLeftIv.alpha = 1.0f
            binding.topRightIv.alpha = 0.4f
        } else {
            binding.topLeftIv.alpha = 0.4f
            binding.topRightIv.alpha = 1.0f
        }
    }

    private fun isCurrentRoleStage(): Boolean {
        val stageInfo = viewModel.getCurrentStage()
        // True when there is no current stage, when segIpRoleId is 0 (all roles or a single-role
        // segment), or when the stage's roleId matches. Example: the user picked B, and a stage
        // spoken by A gives false, so that line auto-plays.
        return stageInfo == null || segIpRoleId == 0L || stageInfo.roleId == segIpRoleId
    }

    /**
     * 自动播放原音
     */
    private fun playIntroSample() {
        // stageListener is attached so the end of this line, or a playback error, advances the
        // page. A null audioUrl is passed on as an empty string.
        removeAllListeners()
        audioPlayer?.addListener(stageListener)
        val audioUrl = viewModel.getCurrentStage()?.audioUrl
        audioPlayer?.setMediaItem(MediaItem.fromUri(audioUrl ?: ""))
        audioPlayer?.prepare()
        DubbingTracker.trackSceneError(
            "ip_record_resource", "init", audioUrl, ""
        )
    }

    private fun showTipsDialog() {
        val contentBinding = QuitTipsBinding.inflate(layoutInflater)
        val dialog = CommonDialog.create(
            contentBinding.root,
            null,
            false,
            false,
            null,
            true,
            ViewGroup.LayoutParams(ScreenUtils.dpToPx(275f), ViewGroup.LayoutParams.WRAP_CONTENT),
            null
        )

        // Stored so uploadRecording can dismiss it when the result arrives. The close button can
        // also dismiss it earlier.
        tipsDialog = dialog

        contentBinding.ivClose.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.show(childFragmentManager, "showNotCompleteTipsDialog")

        // Pending per-stage uploads are flushed first, and the segment upload runs in their
        // callback. With nothing pending, the segment upload starts at once.
        if (viewModel.hasPendingUpload()) {
            viewModel.uploadPending {
                uploadRecording()
            }
        } else {
            uploadRecording()
        }
    }

    /**
     * 上传全部录音
     */
    private fun uploadRecording() {
        viewModel.uploadSegment {
            // The result may arrive after the view was destroyed, and then the callback does
            // nothing.
            if (_binding == null) {
                return@uploadSegment
            }
            DubbingTracker.trackEpisodeRecordOther(
                viewModel.segmentInfo?.ipId, viewModel.segmentInfo?.ipName, viewModel.segmentId
            )
            if (it?.baseResult?.code != "0") {
                DubbingTracker.trackSceneError(
                    "ip_record_upload_repeat", "success", null,
                    it?.baseResult?.msg
                )
            }
            val segmentWorkId = it?.segmentWorkId ?: 0L
            // A non-zero segmentWorkId means success: the page shows a toast, sets
            // PlayStoreAccessor.getEndTime().value to the segment id, closes, and opens the work
            // page for that id. A missing or zero id only closes the dialog and shows the failure
            // toast.
            if (segmentWorkId != 0L) {
                showToast("作品生成成功")
                PlayStoreAccessor.getEndTime().value = viewModel.segmentId
                runCatching {
                    tipsDialog?.dismissAllowingStateLoss()
                    tipsDialog = null
                }
                finish()
                SchemeRouter.openUrlFromFragment(
                    this, "itingkid://wireless/ip_fragment_work?segmentWorkId=${segmentWorkId}"
                )
            } else {
                runCatching {
                    tipsDialog?.dismissAllowingStateLoss()
                    tipsDialog = null
                }
                showToast("作品生成失败，请稍后再试")
            }
        }
    }

    /**
     * 显示未完成退出提示框
     */
    private fun showUnfinishedDialog() {
        DubbingTracker.trackStageRecordSlip(
            viewModel.segmentInfo?.ipId,
            viewModel.segmentInfo?.ipName,
            "",
            viewModel.segmentId,
            viewModel.getCurrentStage()?.stageId
        )
        val contentBinding = NotCompleteTipsBinding.inflate(layoutInflater)
        val dialog = CommonDialog.create(
            contentBinding.root,
            null,
            false,
            false,
            null,
            null,
            ViewGroup.LayoutParams(ScreenUtils.dpToPx(316f), ViewGroup.LayoutParams.WRAP_CONTENT),
            null
        )
        // Exit finishes the page without saving. Takes already uploaded per stage are left as they
        // are.
        contentBinding.exitButton.setOnClickListener {
            DubbingTracker.trackStageRecordButton(
                viewModel.segmentInfo?.ipId,
                viewModel.segmentInfo?.ipName,
                "退出",
                viewModel.segmentId,
                viewModel.getCurrentStage()?.stageId
            )
            dialog.dismissAllowingStateLoss()
            finish()
        }

        contentBinding.continueButton.setOnClickListener {
            DubbingTracker.trackStageRecordButton(
                viewModel.segmentInfo?.ipId,
                viewModel.segmentInfo?.ipName,
                "继续",
                viewModel.segmentId,
                viewModel.getCurrentStage()?.stageId
            )
            dialog.dismissAllowingStateLoss()
            // onStop and onLeftClick stop another role's auto-played line, so continuing on such a
            // stage plays it again from the start.
            if (state == STATE_COMPLETE) {
                playIntroSample()
            }
        }

        dialog.show(childFragmentManager, "showNotCompleteTipsDialog")
    }

    private fun toImageUrl(url: String?): String? {
        // Portrait uses the fixed resize and landscape uses resizeAuto. A null url passes through
        // as null.
        return if (WindowUiHelper.isPortrait(activity)) {
            url?.let { ImageUrlResizer.resize(it) }
        } else {
            url?.let { ImageUrlResizer.resizeAuto(it) }
        }
    }

    private fun getRecorder(): XmRecorder {
        // The recorder is a shared instance: an existing one is returned as is, and a new one is
        // built only when none exists.
        XmRecorder.peekInstance()?.let {
            return it
        }
        val params = XmRecorder.Params(mBaseActivity, 0)
        // Phone events are turned off on Android 12 (S) and above. Noise suppression is turned on
        // for every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            params.enablePhoneEvents = false
        }
        params.enableNoiseSuppression = true
        XmRecorder.getInstance(params)
        // Both callbacks go through postToUi before touching views or the recording state.
        XmRecorder.peekInstance()?.addListener(object : NoOpAppEventListener() {
            override fun onSessionStart() {
                postToUi {
                    finishRecording()
                    setState(STATE_FINISHED)
                }
            }

            override fun onValueChanged(levelB: Int) {
                super.onValueChanged(levelB)
                // The value is divided by 1000 into whole seconds: 59999 gives 59 and keeps
                // recording, while 60000 gives 60 and ends the take with a save.
                mRecordingSeconds = levelB / 1000L
                postToUi {
                    // 录满 60 秒自动结束
                    if (mRecordingSeconds >= 60) {
                        finishRecording()
                        setState(STATE_FINISHED)
                    }
                }
            }

        })
        return XmRecorder.peekInstance()!!
    }

    private fun checkRecordPermission() {
        // With permission already granted, recording starts at once. Otherwise the tips dialog
        // shows while the system request runs, and PermissionResultHandler closes it.
        if (PermissionUtils2.hasPermissions(mBaseActivity, Manifest.permission.RECORD_AUDIO)) {
            startRecording()
            return
        }
        val dialog = PermissionTipsRegistry.showPermissionTips(
            mBaseActivity,
            childFragmentManager,
            Manifest.permission.RECORD_AUDIO
        )
        PermissionUtils2.requestPermissions(
            mBaseActivity,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            PermissionResultHandler(dialog, this)
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showRoleSelectDialog() {
        // A second DubbingRecordBinding is inflated as the dialog's content. Its views are
        // separate from the page's `binding`.
        val contentBinding = DubbingRecordBinding.inflate(layoutInflater)
        // The page's layout: the dialog shows its role choices and 完成 in place of the page's part.
        contentBinding.root.findViewById<View>(R.id.recordPageLayout).visibility = View.GONE
        contentBinding.root.findViewById<View>(R.id.roleSelectLayout).visibility = View.VISIBLE
        contentBinding.btnSubmit.visibility = View.VISIBLE
        // The dialog needs the segment, a non-empty stage list and at least two roles. Otherwise
        // the method returns and no dialog appears.
        val info = viewModel.segmentInfo ?: return
        val stageInfoList = info.stageList ?: return
        val segmentInfo = viewModel.segmentInfo ?: return
        val roleList = segmentInfo.ipRoleList ?: return
        if (stageInfoList.isEmpty() || roleList.size < 2) return
        ViewUtils.rotate(contentBinding.selectLeftRoleIv, 360f)
        ViewUtils.rotate(contentBinding.selectRightRoleIv, 360f)
        ViewUtils.rotate(contentBinding.selectAllRoleIv, 360f)

        val roleInfo0 = roleList[0]
        val roleInfo1 = roleList[1]
        // Example: roles A and B with stages A, B, A, C give 2 and 1, so the total shown is 3.
        // Stages of any other role are not counted.
        var role0PhraseCount = 0
        var role1PhraseCount = 0
        for (role in stageInfoList) {
            if (role.roleId == roleInfo0.roleId) {
                role0PhraseCount++
            }
            if (role.roleId == roleInfo1.roleId) {
                role1PhraseCount++
            }
        }
        ImageUtil.loadRequest(
            contentBinding.selectLeftRoleIv,
            roleInfo0.roleAvatar?.let { ImageUrlResizer.resize(it) }
        )
        contentBinding.duiUserName.text = roleInfo0.roleName
        contentBinding.duiRoleName.text = "共" + role0PhraseCount + "句话"

        ImageUtil.loadRequest(
            contentBinding.selectRightRoleIv,
            roleInfo1.roleAvatar?.let { ImageUrlResizer.resize(it) }
        )
        contentBinding.tingUserName.text = roleInfo1.roleName
        contentBinding.tingRoleName.text = "共" + role1PhraseCount + "句话"

        contentBinding.allUserName.text = "共" + (role0PhraseCount + role1PhraseCount) + "句话"

        val view = contentBinding.root
        val dialog = CommonDialog.create(
            view,
            null,
            true,
            false,
            null,
            true,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            Gravity.BOTTOM
        )
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.fadeAnimDialog)
        // Captured by the option listeners below. If submit is tapped with nothing picked,
        // segIpRoleId falls back to 0L, the all-roles value.
        var selectedRoleInfo: DubbingIPRoleInfo? = null

        contentBinding.btnSubmit.setOnClickListener {
            // The chosen role decides, through isCurrentRoleStage, which stages the user records
            // and which auto-play.
            segIpRoleId = selectedRoleInfo?.roleId ?: 0L
            binding.stageView.setSelectRoleId(segIpRoleId)
            refreshStageView()
            DubbingTracker.trackRoleRecordClick(
                viewModel.segmentInfo?.ipId,
                viewModel.segmentInfo?.ipName,
                viewModel.segmentId,
                selectedRoleInfo?.roleName
            )
            dialog.dismissAllowingStateLoss()
            playBgm()
        }

        contentBinding.btnCancel.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }

        contentBinding.selectLeftRoleLayout.setOnClickListener {
            selectedRoleInfo = roleInfo0
            updateRoleSelection(contentBinding, contentBinding.selectLeftRoleLayout)
        }

        contentBinding.selectRightRoleLayout.setOnClickListener {
            selectedRoleInfo = roleInfo1
            updateRoleSelection(contentBinding, contentBinding.selectRightRoleLayout)
        }

        contentBinding.selectAllRoleLayout.setOnClickListener {
            // The synthetic roleId 0 is the value that isCurrentRoleStage treats as every stage
            // being the user's.
            selectedRoleInfo = DubbingIPRoleInfo(
                roleId = 0L, roleName = "全部角色"
            )
            updateRoleSelection(contentBinding, contentBinding.selectAllRoleLayout)
        }

        // Runs once the dialog's view exists and gives its window transparent bars.
        dialog.viewCreatedAction = DialogWindowAdjuster(dialog)
        dialog.show(childFragmentManager, "showDubbingRoleDialog")
        DubbingTracker.trackRoleRecordSlip(
            viewModel.segmentInfo?.ipId, viewModel.segmentInfo?.ipName, viewModel.segmentId
        )
    }

    private fun updateRoleSelection(binding: DubbingRecordBinding, selectedView: LinearLayout) {
        // The `binding` parameter is the dialog's binding and shadows the page's. Exactly one of
        // the three options ends up selected, and submit becomes enabled.
        binding.selectLeftRoleLayout.isSelected = (selectedView == binding.selectLeftRoleLayout)
        binding.duiUserName.isSelected = (selectedView == binding.selectLeftRoleLayout)
        binding.selectRightRoleLayout.isSelected = (selectedView == binding.selectRightRoleLayout)
        binding.tingUserName.isSelected = (selectedView == binding.selectRightRoleLayout)

        binding.selectAllRoleLayout.isSelected = (selectedView == binding.selectAllRoleLayout)
        binding.imageSelectAll.isSelected = (selectedView == binding.selectAllRoleLayout)

        binding.btnSubmit.isEnabled = true
    }

    private val originalPlayerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            // When the original line ends, stopOriginal resets the icon and the flag.
            if (state == Player.STATE_ENDED) {
                stopOriginal()
            }
        }
    }

    private val stageListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            // Both a natural end and a playback error advance the page, so a broken clip does not
            // leave the page stuck on another role's stage.
            if (state == Player.STATE_ENDED) {
                showCompletedState()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            DubbingTracker.trackSceneError(
                "ip_record_resource", "fail",
                viewModel.getCurrentStage()?.audioUrl, error.errorCodeName + " " + error.message
            )
            showCompletedState()
        }
    }

    private val previewListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            // When the preview ends, stopPreview resets the icon and the flag.
            if (state == Player.STATE_ENDED) {
                stopPreview()
            }
        }
    }

    /**
     * 播放 bgm
     */
    private fun playBgm() {
        // A second call while music plays does nothing. A blank or missing bgm only makes sure the
        // player is stopped.
        if (pBgmPlayer?.isPlaying == true) {
            return
        }
        val bgm = viewModel.segmentInfo?.bgm
        if (bgm.isNullOrBlank()) {
            stopBgm()
            return
        }
        // With playWhenReady and REPEAT_MODE_ONE set in initViews, prepare() starts looping
        // playback.
        pBgmPlayer?.setMediaItem(MediaItem.fromUri(bgm))
        pBgmPlayer?.prepare()
    }

    private fun playPreview() {
        // Preview and original share audioPlayer, so the original is stopped first. The clip is
        // the current bean's userAudioUrl.
        if (isPlayingOriginal) {
            stopOriginal()
        }
        isPreviewing = true
        removeAllListeners()
        audioPlayer?.addListener(previewListener)
        binding.previewAudioIv.setImageResource(R.drawable.dubbing_function_stop_play)
        audioPlayer?.setMediaItem(MediaItem.fromUri(viewModel.currentBean().userAudioUrl))
        audioPlayer?.prepare()
    }

    /**
     * 播放原音
     */
    private fun playOriginal() {
        isPlayingOriginal = true
        val drawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.dubbing_function_is_play_home
        ) as AnimationDrawable
        binding.nativeBtn.setImageDrawable(drawable)
        drawable.start()

        // The animated icon is set before the stage check. The listener is attached only when a
        // stage exists, so the icon resets when the line ends.
        val stage = viewModel.getCurrentStage() ?: return
        removeAllListeners()
        audioPlayer?.addListener(originalPlayerListener)
        audioPlayer?.setMediaItem(MediaItem.fromUri(stage.audioUrl ?: ""))
        audioPlayer?.prepare()
    }

    companion object {
        /**
         * The 60-second cap in milliseconds. It sets the animator's duration and, divided by 60,
         * the progress bar's max.
         */
        private const val MAX_SEC_MS: Long = 60 * 1000
        /**
         * Delay between the record tap and opening the microphone.
         */
        private const val RECORD_DEBOUNCE_MS: Long = 300
        private const val PREF_KEY_DUBBING_RECORD_PROTOCOL_AGREE = "key_dubbing_record_protocol_agree"

        // 页面状态
        private const val STATE_EMPTY = 0
        private const val STATE_READY = 1
        private const val STATE_RECORDING = 2
        /**
         * State values are only compared for equality, so gaps in the numbering have no effect.
         */
        private const val STATE_COMPLETE = 5
        private const val STATE_FINISHED = 6
    }

    /**
     * Result of the record-audio permission request: the tips dialog is dismissed either way, and
     * recording starts only when every permission was granted.
     */
    private class PermissionResultHandler(
        private val dialog: PermissionTipsDialog,
        private val fragment: DubbingRecordFragment
    ) : (Map<String, Boolean>) -> Unit {
        override fun invoke(results: Map<String, Boolean>) {
            // The tips dialog is dismissed whatever the result, and startRecording runs on the
            // held fragment only when every permission was granted.
            dialog.dismissAllowingStateLoss()
            if (PermissionUtils2.allGranted(results)) {
                fragment.startRecording()
            }
        }
    }

    /**
     * Runs once the bottom dialog's view exists: its window gets transparent system bars.
     */
    private class DialogWindowAdjuster(private val dialog: CommonDialog) : () -> Unit {
        override fun invoke() {
            // dialog.dialog is null until the dialog exists, and then null is passed on as the
            // window.
            WindowUiHelper.setTransparentBars(dialog.dialog?.window)
        }
    }
}
