/*
 * Shows one read-aloud question, records the child's voice and has it scored. showQuestion binds
 * the question and, for questions with audio, makes audioPlayState current;
 * checkPermissionAndStart or startRecording then opens the microphone and starts an English or
 * Chinese sentence engine, chosen by isEnVoiceTest. Each recorder buffer is resampled to 16 kHz,
 * packed as little-endian bytes and fed to the engine. When the recording view reports state 4,
 * the resampler is drained, the engine is stopped, the file path goes to the listener, and the
 * score later arrives on the UI thread through onScoreComplete. curState lets a host pause and
 * resume whichever phase is active.
 */
package com.ximalaya.ting.kid.widget.example

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.binding.ExampleViewsBinding
import app.util4.LogUtil
import app.util4.PermissionUtils2
import com.lanvatia.model.request.ChineseSentenceRequest
import com.lanvatia.model.request.EnglishSentenceRequest
import com.lanvatia.model.result.ChineseSentenceResult
import com.lanvatia.model.result.EngineSentenceResult
import com.ximalaya.mediaprocessor.Constants
import com.ximalaya.mediaprocessor.PcmResample
import com.ximalaya.ting.android.xmrecorder.AudioCapturer
import com.ximalaya.ting.android.xmrecorder.XmRecorder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.common.AIEngineHelper
import com.ximalaya.ting.kid.domain.model.example.ExampleConst
import com.ximalaya.ting.kid.domain.model.example.ExampleQuestion
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.widget.example.base.IExampleAudioCtl
import com.ximalaya.ting.kid.widget.example.base.IExampleState
import java.io.File
import java.nio.ShortBuffer

class ExampleFollowView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    companion object {

        private const val TAG = "ExampleFollowView"
    }

    /**
     * Receives every outward event; each call is null-safe, so the view works without a listener
     * but reports nothing.
     */
    var followListener: IFollowListener? = null

    /**
     * Set to recordState by startRecording, to audioPlayState by showQuestion for questions with
     * audio, and to null once a recording finishes (state 4), so a host calling pause or resume
     * acts on the current phase only.
     */
    var curState: IExampleState? = null

    /**
     * Pause abandons the current take rather than keeping it, and resume starts a fresh engine
     * session and microphone.
     */
    private inner class RecordState: IExampleState {
        /**
         * The order matters: the recorder stops before the resampler is drained (which also stops
         * the engine), and the partial file is deleted before stopRecorder releases the recorder;
         * filePath must be non-null here.
         */
        override fun pause() {
            binding.recordingView.pause()
            xmRecorder.stopRecord()
            flushResample()
            deleteFile(xmRecorder.filePath!!)
            stopRecorder()
        }

        /**
         * Registering the listener before engineStart means a result from the new session reaches
         * this view; curQues must already be set by showQuestion.
         */
        override fun resume() {
            binding.recordingView.resume()
            // The same engine as startRecording picked for this question.
            if (curQues.isEnVoiceTest()) {
                AIEngineHelper.getInstance().registerAIEngineResultListener(aiEngineResultListener)
                AIEngineHelper.getInstance().engineStart(context, EnglishSentenceRequest(curQues.question?.text))
            } else {
                AIEngineHelper.getInstance().registerAIEngineResultListener(aiChineseSentenceResultListener)
                AIEngineHelper.getInstance().engineStart(context, ChineseSentenceRequest(curQues.question?.text))
            }
            xmRecorder.doMicOpen()
        }

        /**
         * A null, empty or already-missing path is ignored.
         */
        private fun deleteFile(path: String?) {
            if (TextUtils.isEmpty(path)) return
            val file = File(path)
            if (file.exists()) file.delete()
        }

    }

    /**
     * Holds the topic audio control and duration so resume can show the topic audio again; pause
     * does nothing.
     */
    private inner class AudioPlayState: IExampleState {

        lateinit var audioCtl: IExampleAudioCtl

        var duration: Long = 0

        override fun pause() {
        }

        override fun resume() {
            followListener?.onTopicAudioShow(binding.exampleQuestionTopic, duration)
        }

    }

    private val recordState by lazy { RecordState() }

    private val audioPlayState by lazy { AudioPlayState() }

    private val fadeOutAnim by lazy { ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(150) }

    private val fadeInAnim by lazy { ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(150) }

    private lateinit var curQues: ExampleQuestion

    /**
     * Recording length in milliseconds, used when the question gives no readDuration or zero.
     */
    private val defaultDuration = 7000L

    var score: Int = 0

    // resamples the recorder output to 16 kHz for the scoring engine
    private val pcmResample by lazy { PcmResample().apply {
        // Converts from the recorder's input rate to 16000 Hz, single channel in and out; one
        // instance is reused across recordings, so flushResample must drain it at the end of each
        // take.
        Init(
                Constants.sample_rate_in_Hz,
                16000,
                Constants.nb_channels_single,
                Constants.nb_channels_single
        )
    } }

    /**
     * Every processed microphone buffer goes to onAudioBuffer.
     */
    private val xmRecorderCallback = AudioCapturer.ProcessedDataCallback {
        onAudioBuffer(it)
    }

    private val aiEngineResultListener by lazy {
        object : AIEngineHelper.IAIEngineResultListener<EngineSentenceResult?> {
            override fun onSuccess(t: EngineSentenceResult?) {
                // Results are posted to the view's thread; a null result or overall becomes score
                // 0, and the engine is released before the listener hears the score.
                post {
                    score = t?.result?.overall ?: 0
                    AIEngineHelper.getInstance().engineRelease()
                    // index is read when the posted block runs, so it is the index of the question
                    // shown at that moment.
                    followListener?.onScoreComplete(index, score)
                }
            }

            override fun onError() {
            }
        }
    }

    /**
     * Question position passed in by showQuestion and echoed back in onScoreComplete.
     */
    private var index: Int = 0

    private val aiChineseSentenceResultListener by lazy {
        object : AIEngineHelper.IAIEngineResultListener<ChineseSentenceResult?> {
            override fun onSuccess(t: ChineseSentenceResult?) {
                post {
                    score = t?.result?.overAll ?: 0
                    AIEngineHelper.getInstance().engineRelease()
                    followListener?.onScoreComplete(index, score)
                }
            }

            override fun onError() {
            }
        }
    }

    /**
     * Creates the recorder singleton only when none exists, and attaches the mic callback only at
     * that creation; later reads return the existing instance.
     */
    private val xmRecorder: XmRecorder
        get() {
            if (XmRecorder.peekInstance() == null) {
                val recordParam = XmRecorder.Params(context, 0).apply {
                        // On Android 12 (S) and newer, phone-event handling is turned off in the
                        // recorder parameters.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            enablePhoneEvents = false
                        }
                }
                XmRecorder.getInstance(recordParam)

                XmRecorder.peekInstance()?.setMicCallback(xmRecorderCallback)
            }

            return XmRecorder.peekInstance()!!
        }

    /**
     * Reacts to the recording view's state codes; codes other than 1, 2, 4, 8 and 16 are ignored.
     */
    private val stateChangeListener = object : ExampleAudioRecordingView.OnStateChangeListener {
        override fun onStateChanged(oldState: Int, newState: Int) {
            when(newState) {
                1 -> {
                    binding.secondLabel.visibility = GONE
                    binding.firstLabel.visibility = VISIBLE
                    binding.firstLabel.text = "请认真听"
                }
                2 -> {
                    binding.firstLabel.visibility = GONE
                    // The stop label (secondLabel) appears one second after state 2, through
                    // hideHintRunnable; release removes this pending post.
                    handler.postDelayed(hideHintRunnable, 1000)

                }
                // End of a recording: stopping the recorder before flushing ensures that all
                // resampled audio reaches the engine before engineStop.
                4 -> {
                    binding.firstLabel.visibility = VISIBLE
                    binding.secondLabel.visibility = GONE
                    curState = null
                    xmRecorder.stopRecord()
                    flushResample()
                    // Path and duration are read before stopRecorder releases the recorder.
                    val path = xmRecorder.filePath
                    // Truncated to whole seconds, e.g. 6500 ms gives 6.
                    val duration = (XmRecorder.getAacDurationMs() / 1000).toLong()
                    stopRecorder()
                    followListener?.onRecordComplete(path!!, duration)
                }
                8 -> {
                    binding.firstLabel.visibility = VISIBLE
                    binding.firstLabel.text = context.getString(R.string.now_listen)
                }
                16 -> {
                    LogUtil.d(TAG, "PLAYING_DONE")
                }
            }
        }

    }

    private val hideHintRunnable = Runnable {
        showRecordingHint()
    }

    private lateinit var binding: ExampleViewsBinding

    private val topicListener = object : ExampleTopicView.ExampleTopicListener {
        override fun onAudioClick(exampleTopicView: ExampleTopicView, duration: Long) {
            exampleTopicView.disableImgAudio()
            followListener?.onTopicAudioClick(binding.exampleQuestionTopic, duration)
        }
    }

    init {
        binding = ExampleViewsBinding.inflate(LayoutInflater.from(context), this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // Label changes and end-of-recording handling are all driven by this listener.
        binding.recordingView.setStateChangeListener(stateChangeListener)

        binding.secondLabel.setOnClickListener(::onStopClick)

    }

    /**
     * Hides the stop label, cancels the progress and tells the listener; the recorder itself is
     * not stopped here.
     */
    private fun onStopClick(view: View) {
        binding.secondLabel.visibility = View.GONE
        binding.recordingView.cancelProgress()
        followListener?.onStopRecord()
    }

    /**
     * dataBuffer must be array-backed; the output array is as long as the input and only the first
     * len resampled samples are sent.
     */
    private fun onAudioBuffer(dataBuffer: ShortBuffer) {
        val shorts: ShortArray = dataBuffer.array()
        val out = ShortArray(shorts.size)
        val len = pcmResample.Resample(shorts, shorts.size, out, out.size)
        // A zero or negative length from Resample feeds nothing to the engine.
        if (len > 0) {
            val data = toBytes(out, len)
            AIEngineHelper.getInstance().engineFeed(data, data.size)
        }
    }

    private fun showRecordingHint() {
        binding.secondLabel.visibility = VISIBLE
    }

    // little-endian 16-bit PCM
    fun toBytes(short: ShortArray, length: Int): ByteArray {
        val byte = ByteArray(length shl 1)
        var sIndex = 0
        var bIndex = 0

        while (sIndex < length) {
            val sValue = short[sIndex]

            byte[bIndex] = sValue.toByte()
            byte[bIndex + 1] = (sValue.toInt() shr 8).toByte()
            sIndex++
            bIndex += 2
        }
        return byte
    }

    fun fadeOut() {
        if (fadeInAnim.isRunning) {
            fadeInAnim.cancel()
        }

        fadeOutAnim.duration = 150
        fadeOutAnim.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Pulls 1024-sample chunks out of the resampler and feeds them until Flush returns zero or
     * less, then stops the engine, which leads to a score callback.
     */
    fun flushResample() {
        while (true) {
            val out = ShortArray(1024)
            val len = pcmResample.Flush(out, out.size)
            if (len <= 0) {
                LogUtil.i(TAG, "Resample Flush complete ")
                AIEngineHelper.getInstance().engineStop()
                break
            }
            val data = toBytes(out, len)
            AIEngineHelper.getInstance().engineFeed(data, data.size)
        }
    }

    /**
     * Called on detach: clears every pending post on the view's handler, releases the recorder and
     * the engine.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        stopRecorder()
        AIEngineHelper.getInstance().engineRelease()
    }

    /**
     * curQues must be set by showQuestion first; a null or empty question text reports onError and
     * leaves state and recorder untouched.
     */
    fun startRecording() {
        val text = curQues.question?.text
        if (text.isNullOrEmpty()) {
            followListener?.onError()
            return
        }

        curState = recordState
        if (curQues.isEnVoiceTest()) {
            AIEngineHelper.getInstance().registerAIEngineResultListener(aiEngineResultListener)
            AIEngineHelper.getInstance().engineStart(context, EnglishSentenceRequest(curQues.question?.text))

        } else {
            AIEngineHelper.getInstance().registerAIEngineResultListener(aiChineseSentenceResultListener)
            AIEngineHelper.getInstance().engineStart(context, ChineseSentenceRequest(curQues.question?.text))

        }
        // The engine is started before the mic opens, so the first buffers have a running session
        // to feed.
        xmRecorder.doMicOpen()
        binding.recordingView.refreshState()
    }

    /**
     * Stops and releases the recorder if one exists; any exception thrown while doing so is
     * swallowed.
     */
    fun stopRecorder() {
        try {
            XmRecorder.peekInstance()?.apply {
                stopRecord()
                release()
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Resets labels and the recording view, then binds the topic; question must be non-null.
     */
    fun showQuestion(index: Int, exampleQuestion: ExampleQuestion) {
        this.index = index
        curQues = exampleQuestion
        fadeOut()

        val question = exampleQuestion.question

        binding.secondLabel.visibility = View.GONE
        binding.firstLabel.visibility = VISIBLE
        binding.firstLabel.text = "请认真听"


        binding.exampleQuestionTopic.setTitle("跟读题")
        // readDuration is in seconds, e.g. 5 gives 5000 ms; null or 0 falls back to 7000 ms.
        binding.recordingView.setDuration((if ((question?.readDuration ?: 0L) == 0L) defaultDuration else question!!.readDuration * 1000))
        binding.recordingView.reset()
        binding.exampleQuestionTopic.follow = true
        binding.exampleQuestionTopic.disableImgAudio()
        binding.exampleQuestionTopic.bindExample(exampleQuestion.questionType, question!!.text, question.picture, question.audio)
        binding.exampleQuestionTopic.exampleTopicListener = topicListener

        // Only question types with audio make audioPlayState current and announce the topic audio
        // right away; question.audio is passed on as the duration.
        if (ExampleConst.hasAudio(exampleQuestion.questionType)) {

            audioPlayState.audioCtl = binding.exampleQuestionTopic
            audioPlayState.duration = question.audio
            curState = audioPlayState
            followListener?.onTopicAudioShow(binding.exampleQuestionTopic, question.audio)
        }
        // fadeIn cancels the fade-out started above, so the view animates from 0 back to 1 over
        // 150 ms.
        fadeIn()
    }

    fun fadeIn() {
        if (fadeOutAnim.isRunning) {
            fadeOutAnim.cancel()
        }
        fadeInAnim.duration = 150
        fadeInAnim.start()
    }

    /**
     * RECORD_AUDIO is checked only for an Activity context, which is cast to FragmentActivity;
     * otherwise recording starts at once. When asked for, the tips dialog is closed in the result
     * callback and recording starts only if everything was granted, else a toast is shown.
     */
    fun checkPermissionAndStart() {
        if (context is Activity) {
            val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
            val activity = context as FragmentActivity
            if (!PermissionUtils2.hasPermissions(activity, *permissions)) {
                val dialog = PermissionTipsRegistry.showPermissionTips(context, activity.supportFragmentManager, Manifest.permission.RECORD_AUDIO)
                PermissionUtils2.requestPermissions(activity, permissions) {
                    dialog.dismissAllowingStateLoss()
                    if (PermissionUtils2.allGranted(it)) {
                        startRecording()
                    } else {
                        if (context is BaseActivity) {
                            (context as BaseActivity).showToast(2131952786)
                        } else {
                            Toast.makeText(context.applicationContext, 2131952786, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } else {
                startRecording()
            }
        } else {
            startRecording()
        }
    }

    /**
     * The three playback methods only drive the recording view; none touches the recorder or
     * engine.
     */
    fun pausePlayback() {
        binding.recordingView.pause()
    }

    fun resumePlayback() {
        binding.recordingView.resume()
    }

    fun stopPlayback() {
        binding.recordingView.refreshState()
    }

    interface IFollowListener {

        fun onTopicAudioShow(audioCtl: IExampleAudioCtl, duration: Long)

        fun onTopicAudioClick(audioCtl: IExampleAudioCtl, duration: Long)

        /**
         * dur is in whole seconds, as computed in state 4.
         */
        fun onRecordComplete(filePath: String, dur: Long)

        fun onStopRecord()

        fun onError()

        /**
         * index is the one given to showQuestion; score is the engine's overall value, or 0 when
         * absent.
         */
        fun onScoreComplete(index: Int, score: Int)

    }

}
