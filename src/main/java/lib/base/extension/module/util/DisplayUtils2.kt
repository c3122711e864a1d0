package lib.base.extension.module.util

import java.util.Locale

/**
 * Play times as shown by the video view.
 */
object DisplayUtils2 {

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    fun formatTime(millis: Int): String {
        val totalSeconds = Math.max(millis, 0) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
