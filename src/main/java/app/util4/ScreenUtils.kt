package app.util4

import android.content.res.Resources
import app.util2.AppContextHolder

object ScreenUtils {
    /** The object itself, for callers that reach it as ScreenUtils.instance. */
    @JvmField
    val instance: ScreenUtils = this

    /**
     * getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize(0) then throws
     * Resources.NotFoundException.
     */
    val statusBarHeight: Int
        @JvmName("statusBarHeightValue")
        get() {
            val resourceId = sResources.getIdentifier("status_bar_height", "dimen", "android")
            return sResources.getDimensionPixelSize(resourceId)
        }

    /**
     * Set by setResources; until then the application's resources are used.
     */
    private var resourcesSet: Resources? = null

    private val sResources: Resources
        get() = resourcesSet ?: AppContextHolder.context.resources

    fun setResources(resources: Resources) {
        resourcesSet = resources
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

    fun dp2px(dp: Float): Int = dpToPx(dp)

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

    fun getStatusBarHeight(): Int = statusBarHeight

    // Property forms of the same values, for callers that read them as properties.

    val screenWidth: Int
        @JvmName("screenWidthValue")
        get() = getScreenWidth()

    val screenHeight: Int
        @JvmName("screenHeightValue")
        get() = getScreenHeight()
}
