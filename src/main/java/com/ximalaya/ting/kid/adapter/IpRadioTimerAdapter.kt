/*
 * Offers a fixed list of sleep-timer choices and highlights the one last passed to
 * setSelectedTimer. Each Timer is labelled either as a count when type is 1 or as minutes from a
 * value in seconds, and a null entry is either the "no timer" row or a hidden gap. Binding stores
 * the Timer (possibly null) in the row's tag, and the shared click listener hands that tag to the
 * registered OnItemClickListener.
 */
package com.ximalaya.ting.kid.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.playerservice.model.Timer

@SuppressLint("NotifyDataSetChanged")
class IpRadioTimerAdapter :
    RecyclerView.Adapter<IpRadioTimerAdapter.TimerViewHolder>() {

    private var listener: OnItemClickListener? = null

    // The first null entry means "no timer"; later null entries are shown as hidden placeholders.
    private val timers: MutableList<Timer?> = mutableListOf(
        null,
        Timer(2, 600),
        Timer(1, 1),
        Timer(2, 1200),
        Timer(1, 2),
        Timer(2, 1800),
        Timer(1, 3),
        Timer(2, 3600),
        null,
        Timer(2, 5400)
    )
    /**
     * Null means no timer is chosen, which selects the first row.
     */
    private var selectedTimer: Timer? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TimerViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.kidtrack_item_radio_timer, parent, false)
        return TimerViewHolder(v).also {
            v.setOnClickListener(clickListener)
        }
    }

    override fun onBindViewHolder(holder: TimerViewHolder, position: Int) {
        bindItem(holder, timers[position])
    }

    private fun bindItem(holder: TimerViewHolder, timer: Timer?) {
        // A null at position 0 stays visible and clickable with a null tag, so a click reports
        // null as "no timer"; a null anywhere else is hidden and made unclickable.
        if (holder.layoutPosition <= 0 || timer != null) {
            holder.label.visibility = View.VISIBLE
            holder.itemView.isClickable = true
            holder.itemView.tag = timer
            holder.label.text = formatLabel(holder.itemView.context, timer)
            holder.label.isSelected = isSelected(timer)
        } else {
            holder.label.visibility = View.GONE
            holder.itemView.tag = null
            holder.itemView.isClickable = false
        }
    }

    fun setSelectedTimer(timer: Timer?) {
        selectedTimer = timer
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return timers.size
    }

    /**
     * For type 1, a value of 1 uses the end-of-item string and other counts are formatted as
     * units; for any other type the value is in seconds, so Timer(2, 1800) shows 30 through the
     * minute string.
     */
    fun formatLabel(context: Context, timer: Timer?): String {
        return if (timer == null) {
            context.getString(R.string.kidtrack_radio_no_timing)
        } else {
            if (timer.type == 1) {
                if (timer.value == 1) {
                    context.getString(R.string.kidtrack_radio_timing_end)
                } else {
                    context.getString(R.string.kidtrack_radio_timing_item_units, timer.value)
                }
            } else {
                context.getString(
                    R.string.kidtrack_radio_timing_item_minute_units,
                    timer.value / 60
                )
            }
        }
    }

    /**
     * Null rows are selected only when no timer is chosen, while other rows compare with ==, so
     * selection depends on how Timer defines equality.
     */
    private fun isSelected(timer: Timer?): Boolean {
        return if (timer == null) {
            selectedTimer == null
        } else {
            timer == selectedTimer
        }
    }

    private val clickListener = View.OnClickListener { v: View -> onItemViewClick(v) }

    /**
     * The tag may be null for the "no timer" row, so the cast is to the nullable type.
     */
    private fun onItemViewClick(v: View) {
        listener?.let {
            it.onItemClick(v.tag as Timer?)
        }
    }

    class TimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById(R.id.tv_item_timer_label)
    }

    interface OnItemClickListener {
        fun onItemClick(timer: Timer?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
}
