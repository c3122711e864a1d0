/*
 * Puts a window into immersive full-screen mode. The Activity overload unwraps its window and
 * hands it to the Window overload. That overload applies the cutout, window-flag and system-UI
 * settings in turn, each gated by API level. A null activity or window makes either call return
 * without doing anything.
 */
package com.albera.xmdisney.module.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object CocosUiUtils {

    fun setFullScreen(activity: Activity?) {
        activity ?: return
        setFullScreen(activity.window)
    }

    fun setFullScreen(window: Window?) {
        window ?: return
        // Any exception from these window calls is printed and swallowed, so settings applied
        // before the failure stay in place.
        try {
            //全屏显示
            if (Build.VERSION.SDK_INT >= 28) {
                /*允许内容延伸到刘海区域
                    如果不想内容显示到刘海屏区域，则使用
                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER*/
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                //根据布局情况，修改状态栏前景色
                val decorView: View = window.decorView
                // These flags hide the status and navigation bars and lay content out behind them;
                // with the sticky immersive flag, bars revealed by a swipe hide again on their
                // own.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
