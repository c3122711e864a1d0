package app.util4

import android.view.View

/** Sets the layout width in pixels (-1 = MATCH_PARENT); a view without layout params is left alone. */
fun View.setWidth(width: Int) {
    val lp = layoutParams ?: return
    lp.width = width
    layoutParams = lp
}

/** Sets the layout height in pixels (-1 = MATCH_PARENT); a view without layout params is left alone. */
fun View.setHeight(height: Int) {
    val lp = layoutParams ?: return
    lp.height = height
    layoutParams = lp
}

fun View.layoutWidth(width: Int) = setWidth(width)

fun View.layoutHeight(height: Int) = setHeight(height)

/** Shifts the view vertically by the given pixels, without changing its layout. */
fun View.translateY(px: Int) {
    translationY = px.toFloat()
}
