/*
 * Shows one read-wall card with avatar, name, title and like count, and lets the user play its
 * recording and like it. A two-value state records whether audio is playing. Player callbacks
 * drive that state, and the cover's selected flag mirrors it. A play click creates the player
 * lazily through ensurePlayer and loads playPath. like() updates the model and view at once, runs
 * the request on an io thread and rolls back if it fails. bind() swaps in a new ReadWall and stops
 * playback, and detaching from the window stops it too.
 */
package com.ximalaya.ting.kid.widget.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.click.ClickDebounceListener
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.ReadWall
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.HomeSimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer
import app.util4.ImageUtil
import app.core.ImageUrlResizer
import app.navigation.Navigator
import io.reactivex.SingleObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable as b
import app.home.floating.HomeTracker
import app.binding.AlbumCardBinding

class RecommendReadWallView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {
    /**
     * Inflated with attachToParent true, so the card layout becomes this FrameLayout's child.
     */
    private val binding = AlbumCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds only STATE_IDLE or STATE_PLAYING and changes only through setState, so the cover
     * selection stays in step.
     */
    private var state = STATE_IDLE

    var mReadWall: ReadWall? = null
    var recommendCItem: RecommendCItem? = null
    var pageCard: AgePageView.PageCard? = null
    /**
     * Zero-based position; tracking reports index + 1.
     */
    var index: Int = 0

    private var player: HomeSimpleAudioPlayer? = null
    private var disposable: b? = null

    init {
        bindClicks()
    }

    fun bindClicks() {
        binding.footer.setOnClickListener {
            onPlayClick(it)
        }
        // Only the like button is debounced, so rapid taps cannot fire repeated like attempts; the
        // play footer reacts to every tap.
        binding.centeredText.setOnClickListener(ClickDebounceListener {
            onLikeClick(it)
        })
    }

    private fun onPlayClick(v: View?) {
        XmTraceApi.EventBuilder()
            .setDataMeta(41573)
            .putProp("currPage", "channelPage")
            .send()

        HomeTracker.trackModuleOrderClick(
            recommendCItem, pageCard, index + 1
        )

        // Toggles playback: a playing card is set idle and its player released, and an idle one
        // gets a live player and loads the recording, which autoplays. The state turns PLAYING
        // only when onAudioStart fires, so a second tap before that loads the source again.
        if (state == STATE_PLAYING) {
            setState(STATE_IDLE)
            player?.release()
        } else if (state == STATE_IDLE) {
            ensurePlayer()
            player?.loadSource(mReadWall?.playPath)
        }
    }

    private fun onLikeClick(v: View?) {
        XmTraceApi.EventBuilder()
            .setDataMeta(41574)
            .putProp("currPage", "channelPage")
            .send()

        HomeTracker.trackModuleOrderClick(
            recommendCItem, pageCard, index + 1
        )

        // Liking needs an account; a guest is sent to login and nothing is liked.
        if (TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
            like()
        } else {
            Navigator.openLoginDefault()
        }
    }

    private fun setState(newState: Int) {
        // Repeated transitions are ignored, so callbacks reporting the current state change
        // nothing.
        if (state == newState) {
            return
        }
        when (newState) {
            STATE_IDLE -> binding.cover.isSelected = false
            STATE_PLAYING -> binding.cover.isSelected = true
            else -> {
            }
        }
        state = newState
    }

    fun ensurePlayer() {
        // The return inside let leaves ensurePlayer itself, so an unreleased player is kept; a
        // released or absent one is replaced by a new player.
        player?.let {
            if (!it.isReleased) {
                return
            }
        }
        player = HomeSimpleAudioPlayer(context)
        player?.setAutoPlay(true)
        // Pause, error and completion all fall back to IDLE; stop, load and progress leave the
        // state unchanged.
        player?.setListener(object : SimpleAudioPlayer.SimpleAudioListener {
            override fun onAudioComplete(source: String?) {
                setState(STATE_IDLE)
            }

            override fun onAudioError(source: String?) {
                setState(STATE_IDLE)
            }

            override fun onAudioLoad(source: String?) {
            }

            override fun onAudioPause(source: String?) {
                setState(STATE_IDLE)
            }

            override fun onAudioStart(source: String?) {
                setState(STATE_PLAYING)
            }

            override fun onAudioStop(source: String?) {
                // 没做处理
            }

            override fun onProgress(
                state: StateTrackingMediaPlayer.PlaybackState?,
                source: String?,
                currentPosition: Int,
                duration: Int
            ) {
                // 没做处理
            }
        })
    }

    fun like() {
        // Likes are one-way: with no bound record, or one already liked, nothing happens.
        val readWall = mReadWall ?: return
        val oldValue: Boolean = readWall.hasLike
        if (oldValue) {
            return
        }
        // Drops the previous request's subscription so its callbacks no longer touch the view.
        disposable?.dispose()
        // The service call runs on the io scheduler and its result arrives on the main thread;
        // onSuccess ignores the returned Boolean.
        Single.create<Boolean> { emitter ->
            emitter.onSuccess(
                TingApplication.getInstance()
                    .getServiceManager()
                    .getContentService()
                    .incrementUgcLike(readWall.recordId)
            )
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSuccess(t: Boolean) {
                }

                override fun onError(error: Throwable) {
                    error.printStackTrace()
                    readWall.hasLike = (oldValue)
                    readWall.like = (readWall.like - 1)
                    updateLikeView(readWall)
                }

                // Runs as soon as the request is subscribed, before it finishes, so the like shows
                // at once: 7 becomes 8 with the liked icon. If the request fails, onError restores
                // 7 and the unliked icon.
                override fun onSubscribe(d: b) {
                    disposable = d
                    val value = !oldValue
                    readWall.hasLike = value
                    readWall.like = readWall.like + 1
                    updateLikeView(readWall)
                }
            })
    }

    fun bind(item: ReadWall) {
        // Rebinding an equal item is skipped, so playback and the avatar request are left alone.
        if (this.mReadWall == item) {
            return
        }
        this.mReadWall = item
        // Releases any audio of the previous record before the card shows the new one.
        stopPlayback()
        // avatar with a placeholder color resource
        ImageUtil.loadRequest(
            binding.ivAvatar,
            ImageUrlResizer.resizeThumb(item.avatar),
            placeholderRes = 2131100221
        )
        binding.titleText.text = item.babyName
        binding.subtitleText.text = item.title
        updateLikeView(item)
    }

    fun stopPlayback() {
        player?.let {
            // Guarded so a released player is not released twice; the state is reset to IDLE
            // either way.
            if (!it.isReleased) {
                it.release()
            }
        }
        setState(STATE_IDLE)
    }

    private fun updateLikeView(readWall: ReadWall) {
        // The start drawable switches between the liked and unliked icon, and the count is shown
        // as plain text.
        binding.centeredText.setCompoundDrawablesWithIntrinsicBounds(
            if (readWall.hasLike) 2131232934 else 2131232933,
            0,
            0,
            0
        )
        binding.centeredText.text = readWall.like.toString()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the player when the card leaves the window, so audio does not outlive the view.
        stopPlayback()
    }

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_PLAYING = 1
    }
}
