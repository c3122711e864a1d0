package app.adstore

import com.ximalaya.ting.android.xmlog.XmLogger
import org.json.JSONObject

/**
 * Records each stage of a report to an app store's ad platform ("1" id read, "2" install info
 * read, "3" sent, "-1" failed) as one line of the "adStore" log.
 */
object ConfigStartup {

    fun report(store: String, type: String, stage: String, message: String) {
        val json = JSONObject()
        json.put("store", store)
        json.put("type", type)
        json.put("stage", stage)
        json.put("message", message)
        XmLogger.log("adStore", "report", json.toString())
    }
}
