package common.kit.base.app.core.util

import android.content.res.Resources
import app.util2.AppContextHolder

/**
 * The application's resources, for code that reads them without a context at hand.
 */
object ResourceHolder {
    @JvmStatic
    val sResources: Resources
        get() = AppContextHolder.context.resources

    val resources: Resources
        get() = sResources
}
