/*
 * Runs the player's play-list popup: it binds the popup views, loads album or subscribed tracks
 * page by page, and keeps the list, order toggle, play-mode label and payment banner in step with
 * the player. Tracks come from page-manager callbacks, scene playlists, download lists or
 * setTracks, and each source replaces `tracks` wholesale. The paging and scene paths then run
 * refreshList, which pushes the list to the adapter and rescrolls. albumDetail, subscribeMode,
 * pageType and the toggle's checked state together decide which manager is built and how it is
 * ordered. The view fields and modeNames stay unset until bindView runs; release detaches
 * callbacks and clears pending main-thread work.
 */
package com.ximalaya.ting.kid.widget.popup

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.LinearLayoutManager
import app.scene.ScenePlaylistTask
import app.trace2.PaymentEventReporter
import app.trace2.reportDialogItemClick
import app.trace2.reportPlayDialogClick
import app.preload2.TrackConverter
import app.util3.SpanTextFactory
import app.util3.WindowUiHelper
import app.util4.LogUtil
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.PlayerPlayListAdapter
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.pageload.PageLoadManager
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import lanlalia.PlayingInfo
import java.util.Collections
import listener.PlayerStateListener
import params.ScenePlaylistRequest
import pageload.loaders.AlbumTracksLoadManager
import pageload.loaders.SubscribeTracksLoadManager
import skin.AppSkinHelper

/**
 * mainColorTheme picks the skin-based footer color over the fixed dark one and is also handed to
 * the adapter; enableAutoScroll and onVisible are open for subclasses.
 */
open class PlayerPlayListComponent(
    private val activity: BaseActivity,
    private val mainColorTheme: Boolean = false
) {
    private val controller by lazy {
        ScenePlaylistTask()
    }
    /**
     * pageType 5 and 3 mean a locally held list: paging is off, the toggle reverses `tracks` in
     * place and setPlayingTrack never rebuilds a manager. Type 9 hides the order toggle.
     */
    private var pageType = 0
    /**
     * Copied into isPrivate only when initPageManager builds an album manager, so changing it
     * affects the next manager, not the current one.
     */
    private var refreshEnabled = false
    /**
     * A single shared instance, so release can remove any post of it that is still pending.
     */
    private val refreshRunnable = Runnable { refreshList() }
    private val mainHandler = Handler(Looper.getMainLooper())
    private var playerHandle: PlayerHandle? = null
    private var playerStateListener: PlayerStateListener? = null
    private var payTipContainer: View? = null
    private var payTipDivider: View? = null
    private var titleView: TextView? = null
    private var tagView: TextView? = null
    private var paymentListener: OnPaymentListener? = null
    private var albumDetail: AlbumDetail? = null
    /**
     * Indexed by PlayMode.mode, which switchPlayMode keeps in 0..3.
     */
    private lateinit var modeNames: Array<String>
    private var playModeListener: OnPlayModeSetListener? = null
    private var playMode: PlayMode? = null
    private var playModeView: TextView? = null
    private var orderToggle: ToggleButton? = null
    private var recyclerView: XRecyclerView? = null
    private var adapter: PlayerPlayListAdapter? = null
    private var albumPageManager: AlbumTracksLoadManager? = null
    private var subscribePageManager: SubscribeTracksLoadManager? = null
    private var tracks: List<Track>? = null
    /**
     * Posts instead of refreshing directly, so the adapter and list updates run on the main looper
     * whatever thread delivers the page.
     */
    private val trackCallback = object : PageLoadManager.Callback<Track> {
        override fun onSuccess(data: MutableList<Track>) {
            tracks = data
            mainHandler.post(refreshRunnable)
        }

        override fun onError(e: Throwable) {
            LogUtil.logError(TAG, e)
        }
    }
    /**
     * Measured once, the first time scrollToCurrent finds it zero or less, and reused after that.
     */
    private var visibleCount = 0
    private var subscribeMode = false
    /**
     * Subscribed items are converted to Track first, so the adapter sees one type from either
     * manager.
     */
    private val subscribeCallback = object : PageLoadManager.Callback<SubscribeTrack> {
        override fun onSuccess(data: MutableList<SubscribeTrack>) {
            tracks = TrackConverter.subscribeListToTracks(data)
            mainHandler.post(refreshRunnable)
        }

        override fun onError(e: Throwable) {
            LogUtil.logError(TAG, e)
        }
    }
    private var currentTrack: Track? = null
    /**
     * Cleared by any touch on the list; set again by the toggle, the back button, the pay tip,
     * setScrollEnabled or enableAutoScroll.
     */
    private var autoScrollEnabled: Boolean = true

    /**
     * Once the player is ready, the banner is refreshed right away and again on every media
     * change.
     */
    init {
        PlayerHelper.getInstance().whenPlayerReady {
            playerHandle = it
            updatePayInfo()
            playerStateListener = object : PlayerStateListener() {
                override fun onMediaChanged(media: Media<*>) {
                    updatePayInfo()
                }
            }
            playerHandle?.addPlayerStateListener(playerStateListener)
        }
    }

    /**
     * Pull-to-refresh is allowed only when an album is known and the active manager has an earlier
     * page. "No more" is set when the album is missing, there is no manager, or it has no later
     * page.
     */
    private fun refreshList() {
        adapter?.setData(tracks)
        recyclerView?.refreshComplete()
        recyclerView?.loadMoreComplete()
        recyclerView?.setPullRefreshEnabled(!isAlbumMissing() && (getActivePageManager()?.hasPreviousPage() ?: false))
        recyclerView?.setNoMore(isAlbumMissing() || !(getActivePageManager()?.hasNextPage() ?: false))
        scrollToCurrent()
    }

    /**
     * A null view is ignored, and every view field stays null until this runs with a real view.
     */
    fun bindView(view: View?) {
        if (view == null) {
            return
        }
        val emptyView = view.findViewById<View>(R.id.list_dialog_empty_view)
        WindowUiHelper.addNavigationBarPaddingBottom(activity, emptyView)
        modeNames = activity.resources.getStringArray(R.array.play_modes)

        payTipContainer = view.findViewById(R.id.payment_tip_container)
        payTipDivider = view.findViewById(R.id.payment_tip_divider)
        titleView = view.findViewById(R.id.payment_title)
        tagView = view.findViewById(R.id.payment_tag)
        payTipContainer?.setOnClickListener {
            paymentListener?.onPayment()
            enableAutoScroll()
        }

        playModeView = view.findViewById(R.id.text_play_mode)
        playModeView?.setOnClickListener {
            switchPlayMode()
        }
        recyclerView = view.findViewById(R.id.list)

        // With mainColorTheme and a skin color, the footer uses that color at 60% alpha; otherwise
        // it uses the fixed dark color.
        val skinColor = AppSkinHelper.getFontAndIconColorInt()
        if (skinColor != null && mainColorTheme) {
            recyclerView?.setFooterTextColor(GetMainColorUtil.withAlpha(skinColor, 0.6f))
        } else {
            recyclerView?.setFooterTextColor(ResourceUtils.getColor(R.color.color_dark_80))
        }


        // Returns false so the list still scrolls normally; the listener only records that the
        // user took over.
        recyclerView?.setOnTouchListener { _, _ ->
            autoScrollEnabled = false
            false
        }

        orderToggle = view.findViewById(R.id.play_list_order_toggle)
        updateOrderToggle()
        // Swallow clicks on the empty area
        emptyView.setOnClickListener {
        }
        // For paged lists, a new manager is built with reverse = !checked and starts at the
        // current episode (1 if none). For local lists, `tracks` is reversed in place instead.
        // Either way the play mode's reversal is then flipped and reported.
        orderToggle?.setOnClickListener {
            autoScrollEnabled = true
            updateOrderToggle()
            if (!(pageType == 5 || pageType == 3)) {
                val checked = orderToggle?.isChecked ?: false
                initPageManager(!checked)
                getActivePageManager()?.initPage(currentTrack?.episodeNo ?: 1)
            } else {
                Collections.reverse(tracks)
                adapter?.setData(tracks)
            }
            setPlayMode(playMode?.reverse())
            reportPlayDialogClick()
        }
        val backBtn: View? = view.findViewById(R.id.btn_back)
        backBtn?.setOnClickListener {
            enableAutoScroll()
        }
        adapter = PlayerPlayListAdapter(activity, this, mainColorTheme)
        // Pull-down loads the previous page and load-more loads the next; results come back
        // through the callbacks into refreshList.
        recyclerView?.setLoadingListener(object :
            XRecyclerView.LoadingListener {
            override fun onRefresh() {
                getActivePageManager()?.loadPreviousPage()
            }

            override fun onLoadMore() {
                getActivePageManager()?.loadNextPage()
            }
        })
        recyclerView?.defaultRefreshHeaderView?.setBackground(0)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter
    }

    /**
     * Changing the album can change the banner, and the adapter is fully redrawn.
     */
    fun setAlbumDetail(detail: AlbumDetail?) {
        albumDetail = detail
        updatePayInfo()
        adapter?.run {
            setAlbumDetail(detail)
            notifyDataSetChanged()
        }
    }

    /**
     * Callbacks are cleared so pages that finish loading later no longer write `tracks` or post
     * refreshes.
     */
    fun release() {
        controller.release()
        playerHandle?.release()
        playerHandle = null
        playerStateListener = null
        // albumPageManager
        albumPageManager?.setCallback(null)
        // subscribePageManager
        subscribePageManager?.setCallback(null)
        // mainHandler
        mainHandler.removeCallbacks(refreshRunnable)
        // Clears every remaining message on the handler, not just refreshRunnable.
        mainHandler.removeCallbacksAndMessages(null)
        // list
        recyclerView?.setOnTouchListener(null)
        recyclerView?.setLoadingListener(null)

        // adapter
        adapter = null
    }

    /**
     * The old manager's callback is cleared before it is replaced, so its late results are
     * dropped. Subscribe managers use a page size of 20, and both kinds start from the end.
     * Nothing is loaded here; callers follow up with initPage or loadPageByItem.
     */
    fun initPageManager(reverse: Boolean) {
        if (subscribeMode) {
            subscribePageManager?.setCallback(null)
            val contentService = TingApplication.getInstance().getServiceManager().getContentService()
            subscribePageManager = SubscribeTracksLoadManager(contentService, 20, reverse).apply {
                setInitFromEnd(true)
            }
            subscribePageManager?.setCallback(subscribeCallback)
        } else {
            albumPageManager?.setCallback(null)
            val contentService = TingApplication.getInstance().getServiceManager().getContentService()
            albumPageManager = AlbumTracksLoadManager(contentService, albumDetail, reverse).apply {
                isPrivate = refreshEnabled
                setInitFromEnd(true)
            }

            albumPageManager?.setCallback(trackCallback)
        }
    }

    open fun enableAutoScroll() {
        autoScrollEnabled = true
    }

    /**
     * Scrolls past the playing row by half a screen so it lands near the middle. Example:
     * visibleCount 6 gives offset 6/2+1 = 4. With the playing item at 20 and the first visible at
     * 10, it scrolls to 24; with the first visible at 30, it scrolls to 16. The target is clamped
     * to 0..itemCount.
     */
    fun scrollToCurrent() {
        if (!autoScrollEnabled) {
            return
        }
        val adapter = adapter
        if (adapter == null || recyclerView == null) {
            return
        }
        val position = adapter.findPlayingPosition()
        if (position == -1) {
            return
        }
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        if (visibleCount <= 0) {
            visibleCount = layoutManager.findLastCompletelyVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition()
        }
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val offset = visibleCount / 2 + 1
        var top = if (firstVisible > position) {
            position - offset
        } else {
            position + offset
        }
        if (top < 0) {
            top = 0
        } else if (top > adapter.itemCount) {
            top = adapter.itemCount
        }
        recyclerView?.scrollToPosition(top)
    }

    /**
     * Stores the track even for local lists. For paged lists, the reload is skipped only when the
     * manager's order already matches the toggle (isReverse == !checked) and the track is already
     * loaded. Otherwise a new manager loads the page holding its episode.
     */
    fun setPlayingTrack(track: Track?) {
        if (isAlbumMissing()) {
            return
        }
        LogUtil.logDebug(TAG, "setPlayingInfo:$track")
        currentTrack = track
        if (pageType == 5 || pageType == 3) {
            return
        }
        val pm = getActivePageManager()
        if (pm == null || track == null) {
            return
        }
        val needReCreate = pm != null && pm.isReverse() == !(orderToggle?.isChecked ?: false)
        if (needReCreate && containsTrack(track)) {
            return
        }
        val checked = orderToggle?.isChecked ?: false
        initPageManager(!checked)
        getActivePageManager()?.loadPageByItem(currentTrack?.episodeNo ?: 1)
    }

    /**
     * subscribeMode is set before initPageManager so the right manager type is built. The new
     * manager loads nothing until something asks for a page.
     */
    fun updateAlbum(detail: AlbumDetail?, subscribe: Boolean) {
        albumDetail = detail
        subscribeMode = subscribe
        adapter?.setAlbumDetail(detail)
        adapter?.setPayModeEnabled(subscribeMode)
        initPageManager(!(orderToggle?.isChecked ?: false))
        setAlbumDetail(detail)
    }

    private fun isAlbumMissing(): Boolean {
        return albumDetail == null
    }

    /**
     * Download tracks are converted and shown directly, without any page manager.
     */
    fun setDownloadTracks(list: List<DownloadTrack>, source: Int) {
        this.setTracks(convertDownloadTracks(list, source))
    }

    /**
     * Paging is switched off only on a list that is already bound; calling this before bindView
     * changes only pageType.
     */
    fun setPageType(type: Int) {
        pageType = type
        if (pageType == 5 || pageType == 3) {
            recyclerView?.setPullRefreshEnabled(false)
            recyclerView?.setLoadingMoreEnabled(false)
        } else if (pageType == 9) {
            orderToggle?.visibility = View.GONE
        }
    }

    fun setScrollEnabled(enabled: Boolean) {
        autoScrollEnabled = enabled
    }

    /**
     * subscribeMode alone picks the manager; the other one may still exist but gets no more use
     * here.
     */
    fun getActivePageManager(): PageLoadManager<*>? {
        return if (subscribeMode) {
            subscribePageManager
        } else {
            albumPageManager
        }
    }

    fun setPaymentListener(listener: OnPaymentListener?) {
        paymentListener = listener
    }

    fun setOnItemClickListener(listener: PlayerPlayListAdapter.OnItemClickListener?) {
        adapter?.setOnItemClickListener(listener)
    }

    fun setPlayModeListener(listener: OnPlayModeSetListener?) {
        playModeListener = listener
    }

    /**
     * A null mode, or one == to the current mode, is ignored. The drawable level and label both
     * come from mode.mode, and the toggle is checked when the mode is not reversed. The list is
     * then re-synced through setPlayingTrack.
     */
    fun applyPlayMode(mode: PlayMode?) {
        if (null == mode || mode == playMode) {
            return
        }
        playMode = mode
        playModeView?.compoundDrawables?.get(0)?.level = mode.mode
        playModeView?.text = modeNames[mode.mode]
        orderToggle?.isChecked = !mode.isReversed
        updateOrderToggle()
        setPlayingTrack(currentTrack)
    }

    /**
     * The listener always gets the stored mode, so it still fires with the current mode when
     * applyPlayMode ignored a null or unchanged one.
     */
    fun setPlayMode(mode: PlayMode?) {
        applyPlayMode(mode)
        playModeListener?.onPlayModeSet(playMode)
    }

    fun setModeEnabled(enabled: Boolean) {
        playModeView?.isEnabled = enabled
        orderToggle?.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    fun setItemDecorator(playingInfo: PlayingInfo?) {
        adapter?.setPlayer(playingInfo)
    }

    /**
     * On success refreshRunnable runs directly, not posted, on the thread that delivers the
     * result. Errors are swallowed.
     */
    fun loadScenePlaylist(concreteTrack: ConcreteTrack) {
        val subSceneId = concreteTrack.subSceneId
        val scenePlaylistId = concreteTrack.scenePlaylistId

        controller.setParams(ScenePlaylistRequest(subSceneId, scenePlaylistId)).subscribe({
            tracks = convertScenePlaylist(it)
            refreshRunnable.run()
        }, {
        })
    }

    /**
     * Unlike the other load paths, this only updates the adapter: no paging flags are set and no
     * scroll happens.
     */
    fun setTracks(list: List<Track>?) {
        tracks = list
        adapter?.setData(list)
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    /**
     * The banner shows when the album is payable, not purchased, or SVIP, and the banner text is
     * not blank; every other case hides it. payAble needs isSinglePurchased() to be exactly false,
     * so a missing extra counts as not payable. SVIP gets the icon tag style, all others the red
     * style.
     */
    fun updatePayInfo() {
        val albumDetail = albumDetail ?: return
        val svip = Album.inSvip(albumDetail.newPayType)
        val payAble = !albumDetail.isFree && albumDetail.extra?.isSinglePurchased() == false
        if (payAble || !albumDetail.isPurchased || svip) {
            val bannerText = AlbumPaymentHelper.getBannerText(albumDetail)
            if (!bannerText.isBlank()) {
                payTipContainer?.visibility = View.VISIBLE
                payTipDivider?.visibility = View.VISIBLE
                titleView?.text = bannerText
                updatePaymentTip(albumDetail, bannerText)
                val card = AlbumPaymentHelper.getSvipButtonCopy(albumDetail)
                if (card == null || card.isBlank()) {
                    tagView?.visibility = View.GONE
                } else {
                    tagView?.text = card
                    tagView?.visibility = View.VISIBLE
                    if (svip) {
                        tagView?.setBackgroundResource(R.drawable.shape_radius_24_icon)
                        tagView?.setTextColor(ResourceUtils.getColor(R.color.color_dark_50))
                        titleView?.setTextColor(ResourceUtils.getColor(R.color.color_dark))
                    } else {
                        tagView?.setBackgroundResource(R.drawable.shape_radius_24_red)
                        tagView?.setTextColor(ResourceUtils.getColor(R.color.color_red))
                        titleView?.setTextColor(ResourceUtils.getColor(R.color.color_red_2))
                    }
                }
                return
            }
        }
        payTipContainer?.visibility = View.GONE
        payTipDivider?.visibility = View.GONE
    }

    /**
     * The text is built from the negated checked state; before bindView the toggle is null and
     * true is used.
     */
    fun updateOrderToggle() {
        val isCurrentlyOrdered = orderToggle?.isChecked
        orderToggle?.text = SpanTextFactory.sortOrderText(isCurrentlyOrdered?.not() ?: true)
    }

    /**
     * An exception partway through keeps the tracks converted so far and drops the rest.
     */
    fun convertScenePlaylist(playlist: ScenePlaylist): List<Track> {
        val list = mutableListOf<Track>()
        try {
            playlist.tracks.forEach { sceneTrack ->
                val track: Track = Track.createBuilder()
                    .setAlbumId(sceneTrack.albumId)
                    .setEpisodeNo(sceneTrack.no)
                    .setDuration(sceneTrack.duration)
                    .setId(sceneTrack.trackSourceId)
                    .setName(sceneTrack.title)
                    .setDisplayName(sceneTrack.viewTitle)
                    .setSample(sceneTrack.isTryOut)
                    .setType(sceneTrack.vipType)
                    .build()
                list.add(track)
            }
        } catch (e: Exception) {
            LogUtil.logError(TAG, e)
        }
        return list
    }


    /**
     * Episode numbers come from list position, 1 to n, and every track is stamped with the same
     * source.
     */
    fun convertDownloadTracks(list: List<DownloadTrack>, source: Int): List<Track> {
        val result: MutableList<Track> = ArrayList()

        for (index in list.indices) {
            val downTrack = list[index]

            val track: Track = Track.createBuilder()
                .setId(downTrack.trackId)
                .setSample(downTrack.isTryOut)
                .setAlbumId(downTrack.albumId)
                .setName(downTrack.title)
                .setDuration(downTrack.duration.toInt())
                .setType(downTrack.type)
                .setEpisodeNo(index + 1)
                .setSource(source)
                .build()
            result.add(track)
        }
        return result
    }

    /**
     * Reports one banner exposure each time updatePayInfo shows the banner. The source label
     * depends on whether the album is a valid limited-free one, and the album id is 0 when
     * albumDetail is null.
     */
    fun updatePaymentTip(detail: AlbumDetail, bannerText: String?) {
        val limitedDays = CustomerRightsManager.getTimeLimitedDays2(detail.newPayType)
        val limitedAlbum = detail.isValidateLimitedAlbum(limitedDays)
        val service = AlbumPaymentHelper.getListHeaderText(detail)
        val source = if (limitedAlbum)
            "限免专辑声音列表顶部"
        else
            "声音列表顶部提示条"
        val rightText = AlbumPaymentHelper.getRightsBannerText(Album.inSvip(detail.newPayType), limitedAlbum)
        val albumId = (albumDetail?.id ?: 0L).toString()

        PaymentEventReporter.reportPaymentBanner(source, bannerText, service, albumId, rightText, true)
    }

    /**
     * Scans the active manager's loaded data with ==, so the match depends on Track's equality;
     * with no manager or no data it returns false.
     */
    fun containsTrack(track: Track?): Boolean {
        val pageManager = getActivePageManager()
        val data = pageManager?.getData()
        if (data != null) {
            for (t in data) {
                if (t == track) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        private val TAG: String = PlayerPlayListComponent::class.java.simpleName
    }

    /**
     * Cycles the mode index and keeps the reversal; for example, mode 3 becomes (3+1)%4 = 0.
     */
    fun switchPlayMode() {
        val mode = playMode ?: return
        val targetMode = (mode.mode + 1) % 4
        setPlayMode(PlayMode(targetMode, mode.isReversed))
        val modeName = modeNames[targetMode]
        reportDialogItemClick(modeName)
    }

    open fun onVisible() {
        this.scrollToCurrent()
    }

    /**
     * A null track is ignored; otherwise the adapter decides how the changed download affects its
     * rows.
     */
    fun removeTrack(next: DownloadTrack?) {
        next?: return
        this.adapter?.onDownloadTrackChanged(next)
    }

    /**
     * Called from setPlayMode with the mode stored after applyPlayMode.
     */
    interface OnPlayModeSetListener {
        fun onPlayModeSet(playMode: PlayMode?)
    }

    /**
     * Fired when the payment tip bar is tapped.
     */
    interface OnPaymentListener {
        fun onPayment()
    }
}
