/*
 * Manages the launch splash: preloadSplashImage fetches the active plan's image into
 * cachedDrawable, showSplash overlays a SplashView on the activity's decor view only once that
 * drawable exists, and removeSplash takes the view down and drops the drawable. getImageUrl picks
 * the landscape, tall-screen or normal picture for the current screen. isSplashShown is a shared
 * flag set by showSplash and setShowing, and removeSplash leaves it unchanged.
 */
package app.util3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import app.core.ImageUrlResizer
import app.home.floating.HomeTracker
import app.util4.ImageUtil
import coil.target.Target
import app.util2.LandModeHelper
import app.util4.LogUtil
import app.util4.ScreenUtils
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.openscreen.Resource
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.widget.SplashView
import openscreen.plan.OpenScreenManager

object OpenScreenUtils {

    var isSplashShown = false

    /**
     * Filled only by a successful preload and cleared by removeSplash, so a second show needs a
     * fresh preload.
     */
    var cachedDrawable: Drawable? = null

    fun getImageUrl(resource: Resource?): String? {
        if (resource == null) {
            // A null resource yields an empty string, which the callers here treat as blank and
            // stop on.
            return ""
        }
        val url = resource.url
        val iphoneXPicUrl = resource.iphoneXPicUrl
        val landscapePicUrl = resource.landscapePicUrl

        if (LandModeHelper.isLandscapeMode()) {
            return landscapePicUrl
        }

        val statusHeight = BaseUtil.getStatusBarHeight(TingApplication.getAppContext())
        val screenHeight = ScreenUtils.getScreenHeight() + statusHeight
        val screenWidth = ScreenUtils.getScreenWidth()
        // Height includes the status bar. For example, 2340 + 80 over 1080 gives about 2.24, which
        // is above 2.1, so the tall picture is used; 1920 + 60 over 1080 gives about 1.83, so the
        // normal one is used.
        val rate = screenHeight * 1.0 / screenWidth
        LogUtil.logDebug("OpenScreenUtils", "getUrl rate = $rate")

        return if (rate > 2.1) {
            iphoneXPicUrl
        } else {
            url
        }
    }

    fun showSplash(mainActivity: MainActivity): SplashView? {
        if (cachedDrawable == null) return null
        val accountService = TingApplication.getInstance().serviceManager.accountService
        val defaultChild = accountService.defaultChild
        // Shows only when a default child exists or an account is logged in.
        if (defaultChild == null && !accountService.hasLogin()) {
            return null
        }
        val plan = OpenScreenManager.getActivePlan() ?: return null
        val url = getImageUrl(plan.resource)

        if (url.isNullOrBlank()) return null
        isSplashShown = true
        val splashView = SplashView(mainActivity)
        splashView.layoutParams =
                ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        mainActivity.window?.decorView?.let {
            val decorView = it as? ViewGroup
            decorView?.addView(splashView)
        }
        mainActivity.setFloatingBarVisibility(View.GONE)
        HomeTracker.trackSplashOpenNotify()

        //配置资源
        val strategy = SplashShowStrategy(mainActivity, plan)

        splashView
                .setWatcher(strategy)
                .setShowStrategy(strategy)
                .setCountdownTime(plan.getShowTimeValid())
                .start()
        splashView.visibility = View.VISIBLE

        return splashView
    }

    fun preloadSplashImage(context: Context) {
        // Nothing is fetched before privacy consent, so showSplash returns null until a preload
        // after consent succeeds.
        val privacyAgree: Boolean = PrivacyService.isPrivacyAgreed()
        if (!privacyAgree) {
            return
        }
        val plan = OpenScreenManager.getActivePlan() ?: return
        val url = getImageUrl(plan.resource)
        if (url.isNullOrBlank()) return
        // Decoded as RGB_565 (loadImageWithContext always does).
        ImageUtil.loadImageWithContext(
                context,
                object : Target {
                    override fun onSuccess(result: Drawable) {
                        // A failed load leaves cachedDrawable unchanged.
                        cachedDrawable = result
                    }
                },
                ImageUrlResizer.resizeAuto(url)
        )
    }

    fun removeSplash(mainActivity: MainActivity, splashView: SplashView?) {
        if (splashView == null) return
        splashView.visibility = View.GONE
        mainActivity.window?.decorView?.let {
            val decorView = it as? ViewGroup
            decorView?.removeView(splashView)
        }
        cachedDrawable = null
    }


    // Names by which the activity and the home page reach the splash steps above.

    fun init(context: Context) = preloadSplashImage(context)

    fun show(mainActivity: MainActivity): SplashView? = showSplash(mainActivity)

    fun dismiss(mainActivity: MainActivity, splashView: SplashView?) = removeSplash(mainActivity, splashView)

    fun isShowing(): Boolean = isSplashShown

    /**
     * Lets callers clear or set the flag that showSplash raised, since removeSplash does not touch
     * it.
     */
    fun setShowing(showing: Boolean) {
        isSplashShown = showing
    }
}
