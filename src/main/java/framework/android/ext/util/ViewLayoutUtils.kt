package framework.android.ext.util

import android.app.Activity
import android.view.View

import com.ximalaya.ting.android.framework.manager.StatusBarManager

/**
 * Status bar and size helpers for screens that draw their own header under the status bar.
 */
object ViewLayoutUtils {

    /**
     * Icons are dark when [darkIcons] is true. [mode] 1 makes the status bar transparent with the
     * content drawn under it (the caller then pads its header by the status bar height); other
     * modes leave the bar as it is and only set the icon shade.
     */
    @JvmStatic
    fun setStatusBarStyle(activity: Activity, darkIcons: Boolean, mode: Int) {
        if (mode == 1) {
            StatusBarManager.canChangeColor(activity.window)
        }
        StatusBarManager.setStatusBarColor(activity.window, darkIcons)
    }

    @JvmStatic
    fun setViewHeight(view: View, height: Int) {
        val lp = view.layoutParams ?: return
        lp.height = height
        view.layoutParams = lp
    }
}
