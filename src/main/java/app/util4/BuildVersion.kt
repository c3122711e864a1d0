package app.util4

import android.os.Build

/**
 * Checks against the Android version the app runs on.
 */
object BuildVersion {

    /** From Android 7 (N) file:// URIs may not leave the app; a FileProvider URI is needed. */
    @JvmStatic
    fun supportsFileProvider(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @JvmStatic
    fun isAtLeastM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
