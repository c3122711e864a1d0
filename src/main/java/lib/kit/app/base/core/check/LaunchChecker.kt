package lib.kit.app.base.core.check

import android.app.Activity

/**
 * Whether a screen that has just been created may go on: it must still be alive (not finishing
 * and not destroyed), as a screen that finished itself in onCreate has nothing left to show.
 */
object LaunchChecker {

    @JvmStatic
    fun canLaunch(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }
}
