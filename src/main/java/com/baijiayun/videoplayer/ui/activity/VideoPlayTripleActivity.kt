/*
 * Runs a landscape three-pane playback screen: the video view and a slide image share the left and
 * top-right containers, and a PPTTripleFragment fills the bottom-right pane. onCreate calls
 * initView, initObserver and initPlayer in that order. initView reads the config, video id and
 * token from the intent, and initPlayer uses them to build the player and load an online or
 * downloaded video. Player status and playing-time streams drive the marquee, the screen-capture
 * flag, notification updates and quiz pauses, while the view model's playing time chooses which
 * slide image to load. onDestroy releases the subscriptions and the binding, and stopping without
 * finishing hands playback to picture-in-picture.
 */
package com.baijiayun.videoplayer.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.BJYPlayerSDK
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.download.DownloadModel
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.network.request.VideoQuizAnswerModel
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.VideoPlayerFactory
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.databinding.BjyPbAcitivityVideoPlayTripleBinding
import com.baijiayun.videoplayer.ui.playback.ppt.PPTTripleFragment
import com.baijiayun.videoplayer.ui.utils.findIndexWithTimes
import com.baijiayun.videoplayer.ui.utils.PiPHelper
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayTripleViewModel
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.ui.widget.VideoQuizDialogFragment
import com.ximalaya.ting.android.xmtrace.PluginAgent

class VideoPlayTripleActivity : BaseActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so the binding getter throws if it is used outside
     * that window.
     */
    private var _binding: BjyPbAcitivityVideoPlayTripleBinding? = null

    private val binding: BjyPbAcitivityVideoPlayTripleBinding
        get() = _binding!!

    /**
     * Created on first use. This one instance is handed to the player and the PiP helper, and the
     * switch button moves it between containers.
     */
    val videoView by lazy {
        BJYVideoView(this).apply {
            setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
            setRenderType(1)
        }
    }

    /**
     * Shows the current slide; Glide loads each new page into it.
     */
    private val ppt by lazy { AppCompatImageView(this) }

    /**
     * Stays null until initPlayer builds it, so the non-null assertions further down depend on
     * initPlayer having already run.
     */
    private var bjyVideoPlayer: IBJYVideoPlayer? = null

    /**
     * True while the slide image sits in the large left container and the video sits in the
     * top-right one.
     */
    private var isPPTInMaxScreen = false

    /**
     * Created on the first onStop that reaches showPiP, and reused after that.
     */
    private var pipHelper: PiPHelper? = null

    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            VideoPlayTripleViewModel()
        }).get(VideoPlayTripleViewModel::class.java)
    }

    private var subscriptionOfVideoPrepare: io.reactivex.disposables.Disposable? = null

    private var subscriptionOfPlayingTime: io.reactivex.disposables.Disposable? = null

    /**
     * Read from the "videoId" extra in initView, with 0 as the default.
     */
    private var videoId: Long = 0

    /**
     * Stays null until the quiz list comes back non-empty, so with no quizzes the time check below
     * always yields -1.
     */
    @JvmField
    var videoQuizDialogFragment: VideoQuizDialogFragment? = null

    /**
     * Replaced in initView by the "videoPlayerConfig" extra when one is present.
     */
    @JvmField
    var videoPlayerConfig: VideoPlayerConfig = VideoPlayerConfig()

    @JvmField
    var token: String = ""

    /**
     * Index of the slide page that is loaded now; -1 means none yet, so the first index that
     * differs from it triggers a load.
     */
    private var selectIndex = -1

    private fun initObserver() {
        subscriptionOfVideoPrepare = videoView.observableVideoStatus
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { status ->
                when (status) {
                    PlayerStatus.STATE_PREPARED -> {
                        // This branch relies on bjyVideoPlayer already being built by initPlayer.
                        if (checkHorseLampConfig(bjyVideoPlayer!!.horseLamp, videoPlayerConfig)) {
                            startMarqueeTape()
                        }

                        if (videoView.isEnablePreventScreenCapture) {
                            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        }
                        if (videoPlayerConfig.supportBackgroundAudio) {
                            // The duration is converted from seconds to milliseconds, so 120
                            // becomes 120000; if there is no video info, 1000 is used.
                            createNotification(
                                videoView.videoInfo?.videoTitle,
                                videoPlayerConfig.notification.contentString,
                                videoView.videoInfo?.duration?.times(1000L) ?: 1000L,
                                0L,
                                videoPlayerConfig.notification.largeIcon,
                                videoPlayerConfig.notification.smallIcon,
                                R.drawable.bjplayer_ic_notification_pause,
                                VideoPlayTripleActivity::class.java
                            )
                        }
                    }
                    PlayerStatus.STATE_PLAYBACK_COMPLETED -> {
                        // On completion the notification progress goes back to zero against the
                        // full duration in milliseconds.
                        updatePlayTime(0L, videoView.duration * 1000L)
                        if (videoPlayerConfig.supportBackgroundAudio) {
                            updatePlayState(R.drawable.bjplayer_ic_notification_play)
                        }
                    }
                    PlayerStatus.STATE_STARTED -> {
                        if (videoPlayerConfig.supportBackgroundAudio) {
                            updatePlayState(R.drawable.bjplayer_ic_notification_pause)
                        }
                    }
                    else ->
                        if (videoPlayerConfig.supportBackgroundAudio) {
                            // Every status other than prepared, completed or started shows the
                            // play icon in the notification.
                            updatePlayState(R.drawable.bjplayer_ic_notification_play)
                        }
                }
            }
        subscriptionOfPlayingTime = videoView.observablePlayingTime
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { position ->
                val showTime = videoQuizDialogFragment?.isShowTime(position.toInt()) ?: -1
                if (showTime != -1) {
                    // Playback pauses at the quiz time before the dialog opens, and the dialog's
                    // finish or skip callback resumes it.
                    videoView.pause()
                    videoView.seek(showTime)//在该时间点弹出测验题
                    videoQuizDialogFragment?.updateViewBeforeShow()
                    showDialogFragment(videoQuizDialogFragment)
                }

                if (videoPlayerConfig.supportBackgroundAudio) {
                    // When the position reaches the end, the notification shows zero instead of a
                    // full bar.
                    if (position.toInt() == videoView.duration) {
                        updatePlayTime(0L, videoView.duration * 1000L)
                    } else {
                        // Seconds become milliseconds: position 45 of 300 is sent as 45000 of
                        // 300000.
                        updatePlayTime(position.toInt() * 1000L, videoView.duration * 1000L)
                    }
                }
            }

        // Keeps the slide image in step with playback, and bails out until there is a screen
        // layout with non-empty text content.
        viewModel.playingTimeLiveData.observe(this) {
            if (it == null) return@observe
            if (viewModel.tripartiteScreenLiveData.value == null) return@observe
            val tripartiteScreen = viewModel.tripartiteScreenLiveData.value
            if (tripartiteScreen?.txt?.content.isNullOrEmpty()) return@observe

            // This cast cannot fail, because the null value was already ruled out above.
            val data = viewModel.tripartiteScreenLiveData.value as TripartiteScreen
            val content = data.getTxt().getContent()
            // Glide is only asked to load when the matching content entry changes, so a new image
            // is not requested on every time tick.
            val findIndexWithTimes = content.findIndexWithTimes(it)
            if (findIndexWithTimes != selectIndex) {
                selectIndex = findIndexWithTimes
                // The URL is built as baseUrl/fid_sn_page.png, so page 3 ends in "_3.png".
                Glide.with(this)
                    .load(
                        data.ppt.url.baseUrl + "/" + data.ppt.fid + "_" + data.ppt.sn + "_" + content[selectIndex].page + ".png"
                    )
                    .into(ppt)
            }
        }
    }

    private fun initPlayer() {

        bjyVideoPlayer = VideoPlayerFactory.Builder()
            .setSupportBackgroundAudio(videoPlayerConfig.supportBackgroundAudio)
            .setSupportLooping(videoPlayerConfig.supportLooping)
            .setSupportBreakPointPlay(videoPlayerConfig.supportBreakPointPlay)
            .setContext(this)
            .setUserInfo(videoPlayerConfig.userName, videoPlayerConfig.userId)
            .setLifecycle(lifecycle)
            .build()

        // The same player instance goes to the view model, the video view and the left container,
        // so all three watch one playback.
        viewModel.subscribe(bjyVideoPlayer!!)
        videoView.initPlayer(bjyVideoPlayer, false)
        binding.leftContainer.attachVideoPlayer(bjyVideoPlayer!!)//双屏组件，需要
        binding.leftContainer.addCubChangeListener()

        videoView.initVideoQuizList(
            videoId.toString(),
            videoPlayerConfig.userId,
            token,
        ) {
            if (it.isEmpty()) return@initVideoQuizList
            // The dialog fragment is created only once; any later callback just refreshes its quiz
            // map.
            if (videoQuizDialogFragment == null) {
                videoQuizDialogFragment =
                    VideoQuizDialogFragment(object : VideoQuizDialogFragment.SubmitClickListener {
                        override fun commit(videoQuizAnswerModel: VideoQuizAnswerModel) {
                            videoQuizAnswerModel.userNumber = videoPlayerConfig.userId
                            videoQuizAnswerModel.userName = videoPlayerConfig.userName
                            videoQuizAnswerModel.token = token
                            videoView.sendAnswer(videoQuizAnswerModel)
                        }

                        // A time of -1 resumes from where playback stands; any other value seeks
                        // there first.
                        override fun finish(time: Int) {
                            videoQuizDialogFragment!!.dismiss()
                            if (time != -1) {
                                videoView.seek(time)
                            }
                            videoView.play()
                        }

                        // Like commit, this sends the answer with the user fields filled in, then
                        // resumes without seeking.
                        override fun skip(videoQuizAnswerModel: VideoQuizAnswerModel) {
                            videoQuizAnswerModel.token = token
                            videoQuizAnswerModel.userName = videoPlayerConfig.userName
                            videoQuizAnswerModel.userNumber = videoPlayerConfig.userId
                            videoView.sendAnswer(videoQuizAnswerModel)
                            videoQuizDialogFragment!!.dismiss()
                            videoView.play()
                        }
                    })
            }

            videoQuizDialogFragment!!.initQuizMap(it)
        }

        // Event -80007 closes the activity, and all other component events are ignored.
        binding.leftContainer.setComponentEventListener { event, _ ->
            when (event) {
                -80007 -> {
                    finish()
                }
            }
        }

        // An offline launch plays the downloaded model from the intent, while an online launch
        // uses the id and token.
        if (intent.getBooleanExtra("isOffline", false)) {
            videoView.setupLocalVideoWithDownloadModel(intent.getSerializableExtra("videoDownloadModel") as DownloadModel?)
        } else {
            videoView.setupOnlineVideoWithId(videoId, token)
        }

        // The setting events below are sent to the left container only after the video source has
        // been set.
        videoPlayerConfig.run {
            setSeekEnable(supportSeek, maxWatchTime)
        }

        setToggleScreenEnable()

        setToggleScreen()

        setVideoRateEnable(videoPlayerConfig.supportVideoRate)
    }

    private fun initView() {

        // The marquee started on prepare is drawn inside the root container.
        marqueeContainer = binding.videoRootContainer

        // The starting layout puts the video in the left container and the slide in the top-right
        // one.
        binding.leftContainer.addPPTView(videoView, FrameLayout.LayoutParams(-1, -1))
        binding.rightTopContainer.addView(ppt, FrameLayout.LayoutParams(-1, -1))

        binding.switchIv.setOnClickListener {
            PluginAgent.click(it)
            isPPTInMaxScreen = !isPPTInMaxScreen
            // Both views are detached before they are re-added, since an Android view with a
            // parent cannot be added to another container.
            removeViewFromParent(ppt)
            removeViewFromParent(videoView)
            val leftNewView = if (isPPTInMaxScreen) ppt else videoView
            val rightNewView = if (isPPTInMaxScreen) videoView else ppt
            binding.leftContainer.addPPTView(leftNewView, FrameLayout.LayoutParams(-1, -1))
            binding.rightTopContainer.addView(rightNewView, FrameLayout.LayoutParams(-1, -1))
        }

        // commitAllowingStateLoss lets the replace go through even if the state has already been
        // saved.
        val playerFragment = PPTTripleFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(
            binding.rightBottomContainer.id,
            playerFragment
        ).commitAllowingStateLoss()

        // If the extra is missing or has a different type, the current default config is kept.
        videoPlayerConfig = intent.getSerializableExtra("videoPlayerConfig")
                as? VideoPlayerConfig
                ?: videoPlayerConfig
        videoId = intent.getLongExtra("videoId", 0)
        token = intent.getStringExtra("token") ?: ""

        // The notification channel has to exist before createNotification runs on the prepared
        // status.
        if (videoPlayerConfig.supportBackgroundAudio) {
            checkOrCreateNotificationChannel()
        }
    }

    /**
     * The flag and the interval (maxWatchTime) travel under the "bool_data" and "int_data" keys of
     * event -80035.
     */
    private fun setSeekEnable(seekEnable: Boolean, interval: Int) {
        val bundle = Bundle().apply {
            putBoolean("bool_data", seekEnable)
            putInt("int_data", interval)
        }
        binding.leftContainer.sendCustomEvent(-80035, bundle)
    }

    /**
     * Sends event -80006 with a pooled bundle that carries true.
     */
    private fun setToggleScreen() {
        binding.leftContainer.sendCustomEvent(
            -80006,
            BundlePool.obtain(true)
        )
    }

    /**
     * Always sends false, so the toggle-screen control is turned off.
     */
    private fun setToggleScreenEnable() {
        val bundle = Bundle().apply {
            putBoolean("bool_data", false)
        }
        binding.leftContainer.sendCustomEvent(-80036, bundle)
    }

    private fun setVideoRateEnable(enable: Boolean) {
        val bundle = Bundle().apply {
            putBoolean("bool_data", enable)
        }
        binding.leftContainer.sendCustomEvent(-80038, bundle)
    }

    /**
     * Does nothing when the SDK reports no PiP support; otherwise it hands the current video view
     * to the helper.
     */
    private fun showPiP() {
        if (!BJYPlayerSDK.supportPiP) {
            return
        }

        if (pipHelper == null) {
            pipHelper = PiPHelper(this, bjyVideoPlayer!!)
        }
        pipHelper?.onStop(videoView)
    }

    /**
     * The notification gives a position in milliseconds, and the container expects seconds, so
     * 90500 becomes 90.
     */
    override fun notificationSeekTo(position: Long) {
        binding.leftContainer.seek(position.toInt() / 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed to the PiP helper so it can react to it.
        pipHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back always finishes the activity, so it skips the default handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = BjyPbAcitivityVideoPlayTripleBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // initView must fill videoId, token and config before initPlayer uses them, and the
        // observers subscribe before the source is set.
        initView()
        initObserver()
        initPlayer()

        /**
         * 设置屏幕方向为横屏
         * @see ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
         * 竖屏：@see ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
         */
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onDestroy() {
        super.onDestroy()
        // These calls run before _binding is cleared further down, since the binding getter would
        // throw after that.
        binding.leftContainer.onDestroy()
        pipHelper?.onDestroy()

        RxUtils.dispose(subscriptionOfVideoPrepare)
        RxUtils.dispose(subscriptionOfPlayingTime)

        // The quiz fragment is removed only if it is still attached.
        videoQuizDialogFragment?.run {
            if (isAdded) {
                removeFragment(videoQuizDialogFragment)
            }
        }
        videoQuizDialogFragment = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        pipHelper?.onResume()
    }

    override fun onStop() {
        super.onStop()
        // A finishing activity skips PiP; any other stop moves playback into picture-in-picture.
        if (isFinishing) {
            return
        }
        showPiP()
    }
}
