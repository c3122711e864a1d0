package launch

import android.os.SystemClock
import app.util4.LogUtil
import com.ximalaya.ting.kid.KidActivity

/**
 * Notes when the home page is first shown after the launch (privacy agreed, splash gone), so the
 * launch time is logged once per process.
 */
object LaunchTaskHelper {

    private var shownAt = 0L

    fun onMainShown(activity: KidActivity) {
        if (shownAt != 0L) {
            return
        }
        shownAt = SystemClock.elapsedRealtime()
        LogUtil.logInfo("LaunchTaskHelper", "main shown in ${activity.javaClass.simpleName} at $shownAt")
    }
}
