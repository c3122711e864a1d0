/*
 * Shows the scoring report for a finished recording passed in as a FollowTrack argument, lets the
 * user replay that recording, and sends them back to RecordFragment either to record again or to
 * upload. Arguments are read lazily from the fragment arguments, the view binding lives from
 * onCreateView to onDestroyView, and the audio player is built on first use and released with the
 * view. SimpleAudioPlayer callbacks drive the play icon, the time text and the progress bar, while
 * seeking on the bar pushes positions back into the player. Back press opens a dialog whose two
 * buttons reuse the same two RecordFragment routes, and each user action logs a tracking event
 * tagged with promptLabel.
 */
package com.ximalaya.ting.kid.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.TestScoreBinding
import app.click.ClickDebounceListener
import app.trace2.StartRecordTracker
import app.util3.DateTimeUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo
import com.ximalaya.ting.kid.fragment.record.RecordFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.widget.TestScoreViewGroup
import com.ximalaya.ting.kid.widget.dialog.RecordNotUploadDialog
import com.ximalaya.ting.kid.widget.play.PlayProgressBar
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer.PlaybackState

class RecordFinishFragment : UpstairsFragment(), SimpleAudioPlayer.SimpleAudioListener, BaseDialogFragmentCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException outside that window.
     */
    private var _binding: TestScoreBinding? = null
    private val binding get() = _binding!!
    /**
     * Defaults to TYPE_RECITE when the key is absent; requireArguments throws
     * IllegalStateException if the fragment has no arguments at all.
     */
    private val recordType by lazy { requireArguments().getInt(ARG_RECORD_TYPE, TYPE_RECITE) }
    /**
     * The cast throws if the argument is missing or is not a FollowTrack, so callers must always
     * supply it.
     */
    private val followTrack by lazy { requireArguments().getSerializable(ARG_FOLLOW_TRACK) as FollowTrack }
    private val reciteType by lazy { requireArguments().getInt(ARG_RECITE_TYPE, RECITE_TYPE_DEFAULT) }
    /**
     * When true, onViewCreated calls showCompleted on the score group.
     */
    private val recordPause by lazy { requireArguments().getBoolean(ARG_RECORD_PAUSE, false) }
    private var _audioPlayer: SimpleAudioPlayer? = null
    /**
     * Unlike a lazy delegate, this getter rebuilds a player whenever the backing field is null, so
     * any access after onDestroyView creates a fresh player with this fragment as its listener and
     * auto-play switched off.
     */
    private val audioPlayer: SimpleAudioPlayer
        get() = _audioPlayer ?: SimpleAudioPlayer(context).apply {
            setListener(this@RecordFinishFragment)
            setAutoPlay(false)
        }.also { _audioPlayer = it }
    /**
     * One dialog instance is reused across back presses, and showNotUploadDialog checks isAdded so
     * it is never shown twice.
     */
    private val notUploadDialog by lazy { RecordNotUploadDialog() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before super.onCreateView because getCustomContentView dereferences the
        // binding.
        _binding = TestScoreBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing and nulling lets the audioPlayer getter build a new player if the view is
        // created again.
        _audioPlayer?.release()
        _audioPlayer = null
        _binding = null
    }

    /**
     * Always returns true, so back is never passed on; while the fragment is being removed the
     * press is swallowed without showing the dialog.
     */
    override fun onBackPressed(): Boolean {
        if (!isRemoving) {
            showNotUploadDialog()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        // Loading early lets onAudioLoad fill in the time text before the user taps play.
        audioPlayer.loadSource(followTrack.path)
        val scoreInfo: ScoreInfo = followTrack.scoreInfo
        binding.scoreText.text = followTrack.readTitle
        // Singing recordings swap in their own play and cover images; other types keep the layout
        // defaults.
        if (recordType == TYPE_SING) {
            binding.playImage.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.ic_singrecord_play))
            binding.coverImage.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.bg_test_score_cover_sing))
        }
        val scoreGroup: TestScoreViewGroup = binding.scoreGroup
        val author: String = followTrack.author
        scoreGroup.setAuthor(author)
        scoreGroup.setScores(
            scoreInfo.overall,
            scoreInfo.accuracyScore,
            scoreInfo.fluencyScore,
            scoreInfo.integrityScore
        )
        val integScore: Int = scoreInfo.integrityScore
        val text: String = followTrack.readText
        val wrongItems = followTrack.wrongList
        // The rank list is built from the integrity score, the read text and the list of wrong
        // items.
        scoreGroup.setRankList(integScore, text, wrongItems)
        scoreGroup.resetTime()
        if (recordPause) {
            scoreGroup.showCompleted()
        }
        // Recite recordings and the default recite type hide the share image; an unlisted
        // reciteType, such as 3, leaves its visibility as set in the layout.
        if (recordType == TYPE_RECITE) {
            binding.shareImage.visibility = View.GONE
        } else if (reciteType == RECITE_TYPE_DEFAULT) {
            binding.shareImage.visibility = View.GONE
        } else if (reciteType == RECITE_TYPE_1) {
            // 首字母
            binding.shareImage.visibility = View.VISIBLE
            binding.shareImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_context_icon_share_color_01))
        } else if (reciteType == RECITE_TYPE_2) {
            // 隔句
            binding.shareImage.visibility = View.VISIBLE
            binding.shareImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_context_icon_share_color_02))
        }
        // Numeric ids are joined to an empty string to make text, so a trackId of 42 is sent as
        // "42".
        StartRecordTracker.trackRecordReportView(
            followTrack.readTitle,
            "" + followTrack.readRecordId,
            promptLabel,
            "" + followTrack.trackId,
            "" + followTrack.scoreInfo.overall
        )
    }

    /**
     * For TYPE_RECITE the first label is always returned, whatever reciteType holds; otherwise
     * reciteType 1 and 2 pick their labels and every other value, including RECITE_TYPE_DEFAULT,
     * falls through to the last label. For example, recordType 2 with reciteType 0 yields the last
     * label.
     */
    private val promptLabel: String
        get() {
            if (recordType == TYPE_RECITE) {
                return "朗读"
            } else {
                when (reciteType) {
                    RECITE_TYPE_1 -> {
                        return "首字提示背诵"
                    }
                    RECITE_TYPE_2 -> {
                        return "隔句提示"
                    }
                    else -> {}
                }
                return "无提示背诵"
            }
        }

    private fun bindListeners() {
        // The play control is wrapped in ClickDebounceListener so rapid taps do not toggle
        // playback several times.
        binding.timeText.setOnClickListener(View.OnClickListener { view -> onReRecordClick(view) })
        binding.totalText.setOnClickListener(View.OnClickListener { view -> onUploadClick(view) })
        binding.backImage.setOnClickListener(ClickDebounceListener { view -> onPlayClick(view) })
        binding.progressBar.setOnSeekListener(object : PlayProgressBar.OnSeekListener {

            override fun onPreSeek(progress: Int, duration: Int) {
            }

            override fun onSeek(progress: Int, duration: Int) {
                // The text is updated from the seek target before the player moves, so the label
                // follows the drag even before onProgress fires.
                binding.titleText.text = String.format(
                    "%s/%s",
                    DateTimeUtils.formatMinuteSecond(progress),
                    DateTimeUtils.formatMinuteSecond(duration)
                )
                audioPlayer.seekTo(progress)
            }

            override fun onSeekStart() {
            }
        })
    }

    private fun onReRecordClick(v: View) {
        openRecordFragmentWithResult1()
        StartRecordTracker.trackRecordScoreClick(
            followTrack.readTitle,
            "" + followTrack.readRecordId,
            promptLabel,
            "" + followTrack.trackId,
            "" + followTrack.scoreInfo.overall,
            "再录一次"
        )
    }

    private fun onUploadClick(v: View) {
        openRecordFragmentWithResult2()
        StartRecordTracker.trackRecordScoreClick(
            followTrack.readTitle,
            "" + followTrack.readRecordId,
            promptLabel,
            "" + followTrack.trackId,
            "" + followTrack.scoreInfo.overall,
            "上传作品"
        )
    }

    /**
     * Pauses playback first, then opens RecordFragment with result value 1; reached from the
     * re-record click and the dialog's negative button.
     */
    private fun openRecordFragmentWithResult1() {
        audioPlayer.pause()
        val intent = Intent(activity, RecordFragment::class.java)
        intent.putExtra("action.recordFromResult", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startFragment(intent)
    }

    /**
     * Same as the route above but with result value 2; reached from the upload click and the
     * dialog's positive button.
     */
    private fun openRecordFragmentWithResult2() {
        audioPlayer.pause()
        val intent = Intent(activity, RecordFragment::class.java)
        intent.putExtra("action.recordFromResult", 2)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startFragment(intent)
    }

    private fun onPlayClick(v: View) {
        // nothing to play without a recorded file
        val path: String? = followTrack.path
        // Returns before tracking, so taps with no recorded file log no event.
        if (path == null || path.isEmpty()) {
            return
        }
        StartRecordTracker.trackRecordScoreClick(
            followTrack.readTitle,
            "" + followTrack.readRecordId,
            promptLabel,
            "" + followTrack.trackId,
            "" + followTrack.scoreInfo.overall,
            "播放我的作品"
        )
        // Each state maps to one action: IDLE reloads the source, STARTED pauses, PAUSED resumes,
        // INITIALIZED starts playback, and any other state is ignored.
        when (audioPlayer.playerState) {
            PlaybackState.IDLE -> {
                audioPlayer.loadSource(path)
            }
            PlaybackState.STOPPED, PlaybackState.COMPLETED -> {
                // Rewinds only when playback sits exactly at the end, for example position 15000
                // of duration 15000; a stop at any earlier position replays from there.
                if (audioPlayer.currentPosition == audioPlayer.duration) {
                    audioPlayer.seekTo(0)
                }
                audioPlayer.replayIfCompleted()
            }
            PlaybackState.STARTED -> {
                audioPlayer.pause()
            }
            PlaybackState.PAUSED -> {
                audioPlayer.resumeIfPaused()
            }
            PlaybackState.INITIALIZED -> {
                audioPlayer.play()
            }
            else -> {
            }
        }
    }

    /**
     * Reads position and duration straight from the player rather than from a callback.
     */
    private fun updateProgressText() {
        val currentPos: Int = audioPlayer.currentPosition
        val duration: Int = audioPlayer.duration
        binding.titleText.text = String.format(
            "%s/%s",
            DateTimeUtils.formatMinuteSecond(currentPos),
            DateTimeUtils.formatMinuteSecond(duration)
        )
    }

    private fun showNotUploadDialog() {
        if (!notUploadDialog.isAdded) {
            // Request code 1 must match the code passed to dismissDialog in onDialogClick.
            showDialog(notUploadDialog, 1)
        }
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.test_score
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun onAudioLoad(audioId: String?) {
        // The update is posted through postToUi rather than written to the view directly.
        postToUi({ updateProgressText() })
    }

    override fun onAudioStart(audioId: String?) {
        // While playing the button shows the pause icon; pause, completion and error all switch it
        // back to the play icon.
        binding.backImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_icon_pause4))
    }

    override fun onAudioPause(audioId: String?) {
        binding.backImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_icon_play4))
    }

    override fun onAudioStop(audioId: String?) {}

    override fun onAudioComplete(audioId: String?) {
        binding.backImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_icon_play4))
    }

    override fun onAudioError(audioId: String?) {
        binding.backImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_icon_play4))
    }

    /**
     * Each progress tick updates both the time text and the progress bar, keeping them in step
     * with the player.
     */
    override fun onProgress(
        playbackState: StateTrackingMediaPlayer.PlaybackState?,
        audioId: String?,
        progress: Int,
        duration: Int
    ) {
        binding.titleText.text = String.format(
            "%s/%s",
            DateTimeUtils.formatMinuteSecond(progress),
            DateTimeUtils.formatMinuteSecond(duration)
        )
        binding.progressBar.setDuration(duration)
        binding.progressBar.setPosition(progress)
    }

    override fun onDialogShow(dialog: BaseDialogFragment?) {}
    override fun onDialogDismiss(dialog: BaseDialogFragment?) {}
    /**
     * Only the not-upload dialog is handled; it is dismissed first, and any button other than
     * positive or negative only closes it.
     */
    override fun onDialogClick(fragment: BaseDialogFragment?, which: Int) {
        if (fragment is RecordNotUploadDialog) {
            dismissDialog(1)
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    openRecordFragmentWithResult2()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    openRecordFragmentWithResult1()
                }
            }
        }
    }

    override fun onDialogCancel(dialog: BaseDialogFragment?) {}
    /**
     * Singing always takes the singing title; otherwise only RECITE_TYPE_DEFAULT gives the reading
     * title, so TYPE_RECITE with reciteType 1 still shows the recite title.
     */
    override fun getTitleRes(): Int {
        if (recordType == TYPE_SING) {
            return R.string.sing_evaluation_report
        } else if (reciteType == RECITE_TYPE_DEFAULT) {
            return R.string.read_evaluation_report
        } else {
            return R.string.recite_read_evaluation_report
        }
    }

    companion object {
        /**
         * Argument keys read by the lazy properties at the top of the class.
         */
        const val ARG_FOLLOW_TRACK = "arg.follow_track"
        const val ARG_RECORD_TYPE = "arg.recordType"
        const val ARG_RECITE_TYPE = "arg.reciteType"

        /**
         * 是否为暂停后进入
         */
        const val ARG_RECORD_PAUSE = "arg.recordPause"

        /**
         * 默认
         */
        const val RECITE_TYPE_DEFAULT = 0

        /**
         * 首字母
         */
        const val RECITE_TYPE_1 = 1

        /**
         * 隔句
         */
        const val RECITE_TYPE_2 = 2
        /**
         * Values for ARG_RECORD_TYPE; any other value is handled as neither recite nor sing by the
         * branches above.
         */
        const val TYPE_RECITE = 1
        const val TYPE_SING = 2
    }
}
