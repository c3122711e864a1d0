package com.baijiayun.liveuibase.toolbox.pk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The PK bar: the width is split between the left and the right side in proportion to their votes,
 * half and half while neither has any.
 */
class PKView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val leftPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF1E5EFF") }
    private val rightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFF5A5A") }
    private var leftCount = 0
    private var rightCount = 0

    fun setPKData(leftCount: Int, rightCount: Int) {
        this.leftCount = leftCount
        this.rightCount = rightCount
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = leftCount + rightCount
        val split = if (total <= 0) width / 2f else width * leftCount.toFloat() / total
        canvas.drawRect(0f, 0f, split, height.toFloat(), leftPaint)
        canvas.drawRect(split, 0f, width.toFloat(), height.toFloat(), rightPaint)
    }
}
