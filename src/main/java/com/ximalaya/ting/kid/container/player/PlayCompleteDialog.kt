/*
 * Shows a panel when an album finishes playing, with a card for that album and a two-column grid
 * of recommended albums that pages in more results. newInstance puts the album id and a flag into
 * the arguments, and onCreate copies both into the view model. When viewModel.hasMore is false,
 * the dialog waits for the player and starts its countdown when a particular patch plays. When it
 * is true, the countdown starts after the first page loads. The countdown closes the dialog at
 * zero unless the user scrolls, and every click path reports through onAlbumClick before
 * dismissing.
 */
package com.ximalaya.ting.kid.container.player

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RefreshListBinding
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util2.LandModeHelper
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.KidTrackPlayerRecommendAdapter
import com.ximalaya.ting.kid.container.setting.SettingFlutterFragment
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.domain.model.track.AlbumCompleteInfo
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.TransLoadMoreFooter
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.Job
import listener.PlayerStateListener
import playback.AlbumPlayHelper
import playback.PlayCompleteViewModel
import app.util3.CountDownUtils
import app.util3.NumberFormatUtils
import app.util3.WindowUiHelper

class PlayCompleteDialog : CommonDialogFragment() {

    /**
     * Set in onCreateView and never cleared here, so every access goes through a null-safe call.
     */
    var binding: RefreshListBinding? = null
        private set

    /**
     * Assigned only once the player becomes ready, which happens only when hasMore is false, and
     * released in onDestroyView.
     */
    var playerHandle: PlayerHandle? = null
    /**
     * Turns true on the first scroll event and is never reset, so a scroll permanently blocks or
     * stops the countdown.
     */
    private var userScrolled = false
    /**
     * Stays non-null after the countdown is cancelled, so a countdown can run at most once per
     * dialog instance.
     */
    private var countdownJob: Job? = null

    private val viewModel by viewModels<PlayCompleteViewModel>()
    private val recommendAdapter: KidTrackPlayerRecommendAdapter = KidTrackPlayerRecommendAdapter()

    /**
     * Receives an album id and an event label. The settings button passes -1 as the id.
     */
    var onAlbumClick: (Long, String) -> Unit = { _, _ -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when there are no arguments. It is 0 when the bundle exists but lacks the
        // key.
        viewModel.albumId = arguments?.getLong(ARG_ALBUM_ID)
        viewModel.hasMore = arguments?.getBoolean(ARG_SHOW_AFTER_RESUME) ?: false
        // The player listener is registered only in this mode, so the patch-triggered countdown
        // and the first-load countdown cannot both be armed.
        if (!viewModel.hasMore) {
            requestPlayerHandle()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RefreshListBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerHandle?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupListeners()
    }

    override val backgroundDrawable: Drawable?
        get() {
        return if (isTabletMode()) {
            ContextCompat.getDrawable(requireContext(), R.drawable.background_track_complete_land)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.background_track_complete)
        }
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        return if (isTabletMode()) {
            // Takes just under 40% of the screen width, truncated. For example, a width of 1000
            // gives 399.99998, which becomes 399.
            ViewGroup.LayoutParams(
                (ScreenUtils.getScreenWidth() * 0.39999998f).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            // Takes three quarters of the screen height. For example, a height of 2000 gives 1500.
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenHeight() * 0.75).toInt()
            )
        }
    }

    /**
     * Anchors the panel to the end edge in landscape and to the bottom otherwise, matching the
     * sizes in windowLayoutParams.
     */
    override val gravity: Int
        get() = if (isTabletMode()) Gravity.END else Gravity.BOTTOM

    private fun setupRecyclerView() {
        setupRefreshLayout()
        binding?.recyclerView?.adapter = recommendAdapter
        binding?.recyclerView?.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    private fun setupRefreshLayout() {
        binding?.refreshLayout?.setEnableLoadMore(true)
        // Only paging is allowed; pull-to-refresh stays off.
        binding?.refreshLayout?.setEnableRefresh(false)
        binding?.refreshLayout?.setRefreshFooter(TransLoadMoreFooter(context!!, null))
        binding?.refreshLayout?.setOnLoadMoreListener { onLoadMoreRequested(it) }
    }

    private fun setupListeners() {
        binding?.scrollView?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        )
        binding?.textThree?.setOnClickListener { view ->
            onSettingsClick(view)
        }
        // Unlike onAlbumCardClick, this path does not check whether the album is already playing.
        // It always starts playback when OneClickHelper accepts the click.
        recommendAdapter.setOnItemClickListener { _, view, position ->
            if (OneClickHelper.getInstance().onClick(view)) {
                val albumBean = recommendAdapter.getItem(position)
                onAlbumClick(albumBean.albumId, "点击推荐专辑")
                AlbumPlayHelper.startPlayback(albumBean.albumId)
                dismissAllowingStateLoss()
            }
        }
        // Loads the first page only after the adapter and listeners are attached.
        loadRecommendAlbums(false)
    }

    private fun onLoadMoreRequested(layout: RefreshLayout) {
        loadRecommendAlbums(true)
    }

    private fun loadRecommendAlbums(loadMore: Boolean) {
        // The load-more spinner is stopped for every result. A null result leaves the list and the
        // countdown untouched.
        viewModel.queryAlbumCompleteRecommendInfo(loadMore) { result ->
            binding?.refreshLayout?.finishLoadMore()
            if (result != null) {
                if (loadMore) {
                    appendRecommendAlbums(result)
                } else {
                    bindAlbumInfo(result)
                }
                // The countdown starts only on the first page and only when hasMore is true. Later
                // pages never start it.
                if (!loadMore && viewModel.hasMore) {
                    startCountdown()
                }
            }
        }
    }

    private fun requestPlayerHandle() {
        val playerHelper = PlayerHelper.getInstance()
        playerHelper.whenPlayerReady { handle -> onPlayerReady(handle) }
    }

    private fun onPlayerReady(handle: PlayerHandle?) {
        this.playerHandle = handle
        handle?.addPlayerStateListener(object : PlayerStateListener() {
            override fun onPlayingPatch(media: Media<*>?, wrapper: MediaPatchWrapper?) {
                super.onPlayingPatch(media, wrapper)
                // Only a patch whose url equals this marker starts the countdown.
                if (wrapper?.url == "patch_type_album_complete") {
                    startCountdown()
                }
            }
        })
    }

    private fun onAlbumCardClick(bean: AlbumBean, view: View) {
        // If the current track belongs to the same album and is playing, the dialog closes without
        // reporting or restarting. A paused track of the same album falls through and restarts
        // playback.
        playerHandle?.currentMedia?.let { media ->
            // This album is already playing: just close the dialog
            if (media is ConcreteTrack && bean.albumId == media.albumId) {
                playerHandle?.playerState?.let {
                    if (it.isPlaying()) {
                        dismissAllowingStateLoss()
                        return
                    }
                }
            }
        }
        // The 0 substitute applies only to the reported id. startPlayback receives the raw,
        // possibly null, value.
        onAlbumClick(bean.albumId ?: 0L, "点击推荐专辑")
        AlbumPlayHelper.startPlayback(bean.albumId)
        dismissAllowingStateLoss()
    }

    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Any scroll event counts, whatever its distance or direction.
        userScrolled = true
    }

    private fun onSettingsClick(view: View) {
        onAlbumClick(-1, "点击设置按钮")
        // Settings are opened on the application's main activity rather than on this dialog's
        // host.
        val activity: BaseActivity = TingApplication.getInstance().mainActivity
        SettingFlutterFragment.start(activity)
        dismissAllowingStateLoss()
    }

    @SuppressLint("SetTextI18n")
    private fun bindAlbumInfo(info: AlbumCompleteInfo) {
        // The card is bound only when the finished album's info is present. Passing -1 for
        // playTimes leaves the play count to textFive, where a null count shows as 0.
        info.albumInListVO?.let { album ->
            binding?.tagImageLayout?.setAlbumInfo(
                AlbumTagInfo(
                    cover = album.coverPath,
                    playTimes = -1,
                    labelType = album.labelType
                )
            )
            binding?.textOne?.text = album.title
            binding?.titleText?.text = album.shortIntro
            binding?.textFive?.text = "${NumberFormatUtils.formatCount(album.playCount ?: 0L)} 次播放"
            binding?.bottomLayout?.setOnClickListener { view ->
                onAlbumCardClick(album, view)
            }
        }
        // recommend
        info.recommendAlbumVO?.let { recommend ->
            binding?.textSix?.text = recommend.componentTitle
            // setList replaces the whole grid, which suits the first page.
            recommendAdapter.setList(info.recommendAlbumVO?.recommendAlbumList)
            // If the first page is already the last one, paging is disabled immediately.
            if (recommend.isLast) {
                showNoMoreData()
            }
        }
    }

    private fun appendRecommendAlbums(info: AlbumCompleteInfo) {
        info.recommendAlbumVO?.let { recommend ->
            val albums = recommend.recommendAlbumList
            // A null or empty page adds nothing, but its isLast flag is still applied.
            if (!albums.isNullOrEmpty()) {
                recommendAdapter.addData(albums)
            }
            if (recommend.isLast) {
                showNoMoreData()
            }
        }
    }

    /**
     * Marks the footer as having no more data, turns paging off and reveals the included
     * end-of-list layout.
     */
    private fun showNoMoreData() {
        binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
        binding?.refreshLayout?.setEnableLoadMore(false)
        binding?.includedLayout?.root?.visibility = View.VISIBLE
    }

    private fun startCountdown() {
        // A scroll before the countdown begins means it never starts.
        if (userScrolled) {
            return
        }
        if (countdownJob != null) {
            return
        }
        // Each callback value is written into textTwo, and the dialog closes when the value
        // reaches 0. A scroll during ticking hides the label and cancels the job instead.
        countdownJob = CountDownUtils.countDown(this, 10, 1000) { countDown ->
            if (userScrolled) {
                binding?.textTwo?.visibility = View.GONE
                countdownJob?.cancel()
                return@countDown
            }
            binding?.textTwo?.text = String.format(ResourceUtils.getString(R.string.copyright_check_tip_6), "$countDown")
            binding?.textTwo?.visibility = View.VISIBLE
            if (countDown == 0L) {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun isTabletMode(): Boolean {
        // Either helper reporting landscape is enough to use the side-panel layout.
        return LandModeHelper.isLandscapeMode() || WindowUiHelper.isLandscape(activity)
    }

    companion object {

        private const val ARG_ALBUM_ID = "arg_album_id"
        private const val ARG_SHOW_AFTER_RESUME = "arg_show_after_resume"

        /**
         * Use this factory so that onCreate can read the album id and flag back from the
         * arguments.
         */
        fun newInstance(
            albumId: Long,
            showAfterResume: Boolean
        ): PlayCompleteDialog {
            val fragment = PlayCompleteDialog()
            fragment.arguments = Bundle().apply {
                putLong(ARG_ALBUM_ID, albumId)
                putBoolean(ARG_SHOW_AFTER_RESUME, showAfterResume)
            }
            return fragment
        }
    }
}
