/*
 * Shows a banner's cover image and then loops its video in a TextureView, through the shared
 * HomePlayer keyed by this view's identity. setSource shows the cover, records when it appeared
 * and asks HomePlayer for a MediaPlayer. Once the player arrives, its listeners are registered and
 * playback waits until the cover has been up for at least a second. After that the state machine
 * in updateView starts playback, and onStart hides the cover. The surface is bound only while it
 * exists, the view is visible and this identity is HomePlayer's current one. Detaching releases
 * the player, and reattaching with a known URL starts the whole sequence again.
 */
package com.ximalaya.ting.kid.widget.play

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.util4.ImageUtil
import app.util3.DateTimeUtils
import app.core.ImageUrlResizer

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.Banner
import com.ximalaya.ting.kid.playerservice.context.MediaPlayer
import com.ximalaya.ting.kid.widget.AspectRatioFrameLayout
import com.ximalaya.ting.kid.xmplayeradapter.HomePlayer

import kotlin.math.min

class RecommendVideoPlayingView(context: Context, attrs: AttributeSet?) : AspectRatioFrameLayout(context, attrs){
    /**
     * updateView dispatches on these state values, and stateName maps the same literal numbers
     * back to names for logging.
     */
    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_SHOW_COVER = 1
        private const val STATE_SHOWED_COVER = 2
        private const val STATE_PLAYING = 3
        private const val STATE_PAUSE = 4

        /**
         * The cover stays up for at least this many milliseconds before playback may start.
         */
        private const val COVER_MIN_SHOW_DURATION = 1000L

        private fun stateName(constant: Int): String = when(constant){
            0-> "STATE_IDLE"
            1-> "STATE_SHOW_COVER"
            2-> "STATE_SHOWED_COVER"
            3-> "STATE_PLAYING"
            4-> "STATE_PAUSE"
            else-> "UNKNOWN"
        }
    }
    /* 数据 */
    var identity: Int = 0
        private set
    /**
     * Last state passed to updateView; resumeAfterCover reads it to skip starting while a scroll
     * pause is in effect.
     */
    private var state: Int = STATE_IDLE
    private var videoUrl: String? = null
    /**
     * elapsedRealtime at the moment setSource showed the cover; tryPause measures elapsed cover
     * time from it.
     */
    private var coverShowTime: Long = 0
    /**
     * -1 means the size is not yet known; onMeasure or onVideoSizeResolved fill it in, and release
     * resets it so the next layout measures again.
     */
    private var viewWidth = -1f
    private var viewHeight = -1f
    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var banner: Banner? = null
    /* 状态 */
    private var hidden = false
    /**
     * While true, the STATE_PLAYING branch does nothing; it is cleared only when the minimum cover
     * time has passed.
     */
    private var resumeDeferred = true
    /**
     * Blocks a second playBanner request while one is pending; both callback outcomes and release
     * clear it.
     */
    private var playerRequested: Boolean = false
    /**
     * Set by release; a later STATE_PLAYING or attach then calls reset, which runs setSource
     * again.
     */
    private var released: Boolean = false
    /**
     * Cached from the player by updateLoadingAndError; STATE_PLAYING will not start playback while
     * it is true.
     */
    private var isError: Boolean = false
    private var coverVisible = true

    /* 控件 */
    private lateinit var textureView: TextureView
    private lateinit var loadingView: View
    private lateinit var tvTitle: TextView
    private lateinit var grpError: View
    private lateinit var grpControls: View
    private lateinit var ivCover: ImageView
    private lateinit var tvDuration: TextView

    /**
     * Posted by pauseAfterDuration and removed in release, so a detached view never resumes from a
     * stale post.
     */
    private val resumeRunnable = Runnable { resumeAfterCover() }

    private val surfaceListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener{
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            log("onSurfaceTextureAvailable")
            surfaceTexture = surface
            this@RecommendVideoPlayingView.surface = Surface(surface)
            // The surface may arrive before or after the MediaPlayer, so each side tries to bind
            // and tryBindSurface checks that both are present.
            tryBindSurface()
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {}

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // HomePlayer is shared and keeps playing while another identity is active, so it is
            // taken off this surface before the surface is released.
            if (isCurrentPlayer) {
                HomePlayer.getInstance().bindSurface(null, identity)
            }
            this@RecommendVideoPlayingView.surface?.release()
            this@RecommendVideoPlayingView.surface = null
            surfaceTexture = null
            surface.release()
            // Returning false leaves releasing the SurfaceTexture to this listener, which does it
            // on the line above.
            return false
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    private val playStatusListener = object : MediaPlayer.PlayStatusListener{
        override fun onPrepared() {
            log("onPrepared")
            updateLoadingAndError()
        }

        override fun onVideoSizeResolved(vWidth: Int, vHeight: Int) {
            // Before the first layout the view has no size to fit into, so the transform is left
            // unchanged.
            if (textureView.width == 0 && textureView.height == 0) {
                return
            }
            if (viewWidth < 0) {
                viewWidth = textureView.width.toFloat()
                viewHeight = textureView.height.toFloat()
            }

            // When the video is landscape and the cached view size is portrait, the cached sides
            // are swapped, and the swap stays in the cached fields.
            if (vWidth >= vHeight && viewWidth < viewHeight) {
                val s = viewWidth
                viewWidth = viewHeight
                viewHeight = s
            }

            // Fit-center scale, e.g. view 1000x500 and video 1920x1080 give scaleW 0.521, scaleH
            // 0.463, scale 0.463.
            val scaleW = viewWidth / vWidth.toFloat()
            val scaleH = viewHeight / vHeight.toFloat()
            val scale = min(scaleW, scaleH)

            val matrix = Matrix()
            textureView.getTransform(matrix)

            // The TextureView stretches the frame to the view size, so this scale restores the
            // video's pixel size (1.92, 2.16 in the example), the translate centres it, and
            // postScale shrinks it about the centre to 889x500.
            matrix.setScale((vWidth.toFloat() / viewWidth), (vHeight.toFloat() / viewHeight))
            matrix.postTranslate((viewWidth - vWidth.toFloat()) / 2f, (viewHeight - vHeight.toFloat()) / 2f)
            matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f)
            textureView.setTransform(matrix)
        }

        override fun onStart() {
            log("onStart")
            // 收到这个再去掉封面
            if (coverVisible && isCurrentPlayer) {
                hideCover()
            }
            updateLoadingAndError()
        }

        override fun onResume() {
            log("onResume")
            updateLoadingAndError()
        }

        override fun onPause() {
            log("onPause")
            updateLoadingAndError()
        }

        override fun onStop() {
            log("onStop")
            updateLoadingAndError()
        }

        override fun onComplete() {
            log("onComplete $isCurrentPlayer")
            // Only the identity HomePlayer currently serves loops the video; other views ignore
            // completion.
            if (isCurrentPlayer) {
                replay()
            }
        }

        override fun onError(throwable: Throwable) {
            log("onError")
            // Clears HomePlayer's cache before the error is shown.
            HomePlayer.getInstance().clearCache()
            updateLoadingAndError()
        }

        override fun onProgress(position: Int, duration: Int) {
            updateLoadingAndError()
        }
    }

    private val bufferingListener = object : MediaPlayer.BufferingListener{
        override fun onBufferingStart() {
            log("onBufferingStart")
        }

        override fun onBufferingStop() {
            log("onBufferingStop")
        }

        override fun onBufferingProgress(percent: Int) {
            log("onBufferingProgress percent=${percent}")
        }
    }

    init {
        // Keeps the screen on while this view is attached and visible.
        setKeepScreenOn(true)
        initView()
    }

    private fun hideCover(){
        coverVisible = false
        ivCover.visibility = View.INVISIBLE
    }

    @Suppress("DEPRECATION")
    private fun showCover(){
        coverVisible = true
        // 显示封面
        ivCover.visibility = View.VISIBLE
        // Loads the banner image at full size in RGB_565 with a transparent placeholder.
        ImageUtil.loadRequest(
            ivCover,
            ImageUrlResizer.resizeFull(banner?.imageUrl),
            placeholderRes = R.drawable.host_transparent,
            bitmapConfig = Bitmap.Config.RGB_565
        )
    }

    /**
     * HomePlayer serves one identity at a time; a view acts on player callbacks only while its own
     * identity matches.
     */
    private val isCurrentPlayer: Boolean
        get() = HomePlayer.getCurrentIdentity() == identity

    /**
     * Entry point: shows the cover, records the time and requests a player; it is also reached
     * again through reset after a release.
     */
    fun setSource(banner: Banner, identity: Int) {
        this.banner = banner
        this.identity = identity
        log("setSource viewId=${identity}")
        updateView(STATE_SHOW_COVER)
        tvDuration.text= DateTimeUtils.formatHms((banner.videoObject?.duration?: 0).toLong())
        coverShowTime = SystemClock.elapsedRealtime()
        released = false
        // If a request is still pending, only the cover and duration are refreshed, and the
        // pending callback finishes the setup.
        if(!playerRequested){
            playerRequested = true
            HomePlayer.getInstance()?.playBanner(context, banner, identity, object : HomePlayer.OnMediaPlayerCallback{
                override fun onError(t: Throwable) {
                    playerRequested = false
                    t.printStackTrace()
                }

                override fun onSuccess(mediaPlayer: MediaPlayer, videoUrl: String) {
                    playerRequested = false
                    log("getMediaPlayer Success:${if (parent == null) "null" else ""} videoUrl=${videoUrl}")
                    // A view removed from its parent before the player arrives drops the result
                    // without registering listeners.
                    if(parent == null){
                        return
                    }
                    this@RecommendVideoPlayingView.mediaPlayer = mediaPlayer
                    this@RecommendVideoPlayingView.videoUrl = videoUrl
                    registerListeners()
                    tryPause()
                }
            })
        }
    }

    /**
     * E.g. the player arrives 300 ms after the cover appeared: the resume is posted 700 ms later;
     * at 1200 ms it resumes at once.
     */
    private fun tryPause() {
        val coverShowDuration = SystemClock.elapsedRealtime() - coverShowTime
        log("tryPause coverShowDuration=$coverShowDuration")
        if (coverShowDuration < COVER_MIN_SHOW_DURATION) {
            pauseAfterDuration(COVER_MIN_SHOW_DURATION - coverShowDuration)
        } else {
            resumeDeferred = false
            resumeAfterCover()
        }
    }

    private fun tryBindSurface() {
        log("tryBindSurface ${mediaPlayer == null} ${surface == null} ${visibility != View.VISIBLE} ${hidden} ${!isCurrentPlayer}")
        // Every condition must hold; visibility and surface callbacks call this again when one of
        // them changes.
        if (null == mediaPlayer || null == surface || visibility != View.VISIBLE || hidden || !isCurrentPlayer) {
            return
        }
        HomePlayer.getInstance().bindSurface(surface, identity)
    }

    private fun updateView(state: Int) {
        log("updateView state=${stateName(state)}")
        this.state = state
        when (this.state) {
            STATE_SHOW_COVER -> showCover()
            // Once the cover time is over, playback goes through the same path as a scroll resume.
            STATE_SHOWED_COVER -> updateView(STATE_PLAYING)
            STATE_PLAYING -> {
                log("STATE_PLAYING mReleased=${released} mHasRunnable=${resumeDeferred} isError=${isError} hasSame=${isCurrentPlayer}")
                // A released view rebuilds itself from the stored banner rather than restarting
                // the old player.
                if(released){
                    reset()
                }else if(resumeDeferred){

                }else if(isError){

                }else if(isCurrentPlayer || mediaPlayer == null){

                }else {
                    log("real resume ${identity}")
                    HomePlayer.getInstance().setDataSource(videoUrl!!, identity)
                    HomePlayer.getInstance().bindSurface(surface, identity)
                    mediaPlayer!!.start()
                }
            }
            // A scroll pause only records the state, which stops resumeAfterCover; the cover comes
            // back only if the view was released.
            STATE_PAUSE -> if (released) {
                showCover()
            }
        }
    }

    private fun performStateAction(){
        log("performStateAction")
        updateView(state)
    }

    /**
     * Detaches listeners, stops this identity in HomePlayer and cancels a pending resume, so a
     * later setSource starts from the cover again.
     */
    private fun release() {
        log("release")
        released = true
        if (null != mediaPlayer) {
            mediaPlayer!!.removeBufferingListener(bufferingListener)
            mediaPlayer!!.removePlayerStateListener(playStatusListener)
            HomePlayer.getInstance().stopIdentity(identity)
            mediaPlayer = null
        }
        viewWidth = -1f
        removeCallbacks(resumeRunnable)
        // Setting this again means the next setSource must wait out a fresh cover delay before
        // playing.
        resumeDeferred = true
        playerRequested = false
    }

    private fun reset(){
        log("reset")
        released = false
        // Has no effect until a banner has been set; it reuses the last identity.
        banner?.let { setSource(it, identity) }
    }

    private fun pauseAfterDuration(duration: Long){
        log("pause duration=$duration")
        // tryPause passes only positive values, so this guard matters only for other callers.
        if(duration <= 0){
            return
        }
        resumeDeferred = true
        postDelayed(resumeRunnable, duration)
    }

    private fun resumeAfterCover(){
        log("mVideoResumeAfterCoverShowedRunnable run mState=${stateName(state)}")
        resumeDeferred = false
        // A scroll pause that arrived during the cover delay keeps the video stopped until
        // resumeOnScroll.
        if(state != STATE_PAUSE){
            updateView(STATE_SHOWED_COVER)
        }
    }

    /**
     * Restarts from the start by setting the data source again; it does nothing before a player
     * has been obtained.
     */
    fun replay() {
        log("replay")
        if(mediaPlayer != null){
            HomePlayer.getInstance().setDataSource(videoUrl!!, identity)
            mediaPlayer!!.start()
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_summer_player, this)

        bindViews()

        updateLoadingAndError()
    }

    private fun bindViews() {
        tvTitle = findViewById(R.id.tv_title)
        textureView = findViewById(R.id.texture_view)
        textureView.surfaceTextureListener = surfaceListener
        loadingView = findViewById(R.id.view_loading)
        grpError = findViewById(R.id.grp_error)
        grpControls = findViewById(R.id.grp_controls)
        ivCover = findViewById(R.id.iv_cover)
        tvDuration = findViewById(R.id.tv_duration)
    }

    private fun registerListeners() {
        mediaPlayer?.addPlayerStateListener(playStatusListener)
        mediaPlayer?.addBufferingListener(bufferingListener)
        updateLoadingAndError()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log("onAttachedToWindow")
        // videoUrl is set only after a player was obtained, so a view detached before that is not
        // restarted here.
        if (videoUrl != null && released) {
            reset()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The first nonzero measured size is cached for the video transform; later size changes
        // are ignored until release resets it.
        if (width != 0 && height != 0 && viewWidth < 0) {
            viewWidth = width.toFloat()
            viewHeight = height.toFloat()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) {
            // Only a flag is set here; the surface stays bound until it is destroyed or another
            // identity takes the player.
            hidden = true
        } else {
            hidden = false
            tryBindSurface()
        }
    }

    fun pauseOnScroll() {
        log("pauseWhenScroll mRelease=${released}")
        updateView(STATE_PAUSE)
    }

    fun resumeOnScroll() {
        log("resumeWhenScroll mRelease=${released}")
        updateView(STATE_PLAYING)
    }

    private fun log(msg: String) {
    }

    private fun updateLoadingAndError() {
        // Views whose identity is not current leave their loading and error indicators unchanged.
        if (!isCurrentPlayer) {
            return
        }
        val player = mediaPlayer ?: return
        // A player error also hides the cover so the error group is not covered by the image.
        isError = player.isError
        if (isError) {
            hideCover()
        }
        loadingView.visibility = if (player.isBuffering) View.VISIBLE else View.INVISIBLE
        grpError.visibility = if (player.isError) View.VISIBLE else View.INVISIBLE
    }

    override fun onDetachedFromWindow() {
        log("onDetachedFromWindow")
        // Releasing before super cancels the posted resume while the view can still remove its own
        // callbacks.
        release()
        super.onDetachedFromWindow()
    }
}
