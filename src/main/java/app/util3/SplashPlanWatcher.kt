/*
 * Handles the splash's click and timeout events. Only the action button follows the plan's scheme,
 * and every path ends by telling a MainActivity host that the splash has ended.
 */
package app.util3

import app.home.floating.HomeTracker
import app.navigation.SchemeRouter
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.fragment.firework.StartUpPopupManager
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.openscreen.Plan
import com.ximalaya.ting.kid.service.SchemeAction
import com.ximalaya.ting.kid.widget.SplashView

abstract class SplashPlanWatcher(val activity: BaseActivity?, val plan: Plan)
    : SplashView.SplashWatcher {

    fun onSplashFinished(forward: Boolean) {
        if (forward && plan.action is SchemeAction) {
            SchemeRouter.handleUrl(activity, (plan.action as SchemeAction).scheme)
            // The flag is raised only on the forward path with a SchemeAction.
            StartUpPopupManager.suppressed = true
        }
        val mainActivity = activity
        if (mainActivity is MainActivity) {
            mainActivity.onSplashStateChanged(false)
        }
    }

    override fun onPicClick(): Boolean = false

    override fun onActionClick() {
        HomeTracker.trackSplashOpen()
        onSplashFinished(true)
    }

    override fun onJumpClick() {
        HomeTracker.trackSplashClose()
        onSplashFinished(false)
    }

    /**
     * Timeout ends the splash without a tracking call, unlike the two button handlers.
     */
    override fun onTimeOut() {
        onSplashFinished(false)
    }

}
