/*
 * Shows a checkable list of FollowTrack records and collects the record ids the user has ticked.
 * replaceTracks and addTracks fill one ArrayList. onBindViewHolder stores each row's position as
 * its view tag, and the shared click listener reads that tag back to flip the track's isCheck
 * flag. getCheckedRecordIds then reads those flags in list order.
 */
package com.ximalaya.ting.kid.adapter.record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack
import app.util3.DateTimeUtils

class AddRecordAdapter(private val context: Context) : RecyclerView.Adapter<AddRecordAdapter.AddRecordViewHolder>() {

    /**
     * Backing list for every row. Neither replaceTracks nor addTracks sends a change notification,
     * so new content appears only after the caller notifies or the list rebinds.
     */
    private val tracks = ArrayList<FollowTrack>()
    /**
     * One listener is shared by every row. The tag is the position written at bind time, so it
     * matches the data only while rows have not shifted since their last bind.
     */
    private val itemClickListener = View.OnClickListener { otherView ->
        val position = otherView.tag as Int
        val followTrack = tracks[position]
        followTrack.isCheck = !followTrack.isCheck
        // The notified position is the data index plus one, e.g. toggling index 2 refreshes
        // adapter position 3.
        notifyItemRangeChanged(position + 1, 1)
    }

    fun replaceTracks(tracks: List<FollowTrack>) {
        this.tracks.clear()
        this.tracks.addAll(tracks)
    }

    fun addTracks(tracks: List<FollowTrack>) {
        this.tracks.addAll(tracks)
    }

    fun getCheckedRecordIds(): List<Long> {
        // Keeps list order, and returns an empty list when nothing is checked or there are no
        // tracks.
        return tracks.filter { it.isCheck }.map { it.recordId }
    }

    override fun onBindViewHolder(holder: AddRecordViewHolder, position: Int) {
        val track = tracks[position]
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(itemClickListener)
        holder.title.text = track.title
        // A readType of 1 picks the prime icon; every other value falls back to the original icon.
        holder.typeIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (track.readType == 1) R.drawable.ic_prime_no_bg else R.drawable.ic_original_no_bg
            )
        )
        if (track.scoreInfo == null) {
            holder.score.visibility = View.GONE
        } else {
            holder.score.visibility = View.GONE
            holder.score.text = String.format(
                context.getString(
                    R.string.score_format
                ), track.scoreInfo.overall
            )
        }
        // The check image's selected state mirrors isCheck, so a rebind after toggling is enough
        // to redraw it.
        holder.cover.isSelected = track.isCheck
        holder.duration.text = DateTimeUtils.formatHms(track.duration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddRecordViewHolder {
        return AddRecordViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_list_item_add_record, parent, false)
        )
    }

    override fun getItemCount() = tracks.size

    inner class AddRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_check)
        val typeIcon: ImageView = itemView.findViewById(R.id.iv_original)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val duration: TextView = itemView.findViewById(R.id.tv_time)
        val score: TextView = itemView.findViewById(R.id.tv_score)
    }
}
