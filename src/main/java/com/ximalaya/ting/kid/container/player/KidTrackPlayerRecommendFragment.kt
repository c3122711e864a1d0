/*
 * Shows a three-column grid of albums recommended for the playing track, under a header that holds
 * an optional ip wall panel, an optional comment card and a title label. Player callbacks pass
 * each ConcreteTrack to bindTrack, which gets the album detail from cache or by fetching it, then
 * to bindAlbumDetail. If the album differs from the last one requested, paging resets and
 * requestRecommend fetches the list and extend info together; otherwise only the header is
 * refreshed. handleRecommendResult fills the adapter, rebuilds the header and sets the empty view,
 * the footer and load-more. Most steps return early once _binding is null.
 */
package com.ximalaya.ting.kid.container.player

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.KidTrackPlayerRecommendAdapter
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbum
import com.ximalaya.ting.kid.domain.model.PlayerRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.palypage.IpWallComponentInfo
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import playback.CommentEntryHelper
import playback.IpWallBinder
import playback.PlayerRecommendViewModel
import listener.PlayerStateListener
import app.album.AlbumDetailHelper
import app.binding.CardDetailBinding
import app.binding.FrameTextBinding
import app.binding.RecyclerPageBinding4
import app.binding.RecyclerPanelBinding
import app.navigation.Navigator
import app.trace2.AlbumTrace2
import app.trace2.reportRecommendClick
import app.util3.ViewUtils
import app.util4.LogUtil
import app.util4.ResourceUtils
import skin.AppSkinHelper

class KidTrackPlayerRecommendFragment : AnalyticFragment() {
    private var _binding: RecyclerPageBinding4? = null
    /**
     * Throws when read while _binding is null, which is before onCreateView and after
     * onDestroyView, so the methods that can run from callbacks check _binding first.
     */
    private val binding get() = _binding!!

    private val viewModel: PlayerRecommendViewModel by viewModels()
    private var adapter: KidTrackPlayerRecommendAdapter? = null

    private var isViewReady = false
    /**
     * Holds the album id of the last recommend request, not a track id. The starting value of -1
     * sends the first bound track down the album-switch branch, unless its album id is also -1.
     */
    private var lastTrackId: Long = -1
    /**
     * Set on an album switch and cleared by the first result that follows it, so only that result
     * scrolls the list back to the top.
     */
    private var scrollToTopOnResult = false
    private var currentTrack: ConcreteTrack? = null
    private var albumDetail: AlbumDetail? = null

    override fun getCustomContentView(): ConstraintLayout {
        return binding.root
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun isAnimationEnabled(): Boolean = false

    override fun isChild(): Boolean = true

    override fun canEdgeDrag(): Boolean = false

    override fun isDividerEnabled(): Boolean = false
    override fun getContentLayoutRes() = R.layout.recycler_page_4

    fun setFromPlayPage(value: Boolean) {
        fromPlayPage = value
    }

    private var fromPlayPage: Boolean = false

    private var playerHandle: PlayerHandle? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // _binding is assigned before super.onCreateView, so getCustomContentView can read
        // binding.root without throwing.
        _binding = RecyclerPageBinding4.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerHandle?.release()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUserVisibleHint replays a bind only after this flag is set.
        isViewReady = true
        initRecyclerView()
        // Once the player is ready, the current media is bound at once and again on every state or
        // media change. Repeated state callbacks for the same track stop at bindTrack's first
        // check.
        PlayerHelper.getInstance().whenPlayerReady { handle ->
            playerHandle = handle
            (handle.currentMedia as? ConcreteTrack)?.let {
                bindTrack(it)
            }

            val stateListener = object : PlayerStateListener() {
                override fun onPlayerStateChanged(state: PlayerState) {
                    super.onPlayerStateChanged(state)
                    (handle.currentMedia as? ConcreteTrack)?.let {
                        bindTrack(it)
                    }
                }

                override fun onMediaChanged(media: Media<*>) {
                    super.onMediaChanged(media)
                    (media as? ConcreteTrack)?.let {
                        bindTrack(it)
                    } ?: return
                }
            }
            handle.addPlayerStateListener(stateListener)
        }
    }

    private fun loadAlbumDetail(albumId: Long, currentTrack: ConcreteTrack) {
        // A null album detail from the fetch leaves the fields and the list unchanged.
        AlbumDetailHelper.fetchAlbumDetail(albumId) { albumDetail ->
            albumDetail?.let { bindAlbumDetail(it, currentTrack) }
        }
    }

    var headerContainer: LinearLayout? = null
    private var textColor: Int? = null

    /**
     * Rebuilds the header from scratch in this order: ip wall if present, comment card if enabled,
     * then the title label, which is always added. A null detail leaves the header with the label
     * alone.
     */
    private fun updateTopInfo(detail: PlayExtendInfo?) {
        if (_binding == null) return
        LogUtil.log(TAG, "updateRecommendTopInfo: ")
        headerContainer?.removeAllViews()

        detail?.let {
            val ipWallInfo = it.ipWallInfoVO
            addIpWallComponent(ipWallInfo)

            addCommentView(it)
        }

        // 添加标题文字
        val binding = FrameTextBinding.inflate(LayoutInflater.from(requireContext()))
        // Any exception from addView is swallowed, and the label's color is still set below.
        runCatching {
            headerContainer?.addView(binding.root)
        }

        (textColor ?: ResourceUtils.getColor(R.color.main_color_e3361a)).let { color ->
            binding.label.setTextColor(color)
        }
    }

    private fun addIpWallComponent(ipWallInfo: IpWallComponentInfo?) {
        // With no ip wall info, nothing is added, not even the spacer.
        ipWallInfo ?: return
        val binding = RecyclerPanelBinding.inflate(LayoutInflater.from(requireContext()))

        runCatching {
            // A 4dp spacer goes above the ip wall panel.
            headerContainer?.addView(createSpacerView(BaseUtil.dp2px(TingApplication.getApplication(), 4f)))
            headerContainer?.addView(binding.root)
        }

        ViewUtils.setHorizontalMargin(binding.root, BaseUtil.dp2px(TingApplication.getApplication(), 12f))
        IpWallBinder.bindIpWall(this, binding.root, ipWallInfo, currentTrack)
    }

    private fun addCommentView(it: PlayExtendInfo) {
       val commentDispatchDTO = it.commentDispatchDto
        // 增加评论组件
        if (CommentEntryHelper.isCommentEnabled(it)) {
            val commentBinding = CardDetailBinding.inflate(LayoutInflater.from(requireContext()))
            ViewUtils.setHorizontalPadding(commentBinding.root, BaseUtil.dp2px(TingApplication.getApplication(), 8f))

            commentBinding.root.setBackgroundColor(Color.TRANSPARENT)
            runCatching {
                headerContainer?.addView(createSpacerView(BaseUtil.dp2px(TingApplication.getApplication(), 8f)))
                headerContainer?.addView(commentBinding.root)
            }

            CommentEntryHelper.bindCommentView(
                this,
                commentBinding,
                albumDetail,
                currentTrack,
                commentDispatchDTO,
            )
            AlbumTrace2.trackAlbumSlipCommentCard(albumDetail, currentTrack?.trackId, commentDispatchDTO?.content)
        }
    }

    /**
     * 给两个view之间增加一个距离
     */
    private fun createSpacerView(height: Int): View {
        return View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        }
    }

    private fun handleRecommendResult(
        recommendAlbumInfo: PlayerRecommendAlbumInfo?,
        detail: PlayExtendInfo?
    ) {
        // Results can arrive after the view is gone, so they are dropped then.
        if (_binding == null || isDetached) return
        showLoading2()
        adapter?.loadMoreModule?.loadMoreComplete()

        adapter?.setSourceId(currentTrack?.albumId)
        // The adapter gets the whole list held by the view model, replacing its old data.
        adapter?.setList(viewModel.getRecommendAlbums())

        // A null detail keeps the header as it was.
        detail?.let {
            updateTopInfo(it)
        }

        // Runs after the list and the header are both updated, because the empty check reads both
        // of them.
        updateEmptyView()

        // A null result counts as not last, so load-more stays on and another page can be
        // requested.
        val isLast = recommendAlbumInfo != null && recommendAlbumInfo.isLast
        if (isLast) {
            // The footer is added at most once, and only when there are albums to sit under.
            if (adapter?.data?.isNotEmpty() == true && adapter?.hasFooterLayout() == false) {
                val footerView = View.inflate(requireContext(), R.layout.player_recomend_item_bottom, null)
                adapter?.addFooterView(footerView)

                footerView.findViewById<TextView>(R.id.tv_title).let { titleTv ->
                    AppSkinHelper.getFontAndIconColorInt().let { fontColor2 ->
                        if (fontColor2 != null) {
                            // The skin color is drawn at 60% alpha. Without a skin color, a fixed
                            // gray is used.
                            titleTv.setTextColor(GetMainColorUtil.withAlpha(fontColor2, 0.6f))
                        } else {
                            titleTv.setTextColor(ResourceUtils.getColor(R.color.common_text_dark_gray))
                        }
                    }
                }
            }
        }
        adapter?.loadMoreModule?.isEnableLoadMore = !isLast
        // The list returns to the top only after a fresh first page.
        if (scrollToTopOnResult) {
            scrollToTopOnResult = false
            binding.list.scrollToPosition(0)
        }
    }

    private fun updateEmptyView() {
        if (_binding == null || isDetached) return
        // The empty view shows only when the adapter has no albums and the header has no
        // content, so a header alone hides it.
        if (adapter?.data?.isEmpty() != false && ((headerContainer?.childCount ?: 0) <= 0)) {
            binding.container.visibility = View.VISIBLE
        } else {
            binding.container.visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        setViewBackgroundRes(com.dortevio.ta_yxp_ac_sdk.R.color.transparent)

        headerContainer = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
        }

        // Three columns for the album grid.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        binding.list.layoutManager = layoutManager

        adapter = KidTrackPlayerRecommendAdapter().apply {
            setMaxLines(2)
        }

        adapter?.loadMoreModule?.isEnableLoadMore = true
        // Scrolling to the end calls requestRecommend for the current track.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            requestRecommend()
        }
        adapter?.setOnItemClickListener { _, view, position ->
            if (!OneClickHelper.getInstance().onClick(view)) return@setOnItemClickListener

            val item = adapter?.getItem(position) as PlayerRecommendAlbum?
            item?.let {
                Navigator.playAlbumDefault(it.albumId)
            }

            // The report is sent even when the item at the position is null.
            reportRecommendClick(fromPlayPage, currentTrack?.albumId, item)
        }
        binding.list.adapter = adapter

        // The container is added as the adapter header once, and updateTopInfo only swaps its
        // children.
        headerContainer?.let { layout ->
            adapter?.addHeaderView(layout)
        }
    }

    fun applyTextColor(color: Int, ipRes: Int, topicColor: Int) {
        // Recolors the current label now, and stores the color for labels built later. topicColor
        // goes to the adapter, followed by a full rebind.
        headerContainer?.findViewById<TextView>(R.id.labelTv)?.let {
            it.setTextColor(color)
        }

        textColor = color
        adapter?.setTextColor(topicColor)
        adapter?.notifyDataSetChanged()
    }

    fun bindTrack(track: ConcreteTrack) {
        // 已经是最新的
        if (track.albumId == albumDetail?.id && track.trackId == currentTrack?.trackId) {
            return
        }

        var isCache = false
        // A cache hit binds right away. A miss binds later through the fetch callback.
        AlbumDetailHelper.getCachedAlbumDetail(track.albumId)?.let { detail ->
            bindAlbumDetail(detail, track)
            isCache = true
        }
        if (!isCache) {
            loadAlbumDetail(track.albumId, track)
        }
    }

    fun bindAlbumDetail(detail: AlbumDetail, track: ConcreteTrack) {
        // Both fields are stored before the guard, so a bind while hidden or detached can be
        // replayed by setUserVisibleHint.
        albumDetail = detail
        currentTrack = track

        if (_binding == null || isDetached || !userVisibleHint || albumDetail == null || currentTrack == null) return

        // 跨专辑切换
        if (currentTrack?.albumId != lastTrackId) {
            viewModel.resetPaging()
            scrollToTopOnResult = true
            requestRecommend()
        } else {
            // 同专辑切换
            viewModel.queryExtendInfo(albumDetail?.id, currentTrack?.trackId) { detail ->
                updateTopInfo(detail)
            }
        }
    }

    fun requestRecommend() {
        if (_binding == null || isDetached) return
        currentTrack?.let { track ->
            lastTrackId = track.albumId
            // 请求推荐列表和扩展信息
            viewModel.queryRecommendAndExtendInfo(track.albumId, 1, track.trackId) { recommendResult, detail ->
                runCatching {
                    handleRecommendResult(recommendResult, detail)
                }
            }
        }
    }

    /**
     * Each time the fragment becomes visible with a ready view, the stored detail and track are
     * replayed. This skips bindTrack's check, so a same-album replay refreshes the header.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (_binding == null || isDetached) return
        if (!isVisibleToUser || !isViewReady) return

        albumDetail?.let { detail ->
            currentTrack?.let { track ->
                bindAlbumDetail(detail, track)
            }
        }
    }

    companion object {
        private const val TAG = "KidTrackPlayerRecommendFragment"
    }
}
