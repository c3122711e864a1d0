package request

import android.content.Context
import app.growth.GrowthManager

/**
 * The growth requests that wait for the app: the server environment they go to, and execute(),
 * which runs the pending activation check again.
 */
object DelayedRequest {

    @Volatile
    var environment: Int = 1

    fun execute(context: Context) {
        GrowthManager.onResume(context)
    }
}
