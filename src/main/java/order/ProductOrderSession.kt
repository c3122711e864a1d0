package order

import android.os.SystemClock

/**
 * The order session of one product checkout (H5 order). CheckoutActivity starts it before the
 * product order view is bound; a new start begins a new session.
 */
object ProductOrderSession {

    @Volatile
    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }
}
