/*
 * Gives a notification builder the app's drawable named notification_icon, found by name at run
 * time.
 */
package app.file2

import android.content.Context
import androidx.core.app.NotificationCompat

object NotificationIconHelper {
    fun setNotificationIcon(context: Context, builder: NotificationCompat.Builder): NotificationCompat.Builder = builder.setSmallIcon(
        context.resources.getIdentifier("notification_icon", "drawable", context.packageName)
    )
}
