/*
 * Hosts the player page as a fragment that wraps one child player fragment inside a tab pager and
 * adds a back button, a share icon, share pop-ups and an animated share hint around it.
 * onCreateView looks up the inflated layout's views by ID into a binding object. onViewCreated
 * then builds the child from this fragment's own arguments, gives it to the pager adapter and
 * wires click, tab and page listeners that each receive this fragment. Play/pause, new intents,
 * the resume check and screenshot sharing are passed on to that child, so they do nothing while it
 * is null. From onResume to onStop the fragment is registered with the share-tips service, whose
 * callbacks post delayed tasks, and the binding is usable only between onCreateView and
 * onDestroyView.
 */
package com.ximalaya.ting.kid.container.player

import com.ximalaya.ting.kid.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.swipfragment.SwipeBackLayout
import com.ximalaya.ting.kid.service.screenshot.IScreenShotSupport
import com.ximalaya.ting.kid.widget.PartHintLayout
import com.ximalaya.ting.kid.widget.TouchNoScrollViewPager
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xmplayeradapter.share.PlayingShareTipsService
import common.app.main.core.adapter.TabFragmentAdapter
import common.app.main.core.config.RemoteConfig
import common.app.main.core.config.UrlResolver
import common.app.main.core.databinding.TabBarBinding
import common.app.main.core.databinding.TrackPlayerContainerBinding
import common.app.main.core.share.ShareUtils
import common.app.main.core.ui.player.BackClickListener
import common.app.main.core.ui.player.DeferredTask
import common.app.main.core.ui.player.PlayerPageChangeListener
import common.app.main.core.ui.player.PlayerTabSelectedListener
import common.app.main.core.ui.player.ShareCatTask
import common.app.main.core.ui.player.ShareClickListener
import common.app.main.core.ui.player.ShareDataCallback
import common.app.main.core.ui.player.ShareDataErrorCallback
import common.app.main.core.ui.player.ShareHintClickListener
import common.app.main.core.ui.player.ShareTipsTask
import common.app.main.core.ui.player.ViewReadyTask
import common.app.main.core.ui.state.PlayGate
import common.app.main.core.ui.viewmodel.PlayerContainerViewModel
import app.util4.ClickGuard
import common.base.kit.android.core.util.ImageLoader
import common.kit.base.app.core.util.ResourceHolder as ResUtils

/**
 * 播放页容器
 */
class TrackPlayerContainerFragment : UpstairsFragment(),
    OnTrackPlayerStateSyncListener,
    IScreenShotSupport,
    PlayingShareTipsService.OnShareTipsListener {

    private lateinit var mTabFragmentAdapter: PagerAdapter
    private var hintLayoutGuide: PartHintLayout? = null

    /**
     * 当前的 Fragment
     */
    private var currentFragment: MainPlayerFragment? = null
    private var trackShareErrorMsg: String? = null
    private var trackInfo: ConcreteTrack? = null
    private var albumInfo: AlbumDetail? = null

    /**
     * The tab list handed to the pager adapter; it is cleared before the player tab is added, so
     * running onViewCreated again does not stack duplicate tabs.
     */
    private val fragments = mutableListOf<TabFragmentAdapter.Tab>()

    private var _binding: TrackPlayerContainerBinding? = null
    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView, because
     * those are where the backing field is set and cleared.
     */
    val binding: TrackPlayerContainerBinding get() = _binding!!

    /**
     * Scoped to this fragment by the viewModels delegate and created lazily, the first time
     * requestShareData reaches it.
     */
    private val viewModel by viewModels<PlayerContainerViewModel>()

    private var storyListenMillis = -1L

    private var continueListenTag = ""

    private val deferredTask: Runnable = DeferredTask(this)

    /**
     * Held as one instance so onShareCatShow and onDestroyView can remove the pending post before
     * reposting or tearing down.
     */
    private var shareCatTask: Runnable = ShareCatTask(this)

    /**
     * The elvis gives Unit when no child exists, so the call becomes a no-op instead of failing.
     */
    override fun onClickPlayPauseButton() = currentFragment?.togglePlayPause() ?: Unit

    /**
     * 使用根布局作为内容 View
     */
    override fun getRootContentView(): View = binding.root

    /**
     * Looks up the same ID that onCreateView binds as topLayout, and returns null while no view
     * exists.
     */
    override fun getTopView(): View? = view?.findViewById(2131364320)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated tree is kept only through the binding built below, and getRootContentView
        // returns its root; the value this method returns comes from super.onCreateView.
        val view = inflater.inflate(2131558836, container, false)

        // 查找必需的子 View，缺失时抛出异常
        fun <T : View> requireChild(parent: View, id: Int): T =
            parent.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val headerSpace = requireChild<View>(view, 2131363184)
        // The layout root must be a FrameLayout or this cast throws ClassCastException; it fills
        // two slots of the binding constructor.
        val root = view as FrameLayout
        val startImage = requireChild<ImageView>(view, 2131363707)
        val endImage = requireChild<ImageView>(view, 2131363708)
        val startLottie = requireChild<LottieAnimationView>(view, 2131363661)
        val endLottie = requireChild<LottieAnimationView>(view, 2131363789)
        val backImage = requireChild<ImageView>(view, com.baijiayun.live.ui.R.id.iv_back)
        val middleImage = requireChild<ImageView>(view, 2131364066)
        val extraImage = requireChild<ImageView>(view, 2131364103)
        val topLayout = requireChild<LinearLayout>(view, 2131364320)
        val bottomLottie = requireChild<LottieAnimationView>(view, 2131364406)
        val titleText = requireChild<TextView>(view, 2131366100)
        val pager = requireChild<TouchNoScrollViewPager>(view, 2131366226)
        val tabBarRoot = requireChild<View>(view, 2131366296)
        // The tab strip is searched inside the tab bar's root, which becomes the root of the
        // nested TabBarBinding.
        val tabs = requireChild<TabLayout>(tabBarRoot, 2131365204)
        _binding = TrackPlayerContainerBinding(
            root, headerSpace, root, startImage, endImage, startLottie, endLottie, backImage,
            middleImage, extraImage, topLayout, bottomLottie, titleText, pager,
            TabBarBinding(tabBarRoot as FrameLayout, tabs)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeBackLayout.setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX)

        // The child is given this fragment's arguments, so the extras that opened the container
        // reach the player fragment.
        currentFragment = MainPlayerFragment().apply {
            arguments = this@TrackPlayerContainerFragment.arguments
        }
        fragments.clear()
        fragments.add(TabFragmentAdapter.Tab(ResUtils.sResources.getString(R.string.string_7f120aa6), currentFragment))

        val fm = childFragmentManager
        mTabFragmentAdapter = TabFragmentAdapter(fm, fragments)

        binding.run {
            viewPager.adapter = mTabFragmentAdapter
            viewPager.addOnPageChangeListener(PlayerPageChangeListener(this@TrackPlayerContainerFragment))

            tabBar.tabs.addOnTabSelectedListener(PlayerTabSelectedListener(this@TrackPlayerContainerFragment))
            val tint = ContextCompat.getColor(hostContext, com.ximalaya.ting.kid.ort.R.color.color_73111432)
            val tintSelected = ContextCompat.getColor(hostContext, com.ximalaya.ting.kid.ort.R.color.color_D9111432)
            tabBar.tabs.setTabTextColors(tint, tintSelected)
            // setupWithViewPager builds its tabs from the pager adapter's pages, so it has to
            // follow the adapter assignment at the top of this block.
            tabBar.tabs.setupWithViewPager(viewPager)

            tabBar.tabs.visibility = View.INVISIBLE

            fragmentBack.visibility = View.VISIBLE
            fragmentBackIcon.setImageResource(2131232426)
            val tint2 = ContextCompat.getColor(hostContext, 2131099997)
            val tintSelected2 = ContextCompat.getColor(hostContext, com.baijiayun.blive.R.color.white)
            tabBar.tabs.setTabTextColors(tint2, tintSelected2)
            tabBar.tabs.visibility = View.INVISIBLE
            explain.visibility = View.INVISIBLE

            viewPager.setCurrentItem(1, true)
            viewPager.setScrollable(false)

            livePlaySwith.visibility = View.VISIBLE
            livePlayIcon.visibility = View.GONE

            // If the remote config has no "AlbumTrackShare" entry, the safe call passes null on to
            // UrlResolver; one drawable serves as both the placeholder and the error image.
            ImageLoader.load(
                ivShare,
                UrlResolver.resolve(RemoteConfig.getJson("AlbumTrackShare")?.optString("shareIcon", "")),
                placeholderRes = 2131230892,
                errorRes = 2131230892
            )

            // 分享
            shareHint.visibility = View.VISIBLE
            shareHint.setAnimation("bobo_delivery.json")
            shareHint.j()
            postTask(ViewReadyTask(this@TrackPlayerContainerFragment), 0)

            shareHint.setOnClickListener(ShareHintClickListener(this@TrackPlayerContainerFragment))

            // 返回键
            fragmentBackIcon.setOnClickListener(BackClickListener(this@TrackPlayerContainerFragment))

            // 分享按钮
            val l = ShareClickListener(this@TrackPlayerContainerFragment)
            // One listener instance is shared by the icon and both pop-ups, so all three start the
            // same share flow.
            ivShare.setOnClickListener(l)
            recommendPop.setOnClickListener(l)
            sharePop.setOnClickListener(l)
        }
    }

    /**
     * Debounces taps with ClickGuard.lastClickTime, which is updated even when a tap is rejected.
     * Taps at 1000, 1300 and 1600 ms (with an older stored time) give pass, reject (300 < 400),
     * reject (300 < 400), so steady quick tapping stays blocked. Because the timestamp lives on
     * ClickGuard, any other code that writes it also affects this check. Accepted taps load share
     * data through the view model, with success and error callbacks that hold this fragment.
     */
    fun requestShareData() {
        // 400ms 内的重复点击直接忽略
        val now = System.currentTimeMillis()
        val isFastClick = now - ClickGuard.lastClickTime < 400L
        ClickGuard.lastClickTime = now
        if (isFastClick) return
        performAction {
            viewModel.load(
                ShareDataCallback(this),
                ShareDataErrorCallback(this)
            )
        }

    }

    fun setPlayerInteractive(enabled: Boolean) {
        setInteractive(enabled)
    }

    override fun onPlayerStateChanged(isPlaying: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    /**
     * The contains check keeps repeated resumes from registering this fragment twice; the matching
     * removal is in onStop, done before super.onStop.
     */
    override fun onResume() {
        super.onResume()
        val service = PlayingShareTipsService.instance
        if (!service.listeners.contains(this)) {
            service.listeners.add(this)
        }
    }

    override fun onResumeView() {
        super.onResumeView()

        val f = currentFragment ?: return

        if (f.pendingResumeCheck) {
            f.pendingResumeCheck = false
            if (!PlayGate.isOpen()) {
                f.onResumeCheckFailed()
            }
        }
    }

    override fun onStop() {
        PlayingShareTipsService.instance.listeners.remove(this)
        super.onStop()
    }

    /**
     * The pending share task is removed and the pop-ups are handled while the binding still
     * exists; _binding is nulled last, so any binding access after this point throws.
     */
    override fun onDestroyView() {
        removeTask(shareCatTask)
        binding.recommendPop.d()
        binding.sharePop.d()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Whenever a child player exists the intent is forwarded to it and reported as consumed; the
     * superclass sees it only when there is no child.
     */
    override fun handleNewIntent(intent: Intent?): Boolean {
        if (currentFragment != null) {
            currentFragment?.handleNewIntent(intent)
            return true
        } else {
            return super.handleNewIntent(intent);
        }

    }

    /**
     * 截屏分享，传播放页面的详情
     */
    override fun onScreenShotCaptured(pathUri: String?) {
        // The captured path is not used; the share is built from the child's screenshot share
        // info, and nothing happens if the child or that info is null.
        currentFragment?.getScreenShotShareInfo()?.let { shareData ->
            ShareUtils.shareScreenShot(
                this,
                shareData,
                false
            )
        }

    }

    /**
     * Removing before posting means repeated calls restart the delay instead of queuing several
     * runs. With play true the delay is the integer resource's value in milliseconds; with play
     * false it is 0.
     */
    override fun onShareCatShow(play: Boolean) {
        removeTask(shareCatTask)
        var time = (if (play) resources.getInteger(2131427384) else 0).toLong()
        postTask(shareCatTask, time)
    }

    /**
     * A new task object is posted each time, so unlike shareCatTask there is no held reference for
     * removeTask to cancel it.
     */
    override fun onShareTipsShow() {
        postTask(ShareTipsTask(this), 0)
    }

    /**
     * From here down, fixed answers to the base fragment's page-configuration hooks, none of which
     * depend on fragment state.
     */
    override fun getPlayBarVisibility() = View.INVISIBLE

    override fun isStatusBarDark() = false

    override fun isImmersive() = true

    override fun hasTitleBar() = false

    override fun isSwipeBackEnabled() = true

    override fun showsMiniPlayer() = false

    override fun showsLoadingView() = false

    override fun getEnterAnimRes() = R.anim.anim_7f010031

    override fun getExitAnimRes() = R.anim.anim_7f010032

    override fun getBackgroundColorRes() = 2131101001

    /**
     * Matches the layout ID that onCreateView inflates directly.
     */
    override fun getLayoutId() = 2131558836

    companion object {
        private val DEFAULT_FLAGS = 0
    }
}
