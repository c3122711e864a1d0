/*
 * Shows a player's playlist of tracks in a RecyclerView, marks the track now playing, and gives
 * each row either a download control or a pay icon. Callers push state in through setData,
 * setPlayer, setAlbumDetail and setPayModeEnabled. bindTrack reads all of that state, plus the
 * download service's record for the track, each time a row is bound. setAlbumDetail and
 * setPayModeEnabled do not refresh rows, so they take effect at the next rebind. Row taps and
 * download taps go to the OnItemClickListener, while pay-icon taps are handled here by showing a
 * toast or opening the VIP payment route.
 */
package com.ximalaya.ting.kid.adapter

import android.annotation.SuppressLint
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDebounceListener
import app.navigation.SchemeRouter
import app.util3.DateTimeUtils
import app.util3.ViewUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.service.DownloadTrackService
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.widget.AnimationImageView
import com.ximalaya.ting.kid.widget.CircleProgressBar
import com.ximalaya.ting.kid.widget.popup.PlayerPlayListComponent
import lanlalia.PlayingInfo
import skin.AppSkinHelper

/**
 * When useMainColor is true and the skin supplies a colour, titles, secondary texts and the
 * progress ring are tinted from that colour instead of fixed colour resources.
 */
class PlayerPlayListAdapter(
    private val activity: BaseActivity,
    private val playerComponent: PlayerPlayListComponent,
    private val useMainColor: Boolean
) :
    RecyclerView.Adapter<PlayerPlayListAdapter.PlayerPlayListViewHolder>() {

    /**
     * Implemented by the host; onItemClick receives the row's track, and onDownloadClick is only
     * reachable from a visible download ring.
     */
    interface OnItemClickListener {
        fun onItemClick(track: Track)
        fun onDownloadClick(track: Track)
    }

    /**
     * Only ever replaced as a whole by setData and never mutated in place, yet getItemCount and
     * onBindViewHolder still treat null as an empty list.
     */
    private var tracks: MutableList<Track>? = ArrayList()

    /**
     * With a null player no row is marked current and every play indicator is paused.
     */
    private var player: PlayingInfo? = null

    /**
     * A non-null value switches current-track matching to isSameTrackOutsideScene and enables the
     * price label and the album authorization checks in bindTrack.
     */
    private var albumDetail: AlbumDetail? = null

    private var payModeEnabled: Boolean = false
    /**
     * Maps album id to isAuthorized, filled by setAlbumDetail; pay-mode binding reads it with a
     * default of true, so a track whose album was never passed in counts as authorized.
     */
    private val authorizedAlbums = LongSparseArray<Boolean>()

    private var itemClickListener: OnItemClickListener? = null

    /**
     * Each row's itemView carries its Track as tag, set in bindTrack, and this handler casts it
     * back.
     */
    private val itemClickHandler = View.OnClickListener {
        itemClickListener?.onItemClick(it.tag as Track)
    }

    /**
     * Debounced pay-icon handler that reads the Track tag set by showPayIcon. For a track that is
     * neither VIP nor SVIP, it shows a purchase toast only when the track is payable and otherwise
     * does nothing. A VIP or SVIP track opens the VIP payment route and re-enables auto-scroll on
     * the playlist component.
     */
    private val downloadClickHandler =
        ClickDebounceListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.tag is Track) {
                    val v = v.tag as Track
                    if (!v.isVip && !v.isSVip) {
                        if (v.isPayable) {
                            showToast("购买后才能下载哦")
                        }
                    } else {
                        SchemeRouter.handleUrl(
                            activity,
                            "itingkid://wireless/pay_vip?orderSource=sound_downLoad_xxm"
                        )
                        playerComponent.enableAutoScroll()
                    }
                }
            }

            fun showToast(text: String?) {
                activity.showToastMessage(text)
            }
        })

    /**
     * Looked up once at construction from the application's service manager; every bind queries it
     * for the track's download record.
     */
    private var downloadTrackService: DownloadTrackService =
        TingApplication.getTingApplication().getServiceManager().getDownloadService()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlayerPlayListViewHolder {
        val itemView =
            LayoutInflater.from(activity).inflate(R.layout.item_player_playlist, parent, false)
        val holder = PlayerPlayListViewHolder(itemView)
        // Listeners are attached once per holder rather than per bind, because they read the track
        // from view tags instead of capturing it.
        holder.itemView.setOnClickListener(itemClickHandler)
        holder.payIcon.setOnClickListener(downloadClickHandler)
        return holder
    }

    override fun getItemCount(): Int {
        tracks?.let {
            return it.size
        }
        return 0
    }

    override fun onBindViewHolder(holder: PlayerPlayListViewHolder, position: Int) {
        val track = tracks?.get(position) ?: return
        bindTrack(holder, track)
    }


    /**
     * Records the album's authorization for pay mode but does not notify, so rows change only when
     * they are next rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setAlbumDetail(albumDetail: AlbumDetail?) {
        this.albumDetail = albumDetail
        albumDetail?.let {
            authorizedAlbums.put(it.id, it.isAuthorized)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPlayer(player: PlayingInfo?) {
        this.player = player
        notifyDataSetChanged()
    }

    /**
     * Linear scan for the first track the player matches with isSameTrackOutsideScene, whatever
     * albumDetail is; returns -1 when there are no tracks, no player, or no match.
     */
    fun findPlayingPosition(): Int {
        tracks?.let {
            player?.let { player ->
                for (i in 0 until it.size) {
                    val track = it[i]
                    if (player.isSameTrackOutsideScene(track)) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * Rebuilds a row from the track, the player, the album detail and the download record; most
     * views are set on both branches because holders are recycled.
     */
    private fun bindTrack(holder: PlayerPlayListViewHolder, track: Track) {

        if (track.isVideo) {
            holder.videoIcon.visibility = View.VISIBLE
        } else {
            holder.videoIcon.visibility = View.GONE
        }
        holder.itemView.tag = track

        // The matcher depends on whether an album detail is set, so the same track can be current
        // in one mode and not in the other.
        val isCurrent = if (albumDetail == null) {
            player?.isSameTrack(track) ?: false
        } else {
            player?.isSameTrackOutsideScene(track) ?: false
        }

        holder.episodeNoView.visibility = if (isCurrent) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        holder.episodeNoView.text = track.episodeNo.toString()
        holder.titleView.text = track.getDisplayName()
        holder.durationView.text = DateTimeUtils.formatHms(track.duration.toLong())
        holder.playingIndicator.visibility = if (isCurrent) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The indicator animates only while the player reports loading; with a null player it
        // stays paused.
        holder.playingIndicator.setPaused(!(player?.isLoading ?: false))

        val mainColor = AppSkinHelper.getFontAndIconColorInt()
        // getFontAndIconColorInt may return null, in which case the fixed colour resources are
        // used even when useMainColor is true.
        if (useMainColor && mainColor != null) {
            holder.titleView.setTextColor(
                if (isCurrent)
                    ContextCompat.getColor(activity, com.ximalaya.ting.kid.R.color.color_32B0AD)
                else
                    GetMainColorUtil.withAlpha(mainColor, 0.9f)
            )
        } else {
            holder.titleView.setTextColor(
                if (isCurrent)
                    ContextCompat.getColor(activity, com.ximalaya.ting.kid.R.color.color_32B0AD)
                else
                    ContextCompat.getColor(activity, R.color.color_3d3d3d)
            )
        }

        // The price label appears only with an album detail, for a sample track that is not
        // current, in an album not known to be authorized; `true !=` treats a null isAuthorized as
        // unauthorized.
        if (albumDetail == null) {
            holder.priceView.visibility = View.GONE
        } else {
            holder.priceView.visibility =
                if (
                    true != albumDetail?.isAuthorized
                    && track.isSample
                    && !isCurrent
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        //下载进度和按钮
        val downloadTrack = downloadTrackService.queryDownloadTrack(track.id)

        // Download state (-1..3) maps to progress bar state (0..4)
        when (downloadTrack.downloadState) {
            -1 -> holder.downloadProgress.setStateAndProgress(
                0, downloadTrack.downloadProgress
            )
            // A state outside -1..3 matches no branch and leaves the ring as it was last bound.
            0 -> holder.downloadProgress.setStateAndProgress(
                1, downloadTrack.downloadProgress
            )
            1 -> holder.downloadProgress.setStateAndProgress(
                2, downloadTrack.downloadProgress
            )
            2 -> holder.downloadProgress.setStateAndProgress(
                3, downloadTrack.downloadProgress
            )
            3 -> holder.downloadProgress.setStateAndProgress(
                4, downloadTrack.downloadProgress
            )
        }

        // Normal mode: tracks with source 1 or 2, free tracks and sample tracks always get the
        // download ring. Any other track gets the pay icon only when an album detail is present
        // and not authorized, so with no album detail every track is downloadable.
        if (!payModeEnabled) {
            if (track.source == 1 || track.source == 2) {
                showDownloadButton(holder, track)
                hidePayIcon(holder)
            } else {
                if (track.isFree) {
                    showDownloadButton(holder, track)
                    hidePayIcon(holder)
                } else {
                    if (track.isSample) {
                        showDownloadButton(holder, track)
                        hidePayIcon(holder)
                    } else {
                        if (albumDetail != null && albumDetail?.isAuthorized != true) {
                            hideDownloadButton(holder)
                            showPayIcon(holder, track)
                        } else {
                            showDownloadButton(holder, track)
                            hidePayIcon(holder)
                        }
                    }
                }
            }
        } else {
            // Pay mode: sample or free tracks can be downloaded. Payable tracks consult
            // authorizedAlbums by the track's own albumId, defaulting to true. Other tracks can be
            // downloaded only when the current account is VIP, and otherwise show the pay icon.
            if (track.isSample || track.isFree) {
                showDownloadButton(holder, track)
                hidePayIcon(holder)
            } else {
                if (track.isPayable) {
                    val isAlbumAuthorized = authorizedAlbums.get(track.albumId, true)
                    if (isAlbumAuthorized) {
                        showDownloadButton(holder, track)
                        hidePayIcon(holder)
                    } else {
                        hideDownloadButton(holder)
                        showPayIcon(holder, track)
                    }
                } else if (TingApplication.getTingApplication()
                        .getServiceManager().getAccountService().isCurrentAccountVip
                ) {
                    showDownloadButton(holder, track)
                    hidePayIcon(holder)
                } else {
                    hideDownloadButton(holder)
                    showPayIcon(holder, track)
                }
            }
        }

        // Sold-out rows are dimmed to 0.5 alpha; the else branch restores 1 so a recycled holder
        // does not stay dimmed.
        if (track.isSoldOut) {
            holder.soldOutView.visibility = View.VISIBLE
            holder.soldOutView.text = activity.getString(R.string.sold_off)
            holder.soldOutView.setTextColor(
                ContextCompat.getColor(
                    activity,
                    com.ximalaya.ting.kid.R.color.color_9B9B9B
                )
            )
            holder.soldOutView.background =
                ContextCompat.getDrawable(activity, R.drawable.shape_r14_eeeeee)
            ViewUtils.setContentAlpha(holder.itemView, 0.5f, holder.soldOutView)
        } else {
            holder.soldOutView.visibility = View.GONE
            ViewUtils.setContentAlpha(holder.itemView, 1f)
        }

        // Episode, duration and price texts are tinted at 0.8, 0.6 and 0.8 alpha only when a skin
        // colour is used; otherwise only the ring's theme colour is set, to 0.
        if (useMainColor && mainColor != null) {
            holder.episodeNoView.setTextColor(GetMainColorUtil.withAlpha(mainColor, 0.8f))
            holder.durationView.setTextColor(GetMainColorUtil.withAlpha(mainColor, 0.6f))
            holder.priceView.setTextColor(GetMainColorUtil.withAlpha(mainColor, 0.8f))
            holder.downloadProgress.setThemeColor(GetMainColorUtil.withAlpha(mainColor, 0.9f))
        } else {
            holder.downloadProgress.setThemeColor(0)
        }

    }

    /**
     * INVISIBLE keeps the ring's space in the layout, and clearing the listener stops taps on the
     * hidden ring.
     */
    private fun hideDownloadButton(holder: PlayerPlayListViewHolder) {
        holder.downloadProgress.visibility = View.INVISIBLE
        holder.downloadProgress.setOnClickListener(null)
    }

    /**
     * A new debounced listener is created per bind and captures this track, so a recycled holder
     * reports the track it now shows.
     */
    private fun showDownloadButton(holder: PlayerPlayListViewHolder, track: Track) {
        holder.downloadProgress.setOnClickListener(object : ClickDebounceListener() {
            override fun onDebouncedClick(v: View) {
                itemClickListener?.onDownloadClick(track)
            }
        })
        holder.downloadProgress.visibility = View.VISIBLE
    }

    /**
     * An album pay type that counts as SVIP picks its icon regardless of the track's flags;
     * otherwise VIP tracks and other paid tracks get different icons. The tag set here is what
     * downloadClickHandler reads.
     */
    private fun showPayIcon(holder: PlayerPlayListViewHolder, track: Track) {
        if (Album.inSvip(albumDetail?.newPayType ?: 0)) {
            holder.payIcon.setImageResource(R.drawable.cover_icon_zg_sc)
        } else {
            holder.payIcon.setImageResource(if (track.isVip) R.drawable.listen_btn_cover_rzx else R.drawable.icon_fm_paid)
        }
        holder.payIcon.visibility = View.VISIBLE
        holder.payIcon.tag = track
    }

    private fun hidePayIcon(holder: PlayerPlayListViewHolder) {
        holder.payIcon.visibility = View.INVISIBLE
    }

    /**
     * A null argument is ignored and keeps the current list; otherwise a copy is stored, so later
     * changes to the caller's list do not reach the adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(tracks: List<Track>?) {
        if (null == tracks) return
        this.tracks = ArrayList<Track>().apply {
            addAll(tracks)
        }

        notifyDataSetChanged()
    }

    /**
     * Switches bindTrack between the normal and pay-mode download rules; like setAlbumDetail, it
     * does not redraw rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPayModeEnabled(payModeEnabled: Boolean) {
        this.payModeEnabled = payModeEnabled
    }

    /**
     * Looks up every row view once per holder, so binding does no view lookups.
     */
    class PlayerPlayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val episodeNoView: TextView = itemView.findViewById(R.id.tv_id)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        val playingIndicator: AnimationImageView =
            itemView.findViewById(R.id.iv_play_state)
        val downloadProgress: CircleProgressBar =
            itemView.findViewById(R.id.cpb_player_playlist_download_progress)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)
        val soldOutView: TextView = itemView.findViewById(R.id.tv_sold_off)
        val payIcon: ImageView = itemView.findViewById(R.id.iv_pay)
        val videoIcon: ImageView = itemView.findViewById(R.id.iv_video)
    }

    /**
     * Builds a Track carrying only the download's trackId and finds it with indexOf, so the match
     * relies on Track equality for an id-only instance; nothing happens when no track matches.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onDownloadTrackChanged(track: DownloadTrack) {
        val dummyTrack =
            Track.createBuilder().setId(track.trackId).build()

        val position: Int = tracks?.indexOf(dummyTrack) ?: -1
        if (position != -1) {
            notifyItemChanged(position + 1)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

}
