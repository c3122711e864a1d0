package app.util4

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.util2.AppContextHolder

object ResourceUtils {
    /** The object itself, for callers that reach it as ResourceUtils.instance. */
    @JvmField
    val instance: ResourceUtils = this

    /**
     * Set by setResources; until then the application's resources are used.
     */
    private var sResources: Resources? = null

    private val resources: Resources
        get() = sResources ?: AppContextHolder.context.resources

    fun setResources(resources: Resources) {
        sResources = resources
    }

    fun getColor(resId: Int): Int {
        // Reads through the application context, so it does not need setResources.
        return ContextCompat.getColor(AppContextHolder.context, resId)
    }

    fun getDimensionPixelSize(resId: Int): Int {
        return resources.getDimensionPixelSize(resId)
    }
    fun getString2(resId: Int): String {
        return resources.getString(resId)
    }

    fun getString(resId: Int): String = getString2(resId)

    fun getColor2(resId: Int): Int = getColor(resId)

    /** Dimension in whole pixels, as for layout params. */
    fun getPixelSize(resId: Int): Int = getDimensionPixelSize(resId)

    fun getDimen(resId: Int): Int = getDimensionPixelSize(resId)

    /** Dimension in pixels, unrounded. */
    fun getDimension(resId: Int): Float = resources.getDimension(resId)

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(AppContextHolder.context, resId)
}
