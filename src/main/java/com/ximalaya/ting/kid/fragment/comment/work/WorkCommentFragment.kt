/*
 * Lets a user review one Work, which arrives in the arguments under "key.work": the screen shows
 * the work's details and image, takes up to 100 characters of text, and records a voice clip
 * through CommonRecordFragmentV2. The recorder's callback stores recordId, recordDuration and
 * localPath, then swaps the record button for the recorded layout. After that the play button
 * drives a lazily built SimpleAudioPlayer, and its listener events start and stop the button's
 * animation. Submitting needs both text and a recording, sends a WorkComment through
 * PostWorkCommentTask and closes the screen on success. The shared app player, bound once ready,
 * is paused before own playback or recording.
 */
package com.ximalaya.ting.kid.fragment.comment.work

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.binding.FragmentCommentWorkBinding
import app.content.task.PostWorkCommentTask
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.comment.Work
import com.ximalaya.ting.kid.domain.model.comment.WorkComment
import com.ximalaya.ting.kid.fragment.CommonRecordFragmentV2
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.photoviewer.PhotoViewer
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer

class WorkCommentFragment : UpstairsFragment() {

    /**
     * Set in onCreateView; every access goes through requireBinding, which throws while this is
     * null.
     */
    private var binding: FragmentCommentWorkBinding? = null

    //录音回执
    var recordId = 0L

    //录音时长
    var recordDuration = 0

    /**
     * Path of the last saved recording, empty until the recorder reports success; togglePlayback
     * compares it with the player's source to decide whether to load first.
     */
    private var localPath: String = ""

    /**
     * One task instance serves every submission; submitComment overwrites its workComment before
     * each subscribe.
     */
    private val commentService by lazy {
        PostWorkCommentTask()
    }

    //我的语音播放器
    private val audioPlayer: SimpleAudioPlayer by lazy {
        SimpleAudioPlayer(context).apply {
            setAutoPlay(true)
            // Start events animate the play button, and error, complete, pause and stop events
            // reset its icon; load and progress events are ignored.
            setListener(object : SimpleAudioPlayer.SimpleAudioListener {
                override fun onAudioLoad(source: String?) {
                }

                override fun onAudioError(source: String?) {
                    stopPlayAnimation()
                }

                override fun onAudioComplete(source: String?) {
                    stopPlayAnimation()
                }

                override fun onAudioStart(source: String?) {
                    startPlayAnimation()
                }

                override fun onAudioPause(source: String?) {
                    stopPlayAnimation()
                }

                override fun onAudioStop(source: String?) {
                    stopPlayAnimation()
                }

                override fun onProgress(state: StateTrackingMediaPlayer.PlaybackState?, source: String?, position: Int, duration: Int) {
                }
            })
        }
    }

    /**
     * 显示图片预览
     */
    private fun showImagePreview(work: Work, view: View) {
        // The viewer opens from the inline thumbnail and loads through the same resizer and
        // placeholder as the inline image.
        PhotoViewer.setSingleImage(work.imageUrl, requireBinding().image)
            .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                override fun show(iv: ImageView, url: String) {
                    ImageUtil.loadUrlWithPlaceholder(
                        iv,
                        ImageUrlResizer.resize(url),
                        placeholderRes = 2131231682
                    )
                }
            })
            .start(this)
    }

    /**
     * 提交评论
     */
    private fun submitComment(work: Work, view: View) {
        // The checks run in order: both missing, then text, then recording. Trimmed text means
        // whitespace-only input counts as missing, and recordId 0 means nothing has been recorded
        // yet.
        if (requireBinding().etComment.text.trim().isEmpty() && recordId == 0L) {
            showToast("缺少文字和录音评价")
        } else if (requireBinding().etComment.text.trim().isEmpty()) {
            showToast("缺少文字")
        } else if (recordId == 0L) {
            showToast("缺少录音评价")
        } else {
            val task = commentService
            // Loading is shown before subscribing, and both result callbacks hide it again.
            showLoading()
            var workComment =
                WorkComment(work.workId, recordId, recordDuration, requireBinding().etComment.text.trim().toString())
            task.workComment = workComment
            task.subscribe({ onSubmitSuccess(it) }, { onSubmitError(it) })
        }
    }

    private fun onSubmitSuccess(it: Unit) {
        hideLoading()
        showToast("提交成功，审核后自动发布")
        // The screen closes only on success; on error it stays, so the same text and recording can
        // be resubmitted.
        finish()
    }

    private fun onSubmitError(e: Throwable) {
        hideLoading()
        showToast("评价结果提交失败，请重新提交")
    }

    /**
     * 回执
     */
    private fun onRecordSaved(recordId: Long, recordDuration: Int, localPath: String) {
        this.recordId = recordId
        this.recordDuration = recordDuration
        this.localPath = localPath
        requireBinding().recordedLayout.visibility = View.VISIBLE
        requireBinding().btnRecord.visibility = View.GONE
        // The duration is shown with a '' suffix, so a value of 45 reads "45''".
        requireBinding().btnPlay.text = "${recordDuration}''"
    }

    /**
     * 录制
     */
    private fun onRecordClick(view: View) {
        openRecorder()
    }

    /**
     * 重新录制
     */
    private fun onRecordAgainClick(view: View) {
        openRecorder()
    }

    /**
     * 播放
     */
    private fun onPlayClick(view: View) {
        // The app-wide player is paused first so both never play at once.
        playerHandle?.pause()
        togglePlayback()
    }

    /**
     * Stays null until PlayerHelper reports ready; callers use ?. so pausing is skipped until
     * then.
     */
    private var playerHandle: PlayerHandle? = null

    private fun bindPlayerHandle(playerHandle: PlayerHandle) {
        this.playerHandle = playerHandle
    }

    private fun startPlayAnimation() {
        // The view change is posted to the UI instead of being made inside the player callback.
        postToUi { runStartAnimation() }
    }

    private fun runStartAnimation() {
        requireBinding().btnPlay.setCompoundDrawablesWithIntrinsicBounds(2131232326, 0, 0, 0)
        // This cast needs the start icon to be an AnimationDrawable; any other drawable throws
        // ClassCastException.
        var drawable = requireBinding().btnPlay.compoundDrawables[0] as AnimationDrawable
        drawable.start()
    }

    private fun stopPlayAnimation() {
        postToUi { runStopAnimation() }
    }

    private fun runStopAnimation() {
        // Swapping in the static icon replaces the running animation drawable.
        requireBinding().btnPlay.setCompoundDrawablesWithIntrinsicBounds(2131232329, 0, 0, 0)
    }

    private fun togglePlayback() {
        // A new recording is loaded first; the player may still hold the previous one, paused
        // when the recorder opened.
        if (audioPlayer.source != localPath) {
            audioPlayer.loadSource(localPath)
            return
        }
        // A full cycle runs load, then STARTED pauses, PAUSED resumes, INITIALIZED plays, and
        // IDLE, STOPPED or COMPLETED reload from localPath; any other state leaves the tap with no
        // effect.
        when (audioPlayer.playerState) {
            StateTrackingMediaPlayer.PlaybackState.PAUSED -> {
                audioPlayer.resumeIfPaused()
            }
            StateTrackingMediaPlayer.PlaybackState.STARTED -> {
                audioPlayer.pause()
            }
            StateTrackingMediaPlayer.PlaybackState.INITIALIZED -> {
                audioPlayer.play()
            }
            StateTrackingMediaPlayer.PlaybackState.IDLE, StateTrackingMediaPlayer.PlaybackState.STOPPED, StateTrackingMediaPlayer.PlaybackState.COMPLETED -> {
                audioPlayer.loadSource(localPath)
            }
            else -> {
                //do nothing
            }
        }
    }

    private fun openRecorder() {
        // Both players pause so nothing plays while the user records.
        playerHandle?.pause()
        audioPlayer.pause()
        val recorderIntent = Intent(context, CommonRecordFragmentV2::class.java)
        // The recording length cap is passed as the arg.max_record_time extra.
        recorderIntent.putExtra("arg.max_record_time", 300)
        recorderIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // If startFragment returns null, no callback is attached and the current recording stays.
        // Success is posted through the recorder's postToUi, and errors are ignored, so a failed
        // retake keeps the earlier clip.
        startFragment(recorderIntent)?.let {
            (it as CommonRecordFragmentV2).setRecordCallback(object : CommonRecordFragmentV2.RecordCallback {
                override fun onSuccess(recordId: Long, recordDuration: Int, localPath: String) {
                    it.postToUi { onRecordSaved(recordId, recordDuration, localPath) }
                }

                override fun onError(code: Int, message: String) {
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before super runs, so requireBinding in getCustomContentView already has a
        // value if the base class asks for the content view during its own onCreateView.
        binding = FragmentCommentWorkBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The player is released with the view; it is created lazily, so this call builds one if
        // it was never used.
        audioPlayer.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handle arrives asynchronously, so early taps skip pausing the app player.
        PlayerHelper.getInstance().whenPlayerReady {
            bindPlayerHandle(it)
        }
        requireBinding().imageContainer.setAspectRatio(1.3333f)
        // The !! makes a missing or null "key.work" argument crash here.
        val work: Work = requireArguments().getParcelable("key.work")!!
        requireBinding().tvSubjectName.text = work.subjectName
        requireBinding().tvUnitName.text = work.unitName
        requireBinding().tvBabyName.text = work.babyName
        requireBinding().tvUid.text = work.uid.toString()
        ImageUtil.loadUrlWithPlaceholder(
            requireBinding().image,
            ImageUrlResizer.resize(work.imageUrl),
            placeholderRes = 2131231682
        )
        requireBinding().image.setOnClickListener {
            showImagePreview(work, it)
        }
        // The 100-character filter matches the counter's denominator; typing 37 characters shows
        // "37/100".
        requireBinding().etComment.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        requireBinding().tvCount.text = "0/100"
        requireBinding().etComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireBinding().tvCount.text = "${s?.length}/100"
            }

        })
        requireBinding().btnSubmit.setOnClickListener {
            submitComment(work, it)
        }
        requireBinding().btnRecord.setOnClickListener {
            onRecordClick(it)
        }
        requireBinding().btnRecordAgain.setOnClickListener {
            onRecordAgainClick(it)
        }
        requireBinding().btnPlay.setOnClickListener {
            onPlayClick(it)
        }
    }

    private fun showLoading() {
        // Does nothing when there is no view or no loadingView. While visible, making it clickable
        // lets it take taps meant for the form underneath.
        view?.findViewById<View>(R.id.loadingView)?.let {
            //占位显示
            it.visibility = View.VISIBLE
            it.isClickable = true
        }
    }

    private fun hideLoading() {
        view?.findViewById<View>(R.id.loadingView)?.let {
            it.visibility = View.GONE
            it.isClickable = true
        }
    }

    override fun getTitleRes(): Int {
        return 2131953294
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return 2131558809
    }

    /**
     * The base loading display is off; this screen uses its own loadingView through showLoading
     * and hideLoading.
     */
    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View? {
        // The inflated binding root is the screen's content.
        return requireBinding().root
    }

    override fun getContentLayoutRes(): Int {
        return 2131558807
    }

    /**
     * Throws NullPointerException if called before onCreateView has set the binding.
     */
    private fun requireBinding() = binding!!

    companion object
}
