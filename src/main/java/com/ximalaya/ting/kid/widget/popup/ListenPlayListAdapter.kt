/*
 * RecyclerView adapter that lists tracks and marks the one that is currently playing. It owns a
 * mutable track list plus the id of the current track and whether playback is running. setData,
 * addTracks and prependTracks change the list, and setPlayingTrack changes the mark; each then
 * calls notifyDataSetChanged, which rebinds every row. bindTrack stores each row's track in the
 * view tag, and one click listener shared by all rows reads that tag back to report which track
 * was tapped.
 */
package com.ximalaya.ting.kid.widget.popup

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.widget.AnimationImageView
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.util3.DateTimeUtils

/**
 * Every change goes through notifyDataSetChanged rather than ranged notifications, which is why
 * the lint warning is suppressed.
 */
@SuppressLint("NotifyDataSetChanged")
class ListenPlayListAdapter(val tracks: MutableList<ConcreteTrack> = mutableListOf()) :
    RecyclerView.Adapter<ListenPlayListAdapter.TrackViewHolder>() {

    var itemClickListener: OnItemClickListener? = null

    /**
     * Written only through setPlayingTrack and compared against each track's trackId in bindTrack
     * and indexOfPlayingTrack.
     */
    var playingTrackId: Long? = null
        private set

    /**
     * Playback state, separate from which row is current: it pauses or runs the animated indicator
     * on the current row.
     */
    var playing: Boolean = false
        private set

    /**
     * One instance is shared by all rows, and the row's track is recovered from the tag that
     * bindTrack sets. When no listener is registered, clicks are ignored.
     */
    private val clickListener = View.OnClickListener {
        val listener = itemClickListener ?: return@OnClickListener
        listener.onItemClick(it.tag as ConcreteTrack)
    }

    /**
     * Appends to the end. Null is ignored, but an empty list still triggers a full rebind.
     */
    fun addTracks(tracks: List<ConcreteTrack>?) {
        tracks ?: return

        this.tracks.addAll(tracks)
        notifyDataSetChanged()
    }

    /**
     * Inserts at index 0 and keeps the given order. For example, a list [C, D] with [A, B]
     * prepended becomes [A, B, C, D], which shifts every existing row down by two positions.
     */
    fun prependTracks(tracks: List<ConcreteTrack>?) {
        tracks ?: return

        this.tracks.addAll(0, tracks)
        notifyDataSetChanged()
    }

    fun bindTrack(viewHolder: TrackViewHolder, track: ConcreteTrack) {
        viewHolder.itemView.tag = track
        // This local shadows the field: it means "this row is the current track". The field
        // this.playing, used below, means "playback is running".
        val playing = track.trackId == playingTrackId
        // The current row hides its episode number with INVISIBLE, which keeps the number's space,
        // and shows the animated indicator instead; other rows hide the indicator with GONE.
        viewHolder.playingIndicator.visibility = if (playing) View.INVISIBLE else View.VISIBLE
        viewHolder.playingIndicator.text = track.episodeNo.toString()
        viewHolder.titleText.text = track.name
        viewHolder.durationText.text = DateTimeUtils.formatHms(track.duration)

        viewHolder.playingIndicatorView.visibility = if (playing) View.VISIBLE else View.GONE
        // Even on the current row, the animation stays paused unless playback is running.
        viewHolder.playingIndicatorView.isPaused = !this.playing

        viewHolder.titleText.setTextColor(
            if (playing) ContextCompat.getColor(
                viewHolder.itemView.context,
                R.color.primaryColor
            ) else ContextCompat.getColor(viewHolder.itemView.context, R.color.textColorMain)
        )
        @DrawableRes val iconRes: Int
        // Only categories 1, 2 and 4 have icons. Any other value, for example 3, sets iconRes to
        // 0, and the check below then hides the icon.
        when (track.category) {
            1 -> {
                iconRes = R.drawable.monitor_sharp_story
            }
            2 -> {
                iconRes = R.drawable.monitor_sharp_nursery_rhymes
            }
            4 -> {
                iconRes = R.drawable.monitor_sharp_knowledge
            }
            else -> {
                iconRes = 0
            }
        }
        if (iconRes > 0) {
            viewHolder.typeIcon.visibility = View.VISIBLE
            viewHolder.typeIcon.setImageResource(iconRes)
        } else {
            viewHolder.typeIcon.visibility = View.GONE
        }
    }

    /**
     * Linear scan that returns the first matching position, or -1 when no track has
     * playingTrackId.
     */
    fun indexOfPlayingTrack(): Int {
        for (i in 0 until tracks.size) {
            if (tracks[i].trackId == playingTrackId) {
                return i
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        bindTrack(holder, tracks[position])
    }

    /**
     * The click listener is attached once, when the holder is created; the tag set on each bind
     * tells it which track the row currently shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_track_list, parent, false)
        val trackViewHolder = TrackViewHolder(itemView)
        trackViewHolder.itemView.setOnClickListener(clickListener)
        return trackViewHolder
    }

    /**
     * Rebinds every row, so the previously current row loses its highlight and the new one gains
     * it in the same pass.
     */
    fun setPlayingTrack(playingTrackId: Long, playing: Boolean) {
        this.playingTrackId = playingTrackId
        this.playing = playing
        notifyDataSetChanged()
    }

    /**
     * Null leaves the list unchanged, while an empty list clears it.
     */
    fun setData(tracks: List<ConcreteTrack>?) {
        tracks ?: return

        this.tracks.clear()
        this.tracks.addAll(tracks)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tracks.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(track: ConcreteTrack)
    }

    /**
     * Looks up the row's views once per holder, so bindTrack does not search the view tree on
     * every bind.
     */
    class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playingIndicator: TextView = itemView.findViewById(R.id.indicator)
        val titleText: TextView = itemView.findViewById(R.id.title)
        val durationText: TextView = itemView.findViewById(R.id.duration)
        val playingIndicatorView: AnimationImageView = itemView.findViewById(R.id.indicator_view)
        val typeIcon: ImageView = itemView.findViewById(R.id.type_icon)
    }
}
