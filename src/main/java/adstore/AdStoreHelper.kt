package adstore

import app.adstore.HuaWeiStoreApi
import app.adstore.OppoStoreApi
import app.adstore.ViVoStoreApi
import app.adstore.XiaoMiStoreApi

/**
 * Reports an activation event of the given type to the app store the app came from. Each store
 * API checks its own channel, so only the matching store reports.
 */
object AdStoreHelper {

    @JvmStatic
    fun report(type: Int) {
        val value = type.toString()
        HuaWeiStoreApi.report(value)
        OppoStoreApi.report(value)
        ViVoStoreApi.report(value)
        XiaoMiStoreApi.report(value)
    }
}
