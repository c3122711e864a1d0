package app.util4

import android.content.res.Resources
import androidx.core.content.ContextCompat
import config.ConfigStartup

object ResourceUtils {

    /**
     * setResources must be called before getDimensionPixelSize or getString2, or the lateinit
     * access throws.
     */
    private lateinit var sResources: Resources

    fun setResources(resources: Resources) {
        sResources = resources
    }

    fun getColor(resId: Int): Int {
        // Reads through the application context, so it does not need setResources.
        return ContextCompat.getColor(ConfigStartup.app, resId)
    }

    fun getDimensionPixelSize(resId: Int): Int {
        return sResources.getDimensionPixelSize(resId)
    }
    fun getString2(resId: Int): String {
        return sResources.getString(resId)
    }
}
