package app.preload2

import app.player3.RetryPolicy
import java.io.IOException

/**
 * The listening state the players share: while the listener has paused, failed loads are not
 * retried.
 */
class ListenStats private constructor() : RetryPolicy() {

    @Volatile
    var paused = false

    override fun shouldRetry(exception: IOException, errorCount: Int): Boolean =
        !paused && super.shouldRetry(exception, errorCount)

    companion object {
        private val INSTANCE = ListenStats()

        @JvmStatic
        fun getInstance(): ListenStats = INSTANCE
    }
}
