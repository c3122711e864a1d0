/*
 * Scales each page by its distance from the centre: full size at the centre, shrinking linearly to
 * minScale one page away and beyond.
 */
package app.ui.transform

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * ViewPager2 翻页动画 - 缩放效果
 */
class ScalePageTransformer(val minScale: Float = 0.9F) : ViewPager2.PageTransformer {


    override fun transformPage(page: View, position: Float) {
        val pos = abs(position)

        if (pos >= 1) {
            page.scaleX = minScale
            page.scaleY = minScale
        } else {
            // For example, minScale 0.9 at position -0.5 gives 1 - 0.5 * 0.1 = 0.95.
            val scale = 1 - pos * (1 - minScale)

            page.scaleX = scale
            page.scaleY = scale
        }
    }
}
