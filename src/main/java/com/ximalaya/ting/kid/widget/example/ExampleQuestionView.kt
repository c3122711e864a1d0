/*
 * Runs a sequence of example questions, showing each one as either a choice question or a
 * follow-read recording, collecting the answers and uploading them. showQuestion binds the current
 * question to the choice view or the follow view. Their listener callbacks record an answer, then
 * move on through a delayed runnable or a three-second score countdown. The three IExampleState
 * objects let the host pause and resume those timed steps. Recordings go to UploadDispatcher as
 * tracks, and uploadingCount, failUploadAnswers and waitingForUpload are shared between the
 * collect methods and the upload callbacks. Once the last question is answered and no track is
 * outstanding, the answer list is posted as JSON.
 */
package com.ximalaya.ting.kid.widget.example

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.ExampleViewsBinding2 as ExampleViewsBinding
import app.upload.listener.UploadListener
import app.util4.LogUtil
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ximalaya.ting.android.upload.UploadDispatcher
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.domain.model.example.ExampleChoice
import com.ximalaya.ting.kid.domain.model.example.ExampleQuestion
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadAnswer
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadResult
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadTrack
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadUnitItem
import com.ximalaya.ting.kid.widget.example.base.IExampleAudioCtl
import com.ximalaya.ting.kid.widget.example.base.IExampleState
import data.unit.ExamplePostService
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class ExampleQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ExampleViewsBinding
    /**
     * Status of the final answer-list post. uploadAnswerList sets 1 before posting, 2 on success
     * and 3 on error; the query methods at the end of the class read it.
     */
    private var uploadStatus = 0 //默认0 1:上传中 2:上传成功 3:上传失败
    /**
     * Server response from the last successful answer-list post; it stays null until then.
     */
    var uploadResult: ExampleUploadResult? = null
    /**
     * Set to 3 when a score is shown and decremented once per tick.
     */
    private var countdownSeconds: Int = 0 //倒计时秒数
    /**
     * Set once the last answer is collected while track uploads are still in flight or being
     * retried. The upload callbacks only finish the session while this is true.
     */
    private var waitingForUpload: Boolean = false
    /**
     * -1 means no question has been shown yet; reset then goNextIfHas moves it to 0.
     */
    private var curIndex: Int = -1 //当前题目索引
    /**
     * The timed step that pauseState and resumeState act on. It is null when nothing is pending,
     * and during recording it is taken from followView.
     */
    private var curState: IExampleState? = null //当前状态
    /**
     * Each state is a single lazily created instance, and uploadAnswerList compares curState
     * against them by identity.
     */
    private val recordCompleteState by lazy { RecordCompleteState() }//跟读中
    private val scoreCountDownState by lazy { ScoreCountDownState() } //展示分数
    private val nextQuestState by lazy { NextQuestState() } //选项 进入下一题
    private var curAudioCtl: IExampleAudioCtl? = null
    var questions: List<ExampleQuestion>? = null
    var curQuesType: Int = 0//当前题目类型 1:选择 2:跟读
    /**
     * Raw-resource URI of the cue played just before recording starts.
     */
    private val startRecordMusic by lazy {
        RawResourceDataSource.buildRawResourceUri(R.raw.start_record)
    }
    /**
     * One entry per answered question, in answer order. A recording's track pos is its index here.
     */
    private val uploadAnswers by lazy { arrayListOf<ExampleUploadAnswer>() }
    /**
     * Tracks whose upload failed and that wait to be re-sent; entries are removed as they are
     * handed back to the dispatcher.
     */
    private val failUploadAnswers by lazy { arrayListOf<IToUploadObject>() }
    /**
     * Incremented for every track handed to the dispatcher and decremented by the callbacks. Zero
     * means no recording upload is outstanding.
     */
    private val uploadingCount by lazy { AtomicInteger(0) }
    /**
     * Tracks created since the last reset. The callbacks ignore any object not in this list, so
     * uploads from elsewhere never touch these answers.
     */
    private val sessionTracks by lazy { arrayListOf<IToUploadObject>() }
    var curExampleItemInfo: ExampleUnitItem? = null
    var postExampleItemInfo: ExamplePostService? = null
    var collectAnswer = true
    var questionListener: IQuestionListener? = null
        set(value) {
            field = value
            // The callback is registered only when the new listener returns false from
            // isInterceptAutoNext. A null listener skips it, since null == false is false. Only
            // release unregisters it.
            if (questionListener?.isInterceptAutoNext() == false){
                UploadDispatcher.getInstance(TingApplication.getAppContext()).addUploadListener(uploadCallback)
            }
        }


    private val choiceListener = object : ExampleChoiceView.IChoiceListener {
        override fun onChoiceAudioClick(ctl: IExampleAudioCtl, id: Int, choice: ExampleChoice) {
            playAudioCtl(ctl)
            questionListener?.playAudioById(choice.audio) {
                stopCurAudio()
            }
        }

        // Locks the options and records the answer. It then marks the outcome: the chosen option's
        // icon if it is right, otherwise the correct option is highlighted. Finally it enters
        // NextQuestState and advances after 3000 ms, unless pauseState cancels that post first.
        override fun onChoiceChoose(optionView: ExampleOptionView, q: ExampleQuestion, choice: ExampleChoice, curChoose: Int) {
            questionListener?.onOptionChoose(q, curChoose, choice)
            stopCurAudio()
            binding.choiceView.disableInteraction()
            collectChoiceAnswer(q.type, choice)
            if (choice.right) {
                optionView.showAudioIcon()
            } else {
                optionView.showPlayingIcon()
                binding.choiceView.highlightRightAnswer()
            }
            curState = nextQuestState
            postDelayed(nextQuestRunnable, 3000)
        }

        override fun onTopicAudioClick(ctl: IExampleAudioCtl, id: Long) {
            playAudioCtl(ctl)
            questionListener?.playAudioById(id) {
                stopCurAudio()
            }
        }

        // Behaves the same as a click: the control shows as playing until the topic audio ends.
        override fun onTopicAudioShow(ctl: IExampleAudioCtl, id: Long) {
            playAudioCtl(ctl)
            questionListener?.playAudioById(id) {
                stopCurAudio()
            }
        }
    }

    private val followListener = object : ExampleFollowView.IFollowListener {
        // Stores path and duration in RecordCompleteState before making it current, so a later
        // resume can replay the recording. Collecting the answer also starts its upload.
        override fun onRecordComplete(path: String, milliSeconds: Long) {
            collectRecordAnswer(path, milliSeconds)
            binding.followView.stopPlayback()
            recordCompleteState.path = path
            recordCompleteState.duration = milliSeconds
            curState = recordCompleteState
            questionListener?.playAudioByUri(path, "local") {
                // Replay finished: shows the mapped score enlarged 1.6 times and starts a 3-second
                // countdown that ends in finishOrNext.
                curState = scoreCountDownState
                questionListener?.onScoreShow()
                binding.followView.stopPlayback()
                binding.followView.visibility = View.GONE
                binding.scoreView.setScore(mapScore(binding.followView.score))
                binding.scoreView.visibility = View.VISIBLE
                binding.scoreView.scaleX = 1.6f
                binding.scoreView.scaleY = 1.6f
                countdownSeconds = 3
                binding.scoreView.setText(countdownSeconds.toString() + "秒后继续")
                scheduleCountdown()
            }
        }

        override fun onScoreComplete(score: Int, realScore: Int) {
            // The first argument is used as an index into uploadAnswers, and an index at or beyond
            // its size is ignored. The stored value is realScore passed through mapScore.
            if (score < uploadAnswers.size) {
                uploadAnswers[score].score = mapScore(realScore)
            }
        }

        override fun onStopRecord() {
            questionListener?.onStopRecord()
        }

        // Chains three steps: topic audio, then the start-record cue, then a permission check and
        // recording start. curState is refreshed from followView after starting, so pause and
        // resume reach the recorder.
        override fun onTopicAudioClick(ctl: IExampleAudioCtl, id: Long) {
            curState = binding.followView.curState
            playAudioCtl(ctl)
            questionListener?.playAudioById(id) {
                stopCurAudio()
                ctl.disableImgAudio()
                questionListener?.playAudioByUri(startRecordMusic.toString(), "local") {
                    binding.followView.checkPermissionAndStart()
                    curState = binding.followView.curState
                }
            }
        }

        override fun onTopicAudioShow(ctl: IExampleAudioCtl, id: Long) {
            curState = binding.followView.curState
            playAudioCtl(ctl)
            questionListener?.playAudioById(id) {
                stopCurAudio()
                ctl.disableImgAudio()
                questionListener?.playAudioByUri(startRecordMusic.toString(), "local") {
                    binding.followView.checkPermissionAndStart()
                    curState = binding.followView.curState
                }
            }
        }

        override fun onError() {
        }
    }

    private val uploadCallback = object : UploadListener {
        override fun onUploadProgress(toUploadObject: IToUploadObject?, progress: Int) {

        }

        // Only tracks from this session with at least one upload item count. The first item's
        // uploadId goes into the answer at track.pos. After the last question, with the count at
        // zero, it posts the list if nothing failed; otherwise it reports completion without
        // posting, leaving the retry to handleUploadState.
        override fun onUploadSuccess(toUploadObject: IToUploadObject?) {
            if (toUploadObject is ExampleUploadTrack && sessionTracks.contains(toUploadObject)) {
                val track = toUploadObject
                if (track.uploadItems.size > 0) {
                    uploadAnswers[track.pos].userReadUploadId = (track.uploadItems[0] as UploadItem).uploadId
                    uploadingCount.getAndDecrement()
                    if (waitingForUpload && !hasNextQuestion()) {
                        if (uploadingCount.get() == 0 && failUploadAnswers.size == 0) {
                            uploadAnswerList(uploadAnswers)
                        } else if (uploadingCount.get() == 0 && failUploadAnswers.size > 0) {
                            questionListener?.onQuestionComplete()
                        }
                    }
                }
            }

        }

        // Frees the track's slot in the counter and keeps it for a retry, without duplicates.
        // After the last question, the error that brings the counter to zero reports completion.
        override fun onUploadError(toUploadObject: IToUploadObject?, code: Int, msg: String?) {
            if (toUploadObject != null) {
                if (toUploadObject is ExampleUploadTrack && sessionTracks.contains(toUploadObject)) {
                    uploadingCount.getAndDecrement()
                    if (!failUploadAnswers.contains(toUploadObject)) {
                        failUploadAnswers.add(toUploadObject)
                    }
                    if (waitingForUpload && !hasNextQuestion()) {
                        if (uploadingCount.get() == 0) {
                            questionListener?.onQuestionComplete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Starting from 3, the ticks show 2 and then 1. The third tick reaches 0, clears the text and
     * moves on.
     */
    private fun onCountdownTick() {
        countdownSeconds--
        if (countdownSeconds == 0) {
            binding.followView.stopPlayback()
            binding.scoreView.setText("")
            finishOrNext()
        } else {
            binding.scoreView.setText(countdownSeconds.toString() + "秒后继续")
            scheduleCountdown()
        }
    }

    /**
     * Replaying the recording after a pause needs path, so it must be set before this state
     * becomes current.
     */
    inner class RecordCompleteState : IExampleState {
        /*
            操作：
                1.跟读上传 复听
         */
        var duration: Long = 0
        lateinit var path: String


        /**
         * Restarts the replay from the beginning and ends the same way as the first replay, but
         * leaves the score view at its current scale.
         */
        override fun resume() {
            binding.followView.resumePlayback()
            questionListener?.playAudioByUri(path, "local") {
                curState = scoreCountDownState
                questionListener?.onScoreShow()
                binding.followView.stopPlayback()
                binding.followView.visibility = View.GONE
                binding.scoreView.setScore(mapScore(binding.followView.score))
                binding.scoreView.visibility = View.VISIBLE
                countdownSeconds = 3
                binding.scoreView.setText(countdownSeconds.toString() + "秒后继续")
                scheduleCountdown()
            }
        }

        override fun pause() {
            binding.followView.pausePlayback()
        }
    }

    /**
     * pause removes the pending tick. resume posts a new one a full second away, and
     * countdownSeconds keeps its value, so the count continues from where it stopped.
     */
    inner class ScoreCountDownState : IExampleState {
        /*
            1.倒数读秒中
        */
        override fun pause() {
            removeCallbacks(countdownTick)
        }

        override fun resume() {
            scheduleCountdown()
        }
    }

    /**
     * pause cancels the delayed advance. resume advances at once instead of waiting out the rest
     * of the delay.
     */
    inner class NextQuestState : IExampleState {
        /*
            1.做完选择题之后 Handler.delay 时处于该状态
            处理：
                1. 切换题目
         */
        override fun pause() {
            removeCallbacks(nextQuestRunnable)
        }

        override fun resume() {
            finishOrNext()
        }
    }

    /**
     * autoNext does nothing when the listener is null or intercepts. On the last question, the
     * state is cleared before onQuestionComplete so nothing stays pausable.
     */
    private fun finishOrNext() {
        if (hasNextQuestion()) {
            autoNext()
        } else {
            //没有下一题了
            curState = null
            binding.followView.visibility = View.GONE
            questionListener?.onQuestionComplete()
        }
    }

    /**
     * A single Runnable instance, so that removeCallbacks can find the posted tick.
     */
    private val countdownTick = Runnable { onCountdownTick() }


    private fun scheduleCountdown() {
        postDelayed(countdownTick, 1000)
    }

    /**
     * With 3 questions: at curIndex 1, 2 < 3 is true; at curIndex 2, 3 < 3 is false. Without a
     * list it returns false.
     */
    fun hasNextQuestion(): Boolean {
        return questions?.let { it ->
            curIndex + 1 < it.size
        } ?: false
    }

    /**
     * Choice answers carry no path and no track. When this was the last question, uploadIfReady
     * can post the whole list straight away.
     */
    private fun collectChoiceAnswer(type: Int, chooseChoice: ExampleChoice) {
        questions?.get(curIndex)?.let { curQues ->
            uploadAnswers.add(ExampleUploadAnswer(type, chooseChoice).apply {
                exerciseId = curQues.id
                sortIndex = curQues.sortIndex
            })
            if (collectAnswer) {
                uploadIfReady()
            }
        }
    }

    /**
     * Stores the question's audio id and text alongside the recording. When collectAnswer is
     * false, the answer is kept but its track is never uploaded.
     */
    private fun collectRecordAnswer(path: String, milliSeconds: Long) {
        questions?.get(curIndex)?.let { curQues ->
            val answer = ExampleUploadAnswer(curQues.type).apply {
                exerciseId = curQues.id
                sortIndex = curQues.sortIndex
                questionReadRecordId = curQues.question?.audio
                text = curQues.question?.text
                duration = milliSeconds
                this.path = path
            }
            // the track's position is the index the answer gets in the list
            val track = ExampleUploadTrack(uploadAnswers.size, path)
            sessionTracks.add(track)
            uploadAnswers.add(answer)
            if (collectAnswer) {
                uploadingCount.getAndIncrement()
                UploadDispatcher.getInstance(TingApplication.getAppContext()).upload(track)
                uploadIfReady()
            }
        }
    }

    /**
     * The host plays all audio for this view. Each complete lambda must be invoked when playback
     * ends, since the next step of a question is chained there.
     */
    interface IQuestionListener {

        fun isInterceptAutoNext(): Boolean

        fun onOptionChoose(question: ExampleQuestion, i: Int, chooseChoice: ExampleChoice)

        fun onScoreShow()

        fun onQuesShow(it: ExampleQuestion)

        fun playAudioById(id: Long, complete: () -> Unit)

        fun onStopRecord()

        fun onQuestionComplete()

        fun playAudioByUri(uri: String, from: String, complete: () -> Unit)
    }


    /**
     * Inflates the binding into this frame and wires both child listeners before any question is
     * shown.
     */
    init {
        keepScreenOn = true
        binding = ExampleViewsBinding.inflate(LayoutInflater.from(context), this)
        binding.choiceView.setChoiceListener(choiceListener)
        binding.followView.followListener = followListener
        setOnClickListener {
            // an empty listener keeps the view clickable
        }
    }


    /**
     * Posted by onChoiceChoose and removed by NextQuestState.pause and release; it must be the
     * same instance for removal to work.
     */
    private val nextQuestRunnable = Runnable { finishOrNext() }

    /**
     * 自动进入下一题 并展示
     */
    fun autoNext() {
        // Advances only when a listener exists and does not intercept.
        if (questionListener?.isInterceptAutoNext() == false) {
            curIndex++
            showQuestion(curIndex)
        }
    }


    /**
     * Stops the previous control first, so only one audio control shows as playing at a time.
     */
    private fun playAudioCtl(ctl: IExampleAudioCtl) {
        if (curAudioCtl != null) {
            curAudioCtl?.stopAudio()
        }
        curAudioCtl = ctl
        curAudioCtl?.playAudio()
    }

    private fun stopCurAudio() {
        curAudioCtl?.stopAudio()
        curAudioCtl = null
    }


    /**
     * Removes the recording files of collected answers; choice answers have an empty path and are
     * skipped.
     */
    fun deleteLocalRecords() {
        uploadAnswers.forEach { answer ->
            if (!TextUtils.isEmpty(answer.path)) {
                deleteFile(answer.path!!)
            }
        }
    }

    /**
     * Unlike autoNext, this ignores the listener's interception flag.
     */
    fun goNextIfHas() {
        if (hasNextQuestion()) {
            curIndex++
            showQuestion(curIndex)
        }
    }

    /**
     * Clears every per-session list, counter and flag and releases the recorder, then shows
     * question 0 when the list is non-empty.
     */
    fun reset() {
        waitingForUpload = false
        curIndex = -1
        uploadAnswers.clear()
        failUploadAnswers.clear()
        sessionTracks.clear()
        uploadStatus = 0
        uploadingCount.set(0)
        stopCurAudio()
        curState = null
        binding.followView.release()
        goNextIfHas()
    }

    /**
     * Stops the current control and re-enables it, but keeps the reference.
     */
    fun restoreAudioState() {
        curAudioCtl?.stopAudio()
        curAudioCtl?.enableImgAudio()
    }


    /**
     * Indexes at or beyond the list size are ignored.
     */
    fun jumpToQuestion(i: Int) {
        questions?.let { list ->
            if (i < list.size) {
                curIndex = i
                showQuestion(i)
            }
        }
    }

    /**
     * The header shows i + 1 out of the list size. Type 1 shows the choice view and type 2 the
     * follow view; any other type leaves the visibility unchanged. curState is cleared first so
     * that pause and resume never act on the previous question.
     */
    fun showQuestion(i: Int) {
        curState = null
        binding.textView.text = String.format(context.getString(R.string.example_quest), i + 1, questions?.size)
        val question = questions?.get(i) ?: null
        question?.let {
            curQuesType = it.type
            questionListener?.onQuesShow(it)
            when (it.type) {
                1 -> {
                    binding.choiceView.visibility = VISIBLE
                    binding.followView.visibility = GONE
                    binding.scoreView.visibility = GONE
                    binding.choiceView.bindQuestion(i, it)
                }
                2 -> {
                    binding.followView.visibility = VISIBLE
                    binding.choiceView.visibility = GONE
                    binding.scoreView.visibility = GONE
                    binding.followView.showQuestion(i, it)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * For example, 95 gives 100, 85 stays 85, 70 gives 80 and 55 gives 60. 40, and anything
     * outside 0..100, is returned unchanged.
     */
    private fun mapScore(score: Int): Int {
        return when (score) {
            in 90..100 -> 100
            in 80..89 -> score
            in 60..79 -> 80
            in 50..59 -> 60
            else -> score
        }
    }

    /**
     * Acts only after the last question. It re-sends failed tracks first, or else waits for
     * in-flight ones, and posts the answer list only when neither exists.
     */
    fun uploadIfReady() {
        if (!hasNextQuestion()) {
            if (failUploadAnswers.size > 0) {
                waitingForUpload = true
                val iterator = failUploadAnswers.iterator()
                while (iterator.hasNext()) {
                    val toUploadObject = iterator.next()
                    uploadingCount.getAndIncrement()
                    UploadDispatcher.getInstance(TingApplication.getAppContext()).upload(toUploadObject)
                    iterator.remove()
                }
            } else if (uploadingCount.get() > 0) {
                waitingForUpload = true
            } else {
                uploadAnswerList(uploadAnswers)
            }
        }
    }

    /**
     * Clearing the listener also stops autoNext and every host callback. The pending runnables are
     * cancelled and the upload callback unregistered, but the answers are kept.
     */
    fun release() {
        questionListener = null
        removeCallbacks(nextQuestRunnable)
        removeCallbacks(countdownTick)
        UploadDispatcher.getInstance(TingApplication.getAppContext()).removeUploadListener(uploadCallback)
    }

    /**
     * Returns null before the first question and whenever curIndex is outside the list.
     */
    fun getCurQues(): ExampleQuestion? {
        val questions = this.questions ?: return null
        if (curIndex in 0 until questions.size) {
            return questions[curIndex]
        }
        return null
    }

    /**
     * Logs whether the delete succeeded; a missing file is skipped without logging.
     */
    fun deleteFile(path: String) {
        if (TextUtils.isEmpty(path))
            return
        File(path).let { file ->
            if (file.exists())
                LogUtil.logDebug("ExampleQuestionView", "${file.delete()} del $path")
        }
    }

    fun pauseState() {
        curState?.pause()
    }

    fun resumeState() {
        curState?.resume()
    }

    fun setPosVisibility(visibility: Int) {
        binding.textView.visibility = visibility
    }

    /**
     * Returns without posting when either item field is unset. After the result arrives,
     * completion is reported only outside the replay, countdown and delayed-next states, because
     * those steps end in finishOrNext themselves.
     */
    private fun uploadAnswerList(answers: List<ExampleUploadAnswer>) {
        if (curExampleItemInfo == null || postExampleItemInfo == null) {
            return
        }
        uploadStatus = 1
        val uploadUnitItem = ExampleUploadUnitItem(curExampleItemInfo!!)
        // The answers are sent as a GSON JSON string and the item is marked finished with status
        // 1.
        uploadUnitItem.answer = ApiCallback.GSON.toJson(answers).toString()
        uploadUnitItem.finishStatus = 1
        postExampleItemInfo?.postUnitItem(uploadUnitItem)?.subscribe({
            uploadResult = it
            uploadStatus = 2
            if (curState != recordCompleteState && curState != scoreCountDownState && curState != nextQuestState) {
                this@ExampleQuestionView.questionListener?.onQuestionComplete()
            }
        }, {
            uploadStatus = 3
            if (curState != recordCompleteState && curState != scoreCountDownState && curState != nextQuestState) {
                this@ExampleQuestionView.questionListener?.onQuestionComplete()
            }
        })
    }
    
    /**
     * Retry entry for the host. Unlike uploadIfReady, it does not check for a next question, and
     * it re-posts the list only after an earlier post failed (status 3).
     */
    fun handleUploadState() {
        if (failUploadAnswers.size > 0) {
            waitingForUpload = true
            val iterator = failUploadAnswers.iterator()
            while (iterator.hasNext()) {
                val toUploadObject = iterator.next()
                uploadingCount.getAndIncrement()
                UploadDispatcher.getInstance(TingApplication.getAppContext()).upload(toUploadObject)
                iterator.remove()
            }
        } else if (uploadingCount.get() > 0) {
            waitingForUpload = true
        } else if (uploadStatus == 3) {
            // 把上传全量的答案穿过去
            uploadAnswerList(uploadAnswers)
        }
    }
    
    /**
     * True while tracks wait for a retry or the last list post failed.
     */
    fun hasFailedUploads(): Boolean {
        return failUploadAnswers.isNotEmpty() || uploadStatus == 3
    }
    
    /**
     * True while tracks are uploading or the list post is in flight.
     */
    fun isUploadBusy(): Boolean {
        return uploadingCount.get() > 0 || uploadStatus == 1
    }
    
    /**
     * True when answers are not being collected or the list post has succeeded.
     */
    fun isReadyToFinish(): Boolean {
        return !collectAnswer || uploadStatus == 2
    }
}
