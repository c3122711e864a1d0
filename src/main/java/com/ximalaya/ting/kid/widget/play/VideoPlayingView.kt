/*
 * Plays a player's video into a TextureView inside an aspect-ratio frame. It mirrors the player's
 * state onto overlay views: title, cover, loading, error, mobile-data prompt, progress and time.
 * It also turns touch gestures into screen brightness, music volume and seek changes. initViews
 * must run first to inflate the layout and look up the views, while playerHandle is assigned from
 * outside this class, so every player-facing method first checks that it is initialized. The
 * Surface passes from surfaceListener through bindSurface to the player only while the view is
 * visible, and player callbacks update views and forward events to actionListener. The mode field
 * tracks which overlay is showing, and delayed hide tasks are posted on this view or its child
 * views.
 */
package com.ximalaya.ting.kid.widget.play

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.opengl.GLES20
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.example.ExamplePlayPoint
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.service.play.PlayingMonitor
import com.ximalaya.ting.kid.widget.AspectRatioFrameLayout
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.exception.NetworkAbnormallyException
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

import app.core.ImageUrlResizer
import lib.base.extension.module.player.listener.BufferingListener
import lib.base.extension.module.player.listener.PlayerEventListener
import listener.ProgressListener
import lib.base.extension.module.util.DisplayUtils2
import lib.base.extension.module.widget.play.BrightnessHideTask
import lib.base.extension.module.widget.play.ClickHandler
import lib.base.extension.module.widget.play.CommandPanelHideTask
import lib.base.extension.module.widget.play.CoverLoadCallback
import lib.base.extension.module.widget.play.LockHideTask
import lib.base.extension.module.widget.play.PlayerHandleListener
import lib.base.extension.module.widget.play.SeekHintHideTask
import lib.base.extension.module.widget.play.VolumeHideTask
import app.util4.ImageUtil
import app.util4.LogUtil
import app.preload2.PlaybackControls

class VideoPlayingView : AspectRatioFrameLayout {

    /**
     * Window owner used to read and write screen brightness; mobileDataShow also casts it to
     * MainActivity.
     */
    var activity: BaseActivity? = null
    var actionListener: ActionListener? = null
    val audioManager: AudioManager
    var backButton: View? = null
    lateinit var grpCommandPanel: ViewGroup
    var coverImage: ImageView? = null
    val maxVolume: Int
    var mobileDataView: View? = null
    /**
     * Source most recently given to setSource or play; reloadMedia sends it to the player again
     * together with startPosition.
     */
    lateinit var media: Media<*>
    var progressBar: PlayProgressBar? = null
    var seekHintText: TextView? = null
    var settingsButton: View? = null
    var titleText: TextView? = null
    var volumeView: VideoSettingValueView? = null
    lateinit var grpAudio: View
    var videoGroup: View? = null
    /**
     * Brightness percentage kept in 0..100 by setBrightness; the constructor sets 1 and initViews
     * replaces it with the window's current value.
     */
    var brightnessValue: Int = 0
    var originalBrightness: Int = 0
    var brightnessView: VideoSettingValueView? = null
    var audioSwitchButton: View? = null
    var videoSwitchButton: View? = null
    var playToggle: View? = null
    var fullScreenButton: View? = null
    /**
     * The three isAdjusting flags are cleared in onDown, and at most one is set per drag once it
     * passes touchSlop; onTouchEvent ends a position drag on finger up.
     */
    var isAdjustingBrightness: Boolean = false
    var isAdjustingPosition: Boolean = false
    var isAdjustingVolume: Boolean = false
    /**
     * The canSetting flags default to false, so drags change nothing until a caller enables each
     * kind of adjustment.
     */
    var canSettingBrightness: Boolean = false
    var canSettingVolume: Boolean = false
    var canSettingPosition: Boolean = false
    var fastForwardEnabled: Boolean = true
    lateinit var grpError: View
    lateinit var txtError: TextView
    /**
     * Half the longer screen side, so drags starting left of it adjust brightness; on a 1080x2340
     * screen the split is at 1170 px.
     */
    val halfWidth: Int
    /**
     * Pixels of horizontal drag per unit of position; with a 2340 px longer side this is 2340 / 2
     * / 30 = 39 px.
     */
    val horizontalSeekUnit: Int
    var initialBrightness: Int = 0
    /**
     * Values captured in onDown; each scroll step is applied relative to them rather than
     * accumulated.
     */
    var initialPosition: Int = 0
    var initialVolume: Int = 0
    var lockButton: View? = null
    lateinit var loadingView: View
    var mobileDataAction: View? = null
    /**
     * Stays null until initViews calls showCommandPanel; single taps do nothing while it is null.
     */
    var mode: ControlMode? = null
    /**
     * Last progress reported by progressListener, reset to 0 by onReset; gestures and the
     * fast-forward check compare against it.
     */
    var position: Int = 0
    var duration: Int = 0
    var rotateCover: RotateCircleImgView? = null
    var loadingAnimation: LottieAnimationView? = null

    /**
     * Target chosen during a horizontal drag; the player is only asked to seek to it on finger up
     * or cancel.
     */
    var seekTargetPosition: Int = 0
    var startPosition: Int = 0
    var surface: Surface? = null
    var surfaceTexture: SurfaceTexture? = null
    var timeText: TextView? = null
    val touchSlop: Int
    val verticalScrollUnit: Int
    /**
     * Size of the box the video is fitted into, -1 until onMeasure or onVideoSizeChanged first
     * records a real size.
     */
    var videoHeight = -1f
    var videoWidth = -1f

    val gestureDetector: GestureDetector
    /**
     * Read by refreshState to choose between the audio and video overlay groups.
     */
    var isAudioMode: Boolean = false
    val playingMonitor: PlayingMonitor = TingApplication.getTingApplication().playingMonitor

    /**
     * Keeps surface and surfaceTexture in step with the TextureView's lifecycle.
     */
    val surfaceListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, w: Int, h: Int) {
            // Any earlier Surface wrapper is released before the new texture is wrapped, so only
            // one wrapper is held at a time.
            this@VideoPlayingView.surface?.release()
            surfaceTexture = surface
            this@VideoPlayingView.surface = Surface(surface)
            // Binds now if the player is ready; otherwise initViews or a later visibility change
            // binds it.
            bindSurface()
        }

        // Returning true lets TextureView release the SurfaceTexture; the Surface wrapper is
        // released here.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            this@VideoPlayingView.surface?.release()
            this@VideoPlayingView.surface = null
            surfaceTexture = null
            return true
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, w: Int, h: Int) {

        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

        }
    }
    lateinit var textureView: TextureView

    /**
     * Reacts to player events: it shows the prompts, refreshes the UI, clears the frame on reset
     * and forwards completion and scheduling to actionListener.
     */
    val playerEventListener = object : PlayerEventListener() {

        override fun onComplete(media: Media<*>) {
            if (actionListener != null) {
                actionListener!!.onComplete()
            }
        }

        override fun onBarrier(media: Media<*>?, barrier: Barrier?) {
            // Only the mobile-data barrier type is handled; other barriers are ignored.
            if (barrier != null && barrier.type == "BARRIER_MOBILE_DATA_COURSE") {
                mobileDataShow()
            }
        }

        override fun onPlayerStateChanged(playerState: PlayerState) {
            // Every state change triggers a full refreshState rather than an update based on the
            // individual state.
            refreshState()
        }

        override fun onScheduled(media: Media<*>?) {
            if (actionListener != null) {
                actionListener!!.onScheduled()
            }
        }

        // Clears the stored progress so gestures and seek guards start from zero for the next
        // media.
        override fun onReset() {
            position = 0
            duration = 0
            if (surfaceTexture != null) {
                // clear the last video frame by drawing black onto the texture
                val egl = EGLContext.getEGL() as EGL10
                // A temporary EGL display, context and window surface are created over the
                // SurfaceTexture for this one clear, and all of them are destroyed or unbound
                // again before returning.
                val dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
                egl.eglInitialize(dpy, null)

                val configSpec = intArrayOf(EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE, 0, EGL10.EGL_NONE)

                val configs = arrayOfNulls<EGLConfig>(1)
                val numConfig = IntArray(1)
                // At most one matching config is requested, and the first slot is used.
                egl.eglChooseConfig(dpy, configSpec, configs, 1, numConfig)
                val config = configs[0]

                val contextSpec = intArrayOf(0x3098, 2, EGL10.EGL_NONE)
                val context = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, contextSpec)

                val surfaceSpec = intArrayOf(EGL10.EGL_NONE)
                val eglSurface = egl.eglCreateWindowSurface(dpy, config, surfaceTexture, surfaceSpec)
                // Making the context current on this surface is what directs the following GLES20
                // calls at the texture.
                egl.eglMakeCurrent(dpy, eglSurface, eglSurface, context)

                GLES20.glClearColor(0f, 0f, 0f, 1f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

                // Swapping buffers presents the black frame to the TextureView.
                egl.eglSwapBuffers(dpy, eglSurface)
                egl.eglDestroySurface(dpy, eglSurface)
                egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)

                egl.eglDestroyContext(dpy, context)
                egl.eglTerminate(dpy)
            }
            seekHintText?.visibility = View.INVISIBLE
        }

        // Only the message text is chosen here; grpError itself is shown by refreshState when the
        // player state is an error.
        override fun onError(media: Media<*>?, e: PlayerError) {
            val exception = e.error
            if (exception is PaymentNeededException || exception is VipNeededException) {
                txtError.setText(R.string.video_error_need_unlock)
            } else {
                txtError.setText(if (exception is NetworkAbnormallyException) R.string.video_error_path_not_found else R.string.video_error_other)
            }
        }

        // Fits the video inside the box while keeping its aspect ratio, centered. A landscape
        // video in a portrait box swaps the box sides first. The TextureView stretches content to
        // fill the view, so setScale brings it back to native pixel size, postTranslate centers
        // it, and postScale grows it about the center by the smaller ratio. Example: box
        // 1920x1080, video 640x480, gives scale 0.333 by 0.444, then a translation of (640, 300),
        // then scaleTarget = min(3, 2.25) = 2.25. The result is 1440x1080 with 240 px bars on each
        // side.
        override fun onVideoSizeChanged(media: Media<*>?, width: Int, height: Int) {
            if (videoWidth < 0) {
                videoWidth = textureView.width.toFloat()
                videoHeight = textureView.height.toFloat()
            }
            if (width >= height && videoWidth < videoHeight) {
                val oldWidth = videoWidth
                videoWidth = videoHeight
                videoHeight = oldWidth
            }
            val scaleTarget = Math.min(videoWidth / width, videoHeight / height)
            val vMatrix = Matrix()
            textureView.getTransform(vMatrix)
            vMatrix.setScale(width / videoWidth, height / videoHeight)
            vMatrix.postTranslate((videoWidth - width) / 2f, (videoHeight - height) / 2f)
            vMatrix.postScale(scaleTarget, scaleTarget, videoWidth / 2f, videoHeight / 2f)
            textureView.setTransform(vMatrix)
        }
    }

    /**
     * Stores position and duration for gestures and seek checks, updates the bar and the
     * progress/duration time text, and forwards both values to actionListener.
     */
    val progressListener = object : ProgressListener {

        override fun onProgress(progress: Int, duration: Int) {
            this@VideoPlayingView.position = progress
            this@VideoPlayingView.duration = duration
            progressBar?.setDuration(duration)
            progressBar?.setPosition(progress)
            if (timeText != null) {
                timeText!!.text = DisplayUtils2.formatTime(progress) + "/" + DisplayUtils2.formatTime(duration)
            }
            if (actionListener != null) {
                actionListener!!.onProgress(progress, duration)
            }
        }
    }

    val bufferingListener = object : BufferingListener {

        override fun onBufferingUpdate(percent: Int) {
            if (progressBar != null) {
                progressBar!!.setBufferingPercent(percent)
            }
        }
    }

    lateinit var playerHandle: PlayerHandle

    /**
     * Registered with PlayerHelper in onAttachedToWindow.
     */
    val playerHandleCreatedListener: PlayerHelper.OnPlayerHandleCreatedListener = PlayerHandleListener(this)

    /**
     * Converts the window's 0..1 screenBrightness to a percentage. A negative value, such as the
     * -1 meaning no override, reports 50; for example 0.35 gives 35 and -1 gives -100, which
     * reports 50.
     */
    val brightness: Int
        get() {
            var brightness = 0f
            if (activity != null && activity!!.window != null && activity!!.window.attributes != null) {
                brightness = activity!!.window.attributes.screenBrightness
            }
            val result = (brightness * 100).toInt()
            return if (result < 0) 50 else result
        }

    val currentMedia: Media<*>?
        get() = if (this::playerHandle.isInitialized) playerHandle.currentMedia else null

    /**
     * Music stream volume as an integer percentage of maxVolume; for example 7 of 15 gives 700 /
     * 15 = 46.
     */
    val volume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume

    /**
     * Hide tasks posted with delays: 1 s for the seek hint, and 3 s for the command panel and the
     * lock button.
     */
    val hideSeekHintTask: Runnable = SeekHintHideTask(this)
    val hideCommandPanelTask: Runnable = CommandPanelHideTask(this)
    val hideLockTask: Runnable = LockHideTask(this)

    /**
     * Property initializers, including onClickListener and gestureListener declared further down,
     * run before this body, so both are ready here. The metrics come from the screen, not from
     * this view. On a 1080x2340 screen: touchSlop = 72, verticalScrollUnit = 5, halfWidth = 1170,
     * horizontalSeekUnit = 39.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = Math.min(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels) / 15
        verticalScrollUnit = Math.min(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels) / 2 / 100
        halfWidth = Math.max(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels) / 2
        horizontalSeekUnit = Math.max(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels) / 2 / 30
        keepScreenOn = true
        setOnClickListener(onClickListener)
        gestureDetector = GestureDetector(context, gestureListener)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Clamped to at least 1 so the volume getter and setVolume never divide by zero.
        maxVolume = Math.max(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 1)
        hideBrightnessTask = BrightnessHideTask(this)
        hideVolumeTask = VolumeHideTask(this)
        brightnessValue = 1
    }

    val hideBrightnessTask: Runnable
    val hideVolumeTask: Runnable

    val onClickListener: View.OnClickListener = ClickHandler(this)

    /**
     * Handles seeks from the progress bar; onPreSeek is also used by horizontal drags to show the
     * target time.
     */
    val seekListener = object : PlayProgressBar.OnSeekListener {

        override fun onPreSeek(position: Int, duration: Int) {
            // The hint is made visible, and then the brightness and volume indicators are hidden
            // so only one indicator shows at a time.
            if (!(seekHintText != null && seekHintText!!.visibility == View.VISIBLE)) {
                if (seekHintText != null) {
                    seekHintText!!.visibility = View.VISIBLE
                }
            }
            if (brightnessView != null) {
                brightnessView!!.visibility = View.INVISIBLE
            }
            if (volumeView != null) {
                volumeView!!.visibility = View.INVISIBLE
            }
            if (seekHintText != null) {
                seekHintText!!.text = DisplayUtils2.formatTime(position) + "/" + DisplayUtils2.formatTime(duration)
            }
            if (seekHintText != null) {
                // Removing before posting keeps a single pending hide, so the hint stays visible
                // for 1 s after the last update.
                seekHintText!!.removeCallbacks(hideSeekHintTask)
            }
            if (seekHintText != null) {
                seekHintText!!.postDelayed(hideSeekHintTask, 1000)
            }
        }

        override fun onSeek(seekToPosition: Int, duration: Int) {
            showCommandPanel()
            // With fast forward off, a forward target puts the bar back at the current position
            // and skips both the seek and the report.
            if (!fastForwardEnabled && seekToPosition > position) {
                progressBar?.setPosition(position)
                return
            }
            if (this@VideoPlayingView::playerHandle.isInitialized) {
                playerHandle.seekTo(seekToPosition)
            }
            if (actionListener != null) {
                // The reported position is one less than the target, floored at 0; for example 10
                // reports 9 and 0 reports 0.
                actionListener!!.onActionSeek(Math.max(seekToPosition - 1, 0))
            }
        }

        override fun onSeekStart() {
            showCommandPanel()
            // The auto-hide is cancelled so the panel stays up for the whole drag; onSeek posts it
            // again through showCommandPanel.
            removeCallbacks(hideCommandPanelTask)
        }
    }

    /**
     * Needs a player handle, a Surface and a visible view, and is called from the three places
     * where one of those can become true, so the last of them to arrive does the binding.
     */
    fun bindSurface() {
        if (this::playerHandle.isInitialized && surface != null) {
            if (visibility == View.VISIBLE) {
                playerHandle.bindSurface(surface)
            }
        }
    }

    /**
     * Translates touches into play toggling, mode changes and drag adjustments according to mode.
     */
    val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!this@VideoPlayingView::playerHandle.isInitialized) {
                return true
            }
            // Double tap toggles play only while the overlay is in normal or command mode; in the
            // lock modes it is consumed and ignored.
            if (mode == ControlMode.COMMAND || mode == ControlMode.NORMAL) {
                PlaybackControls.togglePlay(playerHandle)
                showCommandPanel()
            }
            return true
        }

        // Returning false still lets the gesture continue: the view is clickable from
        // setOnClickListener, so super.onTouchEvent consumes the down and later moves keep
        // arriving.
        override fun onDown(e: MotionEvent): Boolean {
            if (mode == ControlMode.LOCK) {
                return false
            }
            isAdjustingBrightness = false
            isAdjustingPosition = false
            isAdjustingVolume = false
            initialBrightness = brightness
            initialVolume = volume
            initialPosition = position
            return false
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (mode == ControlMode.LOCK) {
                return false
            }
            // The direction is chosen once per drag. velocityX and velocityY receive
            // GestureDetector's scroll distance since the previous event, so a mostly horizontal
            // step means a position drag. A vertical drag adjusts brightness on the left half and
            // volume on the right. When a horizontal drag is not allowed no flag is set, so later
            // steps choose again.
            if (!isAdjustingBrightness && !isAdjustingPosition && !isAdjustingVolume && (Math.abs(e1.x - e2.x) > touchSlop || Math.abs(e1.y - e2.y) > touchSlop)) {
                if (Math.abs(velocityX) - Math.abs(velocityY) > 0.0f) {
                    if (canSettingPosition) {
                        isAdjustingPosition = true
                    }
                } else if (e1.x < halfWidth) {
                    isAdjustingBrightness = true
                } else {
                    isAdjustingVolume = true
                }
            }

            if (isAdjustingVolume && !canSettingVolume) {
                return true
            }
            if (isAdjustingPosition && !canSettingPosition) {
                return true
            }
            if (isAdjustingBrightness && !canSettingBrightness) {
                return true
            }
            if (isAdjustingBrightness) {
                // Upward drags are positive; a 50 px drag with verticalScrollUnit 5 adds 10 to the
                // starting brightness, and the same arithmetic applies to volume below.
                val brightnessDelta = ((e1.y - e2.y) / verticalScrollUnit).toInt()
                setBrightness(initialBrightness + brightnessDelta)
            } else if (isAdjustingPosition) {
                if (duration > 0) {
                    // A 390 px drag right with a 39 px unit adds 10 position units; the result is
                    // clamped to 0..duration and then passed through the bar's stop-point
                    // correction.
                    val seekDuration = ((e2.x - e1.x) / horizontalSeekUnit).toInt()
                    seekTargetPosition = Math.max(Math.min(initialPosition + seekDuration, duration), 0)
                    seekTargetPosition = progressBar?.getCorrectPositionByStopPoint(seekTargetPosition) ?: seekTargetPosition
                    seekListener.onPreSeek(seekTargetPosition, duration)
                }
            } else if (isAdjustingVolume) {
                val volumeUpdate = ((e1.y - e2.y) / verticalScrollUnit).toInt()
                setVolume(initialVolume + volumeUpdate)
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Taps cycle the overlay: normal to command and back, while locked taps switch between
            // LOCK and DEEP_LOCK.
            when (mode) {
                ControlMode.NORMAL -> showCommandPanel()
                ControlMode.COMMAND -> resetToNormal()
                ControlMode.LOCK -> hideCommandPanel()
                ControlMode.DEEP_LOCK -> lock()
                null -> {}
            }
            return true
        }
    }

    /**
     * Only these two media types can report video; any other media, including null, counts as
     * audio.
     */
    fun hasVideo(media: Media<*>?): Boolean {
        return when (media) {
            is ConcreteTrack -> media.isVideo
            is ExemplaryCourseMedia -> media.isVideo
            else -> false
        }
    }

    /**
     * Must be called before the overlay methods are used. activity is set first because brightness
     * reads its window. txtError, textureView, loadingView, grpCommandPanel, grpError and grpAudio
     * must exist in the layout; every other view is optional and skipped when absent. The final
     * calls bring the UI in line with a player that may already be running.
     */
    fun initViews(baseActivity: BaseActivity, playViewRes: Int) {
        this.activity = baseActivity
        originalBrightness = brightness
        brightnessValue = originalBrightness
        LayoutInflater.from(context).inflate(playViewRes, this)

        txtError = findViewById(R.id.txt_error)
        textureView = findViewById<TextureView>(R.id.texture_view).apply {
            surfaceTextureListener = surfaceListener
        }
        loadingView = findViewById<View>(R.id.iv_video_loading).apply { setOnClickListener(onClickListener) }
        grpCommandPanel = findViewById(R.id.grp_command_panel)
        grpError = findViewById<View>(R.id.layout_error).apply { setOnClickListener(onClickListener) }
        grpAudio = findViewById(R.id.grp_audio)
        videoGroup = findViewById(R.id.group_video)

        audioSwitchButton = findViewById(R.id.btn_to_audio)
        audioSwitchButton?.setOnClickListener(onClickListener)

        videoSwitchButton = findViewById(R.id.btn_to_video)
        videoSwitchButton?.setOnClickListener(onClickListener)

        playToggle = findViewById(R.id.btn_play)
        playToggle?.setOnClickListener(onClickListener)

        fullScreenButton = findViewById(R.id.btn_full_screen)
        fullScreenButton?.setOnClickListener(onClickListener)

        val videoProgressBar = findViewById<VideoPlayProgressBar>(R.id.play_progress_bar)
        videoProgressBar?.setOnSeekListener(seekListener)
        progressBar = videoProgressBar

        mobileDataView = findViewById(R.id.group_mobile_data)
        mobileDataView?.setOnClickListener(onClickListener)

        mobileDataAction = findViewById(R.id.btn_mobile_data)
        mobileDataAction?.setOnClickListener(onClickListener)

        rotateCover = findViewById(R.id.circle_rotate_img)
        coverImage = findViewById(R.id.iv_cover)
        loadingAnimation = findViewById(R.id.lottie_play_loading)

        settingsButton = findViewById(R.id.btn_settings)
        settingsButton?.setOnClickListener(onClickListener)

        lockButton = findViewById(R.id.btn_lock)
        lockButton?.setOnClickListener(onClickListener)

        backButton = findViewById(R.id.btn_back)
        backButton?.setOnClickListener(onClickListener)

        titleText = findViewById(R.id.tv_title)
        timeText = findViewById(R.id.tv_time)
        seekHintText = findViewById(R.id.text_seek_hint)
        volumeView = findViewById(R.id.volume_value)
        if (volumeView != null) {
            volumeView!!.visibility = View.INVISIBLE
            volumeView!!.setImage(R.drawable.ic_play_volume)
        }
        brightnessView = findViewById(R.id.brightness_value)
        if (brightnessView != null) {
            brightnessView!!.visibility = View.INVISIBLE
            brightnessView!!.setImage(R.drawable.ic_play_brightness)
        }
        bindSurface()
        showCommandPanel()
        checkBarriers()
        refreshState()
    }

    /**
     * Enters COMMAND mode: the panel and an unselected lock button are shown, and any pending
     * hides are replaced by one new hideCommandPanelTask 3 s later.
     */
    fun showCommandPanel() {
        mode = ControlMode.COMMAND
        lockButton?.isSelected = false
        removeCallbacks(hideLockTask)
        removeCallbacks(hideCommandPanelTask)
        grpCommandPanel.visibility = View.VISIBLE
        lockButton?.visibility = View.VISIBLE
        postDelayed(hideCommandPanelTask, 3000)
    }

    /**
     * Repeats the barrier check of onBarrier against the stored snapshot, and only while the
     * player is paused or isStateA.
     */
    fun checkBarriers() {
        if (!this::playerHandle.isInitialized) {
            return
        }
        val snapshot = playerHandle.snapshot ?: return
        if (snapshot.playerState.isPaused() || snapshot.playerState.isStateA()) {
            LogUtil.logDebug(TAG, "barrier:" + snapshot.barrier)
            val barrier = snapshot.barrier
            if (barrier != null && barrier.type == "BARRIER_MOBILE_DATA_COURSE") {
                mobileDataShow()
            }
        }
    }

    /**
     * DEEP_LOCK hides both the panel and the lock button with no timer; only a tap, which calls
     * lock, brings the lock button back.
     */
    fun hideCommandPanel() {
        mode = ControlMode.DEEP_LOCK
        removeCallbacks(hideLockTask)
        removeCallbacks(hideCommandPanelTask)
        grpCommandPanel.visibility = View.INVISIBLE
        lockButton?.visibility = View.INVISIBLE
    }

    /**
     * LOCK shows only the selected lock button, and hideLockTask is posted 3 s later.
     */
    fun lock() {
        mode = ControlMode.LOCK
        lockButton?.isSelected = true
        removeCallbacks(hideLockTask)
        removeCallbacks(hideCommandPanelTask)
        grpCommandPanel.visibility = View.INVISIBLE
        lockButton?.visibility = View.VISIBLE
        postDelayed(hideLockTask, 3000)
    }

    fun mobileDataShow() {
        mobileDataView?.visibility = View.VISIBLE
        // activity must be a MainActivity; the action button appears only when it allows mobile
        // data, otherwise it is removed from layout.
        mobileDataAction?.run { visibility = if (!(activity as MainActivity).isMobileDataAllowed()) View.GONE else View.VISIBLE }
    }

    /**
     * Does nothing until both the player handle and the views exist. The switch between the audio
     * and video groups changes only while media is actively loaded: not stopped, completed or
     * idle. Otherwise the last layout stays. The cover, play toggle, animations, loading,
     * mobile-data and error views are then updated from the same snapshot.
     */
    fun refreshState() {
        if (!this::playerHandle.isInitialized || !this::loadingView.isInitialized) {
            return
        }
        val snapshot = playerHandle.snapshot ?: return
        if (isAudioMode) {
            audioSwitchButton?.visibility = View.INVISIBLE
            videoGroup?.visibility = View.VISIBLE
            grpAudio.visibility = View.INVISIBLE
        } else {
            if (snapshot.media != null && !snapshot.playerState.isStopped() && !snapshot.playerState.isCompleted() && !snapshot.playerState.isIdle()) {
                if (hasVideo(snapshot.media)) {
                    audioSwitchButton?.visibility = View.VISIBLE
                    videoGroup?.visibility = View.INVISIBLE
                    grpAudio.visibility = View.INVISIBLE
                } else {
                    audioSwitchButton?.visibility = View.INVISIBLE
                    videoGroup?.visibility = View.INVISIBLE
                    grpAudio.visibility = View.VISIBLE
                }
            }
        }
        if (!snapshot.playerState.isIdle()) {
            updateTitle(snapshot.media)
            val track = snapshot.media
            if ((rotateCover != null || coverImage != null) && track != null) {
                var cover: String? = null
                if (track is ConcreteTrack) {
                    cover = track.coverImageUrl
                } else if (track is ExemplaryCourseMedia) {
                    cover = track.coverPath
                }
                if (!TextUtils.isEmpty(cover)) {
                    // the cover is loaded for audio playback only, not while a video is shown
                    if ((audioSwitchButton != null && isAudioMode) || !hasVideo(track)) {
                        // The cover is requested at half size, and CoverLoadCallback receives the
                        // result.
                        ImageUtil.loadImage(context, CoverLoadCallback(this), ImageUrlResizer.resize(cover, 0.5f))
                    }
                }
            }
        }
        // A stopped player resets the rotating cover so the next playback starts from its initial
        // angle.
        if (snapshot.playerState.isStopped()) {
            if (rotateCover != null) {
                rotateCover!!.resetRotation()
            }
        }
        val playing = PlaybackControls.isPlaying(playerHandle)
        playToggle?.isSelected = playing
        if (playing) {
            //play
            loadingAnimation?.playAnimation()
            if (rotateCover != null) {
                rotateCover!!.startRotate()
            }
        } else {
            loadingAnimation?.pauseAnimation()
            if (rotateCover != null) {
                rotateCover!!.stopRotate()
            }
        }
        // The loading view follows only the loading state, and the error group only the error
        // state; a playing state also hides the mobile-data prompt.
        loadingView.visibility = if (snapshot.playerState.isLoading()) View.VISIBLE else View.INVISIBLE
        if (snapshot.playerState.isPlaying()) {
            mobileDataView?.visibility = View.INVISIBLE
        }
        grpError.visibility = if (snapshot.playerState.isError()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * This and the following player wrappers do nothing before playerHandle is assigned.
     */
    fun removeBarrier(type: String) {
        if (this::playerHandle.isInitialized) {
            playerHandle.removeBarrier(type)
        }
    }

    fun addBarrier(barrier: Barrier) {
        if (this::playerHandle.isInitialized) {
            playerHandle.putBarrier(barrier)
        }
    }

    fun pausePlayback() {
        if (this::playerHandle.isInitialized) {
            playerHandle.pause()
        }
    }

    fun resumePlayback() {
        if (this::playerHandle.isInitialized) {
            playerHandle.resume()
        }
    }

    fun stopPlayback() {
        if (this::playerHandle.isInitialized) {
            playerHandle.stop()
        }
    }

    fun seekTo(position: Int) {
        if (this::playerHandle.isInitialized) {
            playerHandle.seekTo(position)
        }
    }

    /**
     * With fast forward off, a seek from the progress bar to a point after the current position
     * is refused.
     */
    fun enableFastForward() {
        fastForwardEnabled = true
    }

    fun disableFastForward() {
        fastForwardEnabled = false
    }

    /**
     * Needs both the handle and media; otherwise nothing is sent, but media and startPosition are
     * kept for the next call. The play mode is set to PlayMode(0) before the source is set.
     */
    fun reloadMedia() {
        if (!this::playerHandle.isInitialized) {
            return
        }
        if (this::media.isInitialized) {
            val configuration = playerHandle.getConfiguration()
            configuration.playMode = PlayMode(0)
            playerHandle.setConfiguration(configuration)
            playerHandle.setSource(media, startPosition)
        }
    }

    /**
     * NORMAL hides the panel and lock button and cancels both timers; a single tap moves back to
     * COMMAND.
     */
    fun resetToNormal() {
        mode = ControlMode.NORMAL
        removeCallbacks(hideLockTask)
        removeCallbacks(hideCommandPanelTask)
        grpCommandPanel.visibility = View.INVISIBLE
        lockButton?.visibility = View.INVISIBLE
    }

    /**
     * The percentage is clamped to 0..100, then mapped to a window brightness in 0.1..0.999. For
     * example 5 becomes 0.05, raised to 0.1, and 100 becomes 1.0, lowered to 0.999. The indicator
     * shows for 2 s and hides the other indicators.
     */
    fun setBrightness(value: Int) {
        brightnessValue = Math.max(Math.min(value, 100), 0)
        if (activity != null && activity!!.window != null) {
            val activityBrightness = Math.max(Math.min(brightnessValue * 0.01f, 0.999f), 0.1f)
            val params = activity!!.window.attributes
            params.screenBrightness = activityBrightness
            activity!!.window.attributes = params
            if (brightnessView != null) {
                //show brightness
                brightnessView?.run {
                    handler.removeCallbacks(hideBrightnessTask)
                    handler.postDelayed(hideBrightnessTask, 2000)
                    if (volumeView != null) {
                        volumeView!!.visibility = View.INVISIBLE
                    }
                    if (seekHintText != null) {
                        seekHintText!!.visibility = View.INVISIBLE
                    }
                    visibility = View.VISIBLE
                    setValue(brightnessValue)
                }
            }
        }
    }

    /**
     * Only each point's pointTime is kept, in list order, and it becomes a progress-bar stop
     * point.
     */
    fun setPlayPoints(playPoint: List<ExamplePlayPoint>) {
        val stopPoints = ArrayList<Int>()
        for (point in playPoint) {
            stopPoints.add(point.pointTime)
        }
        progressBar?.run {
            setPlayPointQueue(stopPoints)
        }
    }

    /**
     * The cast requires that initViews found a progress bar.
     */
    fun setProgressBarEnabled(enabled: Boolean) {
        (progressBar as View).isEnabled = enabled
    }

    /**
     * Starts the media from position 0.
     */
    fun setSource(media: Media<*>) {
        this.media = media
        startPosition = 0
        reloadMedia()
    }

    /** Like setSource, but starts from the given position. */
    fun play(media: Media<*>, position: Int) {
        this.media = media
        startPosition = position
        reloadMedia()
    }

    /**
     * Converts the clamped percentage to a stream index with integer division: 50 with a maxVolume
     * of 15 gives 750 / 100 = 7. FLAG_PLAY_SOUND plays the system feedback tone.
     */
    fun setVolume(value: Int) {
        val volume = Math.min(Math.max(0, value), 100)
        handler.removeCallbacks(hideVolumeTask)
        handler.postDelayed(hideVolumeTask, 2000)
        if (volumeView != null) {
            volumeView!!.visibility = View.VISIBLE
            volumeView!!.setValue(volume)
        }
        if (seekHintText != null) {
            seekHintText!!.visibility = View.INVISIBLE
        }
        if (brightnessView != null) {
            brightnessView!!.visibility = View.INVISIBLE
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume * maxVolume / 100, AudioManager.FLAG_PLAY_SOUND)
    }

    /**
     * Media types other than these two set the title to null, which clears the text.
     */
    fun updateTitle(track: Media<*>?) {
        if (titleText != null && track != null) {
            val title = when (track) {
                is ConcreteTrack -> track.name
                is ExemplaryCourseMedia -> track.title
                else -> null
            }
            titleText!!.text = title
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // playerHandleCreatedListener is handed to PlayerHelper to be notified when the player is
        // ready.
        PlayerHelper.getInstance().whenPlayerReady(playerHandleCreatedListener)
    }

    /**
     * Releases the handle and cancels the hide tasks posted on this view before detaching.
     */
    override fun onDetachedFromWindow() {
        if (this::playerHandle.isInitialized) {
            playerHandle.release()
        }
        removeCallbacks(hideLockTask)
        removeCallbacks(hideCommandPanelTask)
        removeCallbacks(hideSeekHintTask)
        super.onDetachedFromWindow()
    }

    /**
     * Records the first non-zero measured size as the fitting box; once videoWidth is non-negative
     * this never changes it again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (width != 0 && height != 0 && videoWidth < 0) {
            videoWidth = width.toFloat()
            videoHeight = height.toFloat()
        }
    }

    /**
     * Ends a position drag on finger up or cancel. The stop point at the target is removed, the
     * player seeks to it, and the target minus 1, floored at 0, is reported. The event still goes
     * on to the gesture detector.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            if (isAdjustingPosition) {
                isAdjustingPosition = false
                progressBar?.removeStopPoint(seekTargetPosition)
                if (this::playerHandle.isInitialized) {
                    playerHandle.seekTo(seekTargetPosition)
                }
                actionListener?.onActionSeek(Math.max(seekTargetPosition - 1, 0))
            }
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * Called when this view or an ancestor changes visibility, so the surface is bound once the
     * whole chain is visible.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        bindSurface()
    }

    /**
     * Callbacks for the host. onComplete, onScheduled, onProgress and onActionSeek are invoked
     * from the player listeners and seeks in this class.
     */
    interface ActionListener {

        fun onActionClose()

        fun onActionFullScreen()

        fun onActionLock()

        fun onActionPause()

        fun onActionPlay()

        fun onActionSeek(position: Int)

        fun onActionSwitchToAudio()

        fun onActionSwitchToVideo()

        fun onActionUnlock()

        fun onComplete()

        fun onProgress(current: Int, total: Int)

        fun onScheduled()
    }

    /**
     * Provides empty defaults for four of the callbacks, so subclasses must implement the
     * remaining action callbacks.
     */
    abstract class VideoPlayingActionAdapter : ActionListener {

        override fun onActionFullScreen() {}

        override fun onComplete() {}

        override fun onProgress(current: Int, total: Int) {}

        override fun onScheduled() {}
    }

    /**
     * NORMAL: overlay hidden. COMMAND: panel and lock button shown. LOCK: only the lock button
     * shown and gestures ignored. DEEP_LOCK: everything hidden.
     */
    enum class ControlMode {
        NORMAL,
        COMMAND,
        LOCK,
        DEEP_LOCK
    }

    companion object {
        /**
         * Log tag used by checkBarriers.
         */
        val TAG: String = VideoPlayingView::class.java.simpleName
    }
}
