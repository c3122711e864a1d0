/*
 * Runs a chain of checks for a web page that asks for the current Wi-Fi details, then answers
 * through WebBridgeCallback. startCheck stores the page's callback id and starts the chain. The
 * chain checks fine-location permission first, then whether a location provider is on, then
 * whether the device is on Wi-Fi. Each step either moves to the next one or stops with a dialog or
 * toast, and only the final Wi-Fi step sends a result. The same Activity is handed along every
 * step, and callbackId is the one piece of state shared between startCheck and sendResult.
 */
package com.ximalaya.ting.kid.fragment.hardware

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import app.device2.NetworkUtil
import app.util4.JsonUtil
import app.util4.PermissionUtils2
import app.util4.ResourceUtils
import app.util4.ToastUtil
import com.sylador.xiaoyasmartdevice.dialog.CommonDialog
import com.sylador.xiaoyasmartdevice.dialog.DialogUtil
import com.ximalaya.ting.android.framework.util.DeviceUtil
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.domain.model.hardWare.HardwareCheckNetWorkBean
import com.ximalaya.ting.kid.domain.model.hardWare.HardwareCheckNetWorkInfo
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry

class WebHardwareNetWorkInterface(
    private val callback: WebBridgeCallback?
) {
    companion object {
        private const val RESULT_SUCCESS = "success"
    }

    /**
     * Set by each startCheck call and read when the result is sent, so any result sent after a
     * later startCheck goes to the newest id.
     */
    private var callbackId: String? = ""
    /**
     * Holds the enable-location dialog while it is shown; the settings button sets it back to null
     * after dismissing.
     */
    private var dialog: CommonDialog? = null
    private fun checkLocationPermission(activity: FragmentActivity?) {
        // A null activity ends the check at once, and no callback is sent.
        if (activity == null) return
        // Only the fine permission is tested here. When it is missing, the flow goes on to ask
        // for it.
        if (!PermissionUtils2.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestFineLocation(activity)
        } else {
            checkLocationEnabled(activity)
        }
    }

    /**
     * Entry point from the web bridge. The id must be stored before the chain starts, because
     * sendResult reads it at the very end, possibly after permission and settings dialogs.
     */
    fun startCheck(activity: FragmentActivity?, _callbackId: String?) {
        callbackId = _callbackId
        checkLocationPermission(activity)
    }

    /**
     * Builds the success payload: code 0, message "success", and a bean holding the SSID and the
     * value from getNetworkType. A null SSID becomes an empty string, and a null from JsonUtil
     * also becomes an empty string.
     */
    private fun buildResultJson(activity: Activity): String {
        val bean = HardwareCheckNetWorkBean(
            getNetworkName(activity) ?: "",
            getNetworkType(activity)
        )
        return JsonUtil.toJson(HardwareCheckNetWorkInfo(0, RESULT_SUCCESS, bean)) ?: ""
    }

    private fun sendResult(activity: Activity) {
        // With a null id nothing is sent, and the web page gets no reply.
        if (callbackId != null) {
            callback?.doCallback(callbackId, buildResultJson(activity))
        }
    }

    class MyDialogBuilder(context: Context) : DialogBuilder<MyDialogBuilder>(context)

    private fun requestFineLocation(activity: FragmentActivity) {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        if (!PermissionUtils2.hasPermissions(activity, *permissions)) {
            // The tips dialog explains the permission while the system prompt is up, and the
            // result lambda dismisses it whatever the outcome.
            val dialog = PermissionTipsRegistry.showPermissionTips(
                activity,
                activity.supportFragmentManager,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            PermissionUtils2.requestPermissions(activity, permissions) {
                dialog.dismissAllowingStateLoss()
                // A grant goes on to the location-service check. A refusal offers the app settings
                // page instead, and the chain stops there without a callback.
                if (PermissionUtils2.allGranted(it)) {
                    checkLocationEnabled(activity)
                } else {
                    showAppSettingsDialog(activity)
                }
            }
        } else {
            // When the permission is already present, no request is made and the chain goes
            // straight on.
            checkLocationEnabled(activity)
        }
    }

    private fun showAppSettingsDialog(activity: Activity) {
        // Cancel dismisses through this builder reference, so the builder is kept in a local
        // before the calls are chained.
        val builder = DialogBuilder<DialogBuilder<*>>(activity)
        builder.setTitle(ResourceUtils.getString(R.string.no_need_permission))
            .setMessage(ResourceUtils.getString(R.string.permission_tips))
            .setOkBtn { openAppDetails(activity) }
            .setCancelBtn { builder.dismiss() }
            .showConfirm()
    }

    private fun openAppDetails(activity: Activity) {
        // An Exception from opening the app details page is printed and does not propagate out of
        // the button handler.
        try {
            DeviceUtil.showInstalledAppDetails(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkLocationEnabled(activity: Activity) {
        if (!isLocationEnabled(activity)) {
            showEnableLocationDialog(activity)
        } else {
            handleLocationEnabled(activity)
        }
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled; one of them is
     * enough.
     */
    private fun isLocationEnabled(activity: Activity): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val gps2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || gps2
    }

    private fun handleLocationEnabled(activity: Activity) {
        if (NetworkUtil.isWifiNetwork(activity)) {
            // 如果当前的是wifi网络，直接发送获取到的wifi网络名
            sendResult(activity)
        } else {
            // Off Wi-Fi the user only sees a centred toast, and no callback is made, so the page
            // gets no answer.
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_wifi_msg), activity, gravity = Gravity.CENTER)
        }
    }

    private fun showEnableLocationDialog(activity: Activity) {
        dialog = DialogUtil.createAlertDialog(
            activity,
            "",
            ResourceUtils.getString(R.string.no_location_tips),
            ResourceUtils.getString(R.string.no_location_tips_btn_setting),
            { p0, p1 ->
                try {
                    // Opens the system location settings with request code 1. If starting it
                    // throws, the error is ignored and the dialog still closes.
                    activity.startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        1
                    )
                } catch (e: java.lang.Exception) {
                    // ignored
                }
                p0.dismiss()
                dialog = null
            },
            ResourceUtils.getString(R.string.common_cancel_label),
            { p0, p1 -> p0.dismiss() })
        // The listener consumes the first release of the back key, so back does not close the
        // dialog; other keys fall through.
        dialog?.setOnKeyListener { p0, keyCode, event ->
            return@setOnKeyListener event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
        }
        // Outside touches do not cancel the dialog either.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setAutoClose(false)
        dialog?.show()
    }

    private fun getNetworkName(activity: Activity): String? {
        return NetworkUtil.getWifiSsid(activity)
    }

    /**
     * Returns NetworkUtil's Wi-Fi RSSI reading, which buildResultJson puts in the bean's second
     * field.
     */
    private fun getNetworkType(activity: Activity): Int {
        return NetworkUtil.getWifiRssi(activity)
    }
}
