/*
 * Shows a day/hour/minute/second countdown to the time passed to setStartTime, refreshed every
 * second by a CountDownUtils job tied to a fragment. Each tick recomputes the remaining time from
 * the clock rather than counting down a stored value. Once the target is reached, the view hides
 * itself and notifies the CountDownListener. setStartTime cancels any earlier job before it starts
 * a new one, and detaching from the window cancels the job too.
 */
package com.ximalaya.ting.kid.container.vip

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.binding.PlayRecord2
import app.util3.CountDownUtils
import app.util4.LogUtil
import kotlinx.coroutines.Job

@Keep
class VipCardCountDownLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var _binding: PlayRecord2? = null
    /**
     * Throws if read while _binding is null; the init block fills it during construction.
     */
    private val binding get() = _binding!!
    private var job: Job? = null

    private var mCountDownListener: CountDownListener? = null

    /**
     * The epoch-millisecond moment the countdown runs to.
     */
    private var startTimeMill: Long = 0

    companion object {
        private const val TAG = "VipCardCountDownLayout"
    }

    init {
        _binding = PlayRecord2.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setTimeText() {
        val leftTime = System.currentTimeMillis()

        // Whole seconds left, truncated: 1999 ms left counts as 1 s, and anything under 1000 ms
        // becomes 0 and ends the countdown.
        val timeGap = (startTimeMill - leftTime) / 1000
        if (timeGap <= 0) {
            visibility = GONE
            // Each call that finds the target passed hides the view and calls the listener again.
            mCountDownListener?.countDownEnd()
            return
        }
        visibility = VISIBLE
        val days: Long = timeGap / (24 * 60 * 60) // 相差的天数
        val hours: Long = (timeGap % (24 * 60 * 60) / (60 * 60)) // 相差的小时数,减去整天剩余的小时数
        // Minutes are the whole minutes left within the hour, and the seconds line subtracts them.
        // For 3725 s: 0 days, 1 hour, 2 minutes, 5 seconds.
        val minutes: Long = (timeGap % (60 * 60) / 60) // 相差的分钟数
        val seconds: Long =
            timeGap - 24 * days * 60 * 60 - 60 * 60 * hours - 60 * minutes // 相差的秒数

        // setFormatTime pads each part to at least two digits.
        setFormatTime(binding.dayTv, days.toString())
        setFormatTime(binding.hourTv, hours.toString())
        setFormatTime(binding.minuteTv, minutes.toString())
        setFormatTime(binding.secondTv, seconds.toString())

        // The day label shows once a whole day is left (24 hours or more); under a day the hour
        // label shows instead.
        if (days > 0) {
            binding.dayUnitTv.visibility = VISIBLE
            binding.hourLabel.visibility = GONE
        } else {
            binding.dayUnitTv.visibility = GONE
            binding.hourLabel.visibility = VISIBLE
        }

        LogUtil.logDebug(TAG, "setTimeText days = $days,hours = $hours,minutes = $minutes,seconds = $seconds")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.logDebug(TAG, "onAttachedToWindow = $startTimeMill")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.logDebug(TAG, "onDetachedFromWindow = $startTimeMill")
        // Re-attaching does not restart the countdown; only another setStartTime call does.
        job?.cancel()
    }

    @SuppressLint("SetTextI18n")
    fun setFormatTime(textView: TextView, time: String) {
        // A single digit gets a leading zero, so 7 becomes 07; longer values such as 123 are shown
        // as they are.
        if (time.length <= 1) {
            textView.text = "0$time"
        } else {
            textView.text = time
        }
    }

    @MainThread
    fun setStartTime(fragment: Fragment, startTimeMill: Long) {
        // Renders once right away so the view is correct before the first tick, then replaces any
        // running job so that only one job ticks at a time.
        this.startTimeMill = startTimeMill
        setTimeText()
        job?.cancel()
        job = CountDownUtils.startCountDown(fragment, this.startTimeMill, 1000L) {
            setTimeText()
        }
    }

    /**
     * Passing null clears the listener; the end of the countdown then only hides the view.
     */
    fun setCountDownListener(mCountDownListener: CountDownListener?) {
        this.mCountDownListener = mCountDownListener
    }

    interface CountDownListener {
        fun countDownEnd()
    }
}
