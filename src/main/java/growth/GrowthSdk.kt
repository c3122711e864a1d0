package growth

import android.content.Context
import app.growth.ActiveListener
import app.growth.GrowthManager
import app.growth.RequestInfoProvider
import request.DelayedRequest

/**
 * Entry of the growth (device activation) module: the server type picks the hosts its requests go
 * to, and init starts the activation check.
 */
object GrowthSdk {

    fun setServerType(serverType: Int) {
        DelayedRequest.environment = serverType
    }

    fun init(context: Context, paramProvider: RequestInfoProvider, activeListener: ActiveListener?): Boolean {
        return GrowthManager.init(context, paramProvider, activeListener)
    }
}
