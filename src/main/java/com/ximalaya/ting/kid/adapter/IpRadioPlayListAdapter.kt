/*
 * Shows a radio's track list in a RecyclerView and marks the track whose id was last given to
 * setSelection, with a title color and a play animation that pauses when not playing. The adapter
 * owns a mutable media list that setData replaces, appendMedias and prependMedias extend, and each
 * of these redraws every row. Binding stores the media in the row's tag so the shared click
 * listener can pass it to the registered OnItemClickListener.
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
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia
import com.ximalaya.ting.kid.widget.AnimationImageView
import app.util3.DateTimeUtils

@SuppressLint("NotifyDataSetChanged")
class IpRadioPlayListAdapter(
    private val medias: MutableList<IpRadioMedia> = mutableListOf()
) : RecyclerView.Adapter<IpRadioPlayListAdapter.PlayListViewHolder>() {
    /**
     * Optional callback; when it is null, row clicks do nothing.
     */
    private var listener: OnItemClickListener? = null
    /**
     * Null means no row is selected, so no row shows the play animation.
     */
    private var selectedTrackId: Long? = null
    /**
     * Applies only to the selected row's animation: false pauses it.
     */
    private var playing: Boolean = false

    private fun onItemViewClick(v: View) {
        // The tag is always set in bindItem before a row can be clicked, so the cast sees the
        // bound media.
        listener?.onItemClick(v.tag as IpRadioMedia)
    }

    private val clickListener = View.OnClickListener { v: View -> onItemViewClick(v) }

    fun appendMedias(medias: List<IpRadioMedia>?) {
        // A null list leaves the current items and the display untouched.
        if (medias == null) {
            return
        }
        this.medias.addAll(medias)
        notifyDataSetChanged()
    }

    fun prependMedias(medias: List<IpRadioMedia>?) {
        if (medias == null) {
            return
        }
        // Inserting at index 0 shifts every existing item down, so the whole list is redrawn
        // instead of a range.
        this.medias.addAll(0, medias)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.kidtrack_item_radio_play_list, parent, false)
        // One listener instance serves every row; which item was clicked comes from the view tag,
        // not from the holder.
        return PlayListViewHolder(itemView).also {
            it.itemView.setOnClickListener(clickListener)
        }
    }

    fun setSelection(trackId: Long, playing: Boolean) {
        selectedTrackId = trackId
        this.playing = playing
        notifyDataSetChanged()
    }

    /**
     * Null is ignored rather than treated as an empty list; pass an empty list to clear the rows.
     */
    fun setData(data: List<IpRadioMedia>?) {
        if (data == null) {
            return
        }
        medias.clear()
        medias.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so changes made through it reach RecyclerView only after a
     * later notify call.
     */
    fun getMedias(): MutableList<IpRadioMedia> {
        return medias
    }


    override fun onBindViewHolder(holder: PlayListViewHolder, position: Int) {
        bindItem(holder, medias[position])
    }

    private fun bindItem(holder: PlayListViewHolder, media: IpRadioMedia) {
        holder.itemView.tag = media
        val currentTrackId = media.trackId
        // A null selection never matches, even if a media's trackId compares equal to nothing
        // else.
        val selected = selectedTrackId != null && currentTrackId == selectedTrackId
        // INVISIBLE rather than GONE keeps the index's space, so the title doesn't shift when the
        // animation takes its place.
        holder.indexView.visibility = if (selected) View.INVISIBLE else View.VISIBLE
        holder.indexView.text = media.index.toString()
        holder.titleView.text = media.title
        holder.durationView.text = DateTimeUtils.formatHms(media.duration.toLong())
        holder.playingAnimation.visibility = if (selected) View.VISIBLE else View.GONE
        holder.playingAnimation.isPaused = !playing
        holder.titleView.setTextColor(
            if (selected)
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.kidtrack_color_E5C65E
                )
            else
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.kidtrack_color_666666
                )
        )
        val labelType = media.labelType
        // Maps the label code to a badge: 1, 2 and 4 have drawables; any other value, such as 3,
        // gives 0 and hides the icon below.
        val labelResId = when (labelType) {
            1 -> R.drawable.kidtrack_common_ic_labe_vip
            2 -> R.drawable.kidtrack_common_ic_labe_pay
            4 -> R.drawable.kidtrack_common_ic_labe_share
            else -> 0
        }
        if (labelResId > 0) {
            holder.labelIcon.visibility = View.VISIBLE
            holder.labelIcon.setImageResource(labelResId)
        } else {
            holder.labelIcon.visibility = View.GONE
        }
    }

    /**
     * Linear scan that returns the first position whose trackId equals the selection, or -1 when
     * nothing is selected or no item matches.
     */
    fun indexOfSelected(): Int {
        for (i in medias.indices) {
            val localMedia = medias[i]
            if (selectedTrackId != null && localMedia.trackId == selectedTrackId) {
                return i
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return medias.size
    }

    class PlayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var indexView: TextView = (itemView as ViewGroup).findViewById(R.id.tv_item_play_list_index)
        var titleView: TextView = (itemView as ViewGroup).findViewById(R.id.tv_item_play_list_title)
        var durationView: TextView = (itemView as ViewGroup).findViewById(R.id.tv_item_play_list_duration)
        var playingAnimation: AnimationImageView =
            (itemView as ViewGroup).findViewById(R.id.aniv_item_play_list_playing)
        var labelIcon: ImageView = (itemView as ViewGroup).findViewById(R.id.iv_item_play_list_label_icon)
    }

    interface OnItemClickListener {
        fun onItemClick(media: IpRadioMedia)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
}
