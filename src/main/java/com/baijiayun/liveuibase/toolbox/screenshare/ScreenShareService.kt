/*
 * Runs as a foreground service that shows a screen-sharing notification while it is started. Each
 * start command builds the notification and passes it to startForeground under a fixed id, and
 * onDestroy takes it down. Binding is not supported, because onBind returns null.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.baijiayun.bjyutils.PackageInfoUtils
import com.baijiayun.liveuibase.R

class ScreenShareService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun createNotification(): Notification {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "bjy_base_screen_share"
        // Notification channels exist only from Android O; on older versions the builder ignores
        // the channel id it is given below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "bjy_base_screen_share_name"
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            channel.description = "bjy_base_screen_sharing"
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setContentTitle(PackageInfoUtils.getAppName(this))
        builder.setContentText(getString(R.string.bjy_base_screen_sharing))
        builder.setContentIntent(null)
        builder.setSmallIcon(R.drawable.base_ic_screen_share)
        builder.setWhen(System.currentTimeMillis())
        return builder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification that onStartCommand posted.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This runs on every start request, so repeated starts re-post the notification under id
        // 101 rather than adding a second one.
        startForeground(NOTIFICATION_ID, createNotification())
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        const val NOTIFICATION_ID = 101
    }
}
