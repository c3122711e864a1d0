/*
 * Shows the current radio's tracks in a popup that follows the player and pages through them in
 * both directions. Once the player handle arrives, player events either highlight a row already
 * loaded for that radio or load a fresh page around the track through RadioMediaTask.
 * Pull-to-refresh fetches the page before prevPagingData and load-more fetches the one after
 * nextPagingData. Each successful load ends in scrollRunnable, which settles the loading state and
 * scrolls to the current track.
 */
package app.playlist

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.task.RadioMediaTask
import listener.PlayerStateListener
import app.preload2.PlaybackControls
import app.util4.LogUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.RadioPlayListAdapter
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.scene.RadioMedia
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.widget.ListDivider
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow
import com.ximalaya.ting.kid.widget.recyclerView.RecyclerViewScrollHelper
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView

class RadioPlayListPopup(activity: BaseActivity) : BasePopupWindow(activity) {

    companion object {
        private val TAG = RadioPlayListPopup::class.java.simpleName

        /**
         * Stores the handle for later calls, starts listening, and picks up a radio track that is
         * already current.
         */
        private fun onPlayerHandleReady(isp: RadioPlayListPopup, playerHandle: PlayerHandle) {
            isp.playerHandle = playerHandle
            playerHandle.addPlayerStateListener(isp.playerStateListener)
            isp.listeningToPlayer = true
            val m = playerHandle.currentMedia
            if (m is PlayerRadioMedia) {
                isp.setCurrentRadio(m.radioMedia)
            }
        }

        private fun onPlayerMediaChanged(isp: RadioPlayListPopup, m: Media<*>?) {
            isp.highlightMedia(m)
        }

        private fun getViewModelOf(isp: RadioPlayListPopup): RadioMediaTask {
            return isp.viewModel
        }

        private fun getAdapter(isp: RadioPlayListPopup): RadioPlayListAdapter? {
            return isp.adapter
        }

        private fun onLoadMoreFromList(isp: RadioPlayListPopup) {
            isp.loadNextPage()
        }

        private fun onRefreshList(isp: RadioPlayListPopup) {
            isp.loadPrevPage()
        }

        private fun applyCurrentRadio(isp: RadioPlayListPopup, m: RadioMedia?) {
            isp.setCurrentRadio(m)
        }

        private fun setNextPagingData(isp: RadioPlayListPopup, d: PagingData<RadioMedia>) {
            isp.nextPagingData = d
        }

        private fun setPrevPagingData(isp: RadioPlayListPopup, d: PagingData<RadioMedia>) {
            isp.prevPagingData = d
        }

        private fun getScrollRunnable(isp: RadioPlayListPopup): Runnable {
            return isp.scrollRunnable
        }

        /**
         * These three only apply the given handler to the page; the real work is done in
         * onNextPage, onPrevPage and onRadioLoaded.
         */
        private val invokeOnNextPage = { action: (PagingData<RadioMedia>) -> Unit, it: PagingData<RadioMedia> ->

            action.invoke(it)
        }

        private val invokeOnPrevPage = { action: (PagingData<RadioMedia>) -> Unit, it: PagingData<RadioMedia> ->

            action.invoke(it)
        }

        private val invokeOnRadioLoaded = { action: (PagingData<RadioMedia>) -> Unit, it: PagingData<RadioMedia> ->

            action.invoke(it)
        }

        private val logNextPageError = { it: Throwable ->

            LogUtil.instance.logError(TAG, it)
        }

        private val logPrevPageError = { it: Throwable ->

            LogUtil.instance.logError(TAG, it)
        }

        private val logRadioError = { it: Throwable ->

            LogUtil.instance.logError(TAG, it)
        }

        /**
         * Both indicators are closed because either direction may have been loading.
         * Pull-to-refresh stays on only while the earliest page is above 1, e.g. curPage 3 allows
         * fetching page 2 but curPage 1 does not; setNoMore turns on once the latest page has no
         * next page.
         */
        private fun refreshPagingState(isp: RadioPlayListPopup) {
            isp.recyclerView.refreshComplete()
            isp.recyclerView.loadMoreComplete()
            isp.prevPagingData?.pagingInfo?.curPage?.let {
                isp.recyclerView.setPullRefreshEnabled(it > 1) }
            isp.nextPagingData?.pagingInfo?.hasNext()?.let {
                isp.recyclerView.setNoMore(!it) }
            isp.scrollToCurrentTrack()
        }

        // Once the user touches the list, stop scrolling it to the current track
        private val onRecyclerTouch = { isp: RadioPlayListPopup, v: View, e: MotionEvent ->
            isp.scrollToCurrent = false
            false
        }

        private val onCloseClick = { isp: RadioPlayListPopup, v: View ->
            isp.dismiss()
        }
    }

    private val viewModel by lazy { RadioMediaTask() }
    private var adapter: RadioPlayListAdapter? = null
    /**
     * Earliest and latest loaded pages; both start null, so paging does nothing until a radio has
     * loaded.
     */
    private var prevPagingData: PagingData<RadioMedia>? = null
    private var nextPagingData: PagingData<RadioMedia>? = null
    private lateinit var recyclerView: XRecyclerView
    private lateinit var playerHandle: PlayerHandle
    private var currentRadio: RadioMedia? = null
    /**
     * Cleared by a touch on the list and set again on dismiss, so auto-scrolling does not fight
     * the user.
     */
    private var scrollToCurrent = true
    /**
     * True while playerStateListener is registered, guarding against double registration and
     * against releasing an unused handle.
     */
    private var listeningToPlayer = false

    /**
     * Declared above init so that it and playerStateListener are already set when init registers
     * this; Kotlin runs initializers and init blocks in source order.
     */
    private val playerHandleCallback = PlayerHelper.OnPlayerHandleCreatedListener { playerHandle ->

        onPlayerHandleReady(this, playerHandle!!)
    }

    private val playerStateListener = object : PlayerStateListener() {
        override fun onSourceSet(prev: Media<*>?) {
            if (prev is PlayerRadioMedia) {
                applyCurrentRadio(this@RadioPlayListPopup, prev.radioMedia)
            }
        }

        override fun onScheduled(cur: Media<*>?) {
            if (cur is PlayerRadioMedia) {
                applyCurrentRadio(this@RadioPlayListPopup, cur.radioMedia)
            }
        }

        // Play, pause and stop events only refresh the highlight and its playing state.
        override fun onPlayingMedia(media: Media<*>?) {
            onPlayerMediaChanged(this@RadioPlayListPopup, media)
        }

        override fun onPausing(cur: Media<*>?, barrier: Barrier?) {
            onPlayerMediaChanged(this@RadioPlayListPopup, cur)
        }

        override fun onPaused(media: Media<*>?, barrier: Barrier?) {
            onPlayerMediaChanged(this@RadioPlayListPopup, media)
        }

        override fun onStopped(media: Media<*>?) {
            onPlayerMediaChanged(this@RadioPlayListPopup, media)
        }
    }

    init {
        TingApplication.getTingApplication().getPlayerHelper().whenPlayerReady(playerHandleCallback)
    }

    /**
     * New pages extend the list at one end and become that end's recorded page.
     */
    private val onNextPage = { data: PagingData<RadioMedia> ->
        setNextPagingData(this, data)
        getAdapter(this)?.appendMedias(data.data)
        getScrollRunnable(this).run()
        Unit
    }

    private val onPrevPage = { data: PagingData<RadioMedia> ->
        setPrevPagingData(this, data)
        getAdapter(this)?.prependMedias(data.data)
        getScrollRunnable(this).run()
        Unit
    }

    /**
     * A radio load replaces the list, so its one page is both start and end; the last id set in
     * setCurrentRadio is reset to 0 before later paging reuses the view model.
     */
    private val onRadioLoaded = { data: PagingData<RadioMedia> ->
        getViewModelOf(this).setLastId(0L)
        setPrevPagingData(this, data)
        setNextPagingData(this, data)
        getAdapter(this)?.setData(data.data)
        getScrollRunnable(this).run()
        Unit
    }

    private val scrollRunnable = Runnable {
        refreshPagingState(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_playing_popup_playlist
    }

    /**
     * adapter is created in onViewCreated, so calling this earlier throws.
     */
    fun setOnItemClickListener(listener: RadioPlayListAdapter.OnItemClickListener) {
        adapter!!.setOnItemClickListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        // Returning false leaves the touch unconsumed, so the list still scrolls normally.
        recyclerView.setOnTouchListener { v, event ->
            onRecyclerTouch(this, v, event)
        }
        view.findViewById<View>(R.id.close_iv).setOnClickListener { onCloseClick(this, it) }
        recyclerView.addItemDecoration(ListDivider(activity))
        adapter = RadioPlayListAdapter()
        recyclerView.layoutManager= (LinearLayoutManager(activity))
        recyclerView.setLoadingListener(object: XRecyclerView.LoadingListener {
            override fun onRefresh() {
                onRefreshList(this@RadioPlayListPopup)
            }
            override fun onLoadMore() {
                onLoadMoreFromList(this@RadioPlayListPopup)
            }
        })
        recyclerView.adapter= adapter
    }

    override fun showInPlace() {
        super.showInPlace()
        // Runs only when the handle exists and dismiss has stopped listening; on first show the
        // handle callback has already registered. Unlike that path, it also refreshes the
        // highlight.
        if (this::playerHandle.isInitialized && !listeningToPlayer) {
            playerHandle.addPlayerStateListener(playerStateListener)
            listeningToPlayer = true
            val m = playerHandle.currentMedia
            if (m is PlayerRadioMedia) {
                setCurrentRadio(m.radioMedia)
            }
            highlightMedia(m)
        }
        scrollToCurrentTrack()
    }

    fun highlightMedia(media: Media<*>?) {
        if (media is PlayerRadioMedia) {
            val radio = media.radioMedia
            if (radio != null) {
                adapter?.setCurrentTrack(radio.trackId, PlaybackControls.isPlaying(playerHandle))
            }
        }
    }

    /**
     * Stops without a loaded radio or when the latest page has no next page; otherwise it requests
     * curPage + 1, e.g. 4 gives 5.
     */
    fun loadNextPage() {
        val currentData = nextPagingData ?: return
        val curPage = currentData.pagingInfo.curPage
        if (!currentData.pagingInfo.hasNext()) return
        viewModel.setPagingRequest(viewModel.getPagingRequest().copy(curPage + 1))
        viewModel
                .subscribe(
                        {
                            invokeOnNextPage(onNextPage, it)
                        },
                        {
                            // On failure only the load-more indicator closes and nextPagingData is
                            // unchanged, so the next pull-up retries the same page.
                            logNextPageError(it)
                            recyclerView.loadMoreComplete()
                        })
    }

    fun loadPrevPage() {
        val currentData = prevPagingData ?: return
        val curPage = currentData.pagingInfo.curPage
        // Page 1 has nothing before it; otherwise curPage - 1 is requested, e.g. 3 gives 2.
        if (curPage <= 1) return
        viewModel.setPagingRequest(viewModel.getPagingRequest().copy(curPage - 1))
        viewModel
                .subscribe(
                        {
                            invokeOnPrevPage(onPrevPage, it)
                        },
                        {
                            logPrevPageError(it)
                            recyclerView.refreshComplete()
                        })
    }

    override fun dismiss() {
        super.dismiss()
        // Resetting here makes the next show scroll to the current track even if the user had
        // touched the list.
        scrollToCurrent = true
        if (listeningToPlayer) {
            // Released only while listening; showInPlace registers again on the next show.
            playerHandle.release()
            listeningToPlayer = false
        }
    }

    fun scrollToCurrentTrack() {
        // Does nothing after a user touch, before any radio is known, before onViewCreated, or
        // when the adapter cannot find the current row.
        if (!scrollToCurrent) return
        if (currentRadio == null) return
        val adapter = adapter ?: return
        val pos = adapter.findCurrentPosition()
        // For example, pos 5 scrolls to 3, while pos 0 or 1 scrolls to itself.
        if (pos != -1) {
            // Leave up to two items visible above the current track
            RecyclerViewScrollHelper.smoothScrollToPosition(recyclerView, -1,
                    if (pos > 1) pos - 2 else pos)
        }
    }

    fun setCurrentRadio(t: RadioMedia?) {
        // Null is ignored, and a track equal by trackId to the current one returns early so
        // repeated player events do not reload the list.
        if (t == null) return
        if (currentRadio != null && t.trackId == currentRadio!!.trackId) {
            return
        }
        currentRadio= t
        adapter?.setCurrentTrack(t.trackId, PlaybackControls.isPlaying(playerHandle))
        // If any loaded row belongs to the same radio, the list already covers it and only
        // scrolls; the return inside forEach is a non-local return that leaves setCurrentRadio and
        // skips the load below.
        adapter?.medias ?.forEach {
            if (it.radioId == currentRadio!!.radioId) {
                scrollToCurrentTrack()
                return
            }
        }
        // Otherwise the new radio's tracks are requested around this track id, and onRadioLoaded
        // replaces the whole list.
        viewModel
            .setRadioId(t.radioId)
            .setLastId(t.trackId)
            .subscribe(
                {
                    invokeOnRadioLoaded(onRadioLoaded, it)
                },
                {
                    logRadioError(it)
                }
            )
    }
}
