package app.storage.cache.utils

import java.io.File

/**
 * The folder, under the app's storage root, for files the app makes for itself (photos taken,
 * crops). The name ends with a separator, so a file name can follow it directly.
 */
object CacheDirManager {
    val cacheDirName: String = "cache" + File.separator
}
