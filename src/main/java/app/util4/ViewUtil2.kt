package app.util4

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Layout-param helpers. Sizes are in pixels; a view without margin layout params is left alone
 * by the margin setters.
 */
object ViewUtil2 {

    @JvmStatic
    fun setWidth(view: View, width: Int) {
        val lp = view.layoutParams ?: return
        lp.width = width
        view.layoutParams = lp
    }

    @JvmStatic
    fun setHeight(view: View, height: Int) {
        val lp = view.layoutParams ?: return
        lp.height = height
        view.layoutParams = lp
    }

    private inline fun updateMargins(view: View, block: ViewGroup.MarginLayoutParams.() -> Unit) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.block()
        view.layoutParams = lp
    }

    @JvmStatic
    fun setTopMargin(view: View, margin: Int) = updateMargins(view) { topMargin = margin }

    @JvmStatic
    fun setTopInset(view: View, inset: Int) = setTopMargin(view, inset)

    /** Spacer rows: the space they add above the next row (may be negative). */
    @JvmStatic
    fun setOffset(view: View, offset: Int) = setTopMargin(view, offset)

    @JvmStatic
    fun setMarginStart(view: View, margin: Int) = updateMargins(view) { marginStart = margin }

    @JvmStatic
    fun setMargin(view: View, margin: Int) = updateMargins(view) { setMargins(margin, margin, margin, margin) }

    @JvmStatic
    fun setImageResource(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }
}
