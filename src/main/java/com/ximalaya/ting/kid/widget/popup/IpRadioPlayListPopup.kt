/*
 * Shows a popup list of the tracks of one radio (albumId) and keeps it in step with the player.
 * When the player is ready, the popup registers a state listener and follows the current media.
 * Each new track is either found among the loaded rows and scrolled to, or the task loads the page
 * around it, which replaces the list. Pull-to-refresh then loads earlier pages and load-more loads
 * later ones, using prevPagingData and nextPagingData as the edges of the loaded range. All loads
 * go through one shared IpRadioMediaTask whose request state carries over between calls, and each
 * successful load ends in finishLoading.
 */
package com.ximalaya.ting.kid.widget.popup

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.PlayerError
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.widget.ListDivider
import com.ximalaya.ting.kid.widget.recyclerView.RecyclerViewScrollHelper
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import app.util2.LandModeHelper
import listener.PlayerStateListener
import app.preload2.PlaybackControls
import app.content.task.IpRadioMediaTask
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils

/**
 * Construction already asks the player helper for a handle in the init block, so listeners can
 * fire before the popup is shown.
 */
class IpRadioPlayListPopup(
    activity: BaseActivity,
    private val albumId: Long
) : BasePopupWindow(activity) {

    companion object {
        private val TAG = IpRadioPlayListPopup::class.java.simpleName
    }

    /**
     * Stays null until onPlayerHandleCreated runs, and is released in release() before the base
     * class releases.
     */
    private var playerHandle: PlayerHandle? = null
    private var recyclerView: XRecyclerView? = null
    private var adapter: ListenPlayListAdapter? = null
    /**
     * Holds the lowest page loaded so far, which pull-to-refresh counts down from.
     */
    private var prevPagingData: PagingData<IpRadioMedia>? = null
    /**
     * Holds the highest page loaded so far, which load-more counts up from.
     */
    private var nextPagingData: PagingData<IpRadioMedia>? = null
    private var currentTrack: ConcreteTrack? = null
    /**
     * A single task is reused, so radio id, lastId and paging request set on it persist across
     * every load below.
     */
    private val serviceLazy = lazy {
        IpRadioMediaTask()
    }

    /**
     * Cleared by any touch on the list and restored on dismiss, so each reopening scrolls to the
     * playing track again.
     */
    private var autoScrollEnabled = true

    override fun showInPlace() {
        super.showInPlace()
        scrollToPlayingTrack()
    }

    override fun dismiss() {
        super.dismiss()
        autoScrollEnabled = true
    }

    override fun release() {
        playerHandle?.release()
        super.release()
    }

    override fun onViewCreated(contentView: View) {
        recyclerView = contentView.findViewById(R.id.recycler_view)
        recyclerView?.setOnTouchListener { v, event ->
            onRecyclerTouch(v, event)
        }
        contentView.findViewById<View>(R.id.v_close).setOnClickListener { v ->
            onCloseClicked(v)
        }

        recyclerView?.addItemDecoration(
            ListDivider(
                activity,
                ColorDrawable(ResourceUtils.getColor(R.color.xm_color_EEEEEE))
            )
        )
        adapter = ListenPlayListAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // Pulling down fetches the page before the loaded range, and reaching the end fetches the
        // page after it.
        recyclerView?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadPrevPage()
            }

            override fun onLoadMore() {
                loadNextPage()
            }
        })
        recyclerView?.adapter = adapter
    }

    /**
     * Only ConcreteTrack media update the highlight, and other media types leave the list
     * unchanged.
     */
    private fun refreshPlayingState(media: Media<*>?) {
        if (media is ConcreteTrack) {
            adapter?.setPlayingTrack(
                media.trackId,
                PlaybackControls.isPlaying(playerHandle)
            )
        }
    }

    /**
     * A null or empty input gives an empty list. radioId is copied into sortOrder, which
     * setCurrentTrack compares to find a track already in the list.
     */
    private fun toTrackList(data: List<IpRadioMedia>?): List<ConcreteTrack> {
        val list = mutableListOf<ConcreteTrack>()
        data?.takeIf(List<IpRadioMedia>::isNotEmpty)?.map {
            ConcreteTrack().apply {
                sortOrder = it.radioId
                trackId = it.trackId
                albumId = it.albumId
                name = it.title
                duration = it.duration.toLong()
                coverImageUrl = it.coverPath
                episodeNo = it.index
                source = 8
            }
        }
            ?.toMutableList()
            ?.let {
                list += it
            }
        return list
    }

    private fun getService() = serviceLazy.value

    private fun loadNextPage() {
        // Does nothing until a first load has set nextPagingData or when the last page is reached.
        // For example, curPage 3 requests page 4.
        nextPagingData?.takeIf {
            it.pagingInfo.hasNext()
        }?.let {
            val page = it.pagingInfo.curPage
            getService().apply {
                setPagingRequest(this.getPagingRequest().copy(curPage = page + 1))
            }.subscribe(
                {
                    nextPagingData = it
                    adapter?.addTracks(toTrackList(it.data))
                    finishLoadingRunnable.run()
                },
                {
                    LogUtil.logError(TAG, it)
                    recyclerView?.loadMoreComplete()
                }
            )
        }
    }

    private fun loadPrevPage() {
        // Runs only above page 1. For example, curPage 3 requests page 2, prepended above the
        // current rows. Other request fields set earlier, such as the radio id, are kept by copy.
        prevPagingData?.takeIf {
            it.pagingInfo.curPage > 1
        }?.let {
            val prevPage = it.pagingInfo.curPage
            getService().setPagingRequest(
                getService().getPagingRequest().copy(curPage = prevPage - 1)
            )
            getService().subscribe(
                {
                    prevPagingData = it
                    adapter?.prependTracks(toTrackList(it.data))
                    finishLoadingRunnable.run()
                },
                {
                    LogUtil.logError(TAG, it)
                    recyclerView?.refreshComplete()
                }
            )
        }
    }

    /**
     * Does nothing after the user has touched the list or before a track and an adapter exist.
     */
    private fun scrollToPlayingTrack() {
        if (autoScrollEnabled && currentTrack != null && adapter != null) {
            val index = adapter?.indexOfPlayingTrack() ?: -1
            if (index != -1) {
                // Leave up to two items visible above the playing one
                RecyclerViewScrollHelper.smoothScrollToPosition(
                    recyclerView!!,
                    -1,
                    if (index > 1) index - 2 else index
                )
            }
        }
    }

    private fun setCurrentTrack(track: ConcreteTrack?) {
        if (track == null) {
            return
        }
        // Skips a repeat of the same trackId, so repeated playing callbacks do not reload or
        // rescroll.
        if (currentTrack != null && track.trackId == currentTrack?.trackId) {
            return
        }
        currentTrack = track
        adapter?.setPlayingTrack(
            track.trackId,
            PlaybackControls.isPlaying(playerHandle)
        )
        // The return leaves setCurrentTrack itself, so a track whose sortOrder is already listed
        // is only scrolled to and never refetched.
        adapter?.tracks?.forEach {
            currentTrack?.takeIf { next ->
                it.sortOrder == next.sortOrder
            }?.let {
                scrollToPlayingTrack()
                return
            }
        }

        // Otherwise it loads the page anchored on this track with lastId and replaces the whole
        // list with it.
        getService()
            .setRadioId(albumId)
            .setLastId(track.trackId)
            .subscribe(
                {
                    // Resets the anchor so that later paging calls on the shared task do not keep
                    // anchoring on this track.
                    getService().setLastId(0)
                    // Both edges start at the same page, and paging then widens the range in each
                    // direction.
                    prevPagingData = it
                    nextPagingData = it
                    adapter?.setData(toTrackList(it.data))
                    finishLoadingRunnable.run()
                },
                {
                    LogUtil.logError(TAG, it)
                }
            )
    }

    private fun finishLoading() {
        recyclerView?.refreshComplete()
        recyclerView?.loadMoreComplete()
        // Pull-to-refresh stays enabled only while pages below the lowest loaded one exist, and is
        // disabled on page 1.
        prevPagingData?.pagingInfo?.curPage?.let {
            recyclerView?.setPullRefreshEnabled(it > 1)
        }
        // Marks the list as having no more data once the highest page reports no next page.
        nextPagingData?.pagingInfo?.hasNext()?.let {
            recyclerView?.setNoMore(!it)
        }
        scrollToPlayingTrack()
    }

    override fun getLayoutId(): Int {
        return R.layout.kid_popup_listen_play_list
    }

    /**
     * Declared before the init block, so it is already set when whenPlayerReady receives it.
     */
    private val playerHandleListener = PlayerHelper.OnPlayerHandleCreatedListener {
        onPlayerHandleCreated(it)
    }

    /**
     * Media changes and playing events may switch the current track, while stop, error, complete
     * and pause only refresh the playing flag of the highlighted row.
     */
    private val playerStateListener = object : PlayerStateListener() {
        override fun onMediaChanged(media: Media<*>?) {
            if (media is ConcreteTrack) {
                setCurrentTrack(media as? ConcreteTrack)
            }
        }

        override fun onPlayingMedia(media: Media<*>?) {
            if (media is ConcreteTrack) {
                setCurrentTrack(media as? ConcreteTrack)
            }
        }

        override fun onStopped(media: Media<*>?) {
            handleMediaUpdate(media)
        }

        override fun onError(media: Media<*>?, error: PlayerError?) {
            handleMediaUpdate(media)
        }

        override fun onComplete(media: Media<*>?) {
            handleMediaUpdate(media)
        }

        override fun onPaused(media: Media<*>?, barrier: Barrier?) {
            handleMediaUpdate(media)
        }
    }

    init {
        TingApplication.getTingApplication().getPlayerHelper().whenPlayerReady(playerHandleListener)
    }

    private val finishLoadingRunnable = Runnable {
        finishLoading()
    }

    /**
     * Registers for later events, then syncs at once with any media already loaded, since no
     * change event would report it.
     */
    private fun onPlayerHandleCreated(handle: PlayerHandle?) {
        playerHandle = handle
        playerHandle?.addPlayerStateListener(playerStateListener)
        playerHandle?.currentMedia?.let {
            if (it is ConcreteTrack) {
                setCurrentTrack(it as? ConcreteTrack)
            }
        }
    }

    private fun handleMediaUpdate(media: Media<*>?) {
        refreshPlayingState(media)
    }

    // Stop auto-scrolling to the playing track once the user touches the list
    private fun onRecyclerTouch(v: View, event: MotionEvent): Boolean {
        autoScrollEnabled = false
        // Returns false, so the touch is not consumed and the list still scrolls normally.
        return false
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun createBackground(): Drawable {
        return ownerActivity.resources.getDrawable(R.drawable.kid_shape_white_round, null)
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    override fun getPanelHeight(): Int {
        // Fills the parent in portrait. In landscape it uses 70% of the screen, so a height of
        // 1080 gives 756.
        return if (!LandModeHelper.isLandscapeMode()) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            (ScreenUtils.getScreenHeight() * 0.7).toInt()
        }
    }

    /**
     * Has no effect if called before onViewCreated has created the adapter.
     */
    fun setOnItemClickListener(listener: ListenPlayListAdapter.OnItemClickListener) {
        adapter?.setOnItemClickListener(listener)
    }
}
