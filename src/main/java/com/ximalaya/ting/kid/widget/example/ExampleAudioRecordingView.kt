package com.ximalaya.ting.kid.widget.example

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Recording button of a follow-read question: a ring that fills over the recording time. Its
 * state runs READY (1) -> RECORDING (2) -> RECORDED (4) -> PLAYING (8) -> PLAYED (16); each
 * change is reported to the state listener. refreshState moves on by one step, the end of the
 * ring or cancelProgress ends a recording.
 */
class ExampleAudioRecordingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface OnStateChangeListener {
        fun onStateChanged(oldState: Int, newState: Int)
    }

    companion object {
        const val STATE_READY = 1
        const val STATE_RECORDING = 2
        const val STATE_RECORDED = 4
        const val STATE_PLAYING = 8
        const val STATE_PLAYED = 16
    }

    private var stateChangeListener: OnStateChangeListener? = null
    private var state = STATE_READY
    private var duration = 7000L
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        color = 0x33000000
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
        color = 0xFFFF8F3F.toInt()
    }
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()

    fun setStateChangeListener(listener: OnStateChangeListener?) {
        stateChangeListener = listener
    }

    fun setDuration(durationMs: Long) {
        duration = if (durationMs > 0) durationMs else duration
    }

    fun reset() {
        stopAnimator()
        progress = 0f
        changeState(STATE_READY)
        invalidate()
    }

    fun refreshState() {
        when (state) {
            STATE_READY, STATE_PLAYED -> startRecording()
            STATE_RECORDING -> finishRecording()
            STATE_RECORDED -> changeState(STATE_PLAYING)
            STATE_PLAYING -> changeState(STATE_PLAYED)
        }
    }

    fun cancelProgress() {
        if (state == STATE_RECORDING) {
            finishRecording()
        }
    }

    fun pause() {
        animator?.pause()
    }

    fun resume() {
        animator?.resume()
    }

    /** Starts the recording ring from empty. */
    fun startAnim() {
        startRecording()
    }

    /** Stops the ring and returns it to the ready state. */
    fun stopAnim() {
        reset()
    }

    private fun startRecording() {
        stopAnimator()
        progress = 0f
        changeState(STATE_RECORDING)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = this@ExampleAudioRecordingView.duration
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                private var cancelled = false

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled && state == STATE_RECORDING) {
                        finishRecording()
                    }
                }
            })
            start()
        }
    }

    private fun finishRecording() {
        stopAnimator()
        progress = 1f
        invalidate()
        changeState(STATE_RECORDED)
    }

    private fun stopAnimator() {
        animator?.cancel()
        animator = null
    }

    private fun changeState(newState: Int) {
        val oldState = state
        state = newState
        stateChangeListener?.onStateChanged(oldState, newState)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = trackPaint.strokeWidth
        val size = minOf(width, height) - stroke
        val left = (width - size) / 2f
        val top = (height - size) / 2f
        rect.set(left, top, left + size, top + size)
        canvas.drawCircle(rect.centerX(), rect.centerY(), size / 2f - stroke, centerPaint)
        canvas.drawArc(rect, 0f, 360f, false, trackPaint)
        canvas.drawArc(rect, -90f, 360f * progress, false, progressPaint)
    }

    override fun onDetachedFromWindow() {
        stopAnimator()
        super.onDetachedFromWindow()
    }
}
