/*
 * Manages the player page's dialogs and popup windows: each show method builds its dialog on
 * demand, keeps one reference per kind, and clears that reference when the dialog goes away or on
 * release(). Callers pass the current AlbumDetail and ConcreteTrack into the show methods.
 * setupPlayList wires a play-list component with mode, payment and item listeners, then fills it
 * from the album, the scene list or the download store, depending on the track's source. Until
 * setPlayerHandle is called, the controls that need a PlayerHandle do nothing, because every use
 * of the handle is a safe call. If the play-complete dialog cannot open, the request is stored so
 * that resumePendingPlay can show it later, and resetPendingAfterDelay drops it after ten seconds.
 * The companion flags are shared by all instances and feed shouldSuppressPopups.
 */
package app.player.popup

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import analytics.ServiceManager
import fennoren.PlayStoreAccessor
import app.album.AlbumDetailsWrapper
import app.album.BlackListDialogHelper
import binding.BarrageSocialGuideBinding
import app.navigation.Navigator
import app.share2.ShareUrlHelper
import com.ximalaya.ting.kid.domain.model.album.AlbumTrackShareInfo
import playback.CommentEntryHelper
import app.playback2.RecommendAlbumHelper
import app.playlist.PlayerPlayListPopup
import app.preload2.TrackConverter
import app.trace2.SoundPieceTracker
import app.trace2.reportAutoplayClick
import app.trace2.reportPlayControlClick
import app.trace2.reportTrackDialogClick
import app.trace2.reportTrackNameClick
import app.util3.PassportUtils
import app.util3.WindowUiHelper
import app.util4.LogUtil
import app.util4.ViewUtil2
import download.listener.DownloadTrackListenerAdapter
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.PlayerPlayListAdapter
import com.ximalaya.ting.kid.adapter.PlayerTimerAdapter
import com.ximalaya.ting.kid.container.danmu.DanMuDialogs
import com.ximalaya.ting.kid.container.knowledge.KnowledgeListPopupWindow
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper
import com.ximalaya.ting.kid.container.player.BaseKidTrackPlayerFragment
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment
import com.ximalaya.ting.kid.container.player.KidTrackPlayerLandFragment
import com.ximalaya.ting.kid.container.player.KidTrackPlayerVideoLandFragment
import com.ximalaya.ting.kid.container.player.MoreFunctionBottomDialog
import com.ximalaya.ting.kid.container.player.PlayCompleteDialog
import com.ximalaya.ting.kid.container.player.PlayerPageViewModel
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import com.ximalaya.ting.kid.domain.model.track.AlbumTryListenEndPop
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.service.DownloadTrackService
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Timer
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode
import com.ximalaya.ting.kid.service.ConfigService
import com.ximalaya.ting.kid.util.AsyncMainUtil
import com.ximalaya.ting.kid.widget.dialog.BaseDialog
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow
import com.ximalaya.ting.kid.widget.popup.IpRadioPlayListPopup
import com.ximalaya.ting.kid.widget.popup.ListenPlayListAdapter
import com.ximalaya.ting.kid.widget.popup.PlayerPlayListComponent
import com.ximalaya.ting.kid.widget.popup.PlayerTimerPopupWindow
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

/**
 * fragment and activity may be null from the start. Each show method checks the one it needs and
 * returns quietly without it.
 */
class PlayerPopupManager(
    fragment: KidFragment?,
    activity: BaseActivity?,
    val playerViewModel: PlayerPageViewModel
) {
    /**
     * Only this class can clear these two, through release(). The nested listeners and callbacks
     * read fragment when they fire, so after release() they see null.
     */
    var fragment: KidFragment? = fragment
        private set
    var activity: BaseActivity? = activity
        private set

    /**
     * Holds whichever dialog DanMuDialogs returned on the last showCommentDialog call.
     */
    private var commentDialog: DialogFragment? = null
    var moreFunctionDialog: MoreFunctionBottomDialog? = null
        private set
    var playListDialog: PlayerPlayListPopup? = null
        private set
    var timerPopup: PlayerTimerPopupWindow? = null
        private set
    private var paymentPopup: AlbumPaymentPopupWindow? = null
    private var knowledgePopup: KnowledgeListPopupWindow? = null
    private var listenPlayListPopup: IpRadioPlayListPopup? = null

    /**
     * Set together by showPlayCompleteDialog when its dialog cannot open. pendingTrackId stores
     * that call's albumId, and -1 means nothing is waiting.
     */
    private var pendingPlayComplete = false
    private var pendingTrackId: Long = -1L

    /**
     * Null until setPlayerHandle runs and again after release(). While it is null, play-mode
     * reads, timer changes and source switches are skipped.
     */
    private var playerHandle: PlayerHandle? = null

    fun setPlayerHandle(playerHandle: PlayerHandle) {
        this.playerHandle = playerHandle
    }

    fun dismissCommentDialog() {
        // dismissAllowingStateLoss lets this run after the host has saved its state. Clearing the
        // field makes the next showCommentDialog start fresh.
        commentDialog?.dismissAllowingStateLoss()
        commentDialog = null
    }

    /**
     * Dismisses or releases each popup first and then nulls every reference, so a later show call
     * rebuilds it. paymentPopup, barrageSocialDialog and loginDialog are not touched here, and
     * release() handles them.
     */
    fun dismissAllPopups() {
        try {
            commentDialog?.dismiss()
            moreFunctionDialog?.dismiss()
            playListDialog?.release()
            timerPopup?.dismiss()
            knowledgePopup?.dismissSafely()
            listenPlayListPopup?.release()
            playCompleteDialog?.dismiss()
            commentDialog = null
            moreFunctionDialog = null
            playListDialog = null
            timerPopup = null
            knowledgePopup = null
            listenPlayListPopup = null
            playCompleteDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A payable album opens the payment popup, through PassportUtils.runWhenLoggedIn. A null or
     * non-payable album shows the limited tip instead, which needs a fragment.
     */
    fun handlePayment(albumDetail: AlbumDetail?) {
        if (albumDetail != null && albumDetail.isPayable) {
            PassportUtils.runWhenLoggedIn {
                showPaymentPopup(albumDetail.albumPaymentInfo)
            }
        } else {
            fragment?.let {
                AlbumPaymentHelper.showLimitedTip(albumDetail, it)
            }
        }
    }

    /**
     * Reached through PaymentActionCallback for action 0. A logged-out user is sent to the login
     * page and no popup is shown. Otherwise the payment popup opens and the try-listen-end click
     * is reported.
     */
    private fun onTryListenEnd(albumDetail: AlbumDetail?) {
        if (!ServiceManager.getInstance().account().hasLogin()) {
            Navigator.openLoginDefault()
        } else {
            showPaymentPopup(albumDetail?.albumPaymentInfo)
            SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转")
        }
    }

    /**
     * Replays a stored play-complete request only for a track of the same album. For example, a
     * stored id of 123 and a track.albumId of 123 show the dialog with needAutoShow = true. The
     * pending fields are left as they are, and resetPendingAfterDelay is what clears them.
     */
    fun resumePendingPlay(track: ConcreteTrack?) {
        if (pendingPlayComplete && pendingTrackId > 0 &&
            track != null && pendingTrackId == track.albumId
        ) {
            showPlayCompleteDialog(pendingTrackId, needAutoShow = true)
        }
    }

    /**
     * Steps run in a fixed order: listeners first, then the play mode, then the initial list
     * content, then the playing-track mark and the page type, and last any async download query
     * that fills the list later.
     */
    fun setupPlayList(
        playListComponent: PlayerPlayListComponent?,
        pageType: Int,
        loopEnabled: Boolean,
        albumDetail: AlbumDetail?,
        curTrack: ConcreteTrack?,
        downloadTrackService: DownloadTrackService
    ) {
        if (playListComponent == null) return
        playListComponent.setModeEnabled(loopEnabled)
        playListComponent.setPaymentListener(
            object : PlayerPlayListComponent.OnPaymentListener {
                override fun onPayment() {
                    handlePayment(albumDetail)
                }
            }
        )
        // A null current track maps from a null source.
        val sourceType = playerViewModel.mapSourceType(curTrack?.source)
        var currentPlayMode: PlayMode? = null
        val playingInfo = TingApplication.getInstance().playingInfo
        if (sourceType == 6) {
            playListComponent.setRefreshEnabled(true)
        }
        playListComponent.setItemDecorator(playingInfo)
        // currentPlayMode stays null when there is no handle or no configuration, and
        // applyPlayMode receives that null.
        val handle = playerHandle
        if (handle != null) {
            handle.configuration?.let {
                currentPlayMode = it.playMode
            }
        }
        playListComponent.applyPlayMode(currentPlayMode)
        playListComponent.setPlayModeListener(
            object : PlayerPlayListComponent.OnPlayModeSetListener {
                override fun onPlayModeSet(playMode: PlayMode?) {
                    if (playMode != null) {
                        // The chosen mode goes to whichever player fragment is attached. Any other
                        // fragment type, or a null mode, is ignored.
                        when (val frag = fragment) {
                            is KidTrackPlayerFragment -> frag.setPlayMode(playMode)
                            is KidTrackPlayerLandFragment -> frag.switchPlayMode(playMode)
                            is KidTrackPlayerVideoLandFragment -> frag.setPlayMode3(playMode)
                        }
                    }
                }
            }
        )
        playListComponent.setOnItemClickListener(playListListener)
        // Source 5 loads a scene list and source 4 shows only the current track. Source types 3
        // and 5 leave the list for the queries below. Anything else loads the album, with
        // forceRefresh true when pageType or sourceType is 9. For example, pageType 9 with
        // sourceType 1 forces a refresh.
        if (curTrack != null && curTrack.source == 5) {
            playListComponent.loadScenePlaylist(curTrack)
        } else if (curTrack != null && curTrack.source == 4) {
            playListComponent.setTracks(
                listOf(
                    TrackConverter.concreteToTrack(curTrack)
                )
            )
        } else if (sourceType == 3 || sourceType == 5) {
            // handled below
        } else {
            var forceRefresh = false
            if (pageType == 9 || sourceType == 9) forceRefresh = true
            playListComponent.updateAlbum(albumDetail, forceRefresh)
        }
        // Marked after the content calls so the playing track is set on the list just filled.
        if (curTrack != null) {
            playListComponent.setPlayingTrack(
                TrackConverter.concreteToTrack(curTrack)
            )
        }
        playListComponent.setPageType(sourceType)
        when (sourceType) {
            // Finished downloads arrive through the callback, which passes type 2 to the
            // component.
            3 -> {
                downloadTrackService.queryCompleteTracks(
                    CompleteTracksCallback(playListComponent)
                )
            }
            5 -> {
                // The query runs off the main thread and the result is applied on the main thread.
                // With no current track the album id falls back to 0.
                AsyncMainUtil.executeAsync(
                    {
                        downloadTrackService.queryTracks(
                            curTrack?.albumId ?: 0L,
                            1
                        )
                    },
                    { tracks ->
                        tracks?.let {
                            // sortWith sorts the returned list in place. A null result leaves the
                            // component unchanged.
                            if (it.size > 1) {
                                it.sortWith(EpisodeNoComparator())
                            }
                            playListComponent.setDownloadTracks(it, 1)
                        }
                    }
                )
            }
        }
    }

    fun showTimerPopup(
        showTimerRemaining: Boolean,
        albumDetail: AlbumDetail?,
        curTrack: ConcreteTrack?
    ) {
        // A new timer popup is built on every call, after any previous one is dismissed.
        timerPopup?.dismissAllowingStateLoss()
        timerPopup = PlayerTimerPopupWindow()
        timerPopup?.setTimerRunning(showTimerRemaining)
        timerPopup?.setItemClickListener(
            TimerItemClickListener(albumDetail, curTrack, timerPopup!!, this)
        )
        // Selecting the current timer is wrapped separately, so a failure there does not stop the
        // popup from showing.
        runCatching { timerPopup?.setSelectedTimer(playerHandle?.timer) }
        runCatching {
            activity?.let {
                // The popup is shown only when it is not yet added and an activity exists.
                if (timerPopup?.let { p -> !p.isAdded } == true) {
                    timerPopup?.show(it.supportFragmentManager, "javaClass")
                }
            }
        }
    }

    fun showMoreFunctionDialog(
        albumDetail: AlbumDetail?,
        curTrack: ConcreteTrack?,
        barrageSocialDialogAction: () -> Unit
    ) {
        // Both the album and the track are required. Each call builds a new dialog and replaces
        // the reference without dismissing the previous one.
        if (albumDetail == null || curTrack == null) return
        activity?.let {
            moreFunctionDialog = MoreFunctionBottomDialog(
                it, albumDetail, curTrack, playerHandle, barrageSocialDialogAction
            )
            moreFunctionDialog?.show(
                it.supportFragmentManager, "javaClass"
            )
        }
    }

    fun showCommentDialog(
        albumDetail: AlbumDetail?,
        curTrack: ConcreteTrack?,
        playExtendInfo: PlayExtendInfo?,
        dialogActivityFrom: Int
    ) {
        if (albumDetail == null || curTrack == null) return
        // With playExtendInfo, the flag is computed and cached per album id in
        // DanMuDialogs.idFlagMap. Without it, the cached value is used, or false when none exists.
        // For example, a first call with info yielding true lets a later call without info still
        // get true.
        val commentEnabled = playExtendInfo?.let {
            CommentEntryHelper.isCommentEnabled(it)
                .also { enabled ->
                    DanMuDialogs.idFlagMap[albumDetail.id] = enabled
                }
        } ?: (DanMuDialogs.idFlagMap[albumDetail.id] ?: false)

        // The expression variant opens only when comments are enabled and the
        // "commentFunction_three" test returns "B". Every other case opens the plain dialog.
        commentDialog = if (commentEnabled &&
            ABTest.getString("commentFunction_three", "A") == "B"
        ) {
            DanMuDialogs.showDanMuAndExpressionDialog(
                activity, albumDetail, curTrack, dialogActivityFrom
            )
        } else {
            DanMuDialogs.showDanMuDialog(
                activity, albumDetail, curTrack, dialogActivityFrom
            )
        }
    }

    fun showPlayList(
        pageType: Int,
        loopEnabled: Boolean,
        albumDetail: AlbumDetail?,
        curTrack: ConcreteTrack?,
        downloadTrackService: DownloadTrackService,
        useMainTheme: Boolean
    ) {
        activity ?: return
        // The popup is built and configured only on the first call. Later calls reopen it as it is
        // and ignore their arguments, including useMainTheme.
        if (playListDialog == null) {
            playListDialog = PlayerPlayListPopup(activity!!, useMainTheme)
            setupPlayList(
                playListDialog?.getPlayListComponent(),
                pageType, loopEnabled, albumDetail, curTrack, downloadTrackService
            )
        }
        playListDialog?.showInPlace()
    }

    fun showListenPlayList() {
        activity ?: return
        // Built once with the listenId read at that moment.
        if (listenPlayListPopup == null) {
            listenPlayListPopup = IpRadioPlayListPopup(
                activity!!, playerViewModel.listenId
            )
            listenPlayListPopup?.setOnItemClickListener(
                object : ListenPlayListAdapter.OnItemClickListener {
                    override fun onItemClick(item: ConcreteTrack) {
                        val currentMedia = playerHandle?.currentMedia
                        // The source is switched unless the current media is a ConcreteTrack with
                        // the same sortOrder and trackId, so tapping the item already playing does
                        // not restart it.
                        if (!(currentMedia is ConcreteTrack &&
                                currentMedia.sortOrder == item.sortOrder &&
                                currentMedia.trackId == item.trackId)) {
                            playerHandle?.setSource(item)
                        }
                    }
                }
            )
        }
        listenPlayListPopup?.showInPlace()
    }

    fun showKnowledgeList(trackId: Long, albumId: Long) {
        // Each call dismisses any earlier list and builds a new one.
        knowledgePopup?.let {
            it.dismissSafely()
            knowledgePopup = null
        }
        knowledgePopup = KnowledgeListPopupWindow(
            albumId, trackId, 1
        )
        val popup = knowledgePopup
        // The field is cleared only if it still points to this popup. When call B replaces p1 with
        // p2, p1's later dismiss sees knowledgePopup === p1 as false and leaves p2 in place.
        knowledgePopup?.setOnDismissListener {
            if (knowledgePopup === popup) knowledgePopup = null
        }
        activity?.let {
            knowledgePopup?.show(it.supportFragmentManager, "KnowledgeListPopupWindow")
        }
    }

    fun showPaymentDialog(albumDetail: AlbumDetail?) {
        albumDetail ?: return
        val fmt = fragment ?: return
        // The payment dialog is requested only while the fragment's view is resumed.
        if (!fmt.isViewResumed) return
        val detailsWrapper = AlbumDetailsWrapper(albumDetail, null)
        val helper = AlbumPaymentHelper
        // Exposure is reported here with true. PaymentActionCallback reports again with false once
        // an action is chosen.
        helper.trackTryListenEndExposure(true, albumDetail.id, albumDetail.newPayType)
        fragment?.let { f ->
            helper.showAlbumPaymentDialog(
                f.activity,
                detailsWrapper.getId(),
                PaymentActionCallback(albumDetail, this, f)
            )
            // Other popups are dismissed after the payment dialog is requested.
            dismissAllPopups()
        }
    }

    private fun showPaymentPopup(albumPaymentInfo: AlbumPaymentInfo?) {
        if (albumPaymentInfo == null || activity == null) return
        // The popup is built once, with the first payment info it receives. Later calls reopen it
        // and ignore their argument.
        if (paymentPopup == null) {
            paymentPopup = AlbumPaymentPopupWindow(
                activity,
                TingApplication.getInstance().serviceManager,
                albumPaymentInfo
            )
            val frag = fragment
            // The success listener is attached only when the fragment implements the popup's
            // listener interface.
            if (frag is AlbumPaymentPopupWindow.OnPaymentSuccessListener) {
                paymentPopup?.setPaymentSuccessListener(frag)
            }
        }
        paymentPopup?.showInPlace()
    }

    /**
     * This one listener is given to every play-list component that setupPlayList wires.
     */
    private val playListListener = object : PlayerPlayListAdapter.OnItemClickListener {
        override fun onDownloadClick(track: Track) {
            reportTrackDialogClick(track)
            // Sold-out tracks only raise a toast. Other tracks are downloaded through the hosting
            // MainActivity, using the album id, track id and episode number.
            if (track.isSoldOut) {
                activity?.showToast(R.string.ximalaya_kid_sound_piece_is_soldout)
                return
            }
            val mainActivity = fragment?.activity as MainActivity?
            mainActivity?.downloadTrack(track.albumId, track.id, track.episodeNo)
        }

        override fun onItemClick(track: Track) {
            reportTrackNameClick(track)
            LogUtil.logDebug("player", "onItemClick: $track")
            // Sold-out tracks are reported but not played.
            if (track.isSoldOut) return
            val frag = fragment
            // Player fragments are flagged before the switch. The video-land fragment also closes
            // the play list.
            if (frag is BaseKidTrackPlayerFragment) {
                frag.setSpecialState(true)
                if (frag is KidTrackPlayerVideoLandFragment) {
                    playListDialog?.dismiss()
                }
            }
            // Playback is paused before playFromTrack asks the view model to play the chosen
            // track.
            playerHandle?.pause()
            playerViewModel.playFromTrack(track)
        }
    }


    /**
     * Non-null while the dialog exists, which blocks a second one. It is cleared by the dialog's
     * dismiss listener, dismissAllPopups and dismissAllDialogs.
     */
    private var playCompleteDialog: PlayCompleteDialog? = null

    fun showPlayCompleteDialog(albumId: Long, needAutoShow: Boolean = false) {
        try {
            val frag = fragment
            // The else branch covers both a fragment that is not resumed and a dialog already
            // open. For example, calling with album 7 while the dialog is open stores
            // pendingPlayComplete = true and pendingTrackId = 7.
            if (frag != null && frag.isViewResumed && playCompleteDialog == null) {
                dismissAllPopups()
                playCompleteDialog = PlayCompleteDialog.newInstance(albumId, needAutoShow)
                playCompleteDialog?.show(
                    frag.childFragmentManager,
                    PlayCompleteDialog::class.java.name
                )
                // Album clicks are reported only when a player fragment is attached, with its
                // albumDetail and the recommended album id.
                playCompleteDialog?.onAlbumClick = { id, type ->
                    val thisFrag = fragment
                    if (thisFrag is BaseKidTrackPlayerFragment) {
                        reportAutoplayClick(
                            thisFrag.albumDetail,
                            RecommendAlbumHelper.getRecommendAlbumId(),
                            type, id
                        )
                    }
                }
                playCompleteDialog?.setOnDismissListener {
                    playCompleteDialog = null
                }
            } else {
                pendingPlayComplete = true
                pendingTrackId = albumId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    class CompleteTracksCallback(
        private val component: PlayerPlayListComponent
    ) : DownloadTrackListenerAdapter() {
        /**
         * Forwards the finished downloads to the component as type 2.
         */
        override fun queryTracks(list: List<DownloadTrack>) {
            component.setDownloadTracks(list, 2)
        }
    }

    class EpisodeNoComparator : Comparator<DownloadTrack> {
        override fun compare(a: DownloadTrack?, b: DownloadTrack?): Int {
            // compareValues puts null before any value, so a null track or null episodeNo sorts
            // first. For example, episodes 3, null and 1 become null, 1, 3.
            return compareValues(a?.episodeNo, b?.episodeNo)
        }
    }

    class TimerItemClickListener(
        private val playingAlbum: AlbumDetail?,
        private val curTrack: ConcreteTrack?,
        private val timerPopup: PlayerTimerPopupWindow,
        private val playerPopupManager: PlayerPopupManager
    ) : PlayerTimerAdapter.OnItemClickListener {
        /**
         * The click is reported first, with the popup's label for the timer. A null timer clears
         * the player's timer. A non-null timer is set, and a player fragment shows a toast for it.
         * Exceptions are swallowed without logging.
         */
        override fun onItemClick(timer: Timer?) {
            try {
                reportPlayControlClick(
                    playingAlbum,
                    curTrack?.trackId,
                    "定时",
                    timerPopup.getTimerLabel(timer),
                    isSoundPage = true
                )
                if (timer == null) {
                    playerPopupManager.playerHandle?.clearTimer()
                } else {
                    playerPopupManager.playerHandle?.setTimer(timer)
                    when (val frag = playerPopupManager.fragment) {
                        is BaseKidTrackPlayerFragment -> frag.showTimerToast(timer)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private class PaymentActionCallback(
        private val albumDetail: AlbumDetail,
        private val playerPopupManager: PlayerPopupManager,
        private val fragment: KidFragment
    ) : AlbumPaymentHelper.OnPaymentActionCallback {
        /**
         * Every action reports exposure with false. Action 0 goes to onTryListenEnd and action 1
         * goes to navigateAfterTryListen. Any other value only reports.
         */
        override fun onPaymentAction(actionType: Int, albumInfo: AlbumTryListenEndPop) {
            val helper = AlbumPaymentHelper
            helper.trackTryListenEndExposure(
                false, albumDetail.id, albumInfo.newPayType
            )
            when (actionType) {
                0 -> playerPopupManager.onTryListenEnd(albumDetail)
                1 -> helper.navigateAfterTryListen(albumDetail, fragment)
            }
        }
    }

    /**
     * Non-null while the guide dialog exists, and the guide is blocked from opening twice because
     * of that.
     */
    private var barrageSocialDialog: CommonDialog? = null
    private var loginDialog: BaseDialog? = null

    fun showBarrageSocialGuide(imgSrcId: Int) {
        LogUtil.logInfo("MainPlayer", "showBarrageSocialGuideDialog")
        // Cleared on entry unless a guide dialog exists, and set true only after the dialog is
        // committed. It returns early if a guide dialog already exists or another popup suppresses it.
        if (barrageSocialDialog == null) barrageGuideShowing = false
        // Both activity and fragment are required, and the commit below uses the fragment's child
        // fragment manager.
        if (activity == null || fragment == null || barrageSocialDialog != null) return
        if (shouldSuppressPopups()) return

        val bindingView = BarrageSocialGuideBinding.inflate(
            LayoutInflater.from(activity?.applicationContext)
        )
        ViewUtil2.setImageResource(bindingView.ivBarrageSocialGuide, imgSrcId)
        // The close button clears the field at once. The dismiss listener below clears it as well
        // and also resets the showing flag.
        bindingView.closeButton.setOnClickListener {
            barrageSocialDialog?.dismissAllowingStateLoss()
            barrageSocialDialog = null
        }
        val createParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        barrageSocialDialog = CommonDialog.create(
            bindingView.getRoot(),
            cancelable = true,
            layoutParams = createParams
        )
        // Immersive mode is applied once the dialog's view exists, because its window is not
        // available before that.
        barrageSocialDialog?.viewCreatedAction = {
            val window = barrageSocialDialog?.dialog?.window
            WindowUiHelper.applyImmersiveMode(window)
        }
        barrageSocialDialog?.setDismissListener {
            barrageSocialDialog = null
            barrageGuideShowing = false
        }
        barrageSocialDialog?.commitDialog(
            fragment!!.childFragmentManager, "barrageSocialGuide"
        )
        barrageGuideShowing = true
        // Records in ConfigService, under this key, that the guide has been shown.
        ConfigService.getInstance().putBoolean(
            "KEY_SHOW_BARRAGE_SOCIAL_GUIDE_V2", true
        )
    }

    /** The album-complete patch has begun: the listener is told the album is heard through. */
    fun showAlbumCompleteTip() {
        // With no activity, nothing shows, since both calls are safe calls.
        activity?.showToastMessage(activity?.getString(R.string.str_listening_complete))
    }

    /** The share sheet of the album at [track]; [tab] and [type] tell the page's list tab and entry. */
    fun showAlbumDialog(albumDetail: AlbumDetail?, track: ConcreteTrack?, tab: Int, type: Int) {
        // The album share page needs both the fragment and the album. Without a track, the link is
        // built with track id 0 while the trackId field stays null. A null album name gives an
        // empty title, and the VIP type is "1" or "0".
        val frag = fragment ?: return
        val album = albumDetail ?: return
        Navigator.openAlbumTrackShare(
            frag,
            AlbumTrackShareInfo(
                jumpUrl = ShareUrlHelper.buildShareUrl(album.id, track?.trackId ?: 0L),
                albumId = album.id,
                trackId = track?.trackId,
                shareTitle = ShareUrlHelper.formatShareTitle(album.name ?: ""),
                shareDesc = album.briefIntro,
                shareCover = album.coverImageUrl,
                albumType = album.type.toString(),
                albumPaymentType = album.tracePaymentType ?: "",
                albumVipType = if (album.isVip) "1" else "0"
            )
        )
    }

    fun showNoticeDialog() {
        // Built once and reused. The showing flag, which feeds shouldSuppressPopups, is cleared when
        // the dismissed dialog fragment is destroyed. Its dialog exists only once the show has run,
        // and a removed fragment starts a new lifecycle, so the observer is added on every show.
        if (loginDialog == null) {
            loginDialog = BaseDialog.Builder()
                .setMessage(R.string.ximalaya_kid_sound_piece_is_soldout)
                .setLayoutId(R.layout.ximalaya_kid_confirm_dialog)
                .setPositiveButton(R.string.ximalaya_kid_ok)
                .setCancelable(false)
                .build()
        }
        loginDialog?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) loginDialogShowing = false
        })
        // showDialog is called on the fragment, so without a fragment nothing opens, yet the flag
        // below is still set.
        fragment?.showDialog(loginDialog, 4)
        loginDialogShowing = true
    }

    fun handleBackPress() {
        (fragment?.activity as? KidActivity)?.let { activity ->
            BlackListDialogHelper.showBlackListDialog(activity) {
                fragment?.sendKeyBackEvent()
            }
        }
    }

    /**
     * Dialogs are closed first, then popups, then references are dropped. After this the methods
     * that need activity or fragment return early. The companion flags are not reset here.
     */
    fun release() {
        dismissAllDialogs()
        releasePopups()
        fragment = null
        activity = null
        playerHandle = null
    }

    /**
     * dismissAllowingStateLoss lets teardown run after the host has saved its state. The
     * references are nulled only after all dismiss calls have run.
     */
    private fun dismissAllDialogs() {
        try {
            commentDialog?.dismissAllowingStateLoss()
            moreFunctionDialog?.dismissAllowingStateLoss()
            loginDialog?.dismissAllowingStateLoss()
            barrageSocialDialog?.dismissAllowingStateLoss()
            playCompleteDialog?.dismissAllowingStateLoss()
            commentDialog = null
            moreFunctionDialog = null
            loginDialog = null
            barrageSocialDialog = null
            playCompleteDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releasePopups() {
        runCatching {
            playListDialog?.release()
            timerPopup?.dismissAllowingStateLoss()
            // The success listener is detached before release, so the popup no longer refers to
            // the fragment.
            paymentPopup?.setPaymentSuccessListener(null)
            paymentPopup?.release()
            knowledgePopup?.dismissSafely()
            listenPlayListPopup?.release()
            playListDialog = null
            timerPopup = null
            paymentPopup = null
            knowledgePopup = null
            listenPlayListPopup = null
        }
    }

    fun resetPendingAfterDelay() {
        // Each call posts another reset to the main looper. The Handler is not kept, so a posted
        // reset cannot be cancelled, and it clears the pending request after 10,000 ms whether or
        // not it was shown.
        Handler(Looper.getMainLooper()).postDelayed({
            pendingPlayComplete = false
            pendingTrackId = -1L
        }, 10_000L)
    }

    /**
     * These flags are static, so every manager instance in the process reads and writes the same
     * values. The payment and play-complete flags change only through the setters below.
     */
    companion object {
        private var paymentDialogShown = false
        private var playCompleteShown = false
        private var barrageGuideShowing = false
        private var loginDialogShowing = false

        fun isBarrageShowing() = barrageGuideShowing
        fun isPaymentShown() = paymentDialogShown
        fun isPlayCompleteShown() = playCompleteShown

        // True while another player popup is showing or a global play-store flag is set
        fun shouldSuppressPopups(): Boolean {
            // The store values are compared with == true, so a null value counts as false.
            return isBarrageShowing() || loginDialogShowing ||
                isPaymentShown() || isPlayCompleteShown() ||
                PlayStoreAccessor.getAutoPlay().value == true ||
                PlayStoreAccessor.getHasCoupon().value == true
        }

        /**
         * Called from outside this class, and these two flags are what isPaymentShown and
         * isPlayCompleteShown return.
         */
        fun setPaymentShown(shown: Boolean) { paymentDialogShown = shown }
        fun setPlayCompleteShown(shown: Boolean) { playCompleteShown = shown }
    }
}
