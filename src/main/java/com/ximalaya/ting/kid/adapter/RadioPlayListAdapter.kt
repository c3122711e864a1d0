/*
 * Shows a radio scene's media list, marks the item whose trackId equals the current track, and
 * shows a lock on paid items. The list lives in the public medias property and can be replaced,
 * appended to or prepended to. Each of these changes, like setCurrentTrack, redraws every row.
 * Taps return the RadioMedia stored as the row's tag.
 */
package com.ximalaya.ting.kid.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util3.DateTimeUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.scene.RadioMedia
import com.ximalaya.ting.kid.widget.AnimationImageView

/**
 * A list passed to the constructor is used directly rather than copied. setData, appendMedias and
 * prependMedias therefore modify the caller's list, and the caller's own changes show at the next
 * redraw.
 */
@SuppressLint("NotifyDataSetChanged")
class RadioPlayListAdapter(val medias: MutableList<RadioMedia> = ArrayList()) :
    RecyclerView.Adapter<RadioPlayListAdapter.RadioPlayListViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(media: RadioMedia)
    }

    /**
     * Null until setCurrentTrack is first called; isPlaying only decides whether the current row's
     * indicator is paused.
     */
    private var currentTrackId: Long? = null
    private var isPlaying = false

    private var itemClickListener: OnItemClickListener? = null

    private val clickHandler = View.OnClickListener {
        itemClickListener?.onItemClick(it.tag as RadioMedia)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioPlayListViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_player_play_list, parent, false)
        val holder = RadioPlayListViewHolder(itemView)
        holder.itemView.setOnClickListener(clickHandler)
        return holder
    }

    override fun getItemCount(): Int = medias.size

    override fun onBindViewHolder(holder: RadioPlayListViewHolder, position: Int) {
        bindMedia(holder, medias[position])
    }


    /**
     * Returns the first index whose trackId equals currentTrackId, or -1 when none does.
     */
    fun findCurrentPosition(): Int {
        for (i in 0 until medias.size) {
            val media = medias[i]
            if (media.trackId == currentTrackId) {
                return i
            }
        }

        return -1
    }

    fun setCurrentTrack(trackId: Long, isPlaying: Boolean) {
        currentTrackId = trackId
        this.isPlaying = isPlaying
        notifyDataSetChanged()
    }

    /**
     * Clears the existing list and then copies into it, so passing the adapter's own medias list
     * would leave it empty; null is ignored.
     */
    fun setData(medias: List<RadioMedia>?) {
        if (null == medias) {
            return
        }
        this.medias.clear()
        this.medias.addAll(medias)
        notifyDataSetChanged()
    }

    fun appendMedias(medias: List<RadioMedia>?) {
        if (null == medias) {
            return
        }
        this.medias.addAll(medias)
        notifyDataSetChanged()
    }

    /**
     * Inserts the whole batch at index 0 in its own order, so existing rows shift by the batch
     * size. For example, prepending 3 items moves the old index 0 to index 3, which also changes
     * what findCurrentPosition returns.
     */
    fun prependMedias(medias: List<RadioMedia>?) {
        if (null == medias) {
            return
        }
        this.medias.addAll(0, medias)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    class RadioPlayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val episodeNoView: TextView = itemView.findViewById(R.id.tv_id)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        val playingIndicator: AnimationImageView =
            itemView.findViewById(R.id.iv_play_state)
        val lockIcon: ImageView = itemView.findViewById(R.id.iv_lock)
    }

    private fun bindMedia(holder: RadioPlayListViewHolder, media: RadioMedia) {

        holder.itemView.tag = media

        // Current-ness depends only on trackId, so every entry sharing the current trackId is
        // marked.
        val isCurrent = media.trackId == currentTrackId

        holder.episodeNoView.visibility = if (isCurrent) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        holder.episodeNoView.text = media.index.toString()
        holder.titleView.text = media.title
        holder.durationView.text = DateTimeUtils.formatHms(media.duration.toLong())
        holder.playingIndicator.visibility = if (isCurrent) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.playingIndicator.setPaused(!isPlaying)

        holder.titleView.setTextColor(
            if (isCurrent)
                ContextCompat.getColor(holder.itemView.context, R.color.playing_title)
            else
                ContextCompat.getColor(holder.itemView.context, R.color.color_333333)
        )
        // Tryout and free items show no lock; other items show the VIP icon when isVip is true,
        // and the pay icon otherwise.
        if (media.isTryout || media.isFree()) {
            holder.lockIcon.visibility = View.GONE
        } else {
            holder.lockIcon.visibility = View.VISIBLE
            holder.lockIcon.setImageResource(if (media.isVip()) R.drawable.icon_vip else R.drawable.icon_pay)
        }
    }
}
