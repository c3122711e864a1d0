/*
 * Runs a landscape lesson player. It loads a unit item by resource id, plays its video, and
 * interrupts playback at question times and at play points. Loading fills two cursors,
 * quesPosQueue and playPoints, both in seconds and filtered against a starting progress;
 * onProgress uses them up as the video advances, either adding a barrier and showing the question
 * view or pausing and opening the play point dialog. playState records whether the continue screen
 * is blocking playback or the page was paused by leaving the screen, and continueClick, onStop and
 * onResume move it between those values. When the video completes, the item is uploaded for
 * logged-in users, and a previous fragment that is an IExampleItemNavigator receives the score and
 * handles moving to the next item.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.example.ExampleChoice
import com.ximalaya.ting.kid.domain.model.example.ExamplePlayPoint
import com.ximalaya.ting.kid.domain.model.example.ExampleQuestion
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadUnitItem
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.widget.dialog.ExamplePlayPointDialog
import com.ximalaya.ting.kid.widget.dialog.ExampleUploadDialog
import com.ximalaya.ting.kid.widget.example.ExamplePlayCtlView
import com.ximalaya.ting.kid.widget.example.ExampleQuestionView
import com.ximalaya.ting.kid.widget.play.VideoPlayingView
import com.ximalaya.ting.kid.xmplayeradapter.media.ExampleAudioMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia
import listener.PlayerStateListener
import app.util4.LogUtil
import app.rennodor.PlayerHandleImpl
import app.rennodor.SimpleAudioPlayer2
import data.unit.CommentRepository
import data.unit.ExamplePostService
import app.util3.WindowUiHelper
import app.binding.ExampleVideoBinding
import java.util.LinkedList

/**
 * Also serves as the callback for dialogs it shows, so the upload dialog's cancel and button
 * clicks arrive in onDialogCancel and onDialogClick.
 */
class ExamplePlayerFragment : LandscapeImmersiveFragment(), BaseDialogFragmentCallback {

    /**
     * Set in onCreateView; binding uses !! and so throws if it is read while _binding is null.
     */
    private var _binding: ExampleVideoBinding? = null
    private val binding get() = _binding!!

    private var resId: ResId? = null
    private var resType: Int = 0
    private var subject: ExampleSubject? = null
    private var currentUnitItem: ExampleUnitItem? = null

    /**
     * Holds one of the PLAY_STATE constants: the BARRIER values mean the continue screen covers
     * playback, the PAUSE values mean the page was stopped mid-lesson, and UN_BARRIER means
     * neither.
     */
    private var playState = PLAY_STATE_UN_BARRIER

    private val unitRepository by lazy {
        CommentRepository()
    }
    private val uploadRepository by lazy {
        ExamplePostService()
    }
    /**
     * Player handle looked up by a fixed key; this page sets question audio on it, pauses it when
     * blocking, and listens to its state through mPlayerStateListener.
     */
    private val playerController: PlayerHandleImpl by lazy {
        PlayerHandleImpl.getInstance("PLAYER_EXEMPLARY_COURSE_TEST")
    }
    /**
     * Plays the short feedback sounds (back, score, right and wrong answer) on a player separate
     * from playerController.
     */
    private val soundPlayer: SimpleAudioPlayer2 by lazy {
        SimpleAudioPlayer2()
    }
    /**
     * Flipped by the video view's switch actions; while true, onProgress skips question and play
     * point interrupts.
     */
    private var audioMode = false

    /**
     * Questions still ahead of the playhead, kept in quesList order as (question index, time in
     * seconds). onProgress only ever looks at the head, so a question fires only after every
     * earlier entry has fired.
     */
    private val quesPosQueue: LinkedList<QuesPos> by lazy {
        LinkedList()
    }
    /**
     * Play points still ahead of the playhead; entries keep pointTime in milliseconds, while
     * comparisons divide by 1000 to get seconds.
     */
    private val playPoints: MutableList<ExamplePlayPoint> by lazy {
        ArrayList()
    }

    /**
     * Created on the first showPlayPointDialog call and reused afterwards, so its callback is
     * registered once.
     */
    private var playPointDialog: ExamplePlayPointDialog? = null
    private val uploadDialog: ExampleUploadDialog by lazy {
        ExampleUploadDialog.newInstance()
    }

    /**
     * Built once with the question tag; removeBarrier in hideQuestion, againClick and
     * onDestroyView uses the same tag, so additions and removals stay paired.
     */
    private val barrier by lazy {
        Barrier.newBuilder().setType(BARRIER_TAG_EXAMPLE_QUESTION).setResumeOnBreak(false).build()
    }

    /**
     * Completion action for the latest question audio request; each new request overwrites it, and
     * it is not cleared after it runs.
     */
    private var pendingCallback: (() -> Unit)? = null


    override fun getPageName(): String = "轻课播放页"

    override fun shouldReportPageEnd() = false

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.example_video
    }

    override fun getTopPaddingView(): View? = null

    private fun hideProgress() {
        binding.videoPlayView.setProgressBarEnabled(false)
    }

    private fun showProgress() {
        binding.videoPlayView.setProgressBarEnabled(true)
    }

    /**
     * Without a subject from the arguments, fast-forward counts as not allowed.
     */
    private fun isFastForwardEnabled(): Boolean {
        return subject?.isAllowFastForward ?: false
    }

    /**
     * Returns the point time just before pointTime in the item's list. For points 10000, 30000 and
     * 50000, passing 30000 gives 10000 and passing 10000 gives 0. A time not in the list gives the
     * last point's time, and a missing list gives 0.
     */
    private fun findPreviousPointTime(pointTime: Int): Int {
        var previous = 0
        currentUnitItem?.point?.let { plays ->
            for (item in plays) {
                if (item.pointTime == pointTime) {
                    return previous
                } else {
                    previous = item.pointTime
                }
            }
        }
        return previous
    }

    /**
     * Shows the continue screen. Returns early in a PAUSE state so that a barrier is not stacked
     * over a stopped page.
     */
    private fun showPauseBarrier() {
        if (playState == PLAY_STATE_QUESTION_PAUSE || playState == PLAY_STATE_NORMAL_PAUSE) {
            return
        }
        // A question on screen with no control view: pause the shared player, freeze the question
        // and hide it so the continue screen sits on top.
        if (binding.questionView.visibility == View.VISIBLE && binding.playCtlView.visibility == View.GONE) {
            playState = PLAY_STATE_QUESTION_BARRIER
            playerController.pause()
            binding.questionView.pauseState()
            binding.questionView.visibility = View.GONE
        } else if (binding.videoPlayView.visibility == View.VISIBLE && binding.playCtlView.visibility == View.GONE) {
            playState = PLAY_STATE_NORMAL_BARRIER
            applyBarrier()
        }
        binding.playCtlView.showContinueState()
        binding.playCtlView.visibility = View.VISIBLE
        soundPlayer.play(
            context,
            ExampleDialogConfig.backAudio(requireContext())
        )
    }

    /**
     * Called from onStop to note that the page left mid-lesson. A BARRIER state already blocks
     * playback, so it is kept as is.
     */
    private fun saveResumeState() {
        if (playState == PLAY_STATE_QUESTION_BARRIER || playState == PLAY_STATE_NORMAL_BARRIER) {
            return
        }
        if (binding.questionView.visibility == View.VISIBLE && binding.playCtlView.visibility == View.GONE) {
            // Only when playCtlView.state is not 1 does the question get paused and marked
            // QUESTION_PAUSE.
            if (binding.playCtlView.state != 1) {
                playState = PLAY_STATE_QUESTION_PAUSE
                playerController.pause()
                binding.questionView.pauseState()
            }
        } else if (binding.videoPlayView.visibility == View.VISIBLE && binding.playCtlView.visibility == View.GONE) {
            playState = PLAY_STATE_NORMAL_PAUSE
        }
    }

    /**
     * Keeps only points after the given progress in seconds. With progress 20 and points at 15000
     * and 30000 ms, only 30000 remains. The video view still receives the full list. A null or
     * empty list leaves the old cursor untouched.
     */
    private fun setPlayPoints(points: List<ExamplePlayPoint>?, currentChapterProgress: Int = 0) {
        if (points.isNullOrEmpty()) {
            return
        }
        playPoints.clear()
        for (point in points) {
            if (currentChapterProgress < point.pointTime / 1000) {
                playPoints.add(point)
            }
        }
        binding.videoPlayView.setPlayPoints(points)
    }

    /**
     * Rebuilds the question cursor from quesList, skipping questions at or before the progress in
     * seconds; an empty list leaves the old queue as it was.
     */
    private fun setQuestionPoints(quesList: List<ExampleQuestion>, currentChapterProgress: Int = 0) {
        if (quesList.isEmpty()) {
            return
        }
        if (quesPosQueue.isNotEmpty()) {
            quesPosQueue.clear()
        }
        for ((i, q) in quesList.withIndex()) {
            // i is the question's index in quesList, which onProgress later passes to
            // jumpToQuestion.
            if (currentChapterProgress < (q.playPoint / 1000L).toInt()) {
                quesPosQueue.add(QuesPos(i, (q.playPoint / 1000L).toInt()))
            }
        }
    }

    /**
     * Draws stop markers on the progress bar for every question, but only for unfinished items
     * where fast-forward is allowed.
     */
    private fun setQuestionMarkers(quesList: List<ExampleQuestion>) {
        if (quesList.isEmpty()) {
            return
        }
        if (currentUnitItem?.isFinished()!!) {
            return
        }
        if (!isFastForwardEnabled()) {
            return
        }
        binding.videoPlayView.progressBar?.clearStopPoints()
        for ((i, q) in quesList.withIndex()) {
            binding.videoPlayView.progressBar?.addStopPoint((q.playPoint / 1000L).toInt())
        }
    }

    /**
     * Asks the previous fragment whether this is the last item and labels the next button to
     * match; without a navigator, the label is left unchanged.
     */
    private fun updateNextButton(courseId: Long, itemId: Long) {
        val pf = prevFragment
        if (pf is IExampleItemNavigator) {
            val lastItem = pf.isLastItem(courseId, itemId)
            binding.playCtlView.setNextText(if (lastItem) "完成" else "下一小节")
        }
    }

    /**
     * While the control view is showing, back behaves normally; otherwise the first press opens
     * the pause screen and consumes the event.
     */
    override fun onBackPressed(): Boolean {
        if (binding.playCtlView == null) {
            return super.onBackPressed()
        }
        if (binding.playCtlView.visibility == View.VISIBLE) {
            return super.onBackPressed()
        }
        showPauseBarrier()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // getCustomContentView returns binding.root, so the binding is created before
        // super.onCreateView runs.
        _binding = ExampleVideoBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Stops the shared player and detaches this page's listeners before releasing views and
     * helpers. Calling release on the lazy repositories creates them if they were never used.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        playerController.stop()
        binding.videoPlayView.actionListener = null
        binding.videoPlayView.removeBarrier(BARRIER_TAG_EXAMPLE_QUESTION)
        binding.videoPlayView.stopPlayback()
        playerController.removePlayerStateListener(mPlayerStateListener)

        binding.questionView.deleteLocalRecords()
        binding.questionView.release()

        unitRepository.release()
        uploadRepository.release()
        soundPlayer.release()
    }

    /**
     * Cancelling the upload dialog skips the upload and still offers the next-item screen.
     */
    override fun onDialogCancel(fragment: BaseDialogFragment) {
        if (fragment is ExampleUploadDialog) {
            binding.playCtlView.showNextState()
            binding.playCtlView.visibility = View.VISIBLE
        }
    }

    /**
     * BUTTON_POSITIVE starts the upload again, which is how a failed upload is retried.
     */
    override fun onDialogClick(fragment: BaseDialogFragment, which: Int) {
        if (fragment is ExampleUploadDialog) {
            if (which == BUTTON_POSITIVE) {
                uploadUnitItem()
            }
        }
    }

    override fun onDialogDismiss(fragment: BaseDialogFragment) {
    }

    override fun onDialogShow(fragment: BaseDialogFragment) {
    }

    /**
     * Reloads the page for a new resource id and type from the intent. subject is not read from
     * the intent, so the fast-forward rule keeps the earlier subject.
     */
    override fun onNewIntent(intent: Intent?): Boolean {
        if (binding.playCtlView == null) {
            return super.onNewIntent(intent)
        }
        val extras = intent?.extras
        if (extras != null) {
            binding.playCtlView.visibility = View.GONE
            resId = extras.getParcelable(KEY_RES_ID)
            resType = extras.getInt(KEY_RES_TYPE)

            WindowUiHelper.applyImmersiveToActivity(mBaseActivity)

            onLoadFinished()
            return true
        }
        return super.onNewIntent(intent)
    }

    /**
     * Clears a PAUSE state set by onStop; a paused question is resumed first. BARRIER states stay
     * until continueClick.
     */
    override fun onResume() {
        super.onResume()
        if (playState == PLAY_STATE_NORMAL_PAUSE) {
            playState = PLAY_STATE_UN_BARRIER
        } else if (playState == PLAY_STATE_QUESTION_PAUSE) {
            binding.questionView.resumeState()
            playState = PLAY_STATE_UN_BARRIER
        }
    }

    override fun onStop() {
        super.onStop()
        saveResumeState()
    }

    /**
     * Reads the resource and subject from the arguments, then wires the video view, control view
     * and question view to this page's listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        args?.let {
            resId = args.getParcelable(KEY_RES_ID)
            resType = args.getInt(KEY_RES_TYPE)
            subject = args.getParcelable(KEY_SUBJECT)
        }

        playerController.addPlayerStateListener(mPlayerStateListener)

        with(binding.videoPlayView) {
            initViews(mBaseActivity, R.layout.view_example_player_control)
            actionListener = videoActionListener
        }
        with(binding.playCtlView) {
            this.playCtlListener = this@ExamplePlayerFragment.playCtlListener
        }
        with(binding.questionView) {
            this.questionListener = this@ExamplePlayerFragment.questionListener
            collectAnswer = false
            setPosVisibility(View.GONE)
            setBackgroundColor(ContextCompat.getColor(mBaseActivity, R.color.black))
        }
        with(view.findViewById<View>(R.id.iv_back)) {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
    }

    /**
     * Adds the shared question barrier to the video view; hideQuestion removes it by tag and
     * resumes playback.
     */
    private fun applyBarrier() {
        binding.videoPlayView.addBarrier(barrier)
    }

    private fun hideQuestion() {
        binding.videoPlayView.removeBarrier(BARRIER_TAG_EXAMPLE_QUESTION)
        binding.videoPlayView.resumePlayback()
    }

    /**
     * Opens the play point dialog with the part index set to the previous point's time and the
     * progress bar hidden until the user chooses.
     */
    private fun showPlayPointDialog(pointTime: Int) {
        if (playPointDialog == null) {
            playPointDialog = ExamplePlayPointDialog.Factory().createInstance()
            playPointDialog!!.setCallback(object : ExamplePlayPointDialog.Callback {
                override fun onContinueClick() {
                    showProgress()
                    // After onProgress trims the list, the reached point sits at index 0, so
                    // removing it stops the same second from reopening the dialog.
                    playPoints.removeAt(0)
                    binding.videoPlayView.resumePlayback()
                }

                override fun onReplayPartClick(pointTime: Int) {
                    showProgress()

                    // pointTime is in milliseconds; seekTo receives seconds, so 30000 seeks to 30.
                    binding.videoPlayView.seekTo(pointTime / 1000)
                }
            })
        }
        hideProgress()
        playPointDialog?.setPartIndex(findPreviousPointTime(pointTime))
        playPointDialog?.show(childFragmentManager, ExamplePlayPointDialog::class.java.simpleName)
    }

    /**
     * Passes the finished item's id and score to the navigator; without a navigator or item,
     * nothing is reported.
     */
    private fun reportItemComplete(score: Int) {
        val pf = prevFragment
        if (pf is IExampleItemNavigator) {
            currentUnitItem?.let { pf.onItemComplete(it.id, score) }
        }
    }

    /**
     * Shows the dialog in uploading state, adding it only if it is not already attached, because a
     * retry comes from the same dialog. Then it posts a copy of the item marked finished. Success
     * reports the stars and shows the next screen; failure leaves the dialog in failed state for a
     * retry or cancel.
     */
    private fun uploadUnitItem() {
        currentUnitItem?.let { unitItem ->
            uploadDialog.showUploading()
            if (!uploadDialog.isAdded) {
                showDialog(uploadDialog, REQUEST_DIALOG_EXAMPLE_SUBMIT)
            }

            val uploadUnitItem = ExampleUploadUnitItem(unitItem)
            uploadUnitItem.finishStatus = 1
            uploadRepository.postUnitItem(uploadUnitItem)
                .subscribe({ item ->
                    reportItemComplete(item.stars)
                    binding.playCtlView.showNextState();
                    binding.playCtlView.visibility = View.VISIBLE;

                    uploadDialog.dismissAllowingStateLoss()
                }, { error ->
                    uploadDialog.showUploadFailed()
                })
        }
    }

    /**
     * Without a resource id the page shows a load error. Otherwise it fetches the unit item, sets
     * up the video source, builds both cursors from progress 0, and updates the next button.
     */
    override fun onLoadFinished() {
        if (resId == null) {
            showLoadError()
            return
        }
        try {
            showLoading2()

            unitRepository.getUnitItem(resId!!).subscribe({item->
                currentUnitItem = item

                // Seeking is allowed for an item already finished or when the subject permits
                // fast-forward; otherwise both seeking and position setting are off.
                if (item.isFinished() || isFastForwardEnabled()) {
                    binding.videoPlayView.enableFastForward()
                    binding.videoPlayView.canSettingPosition = true
                } else {
                    binding.videoPlayView.disableFastForward()
                    binding.videoPlayView.canSettingPosition = false
                }

                val media = ExemplaryCourseMedia(ExemplaryCourseMedia.Id(resId!!))
                binding.videoPlayView.setSource(media)

                item.point?.let {
                    setPlayPoints(it)
                }
                item.exercises?.let { questions ->
                    binding.questionView.questions = questions
                    setQuestionPoints(questions)
                    setQuestionMarkers(questions)
                }
                updateNextButton(item.instructionId, item.id)

                showLoading2()
                reportPageErrorOnce(true, null)
            }, {error ->
                showToast(R.string.example_fetch_error)
                showError(error)

                reportPageErrorOnce(false, error)
            })
        } catch (e: Throwable) {
            LogUtil.logError(
                logTag, e
            )
            showError(e)

            reportPageErrorOnce(false, e)
        }
    }

    /**
     * Reacts to the video view's actions. Most handlers act only while the current media is an
     * ExemplaryCourseMedia.
     */
    private val videoActionListener = object : VideoPlayingView.VideoPlayingActionAdapter() {

        // When playback is scheduled while the control view is up (after replay or a new intent),
        // this hides that view and rebuilds cursors and seek rules from the start.
        override fun onScheduled() {
            if (binding.playCtlView.visibility == View.VISIBLE) {
                binding.playCtlView.state = 0
                binding.playCtlView.visibility = View.GONE

                currentUnitItem?.exercises?.let { questions ->
                    setQuestionPoints(questions)
                }
                currentUnitItem?.point?.let {
                    setPlayPoints(it)
                }
                currentUnitItem?.let {
                    if (it.isFinished() || isFastForwardEnabled()) {
                        binding.videoPlayView.enableFastForward()
                        binding.videoPlayView.canSettingPosition = true
                    } else {
                        binding.videoPlayView.disableFastForward()
                        binding.videoPlayView.canSettingPosition = false
                    }
                }
            }
            reportPageEnd()
        }

        override fun onActionPlay() {
            if (binding.videoPlayView != null && binding.videoPlayView.currentMedia is ExemplaryCourseMedia) {
            }
        }

        override fun onActionUnlock() {
            if (binding.videoPlayView != null && binding.videoPlayView.currentMedia is ExemplaryCourseMedia) {
            }
        }

        override fun onActionLock() {
            if (binding.videoPlayView != null && binding.videoPlayView.currentMedia is ExemplaryCourseMedia) {
            }
        }

        override fun onActionPause() {
            if (binding.videoPlayView != null && binding.videoPlayView.currentMedia is ExemplaryCourseMedia) {
            }
        }

        // newPosition is in seconds. Rebuilding from it drops cues behind the playhead and
        // restores those ahead: seeking to 40 skips a question at 30 s and keeps one at 50 s.
        override fun onActionSeek(newPosition: Int) {
            if (binding.videoPlayView != null && binding.videoPlayView.currentMedia is ExemplaryCourseMedia) {
                currentUnitItem?.exercises?.let { questions ->
                    setQuestionPoints(questions, newPosition)
                }
                currentUnitItem?.point?.let {
                    setPlayPoints(it, newPosition)
                }
            }
        }

        override fun onActionSwitchToVideo() {
            audioMode = false
        }

        override fun onActionSwitchToAudio() {
            audioMode = true
        }

        override fun onActionClose() {
            if (binding.videoPlayView != null && binding.videoPlayView.currentMedia is ExemplaryCourseMedia) {
                showPauseBarrier()
            }
        }

        // Called with positions in seconds. A due question takes priority; play points are checked
        // only when no question fired on this tick.
        override fun onProgress(currentPosition: Int, duration: Int) {
            if (binding.videoPlayView != null && binding.videoPlayView.currentMedia is ExemplaryCourseMedia) {
                if (quesPosQueue.isNotEmpty()) {
                    val nextQuesPos: QuesPos = quesPosQueue.element()
                    if (nextQuesPos.progress <= currentPosition) {
                        // The question leaves the queue before the pause and audio-mode checks, so
                        // a question reached in those states is skipped rather than retried.
                        val quesPos = quesPosQueue.poll()
                        if (playState == PLAY_STATE_NORMAL_PAUSE) {
                            return
                        }
                        if (audioMode) {
                            return
                        }
                        applyBarrier()
                        binding.questionView.visibility = View.VISIBLE
                        binding.questionView.jumpToQuestion(quesPos.pos)
                        return
                    }
                }
                // Play points fire only when the second matches exactly; ticks at 0 or below are
                // ignored.
                if (playPoints.isNotEmpty() && playState != PLAY_STATE_NORMAL_PAUSE && !audioMode) {
                    if (currentPosition <= 0) {
                        return
                    }
                    // count ends at the last matching index; -1 means no point was reached on this
                    // tick.
                    var count: Int = -1
                    for (i in 0 until playPoints.size) {
                        val playPoint = playPoints[i]
                        val point: Int = playPoint.pointTime / 1000
                        if (point == currentPosition) {
                            binding.videoPlayView.pausePlayback()
                            showPlayPointDialog(playPoint.pointTime)
                            count = i
                        }
                    }

                    // Drop the points before the one just reached
                    if (count > -1) {
                        playPoints.removeAll(playPoints.subList(0, count))
                    }
                }
            }
        }

        // Marks the item finished and stops playback. Logged-in users upload it; others go
        // straight to the next screen.
        override fun onComplete() {
            if (binding.videoPlayView != null && binding.videoPlayView.currentMedia is ExemplaryCourseMedia) {
                currentUnitItem?.finishStatus = 1
                binding.videoPlayView.stopPlayback()
                if (accountService.hasLogin()) {
                    uploadUnitItem()
                } else {
                    binding.playCtlView.showNextState()
                    binding.playCtlView.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Moves every player callback onto the UI thread with postToUi before it touches views.
     */
    private val mPlayerStateListener = object : PlayerStateListener() {

        override fun onPlayingMedia(media: Media<*>?) {

        }

        // Runs pendingCallback when any media on the shared player completes, not only question
        // audio.
        override fun onComplete(media: Media<*>?) {
            postToUi {
                pendingCallback?.invoke()
            }
        }

        // A pause during a question whose curQuesType is 2 opens the continue screen; a paused
        // question audio restores the question's audio controls instead.
        override fun onPaused(media: Media<*>?, barrier: Barrier?) {
            postToUi {
                if (binding.questionView.curQuesType == 2) {
                    showPauseBarrier()
                } else if (media is ExampleAudioMedia) {
                    binding.questionView.restoreAudioState()
                }
            }
        }

        // Errors with no media or with question audio show a toast and reset the question's audio
        // controls; other media errors are ignored here.
        override fun onError(media: Media<*>?, playError: PlayerError?) {
            postToUi {
                if (media == null || media is ExampleAudioMedia) {
                    showToast(R.string.example_play_error)
                    binding.questionView.restoreAudioState()
                }
            }
        }

    }

    private val playCtlListener = object : ExamplePlayCtlView.OnPlayCtlListener {
        override fun leaveClick() {
            finish()
        }

        // Lets the navigator open the next item; without one, the page closes.
        override fun nextClick() {
            val pf = prevFragment
            if (pf is IExampleItemNavigator) {
                pf.onNextItem()
            } else {
                finish()
            }
        }

        // Restores immersive mode, clears any leftover question barrier and reloads the media,
        // which leads to onScheduled resetting the cursors.
        override fun againClick() {
            WindowUiHelper.applyImmersiveToActivity(mBaseActivity)
            binding.videoPlayView.removeBarrier(BARRIER_TAG_EXAMPLE_QUESTION)
            binding.videoPlayView.reloadMedia()
        }

        // Undoes showPauseBarrier: a NORMAL_BARRIER removes the barrier and resumes the video,
        // while a QUESTION_BARRIER resumes the question and shows it again. Every state ends as
        // UN_BARRIER.
        override fun continueClick() {
            when(playState) {
                PLAY_STATE_NORMAL_BARRIER -> {
                    binding.questionView?.setVisibility(View.GONE)
                    hideQuestion()
                    binding.playCtlView.setVisibility(View.GONE)
                }
                PLAY_STATE_QUESTION_BARRIER -> {
                    binding.questionView?.let {
                        it.resumeState()
                        it.setVisibility(View.VISIBLE)
                    }
                    binding.playCtlView.setVisibility(View.GONE)
                }
            }
            playState = PLAY_STATE_UN_BARRIER
        }
    }

    private val questionListener = object: ExampleQuestionView.IQuestionListener {
        override fun onQuesShow(ques: ExampleQuestion) {
            hideProgress()
        }

        // A finished question lifts the barrier, resumes the video and brings the progress bar
        // back.
        override fun onQuestionComplete() {
            binding.questionView.setVisibility(View.GONE)
            hideQuestion()
            showProgress()
        }

        // Returning true hides the question and resumes the video.
        override fun isInterceptAutoNext(): Boolean {
            binding.questionView.setVisibility(View.GONE)
            hideQuestion()
            return true
        }

        override fun onScoreShow() {
            soundPlayer.play(
                context,
                ExampleDialogConfig.scoreAudio(context!!)
            )
        }

        override fun onStopRecord() {
        }

        // Pauses question audio so the right or wrong sound is heard on its own.
        override fun onOptionChoose(ques: ExampleQuestion, i: Int, chooseChoice: ExampleChoice) {
            playerController.pause()
            if (chooseChoice.right) {
                soundPlayer.play(
                    context,
                    ExampleDialogConfig.rightAnswerAudio(context!!)
                )
            } else {
                soundPlayer.play(
                    context,
                    ExampleDialogConfig.wrongAnswerAudio(context!!)
                )
            }
        }

        // Stores the completion action before setting the source, so the completion callback finds
        // it.
        override fun playAudioById(audioId: Long, method: () -> Unit) {
            pendingCallback = method
            playerController.setSource(
                ExampleAudioMedia(
                    ExampleAudioMedia.Id(audioId)
                )
            )
        }

        override fun playAudioByUri(path: String, channel: String, method: () -> Unit) {
            pendingCallback = method
            playerController.setSource(
                ExampleAudioMedia(
                    ExampleAudioMedia.Id(path, channel)
                )
            )
        }

    }

    /**
     * pos is an index into the question list; progress is that question's time in seconds.
     */
    data class QuesPos(val pos: Int, val progress: Int)

    companion object {
        const val REQUEST_DIALOG_EXAMPLE_SUBMIT = 1
        /**
         * Matches the value Android's DialogInterface uses for the positive button, which
         * onDialogClick compares against which.
         */
        const val BUTTON_POSITIVE: Int = -1

        private const val KEY_RES_TYPE = "example_question_resType"
        private const val KEY_RES_ID = "example_question_resId"
        private const val KEY_SUBJECT = "example_subject"

        private const val BARRIER_TAG_EXAMPLE_QUESTION = "example_quesiont_barrier"

        /**
         * Values for playState; showPauseBarrier sets states 1 and 2, saveResumeState sets 3 and
         * 4, and onResume and continueClick return to 0.
         */
        private const val PLAY_STATE_UN_BARRIER = 0
        private const val PLAY_STATE_NORMAL_BARRIER = 1
        private const val PLAY_STATE_QUESTION_BARRIER = 2
        private const val PLAY_STATE_NORMAL_PAUSE = 3
        private const val PLAY_STATE_QUESTION_PAUSE = 4
    }
}
