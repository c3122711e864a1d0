/*
 * Tracks the screen width and density dpi, and tells listeners when the width changes. init must
 * run first: it records the current dpi and registers configCallbacks on the application context.
 * On each configuration change, configCallbacks clears BaseUtil's size cache and passes the new
 * configuration to handleConfigChange. handleConfigChange updates the stored widths and density,
 * then calls each listener that is still reachable in the weakly held map.
 */
package app.util3

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Process
import app.util5.Logger2
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.util.IScreenConfigChangedListener
import java.lang.ref.WeakReference

object ScreenConfigManager {
    /**
     * Keyed by string, so registering a key again replaces its listener. Weak references don't
     * keep listeners alive, and cleared entries stay in the map until clearListeners.
     */
    val listeners by lazy {
        mutableMapOf<String, WeakReference<IScreenConfigChangedListener>>()
    }
    var screenWidthDp: Int = BaseUtil.getScreenWidthForDp(TingApplication.getAppContext())
    var screenWidth: Int = BaseUtil.getScreenWidth(TingApplication.getAppContext())
    var density: Float = 1f
    var lastDensityDpi: Int = -1

    fun registerListener(key: String, listener: IScreenConfigChangedListener) {
        listeners[key] = WeakReference(listener)
    }

    fun init() {
        screenWidthDp = BaseUtil.getScreenWidthForDp(TingApplication.getAppContext())
        TingApplication.getAppContext().registerComponentCallbacks(configCallbacks)
        lastDensityDpi = TingApplication.getAppContext().resources.displayMetrics.densityDpi
    }


    private var configCallbacks: ComponentCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfiguration: Configuration) {
            BaseUtil.clearScreenSizeCache()
            handleConfigChange(newConfiguration)
            Logger2.log("cf_test——onConfigurationChanged", "ComponentCallbacks____onConfigurationChanged——————" + lastDensityDpi + "_____" + newConfiguration.densityDpi + newConfiguration.fontScale)
            // On devices that BaseUtil.isHonorFoldScreen reports, a dpi change ends the process.
            // lastDensityDpi is updated only after this check, so the comparison is always with
            // the previous value.
            if (newConfiguration.densityDpi != lastDensityDpi) {
                //荣耀折叠屏上densityDpi变化时，杀死进程
                if (BaseUtil.isHonorFoldScreen(TingApplication.getAppContext())) {
                    Logger2.log("cf_test——onConfigurationChanged", "ComponentCallbacks____onConfigurationChanged——————killProcess")
                    Process.killProcess(Process.myPid())
                    System.exit(0)
                }
            }
            lastDensityDpi = newConfiguration.densityDpi
        }

        override fun onLowMemory() {}
    }


    fun handleConfigChange(newConfig: Configuration) {
        Logger2.log("cf_test——onConfigurationChanged", "mainActivity____onConfigurationChanged")
        // Listeners are not notified when both the dp width and the pixel width are unchanged, as
        // with a font scale change alone.
        if (newConfig.screenWidthDp == screenWidthDp && screenWidth == BaseUtil.getScreenWidth(TingApplication.getAppContext())) {
            return
        }
        screenWidth = BaseUtil.getScreenWidth(TingApplication.getAppContext())
        Logger2.log("cf_test——onConfigurationChanged", "mainActivity____onConfigurationChanged——————notify")
        screenWidthDp = newConfig.screenWidthDp
        // Width relative to 375dp, so 414dp gives 1.104. It stays 1 until the first width change.
        density = screenWidthDp * 1f / 375
        for (listener in listeners.values) {
            Logger2.log("cf_test——onConfigurationChanged", "${listener.get()}")
            listener.get()?.onScreenWidthChanged(newConfig)
        }
    }

    fun clearListeners() {
        listeners.clear()
    }
}
