/*
 * RecyclerView adapter that lists tracks for the listen guide dialog. setData replaces the list
 * and redraws every row. bindTrack stores each row's Track in its view tag, and one shared click
 * listener reads that tag and passes the track to the listener registered with
 * setOnItemClickListener. Each row shows the episode number, name, duration, play count, and the
 * sample, readable and UGC badges.
 */
package com.ximalaya.ting.kid.container.album

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDebounceListener
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.track.Track
import app.util4.ResourceUtils
import app.util3.DateTimeUtils
import app.util3.NumberUtils

class AlbumListenGuideDialogAdapter(
    val context: Context
) : RecyclerView.Adapter<AlbumListenGuideDialogAdapter.TrackViewHolder>() {

    /**
     * setData clears this list and copies the given tracks in, so later changes to the caller's
     * list are not seen.
     */
    var tracks: MutableList<Track> = mutableListOf()

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(track: Track)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    /**
     * One instance is shared by every row; clicks are ignored until a listener is set, and the
     * track comes from the tag set in bindTrack.
     */
    val clickListener = object : ClickDebounceListener() {
        override fun onDebouncedClick(v: View) {
            listener ?: return
            listener?.run {
                onItemClick(v.tag as Track)
            }
        }
    }

    fun setData(tracks: List<Track>){
        this.tracks.clear()
        this.tracks.addAll(tracks)
        notifyDataSetChanged()
    }

    override fun getItemCount() = tracks.size

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        bindTrack(holder, tracks[position])
        // The first row has no top margin, and every later row is spaced by track_item_gap, so
        // gaps appear only between rows.
        val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (position == 0) {
            lp.topMargin = 0
        } else {
            lp.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.track_item_gap)
        }
        holder.itemView.layoutParams = lp
    }

    fun bindTrack(holder: TrackViewHolder, track: Track) {
        // The click listener relies on this tag.
        holder.itemView.tag = track
        holder.episodeNumber.text = track.episodeNo.toString()
        holder.title.text = track.name
        holder.duration.text = DateTimeUtils.formatHms(track.duration.toLong())
        holder.playCount.text = NumberUtils.formatCountCn(track.playTimes)

        // The label text is fixed; only its visibility depends on the track.
        holder.sampleLabel.setText(R.string.free_one)
        holder.sampleLabel.visibility = if (track.isSample) View.VISIBLE else View.GONE
        // The UGC icon shows only for readable tracks that have a UGC record. Every branch sets
        // both icons because holders are recycled.
        if (track.isReadable) {
            holder.readableIcon.visibility = View.VISIBLE
            if (track.hasUgcRecord) {
                holder.ugcIcon.visibility = View.VISIBLE
            } else {
                holder.ugcIcon.visibility = View.GONE
            }
        } else {
            holder.readableIcon.visibility = View.GONE
            holder.ugcIcon.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_track_listen_guide, parent, false)
        val holder = TrackViewHolder(view)
        // The listener is attached once per holder, not on each bind.
        holder.itemView.setOnClickListener(clickListener);
        return holder
    }

    class TrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The inflated row root is cast to ViewGroup, so item_track_listen_guide must have a
         * ViewGroup as its root.
         */
        val episodeNumber = (view as ViewGroup).findViewById<TextView>(R.id.tv_episode_no)
        val title = view.findViewById<TextView>(R.id.tv_track_name)
        val playCount = view.findViewById<TextView>(R.id.tv_play_count)
        val readableIcon = view.findViewById<ImageView>(R.id.iv_readable_icon)
        val ugcIcon = view.findViewById<ImageView>(R.id.tv_ugc)
        val sampleLabel = view.findViewById<TextView>(R.id.tv_sample)
        val duration = view.findViewById<TextView>(R.id.tv_duration)
    }

}
