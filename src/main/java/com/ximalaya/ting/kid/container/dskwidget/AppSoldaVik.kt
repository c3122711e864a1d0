/*
 * Home-screen widget provider that redraws every widget id it is handed, off the main thread.
 * onUpdate calls goAsync so the broadcast stays open while a coroutine on the Default dispatcher
 * passes each id to SoldaVikProvider.updateWidget.
 */
package com.ximalaya.ting.kid.container.dskwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.soldavik.SoldaVikProvider
import app.util4.LogUtil

/**
 * 桌面小组件
 */
class AppSoldaVik : AppWidgetProvider() {
    //每次新增小部件的时候, 都调用该方法
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // keep the receiver alive until the background update finishes
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // Ids are updated in order, and an exception from one id leaves the loop, so the
                // ids after it are not updated in this pass.
                appWidgetIds.forEach { appWidgetId ->
                    SoldaVikProvider.updateWidget(
                        context = context,
                        appWidgetManager = appWidgetManager,
                        appWidgetId = appWidgetId
                    )
                }
            } catch (e: Throwable) {
                // Failures are only logged, so the widget keeps whatever it showed before.
                LogUtil.instance.logDebug("AppSoldaVik", "onUpdate failed: $e")
            } finally {
                // finish runs on success and on failure; the pending broadcast result stays open
                // until it is called.
                pendingResult.finish()
            }
        }
    }

    //当把最后一个组件删除的时候, 调用该方法
    override fun onDisabled(context: Context) {}

    //当第一次添加组件的时候, 调用该方法
    override fun onEnabled(context: Context) {}
}
