package app.util4

import android.content.res.Resources

object ScreenUtils {
    /**
     * getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize(0) then throws
     * Resources.NotFoundException.
     */
    val statusBarHeight: Int
        get() {
            val resourceId = sResources.getIdentifier("status_bar_height", "dimen", "android")
            return sResources.getDimensionPixelSize(resourceId)
        }

    /**
     * setResources must be called before any member here is used.
     */
    private lateinit var sResources: Resources

    fun setResources(resources: Resources) {
        sResources = resources
    }

    /**
     * dp转px
     */
    fun dpToPx(dp: Float): Int {
        val density = sResources.displayMetrics.density
        // Adding 0.5 rounds positive values to the nearest pixel, e.g. 10dp at density 2.75: 27.5
        // + 0.5 = 28.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(): Int {
        return sResources.displayMetrics.heightPixels
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(): Int {
        return sResources.displayMetrics.widthPixels
    }
}
