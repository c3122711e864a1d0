/*
 * Full-screen fragment that shows a track's lyrics in an LrcView, with previous, play/pause and
 * next buttons. onCreate reads the album ID, track ID and cover path from the arguments, and
 * onCreateView builds the view binding by hand. onViewCreated styles the lyric view and then calls
 * onLoadFinished. That call queries the track's read record and, on success, stores it and posts
 * TrackLoadedRunnable. All three buttons share one TrackLyricClickListener, and each button wraps
 * it in its own debounce listener.
 */
package com.ximalaya.ting.kid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ximalaya.ting.kid.domain.model.upload.FollowTrack
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.widget.lyric.LrcView

import util2.DisplayUtils
import app.kid.core.ui.databinding.TrackLyricBinding
import app.kid.core.ui.fragment.TrackLoadedRunnable
import app.kid.core.ui.fragment.TrackLyricClickListener
import app.click.ClickDebounceListener as ClickListenerWrapper

class TrackLyricFragment : UpstairsFragment() {

    var binding: TrackLyricBinding? = null
    var albumId = -1L
    var trackId = -1L
    var coverPath: String? = null
    var track: FollowTrack? = null

    /**
     * Shared by all three buttons in onViewCreated; each button wraps it in a separate
     * ClickListenerWrapper.
     */
    val clickListener: View.OnClickListener = TrackLyricClickListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong falls back to -1 when the key is absent, and the elvis covers a null arguments
        // bundle, so both IDs stay -1 when nothing was passed.
        albumId = arguments?.getLong("arg.album_id", -1L) ?: -1L
        trackId = arguments?.getLong("arg.track_id", -1L) ?: -1L

        // Null when absent; onLoadFinished later copies this value onto the loaded track.
        coverPath = arguments?.getString("arg.cover_path")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the inflated view is not added to container here.
        val contentView = inflater.inflate(2131558950, container, false)
        // id always holds the ID currently being looked up, so if any lookup returns null, the
        // exception below names that exact view. For example, if the play/pause lookup fails, id
        // still holds that view's value when the chain falls through.
        var id = 2131362634
        val prevButton = contentView.findViewById<ImageView>(id)
        if (prevButton != null) {
            id = 2131363686
            val backgroundView = contentView.findViewById<View>(id)
            if (backgroundView != null) {
                id = 2131363969
                val playPauseButton = contentView.findViewById<ImageView>(id)
                if (playPauseButton != null) {
                    id = 2131363970
                    val nextButton = contentView.findViewById<ImageView>(id)
                    if (nextButton != null) {
                        id = 2131364418
                        val lyricView = contentView.findViewById<LrcView>(id)
                        if (lyricView != null) {
                            // The root is cast to ConstraintLayout; a root of any other type
                            // throws ClassCastException.
                            binding = TrackLyricBinding(
                                contentView as ConstraintLayout,
                                prevButton,
                                backgroundView,
                                playPauseButton,
                                nextButton,
                                lyricView
                            )
                            // binding is assigned before super.onCreateView is called;
                            // getCustomContentView reads it with !! and would throw if it were
                            // still null.
                            return super.onCreateView(inflater, container, savedInstanceState)
                        }
                    }
                }
            }
        }
        // Reached only when a findViewById returned null; getResourceName turns that ID into a
        // readable name for the message.
        val missingId = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onDestroyView() {
        // The lyric clock is stopped before the view is torn down so it touches no dead view.
        // binding is cleared only after super returns.
        binding!!.lyricView.release()
        super.onDestroyView()
        binding = null
    }

    /**
     * Throws if called while binding is null, that is, before onCreateView or after onDestroyView.
     */
    override fun getCustomContentView(): View? {
        return binding!!.rootLayout
    }

    // -1 follows the device; no base page asks for it: isPortrait() already does so for full-screen pages.
    fun getScreenOrientation(): Int {
        return -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors are resolved against mBaseActivity, so the activity must be available by the time
        // the view is created.
        view.setBackgroundColor(ContextCompat.getColor(mBaseActivity, 2131101001))
        binding!!.apply {
            backgroundView.setBackgroundResource(2131231687)
            imageViewPrev.setOnClickListener(ClickListenerWrapper(clickListener))
            imageViewPlayPause.setOnClickListener(ClickListenerWrapper(clickListener))
            imageViewNext.setOnClickListener(ClickListenerWrapper(clickListener))
            // Sizes are converted from dp and sp to pixels before they reach the settings.
            // applySetting below pushes them to the view, so it must follow every setter.
            lyricView.lrcSetting.apply {
                setHighlightColor(ContextCompat.getColor(mBaseActivity, 2131100022))
                setNormalColor(ContextCompat.getColor(mBaseActivity, 2131100995))
                setPlayedColor(ContextCompat.getColor(mBaseActivity, 2131100022))
                setTitleColor(ContextCompat.getColor(mBaseActivity, 2131099786))
                setAuthorColor(ContextCompat.getColor(mBaseActivity, 2131099786))
                setHintColor(ContextCompat.getColor(mBaseActivity, 2131099786))
                setTopPadding(DisplayUtils.dp2px(mBaseActivity, 36f))
                setLineSpacing(DisplayUtils.dp2px(mBaseActivity, 12f))
                setTextSize(DisplayUtils.sp2px(mBaseActivity, 18f))
                setHighlightTextSize(DisplayUtils.sp2px(mBaseActivity, 18f))
                setAuthorTextSize(DisplayUtils.sp2px(mBaseActivity, 14f))
                setTitleTextSize(DisplayUtils.sp2px(mBaseActivity, 22f))
                setTitleMargin(DisplayUtils.dp2px(context, 22f))
                setHintTextSize(DisplayUtils.sp2px(mBaseActivity, 18f))
            }
            lyricView.applySetting()
        }
        // Starts the first data load as soon as the lyric view is styled.
        onLoadFinished()
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    /**
     * The query is sent even when the IDs are still the -1 defaults, because nothing here checks
     * them first.
     */
    override fun onLoadFinished() {
        refreshLoadingState()
        contentService2.queryReadRecord(albumId, trackId, true, object : TingService.CallbackAdapter<FollowTrack>() {
            override fun doOnError(error: Throwable) {
                // On failure only showLoading2 runs; track keeps whatever value it had before.
                showLoading2()
            }

            override fun doOnSuccess(data: FollowTrack) {
                track = data
                // Overwrites the record's coverPath with the argument's value, even when that
                // value is null.
                track?.coverPath = coverPath
                // Follow-up work on the loaded track is handed to TrackLoadedRunnable through
                // postToUiHandler with zero delay.
                postToUiHandler(TrackLoadedRunnable(this@TrackLyricFragment), 0L)
            }
        })
    }

    companion object {
        const val INVALID_INDEX = 0
    }

    /**
     * Returning null means this fragment supplies no custom transition animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return null
    }

    /**
     * This override and the two after it return false, and isFullScreen returns true; they tell
     * the base fragment which of its features this page turns off or on.
     */
    override fun isPlayerCtlEnabled(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Must stay equal to the value inflated in onCreateView, which uses the same number.
     */
    override fun getContentLayoutRes(): Int {
        return 2131558950
    }
}
