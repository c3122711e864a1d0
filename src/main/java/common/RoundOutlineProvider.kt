package common

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to a rectangle with corners of the given radius in pixels.
 */
class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
