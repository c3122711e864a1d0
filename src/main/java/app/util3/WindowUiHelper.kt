/*
 * Sets orientation and system-bar appearance on activity and dialog windows. The orientation locks
 * read and write the activity's requested orientation. The bar methods combine window flags,
 * decor-view systemUiVisibility and bar colors; each assignment to systemUiVisibility replaces the
 * earlier value rather than adding to it, so whichever method runs last decides the final flags.
 * The activity and dialog wrappers only unwrap a window and return on null, and statusBarHeight is
 * a shared cache filled by getStatusBarHeight.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import com.ximalaya.ting.android.framework.util.BaseUtil

/**
 * Utility methods for managing window UI state, including orientation,
 * immersive mode with translucent system bars, and system bar styling.
 */
object WindowUiHelper {

    /**
     * Zero until getStatusBarHeight reads a positive inset, after which that method no longer
     * recomputes it.
     */
    @JvmField
    var statusBarHeight: Int = 0

    @JvmStatic
    @SuppressLint("SourceLockedOrientationActivity")
    fun lockLandscape(activity: Activity?) {
        // The skip relies on isLandscape, which reads the requested orientation, not the current
        // configuration, and errors while setting it are only printed.
        if (activity == null || isLandscape(activity)) return
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @JvmStatic
    @SuppressLint("SourceLockedOrientationActivity")
    fun lockPortrait(activity: Activity?) {
        // Only an exact PORTRAIT request counts as already portrait, so any other request is
        // replaced.
        if (activity == null || isPortrait(activity)) return
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Apply immersive mode to a window: fullscreen, translucent status bar
     * and hidden system bars.
     */
    fun applyImmersiveMode(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, a cutout layout mode is set on the window attributes before
            // the fullscreen flags are applied.
            cn.quanozo.WindowCutoutHelper.setLayoutInDisplayCutoutMode(window.attributes, 1)
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView
        // Light status icons plus sticky immersive hiding of both bars, with content laid out
        // behind them.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * Apply light system bars styling.
     */
    fun applyLightSystemBars(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Every flag except the immersive, stable-layout and hidden-bar ones
        val decorView = window.decorView
        decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION).inv()
        // setTransparentStatusBar runs last and assigns its own systemUiVisibility, replacing the
        // value set just above.
        window.navigationBarColor = Color.WHITE
        setTransparentStatusBar(window)
    }

    /**
     * Add navigation bar height as bottom padding to a view.
     */
    fun addNavigationBarPaddingBottom(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        // The height is added to the existing padding, so calling this twice on one view adds it
        // twice.
        val navHeight = BaseUtil.getNavigationBarHeightIfRoom(activity)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom + navHeight)
    }

    /**
     * Add navigation bar height as right padding to a view.
     */
    fun addNavigationBarPaddingRight(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        // Added to the existing right padding, so repeated calls accumulate.
        val navHeight = BaseUtil.getNavigationBarHeightIfRoom(activity)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight + navHeight, view.paddingBottom)
    }

    /**
     * Get the status bar height from window insets.
     */
    fun getStatusBarHeight(window: Window?): Int {
        // Without a window, the cached value is returned as is, and it may be 0.
        if (window == null) return statusBarHeight
        if (statusBarHeight <= 0) {
            // Root insets are null while the decor view is not attached; 0 is returned then
            // without caching, so a later call tries again.
            val rootInsets = ViewCompat.getRootWindowInsets(window.decorView) ?: return 0
            statusBarHeight = rootInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        }
        return statusBarHeight
    }

    /**
     * Make the status bar transparent.
     */
    fun setTransparentStatusBar(window: Window) {
        // FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
        // the statusBarColor below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Set whether the status bar uses the light style (dark icons).
     */
    fun setLightStatusBar(window: Window?, isLight: Boolean) {
        if (window == null) return
        val decorView = window.decorView
        // Both branches replace the whole value: only the light branch sets dark status icons, and
        // only the other branch sets stable layout.
        if (isLight) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * Make both status bar and navigation bar transparent.
     */
    fun setTransparentBars(window: Window?) {
        if (window == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q, the system may draw a contrast scrim behind the navigation bar, and
            // turning enforcement off lets the transparent color show.
            window.isNavigationBarContrastEnforced = false
        }
        // No light-status flag is included, so this also drops dark status icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun isLandscape(activity: Activity?): Boolean {
        if (activity == null) return false
        // Requests such as UNSPECIFIED or SENSOR count as neither landscape nor portrait here.
        val orientation = activity.requestedOrientation
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    }

    fun isPortrait(activity: Activity?): Boolean {
        if (activity == null) return false
        return activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun applyImmersiveToActivity(activity: Activity?) {
        if (activity == null) return
        applyImmersiveMode(activity.window)
    }

    fun applyImmersiveToDialog(dialog: DialogFragment?) {
        // The window is null until the dialog has been created, and applyImmersiveMode then
        // returns without change.
        val window = dialog?.dialog?.window
        applyImmersiveMode(window)
    }

    fun applyLightSystemBarsToActivity(activity: Activity?) {
        if (activity == null) return
        applyLightSystemBars(activity.window)
    }

    fun setTransparentStatusBarForActivity(activity: Activity?) {
        if (activity == null) return
        setTransparentStatusBar(activity.window)
    }

    fun setLightStatusBarForActivity(activity: Activity?, isLight: Boolean) {
        if (activity == null) return
        setLightStatusBar(activity.window, isLight)
    }

    fun setTransparentBarsForActivity(activity: Activity?) {
        if (activity == null) return
        setTransparentBars(activity.window)
    }

    /**
     * Alias of applyImmersiveToActivity.
     */
    fun applyImmersive(activity: Activity?) = applyImmersiveToActivity(activity)
}
