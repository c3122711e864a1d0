/*
 * Runs a countdown tied to a fragment. countDown launches a coroutine in the fragment's lifecycle
 * scope that reports the remaining seconds on each tick, and the other start functions pass their
 * arguments to it unchanged.
 */
package app.util3

import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CountDownUtils {
    /** The object itself, for callers that reach it as CountDownUtils.instance. */
    @JvmField
    val instance: CountDownUtils = this

    fun startCountDown(
        fragment: Fragment,
        seconds: Long = 60,
        intervalMillis: Long = 1000,
        callback: (Long) -> Unit
    ): Job = countDown(fragment, seconds, intervalMillis, callback)


     fun countDown(
        fragment: Fragment,
        seconds: Long = 60,
        intervalMillis: Long = 1000,
        callback: (Long) -> Unit
    ): Job {
        // The lifecycle scope cancels this job once the fragment's lifecycle is destroyed, and the
        // returned Job lets the caller stop it earlier.
        return fragment.lifecycle.coroutineScope.launch {
            try {
                var remainingSeconds = seconds
                // Counts down through zero inclusive, so seconds = 60 gives 61 callbacks, from 60
                // down to 0, about one per intervalMillis.
                while (remainingSeconds > -1) {
                    // Stops quietly once the fragment is detached or has no activity, so the
                    // callback never runs against a detached fragment.
                    if (fragment.activity != null && fragment.isAdded) {
                        callback(remainingSeconds)
                    } else {
                        break
                    }
                    delay(intervalMillis)
                    --remainingSeconds
                }
            } catch (e: Exception) {
                // 出错时直接结束倒计时
            }
        }
    }

    /** Same as [countDown]. */
    fun start(
        fragment: Fragment,
        seconds: Long = 60,
        intervalMillis: Long = 1000,
        callback: (Long) -> Unit
    ): Job = countDown(fragment, seconds, intervalMillis, callback)

    /** Same as [countDown]. */
    fun startCountdown(
        fragment: Fragment,
        seconds: Long = 60,
        intervalMillis: Long = 1000,
        callback: (Long) -> Unit
    ): Job = countDown(fragment, seconds, intervalMillis, callback)
}
