/*
 * Wraps a child Drawable and scales it to the wrapper's bounds using a coil Scale mode. The child
 * keeps its intrinsic size while the canvas transform does the scaling. onBoundsChange computes
 * the offset and scale, and draw applies them. Invalidation, scheduling, state, level, alpha, tint
 * and animation calls are forwarded between the wrapper and the child. Becoming the child's
 * callback is what routes its redraw and schedule requests through this drawable.
 */
package scaledrawable

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.annotation.RequiresApi
import kotlin.math.roundToInt
import coil.size.Scale
import coil.decode.DecodeUtils

class ScaledDrawable(val child: Drawable, private val scaling: Scale) : Drawable(),
    Drawable.Callback, Animatable {
    /**
     * These fields hold the canvas translation and uniform scale that onBoundsChange sets and draw
     * applies.
     */
    var offsetX = 0f
    var offsetY = 0f
    var scale = 1f

    init {
        child.callback = this
    }

    override fun draw(canvas: Canvas) {
        // Restoring to the saved count in finally keeps the translate and scale from leaking into
        // later drawing, even if the child throws.
        val count = canvas.save()
        try {
            canvas.translate(offsetX, offsetY)
            canvas.scale(scale, scale)
            child.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        val cw = child.intrinsicWidth
        val ch = child.intrinsicHeight
        // Children with no intrinsic size, reported as zero or negative, cannot be scaled
        // proportionally and take the else branch.
        if (cw > 0 && ch > 0) {
            val w = bounds.width()
            val h = bounds.height()
            // The child keeps its intrinsic size; the canvas is scaled when drawing.
            val s = DecodeUtils.computeSizeMultiplier(cw, ch, w, h, scaling)
            // For example, a 100x50 child in 200x200 bounds with FIT gives s = 2.0, dx = 0 and dy
            // = 50.
            val dx = ((w - cw * s) / 2).roundToInt()
            val dy = ((h - ch * s) / 2).roundToInt()
            child.setBounds(dx, dy, dx + cw, dy + ch)
            offsetX = bounds.left.toFloat()
            offsetY = bounds.top.toFloat()
            scale = s.toFloat()
        } else {
            // Without an intrinsic size the child simply fills the bounds and the transform is
            // reset to identity.
            child.setBounds(bounds)
            offsetX = 0f
            offsetY = 0f
            scale = 1f
        }
    }

    override fun onStateChange(state: IntArray): Boolean {
        // Returning the child's result reports a change only when the child's appearance actually
        // changed.
        return child.setState(state)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }

    @RequiresApi(19)
    override fun getAlpha(): Int {
        return child.alpha
    }

    @RequiresApi(21)
    override fun getColorFilter(): ColorFilter? {
        return child.colorFilter
    }

    override fun getIntrinsicHeight(): Int {
        return child.intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return child.intrinsicWidth
    }

    override fun getOpacity(): Int {
        return child.opacity
    }

    override fun isRunning(): Boolean {
        // A child that is not Animatable is always reported as not running.
        return child is Animatable && (child as Animatable).isRunning
    }

    override fun onLevelChange(level: Int): Boolean {
        return child.setLevel(level)
    }

    override fun setAlpha(alpha: Int) {
        child.alpha = alpha
    }

    @RequiresApi(21)
    override fun setColorFilter(colorFilter: ColorFilter?) {
        child.colorFilter = colorFilter
    }

    @RequiresApi(21)
    override fun setTint(tintColor: Int) {
        child.setTint(tintColor)
    }

    @RequiresApi(29)
    override fun setTintBlendMode(tintMode: BlendMode?) {
        child.setTintBlendMode(tintMode)
    }

    @RequiresApi(21)
    override fun setTintList(tint: ColorStateList?) {
        child.setTintList(tint)
    }

    @RequiresApi(21)
    override fun setTintMode(tintMode: PorterDuff.Mode?) {
        child.setTintMode(tintMode)
    }

    override fun start() {
        // Start and stop are ignored for children that are not Animatable.
        if (child is Animatable) {
            (child as Animatable).start()
        }
    }

    override fun stop() {
        if (child is Animatable) {
            (child as Animatable).stop()
        }
    }
}
