/*
 * A popup that lists the tracks of an IP radio and keeps that list in step with the player. Once
 * the player handle is ready, it registers a state listener. Source-set and scheduled events go to
 * showRadio, while playing, paused, stopped and complete events only move the adapter's selection.
 * showRadio either reselects and scrolls, when the radio is already in the list, or asks
 * IpRadioMediaTask for tracks anchored at the current track and replaces the list. Pull-to-refresh
 * and load-more page backwards and forwards through the same task. Each end of the list keeps its
 * own PagingData.
 */
package app.playlist

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.IpRadioPlayListAdapter
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.widget.ListDivider
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow
import com.ximalaya.ting.kid.widget.recyclerView.RecyclerViewScrollHelper
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import app.content.task.IpRadioMediaTask
import app.preload2.PlaybackControls
import app.util2.LandModeHelper
import app.util4.LogUtil as Logger2
import app.util4.ScreenUtils
import listener.PlayerStateListener

class IpRadioPlayListPopup(activity: BaseActivity) : BasePopupWindow(activity) {
    private var adapter: IpRadioPlayListAdapter? = null
    /**
     * This is the earliest loaded page. Refresh pages back from it, and showRadio sets it together
     * with nextPagingData from the same first load.
     */
    private var previousPagingData: PagingData<IpRadioMedia>? = null
    /**
     * This is the latest loaded page. Load-more pages forward from it.
     */
    private var nextPagingData: PagingData<IpRadioMedia>? = null
    private lateinit var mCurrentRadio: IpRadioMedia

    private lateinit var mRecyclerView: XRecyclerView
    private lateinit var mPlayerHandle: PlayerHandle

    private val presenter: IpRadioMediaTask by lazy {
        IpRadioMediaTask()
    }

    /**
     * Any touch on the list sets this to false, and dismiss resets it to true, so the list does
     * not jump while the user is scrolling.
     */
    private var allowAutoScroll = true
    /**
     * True while playerStateListener is registered on mPlayerHandle. showInPlace checks it to
     * avoid adding the listener twice, and dismiss checks it to release only a handle that was
     * set.
     */
    private var listeningToPlayer = false


    /**
     * Runs from whenPlayerReady in init. It stores the handle, registers the listener and shows
     * the radio that is already current, if there is one.
     */
    private val playerHandleCreatedListener: PlayerHelper.OnPlayerHandleCreatedListener = PlayerHelper.OnPlayerHandleCreatedListener { playerHandle ->
        this.mPlayerHandle = playerHandle!!
        playerHandle.addPlayerStateListener(playerStateListener)
        listeningToPlayer = true
        val currentMedia: Media<*>? = playerHandle.currentMedia
        if (currentMedia != null && currentMedia is PlayerIpRadioMedia) {
            showRadio(currentMedia.radioMedia)
        }
    }

    /**
     * Source and scheduling events may switch to another radio, so they go through showRadio. The
     * other events only refresh which track is selected and whether it shows as playing.
     */
    private val playerStateListener = object : PlayerStateListener() {
        override fun onSourceSet(media: Media<*>?) {
            if (media == null || media !is PlayerIpRadioMedia) {
                return
            }
            showRadio(media.radioMedia)
        }

        override fun onScheduled(media: Media<*>?) {
            if (media == null || media !is PlayerIpRadioMedia) {
                return
            }
            showRadio(media.radioMedia)
        }

        override fun onPlayingMedia(media: Media<*>?) {
            updateCurrentTrack(media)
        }

        override fun onStopped(media: Media<*>?) {
            updateCurrentTrack(media)
        }

        override fun onComplete(media: Media<*>?) {
            updateCurrentTrack(media)
        }

        override fun onPaused(media: Media<*>?, leaveReason: Barrier?) {
            updateCurrentTrack(media)
        }
    }

    init {
        TingApplication.getInstance().getPlayerHelper().whenPlayerReady(playerHandleCreatedListener)
    }

    override fun showInPlace() {
        super.showInPlace()
        // When the handle is known but not listened to, as after a dismiss, the listener is
        // registered again here. Before the handle arrives, the ready callback does this work
        // instead.
        if (::mPlayerHandle.isInitialized && !listeningToPlayer) {
            mPlayerHandle.addPlayerStateListener(playerStateListener)
            listeningToPlayer = true
            val currentMedia: Media<*>? = mPlayerHandle.currentMedia
            if (currentMedia is PlayerIpRadioMedia) {
                showRadio(currentMedia.radioMedia)
            }
            // showRadio returns early when the track has not changed, so the selection and playing
            // state are refreshed here separately.
            updateCurrentTrack(currentMedia)
        }
        scrollToCurrent()
    }

    /**
     * Non-radio media and media without radioMedia are ignored. Otherwise the selection moves to
     * the track and carries the current playing state.
     */
    private fun updateCurrentTrack(media: Media<*>?) {
        if (media == null || media !is PlayerIpRadioMedia) {
            return
        }
        if (media.radioMedia == null) {
            return
        }
        adapter?.setSelection(
            media.radioMedia!!.trackId,
            PlaybackControls.isPlaying(mPlayerHandle)
        )
    }

    /**
     * Shared finisher for each successful load. It ends both loading indicators and enables
     * pull-to-refresh only while the earliest page is above 1 (page 3 enables it, page 1 disables
     * it). It also marks no-more when the latest page has no next page, then scrolls.
     */
    private val scrollRunnable: Runnable = Runnable {
        mRecyclerView.refreshComplete()
        mRecyclerView.loadMoreComplete()
        previousPagingData?.let { paging ->
            paging.pagingInfo?.let { pagingInfo ->
                mRecyclerView.setPullRefreshEnabled(pagingInfo.curPage > 1)
            }
        }
        nextPagingData?.let { paging ->
            paging.pagingInfo?.let { pagingInfo ->
                mRecyclerView.setNoMore(!pagingInfo.hasNext())
            }
        }

        scrollToCurrent()
    }

    /**
     * Example: with nextPagingData at page 2 and a next page available, page 3 is requested and
     * appended. Without a next page, no request is made.
     */
    private fun loadNextPage() {
        val currentPagingData = nextPagingData ?: return

        var page = currentPagingData.pagingInfo.curPage
        if (!currentPagingData.pagingInfo.hasNext()) {
            return
        }

        page++
        presenter.setPagingRequest(presenter.getPagingRequest().copy(page))
        presenter.subscribe(
            { paging ->
                nextPagingData = paging
                adapter?.appendMedias(paging.data)
                scrollRunnable.run()
            },
            { e ->
                Logger2.logError(TAG, e)
                // On error only the load-more indicator is stopped. nextPagingData is unchanged,
                // so a retry asks for the same page.
                mRecyclerView.loadMoreComplete()
            }
        )
    }

    /**
     * Example: with previousPagingData at page 3, page 2 is requested and prepended. At page 1 or
     * below, no request is made.
     */
    private fun loadPreviousPage() {
        val currentPagingData = previousPagingData ?: return

        val page = currentPagingData.pagingInfo.curPage
        if (page <= 1) {
            return
        }
        presenter.setPagingRequest(presenter.getPagingRequest().copy(page - 1))
        presenter.subscribe(
            { paging ->
                previousPagingData = paging
                adapter?.prependMedias(paging.data)
                scrollRunnable.run()
            },
            { e ->
                Logger2.logError(TAG, e)
                mRecyclerView.refreshComplete()
            }
        )
    }

    override fun dismiss() {
        super.dismiss()
        allowAutoScroll = true
        if (listeningToPlayer) {
            // Releases the handle that whenPlayerReady delivered. The next showInPlace registers
            // the listener again.
            mPlayerHandle.release()
            listeningToPlayer = false
        }
    }

    /**
     * Scrolls only when auto-scroll is allowed, a radio has been shown and the adapter has a
     * selection. The target is two rows above the selected one, so index 5 targets 3, while
     * indexes 0 and 1 target themselves.
     */
    private fun scrollToCurrent() {
        if (!allowAutoScroll) {
            return
        }
        if (!::mCurrentRadio.isInitialized) {
            return
        }
        adapter ?: return

        val current = adapter!!.indexOfSelected()
        if (current != -1) {
            RecyclerViewScrollHelper.smoothScrollToPosition(
                mRecyclerView, -1,
                if (current > 1) current - 2 else current
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View) {
        mRecyclerView = view.findViewById(R.id.recycler_view)
        // Any touch turns auto-scroll off. Returning false lets the list still handle the event.
        mRecyclerView.setOnTouchListener { _: View?, _: MotionEvent? ->
            allowAutoScroll = false
            false
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        mRecyclerView.addItemDecoration(ListDivider(activity))
        adapter = IpRadioPlayListAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadPreviousPage()
            }

            override fun onLoadMore() {
                loadNextPage()
            }
        })
        mRecyclerView.adapter = adapter
    }

    fun setOnItemClickListener(listener: IpRadioPlayListAdapter.OnItemClickListener) {
        // The adapter only exists after onViewCreated, so calling this earlier throws.
        adapter!!.setOnItemClickListener(listener)
    }

    private fun showRadio(ipRadio: IpRadioMedia?) {
        if (ipRadio == null) {
            return
        }

        // The same track id as the current radio is a no-op.
        if (::mCurrentRadio.isInitialized && ipRadio.trackId == mCurrentRadio.trackId) {
            return
        }

        mCurrentRadio = ipRadio
        adapter?.setSelection(
            ipRadio.trackId,
            PlaybackControls.isPlaying(mPlayerHandle)
        )
        // If any loaded item shares the radio's radioId, scrolling is enough. Otherwise the task
        // loads tracks anchored at this track and the list is replaced.
        var reload = true
        adapter?.getMedias()?.let {
            for (item in it) {
                if (item.radioId == mCurrentRadio.radioId) {
                    scrollToCurrent()
                    reload = false
                    break
                }
            }
        }

        if (reload) {
            presenter.setRadioId(ipRadio.radioId)
                .setLastId(ipRadio.trackId)
                .subscribe(
                    { paging ->
                        presenter.setLastId(0L)

                        // Both ends of the list start at the same loaded page.
                        previousPagingData = paging
                        nextPagingData = paging

                        adapter?.setData(paging.data)
                        scrollRunnable.run()
                    },
                    { e -> Logger2.logError(TAG, e) }
                )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_ip_radio_playlist
    }

    override fun getPanelHeight(): Int {
        // Full height in portrait. In landscape it is 70% of the screen height, for example 1080
        // px gives 756.
        return if (!LandModeHelper.isLandscapeMode()) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else (ScreenUtils.getScreenHeight() * 0.7).toInt()
    }

    companion object {
        private val TAG = IpRadioPlayListPopup::class.java.simpleName
    }
}
