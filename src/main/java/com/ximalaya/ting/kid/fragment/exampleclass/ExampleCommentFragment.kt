/*
 * Shows a unit item's submitted work picture and the teacher's correction, and plays the
 * correction's audio recording. The arguments supply a resId and a unit item. onLoadFinished
 * fetches the current item for resId, and renderUnitItem picks which panel and status message to
 * show. footerDivider works as a play/pause control driven by the playState machine, which the
 * audio listener advances. When no comment exists yet, tapping textView5 posts the work picture
 * and then reloads through onLoadFinished.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.binding.GuidelineOverlayBinding
import app.core.ImageUrlResizer
import app.util4.ImageUtil

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem
import com.ximalaya.ting.kid.domain.model.example.ExampleUploadUnitItem
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer

import util2.DisplayUtils

import data.unit.CommentRepository
import data.unit.ExamplePostService

class ExampleCommentFragment : LandscapeImmersiveFragment() {

    /**
     * EMPTY means there is no playable source. LOADED means progress was reported, PAUSE covers
     * both pause and completion, and PLAYING follows onAudioStart.
     */
    companion object {
        const val PLAY_STATE_EMPTY = 0
        const val PLAY_STATE_LOADED = 1
        const val PLAY_STATE_PAUSE = 2
        const val PLAY_STATE_PLAYING = 3
    }

    private val commentRepository by lazy { CommentRepository() }
    private val uploadRepository by lazy { ExamplePostService() }

    /**
     * Auto-play is off, so loadSource only prepares the audio, and playback starts from
     * onSubmitClicked.
     */
    private val audioPlayer: SimpleAudioPlayer by lazy {
        SimpleAudioPlayer(context).apply {
            setAutoPlay(false)
            setListener(object : SimpleAudioPlayer.SimpleAudioListener {
                override fun onAudioStart(source: String?) {
                    setPlayState(PLAY_STATE_PLAYING)
                }

                override fun onAudioStop(source: String?) {
                }

                override fun onAudioComplete(source: String?) {
                    setPlayState(PLAY_STATE_PAUSE)
                }

                override fun onAudioError(error: String?) {
                    setPlayState(PLAY_STATE_EMPTY)
                }

                override fun onAudioLoad(source: String?) {
                }

                override fun onAudioPause(source: String?) {
                    setPlayState(PLAY_STATE_PAUSE)
                }

                // Progress is routed through postToUi before setPlayState touches any views. While
                // playing, setPlayState's guard ignores these calls.
                override fun onProgress(playbackState: StateTrackingMediaPlayer.PlaybackState?, source: String?, total: Int, progress: Int) {
                    postToUi {
                        setPlayState(PLAY_STATE_LOADED)
                    }
                }
            })
        }
    }

    private var resId: ResId? = null
    private var submitEnabled = false
    private var playState = PLAY_STATE_EMPTY

    /**
     * Example: the first progress callback gives LOADED and enables footerDivider. A click plays,
     * and onAudioStart gives PLAYING and selects imageView2. A second click pauses, giving PAUSE,
     * which deselects the icon and seeks to 0, so the next play starts from the beginning. An
     * error drops back to EMPTY and disables the control.
     */
    private fun setPlayState(state: Int) {
        // 播放中收到的进度回调不回退到就绪状态
        if (playState == state
                || state == PLAY_STATE_LOADED && playState == PLAY_STATE_PLAYING) {
            return
        }
        when (state) {
            PLAY_STATE_EMPTY -> {
                submitEnabled = false
                binding.footerDivider.isEnabled = false
                binding.imageView2.isSelected = false
            }
            PLAY_STATE_PAUSE -> {
                binding.imageView2.isSelected = false
                audioPlayer.seekTo(0)
            }
            PLAY_STATE_PLAYING -> {
                binding.imageView2.isSelected = true
            }
            PLAY_STATE_LOADED -> {
                submitEnabled = true
                binding.footerDivider.isEnabled = true
            }
        }
        playState = state
    }

    private var unitItem: ExampleUnitItem? = null

    /**
     * Requires the unitItem from the arguments, and !! throws without it. The URL is stored in
     * answer as JSON of the form {"picture": url}, and finishStatus is set to 1. Success reloads
     * through onLoadFinished, and failure shows a network toast.
     */
    private fun uploadWorkPicture(picUrl: String) {
        refreshLoadingState()
        val item = this.unitItem!!
        val uploadItem = ExampleUploadUnitItem(item)
        val answer = ApiCallback.GSON.toJson(mapOf(
                "picture" to picUrl
        ))
        uploadItem.answer = answer
        uploadItem.finishStatus = 1
        uploadRepository.postUnitItem(uploadItem)
                .subscribe({
                    onLoadFinished()
                }, {
                    it.printStackTrace()
                    showToast(R.string.network_error)
                    showLoading2()
                })
    }

    private fun submitWorkPicture(picUrl: String) {
        uploadWorkPicture(picUrl)
    }

    /**
     * Resets to EMPTY and pauses first, so the control stays disabled until the new audio reports
     * progress. The branch order decides the outcome: a missing comment always shows the upload
     * prompt, even with auditStatus 2. Otherwise auditStatus 2 shows the rejection text,
     * correctionStatus 2 shows the correction panel and loads its audio, and anything else shows
     * the waiting text.
     */
    private fun renderUnitItem(item: ExampleUnitItem) {
        setPlayState(PLAY_STATE_EMPTY)
        audioPlayer.pause()
        ImageUtil.loadRequest(
                binding.ivPhoto,
                ImageUrlResizer.resize(item.taskWork?.workPicUrl),
                cornerRadius = DisplayUtils.dp2px(requireContext(), 16f).toFloat()
        )
        if (item.comment == null) {
            binding.primaryGroup.visibility = View.VISIBLE
            binding.secondaryGroup.visibility = View.INVISIBLE
            binding.textView5.visibility = View.VISIBLE
            binding.textView3.visibility = View.INVISIBLE
            // Only this branch sets the tag that onWorkPreviewClicked reads back.
            binding.textView5.tag = item
        } else if (item.taskWork?.auditStatus == 2) {
            binding.primaryGroup.visibility = View.VISIBLE
            binding.secondaryGroup.visibility = View.INVISIBLE
            binding.textView5.visibility = View.INVISIBLE
            binding.textView3.visibility = View.VISIBLE
            binding.textView3.text = "您的作品未通过系统审核，请重新上传"
        } else {
            val comment = item.comment
            if (comment?.correctionStatus == 2) {// 老师点评完成后，才可以查看点评内容
                item.comment?.let {
                    binding.primaryGroup.visibility = View.INVISIBLE
                    binding.secondaryGroup.visibility = View.VISIBLE
                    binding.textView4.text = it.correctionText
                    // The duration gets a trailing ” mark, so 15 displays as 15”.
                    binding.textView2.text = "${it.correctRecordDuration}”"
                    audioPlayer.loadSource(it.correctionRecordPlayUrl)
                } ?: run {
                    binding.primaryGroup.visibility = View.VISIBLE
                    binding.secondaryGroup.visibility = View.INVISIBLE
                    binding.textView5.visibility = View.INVISIBLE
                    binding.textView3.visibility = View.VISIBLE
                    binding.textView3.text = "作品等待教师点评中…请稍后再查看…"
                }
            } else {
                binding.primaryGroup.visibility = View.VISIBLE
                binding.secondaryGroup.visibility = View.INVISIBLE
                binding.textView5.visibility = View.INVISIBLE
                binding.textView3.visibility = View.VISIBLE
                binding.textView3.text = "作品等待教师点评中…请稍后再查看…"
            }
        }
    }

    private fun initView() {
        binding.imageView1.setOnClickListener(this::onBackClicked)
        binding.footerDivider.setOnClickListener(this::onSubmitClicked)
        binding.textView5.setOnClickListener(this::onWorkPreviewClicked)
    }

    private var _binding: GuidelineOverlayBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = GuidelineOverlayBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The player and both repositories are released before super, and the binding is cleared only
     * after super.onDestroyView.
     */
    override fun onDestroyView() {
        audioPlayer.release()
        commentRepository.release()
        uploadRepository.release()
        super.onDestroyView()
        _binding = null
    }

    override fun onStop() {
        audioPlayer.pause()
        super.onStop()
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_guideline_overlay

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeBackEnable(false)
        initView()
    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }

    /**
     * A missing resId shows the load error without making a request. On success the item is
     * rendered and a successful page load is reported once. On failure a toast and the error view
     * are shown, and the error is reported.
     */
    override fun onLoadFinished() {
        refreshLoadingState()
        val resId = this.resId ?: run {
            showLoadError()
            return
        }
        commentRepository.getUnitItem(resId)
                .subscribe({
                    renderUnitItem(it)
                    showLoading2()
                    reportPageErrorOnce(true, null)
                }, { e ->
                    e.printStackTrace()
                    showToast(R.string.network_error)
                    showError(e)
                    reportPageErrorOnce(false, e)
                })
    }

    /**
     * An absent key leaves its field null, and a null Bundle clears both fields.
     */
    fun readArguments(args: Bundle?) {
        resId = args?.getParcelable("example_read_resId")
        unitItem = args?.getParcelable("extra_example_unit_item")
    }

    override fun getEnterAnimation() = androidx.leanback.R.anim.lb_fade_in

    override fun getExitAnimation() = androidx.leanback.R.anim.lb_fade_out

    /**
     * Only re-reads resId and unitItem; nothing here reloads or re-renders the screen.
     */
    override fun onNewIntent(intent: Intent?): Boolean {
        readArguments(intent?.extras)
        return true
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * In EMPTY the click does nothing, and footerDivider is disabled in that state anyway.
     */
    private fun onSubmitClicked(view: View) {
        if (playState == PLAY_STATE_PLAYING) {
            audioPlayer.pause()
        } else if (playState == PLAY_STATE_PAUSE || playState == PLAY_STATE_LOADED) {
            audioPlayer.play()
        }
    }

    /**
     * A missing ExampleUnitItem tag and an empty workPicUrl both lead to the toast. Otherwise the
     * URL is submitted.
     */
    private fun onWorkPreviewClicked(view: View) {
        val viewTag = view.tag as? ExampleUnitItem

        if (viewTag?.taskWork?.workPicUrl.isNullOrEmpty()) {
            showToast("作品链接为空，无法自动上传")
        } else {
            this.submitWorkPicture(viewTag!!.taskWork!!.workPicUrl)
        }
    }
}
