/*
 * A FrameLayout that draws a badge on top of its children, either as a plain dot or as a count
 * capped at 99. It registers with BadgeManager under its badge key and receives counts through
 * onBadgeUpdate. It redraws only when the count actually changes. The dot's position is computed
 * in onMeasure, but the number badge is placed in dispatchDraw because its size depends on the
 * text. Registration is made at construction and on attach, removed on detach, and swapped when
 * the key changes.
 */
package com.ximalaya.ting.kid.badge.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.ColorInt

import com.ximalaya.ting.kid.badge.IBadgeView
import com.ximalaya.ting.kid.badge.R

import com.ximalaya.ting.kid.badge.BadgeManager

class BadgeFrameLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), IBadgeView {
    /**
     * A null or empty key means the view never registers with BadgeManager.
     */
    private var badgeKey: String? = null
    /**
     * The last count received; a badge is drawn only while it is above 0.
     */
    private var badgeCount: Int = 0
    private var badgeRadius: Int = dpToPx(4f)
    private var badgeColor: Int = Color.parseColor("#FFFF5F5F")

    /**
     * Gravity flags from bGravity, passed to Gravity.apply to place the badge inside the view's
     * bounds.
     */
    private var badgeGravity: Int = 0

    /**
     * A single paint serves both the fill and the text, and its colour is set before each draw.
     */
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Scratch rects reused on every measure and draw pass instead of being allocated each time.
     */
    private val containerRect: Rect = Rect()
    private val badgeRect: Rect = Rect()
    private val textBounds: Rect = Rect()

    @ColorInt
    private var badgeNumberTextColor: Int = Color.WHITE

    private var badgeNumberTextSize: Int = dpToPx(12f)
    private val badgePadding: Int = dpToPx(4f)
    /**
     * false draws a dot of badgeRadius; true draws the count.
     */
    private var badgeNumberEnable: Boolean = false

    /**
     * Pixel offsets passed as xAdj and yAdj to Gravity.apply.
     */
    private var badgeXAdj: Int = 0
    private var badgeYAdj: Int = 0

    /**
     * Adding 0.5 rounds to the nearest pixel: at density 2.0, 4dp gives 8.5, which becomes 8.
     */
    private fun dpToPx(dp: Float) = (context.resources.displayMetrics.density * dp + 0.5f).toInt()

    init {
        // Only attributes actually set in XML are visited, so any absent ones keep the defaults
        // above.
        context.obtainStyledAttributes(attrs, R.styleable.BadgeFrameLayout).also { a ->
            repeat(a.length()) {
                val index = a.getIndex(it)
                when (index) {
                    R.styleable.BadgeFrameLayout_bGravity -> {
                        badgeGravity = a.getInt(index, badgeGravity)
                    }
                    R.styleable.BadgeFrameLayout_badgeKey -> {
                        badgeKey = a.getString(index)
                    }
                    R.styleable.BadgeFrameLayout_badgeRadius -> {
                        badgeRadius = a.getDimensionPixelSize(index, badgeRadius)
                    }
                    R.styleable.BadgeFrameLayout_badgeColor -> {
                        badgeColor = a.getColor(index, badgeColor)
                    }
                    R.styleable.BadgeFrameLayout_badgeNumberEnable -> {
                        badgeNumberEnable = a.getBoolean(index, badgeNumberEnable)
                    }
                    R.styleable.BadgeFrameLayout_badgeNumberTextSize -> {
                        badgeNumberTextSize = a.getDimensionPixelSize(index, badgeNumberTextSize)
                    }
                    R.styleable.BadgeFrameLayout_badgeNumberTextColor -> {
                        badgeNumberTextColor = a.getColor(index, badgeNumberTextColor)
                    }
                    R.styleable.BadgeFrameLayout_badgeXAdj -> {
                        badgeXAdj = a.getDimensionPixelSize(index, badgeXAdj)
                    }
                    R.styleable.BadgeFrameLayout_badgeYAdj -> {
                        badgeYAdj = a.getDimensionPixelSize(index, badgeYAdj)
                    }
                }
            }
            a.recycle()
        }

        // The text size is applied once, from the resolved attribute.
        textPaint.textSize = badgeNumberTextSize.toFloat()

        // Registers the XML key during construction, so updates can arrive before the view is
        // attached.
        setBadgeKey(badgeKey)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // Nothing is drawn for a count of 0 or less.
        if (badgeCount > 0) {
            // Dot mode relies on the badgeRect computed in onMeasure.
            if (!badgeNumberEnable) {
                textPaint.color = badgeColor
                canvas?.drawCircle(
                    badgeRect.centerX().toFloat(),
                    badgeRect.centerY().toFloat(),
                    badgeRadius.toFloat(),
                    textPaint
                )
            } else {
                // Caps the text, so 150 shows "99" and 7 shows "7".
                val text = badgeCount.coerceIn(0, 99).toString()
                textPaint.getTextBounds(text, 0, text.length, textBounds)

                val size: Int
                val width: Int
                // With a text height of 9 and padding of 4, one digit gives a 17×17 box and two
                // digits give 25×17.
                if (text.length == 1) {
                    size = textBounds.height() + badgePadding * 2
                    width = size
                } else {
                    size = textBounds.height() + badgePadding * 2
                    width = badgePadding * 2 + size
                }

                // The number badge is placed here rather than in onMeasure, because its size is
                // only known once the text is measured.
                containerRect.set(0, 0, measuredWidth, measuredHeight)
                Gravity.apply(badgeGravity, width, size, containerRect, badgeXAdj, badgeYAdj, badgeRect)

                textPaint.color = badgeColor
                // A corner radius of half the height rounds the pill's ends; one digit is drawn as
                // a full circle instead.
                if (text.length == 1) {
                    canvas?.drawCircle(
                        badgeRect.centerX().toFloat(),
                        badgeRect.centerY().toFloat(),
                        (size shr 1).toFloat(),
                        textPaint
                    )
                } else {
                    canvas?.drawRoundRect(
                        RectF().apply { set(badgeRect) },
                        (size shr 1).toFloat(),
                        (size shr 1).toFloat(),
                        textPaint
                    )
                }

                // Centres the text using half the leftover space: a 25×17 badge with 16×9 text
                // gives l=4 and t=4. The y value is used as the text baseline, bottom minus t.
                val l = (badgeRect.width() - textBounds.width()).shr(1)
                val t = (badgeRect.height() - textBounds.height()).shr(1)
                val x = badgeRect.left + l
                val y = badgeRect.bottom - t

                // The colour is switched only after the background is painted, so the fill and the
                // digits differ.
                textPaint.color = badgeNumberTextColor
                canvas?.drawText(text, x.toFloat(), y.toFloat(), textPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The dot's placement depends only on the view's size, so it is done at measure time as a
        // square with sides of twice the radius.
        if (!badgeNumberEnable) {
            containerRect.set(0, 0, measuredWidth, measuredHeight)
            Gravity.apply(badgeGravity, badgeRadius shl 1, badgeRadius shl 1, containerRect, badgeXAdj, badgeYAdj, badgeRect)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!badgeKey.isNullOrEmpty())
            // Registers again when the view joins a window.
            BadgeManager.addBadgeListener(badgeKey!!, this)
    }

    override fun onDetachedFromWindow() {
        if (!badgeKey.isNullOrEmpty())
            // Unregisters before detaching.
            BadgeManager.removeBadgeListener(badgeKey!!)
        super.onDetachedFromWindow()
    }

    /** UI显示最多显示99*/
    override fun onBadgeUpdate(key: String, count: Int) {
        // Skips invalidate when the count is unchanged.
        if (badgeCount != count) {
            badgeCount = count
            invalidate()
        }
    }

    /**
     * Drops the listener for the current key first, then registers under the new key only when it
     * is non-empty.
     */
    fun setBadgeKey(key: String?) {
        if (!badgeKey.isNullOrEmpty())
            BadgeManager.removeBadgeListener(badgeKey!!)

        if (!key.isNullOrEmpty()) {
            badgeKey = key
            BadgeManager.addBadgeListener(key, this)
        }
    }

}
