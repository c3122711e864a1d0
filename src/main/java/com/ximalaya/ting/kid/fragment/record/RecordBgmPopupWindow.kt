/*
 * Shows a popup listing background music for recording, where the user can preview a track,
 * download one and confirm a choice back into RecordBgmManager. onViewCreated binds the views and
 * then posts two steps: registering a download callback and loading the list. showInPlace posts
 * loading the current selection. The list load moves the popup between loading, error and list
 * states, and download updates refresh single adapter rows. Previews use the shared
 * SimpleAudioPlayer through playerListener, which mirrors playback in the header and forwards each
 * event to audioListenerAdapter; dismiss stops playback and release unregisters the download
 * callback.
 */
package com.ximalaya.ting.kid.fragment.record

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import audio.NoOpAudioListener
import app.download4.BgmDownloadCallback
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.adapter.RecordBgmAdapter
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm
import com.ximalaya.ting.kid.domain.service.listener.IKidDownloadTaskCallback
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.record.RecordBgmManager
import com.ximalaya.ting.kid.widget.AnimationImageView
import com.ximalaya.ting.kid.widget.BottomSpaceDivider
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer
import app.util3.DateTimeUtils
import util2.DisplayUtils
import download.DownloadItem
import app.download3.DownloadTaskCallback
import app.util4.LogUtil
import net.dorraro.NetworkUtils

class RecordBgmPopupWindow(
        activity: BaseActivity,
        private val simpleAudioPlayer: SimpleAudioPlayer,
        private val bgmManager: RecordBgmManager,
        private val audioListenerAdapter: NoOpAudioListener
) : BasePopupWindow(activity) {

    /**
     * Handles row clicks from the adapter; showBgmList attaches it to every new adapter.
     */
    private val adapterListener = object : RecordBgmAdapter.OnRecordBgmListener {

        override fun onBgmDownloadClick(bgm: DownloadBgm) {
            // Outside Wi-Fi the user is asked first, unless that was already allowed
            if (NetworkUtils.getNetworkType(activity) != ConnectivityManager.TYPE_WIFI
                    && !TingApplication.getInstance().getConfigService().isDownloadDataAllowed()) {
                // Kept so that redownloadBgm(...) can start this download once the host's dialog
                // is answered; a second click before that answer replaces it.
                redownloadBgm = bgm
                listener?.showDownloadDlg()
            } else {
                TingApplication.getInstance().getServiceManager().getDownloadService().downloadBgm(bgm)
            }
        }

        override fun onBgmPlayClick(bgm: DownloadBgm) {
            playBgm(bgm)
        }
    }

    /**
     * Replaced on every successful load and null until the first one, so the adapter?. calls made
     * before then do nothing.
     */
    private var adapter: RecordBgmAdapter? = null
    /**
     * Track shown in the header and pending as the choice; it reaches bgmManager only through
     * confirmSelection.
     */
    private var curBgm: DownloadBgm? = null
    private var redownloadBgm: DownloadBgm? = null
    private lateinit var recyclerBgm: RecyclerView
    private lateinit var flBgmError: FrameLayout
    private lateinit var flBgmLoading: FrameLayout
    private lateinit var tvBgmError: TextView
    private lateinit var tvBgmCount: TextView
    private lateinit var tvCurBgmName: TextView
    private lateinit var tvCurBgmDuration: TextView
    private lateinit var imgCurBgmIndicator: AnimationImageView
    private lateinit var imgCurBgmPlayState: ImageView
    private lateinit var imgCurBgmDel: ImageView
    private lateinit var tvBgmConfirm: TextView
    private lateinit var groupCurBgm: android.view.ViewGroup

    /**
     * Host that shows the download-permission dialog; release clears it.
     */
    var listener: BgmPopWindowListener? = null

    /**
     * Each reported item is cast to DownloadBgm and redrawn in the current adapter;
     * onViewCreated's posted block registers it and release unregisters it.
     */
    private val downloadCallback: IKidDownloadTaskCallback = BgmDownloadCallback(object : DownloadTaskCallback() {
        override fun handleItem(item: DownloadItem?) {
            adapter?.refreshBgm(item as DownloadBgm)
        }
    })

    override fun getLayoutId() = R.layout.view_record_download_bgm

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        recyclerBgm = contentView.findViewById(R.id.record_download_bgm_recycler)
        flBgmError = contentView.findViewById(R.id.fl_bgm_error)
        flBgmLoading = contentView.findViewById(R.id.fl_bgm_loading)
        tvBgmError = contentView.findViewById(R.id.tv_bgm_error)
        tvBgmCount = contentView.findViewById(R.id.tv_bgm_count)
        tvCurBgmName = contentView.findViewById(R.id.tv_cur_bgm_name)
        tvCurBgmDuration = contentView.findViewById(R.id.tv_cur_bgm_duration)
        imgCurBgmIndicator = contentView.findViewById(R.id.img_cur_bgm_indicator)
        imgCurBgmPlayState = contentView.findViewById(R.id.img_cur_bgm_play_state)
        imgCurBgmDel = contentView.findViewById(R.id.img_cur_bgm_del)
        tvBgmConfirm = contentView.findViewById(R.id.tv_confirm_bgm)
        groupCurBgm = contentView.findViewById(R.id.group_cur_bgm)

        recyclerBgm.addItemDecoration(BottomSpaceDivider(activity, DisplayUtils.dp2px(activity, 10f)))
        recyclerBgm.layoutManager = LinearLayoutManager(activity)
        imgCurBgmDel.setOnClickListener {
            clearCurrentBgm()
        }
        tvBgmError.setOnClickListener {
            loadBgmList()
        }
        tvBgmConfirm.setOnClickListener {
            confirmSelection()
        }
        groupCurBgm.setOnClickListener {
            curBgm?.let {
                playBgm(it)
            }
        }
        // Posted to handler, so registration and the first load run in a later message rather than
        // during view creation.
        handler.post {
            TingApplication.getInstance().getServiceManager().getDownloadService().registerDownloadCallback(downloadCallback)
            loadBgmList()
        }
    }

    override fun showInPlace() {
        super.showInPlace()

        // Each showing resets the header from bgmManager.selectedBgm, so a previewed but
        // unconfirmed track is replaced (or cleared when nothing is stored).
        handler.post {
            loadCurrentBgm()
        }
    }

    /**
     * Keeps the header indicator and the adapter's playing row in step with the player, then
     * passes every event on to audioListenerAdapter.
     */
    private val playerListener = object : NoOpAudioListener() {
        override fun onAudioStart(source: String?) {
            // A null source becomes "", the same value used for "nothing playing".
            adapter?.setPlayingPath(source ?: "")
            imgCurBgmPlayState.visibility = View.INVISIBLE
            imgCurBgmIndicator.visibility = View.VISIBLE
            imgCurBgmIndicator.setPaused(false)
            audioListenerAdapter.onAudioStart(source)
        }

        override fun onAudioComplete(url: String) {
            adapter?.setPlayingPath("")
            imgCurBgmPlayState.visibility = View.VISIBLE
            imgCurBgmIndicator.visibility = View.GONE
            imgCurBgmIndicator.setPaused(true)
            audioListenerAdapter.onAudioComplete(url)
        }

        override fun onAudioPause(source: String?) {
            adapter?.setPlayingPath("")
            imgCurBgmPlayState.visibility = View.VISIBLE
            imgCurBgmIndicator.visibility = View.GONE
            imgCurBgmIndicator.setPaused(true)
            audioListenerAdapter.onAudioPause(source)
        }
    }

    /**
     * Also sets curBgm through showCurBgm, so confirming without any change stores the same track
     * again.
     */
    private fun loadCurrentBgm() {
        val bgm = bgmManager.selectedBgm
        if (bgm == null) {
            clearCurrentBgm()
        } else {
            showCurBgm(bgm)
            adapter?.setSelectedTrackId(bgm.trackId)
        }
    }

    /**
     * Stops the player only if it is playing, then resets the header and the adapter; track id 0
     * means "no selection" here and in showBgmList.
     */
    private fun clearCurrentBgm() {
        if (simpleAudioPlayer.isPlaying) {
            simpleAudioPlayer.stop()
        }
        tvCurBgmName.text = "无配乐"
        tvCurBgmDuration.text = "00:00"
        imgCurBgmDel.visibility = View.GONE
        imgCurBgmIndicator.setPaused(true)
        imgCurBgmIndicator.visibility = View.GONE
        imgCurBgmPlayState.visibility = View.VISIBLE
        // Disabled because there is no track to play.
        imgCurBgmPlayState.isEnabled = false
        adapter?.setPlayingPath("")
        adapter?.setSelectedTrackId(0)
        curBgm = null
    }

    /**
     * curBgm may be null, and in that case the manager's stored selection is cleared.
     */
    private fun confirmSelection() {
        bgmManager.setSelectedBgm(curBgm)
        dismiss()
    }

    /**
     * Builds a fresh adapter for every load and highlights the manager's stored track, not curBgm,
     * so an unconfirmed preview is not highlighted after a reload.
     */
    private fun showBgmList(bgmList: List<DownloadBgm>) {
        updateBgmCount(bgmList.size)
        adapter = RecordBgmAdapter(activity, bgmList)
        adapter?.setOnRecordBgmListener(adapterListener)
        adapter?.setSelectedTrackId(bgmManager.selectedBgm?.trackId ?: 0)
        recyclerBgm.adapter = adapter
    }

    /**
     * The count shows 0 while the error view is visible.
     */
    private fun showLoadError() {
        updateBgmCount(0)
        flBgmError.visibility = View.VISIBLE
        flBgmLoading.visibility = View.GONE
        recyclerBgm.visibility = View.GONE
    }

    /**
     * The count is reset to 0 while loading and corrected by showBgmList.
     */
    private fun showLoading() {
        updateBgmCount(0)
        flBgmLoading.visibility = View.VISIBLE
        flBgmError.visibility = View.GONE
        recyclerBgm.visibility = View.GONE
    }

    private fun showBgmRecycler() {
        recyclerBgm.visibility = View.VISIBLE
        flBgmError.visibility = View.GONE
        flBgmLoading.visibility = View.GONE
    }

    /**
     * Stops playback unconditionally, unlike clearCurrentBgm, so no preview keeps playing after
     * the popup closes.
     */
    override fun dismiss() {
        simpleAudioPlayer.stop()
        super.dismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun updateBgmCount(count: Int) {
        // The count is inserted into the string resource; the TextView is written only when the
        // result differs.
        val desc = String.format(activity.getString(R.string.record_bgm_record_count), count)
        if (desc != tvBgmCount.text.toString()) {
            tvBgmCount.text = desc
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCurBgm(bgm: DownloadBgm) {
        curBgm = bgm
        imgCurBgmDel.visibility = View.VISIBLE
        tvCurBgmName.text = bgm.title
        // duration is formatted by DateTimeUtils.formatHms for the header.
        tvCurBgmDuration.text = DateTimeUtils.formatHms(bgm.duration)
        imgCurBgmPlayState.isEnabled = true
        imgCurBgmPlayState.isSelected = false
    }

    /**
     * Tapping the track that is already playing does nothing; tapping a paused or different track
     * loads its saved file from the start.
     */
    private fun playBgm(bgm: DownloadBgm) {
        if (curBgm == bgm && simpleAudioPlayer.isPlaying) {
            return
        }
        showCurBgm(bgm)
        adapter?.setSelectedTrackId(bgm.trackId)
        // The listener is set again before each load so the player reports to this popup.
        simpleAudioPlayer.setListener(playerListener)
        simpleAudioPlayer.loadSource(bgm.savedFileToSdcardPath)
    }

    private fun loadBgmList() {
        showLoading()
        // Set before loadBgmList() so the callbacks exist when the result arrives; each call
        // replaces the previous listener on the manager.
        bgmManager.loadBgmListener = object : RecordBgmManager.LoadBgmListener {
            override fun onSuccess(list: List<DownloadBgm>) {
                // Makes the list visible before filling it; an empty result shows a count of 0.
                showBgmRecycler()
                showBgmList(list)
            }

            override fun onFail() {
                showLoadError()
            }
        }
        bgmManager.loadBgmList()
    }

    /**
     * Called by the host after the dialog; the field is cleared before downloading, so a repeated
     * call only logs an error and returns.
     */
    fun redownloadBgm(isAllowedDownloadOutWifi: Boolean) {
        val bgm = redownloadBgm ?: run {
            LogUtil.instance.logError("Record", "redownload bgm cannot be null")
            return
        }
        redownloadBgm = null
        TingApplication.getInstance().getServiceManager().getDownloadService().downloadBgm(bgm)
        // Stores the permission, so later clicks in onBgmDownloadClick download outside Wi-Fi
        // without asking again.
        if (isAllowedDownloadOutWifi) {
            TingApplication.getInstance().getConfigService().setDownloadDataAllowed(true)
        }
    }

    /**
     * Drops the host reference and stops download updates that would otherwise keep reaching this
     * popup's adapter.
     */
    override fun release() {
        super.release()
        listener = null
        TingApplication.getInstance().getServiceManager().getDownloadService().unregisterDownloadCallback(downloadCallback)
    }

    /**
     * Implemented by the host to show the dialog asking whether to download outside Wi-Fi.
     */
    interface BgmPopWindowListener {
        fun showDownloadDlg()
    }
}
