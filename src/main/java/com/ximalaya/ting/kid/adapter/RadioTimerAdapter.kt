/*
 * Shows a fixed list of timer options in a RecyclerView, highlights the one matching the current
 * selection and reports taps to a listener. The option list is built once in init and never
 * changes. setSelectedTimer stores the selection and rebinds every row, and bindTimer checks each
 * row against it through isTimerSelected. Each bound row carries its Timer in the view tag, which
 * the shared click listener reads back, so a tap on the first row reports null.
 */
package com.ximalaya.ting.kid.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.playerservice.model.Timer

@SuppressLint("NotifyDataSetChanged")
class RadioTimerAdapter : RecyclerView.Adapter<RadioTimerAdapter.TimerViewHolder>() {

    private var listener: OnItemClickListener? = null
    private val timers = mutableListOf<Timer?>()
    private var selectedTimer: Timer? = null
    /**
     * Created once and attached to every holder in onCreateViewHolder; the nullable cast lets the
     * first row's null tag through to onItemClick.
     */
    private val clickListener = View.OnClickListener { view -> listener?.onItemClick(view.tag as Timer?) }

    init {
        // A null entry at the top is the "off" option; later null entries are hidden in bindTimer
        timers.add(null)
        timers.add(Timer(2, 10 * 60))
        timers.add(Timer(1, 1))
        timers.add(Timer(2, 20 * 60))
        timers.add(Timer(1, 2))
        timers.add(Timer(2, 30 * 60))
        timers.add(Timer(1, 3))
        timers.add(Timer(2, 60 * 60))
        timers.add(null)
        timers.add(Timer(2, 90 * 60))
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setSelectedTimer(timer: Timer?) {
        // A whole-list refresh is used because both the previously selected row and the new one
        // need rebinding.
        selectedTimer = timer
        notifyDataSetChanged()
    }

    private fun bindTimer(holder: TimerViewHolder, timer: Timer?) {
        // Clearing the tag and turning off clickability stops a hidden slot from reporting a tap,
        // while the row still takes its place in the list.
        if (holder.layoutPosition > 0 && timer == null) {
            holder.timeText.visibility = View.GONE
            holder.itemView.tag = null
            holder.itemView.isClickable = false
        } else {
            holder.timeText.visibility = View.VISIBLE
            holder.itemView.isClickable = true
            holder.itemView.tag = timer
            holder.timeText.text = formatTimerText(holder.itemView.context, timer)
            holder.timeText.isSelected = isTimerSelected(timer)
        }
    }

    /**
     * Type 1 values use the track-count strings, with a separate single string when the value is
     * 1. Any other type is treated as seconds and shown in whole minutes, so Timer(2, 30 * 60)
     * passes 1800 / 60 = 30 to the minute format.
     */
    fun formatTimerText(context: Context, timer: Timer?): String {
        return when {
            timer == null -> context.getString(R.string.txt_timer_time_off)

            timer.type == 1 -> {
                if (timer.value == 1) {
                    context.getString(R.string.txt_timer_option_track_count_single)
                } else {
                    context.getString(R.string.fmt_timer_option_track_count, timer.value)
                }
            }

            else -> context.getString(R.string.txt_timer_option_minute, timer.value / 60)
        }
    }

    private fun isTimerSelected(timer: Timer?): Boolean {
        // The off row is selected exactly when no timer is selected; every other row matches
        // through Timer's equals.
        return if (timer == null) {
            selectedTimer == null
        } else {
            timer == selectedTimer
        }
    }

    override fun onBindViewHolder(holder: TimerViewHolder, position: Int) {
        bindTimer(holder, timers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_timer, parent, false)
        return TimerViewHolder(view).also {
            it.itemView.setOnClickListener(clickListener)
        }
    }

    override fun getItemCount(): Int {
        return timers.size
    }

    class TimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView = itemView.findViewById(R.id.text)
    }

    interface OnItemClickListener {
        fun onItemClick(timer: Timer?)
    }
}
