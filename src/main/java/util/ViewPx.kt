package util

import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * Sets the same padding, in pixels, on all four sides.
 */
fun View.setPaddingPx(px: Int) {
    setPadding(px, px, px, px)
}

/**
 * The text size in pixels; setting it bypasses the sp scaling of setTextSize(float).
 */
var TextView.textSizePx: Int
    get() = textSize.toInt()
    set(value) = setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
