package lib.common.app.base.core.util

/**
 * Names for files the app writes, such as photos and crops in the cache folder.
 */
object FileNameUtil {
    /** [prefix] followed by the current time in milliseconds, so each call gives a new name. */
    @JvmStatic
    fun createName(prefix: String): String = prefix + System.currentTimeMillis()
}
