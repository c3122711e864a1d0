/*
 * Lists sleep-timer choices for the player and marks the selected one with a check icon and a bold
 * label. Until loadTimerOptions runs, getItemCount returns 0, so onBindViewHolder's non-null
 * assertion is never reached. A tap hands the row's Timer to the listener, or null for the "do not
 * turn off" row. setSelectedTimer then redraws the marks.
 */
package com.ximalaya.ting.kid.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.playerservice.model.Timer

class PlayerTimerAdapter(private val context: Context) :
    RecyclerView.Adapter<PlayerTimerAdapter.PlayerTimerViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(timer: Timer?)
    }

    private var timers: MutableList<Timer?>? = null

    private var selectedTimer: Timer? = null

    private var itemClickListener: OnItemClickListener? = null

    /**
     * The safe cast lets the null-tagged row report null instead of throwing.
     */
    private val clickHandler = View.OnClickListener {
        itemClickListener?.onItemClick(it?.tag as? Timer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerTimerViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_player_timer,
            parent,
            false
        )
        val holder = PlayerTimerViewHolder(itemView)
        holder.itemView.setOnClickListener(clickHandler)
        return holder
    }

    override fun getItemCount(): Int {
        timers?.let {
            return it.size
        }
        return 0
    }

    override fun onBindViewHolder(holder: PlayerTimerViewHolder, position: Int) {
        bindTimer(holder, timers!![position])
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedTimer(timer: Timer?) {
        selectedTimer = timer
        notifyDataSetChanged()
    }

    /**
     * Type 1 timers count tracks (1 to 3) and type 2 timers hold seconds; the last entry is 15 *
     * 60 * 6 = 5400 seconds, labelled 90 minutes. The list is rebuilt on each call, so
     * showFinishListenOption adds or drops the three track options.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun loadTimerOptions(showFinishListenOption: Boolean) {
        val timers: MutableList<Timer?> = ArrayList()
        this.timers = timers
        // A null entry stands for "do not turn off"
        timers.add(null)
        if (showFinishListenOption) {
            timers.add(Timer(1, 1))
            timers.add(Timer(1, 2))
            timers.add(Timer(1, 3))
        }
        timers.add(Timer(2, 10 * 60))
        timers.add(Timer(2, 20 * 60))
        timers.add(Timer(2, 30 * 60))
        timers.add(Timer(2, 60 * 60))
        timers.add(Timer(2, 15 * 60 * 6))
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener?) {
        itemClickListener = clickListener
    }

    private fun bindTimer(
        holder: PlayerTimerViewHolder,
        timer: Timer?
    ) {
        holder.itemView.tag = timer
        holder.checkIcon.visibility = if (isSelectedTimer(timer)) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        holder.labelView.text = formatTimerLabel(timer)
        holder.labelView.isSelected = isSelectedTimer(timer)
        holder.labelView.typeface =
            Typeface.defaultFromStyle(if (holder.labelView.isSelected) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * The null row is selected exactly when no timer is selected; all other rows compare by Timer
     * equality.
     */
    private fun isSelectedTimer(timer: Timer?): Boolean {
        return if (timer == null) {
            selectedTimer == null
        } else timer == selectedTimer
    }

    /**
     * Type 1 with value 1 reads as "finish current", and other type 1 values read as a track
     * count. Any other type is shown in whole minutes, e.g. 1800 becomes 30.
     */
    fun formatTimerLabel(timer: Timer?): String {
        return if (timer == null) {
            context.getString(R.string.do_not_turn_off)
        } else if (timer.type == 1) {
            if (timer.value == 1) {
                context.getString(R.string.finish_current)
            } else {
                context.getString(R.string.finish_count_tracks, timer.value)
            }
        } else context.getString(R.string.finish_count_minutes, timer.value / 60)
    }

    class PlayerTimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelView: TextView = itemView.findViewById(R.id.tvLabel)
        val checkIcon: ImageView = itemView.findViewById(R.id.ivCheck)
    }
}
