/*
 * Handles the server's reply to an activation request and decides what happens next. If the JSON
 * reply has ret 0, it stores the version code as activated, updates GrowthManager's missingImei
 * and missingOaid flags and notifies the listener. Any other reply, a failed status or an
 * exception schedules another attempt with the remaining retry count. Every path first clears
 * GrowthManager.activating.
 */
package app.growth

import android.content.Context
import android.os.Build
import app.http.ResultCallback
import app.util5.Logger2
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil
import org.json.JSONObject

internal class ActivateCallback(
    private val versionCode: Int,
    private val requestParams: DeviceParams,
    private val context: Context,
    private val retry: Int
) : ResultCallback<String, String>() {
    override fun onSuccess(status: Int, result: String?) {
        GrowthManager.activating = false
        var success = false
        try {
            if (result != null) {
                val json = JSONObject(result)
                val ret = json.optInt("ret", -1)
                if (ret == 0) {
                    success = true
                    try {
                        val store = GrowthStore.getInstance()
                        // The stored value is read before it is overwritten, so -1 tells the
                        // listener that no version had been activated before this one.
                        val firstCardActive = store.getInt("activated_version_code", -1) == -1
                        store.putInt("activated_version_code", versionCode)
                        // The IMEI counts as missing only below Android Q (API 29). On Q and later
                        // this flag is false whatever the IMEI value is.
                        GrowthManager.missingImei = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !BaseDeviceUtil.isValidImei(requestParams.imei)
                        GrowthManager.missingOaid = requestParams.oaid.isNullOrEmpty()
                        // A check that arrived while the request was in flight is run now, against
                        // the version just stored.
                        if (GrowthManager.pendingCheck) {
                            GrowthManager.checkActivation(context)
                        }
                        GrowthManager.listener?.onActive(firstCardActive)
                    } catch (e: Exception) {
                        Logger2.d(e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.d(e)
        }
        if (!success) {
            GrowthManager.scheduleRetry(context, retry)
        }
        Logger2.i("XmGrowthManager", "active onSuccess $result hasIMEI: ${!GrowthManager.missingImei} hasOAID: ${!GrowthManager.missingOaid}")
    }

    override fun onResult(status: Int, result: String?) {
        GrowthManager.activating = false
        // A check that was queued during the request restarts activation with a fresh budget of 4
        // retries, instead of continuing the current count.
        if (GrowthManager.pendingCheck) {
            GrowthManager.doActivate(context, 4)
        } else {
            GrowthManager.scheduleRetry(context, retry)
        }
        Logger2.i("XmGrowthManager", "active onFailure $result")
    }

    override fun onFailure(ex: Exception?) {
        GrowthManager.activating = false
        if (GrowthManager.pendingCheck) {
            GrowthManager.doActivate(context, 4)
        } else {
            GrowthManager.scheduleRetry(context, retry)
        }
        Logger2.i("XmGrowthManager", "active onError $ex")
    }
}
