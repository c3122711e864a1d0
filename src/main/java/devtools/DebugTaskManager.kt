package devtools

import android.os.Handler
import android.os.Looper

/**
 * Debug tasks started from the test-mode page. trigger runs a task after the given number of
 * seconds; clear drops every task still waiting.
 */
object DebugTaskManager {

    private val handler = Handler(Looper.getMainLooper())

    fun trigger(delaySeconds: Int, task: Runnable?) {
        if (task == null) return
        handler.postDelayed(task, delaySeconds * 1000L)
    }

    fun clear() {
        handler.removeCallbacksAndMessages(null)
    }
}
