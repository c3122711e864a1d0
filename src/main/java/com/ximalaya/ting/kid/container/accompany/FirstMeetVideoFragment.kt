/*
 * Plays a bundled raw video full screen and closes the page when playback ends, when either
 * on-screen button is tapped, or when system back is pressed. Arguments read in onCreate decide
 * which button is shown, and whether closing finishes the page or only notifies closeListener. The
 * binding is inflated in onCreateView and wired in onViewCreated. It is dropped in onDestroyView
 * together with the player. Meanwhile the pause and resume hooks either keep the player and
 * continue from the saved position, or build a new player.
 */
package com.ximalaya.ting.kid.container.accompany

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.UpstairsFragment

import app.binding.FirstMeetVideoBinding

import app.util2.LandModeHelper

import app.trace2.AccompanyTracker

import app.util4.ScreenUtils
import app.util4.LogUtil

import fennoren.PlayStoreAccessor

import accompany.web.AccompanyWebViewManager

class FirstMeetVideoFragment : UpstairsFragment() {

    private var binding: FirstMeetVideoBinding? = null
    /**
     * When true, the close button is shown and the back button hidden; when false, the reverse. A
     * missing argument counts as false.
     */
    private var isFirst: Boolean = false
    /**
     * When true, closePage finishes this page itself; otherwise it only calls closeListener.
     */
    private var isAlone: Boolean = false

    /**
     * Called by closePage only when isAlone is false; if it is null, closing does nothing visible
     * in that mode.
     */
    var closeListener: OnCloseClickListener? = null

    fun onCloseButtonClick(view: View) {
        closePage()
    }

    /**
     * The back button does not replay the video; it leaves through the same path as the close
     * button.
     */
    fun onReplayButtonClick(view: View) {
        closePage()
    }

    /**
     * Single exit path for both buttons, system back and the end of playback. The
     * PlayStoreAccessor flag is set to true before leaving, and the click is tracked and
     * first-enter state reset after finishing or notifying.
     */
    private fun closePage() {
        PlayStoreAccessor.getEnabledFlag().value = true
        if (isAlone) {
            finish()
        } else {
            closeListener?.onCloseClick()
        }
        AccompanyTracker.trackStoryClick()
        AccompanyWebViewManager.resetFirstEnter(false)
    }

    private fun bindViews() {
        getBinding().closeButton.setOnClickListener {
            onCloseButtonClick(it)
        }
        getBinding().backButton.setOnClickListener {
            onReplayButtonClick(it)
        }
        if (isFirst) {
            getBinding().closeButton.visibility = View.VISIBLE
            getBinding().backButton.visibility = View.GONE
        } else {
            getBinding().closeButton.visibility = View.GONE
            getBinding().backButton.visibility = View.VISIBLE
        }

        // In landscape mode, keep the video at a 9:16 width
        if (LandModeHelper.isLandscapeMode()){
            val params = getBinding().textureView.layoutParams
            // Multiplying before dividing truncates only once, e.g. a height of 1920 gives
            // 1920*9/16 = 1080.
            params.width = ScreenUtils.getScreenHeight() * 9 / 16
            getBinding().textureView.layoutParams = params
        }
    }

    /**
     * Playback position in milliseconds, captured in onPauseView; 0 makes playback start from the
     * beginning.
     */
    private var savedPosition: Long = 0
    private var player: ExoPlayer? = null

    @SuppressLint("SetTextI18n")
    private fun startPlayback() {
        // Builds a new player each call, releasing any earlier one; onResumeView calls this when no
        // player can be resumed.
        player?.release()
        player = ExoPlayer.Builder(requireContext()).build()
        player?.setVideoTextureView(getBinding().textureView)
        val mediaSource = ProgressiveMediaSource.Factory(
            DefaultDataSource.Factory(requireContext())
        ).createMediaSource(
            MediaItem.fromUri(
                RawResourceDataSource.buildRawResourceUri(
                    R.raw.kid_accompany_animate_first_meet_video
                )
            )
        )
        player?.setMediaSource(
            mediaSource
        )
        player?.prepare()
        player?.playWhenReady = true

        // Ending playback closes the page, so the video plays once and never loops.
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                LogUtil.d(logTag, "onPlaybackStateChanged $playbackState")
                if (playbackState == Player.STATE_ENDED) {
                    closePage()
                }
            }
        }
        player?.addListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFirst = arguments?.getBoolean(ARG_IS_FIRST) ?: false
        isAlone = arguments?.getBoolean(ARG_IS_ALONE) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Must be set before any getBinding call, since getBinding throws while binding is null,
        // including inside getCustomContentView.
        binding = FirstMeetVideoBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The player renders into this binding's TextureView, so it is released with the view;
        // nulling it forces onResumeView to build a fresh player.
        player?.release()
        player = null
    }

    override fun onPauseView() {
        super.onPauseView()
        // Pauses without releasing, so onResumeView can continue the same player from this
        // position.
        savedPosition = player?.currentPosition ?: 0
        player?.playWhenReady = false
    }

    override fun onResumeView() {
        super.onResumeView()
        // Resumes in place only with a live player and a nonzero position, e.g. paused at 3000 ms
        // seeks to 3000 and plays. Otherwise it builds a new player and seeks to savedPosition,
        // which is 0 on first show.
        if (savedPosition > 0 && player != null) {
            player?.seekTo(savedPosition)
            player?.playWhenReady = true
        } else {
            startPlayback()
            player?.seekTo(savedPosition)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        AccompanyTracker.trackStoryPage()
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun isDividerEnabled(): Boolean = false

    override fun canEdgeDrag(): Boolean = false

    override fun isAnimationEnabled(): Boolean = false

    override fun isChild(): Boolean = false

    override fun getLeftIconRes(): Int = -1

    /**
     * Throws NullPointerException outside the span from onCreateView to onDestroyView, while
     * binding is null.
     */
    fun getBinding(): FirstMeetVideoBinding = binding!!

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press, so closePage alone decides how the page goes
        // away.
        closePage()
        return true
    }

    override fun isLoadingEnabled(): Boolean = false

    override fun getCustomContentView(): View = getBinding().root

    companion object {

        private const val ARG_IS_FIRST = "arg_is_first"
        private const val ARG_IS_ALONE = "arg_is_alone"
    }

    override fun getContentLayoutRes(): Int = R.layout.kid_accompany_fragment_first_meet_video
}
