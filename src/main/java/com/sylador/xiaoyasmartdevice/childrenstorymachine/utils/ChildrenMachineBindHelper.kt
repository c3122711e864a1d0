/*
 * Decides what happens after a device with a given serial number is chosen for binding. With no
 * network, it puts BLE back to scanning, refreshes the dialog, shows a toast and stops. Otherwise
 * it moves to a background thread, logs in if the access token is empty, and fetches the children
 * list. A failed fetch goes back to the main thread, resets BLE the same way and logs the error
 * code. An empty list opens the add-first-child screen. A non-empty list gets a token and looks up
 * the device in the third-party info list. If the device has a linked child id, that id is passed
 * to keepConnect. Otherwise the child selection screen opens for result with request code 1001.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.utils

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.AddChildFirstActivity
import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.ChangeChildActivity
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.ChildrenBean
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.BleChildStoryManager
import com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog.ChildMachineListDialog
import com.sylador.xiaoyasmartdevice.http.XYChildStoryRequest
import com.sylador.xiaoyasmartdevice.http.XYRequestManager
import com.sylador.xiaoyasmartdevice.http.control.AuthManager
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.kid.domain.exception.BusinessException
import com.ximalaya.ting.kid.domain.exception.common.ServerError
import app.device2.LogUtil
import app.device2.NetworkUtil
import app.device2.ToastUtil

object ChildrenMachineBindHelper {

    /**
     * 检查设备是否已经绑定宝宝
     * @param activity Activity
     * @param deviceSn String
     */
    fun checkDeviceBindBabyStats(
        activity: Activity,
        dialog: ChildMachineListDialog?,
        deviceSn: String,
        keepConnect: (deviceId: String) -> Unit
    ) {

        // No network: drops the current BLE connection and restarts the scan so the dialog can
        // list devices again.
        if (!NetworkUtil.isNetworkConnected()) {
            BleChildStoryManager.getInstance().disconnect()
            BleChildStoryManager.getInstance().startLeScan()
            dialog?.refreshUI()
            ToastUtil.showToast("现在没有网了哦，请检查一下")
            return
        }
        // Every request below is a network call, so the whole chain runs off the main thread. UI
        // work is posted back through postOnMainAuto.
        HandlerManager.postOnBackgroundThread {
            // Logs in first so the children list request has a token to use.
            if (XYConstant.getAccessToken().isNullOrEmpty()) {
                //避免小雅 token 为空
                XYRequestManager().loginXY()
            }

            // childrenList is only assigned when the request returns. On an exception, the catch
            // block returns from the whole background block.
            val childrenList: List<ChildrenBean.ChidrenItemBean>? = try {
                XYChildStoryRequest.getChildrenList()
            } catch (e: Exception) {
                HandlerManager.postOnMainAuto{
                    // ServerError and BusinessException supply their own code. Any other exception
                    // is logged with code 0.
                    val code =
                        if (e is ServerError) {
                            e.code
                        } else if (e is BusinessException) {
                            e.code
                        } else {
                            0
                        }
                    // All three branches produce the exception's message text, which may be the
                    // string "null".
                    val errorMsg =
                        if (e is ServerError) {
                            e.message.toString()
                        } else if (e is BusinessException) {
                            e.message.toString()
                        } else {
                            e.message.toString()
                        }
                    // Same BLE reset as the offline path, but with a generic request-error toast,
                    // plus a log line that carries the code and message.
                    BleChildStoryManager.getInstance().disconnect()
                    BleChildStoryManager.getInstance().startLeScan()
                    dialog?.refreshUI()
                    ToastUtil.showToastById(R.string.smart_request_error_toast)
                    LogUtil.error(
                        "ChildMachine",
                        "ChildrenStoryHelper-连接设备异常：${code}，msg:${errorMsg}"
                    )
                }
                // Leaves the background block so no children-list handling runs after a failure.
                return@postOnBackgroundThread
            }


            // No children yet: opens the add-first-child screen from the application context for
            // this device and dismisses the dialog.
            if (null == childrenList || childrenList.isEmpty()) {
                HandlerManager.postOnMainAuto {
                    AddChildFirstActivity.startIntent(SmartDeviceApplication.getApplication(), deviceSn, true)
                    dialog?.dismiss()
                }

            } else {
                //已创建宝宝 去查询列表
                try {
                    // The manager is released at the start of both callbacks.
                    val authManager = AuthManager()
                    authManager.getToken(object : AuthManager.TokenCallBack {

                        override fun onSuccess(token: String) {
                            authManager.release()
                            val thirdInfoList = XYChildStoryRequest.getThirdInfoList(token).data
                            // Maps each deviceId to the id of its first sub entry, or "" when
                            // there are no sub entries. If a deviceId appears twice, the later
                            // entry overwrites the earlier one. Example: A with sub ids [5, 9]
                            // maps to "5", and B with no sub entries maps to "".
                            val deviceMap = LinkedHashMap<String?, String?>()
                            thirdInfoList.forEach {
                                if (it.sub.isNullOrEmpty()) {
                                    deviceMap[it.deviceId] = ""
                                } else {
                                    deviceMap[it.deviceId] = it.sub[0].id.toString()
                                }
                            }
                            // A serial number not in the list gives null, and an entry with no sub
                            // gives "". Both take the child-selection branch.
                            val id = deviceMap[deviceSn]
                            // keepConnect runs right here, inside the token callback. It is not
                            // posted to the main thread.
                            if (!id.isNullOrEmpty() && !TextUtils.isEmpty(id)) {
                                //是绑定不跳转select child, null的话跳转select child
                                keepConnect.invoke(id)
                            } else {
                                HandlerManager.postOnMainAuto {
                                    // Opens child selection for result with request code 1001, so
                                    // the calling activity must handle that code.
                                    ChangeChildActivity.startIntentForResult(activity,deviceSn,"",1001)
                                    dialog?.dismiss()
                                }
                            }
                        }

                        // Logs, then falls back to child selection.
                        override fun onFault(errorMsg: String) {
                            // The manager is released here as well as in onSuccess.
                            authManager.release()
                            Log.e("getThirdInfoList","errorMsg $errorMsg")
                            HandlerManager.postOnMainAuto {
                                ChangeChildActivity.startIntentForResult(activity,deviceSn,"",1001)
                                dialog?.dismiss()
                            }
                        }
                    })
                } catch (e: Exception) {
                    //自动跳转选择宝宝
                    HandlerManager.postOnMainAuto {
                        // Reached when an exception escapes the getToken call, including one
                        // thrown by a callback that runs before getToken returns. It falls back to
                        // child selection the same way.
                        ChangeChildActivity.startIntentForResult(activity,deviceSn,"",1001)
                        dialog?.dismiss()
                    }
                }
            }
        }
    }
}
