/*
 * Lists background-music tracks and shows each one's download status, whether it is the selected
 * track and whether it is the one playing. Row taps go to either a download callback or a play
 * callback, depending on download state. Selection is tracked by trackId and playback by saved
 * file path. setSelectedTrackId and setPlayingPath each rebind only the previously and newly
 * matching rows, while refreshBgm rebinds a single item after its state changes. During binding,
 * exactly one status view per row is shown through the show helpers.
 */
package com.ximalaya.ting.kid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm
import com.ximalaya.ting.kid.widget.AnimationImageView
import app.util4.LogUtil
import app.util3.DateTimeUtils

class RecordBgmAdapter(private val context: Context, private val bgms: List<DownloadBgm>) : RecyclerView.Adapter<RecordBgmAdapter.BgmViewHolder>() {

    private var listener: OnRecordBgmListener? = null

    // Download states: -1 not downloaded, 0 and 1 in progress, 2 finished, 3 failed
    private val clickListener = View.OnClickListener { view ->
        val bgm = view.tag as DownloadBgm
        // Rows still downloading (0 or 1) and unknown states ignore taps. A failed download is
        // retried through the same download callback used for a fresh one.
        when (bgm.downloadState) {
            -1 -> listener?.onBgmDownloadClick(bgm)
            2 -> listener?.onBgmPlayClick(bgm)
            3 -> listener?.onBgmDownloadClick(bgm)
        }
    }

    private var selectedTrackId: Long = 0
    private var playingPath: String = ""

    fun refreshBgm(bgm: DownloadBgm) {
        // indexOf relies on DownloadBgm's equals; a bgm that is not in the list is ignored.
        val position = bgms.indexOf(bgm)
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    fun setPlayingPath(playingPath: String) {
        val oldPath = this.playingPath
        this.playingPath = playingPath
        // Rebinding the old row stops its animation and rebinding the new row starts one. Empty
        // paths are skipped in refreshByPath.
        refreshByPath(oldPath, playingPath)
    }

    private fun refreshByPath(path1: String, path2: String) {
        if (path1.isNotEmpty()) {
            // Only the first row with a matching saved file path is refreshed.
            val index = bgms.indexOfFirst { bgm ->
                bgm.savedFileToSdcardPath == path1
            }
            if (index != -1) {
                notifyItemChanged(index)
            }
        }
        if (path2.isNotEmpty()) {
            val index = bgms.indexOfFirst { bgm ->
                bgm.savedFileToSdcardPath == path2
            }
            if (index != -1) {
                notifyItemChanged(index)
            }
        }
    }

    fun setSelectedTrackId(trackId: Long) {
        val oldTrackId = selectedTrackId
        selectedTrackId = trackId
        refreshByTrackId(oldTrackId, trackId)
    }

    private fun refreshByTrackId(trackId1: Long, trackId2: Long) {
        // Unlike the path version, this has no empty check, so the initial id of 0 refreshes any
        // row whose trackId is 0.
        val index1 = bgms.indexOfFirst { bgm ->
            bgm.trackId == trackId1
        }
        if (index1 != -1) {
            notifyItemChanged(index1)
        }
        val index2 = bgms.indexOfFirst { bgm ->
            bgm.trackId == trackId2
        }
        if (index2 != -1) {
            notifyItemChanged(index2)
        }
    }

    /**
     * Each of the four show helpers makes one status view visible and hides the other three. Only
     * the ready state enables the play icon.
     */
    private fun showReady(holder: BgmViewHolder) {
        with(holder) {
            playIcon.isEnabled = true
            downloadIcon.visibility = View.GONE
            progressBar.visibility = View.GONE
            errorText.visibility = View.GONE
            readyIcon.visibility = View.VISIBLE
        }
    }

    private fun showDownload(holder: BgmViewHolder) {
        with(holder) {
            playIcon.isEnabled = false
            readyIcon.visibility = View.GONE
            progressBar.visibility = View.GONE
            errorText.visibility = View.GONE
            downloadIcon.visibility = View.VISIBLE
        }
    }

    private fun showProgress(holder: BgmViewHolder) {
        with(holder) {
            playIcon.isEnabled = false
            readyIcon.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            errorText.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun showError(holder: BgmViewHolder) {
        with(holder) {
            playIcon.isEnabled = false
            readyIcon.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            progressBar.visibility = View.GONE
            errorText.visibility = View.VISIBLE
        }
    }

    fun setOnRecordBgmListener(listener: OnRecordBgmListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BgmViewHolder, position: Int) {
        val bgm = bgms[position]
        holder.itemView.tag = bgm
        // The listener is reattached on every bind, and the tag set just above is what the click
        // handler reads.
        holder.itemView.setOnClickListener(clickListener)

        holder.titleView.text = bgm.title
        holder.durationView.text = DateTimeUtils.formatHms(bgm.duration.toLong())

        // A row animates only when it has a non-empty saved path equal to playingPath. INVISIBLE
        // keeps the play icon's space so the layout does not shift.
        if (bgm.savedFileToSdcardPath.isNullOrEmpty() || bgm.savedFileToSdcardPath != playingPath) {
            holder.playIcon.visibility = View.VISIBLE
            holder.playingAnimation.visibility = View.GONE
        } else {
            holder.playIcon.visibility = View.INVISIBLE
            holder.playingAnimation.visibility = View.VISIBLE
        }

        // Selection is shown on the ready icon, whatever the download state.
        holder.readyIcon.isSelected = bgm.trackId == selectedTrackId
        // States outside -1 to 3 are only logged and leave the status views untouched.
        when (bgm.downloadState) {
            -1 -> showDownload(holder)
            0 -> showProgress(holder)
            1 -> showProgress(holder)
            2 -> showReady(holder)
            3 -> showError(holder)
            else -> LogUtil.logDebug("RecordBgmAdapter", "${bgm.title} state ${bgm.downloadState}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgmViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rv_item_record_bgm, parent, false)
        return BgmViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bgms.size
    }

    class BgmViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val playIcon: ImageView = itemView.findViewById(R.id.iv_play)
        val playingAnimation: AnimationImageView = itemView.findViewById(R.id.aiv_play)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        val readyIcon: ImageView = itemView.findViewById(R.id.iv_ready)
        val downloadIcon: ImageView = itemView.findViewById(R.id.iv_download)
        val errorText: TextView = itemView.findViewById(R.id.tv_error)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_progress)
    }

    interface OnRecordBgmListener {
        fun onBgmPlayClick(bgm: DownloadBgm)

        fun onBgmDownloadClick(bgm: DownloadBgm)
    }
}
