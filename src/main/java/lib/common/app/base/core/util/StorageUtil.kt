package lib.common.app.base.core.util

import android.os.Environment
import app.util2.AppContextHolder
import java.io.File

/**
 * Folders of the app's own storage.
 */
object StorageUtil {
    /**
     * The app's picture folder on external storage, or under its internal files when that is not
     * mounted; created when missing.
     */
    @JvmStatic
    fun getImageDir(): File {
        val context = AppContextHolder.context
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
