/*
 * Shows a day/hour/minute countdown to the time given to setStartTime, refreshed once a minute by
 * a CountDownUtils job tied to a fragment. One minute is added to the whole minutes left, so the
 * display never reads zero while time remains. The view simply hides once the target passes and
 * fires no callback. The owner can change the label colour and the text of one label.
 */
package com.ximalaya.ting.kid.container.vip

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.binding.StatsTextBinding
import app.util3.CountDownUtils
import app.util4.LogUtil
import kotlinx.coroutines.Job

@Keep
class VipCountDownLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var _binding: StatsTextBinding? = null
    private val binding get() = _binding!!
    private var job: Job? = null

    private var startTimeMill: Long = 0

    companion object {
        private const val TAG = "VipCountDownLayout"
    }

    init {
        _binding = StatsTextBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setTimeText() {
        val leftTime = System.currentTimeMillis()

        // Truncated whole seconds; with under 1000 ms left the view is hidden.
        val timeGap = (startTimeMill - leftTime) / 1000
        if (timeGap <= 0) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Whole minutes plus one: 125 s gives 3 minutes, 60 s gives 2, and 3599 s gives 60, shown
        // as 1 hour 0 minutes.
        val totalMinutes: Long = timeGap / 60 + 1
        val days: Long = totalMinutes / (24 * 60) // 相差的天数
        val hours: Long = (totalMinutes % (24 * 60) / 60) // 相差的小时数,减去整天剩余的小时数
        val minutes: Long = totalMinutes % 60 // 相差的分钟数

        setFormatTime(binding.dayTv, days.toString())
        setFormatTime(binding.hourTv, hours.toString())
        setFormatTime(binding.minuteTv, minutes.toString())

        LogUtil.logDebug(TAG, "setTimeText days = $days,hours = $hours,minutes = $minutes")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.logDebug(TAG, "onAttachedToWindow = $startTimeMill")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.logDebug(TAG, "onDetachedFromWindow = $startTimeMill")
        // Re-attaching does not restart the countdown; setStartTime has to be called again.
        job?.cancel()
    }

    @SuppressLint("SetTextI18n")
    fun setFormatTime(textView: TextView, time: String) {
        // Pads single digits, so 5 is shown as 05.
        if (time.length <= 1) {
            textView.text = "0$time"
        } else {
            textView.text = time
        }
    }

    /**
     * Colours four of the labels at once.
     */
    fun setLabelTextColor(@ColorInt color: Int) {
        binding.fifthText.setTextColor(color)
        binding.firstText.setTextColor(color)
        binding.thirdText.setTextColor(color)
        binding.sixthText.setTextColor(color)
    }

    /**
     * Changes the text of fifthText only.
     */
    fun setLabelTextStr(textStr: String) {
        binding.fifthText.text = textStr
    }

    @MainThread
    fun setStartTime(fragment: Fragment, startTimeMill: Long) {
        // Renders immediately, then replaces any running job; the 60-second interval matches the
        // minute resolution of the display.
        this.startTimeMill = startTimeMill
        setTimeText()
        job?.cancel()
        job = CountDownUtils.startCountDown(fragment, this.startTimeMill, 60 * 1000L) {
            setTimeText()
        }
    }
}
