/*
 * Handles the reply to an update request. When the reply's ret is 0, it clears GrowthManager's
 * missingImei and missingOaid flags for each identifier that was present in the sent parameters.
 * Failures are only logged, with no retry.
 */
package app.growth

import android.os.Build
import app.http.ResultCallback
import app.util5.Logger2
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil
import org.json.JSONObject

internal class UpdateCallback(
    private val requestParams: DeviceParams
) : ResultCallback<String, String>() {
    override fun onSuccess(status: Int, result: String?) {
        try {
            if (result != null) {
                val json = JSONObject(result)
                val ret = json.optInt("ret", -1)
                if (ret == 0) {
                    // The IMEI flag is cleared only on Android Q and later with a valid IMEI.
                    // Below Q, a flag set by ActivateCallback is never cleared here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && BaseDeviceUtil.isValidImei(requestParams.imei)) {
                        GrowthManager.missingImei = false
                    }
                    val oaid = requestParams.oaid
                    if (!oaid.isNullOrEmpty()) {
                        GrowthManager.missingOaid = false
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.d(e)
        }
        Logger2.i("XmGrowthManager", "update onSuccess $result hasIMEI: ${!GrowthManager.missingImei} hasOAID: ${!GrowthManager.missingOaid}")
    }

    override fun onResult(status: Int, result: String?) {
        Logger2.i("XmGrowthManager", "update onFailure $result")
    }

    override fun onFailure(ex: Exception?) {
        Logger2.i("XmGrowthManager", "update onError $ex")
    }
}
