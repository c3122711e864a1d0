/*
 * Draws one page of a book view as a half-page flip, driven by the page's position between -1 and
 * 1. Every visible page is shifted back to the same spot, so the canvas drawing alone decides what
 * shows. For a positive position the right half stays flat while the left half turns on a 3D
 * camera about the vertical centre line, and negative positions mirror this. The camera and canvas
 * are shared by every call, so each call saves both before drawing and restores both at the end.
 * setEnabled can switch the turning off, leaving a plain flat bitmap.
 */
package app.pagetransform

import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import com.ximalaya.ting.kid.bookview.transformer.PageTransformer
import kotlin.math.min

/**
 * @desc 翻页动画
 */
class FlipPageTransformer : PageTransformer {
    private var enabled: Boolean = true
    private val bitmapPaint: Paint
    private val shadowPaint: Paint
    private val xorPaint: Paint
    private val drawFilter: PaintFlagsDrawFilter
    private val camera: Camera

    init {
        bitmapPaint = Paint().apply {
            isAntiAlias = true
        }
        shadowPaint = Paint().apply {
            color = Color.parseColor("#22000000")
        }
        xorPaint = Paint().apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
        }
        // While set on the canvas, this adds antialiasing and bitmap filtering to every draw,
        // including the camera-turned halves.
        drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        camera = Camera().apply {
            // Puts the virtual camera farther back than Camera's default of -8, which reduces the
            // perspective stretch on the turned half.
            setLocation(0f, 0f, -45f)
        }
    }

    override fun transform(page: View, canvas: Canvas, bitmap: Bitmap, position: Float, range: Float) {
        // Pages outside the -1..1 window are hidden and get no drawing.
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        page.alpha = 1f
        if (position == -1f || position == 1f) {
            page.translationX = 0f
        } else {
            // This cancels the pager's own offset so the page stays on screen, e.g. position 0.5
            // with width 1000 gives translationX -500; at exactly ±1 the offset is left at 0.
            page.translationX = -position * page.width
        }
        // Rotations on the camera add up from one call to the next, so this save and the canvas
        // save are paired with the restores at the end of the method.
        camera.save()
        canvas.save()
        canvas.drawFilter = drawFilter
        val width = page.width.toFloat()
        val height = page.height.toFloat()
        if (!enabled) {
            canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
        } else {
            when {
                position == 0f || position == -1f || position == 1f -> {
                    canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
                }
                // From 0.5 upward only the flat right half is drawn, with no turning left half.
                position >= 0.5 -> {
                    canvas.clipRect(page.width / 2, 0, page.width, page.height)
                    canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
                }
                position > 0 -> {
                    canvas.save()
                    canvas.clipRect(page.width / 2, 0, page.width, page.height)
                    canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
                    canvas.restore()
                    // The turn angle grows with position and is capped at 90 degrees, e.g.
                    // position 0.25 with range 0.5 gives ratio 0.5 and 45 degrees.
                    val ratio = min(position / range, 1.0f)
                    val degree = 90 * ratio
                    canvas.clipRect(0, 0, (page.width / 2), page.height)
                    // Moving the origin to the centre makes the camera turn about the vertical
                    // middle line; drawing the bitmap at -width/2 puts its pixels back where they
                    // were.
                    canvas.translate(width / 2, 0f)
                    camera.rotateY(degree)
                    camera.applyToCanvas(canvas)
                    canvas.drawBitmap(bitmap, -width / 2, 0f, bitmapPaint)
                    // The shadow is drawn over the turned half only once it has moved past 0.1.
                    if (position > 0.1f) {
                        canvas.drawRect(-width / 2, 0f, width / 2, height, shadowPaint)
                    }
                }
                // Close to -1 the page stays visible but nothing is drawn on it.
                position < -0.95 -> {
                    // do nothing
                }
                position < -0.5 -> {
                    canvas.save()
                    // Example: position -0.75 with range 1 gives ratio 0.25 and 270 + 22.5 = 292.5
                    // degrees.
                    val ratio = 1 + position / range
                    val degree = 270 + 90 * min(ratio, 1f)
                    canvas.clipRect(0, 0, (page.width / 2), page.height)
                    canvas.translate(width / 2, 0f)
                    camera.rotateY(degree)
                    camera.applyToCanvas(canvas)
                    canvas.drawBitmap(bitmap, -width / 2, 0f, bitmapPaint)
                    canvas.restore()
                    canvas.clipRect(0, 0, (page.width / 2), page.height)
                    // With XOR, pixels where only one of the turned image and this flat left half
                    // is opaque are kept, and pixels where both are opaque are cleared.
                    canvas.drawBitmap(bitmap, 0f, 0f, xorPaint)
                }
                position < 0 -> {
                    canvas.save()
                    canvas.clipRect(0, 0, (page.width / 2), page.height)
                    canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
                    canvas.restore()
                    // This mirrors the positive case: the left half stays flat and the right half
                    // turns toward -90 degrees, e.g. position -0.25 with range 0.5 gives -45
                    // degrees.
                    val ratio = min(-position / range, 1.0f)
                    val degree = -90 * ratio
                    canvas.clipRect(page.width / 2, 0, page.width, page.height)
                    canvas.translate(width / 2, 0f)
                    camera.rotateY(degree)
                    camera.applyToCanvas(canvas)
                    canvas.drawBitmap(bitmap, -width / 2, 0f, bitmapPaint)
                    if (position < -0.1f) {
                        canvas.drawRect(-width / 2, 0f, width / 2, height, shadowPaint)
                    }
                }
                else -> {
                    canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
                }
            }
        }
        camera.restore()
        canvas.restore()
    }

    /**
     * When this is false, transform still hides or shifts the page but draws the whole bitmap
     * flat.
     */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
