/*
 * Decides where the story-machine connection flow goes, based on the account's children and the
 * device's last played track. With no network it restarts BLE scanning, refreshes the dialog and
 * stops. Otherwise a background block logs in if there is no access token and then fetches the
 * children list. A failed fetch restarts scanning on the main thread. An empty list opens the
 * add-child screen; a non-empty one looks up the device's third-party info and either hands the
 * last track id to keepConnect or opens the change-child screen.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.utils

import android.app.Activity
import android.text.TextUtils

import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.AddChildFirstActivity
import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.ChangeChildActivity
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.BleChildStoryManager
import com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog.ChildMachineListDialog
import com.sylador.xiaoyasmartdevice.http.XYChildStoryRequest
import com.sylador.xiaoyasmartdevice.http.XYRequestManager
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication
import com.ximalaya.ting.android.framework.data.bean.XYThirdInfo
import com.ximalaya.ting.android.framework.handler.HandlerManager

import app.common.base.util.CommonUtils
import app.error.ApiException2 as ApiException
import com.ximalaya.ting.kid.domain.exception.BusinessException

object ChildrenStoryHelper {

    fun checkDeviceBindBabyStats(
        activity: Activity,
        mDeviceListDialog: ChildMachineListDialog?,
        deviceSn: String,
        keepConnect: (String)->Unit
    ){
        // Offline path: drop the current BLE link and scan again so the dialog can show fresh
        // devices, then return without any request.
        if (!CommonUtils.isNetworkAvailable()) {
            BleChildStoryManager.getInstance().disconnect()
            // 扫描蓝牙设备
            BleChildStoryManager.getInstance().startLeScan()
            mDeviceListDialog?.refreshUI()
            CommonUtils.showToastText("现在没有网了哦，请检查一下")
            return
        }
        HandlerManager.postOnBackgroundThread {
            // Login runs before the children request so that the request has a token; it runs on
            // the same background thread.
            if (XYConstant.getAccessToken().isNullOrEmpty()) {
                XYRequestManager().loginXY()
            }
            val mDevices = try {
                XYChildStoryRequest.getChildrenList()
            } catch (e: Exception) {
                HandlerManager.postOnMainAuto {
                    // The code is 0 for any exception that is neither of the two typed ones, and
                    // it is only used in the log line.
                    val errorCode = when (e) {
                        is BusinessException -> e.code
                        is ApiException -> e.code
                        else -> 0
                    }
                    val msg = e.message.toString()
                    BleChildStoryManager.getInstance().disconnect()
                    // 扫描蓝牙设备
                    BleChildStoryManager.getInstance().startLeScan()
                    mDeviceListDialog?.refreshUI()
                    CommonUtils.showToast(R.string.smart_request_error_toast)
                    CommonUtils.log(
                        "ChildMachine",
                        "ChildrenStoryHelper-连接设备异常：${errorCode}，msg:$msg"
                    )
                }
                return@postOnBackgroundThread
            }
            // A null or empty children list means no child exists yet, so the user is sent to add
            // one.
            if (!mDevices.isNullOrEmpty()) {
                try {
                    val childrenThirdInfo = XYChildStoryRequest.getChildrenThirdInfo(deviceSn, 6)

                    // Maps each deviceId to the id of its first sub entry, or "" when it has none;
                    // a repeated deviceId keeps the last entry's value.
                    val deviceSn2StoryMachinePlayingTrackId: MutableMap<String, String> = mutableMapOf()
                    for (item in childrenThirdInfo.list) {
                        if (item.sub.isNullOrEmpty()) {
                            deviceSn2StoryMachinePlayingTrackId[item.deviceId] = ""
                        } else {
                            deviceSn2StoryMachinePlayingTrackId[item.deviceId] = item.sub[0].id.toString()
                        }
                    }
                    val lastPlayTrackId = deviceSn2StoryMachinePlayingTrackId[deviceSn]
                    // For example, a device with an empty sub list maps to "", so the user must
                    // pick a child instead of resuming.
                    if (lastPlayTrackId == null || TextUtils.isEmpty(lastPlayTrackId)) {
                        HandlerManager.postOnMainAuto {
                            ChangeChildActivity.startIntentForResult(activity, deviceSn, "", 1001)
                            mDeviceListDialog?.dismiss()
                        }
                    } else {
                        // Unlike the other branches, keepConnect is called directly in the
                        // background block, not posted through postOnMainAuto.
                        keepConnect.invoke(lastPlayTrackId)
                    }
                } catch (e: Exception) {
                    HandlerManager.postOnMainAuto {
                        ChangeChildActivity.startIntentForResult(activity, deviceSn, "", 1001)
                        mDeviceListDialog?.dismiss()
                    }
                }
            } else {
                HandlerManager.postOnMainAuto {
                    // Started from the application object rather than the passed activity.
                    AddChildFirstActivity.startIntent(SmartDeviceApplication.getApplication(), deviceSn, true)
                    mDeviceListDialog?.dismiss()
                }
            }
        }
    }

}
