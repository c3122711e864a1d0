/*
 * Hosts a web page inside a WebView, either in a tab or as a standalone page, and drives its
 * loading screen, audio and show/hide signals to the page's JavaScript. newInstance packs the
 * options into a Bundle, and onCreate or onNewIntent copies them into flags through readArguments.
 * onViewCreated then sets up the views and starts a simulated progress bar: 5→80 animated, then
 * timed steps to 95 and on toward 99.9, all on mainHandler. Tab show and resume call
 * playAudioIfNeeded and send pageDidShow; pause and tab hide send the pause callback and
 * pageDidHide. hideLoadingView ends the fake progress by animating to 100 and setting
 * hasStartedLoading, which every progress and tip runnable checks before it reschedules.
 */
package com.ximalaya.ting.kid.container.accompany

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.PageDidShowInfo
import com.ximalaya.ting.kid.container.web.WebBridgeResponse
import com.ximalaya.ting.kid.fragment.WebViewFragment
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.util.accompanyImages.AccompanyImageManager
import com.ximalaya.ting.kid.util.accompanyImages.CocosWebViewFragmentExt
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.binding.WebPageBinding
import app.util2.LandModeHelper
import app.trace2.PageLoadTracker
import app.util4.DeviceInfo2
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.ScreenUtils
import fennoren.PlayStoreAccessor
import accompany.web.AccompanyWebViewManager
import accompany.web.BoboHomeManager
import app.bridge2.WebCallbackManager
import java.util.HashMap
import kotlin.random.Random

/**
 * Meant to be created through newInstance so that all the argument keys read later are present.
 */
class CocosWebViewFragment : WebViewFragment() {

    companion object {

        /**
         * isFirst only shapes the home URL; it is not written into the Bundle, so readArguments
         * reads "arg_is_first" as false for instances built here.
         */
        fun newInstance(
            inTab: Boolean, isFirst: Boolean, source: String,
            taskId: String, toPage: String, uid: String, schema: String?
        ): CocosWebViewFragment {

            val fragment = CocosWebViewFragment()
            val url = AccompanyWebViewManager.buildHomeUrl(inTab, isFirst)

            val args = Bundle()
            args.putString("arg.uri", url)
            args.putString("arg.title", "")
            args.putBoolean("arg_is_in_tab", inTab)
            args.putString("arg_page_source", source)
            args.putString("arg_page_task_id", taskId)
            args.putString("arg_page_to_page", toPage)
            args.putString("arg_page_uid", uid)
            args.putString("arg.schema", schema)

            fragment.setArguments(args)

            return fragment
        }
    }

    private var _binding: WebPageBinding? = null
    private var player: ExoPlayer? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts at 80 because the first animation ends at 80; the step runnables raise it, and the
     * closing animation starts from its current value.
     */
    private var loadingProgress = 80f
    // Set once the closing animation runs; stops the simulated progress and the tips
    private var hasStartedLoading = false
    private var configUpdateListener: AccompanyImageManager.ConfigUpdateListener? = null

    /**
     * Makes startPageMonitor run at most once per instance, and only in tab mode.
     */
    private var hasLoadedPage = false
    private var isTabVisible = false
    /**
     * While true, playAudioIfNeeded does nothing; the PlayStoreAccessor observer clears it.
     */
    private var isAudioBlocked = false
    private var isInTab = false

    private var isFirst: Boolean = false
    private var isVoiceOs: Boolean = false
    private var isAtHome: Boolean = false
    /**
     * True only when a preloaded WebView was handed out; shouldDestroyWebView then returns false
     * so that shared view is not destroyed here.
     */
    private var hasWebView = false

    /**
     * Taken from the fragment arguments in onCreate and replaced by the intent extras in
     * onNewIntent; every page getter reads from here rather than from arguments.
     */
    private var pageArguments: Bundle? = null

    /**
     * Throws before onCreateView and after onDestroyView, which is why callbacks and runnables
     * check _binding first.
     */
    private val binding get() = _binding!!

    fun getBindingOrNull(): WebPageBinding? = _binding

    override fun getContentLayoutRes() = R.layout.web_page

    override fun getCustomContentView() = binding.root

    override fun isImmersive() = playerHandle.currentMedia !is ConcreteTrack

    override fun isToolbarEnabled() = false

    override fun onBackPressed() = true

    override fun getPageType() = 3

    override fun isChild() = true

    override fun getSchemaArg(): String? {
        val args = pageArguments
        // Returns "" when the key is missing, but null when there are no arguments at all.
        return args?.getString("arg.schema", "")
    }

    override fun shouldUseDefaultLayout(): Boolean {
        return !isInTab
    }

    override val pageUrl: String
        get() = super.pageUrl

    /**
     * Outside a tab, or with no context attached, this returns null and no preloaded view is used.
     */
    override fun createWebView(): WebView? {
        var result: WebView? = null

        if (context != null && isInTab) {
            result = AccompanyWebViewManager.obtainPreloadedWebView(requireContext())
            hasWebView = result != null
        }

        return result
    }

    override fun shouldDestroyWebView(): Boolean {
        return !hasWebView
    }

    /**
     * Plays audio first, then may trigger the first load, logs the initial load step and finally
     * notifies the page; it returns early when the fragment is detached.
     */
    fun onTabShow() {
        if (activity == null) {
            return
        }

        LogUtil.logDebug(logTag, "doTabShow")
        isTabVisible = true

        playAudioIfNeeded()
        loadPageIfNeeded()

        PageLoadTracker.trackPageLoadStep(
            "加载成功", "初始阶段", isReloadRequired,
            0, isFullscreen, getPageExtra()
        )

        execPageDidShow()
    }

    /**
     * Also clears the cached URLs kept by BoboHomeManager each time the tab is hidden.
     */
    fun onTabHide() {
        LogUtil.logDebug(logTag, "doTabHide")
        isTabVisible = false
        execPageDidHide()
        BoboHomeManager.clearCachedUrls()
    }

    /**
     * The load step and pageDidShow are sent only when isVisibleToUser holds, so a hidden tab that
     * resumes plays no part in tracking or show events.
     */
    override fun onResumeView() {
        super.onResumeView()

        LogUtil.logDebug(logTag, "onResumeView")

        playAudioIfNeeded()

        if (isVisibleToUser()) {
            PageLoadTracker.trackPageLoadStep(
                "加载成功", "初始阶段", isReloadRequired,
                0, isFullscreen, getPageExtra()
            )
        }

        if (isVisibleToUser()) {
            execPageDidShow()
        }
    }

    /**
     * Unlike resume, pause always notifies the page, whether or not the tab is visible.
     */
    override fun onPauseView() {
        super.onPauseView()
        LogUtil.logDebug(logTag, "onPauseView")
        pauseCocosAudio()
        execPageDidHide()
    }

    private fun playAudioIfNeeded() {
        // Reduces to: not blocked and (not in a tab, or the tab is visible).
        if (!isAudioBlocked && (!isInTab || (isInTab && isTabVisible))) {
            playCocosAudio()
        }
    }

    /**
     * Loads at most once across instances: the first-enter flag is cleared and the preload flag
     * set, so later calls return at the preload check.
     */
    fun loadPageIfNeeded() {
        if (BoboHomeManager.isSpecialPage()) {
            return
        }

        if (AccompanyWebViewManager.getPreloadFlag()) {
            return
        }

        if (AccompanyWebViewManager.isFirstEnter()) {
            loadPage()
            AccompanyWebViewManager.resetFirstEnter(false)
            AccompanyWebViewManager.setPreloadFlag(true)
        }
    }

    fun isVisibleToUser(): Boolean {
        return if (isInTab) isTabVisible else true
    }

    /**
     * Invokes the JS callback id stored under key 4, if one is registered; with none, nothing is
     * sent.
     */
    private fun pauseCocosAudio() {
        LogUtil.logDebug(logTag, "doPauseCocosAudio")
        val callbackId = WebCallbackManager.getCallback(4)

        if (!callbackId.isNullOrBlank()) {
            doJsCall(callbackId)
        }
    }

    /**
     * Same pattern with key 3; a blank or missing id makes this a no-op.
     */
    private fun playCocosAudio() {
        LogUtil.logDebug(logTag, "doPlayCocosAudio")
        val callbackId = WebCallbackManager.getCallback(3)

        if (callbackId.isNullOrBlank()) {
            return
        }

        doJsCall(callbackId)
    }

    private fun execPageDidHide() {
        LogUtil.logDebug(logTag, "execPageDidHide")
        val js = AccompanyWebViewManager.buildJsCallback("pageDidHide")
        currentWebView?.evaluateJavascript(js) {
            LogUtil.logDebug(logTag, "pageDidHide: value = $it")
        }
    }

    /**
     * Tells the page through the payload whether a non-tab instance was destroyed since the last
     * show (1) or not (0); restoreDefaultState sets that flag.
     */
    private fun execPageDidShow() {
        LogUtil.logDebug(logTag, "execPageDidShow")

        nativeBridge?.recordLoadStartTime()

        val info = PageDidShowInfo(if (AccompanyWebViewManager.getDestroyFlag()) 1 else 0)
        val response = WebBridgeResponse(data = info)
        val result = JsonUtil.toJson(response)
        val js = AccompanyWebViewManager.buildJsCallback("pageDidShow", result)

        LogUtil.logDebug(logTag, "execPageDidShow $js")

        currentWebView?.evaluateJavascript(js) {
            LogUtil.logDebug(logTag, "pageDidShow: value = $it")
            checkJsEnvironment(it)
        }

        // The flag was already copied into info above, so clearing it here affects only the next
        // pageDidShow, even though evaluation runs asynchronously.
        AccompanyWebViewManager.setDestroyFlag(false)

        if (isInTab && !hasLoadedPage) {
            hasLoadedPage = true
            startPageMonitor()
        }
    }

    /**
     * Only logs when the page returned nothing or "null"; no reload is attempted.
     */
    private fun checkJsEnvironment(value: String?) {
        if (value.isNullOrBlank() || value == "null") {
            LogUtil.logDebug(logTag, "js环境还未加载完成, 不再重新加载")
        }
    }

    /**
     * Audio is retried here because it may have been skipped while the loading screen was up.
     */
    private fun onLoadingAnimationFinished() {
        super.hideLoadingView()
        playAudioIfNeeded()
    }

    // Reached when the simulated progress hits its end; nothing more to do
    private fun onLoadingFinished() {
    }

    @SuppressLint("SetTextI18n")
    private fun playLoadingCloseAnimation() {
        // Does nothing if the loading view is already hidden, so repeated hideLoadingView calls
        // don't restart the animation.
        if (!isLoadingViewVisible) {
            return
        }

        if (_binding == null) {
            return
        }

        // Runs from the current simulated value to 100 in 300 ms; for example, if the ticker had
        // reached 87, the label counts 87→100.
        val animator = ObjectAnimator.ofInt(binding.progressBar,
            "progress", loadingProgress.toInt(), 100)
        animator.interpolator = AccelerateInterpolator()
        animator.duration = 300

        LogUtil.logDebug(logTag, "doLoadingPageCloseAnimation")

        animator.addUpdateListener { animation ->
            if (_binding != null) {
                val value = animation.animatedValue

                if (value is Int) {
                    // Setting this on the first frame makes the progress and tip runnables stop at
                    // their next tick, so they no longer overwrite this animation's text.
                    if (!hasStartedLoading) {
                        hasStartedLoading = true
                    }

                    binding.messageText.text = "努力加载中...$value%"
                }
            }
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (_binding != null) {
                    LogUtil.logDebug(logTag, "doLoadingPageCloseAnimation onAnimationEnd")
                    onLoadingAnimationFinished()
                }
            }
        })

        animator.start()
    }

    /**
     * Also stops the local ExoPlayer clip that setupViews may have started.
     */
    override fun hideLoadingView() {
        playLoadingCloseAnimation()
        player?.stop()
    }

    override fun onWebViewShown() {
        super.onWebViewShown()

        if (_binding == null) {
            return
        }

        hideLoadingView()
        binding.bottomLayout.visibility = View.GONE
    }

    /**
     * Ready is treated as the start of the visible loading phase: the loading view and bottom
     * layout are shown until onWebViewShown hides them.
     */
    override fun onPageReady() {
        super.onPageReady()

        if (_binding == null) {
            return
        }

        showLoadingView(true)
        binding.bottomLayout.visibility = View.VISIBLE
    }

    /**
     * Each value comes from the arguments first and falls back to BoboHomeManager, through the
     * getters below.
     */
    override fun addPageParams(map: HashMap<String, Any?>) {
        super.addPageParams(map)
        map["uid"] = getPageUid()
        map["source"] = getPageExtra()
        map["taskId"] = getPageTaskId()
        map["toPage"] = getPageToPage()
        map["isPadDevice"] = DeviceInfo2.isTablet(TingApplication.getAppContext())
        map["boboLandAB"] = ABTestManager.bGroup
    }

    /**
     * Order of lookup: non-blank "arg_page_source", then BoboHomeManager's page id, then the
     * literal "10".
     */
    override fun getPageExtra(): String {
        val args = pageArguments
        val pageSource = args?.getString("arg_page_source")

        if (!pageSource.isNullOrBlank()) {
            return pageSource
        }

        return BoboHomeManager.getPageId() ?: "10"
    }

    private fun getPageTaskId(): String {
        val args = pageArguments
        val taskId = args?.getString("arg_page_task_id")

        if (!taskId.isNullOrBlank()) {
            return taskId
        }

        return BoboHomeManager.pageTaskId ?: ""
    }

    private fun getPageToPage(): String {
        val args = pageArguments
        val toPage = args?.getString("arg_page_to_page")

        if (!toPage.isNullOrBlank()) {
            return toPage
        }

        return BoboHomeManager.pageToPage ?: ""
    }

    private fun getPageUid(): String {
        val args = pageArguments
        val uid = args?.getString("arg_page_uid")

        if (!uid.isNullOrBlank()) {
            return uid
        }

        return BoboHomeManager.pageUid ?: ""
    }

    /**
     * Arguments are replaced and re-read before super handles the intent, so anything super
     * triggers sees the new flags.
     */
    override fun onNewIntent(intent: Intent): Boolean {
        pageArguments = intent.extras
        readArguments()
        return super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageArguments = arguments
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated before super.onCreateView so binding exists when the base class asks
        // getCustomContentView for its root.
        _binding = WebPageBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The shared WebView is detached and the player released first; _binding is cleared only after
     * super so teardown in the base class can still use it.
     */
    override fun onDestroyView() {
        AccompanyWebViewManager.removeFromParent()
        player?.release()
        player = null
        restoreDefaultState()
        releaseImageListener()
        super.onDestroyView()
        _binding = null
    }

    private fun restoreDefaultState() {
        // Only standalone pages raise the destroy flag; the next pageDidShow reports it as 1 and
        // clears it.
        if (!isInTab) {
            AccompanyWebViewManager.setDestroyFlag(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        showLoading2()
        setupViews()

        // Fires once per true value: it unblocks audio, plays it and writes false back so the same
        // signal is not handled again.
        PlayStoreAccessor.getEnabledFlag().observe(viewLifecycleOwner, Observer {
            if (it) {
                isAudioBlocked = false
                playCocosAudio()
                PlayStoreAccessor.getEnabledFlag().value = false
            }
        })
    }

    /**
     * Missing keys read as false, as does a null Bundle.
     */
    private fun readArguments() {
        this.isFirst = pageArguments?.getBoolean("arg_is_first") ?: false
        this.isVoiceOs = pageArguments?.getBoolean("arg_is_voice_os") ?: false
        this.isAtHome = pageArguments?.getBoolean("arg_is_at_home") ?: false
        this.isInTab = pageArguments?.getBoolean("arg_is_in_tab") ?: false
    }

    /**
     * Loops a bundled raw audio clip and starts it as soon as it is prepared; hideLoadingView and
     * the cover click stop it.
     */
    private fun initExoPlayer() {
        this.player = context?.let { ExoPlayer.Builder(it).build() }

        // 创建媒体资源
        val mediaSource = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(requireContext()))
            .createMediaSource(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.pet_info)))

        this.player?.setMediaSource(mediaSource)
        this.player?.prepare()
        this.player?.repeatMode = Player.REPEAT_MODE_ONE
        this.player?.playWhenReady = true
    }

    /**
     * Restarts the visible loader and the simulated progress, then loads the home URL built with
     * isFirst false.
     */
    fun loadPage() {
        if (_binding == null) {
            return
        }

        showLoadingView(true)
        startLoadingAnimation()

        val url = AccompanyWebViewManager.buildHomeUrl(isInTab, false)
        currentWebView?.loadUrl(url)
    }

    private fun bindClickListeners() {
        binding.coverImage.setOnClickListener {
            // Time since the page started, reported with the back-click step before the back event
            // is sent.
            val duration = System.currentTimeMillis() - pageStartTime

            PageLoadTracker.trackPageLoadStep(
                "加载成功", "点击返回",
                isReloadRequired, duration, isFullscreen, getPageExtra()
            )

            sendKeyBackEvent()

            player?.stop()
        }
    }

    private fun setupViews() {
        val shouldReload = AccompanyWebViewManager.shouldReload(currentWebView, pageUrl)

        if (shouldReload) {
            showLoadingView(true)
        }

        // For the voice OS flag when not at home, the loader is replaced by the bottom layout and
        // local audio, and the app player is paused; otherwise the progress animation runs.
        if (isVoiceOs && !isAtHome) {
            binding.loadingLayout.visibility = View.GONE
            binding.bottomLayout.visibility = View.VISIBLE
            playerHandle?.pause()
            initExoPlayer()
        } else {
            binding.loadingLayout.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.GONE
            startLoadingAnimation()
        }

        val resId = if (LandModeHelper.isLandscapeMode()) {
            R.drawable.retry_icon_land
        } else {
            R.drawable.retry_icon_port
        }

        binding.retryImage.setImageResource(resId)
        val retryParams = binding.retryImage.layoutParams
        // Retry image spans the full screen width; the share image takes 35% in landscape and 75%
        // in portrait, e.g. 378 or 810 px on a 1080 px screen.
        retryParams.width = ScreenUtils.screenWidth
        binding.retryImage.layoutParams = retryParams

        val shareParams = binding.shareImage.layoutParams
        shareParams.width =
            if (LandModeHelper.isLandscapeMode()) {
                (ScreenUtils.screenWidth * 0.35f).toInt()
            } else {
                (ScreenUtils.screenWidth * 0.75f).toInt()
            }
        binding.shareImage.layoutParams = shareParams

        // Registration is undone by releaseImageListener in onDestroyView.
        this.configUpdateListener = CocosWebViewFragmentExt.registerListener(this)
        // The cover, whose click acts as back, is shown only outside a tab.
        binding.coverImage.visibility = if (isInTab) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun startLoadingAnimation() {
        // First phase: 5→80 over 2 s, accelerating; its end hands over to the step runnable and
        // the tips.
        val progressAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", 5, 80)
        progressAnimator.duration = 2000
        progressAnimator.interpolator = AccelerateInterpolator()

        progressAnimator.addUpdateListener { animation ->
            if (_binding != null) {
                val value = animation.animatedValue

                if (value is Int) {
                    binding.messageText.text = "努力加载中...$value%"
                }
            }
        }

        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Runs even after the closing animation has begun; the step runnable then exits on
                // its first check of hasStartedLoading.
                animateProgressTo95()
                startDisplayingTips()
            }
        })

        progressAnimator.start()
    }

    private fun startDisplayingTips() {
        // Expects a JSON array of strings in config; an empty value or an empty or unparsable list
        // shows no tips.
        val jsonStr = ConfigManager.getStringOrEmpty("accompany_loading_tips")

        if (jsonStr.isNullOrEmpty()) {
            return
        }

        val type = object : TypeToken<List<String>>() {}.type
        val strList: List<String>? = JsonUtil.fromJsonType(jsonStr, type)

        if (strList.isNullOrEmpty()) {
            return
        }

        val tipsRunnable = object : Runnable {
            override fun run() {
                if (_binding == null) {
                    return
                }

                if (hasStartedLoading) {
                    return
                }

                // Safe bound because the list was checked to be non-empty; a tip is picked at
                // random every 2 s, repeats allowed.
                val index = Random.nextInt(strList.size)
                binding.titleText.text = strList[index]

                mainHandler.postDelayed(this, 2000)
            }
        }
        mainHandler.post(tipsRunnable)
    }

    @SuppressLint("SetTextI18n")
    private fun animateProgressTo95() {
        // From 80, 15 steps of 1 every 200 ms reach 95 in about 3 s, then control passes to the
        // finer phase.
        val progressRunnable = object : Runnable {
            override fun run() {
                if (_binding == null) {
                    return
                }
                if (hasStartedLoading) {
                    return
                }
                if (loadingProgress < 95f) {
                    loadingProgress += 1f
                    binding.progressBar.progress = loadingProgress.toInt()
                    binding.messageText.text = "努力加载中...${loadingProgress.toInt()}%"
                    mainHandler.postDelayed(this, 200)
                } else {
                    animateProgressTo100()
                }
            }
        }
        mainHandler.post(progressRunnable)
    }

    @SuppressLint("SetTextI18n")
    private fun animateProgressTo100() {
        val progressRunnable = object : Runnable {
            override fun run() {
                if (_binding == null) {
                    return
                }
                if (hasStartedLoading) {
                    return
                }
                // Steps of 0.1 every 200 ms take roughly 49 ticks (about 10 s) from 95; the bar
                // stays between 95 and 99 since progress is truncated to Int.
                if (loadingProgress < 99.9f) {
                    loadingProgress += 0.1f
                    binding.progressBar.progress = loadingProgress.toInt()
                    // The label shows one decimal, e.g. "95.3", while the bar shows the integer
                    // part.
                    binding.messageText.text = "努力加载中...${String.format(null, "%.1f", loadingProgress)}%"
                    mainHandler.postDelayed(this, 200)
                } else {
                    onLoadingFinished()
                }
            }
        }
        mainHandler.post(progressRunnable)
    }

    /**
     * Safe to call again, since the field is nulled after unregistering.
     */
    fun releaseImageListener() {
        CocosWebViewFragmentExt.unregisterListener(this.configUpdateListener)
        this.configUpdateListener = null
    }

}
