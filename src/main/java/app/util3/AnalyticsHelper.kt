/*
 * Builds the shared request fields for analytics calls. buildCommonParams fills a CommonParams
 * from login state, channel and the context, and withCommonParams then merges those fields into a
 * caller's map. Fields left unset stay null and are still written to the map, except uid and
 * token.
 */
package app.util3

import android.content.Context
import android.text.TextUtils
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.AccountManager

object AnalyticsHelper {

     @JvmStatic
     fun buildCommonParams(context: Context?): CommonParams {
        val commonParams = CommonParams()
        commonParams.setDevice("android")

        // The uid is the parent id, and it is set only when an account with a child is logged in;
        // otherwise it stays null.
        if (AccountManager.getInstance().isLoggedInWithChild) {
            commonParams.setUid(AccountManager.getInstance().userId.parentId.toString())
        }

        try {
            commonParams.setVersion("6.10.0")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        commonParams.setChannel(TingApplication.getChannel())

        // Without a context the result has no deviceId or impl, so both stay null.
        if (context == null) {
            return commonParams
        }

        commonParams.setDeviceId(DeviceInfoUtil.getDeviceId(context))
        commonParams.setImpl(context.packageName)
        return commonParams
    }

    class CommonParams {
        @JvmField
        var uid: String? = null
        @JvmField
        var token: String? = null
        @JvmField
        var device: String = "android"
        @JvmField
        var deviceId: String? = null
        @JvmField
        var version: String? = null
        @JvmField
        var channel: String? = null
        @JvmField
        var impl: String? = null

        /**
         * Copies data first, so the caller's map is not changed, and the common keys overwrite any
         * keys of the same name in it. The token is added only along with a non-empty uid.
         */
        fun withCommonParams(data: Map<String, String>): Map<String, String?> {
            val map: MutableMap<String, String?> = HashMap(data)
            if (!TextUtils.isEmpty(uid)) {
                map["uid"] = uid
                if (!TextUtils.isEmpty(token)) {
                    map["token"] = token
                }
            }
            map["device"] = device
            map["deviceId"] = deviceId
            map["version"] = version
            map["channel"] = channel
            map["impl"] = impl
            return map
        }

        fun setDevice(device: String) {
            this.device = device
        }

        fun setChannel(str: String?) {
            channel = str
        }

        fun setDeviceId(str: String?) {
            deviceId = str
        }

        fun setImpl(str: String?) {
            impl = str
        }

        fun setUid(str: String?) {
            uid = str
        }

        fun setVersion(str: String?) {
            version = str
        }
    }
}
