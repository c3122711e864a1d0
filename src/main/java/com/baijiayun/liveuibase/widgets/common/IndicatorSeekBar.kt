/*
 * While enabled, replaces the SeekBar's own drawing with a custom layout: the progress number in
 * bold at the top, the progress drawable as a track below it, and the thumb placed along the track
 * by progress / max. onMeasure and onDraw both refresh progressText and its bounds in textRect.
 * The track, thumb and text steps all read textRect to place themselves below the text. drawText
 * moves textRect to center on the thumb that drawThumb has just positioned, so drawThumb must run
 * first. When disabled, measuring and drawing fall back to the stock SeekBar.
 */
package com.baijiayun.liveuibase.widgets.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.R

class IndicatorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the paint is built on first use in onMeasure or onDraw, after init has read the
     * text size. An eager initializer here would run before textSizePx below is assigned and would
     * see 0.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(getContext(), R.color.bjy_live_product_blue)
            textSize = textSizePx
            isFakeBoldText = true
            isAntiAlias = true
        }
    }

    /**
     * Clamp range for the progress drawable's intrinsic size in onMeasure. maxHeightF is also the
     * starting track height when drawing.
     */
    private var minWidthF: Float = 0f
    private var maxWidthF: Float = 0f
    var minHeightF: Float = 0f
    var maxHeightF: Float = 0f
    private var textSizePx: Float = 30f
    /**
     * The text size is always kept between these bounds. maxTextSizePx is overwritten with 4/7 of
     * the thumb width whenever text is drawn or its size is set.
     */
    private var minTextSizePx: Float = 30f
    private var maxTextSizePx: Float = 100f

    private var progressText: String = "0"

    private val textRect = Rect()

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar)
        minWidthF = array.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_minWidth, 24) * 1f
        maxWidthF = array.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_maxWidth, 48) * 1f
        minHeightF = array.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_minHeight, 24) * 1f
        maxHeightF = array.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_maxHeight, 48) * 1f
        // The attribute size is clamped to 30..100 px, because maxTextSizePx still holds its
        // initial value at this point.
        textSizePx = array.getDimension(R.styleable.IndicatorSeekBar_progress_text_size, 30f).coerceAtMost(maxTextSizePx).coerceAtLeast(minTextSizePx)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        // override onDraw 方法，在 Canvas 绘制内容到整个视图上方
        if (isEnabled) {
            progressText = progress.toString()
            paint.getTextBounds(progressText, 0, progressText.length, textRect)
            drawTrack(canvas)
            drawThumb(canvas)
            drawText(canvas)
        }else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isEnabled) {
            var width = 0
            var height = 0//thumb height
            // 获取Progress Drawable
            val progressDrawable: Drawable? = progressDrawable ?: indeterminateDrawable

            if (thumb != null) {
                height = thumb.intrinsicHeight
            }
            if (progressDrawable != null) {
                var drawableWidth = progressDrawable.intrinsicWidth
                // Intrinsic sizes are clamped into the min/max attributes. With the defaults, a
                // drawable 200 px wide and 4 px high measures 48 x 24.
                drawableWidth = drawableWidth.toFloat().coerceAtMost(maxWidthF).coerceAtLeast(minWidthF).toInt()
                var drawableHeight = progressDrawable.intrinsicHeight
                drawableHeight = drawableHeight.toFloat().coerceAtMost(maxHeightF).coerceAtLeast(minHeightF).toInt()
                if (height < drawableHeight)
                    height = drawableHeight
                width = drawableWidth
            } else {
                height = 0
            }
            width += paddingLeft + paddingRight
            height += paddingTop + paddingBottom
            progressText = progress.toString()
            paint.getTextBounds(progressText, 0, progressText.length, textRect)
            // The text height is added on top so the number has room above the thumb and track.
            height += textRect.height()

            // 调用setMeasuredDimension方法设置最终地宽高
            setMeasuredDimension(
                View.resolveSizeAndState(width,
                    widthMeasureSpec, 0),
                View.resolveSizeAndState(height,
                    heightMeasureSpec, 0)
            )
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun drawTrack(canvas: Canvas?) {
        if (canvas != null) {
            canvas.save()

            // 获取Progress Drawable
            var progressDrawable = progressDrawable
            if (progressDrawable == null) {
                progressDrawable = indeterminateDrawable
            }

            val thumb = thumb
            // The track height is maxHeightF, reduced to whatever remains of the canvas after
            // vertical padding and the text.
            var halfHeigth = maxHeightF.toInt()
            val f = canvas.height - paddingTop - paddingBottom - textRect.height()
            if (halfHeigth > f)
                halfHeigth = f
            var top = 0
            val height = thumb.intrinsicHeight
            val width = thumb.intrinsicWidth
            // A thumb taller than the track pushes the track down by half the difference, so both
            // share a center. Otherwise the track sits directly under the text.
            if (height > halfHeigth){
                top += (height - halfHeigth) / 2
                top += textRect.height()
            }else
                top = textRect.height()
            val bottom = top + halfHeigth
            val index = width / 2
            val left = paddingLeft + index
            // draw Progress
            progressDrawable.setBounds(
                left,
                top,
                canvas.width - paddingLeft - paddingRight - width + left,
                bottom
            )
            progressDrawable.draw(canvas)
            // 恢复到保存时的Canvas状态
            canvas.restore()
        }
    }

    private fun drawThumb(canvas: Canvas?) {
        if (canvas != null) {
            canvas.save()

            val thumb = thumb
            var halfHeigth = maxHeightF.toInt()
            val f = canvas.height - paddingTop - paddingBottom - textRect.height()
            if (halfHeigth > f)
                halfHeigth = f
            var top = 0
            val height = thumb.intrinsicHeight
            val width = thumb.intrinsicWidth
            // Mirrors drawTrack: a thumb taller than the track starts right under the text, and a
            // shorter one is centered in the track's band.
            if (height > halfHeigth){
                top = textRect.height()
            }else
                top = (halfHeigth - height) / 2 + textRect.height()
            val bottom = top + height
            // Thumb left is ratio * (canvasWidth - horizontal padding) + paddingLeft - ratio * thumbWidth. For 50 of 100
            // with width 300 and thumb 40 it spans 130..170; at the maximum it ends at 300.
            val ratio = progress * 1f / max

            val trackX = ratio * (canvas.width - paddingLeft - paddingRight) + paddingLeft
            val left = trackX - ratio * width
            val right = left + width

            thumb.setBounds(left.toInt(),
                top,
                right.toInt(),
                bottom)
            thumb.draw(canvas)

            // 恢复到保存时的Canvas状态
            canvas.restore()
        }
    }

    private fun drawText(canvas: Canvas?) {
        if (canvas != null) {
            // save可以保存canvas当前的matrix(矩阵)和clip(裁剪区域），并放在一个保存栈中，然后我们就可以对canvas进行matrix操作，进行常规绘制。
            canvas.save()
            val thumb = thumb
            // getTextBounds only fixed textRect's size. Here it is moved so it is centered
            // horizontally on the thumb drawn just before.
            val thumbCenterX = thumb.bounds.centerX()
            val halfTextWidth = textRect.width() / 2
            textRect.left = thumbCenterX - halfTextWidth
            textRect.right = thumbCenterX + halfTextWidth
            // The text size is capped at 4/7 of the thumb width and floored at minTextSizePx; for
            // example, a 98 px thumb gives a 56 px cap. The clamped size reaches textRect only at
            // the next getTextBounds call.
            maxTextSizePx = thumb.bounds.width() / 7f * 4
            paint.textSize = paint.textSize.coerceAtMost(maxTextSizePx).coerceAtLeast(minTextSizePx)
            // The baseline sits at textRect.height(), so the glyphs fill the band reserved above
            // the track.
            canvas.drawText(progressText, textRect.left * 1f, textRect.height() * 1f, paint)
            // 恢复到保存时的Canvas状态
            canvas.restore()
        }
    }

    fun setTextSize(size: Float) {
        // If the thumb's bounds width is still 0, the cap becomes 0 and the floor lifts the result
        // to minTextSizePx, which is 30 px.
        maxTextSizePx = thumb.bounds.width() / 7f * 4
        textSizePx = DisplayUtils.sp2px(getContext(), size).toFloat().coerceAtMost(maxTextSizePx).coerceAtLeast(minTextSizePx)
        paint.textSize = textSizePx
        // A new layout pass is needed because the text height is part of the measured height.
        requestLayout()
    }
}
