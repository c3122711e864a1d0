/*
 * Shows the player's track list for the current album or subscription in a popup, with play-mode
 * and order controls and a purchase banner. Tracks come from one of two paging loaders, picked by
 * subscribeMode, whose callbacks replace the whole list, hand it to the adapter and post a
 * scroll-to-playing task. bindView must run before bindAlbum, setPageType, setPlayMode,
 * setControlsEnabled or updateOrderText, since these dereference views and the adapter with !!.
 * bindAlbum builds the first loader, and later setPlayingTrack or setPlayMode may rebuild it so it
 * opens on the page holding the playing episode. A lazily created PlayerStateManager follows the
 * current ConcreteTrack through bindPlayerTrack and is cleared, with the player handle, in
 * onRelease.
 */
package com.ximalaya.ting.kid.widget.popup

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.PlayerPlayListAdapter
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.pageload.PageLoadManager
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView

import app.util2.AppContextHolder
import app.util4.LogUtil
import app.kid.core.base.analytics.PaymentTipHelper
import app.kid.core.base.data.player.playback.state.PlayerStateManager
import com.ximalaya.ting.kid.TingApplication
import app.kid.core.base.data.service.model.ConcreteTrackInfo
import pageload.loaders.AlbumTracksLoadManager
import pageload.loaders.SubscribeTracksLoadManager
import app.kid.core.base.util.NavigationBarUtils
import app.kid.core.base.widget.popup.CancelClickListener
import app.kid.core.base.widget.popup.OrderToggleClickListener
import app.kid.core.base.widget.popup.PaymentClickListener
import app.kid.core.base.widget.popup.PlayModeClickListener
import listener.PlayerStateListener
import app.kid.core.base.widget.popup.PlayerTrackCallback
import app.kid.core.base.widget.popup.PlayerTrackErrorCallback
import app.kid.core.base.widget.popup.RecyclerTouchListener
import app.kid.core.base.widget.popup.ScrollToPlayingTask

class PlayerPlayListPopupWindow(activity: BaseActivity) :
    BasePopupWindow(activity) {
    init {
        // Registers a listener wrapping this popup with the shared player manager as soon as the
        // popup is constructed, before any view is bound.
        PlayerHelper.holder.manager.addListener(PlayerStateListener(this))
    }

    /**
     * Filled in bindView and indexed by PlayMode.mode in setPlayMode, so calling setPlayMode
     * before bindView throws because it is still uninitialized.
     */
    private lateinit var modeNames: Array<String>
    /**
     * Decides which loader currentLoader returns and which one loadTracks rebuilds.
     */
    private var subscribeMode = false
    /**
     * The last mode applied, so setPlayMode can skip a repeat of the same mode.
     */
    private var playMode: PlayMode? = null
    /**
     * Values 3 and 5 stop setPlayingTrack from reloading and, through setPageType, disable paging
     * gestures.
     */
    private var pageType = 0
    /**
     * Kept even when no reload happens, so setPlayMode can pass it to setPlayingTrack again after
     * the order changes.
     */
    private var playingTrack: Track? = null
    var playerHandle: PlayerHandle? = null
    /**
     * Copied into the album loader's isPrivate each time loadTracks builds one, so a change takes
     * effect only on the next rebuild.
     */
    var authorizedOnly = false
    /**
     * The manager is created on first read of stateManager, so onRelease creates one if nothing
     * else has.
     */
    private val stateLazy = lazy { PlayerStateManager() }
    private val scrollTask = ScrollToPlayingTask(this)
    /**
     * Both callbacks replace tracks rather than append to it, and post scrollTask so the scroll
     * runs on a later main-thread pass, after the adapter update.
     */
    private val albumCallback: PageLoadManager.Callback<Track> =
        object : PageLoadManager.Callback<Track> {
            override fun onError(throwable: Throwable) {
                // Errors are only logged, so the list keeps its previous contents.
                LogUtil.logError(TAG, throwable)
            }

            override fun onSuccess(list: List<Track>) {
                tracks = list
                adapter?.setData(tracks)
                contentView.post(scrollTask)
            }
        }
    private val subscribeCallback: PageLoadManager.Callback<SubscribeTrack> =
        object : PageLoadManager.Callback<SubscribeTrack> {
            override fun onError(throwable: Throwable) {
                LogUtil.logError(TAG, throwable)
            }

            override fun onSuccess(list: List<SubscribeTrack>) {
                // Maps each subscription record to a Track; recordStatus 0 becomes sold out, and
                // the duration and play count are narrowed with toInt and toLong.
                val ts = list.map {
                    Track.createBuilder().setName(it.recordTitle)
                        .setType(it.vipType)
                        .setId(it.trackId)
                        .setHasRichIntro(it.hasRichIntro)
                        .setRecordId(it.recordId)
                        .setAlbumId(it.albumId)
                        .setEpisodeNo(it.recordNo)
                        .setSample(it.isRecordIsTryOut)
                        .setDuration(it.recordDuration.toInt())
                        .setPlayTimes(it.playCount.toLong())
                        .setSoldOut(it.recordStatus == 0).build()
                }
                tracks = ts
                adapter?.setData(tracks)
                contentView.post(scrollTask)
            }
        }
    private var paymentView: View? = null
    private var paymentText: TextView? = null
    private var tipText: TextView? = null
    private var paymentDivider: View? = null
    var paymentListener: OnPaymentListener? = null
    private var albumDetail: AlbumDetail? = null
    private var recyclerView: XRecyclerView? = null
    private var adapter: PlayerPlayListAdapter? = null
    private var albumLoader: AlbumTracksLoadManager? = null
    private var subscribeLoader: SubscribeTracksLoadManager? = null
    /**
     * The last list handed to the adapter, replaced wholesale by each callback and by
     * setDownloadTracks.
     */
    private var tracks: List<Track>? = null
    /**
     * Measured once in scrollToPlaying and reused; it is measured again only while it is still
     * zero or less.
     */
    private var visibleCount = 0
    private var playModeText: TextView? = null
    private var orderToggle: ToggleButton? = null
    var playModeListener: OnPlayModeSetListener? = null
    /**
     * While false, scrollToPlaying does nothing; dismiss sets it back to true, so each showing
     * starts with auto-scroll allowed.
     */
    private var scrollEnabled = true

    override val backgroundDrawable: Drawable
        /**
         * Loads a new drawable on every read, with no theme applied.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        get() = baseActivity.resources.getDrawable(R.drawable.player_list_bg, null)

    override val layoutId: Int
        get() = R.layout.layout_popup_player_play_list

    override fun dismiss() {
        super.dismiss()
        scrollEnabled = true
    }

    override fun bindView(contentView: View) {
        val window = baseActivity.window
        val scrollContainer = contentView.findViewById<View>(R.id.contentLayout)
        val paddingLeft = scrollContainer.paddingLeft
        val paddingTop = scrollContainer.paddingTop
        val paddingRight = scrollContainer.paddingRight
        val paddingBottom = scrollContainer.paddingBottom
        // The navigation bar height is cached once it has been read from the window insets
        val navigationBarHeight: Int
        // If the insets are not available yet, 0 is used and the cache stays at 0, so a later
        // bindView tries again.
        if (NavigationBarUtils.navigationBarHeight <= 0) {
            val rootWindowInsets = ViewCompat.getRootWindowInsets(window.decorView)
            if (rootWindowInsets == null) {
                navigationBarHeight = 0
            } else {
                NavigationBarUtils.navigationBarHeight =
                    rootWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                navigationBarHeight = NavigationBarUtils.navigationBarHeight
            }
        } else {
            navigationBarHeight = NavigationBarUtils.navigationBarHeight
        }
        // The navigation bar height is added to the bottom padding so the last rows are not hidden
        // under the system navigation bar.
        scrollContainer.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom + navigationBarHeight
        )
        modeNames = activity.resources.getStringArray(R.array.play_mode)
        paymentView = contentView.findViewById(R.id.btn_payment)
        paymentDivider = contentView.findViewById(R.id.payment_divider)
        paymentText = contentView.findViewById(R.id.tv_payment)
        tipText = contentView.findViewById(R.id.tv_tip)
        // The click handlers are separate listener classes built around this popup rather than
        // lambdas.
        paymentView!!.setOnClickListener(PaymentClickListener(this))
        playModeText = contentView.findViewById(R.id.play_mode_text)
        playModeText!!.setOnClickListener(PlayModeClickListener(this))
        recyclerView = contentView.findViewById(R.id.recycler_view)
        if (recyclerView != null) {
            recyclerView!!.setFooterTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.qui_btn_text_normal))
        }
        recyclerView!!.setOnTouchListener(RecyclerTouchListener(this))
        orderToggle = contentView.findViewById(R.id.toggle_order)
        // Runs before the click listener is attached so the toggle shows styled text from the
        // start.
        updateOrderText()
        orderToggle!!.setOnClickListener(OrderToggleClickListener(this))
        contentView.findViewById<View>(R.id.btn_cancel).setOnClickListener(CancelClickListener(this))
        adapter = PlayerPlayListAdapter(activity)
        // Pull-to-refresh loads the previous page and load-more the next one, each on whichever
        // loader currentLoader returns at that moment; before loadTracks has run, both do nothing.
        recyclerView!!.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentLoader?.let {
                    it.loadPreviousPage()
                }
            }

            override fun onLoadMore() {
                currentLoader?.let {
                    it.loadNextPage()
                }
            }
        })
        val refreshHeader = recyclerView?.defaultRefreshHeaderView
        refreshHeader?.setBackground(0)
        recyclerView!!.layoutManager = LinearLayoutManager(
            activity
        )
        recyclerView!!.adapter = adapter
    }

    override fun onRelease() {
        // Reading stateManager here creates the manager if it was never used, then clears it.
        stateManager.clear()
        playerHandle?.release()
        super.onRelease()
    }

    override fun onShow() {
        super.onShow()
        scrollToPlaying()
    }

    fun refreshDownloadItem(track: DownloadTrack?) {
        // Builds a Track carrying only the id, so indexOf, which uses Track equality, finds the
        // row only if equality depends on the id alone; a null track throws through !!. For
        // example, a match at list index 4 refreshes adapter position 5.
        val adapter = adapter!!
        val target = Track.createBuilder().setId(
            track!!.trackId
        ).build()
        val index = adapter.tracks!!.indexOf(target)
        if (index != -1) {
            // Adapter positions are shifted by one for the refresh header
            adapter.notifyItemChanged(index + 1)
        }
    }

    val stateManager: PlayerStateManager
        get() = stateLazy.value

    /**
     * Null until loadTracks has built a loader for the active mode.
     */
    val currentLoader: PageLoadManager<*>?
        get() = if (subscribeMode) subscribeLoader else albumLoader

    val hasNoAlbum: Boolean
        get() = albumDetail == null

    /**
     * Works before bindView too: the payment views are null-safe, and the adapter step is skipped
     * while the adapter is null. settleMap records the album's authorized flag by album id, and
     * notifyDataSetChanged redraws every row with it.
     */
    fun setAlbumDetail(albumDetail: AlbumDetail?) {
        this.albumDetail = albumDetail
        refreshPaymentViews()
        val adapter = adapter
        if (adapter != null) {
            adapter.album = this.albumDetail
            if (this.albumDetail != null) {
                adapter.settleMap[
                    this.albumDetail!!.id
                ] = this.albumDetail!!.isAuthorized
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Callers pass the negation of the toggle's checked state as descending. The old loader's
     * callback is cleared first so any late result from it no longer reaches this popup's list.
     */
    fun loadTracks(descending: Boolean) {
        if (subscribeMode) {
            if (subscribeLoader != null) {
                subscribeLoader!!.callback = null
            }
            subscribeLoader = SubscribeTracksLoadManager(
                TingApplication.getInstance().getServiceManager().getContentService(),
                20,
                descending
            )
            subscribeLoader!!.autoLoad = true
            subscribeLoader!!.callback = subscribeCallback
        } else {
            if (albumLoader != null) {
                albumLoader!!.callback = null
            }
            // Reads albumDetail when constructed, so the album must be set before this runs, as
            // bindAlbum does.
            albumLoader = AlbumTracksLoadManager(
                TingApplication.getInstance().getServiceManager().getContentService(),
                albumDetail,
                descending
            )
            albumLoader!!.isPrivate = authorizedOnly
            albumLoader!!.autoLoad = true
            albumLoader!!.callback = albumCallback
        }
    }

    /**
     * Finds the first adapter track accepted by trackMatcher and scrolls so it lands near the
     * middle of the screen.
     */
    fun scrollToPlaying() {
        if (!scrollEnabled) {
            return
        }
        if (recyclerView == null) {
            return
        }
        if (adapter == null) {
            return
        }
        val matcher = adapter!!.trackMatcher
        var matchIndex = -1
        val tracks = adapter!!.tracks
        if (tracks != null && matcher != null) {
            for (i in tracks.indices) {
                if (matcher.matches(tracks[i])) {
                    matchIndex = i
                    break
                }
            }
        }
        if (matchIndex != -1) {
            // When nothing is laid out, both find calls return -1 and the count comes out 0, so it
            // is measured again on the next call.
            if (visibleCount <= 0) {
                val lm = recyclerView!!.layoutManager as LinearLayoutManager?
                visibleCount = lm!!.findLastCompletelyVisibleItemPosition() - lm.findFirstCompletelyVisibleItemPosition()
            }
            val linearLayoutManager = recyclerView!!.layoutManager as LinearLayoutManager
            val firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            // scrollToPosition moves only as far as needed to show the target, so the target is
            // placed half a screen past the match in the direction of travel. With visibleCount 8
            // and match 20, the target is 15 if the first visible row is 30 (scrolling up) and 25
            // if it is 2 (scrolling down).
            val firstPosition = matchIndex - (visibleCount / 2 + 1)
            val secondPosition = matchIndex + (visibleCount / 2 + 1)
            var positionToScroll = if (firstCompletelyVisibleItemPosition > matchIndex) {
                firstPosition
            } else {
                secondPosition
            }
            // Clamped to the range 0 to itemCount.
            if (positionToScroll < 0) {
                positionToScroll = 0
            } else if (positionToScroll > adapter!!.itemCount) {
                positionToScroll = adapter!!.itemCount
            }
            recyclerView!!.scrollToPosition(positionToScroll)
        }
    }

    /**
     * Remembers the playing track, then reloads only when needed: not for page types 3 and 5, not
     * without a loader or track, and not when the loader already runs in the toggle's order and
     * already holds the track by equality.
     */
    fun setPlayingTrack(track: Track?) {
        if (hasNoAlbum) {
            return
        }
        LogUtil.logDebug(TAG, "setPlayingInfo:$track")
        playingTrack = track
        if (pageType == 5 || pageType == 3 || currentLoader == null) {
            return
        }
        if (track == null) {
            return
        }
        if (currentLoader!!.isReverse == !orderToggle!!.isChecked) {
            val alreadyLoaded = currentLoader?.data?.any { it == track } == true
            if (alreadyLoaded) {
                return
            }
        }
        loadTracks(!orderToggle!!.isChecked)
        val loader = currentLoader!!
        // Picks the page holding the episode. Episode 45, pageSize 20 and totalCount 100 give
        // index 44 and page 44 / 20 + 1 = 3. A missing episode number counts as 1. With totalCount
        // 0 the index becomes -1, and Kotlin's truncating division still yields page 1.
        var itemNo = playingTrack?.episodeNo ?: 1
        LogUtil.logDebug(PageLoadManager.TAG, "loadPageByItem:$itemNo")
        if (itemNo < 1) {
            itemNo = 1
        }
        if (itemNo > loader.totalCount) {
            itemNo = loader.totalCount
        }
        itemNo--
        loader.initPage(itemNo / loader.pageSize + 1)
    }

    /**
     * Needs bindView first because it dereferences the adapter and toggle. It sets the mode and
     * album before loadTracks, since the album loader captures albumDetail. setAlbumDetail then
     * refreshes the payment views and redraws the rows.
     */
    fun bindAlbum(albumDetail: AlbumDetail?, subscribeMode: Boolean) {
        this.albumDetail = albumDetail
        this.subscribeMode = subscribeMode
        adapter!!.album = this.albumDetail
        if (this.albumDetail != null) {
            adapter!!.settleMap[
                this.albumDetail!!.id
            ] = this.albumDetail!!.isAuthorized
        }
        adapter!!.subscribeMode = this.subscribeMode
        loadTracks(!orderToggle!!.isChecked)
        setAlbumDetail(albumDetail)
    }

    /**
     * Episode numbers are assigned 1..n in list order rather than taken from the download records.
     * Unlike the loader callbacks, this posts no scroll task.
     */
    fun setDownloadTracks(downloadTracks: List<DownloadTrack>) {
        val trackList = ArrayList<Track>()
        var index = 0
        for (downloadTrack in downloadTracks) {
            val track = Track.createBuilder().setId(
                downloadTrack.trackId
            ).setSample(
                downloadTrack.isTryOut
            ).setAlbumId(
                downloadTrack.albumId
            ).setName(
                downloadTrack.title
            ).setDuration(
                downloadTrack.duration.toInt()
            ).setType(
                downloadTrack.type
            ).setEpisodeNo(
                ++index
            ).build()
            trackList.add(track)
        }
        tracks = trackList
        adapter!!.setData(tracks)
    }

    /**
     * Page types 3 and 5 turn off both paging gestures and 9 hides the order toggle. A later
     * setControlsEnabled can make the toggle visible again.
     */
    fun setPageType(pageType: Int) {
        this.pageType = pageType
        if (pageType == 3 || pageType == 5) {
            recyclerView!!.setPullRefreshEnabled(false)
            recyclerView!!.setLoadingMoreEnabled(false)
        } else if (pageType == 9) {
            orderToggle!!.visibility = View.GONE
        }
    }

    /**
     * PlayMode.mode indexes both the name array and the level of the text's first compound
     * drawable, so it must be a valid index into play_mode. The toggle is synced to isReversed
     * before setPlayingTrack, which can then rebuild the loader in the new order.
     */
    fun setPlayMode(mode: PlayMode?) {
        if (mode == null || mode == playMode) {
            return
        }
        playMode = mode
        playModeText!!.setText(modeNames[playMode!!.mode])
        playModeText!!.compoundDrawables[0].setLevel(playMode!!.mode)
        orderToggle!!.isChecked = playMode!!.isReversed
        updateOrderText()
        setPlayingTrack(playingTrack)
    }

    fun setControlsEnabled(enabled: Boolean) {
        playModeText!!.isEnabled = enabled
        // INVISIBLE rather than GONE keeps the toggle's space in the layout while disabled.
        orderToggle!!.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    fun bindPlayerTrack(currentTrack: ConcreteTrack) {
        val stateManager = stateManager
        // trackInfo is set before bind so the bound callbacks refer to this track's id and
        // quality.
        stateManager.trackInfo = ConcreteTrackInfo(
            currentTrack.id,
            currentTrack.quality
        )
        stateManager.bind(PlayerTrackCallback(this), PlayerTrackErrorCallback)
    }

    /**
     * Does nothing without an album. The banner is hidden for a purchased album unless it is
     * VIP-payable with extra data and not single-purchased. Otherwise a blank payment text hides
     * it too.
     */
    fun refreshPaymentViews() {
        val albumDetail = albumDetail ?: return
        val showPurchase = albumDetail.isVipAndPayable && albumDetail.extra != null && !albumDetail.extra!!.isSinglePurchased
        if (!showPurchase && albumDetail.isPurchased) {
            paymentView?.visibility = View.GONE
            paymentDivider?.visibility = View.GONE
            return
        }
        val paymentText = AlbumPaymentHelper.getPaymentText(albumDetail)
        if (paymentText.isBlank()) {
            paymentView?.visibility = View.GONE
            paymentDivider?.visibility = View.GONE
        } else {
            paymentView?.visibility = View.VISIBLE
            paymentDivider?.visibility = View.VISIBLE
            this.paymentText?.text = paymentText
            val validLimitedAlbum = albumDetail.isValidateLimitedAlbum(CustomerRightsManager.getLevel())
            val paymentSubText = AlbumPaymentHelper.getPaymentSubText(albumDetail)
            // The tip is reported every time the banner is shown, with the first argument chosen
            // by whether the album counts as a valid limited album.
            PaymentTipHelper.show(if (validLimitedAlbum) "限免专辑声音列表顶部" else "声音列表顶部提示条", paymentText, paymentSubText, albumDetail.id.toString(), AlbumPaymentHelper.getTipTitle(validLimitedAlbum), true)
            val memberTip: String?
            memberTip = if (albumDetail.isValidateLimitedAlbum(CustomerRightsManager.getLevel())) {
                CustomerRightsManager.getTip(8)
            } else if (albumDetail.isVip || albumDetail.isVipAndPayable) {
                CustomerRightsManager.getTip(4)
            } else {
                ""
            }
            if (memberTip == null || memberTip.isBlank()) {
                tipText?.setVisibility(View.GONE)
            } else {
                tipText?.setText(memberTip)
                tipText?.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Builds two styled segments: the active one is bold, 14dp and in the primary color, and the
     * other is normal, 12dp and in the secondary color. The " | " separator is appended to
     * whichever segment is active, so it is always bold. The toggle shows the first segment active
     * while unchecked and the second while checked.
     */
    fun updateOrderText() {
        if (!orderToggle!!.isChecked) {
            val builder = SpannableStringBuilder()
            val spans = arrayOf<Any>(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.qui_text_primary)), StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(14, true))
            val start = builder.length
            builder.append("正序 | ")
            for (span in spans) {
                builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            val spans2 = arrayOf<Any>(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.qui_text_secondary)), StyleSpan(Typeface.NORMAL), AbsoluteSizeSpan(12, true))
            val start2 = builder.length
            builder.append("倒序")
            for (span in spans2) {
                builder.setSpan(span, start2, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // Copied into an immutable SpannedString before being set on the toggle.
            val text = SpannedString(builder)
            orderToggle!!.text = text
        } else {
            val builder = SpannableStringBuilder()
            val spans = arrayOf<Any>(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.qui_text_secondary)), StyleSpan(Typeface.NORMAL), AbsoluteSizeSpan(12, true))
            val start = builder.length
            builder.append("正序")
            for (span in spans) {
                builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            val spans2 = arrayOf<Any>(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), R.color.qui_text_primary)), StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(14, true))
            val start2 = builder.length
            builder.append(" | 倒序")
            for (span in spans2) {
                builder.setSpan(span, start2, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            val text = SpannedString(builder)
            orderToggle!!.text = text
        }
    }

    /**
     * Stored in paymentListener; nothing in this class calls it directly.
     */
    interface OnPaymentListener {
        fun onPayment()
    }

    interface OnPlayModeSetListener {
        fun onPlayModeSet(mode: PlayMode)
    }

    companion object {
        val TAG: String = PlayerPlayListPopupWindow::class.java.simpleName
    }
}
