/*
 * Builds the home-screen widget's RemoteViews and pushes them to AppWidgetManager for one widget
 * id. Each call starts from a fresh layout and wires two fixed click targets. It then fills the
 * album area from SoldaVikHelper: the live current album first, the saved widget info second, and
 * otherwise the not-playing panel. The status text is written only when SoldaVikHelper.enabled is
 * already true, and the method sets that flag after pushing, so one update's flag decides the next
 * update's text. Every click target is an ACTION_VIEW activity PendingIntent whose flags come from
 * getPendingIntentFlags.
 */
package app.soldavik

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.net.toUri
import app.util4.LogUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.util.BitmapUtils

object SoldaVikProvider {

    /**
     * 更新小组件UI
     */
    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // A new RemoteViews is built on every call and updateAppWidget replaces the widget's views
        // with it, so any view this call leaves unset shows the layout resource's value, not one
        // from an earlier update.
        val remoteViews = RemoteViews(context.packageName, R.layout.inter_widget)

        val tabIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("itingkid://wireless/listen_home_page?isWidget=1&outer=1")
        }
        // All PendingIntents here use request code 0; they stay separate because their intents
        // differ in the data URI, which PendingIntent matching compares.
        remoteViews.setOnClickPendingIntent(
            R.id.ll_data,
            PendingIntent.getActivity(context, 0, tabIntent, getPendingIntentFlags())
        )

        val searchIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("itingkid://wireless/open_bo_bo_tab_page?isWidget=1&outer=1")
        }
        remoteViews.setOnClickPendingIntent(
            R.id.iv_search, PendingIntent.getActivity(
                context, 0, searchIntent, getPendingIntentFlags()
            )
        )

        // The live album takes priority over the saved info; when neither is present the else
        // branch shows the empty panel.
        val album = SoldaVikHelper.currentAlbum
        val widgetInfo = SoldaVikHelper.getSavedWidgetInfo()
        if (album != null) {
            // 封面
            val photo = album.coverBase64
            // A null or blank string, or one whose decode returns null, falls back to
            // default_album_cover.
            if (photo != null && !photo.isBlank()) {
                val bitmap = BitmapUtils.decodeBase64ToBitmap(photo)
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.fl_album_cover, bitmap)
                } else {
                    remoteViews.setImageViewResource(
                        R.id.fl_album_cover,
                        R.drawable.default_album_cover
                    )
                }
            } else {
                remoteViews.setImageViewResource(
                    R.id.fl_album_cover,
                    R.drawable.default_album_cover
                )
            }


            // 播放状态
            remoteViews.setImageViewResource(
                R.id.iv_play_pause,
                if (SoldaVikHelper.visible) R.drawable.inter_widget_pause_icon else R.drawable.inter_widget_play_icon
            )

            remoteViews.setTextViewText(R.id.tv_title, album.albumTitle)
            remoteViews.setTextViewText(R.id.tv_record_title, album.recordTitle)
            // Hiding the empty panel while showing the playing panel keeps exactly one of them
            // visible; the else branch does the reverse.
            remoteViews.setViewVisibility(R.id.ll_data_not_play, View.GONE)
            remoteViews.setViewVisibility(R.id.ll_data_playing, View.VISIBLE)

            val url = "itingkid://wireless/album_detail?albumId=" + album.albumId + "&isWidget=1&clearTop=1&outer=1"

            val detailIntent = Intent(Intent.ACTION_VIEW).apply {
                data = url.toUri()
            }
            remoteViews.setOnClickPendingIntent(
                R.id.ll_data_playing, PendingIntent.getActivity(
                    context, 0, detailIntent, getPendingIntentFlags()
                )
            )
        } else if (widgetInfo != null && widgetInfo.albumInfo != null) {
            // 封面
            val photo = widgetInfo.albumInfo?.coverBase64

            // Same cover fallback as the live branch, applied to the saved album info.
            if (photo != null && !photo.isBlank()) {
                val bitmap = BitmapUtils.decodeBase64ToBitmap(photo)
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.fl_album_cover, bitmap)
                } else {
                    remoteViews.setImageViewResource(
                        R.id.fl_album_cover,
                        R.drawable.default_album_cover
                    )
                }
            } else {
                remoteViews.setImageViewResource(
                    R.id.fl_album_cover,
                    R.drawable.default_album_cover
                )
            }

            // albumInfo is present here, so the title views receive its titles.
            remoteViews.setTextViewText(R.id.tv_title, widgetInfo.albumInfo?.albumTitle)
            remoteViews.setTextViewText(R.id.tv_record_title, widgetInfo.albumInfo?.recordTitle)
            // Unlike the live branch, this branch never sets iv_play_pause, so it shows whatever
            // the layout defines.
            remoteViews.setViewVisibility(R.id.ll_data_not_play, View.GONE)
            remoteViews.setViewVisibility(R.id.ll_data_playing, View.VISIBLE)

            // The albumId parameter comes from the saved albumInfo.
            val url = "itingkid://wireless/album_detail?albumId=" + widgetInfo.albumInfo?.albumId +
                "&isWidget=1&clearTop=1&outer=1"

            val detailIntent = Intent(Intent.ACTION_VIEW).apply {
                data = url.toUri()
            }
            remoteViews.setOnClickPendingIntent(
                R.id.ll_data_playing, PendingIntent.getActivity(
                    context, 0, detailIntent, getPendingIntentFlags()
                )
            )
        } else {
            // The empty panel opens the same home-page link as the ll_data target wired at the
            // top.
            val tabIntent = Intent(Intent.ACTION_VIEW).apply {
                data = "itingkid://wireless/listen_home_page?isWidget=1&outer=1".toUri()
            }
            remoteViews.setOnClickPendingIntent(
                R.id.ll_data_not_play, PendingIntent.getActivity(
                    context, 0, tabIntent, getPendingIntentFlags()
                )
            )
            remoteViews.setViewVisibility(R.id.ll_data_not_play, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.ll_data_playing, View.GONE)
        }

        LogUtil.logDebug("AppSoldaVik", "updateAppWidget: " + SoldaVikHelper.enabled)

        // While enabled is still false, tv_content keeps the layout's text; the assignment after
        // the push turns it true, so the next update writes getWidgetText().
        if (SoldaVikHelper.enabled) {
            remoteViews.setTextViewText(
                R.id.tv_content, SoldaVikHelper.getWidgetText()
            )
        }
        // The push happens before enabled is set, so the flag's earlier value decides this
        // update's text.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)

        SoldaVikHelper.enabled = true
    }


    @JvmStatic
    fun getPendingIntentFlags(): Int {
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // set there; older versions get no flags.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0 // 对于 S 版本之前的版本，不添加 FLAG_IMMUTABLE
        }
    }

}
