/*
 * Checks the Honor app market for a newer version and passes the result back to the market to
 * handle. The result comes back through a lambda to onUpdateResult, which records the check and
 * calls handleUpdate. HonorUpdateCallback shows a "latest version" toast only for manual checks.
 * It counts today's update dialog in DailyCounter.
 */
package app.util3

import android.app.Dialog
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.tracking.TrackingReporter
import app.util2.DailyCounter
import app.util4.LogUtil
import com.honor.updater.upsdk.api.AppResponseInfo
import com.honor.updater.upsdk.api.InteractionCallback
import com.honor.updater.upsdk.api.UpdateCallAPI
import com.ximalaya.ting.kid.R

object HonorUpdateUtil {

    fun checkAndUpdate(isAuto: Boolean, context: FragmentActivity) {
        UpdateCallAPI.checkUpdateFromAppMarket(
            context
        ) { response ->
            onUpdateResult(isAuto, context, response)
        }
    }

    private fun onUpdateResult(isAuto: Boolean, context: FragmentActivity, response: AppResponseInfo?) {
        // isAuto tells an automatic check apart from one the user started, and it is carried
        // through to the toast decision.
        TrackingReporter.reportSuccess("检查更新", "honor isAuto = $isAuto")
        LogUtil.logDebug("HonorUpdateUtil", "checkAndUpdate result: $response")
        // 根据荣耀应用市场查询的结果进行升级处理
        handleUpdate(isAuto, context, response!!)
    }

    fun handleUpdate(isAuto: Boolean, context: FragmentActivity, it: AppResponseInfo) {
        // With false, the update goes through the market's interactive flow rather than a silent
        // install.
        val silentUpdate = false
        UpdateCallAPI.handleUpdateWithAppMarket(
            context,
            silentUpdate,
            it,
            HonorUpdateCallback(isAuto)
        )
    }

    /**
     * The match is case-sensitive, so a manufacturer string "Honor" gives false.
     */
    fun isHonorDevice(): Boolean = Build.MANUFACTURER.contains("HONOR")

    private class HonorUpdateCallback(val isAuto: Boolean) : InteractionCallback() {

        override fun onToastShow(msg: String?) {
            super.onToastShow(msg)
            // Automatic checks stay quiet. Only a check the user started shows the up-to-date
            // toast.
            if (!isAuto) {
                ToastHelper.showToastRes(R.string.version_update_latest)
            }
        }

        override fun onUpdateDialogShow(dialog: Dialog?) {
            super.onUpdateDialogShow(dialog)
            DailyCounter.putDailyInt("KEY_APP_UPDATE_DIALOG", 1)
        }
    }
}
