/*
 * Loads a unit item's exercises by resource id, hands them to the question view, and switches
 * between the question view and a play-control summary panel. The question view asks, through its
 * listener, for prompt audio on the keyed player. The player state listener then runs the stored
 * callback when playback completes, or when it fails for path-based media. Short cue sounds go
 * through a second player. When the questions end, the upload state decides between an upload
 * dialog and reporting stars to the previous fragment. The binding lives from onCreateView to
 * onDestroyView, and the player listener is added in onViewCreated and removed in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.rennodor.PlayerHandleImpl
import app.rennodor.SimpleAudioPlayer2
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.example.ExampleChoice
import com.ximalaya.ting.kid.domain.model.example.ExampleQuestion
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.widget.dialog.ExampleUploadDialog
import com.ximalaya.ting.kid.widget.example.ExamplePlayCtlView
import com.ximalaya.ting.kid.widget.example.ExampleQuestionView
import com.ximalaya.ting.kid.xmplayeradapter.media.ExampleAudioMedia
import data.unit.CommentRepository
import data.unit.ExamplePostService
import app.binding.ExampleBinding
import listener.PlayerStateListener
import app.util4.LogUtil

/**
 * Implements BaseDialogFragmentCallback so the upload dialog's cancel and button events come back
 * here.
 */
class ExampleQuestionFragment : LandscapeImmersiveFragment(), BaseDialogFragmentCallback {
    companion object {
        /**
         * Key of the ResId parcelable, read from the fragment arguments and from the extras of a
         * new intent.
         */
        private const val KEY_EXAMPLE_QUESTION_RES_ID = "example_question_resId"

    }

    /**
     * Set only after a load that returns exercises; while it is null, reportItemComplete reports
     * nothing.
     */
    private var currentItem: ExampleUnitItem? = null // 保存当前展示的 item，用于上报完成


    private val repository by lazy { CommentRepository() }


    private val scoreHelper by lazy { ExamplePostService() }

    /**
     * When this is null, onLoadFinished shows the load error and makes no request.
     */
    private var resId: ResId? = null

    /**
     * One lazy instance serves both the uploading and failed states, and the isAdded checks keep
     * it from being shown twice.
     */
    private val uploadDialog by lazy { ExampleUploadDialog.newInstance() }


    /**
     * Plays question prompt audio given through setSource; it is paused when an answer is chosen
     * and when the summary panel appears.
     */
    private val player by lazy {
        PlayerHandleImpl.getInstance("PLAYER_EXEMPLARY_COURSE_TEST")
    }


    /**
     * Plays one-shot cue sounds (right, wrong, complete, score, back), and is released in
     * onDestroyView.
     */
    private val logger by lazy { SimpleAudioPlayer2() }


    override fun getContentLayoutRes(): Int = R.layout.example


    private var _binding: ExampleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding:ExampleBinding get() = _binding!!


    // 音频播放结束或播放失败后执行的回调
    private var pendingCallback: (() -> Unit)? = null

    private val questionListener = object : ExampleQuestionView.IQuestionListener {
        // Pauses the prompt audio first so it does not overlap the cue, then picks the right or
        // wrong cue from chooseChoice.right; context!! throws if the fragment is detached.
        override fun onOptionChoose(question: ExampleQuestion, index: Int, chooseChoice: ExampleChoice) {
            player.pause()
            if (chooseChoice.right) {
                logger.play(
                    context,
                    ExampleDialogConfig.rightAnswerAudio(context!!)
                )
            } else {
                logger.play(
                    context,
                    ExampleDialogConfig.wrongAnswerAudio(context!!)
                )
            }
        }

        override fun isInterceptAutoNext() = false

        override fun onQuesShow(question: ExampleQuestion) {
        }

        // Checks are ordered: a busy upload wins over failed uploads, and both win over finishing;
        // if none holds, nothing changes.
        override fun onQuestionComplete() {
            if (binding.questionView.isUploadBusy()) { // 上传中，显示上传弹窗
                binding.questionView.visibility = View.GONE
                binding.imageView.visibility = View.GONE
                binding.playControl.visibility = View.GONE
                uploadDialog.showUploading()
                // showUploading has already updated the dialog's state, so a repeat call while it
                // is showing only refreshes it without adding it again.
                if (!uploadDialog.isAdded) {
                    showDialog(uploadDialog, 1)
                }
            } else if (binding.questionView.hasFailedUploads()) {
                binding.questionView.visibility = View.GONE
                binding.imageView.visibility = View.GONE
                binding.playControl.visibility = View.GONE
                uploadDialog.showUploadFailed()
                if (!uploadDialog.isAdded) {
                    showDialog(uploadDialog, 1)
                }
            } else if (binding.questionView.isReadyToFinish()) {
                binding.questionView.deleteLocalRecords()
                if (uploadDialog.isAdded) {
                    uploadDialog.dismissAllowingStateLoss()
                }
                // When the upload result or its stars are null, nothing is reported, but the panel
                // still moves to its next state.
                binding.questionView.uploadResult?.stars?.also {
                    reportItemComplete(it)
                }
                // The panel is shown in its next state over the still-visible question view, with
                // the image hidden.
                binding.playControl.showNextState()
                binding.imageView.visibility = View.GONE
                binding.questionView.visibility = View.VISIBLE
                binding.playControl.visibility = View.VISIBLE
                logger.play(
                    context,
                    ExampleDialogConfig.completeAudio(context!!)
                )
            }
        }

        override fun onScoreShow() {
            logger.play(context, ExampleDialogConfig.scoreAudio(context!!))
        }


        override fun onStopRecord() {}
        // Stores the callback, replacing any earlier one, so only the latest request gets called
        // back from the player listener.
        override fun playAudioById(id: Long, callback: () -> Unit) {
            pendingCallback = callback
            player.setSource(ExampleAudioMedia(ExampleAudioMedia.Id(id)))
        }

        /**
         * 通过 URI 播放音频
         */
        override fun playAudioByUri(path: String, channel: String, callback: () -> Unit) {
            pendingCallback = callback
            player.setSource(ExampleAudioMedia(ExampleAudioMedia.Id(path, channel)))
        }

    }

    private val playCtlListener = object : ExamplePlayCtlView.OnPlayCtlListener {
        // Starts the exercises over: the panel goes back to state 0, local recordings are deleted,
        // and the question view is reset.
        override fun againClick() {
            binding.questionView.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
            binding.playControl.visibility = View.GONE
            binding.playControl.state = 0
            binding.questionView.deleteLocalRecords()
            binding.questionView.reset()
        }

        // Unlike againClick, keeps answers and recordings and resumes from the state saved by
        // pauseState in showSummary.
        override fun continueClick() {
            binding.questionView.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
            binding.playControl.visibility = View.GONE
            binding.questionView.resumeState()
        }

        override fun nextClick() {
            // Moves on through the previous fragment when it acts as the navigator; otherwise just
            // closes.
            if (prevFragment is IExampleItemNavigator) {
                (prevFragment as IExampleItemNavigator).onNextItem()
            } else {
                finish()
            }
        }

        override fun leaveClick() {
            finish()
        }
    }

    // 监听公共播放器事件
    private val playerStateListener = object : PlayerStateListener() {
        override fun onPlayingMedia(media: Media<*>?) {
        }

        // Shows a network toast and restores the view's audio state; the pending callback runs
        // only for ExampleAudioMedia whose id path is non-empty, so an empty path leaves the flow
        // waiting.
        override fun onError(media: Media<*>?, error: PlayerError?) {
            postToUi {
                showToast(R.string.net_err)
                binding.questionView.restoreAudioState()
                // 通过 URI 播放的音频失败时也执行回调，保证后续流程继续
                if (media is ExampleAudioMedia) {
                    val mediaId = media.id
                    val idStr = mediaId.path

                    val needCallback = idStr.isNotEmpty()
                    if (needCallback) {
                        pendingCallback?.invoke()
                    }
                }
            }
        }

        // Acts only when a barrier comes with the pause: question type 2 opens the summary, type 1
        // restores the audio state, and any other type does nothing.
        override fun onPaused(media: Media<*>?, barrier: Barrier?) {
            postToUi {
                barrier?.let {
                    if (binding.questionView.curQuesType == 2)
                    {
                        showSummary()
                    } else if (binding.questionView.curQuesType == 1)
                    {
                        binding.questionView.restoreAudioState()
                    }
                }
            }
        }


        // Runs the callback stored by playAudioById or playAudioByUri, on the UI thread.
        override fun onComplete(media: Media<*>?) {
            postToUi {
                pendingCallback?.invoke()
            }
        }

    }


    /**
     * Reads the resId, sends image clicks to the back handling, shows the close button, wires both
     * listeners, then registers the player listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            resId = it.getParcelable(KEY_EXAMPLE_QUESTION_RES_ID)
        }

        binding.imageView.setOnClickListener { onBackPressed() }
        view.findViewById<View>(R.id.tv_close).apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }

        binding.questionView.questionListener = questionListener
        binding.playControl.playCtlListener = playCtlListener

        // 注册公共播放器监听
        player.addPlayerStateListener(playerStateListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated before super.onCreateView so that binding.root is ready for
        // getCustomContentView.
        _binding = ExampleBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getCustomContentView(): View = binding.root

    /**
     * The player listener is removed first so no callback arrives while the views are being
     * released; _binding is cleared last because the steps above still use it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 移除公共播放器监听，避免内存泄漏
        player.removePlayerStateListener(playerStateListener)
        logger.release()
        binding.questionView.deleteLocalRecords()
        binding.questionView.release()
        binding.playControl.playCtlListener = null
        repository.release()
        scoreHelper.release()
        _binding = null
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun onDialogCancel(fragment: BaseDialogFragment?) {
        // Cancelling the upload dialog throws away the local recordings and closes the page.
        if (fragment is ExampleUploadDialog) {
            binding.questionView.deleteLocalRecords()
            finish()
        }
    }

    override fun onDialogClick(fragment: BaseDialogFragment?, which: Int) {
        // The positive button retries: the dialog goes back to uploading and the question view
        // handles the upload state again.
        if (fragment is ExampleUploadDialog && which == DialogInterface.BUTTON_POSITIVE) {
            uploadDialog.showUploading()
            binding.questionView.handleUploadState()
        }
    }

    override fun onDialogDismiss(fragment: BaseDialogFragment?) {

    }

    override fun onDialogShow(fragment: BaseDialogFragment?) {}

    override fun onLoadFinished() {
        // Copies the property into a local so the null check and the request use the same value.
        val id = resId
        if (id == null) {
            showLoadError()
            return
        }

        try {
            refreshLoadingState()
            repository.getUnitItem(id)
                .subscribe({ item ->
                    val questions = item.exercises
                    // A null or empty exercise list takes the error path, leaving currentItem and
                    // the views unchanged.
                    if (questions.isNullOrEmpty()) {
                        showToast(R.string.net_arr)
                        showLoadError()
                        return@subscribe
                    }
                    
                    // 保存当前 item 信息
                    currentItem = item
                    binding.imageView.visibility=View.VISIBLE
                    // The panel is put in its continue state but hidden, so showSummary only has
                    // to make it visible.
                    binding.playControl.showContinueState()
                    binding.playControl.visibility = View.GONE
                    binding.questionView.visibility = View.VISIBLE
                    binding.questionView.curExampleItemInfo = item
                    
                    binding.questionView.questions = item.exercises
                    // Answers are collected only for a logged-in account.
                    binding.questionView.collectAnswer = accountService.hasLogin()
                    binding.questionView.postExampleItemInfo = scoreHelper
                    
                    // 更新下一小节按钮文字
                    updateNextButton(item.instructionId, item.id)
                    // Reset runs after questions and settings are assigned so it starts from the
                    // new item.
                    binding.questionView.reset()
                    showLoading2()
                    reportPageErrorOnce(true, null)
                }, { error ->
                    showToast(R.string.net_arr)
                    showError(error)
                    reportPageErrorOnce(false, error)
                })
        } catch (t: Throwable) {
            // Catches exceptions thrown while building or subscribing to the request, which the
            // error consumer does not see.
            LogUtil.logError(logTag, t)
            showError(t)
            reportPageErrorOnce(false, t)
        }
    }

    /**
     * 通知 prevFragment 当前小节已完成及获得的星数
     */
    private fun reportItemComplete(star: Int) {
        // Does nothing when the previous fragment is not a navigator or no item has been loaded.
        if (prevFragment is IExampleItemNavigator) {
            currentItem?.let { item ->
                (prevFragment as IExampleItemNavigator).onItemComplete(item.id, star)
            }
        }
    }
    
    /**
     * 更新下一小节按钮文字
     */
    private fun updateNextButton(instructionId: Long, itemId: Long) {
        // The label is "完成" for the last item and "下一小节" otherwise; without a navigator it stays
        // as it is.
        if (prevFragment is IExampleItemNavigator) {
            val navigator = prevFragment as IExampleItemNavigator
            val isLastItem = navigator.isLastItem(instructionId, itemId)
            val buttonText = if (isLastItem) "完成" else "下一小节"
            binding.playControl.setNextText(buttonText)
        }
    }


    private fun showSummary() {
        // This guard makes repeat calls from onStop, back presses or barrier pauses harmless while
        // the panel is up.
        if (binding.playControl.visibility != View.VISIBLE) // 控制面板已显示时不再处理
        {
            player.pause()
            binding.questionView.pauseState()
            binding.questionView.restoreAudioState()
            binding.playControl.showContinueState()
            binding.imageView.visibility = View.GONE
            binding.playControl.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping the page pauses it, so coming back shows the continue panel.
        showSummary()
    }

    override fun onNewIntent(intent: Intent?): Boolean {
        // With extras, the resId is replaced and the item reloaded, and true is returned; a
        // missing parcelable gives a null resId and the load error.
        intent?.extras?.apply {
            resId = getParcelable<ResId>(KEY_EXAMPLE_QUESTION_RES_ID)
            onLoadFinished()
            return true
        }
        return super.onNewIntent(intent)
    }

    override fun onBackPressed(): Boolean {
        if (binding.playControl == null) {
            return super.onBackPressed()
        }
        // With the panel already showing, back acts normally; otherwise the first press opens the
        // summary, plays the back cue and is consumed.
        if (binding.playControl.visibility == View.VISIBLE) {
            return super.onBackPressed()
        }
        showSummary()
        logger.play(context, ExampleDialogConfig.backAudio(context!!))
        return true
    }

}
