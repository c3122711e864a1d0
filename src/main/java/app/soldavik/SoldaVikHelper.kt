/*
 * Keeps the AppSoldaVik home-screen widget fed with data and tells it when to redraw. updateWidget
 * fetches server info through FlowApi and passes it to saveWidgetInfo, which loads the cover,
 * turns it into a rounded base64 image in saveAlbumInfo, stores the whole record as JSON under
 * "app_widget_info" and then broadcasts. updateWidgetWithPlayRecord builds currentAlbum in memory
 * from a played track instead, and does not touch the stored JSON. Every path ends in
 * sendUpdateBroadcast, which also overwrites the shared enabled flag: the stored-info path passes
 * true and all other callers pass false.
 */
package app.soldavik

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.Drawable
import app.util2.PreferenceStore
import app.util3.ChannelConfig
import app.util3.DateTimeUtils
import app.util4.ImageUtil
import app.util4.JsonUtil
import app.util4.doOnError
import app.util4.doOnNext
import androidx.core.graphics.drawable.toBitmap
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.dskwidget.AppSoldaVik
import com.ximalaya.ting.kid.domain.model.widget.SoldaVikInfo
import com.ximalaya.ting.kid.domain.model.widget.WidgetAlbum
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.util.BitmapUtils
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import coil.target.Target as ImageLoadListener

object SoldaVikHelper {

    /**
     * Only updateWidgetWithPlayRecord assigns or changes this, and it is kept in memory only.
     */
    var currentAlbum: WidgetAlbum? = null
        private set

    var visible: Boolean = false
        set(value) {
            // Broadcasts only on a real change, so setting the same value again does not redraw
            // the widget.
            if (field == value) return
            field = value
            sendUpdateBroadcast()
        }

    /**
     * Reassigned on every sendUpdateBroadcast call, so it keeps only the last caller's argument.
     */
    var enabled: Boolean = true

    /** Set when MainActivity restores the last played track into the widget at launch. */
    var restored: Boolean = false

    fun updateWidget() {
        // Null means the widget manager lookup threw, and nothing is fetched. An empty array still
        // goes on to fetch when the channel is special.
        val ids = getWidgetIds() ?: return
        if (ids.isEmpty() && !ChannelConfig.isSpecialChannel()) {
            return
        }
        // Errors are swallowed by the empty handler, so a failed request leaves the stored info
        // unchanged.
        FlowApi.getSoldaVik()
            .doOnNext {
                saveWidgetInfo(it.data)
            }
            .doOnError {}
            .launchIn(MainScope())
            .start()
    }

    fun getWidgetText(): String {
        val info = getSavedWidgetInfo() ?: return "听故事，涨知识！"
        val timeRangeDto = info.timeRangeDto ?: return "听故事，涨知识！"
        // Ranges overlap and when takes the first match: hour 10 gives morningTxt, hour 14 gives
        // noonTxt, and hours 0 and 18 to 23 fall to eveningTxt.
        val list = when (DateTimeUtils.getHourOfDay()) {
            in 1..4 -> {
                timeRangeDto.beforeDawnTxt
            }
            in 5..10 -> {
                timeRangeDto.morningTxt
            }
            in 10..14 -> {
                timeRangeDto.noonTxt
            }
            in 14..17 -> {
                timeRangeDto.afternoonTxt
            }
            else -> {
                timeRangeDto.eveningTxt
            }
        }
        if (list.isNullOrEmpty()) {
            return "听故事，涨知识！"
        }
        // Picks one line at random from the bucket. A null entry at that index also falls back to
        // the default text.
        val index = Random.nextInt(list.size)
        return list.getOrNull(index) ?: "听故事，涨知识！"
    }

    /**
     * Returns every placed instance of AppSoldaVik, or null if the system call throws.
     */
    fun getWidgetIds(): IntArray? {
        return try {
            val context = TingApplication.getAppContext()
            val instance = AppWidgetManager.getInstance(context)
            instance.getAppWidgetIds(ComponentName(context, AppSoldaVik::class.java))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns null when nothing is stored, when the stored value is blank, or when parsing throws.
     */
    fun getSavedWidgetInfo(): SoldaVikInfo? {
        try {
            val infoJson = PreferenceStore.instance.getString("app_widget_info", "")
            return if (infoJson.isNullOrBlank()) {
                null
            } else {
                JsonUtil.instance.fromJson(
                    infoJson,
                    SoldaVikInfo::class.java
                )
            }
        } catch (ignore: Throwable) {

        }
        return null
    }

    /**
     * A null response leaves the stored info as it was.
     */
    private fun saveWidgetInfo(info: SoldaVikInfo?) {
        if (info == null) return
        val savedInfo = getSavedWidgetInfo()
        // Same cover as the saved one: reuse its encoded image instead of loading it again
        if (savedInfo != null && !savedInfo.albumInfo?.coverUrl.isNullOrBlank() && savedInfo.albumInfo?.coverUrl == info.albumInfo?.coverUrl) {
            info.albumInfo?.coverBase64 = savedInfo.albumInfo?.coverBase64
            PreferenceStore.instance.putString("app_widget_info", JsonUtil.instance.toJson(info))
            sendUpdateBroadcast()
            return
        }
        val context = TingApplication.getAppContext()
        // On success the cover is encoded and then saved. On error the info is saved with whatever
        // coverBase64 it arrived with. Both paths redraw with enabled set to true.
        ImageUtil.loadImageWithContext(context, object : ImageLoadListener {

            override fun onSuccess(drawable: Drawable) {
                super.onSuccess(drawable)
                saveAlbumInfo(info, drawable) {
                    sendUpdateBroadcast(true)
                }
            }

            override fun onError(errorDrawable: Drawable?) {
                super.onError(errorDrawable)
                PreferenceStore.instance.putString("app_widget_info", JsonUtil.instance.toJson(info))
                sendUpdateBroadcast(true)
            }

        }, info.albumInfo?.coverUrl)
    }

    /**
     * Sends a startUp trace event with the url, fromBack as "1" or "0", and isLockExposed fixed to
     * "false".
     */
    fun trackStartUp(url: String) {
        XmTraceApi.EventBuilder()
            .setMetaId(66891)
            .setServiceId("startUp")
            .putProp("url", url)
            .putProp("fromBack",if (TingApplication.isFromBack()) "1" else "0")
            .putProp("isLockExposed","false")
            .send()
    }

    fun sendUpdateBroadcast(enabled: Boolean = false) {
        // Assigned before the id check, so the flag changes even when no widget is placed.
        this.enabled = enabled
        val context = TingApplication.getAppContext()
        val ids = getWidgetIds()
        if (ids == null || ids.isEmpty()) {
            return
        }
        // An explicit intent to AppSoldaVik carrying every id makes it redraw all placed
        // instances.
        context.sendBroadcast(Intent(context, AppSoldaVik::class.java).also {
            it.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        })
    }

    /**
     * Updates currentAlbum from a played track and redraws. A matching cover skips the image load.
     */
    fun updateWidgetWithPlayRecord(track: ConcreteTrack) {
        // Same cover as the current album: only the texts and ids change
        if (currentAlbum != null && currentAlbum?.coverUrl == track.coverImageUrl) {
            // Mutates the existing object in place, so the old base64 cover is kept.
            currentAlbum?.albumId = track.albumId
            currentAlbum?.recordId = track.trackId
            currentAlbum?.albumTitle = track.albumName
            currentAlbum?.recordTitle = track.name
            sendUpdateBroadcast()
            return
        }
        val context = TingApplication.getAppContext()
        ImageUtil.loadImageWithContext(context, object : ImageLoadListener {
            override fun onSuccess(drawable: Drawable) {
                super.onSuccess(drawable)
                val bitmap = drawable.toBitmap()
                // Encoding runs on Dispatchers.Default, and the broadcast is posted back on Main.
                MainScope().launch(Dispatchers.Default) {
                    try {
                        // Corners are rounded to a 24 dp radius before encoding at quality 70.
                        val base64String = BitmapUtils.encodeBitmapToBase64(
                            BitmapUtils.toRoundedCorners(
                                bitmap,
                                BaseUtil.dp2px(TingApplication.getAppContext(), 24f).toFloat()
                            ), 70
                        )
                        currentAlbum = WidgetAlbum(
                            track.albumId,
                            track.coverImageUrl,
                            track.albumName,
                            track.trackId,
                            track.name,
                            base64String
                        )
                        withContext(Dispatchers.Main) {
                            sendUpdateBroadcast()
                        }
                    } catch (e: Throwable) {
                        // If encoding fails, currentAlbum keeps its previous value but the widget
                        // still redraws.
                        withContext(Dispatchers.Main) {
                            sendUpdateBroadcast()
                        }
                    }
                }
            }

            override fun onError(errorDrawable: Drawable?) {
                super.onError(errorDrawable)
                // A failed cover load leaves currentAlbum unchanged.
                sendUpdateBroadcast()
            }

        }, track.coverImageUrl)
    }

    /**
     * Encodes the cover into info, persists it on the main thread and then calls onDone. If
     * encoding throws, nothing is saved but onDone still runs.
     */
    private fun saveAlbumInfo(info: SoldaVikInfo?, drawable: Drawable, onDone: (() -> Unit)?) {
        val bitmap = drawable.toBitmap()
        MainScope().launch(Dispatchers.Default) {
            try {
                val base64String = BitmapUtils.encodeBitmapToBase64(
                    BitmapUtils.toRoundedCorners(
                        bitmap,
                        BaseUtil.dp2px(TingApplication.getAppContext(), 24f).toFloat()
                    ), 70
                )
                // With a null info the JSON written is that of null, and no cover is set.
                info?.albumInfo?.coverBase64 = base64String
                withContext(Dispatchers.Main) {
                    PreferenceStore.instance.putString(
                        "app_widget_info",
                        JsonUtil.instance.toJson(info)
                    )
                    onDone?.invoke()
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    onDone?.invoke()
                }
            }
        }
    }

}
