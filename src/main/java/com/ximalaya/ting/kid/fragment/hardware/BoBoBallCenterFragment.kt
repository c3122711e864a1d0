/*
 * Hosts the BoBo ball web page and, around it, logs in to the XY service, asks for Bluetooth and
 * fine-location permission (and for Bluetooth to be switched on), then drives a
 * ChildMachineListDialog that scans for and connects to a device. Scanning needs three flags at
 * once: login succeeded, location permitted, and the device dialog not closed. Whichever of the
 * login callback or the location grant arrives last therefore starts the search. A finished page
 * load starts the permission chain and a login for a signed-in user. Lifecycle callbacks pause and
 * resume the scan and its countdown, and onDestroy releases the listeners and the dialog.
 */
package com.ximalaya.ting.kid.fragment.hardware

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import app.device2.BluetoothUtil
import app.request3.UrlProvider
import app.util4.LogUtil
import app.util4.PermissionUtils2

import com.tencent.smtt.sdk.WebView
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.bleconnect.callback.WebExternalCallback
import com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog.ChildMachineListDialog
import com.sylador.xiaoyasmartdevice.dialog.DialogUtil
import com.sylador.xiaoyasmartdevice.http.XYRequestManager
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.util.DeviceUtil
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener

class BoBoBallCenterFragment : BaseWebViewFragment(), WebExternalCallback {
    /**
     * Optional page address from the "arg.uri" argument or a later intent; pageUrl falls back to
     * the provider's BoBo center URL while it is null.
     */
    private var uri: String? = null
    private var xyRequestManager: XYRequestManager? = null
    private var childMachineDialog: ChildMachineListDialog? = null
    /**
     * Read from the account service in onViewCreated and rechecked in onResume; it gates listener
     * registration, the XY login and the work done after page load.
     */
    private var loggedIn = false
    /**
     * Set only by the login callbacks; one of the three conditions in canScanBle.
     */
    private var loginSucceeded = false
    /**
     * Set to true only when fine location is held or granted, and back to false on any refusal
     * along the permission chain.
     */
    private var locationPermitted = false
    private var isAndroid12Plus = false
    /**
     * Once the device dialog reports it was closed, canScanBle stays false for the rest of this
     * fragment's life, so no later callback restarts scanning.
     */
    private var deviceDialogClosed = false
    //页面可见和隐藏状态变化
    private var  childrenPending=false // 标记孩子信息是否下次显示时更新
    private var  bleStopped=false


    /**
     * 注册账号监听
     */
    private val accountListener5 = object : AccountListener {
        // Only a change that leaves the user signed in marks the page for a reload.
        override fun onAccountChanged() {
            if (accountService.hasLogin())
                childrenPending = true
        }

        override fun onAccountStateChanged() {}
    }


    private val loginStateListener = object : XYRequestManager.ILoginState {
        // Checked against isAdded so a result arriving after the fragment is detached changes no
        // state; the UI call is posted to the main thread through the activity and is skipped if
        // the activity is gone.
        override fun onFault() {
            if (isAdded){
                loginSucceeded = false
                LogUtil.logError(logTag, "小雅登录失败")
                activity?.runOnUiThread {
                    showLoading2()
                }
            }
        }

        override fun onSuccess() {
            if (isAdded){
                LogUtil.logInfo(logTag, "小雅登录成功")
                loginSucceeded = true
                //登陆成功 进行联局扫描
                if (canScanBle()) {
                    startBleSearch()
                }
                activity?.runOnUiThread {
                    showLoading2()
                }
            }
        }
    }

    override val pageId: String
        get() = "波波球中心"

    override fun shouldHandleLoadResult(): Boolean {
        return true
    }

    fun enableExtraWebFeatures(): Boolean {
        return true
    }

    /**
     * Example: a null uri gives the provider's boBoCenterUrl; "arg.uri" set to a page address
     * gives that address.
     */
    override val pageUrl: String
        get() = if (uri == null) UrlProvider.getInstance().boBoCenterUrl else uri.toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments

        uri = bundle?.getString("arg.uri")
        // Decides which permission pair is asked for: SCAN and CONNECT on API 31 and above,
        // BLUETOOTH and BLUETOOTH_ADMIN below.
        isAndroid12Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        // On Android 12 and above the dialog is created once scan and connect are granted, here or
        // after the prompt. Below 12 it is always created. While it is null, startBleSearch, the resume
        // scan and connect callbacks do nothing.
        val needRequestPermission: Boolean = if (isAndroid12Plus) {
            PermissionUtils2.hasPermissions(TingApplication.getAppContext(),
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            true
        }
        if (needRequestPermission) {
            childMachineDialog = ChildMachineListDialog(requireContext(), true)
        }

        // A signed-out user gets no listeners and no XY login here; onResume rechecks the login
        // state later.
        loggedIn = accountService.hasLogin()
        if (loggedIn) {
            accountService?.registerAccountListener(accountListener5)
            accountService?.registerChildrenListener(childrenListener )
            //开始登录 小雅
            startEvtaRiaLogin()
        }
    }

    private fun startEvtaRiaLogin() {
        // Each call creates a fresh manager and replaces the held reference; onDestroy removes the
        // login listener from whichever one is held last.
        xyRequestManager = XYRequestManager()
        xyRequestManager?.loginXY(loginStateListener)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        val progress = view.progress //0-100
        LogUtil.logInfo(logTag, "onPageFinished: progress=$progress")

        // Only a complete load, progress 100, triggers the work; a signed-in user then gets both
        // the permission chain and another login attempt on each such load.
        if (progress == 100) {
            if (loggedIn) {
                // Posted to the main handler so the permission dialogs and the login start on the
                // main thread after onPageFinished returns.
                HandlerManager.obtainMainHandler().post {
                    requestBluetoothPermissions()
                    startEvtaRiaLogin()
                }
            }
        }
    }

    private fun requestBluetoothPermissions() {
        if (isAndroid12Plus) {
            val permission = arrayOf(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT)
            // Already granted skips straight to the Bluetooth-enabled check; a fresh grant from
            // the prompt goes straight to location, without that check.
            if (!PermissionUtils2.hasPermissions(mBaseActivity, *permission)) {
                // 显示权限提示
                val tipsDialog = PermissionTipsRegistry.showPermissionTips(requireActivity(), activity?.supportFragmentManager, Manifest.permission.BLUETOOTH)
                PermissionUtils2.requestPermissions(mBaseActivity, permission) {
                    tipsDialog.dismissAllowingStateLoss()
                    if (PermissionUtils2.allGranted(it)) {
                        // The dialog may be missing because the permissions were absent in
                        // onViewCreated; creating it now lets the later startBleSearch reach a
                        // real dialog.
                        if (childMachineDialog == null) {
                            childMachineDialog = ChildMachineListDialog(requireContext(), true)
                        }
                        requestLocationPermission()
                    } else {
                        locationPermitted = false
                        showToast(R.string.dialog_message_permission_bluetooth)
                    }
                }
            } else {
                onBluetoothPermissionGranted()
            }
        } else {
            // Below API 31 the dialog already exists from onViewCreated, so only the permission
            // chain continues here.
            val permission = arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
            if (!PermissionUtils2.hasPermissions(mBaseActivity, *permission)) {
                val tipsDialog = PermissionTipsRegistry.showPermissionTips(requireActivity(), activity?.supportFragmentManager, Manifest.permission.BLUETOOTH)
                PermissionUtils2.requestPermissions(mBaseActivity, permission) {
                    tipsDialog.dismissAllowingStateLoss()
                    if (PermissionUtils2.allGranted(it)) {
                        requestLocationPermission()
                    } else {
                        locationPermitted = false
                        showToast(R.string.dialog_message_permission_bluetooth8)
                    }
                }
            } else {
                onBluetoothPermissionGranted()
            }
        }
    }

    private val childrenListener = ChildrenListener {
        childrenPending = true
    }

    /**
     * 蓝牙权限 回调
     */
    private fun onBluetoothPermissionGranted() {
        // With the adapter on, the chain moves to location; otherwise the user is asked to turn
        // Bluetooth on first.
        if (BluetoothUtil.isEnabled()) {
            requestLocationPermission()
        } else {
            // 弹出系统弹框提示 打开蓝牙
            val dialog = DialogUtil.createConnectPicDialog(
                activity,
                R.string.open_service,
                R.string.open_service_content,
                { dialogInterface, _ -> locationPermitted = false ; dialogInterface.dismiss() },
                R.string.app_settings,
                { dialogInterface, _ ->
                    locationPermitted = false
                    dialogInterface.dismiss()
                    //请求系统 打开蓝牙
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // The result comes back to onActivityResult, which rechecks the adapter rather
                    // than trusting resultCode.
                    startActivityForResult(enableBtIntent, REQUEST_OPEN_BT)
                },
                R.mipmap.bobo_open_bluetooth,
                R.string.open_bluetooth
            )
            // The dialog stays up until a button handler dismisses it.
            dialog.setAutoClose(false)
            dialog.show()
        }
    }

    private fun requestLocationPermission() {
        //发送扫描蓝牙之前的准备
        val permission = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        if (!PermissionUtils2.hasPermissions(mBaseActivity, *permission)) {
            if (!PermissionUtils2.hasPermissions(mBaseActivity, *permission)) {
                // 显示权限提示
                val tipsDialog = PermissionTipsRegistry.showPermissionTips(requireActivity(), activity?.supportFragmentManager, Manifest.permission.ACCESS_FINE_LOCATION)
                PermissionUtils2.requestPermissions(mBaseActivity, permission) {
                    tipsDialog.dismissAllowingStateLoss()
                    if (PermissionUtils2.allGranted(it)) {
                        // Location is the last permission step; scanning starts now only if login
                        // has already succeeded and the device dialog is still open.
                        locationPermitted = true
                        if (canScanBle()) {
                            startBleSearch()
                        }
                    } else {
                        locationPermitted = false
                        // On refusal the only way forward is the app's settings page; a failure to
                        // open it is caught and printed so the fragment keeps running.
                        val builder = DialogBuilder<MyDialogBuilder>(activity)
                        builder.setTitle("申请权限")
                            .setMessage("定位权限已被禁用，请前往设置中心开启")
                            .setOkBtn {
                                try {
                                    DeviceUtil.showInstalledAppDetails(activity)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            .setCancelBtn { builder.dismiss() }
                            .showConfirm()
                    }
                }
            }
        } else {
            locationPermitted = true
            if (canScanBle()) {
                startBleSearch()
            }
        }
    }

    /**
     * Example: login succeeded and location granted but the dialog closed gives false; all three
     * satisfied gives true.
     */
    private fun canScanBle(): Boolean {
        return loginSucceeded && locationPermitted && !deviceDialogClosed
    }

    private fun startBleSearch() {
        // Does nothing while the dialog is null; this fragment is passed as the callback for
        // connect results and dialog closing.
        childMachineDialog?.startBleSearchWithTimer(this@BoBoBallCenterFragment)
    }

    /**
     * 蓝牙连接成功或失败后 会回调这个方法
     */
    override fun onConnectState(device: BluetoothDevice?, connect: Boolean) {
        // Results are dropped when the activity is gone or destroyed or the view is not resumed,
        // so a late callback touches no dead UI.
        if(activity!=null){
            if (!requireActivity().isDestroyed) {
                if (!isViewResumed) {
                    return
                }
                if (childMachineDialog != null) {
                    if (connect) {
                        // The dialog's flags make each outcome shown at most once; repeated
                        // callbacks with the same result are ignored.
                        if (!childMachineDialog!!.mHasToastSuccess) {
                            childMachineDialog?.bleConnectSuccess(device)
                        }
                    }
                    if (!connect) {
                        if (!childMachineDialog!!.mHasToastBleFailed) {
                            childMachineDialog!!.bleConnectFault()
                        }
                    }
                }
            }
        }
    }

    override fun onCloseDeviceDialog() {
        // Makes canScanBle false from now on, which stops onResume and later grants from
        // restarting scans.
        deviceDialogClosed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the login listener so a late XY result cannot call back into this destroyed
        // fragment.
        if (xyRequestManager != null) {
            xyRequestManager!!.removeLoginState()
            xyRequestManager = null
        }
        childMachineDialog?.run {
            this.destroyDialog()
            childMachineDialog = null
        }
        if(accountService != null) {
            accountService.unregisterAccountListener(accountListener5)
            accountService.unregisterChildrenListener(childrenListener )
        }
        // Cleared on destroy so another EvtaRia web view can be created later.
        XYConstant.isCreateEvtaRiaWebView = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.logInfo(logTag, "onHiddenChanged: hidden=$hidden")
        // A reload happens only when the page is shown again and a change was recorded; clearing
        // the flag first keeps it to one reload per change.
        if (!hidden && childrenPending) {
            childrenPending = false
            onLoadFinished()
        }
    }

    override fun onNewIntent(intent: Intent): Boolean {
        // Replaces the page address; a missing extra sets uri to null, loads nothing now, and
        // makes pageUrl fall back to the default address.
        uri = intent.getStringExtra("arg.uri")
        uri?.let { loadPage(it) }
        return super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
         //登录成功后刷新数据
        if(!loggedIn && !bleStopped){
            // A user who signed in elsewhere while this page was open gets a reload here.
            loggedIn = accountService.hasLogin()
            if(loggedIn)
              onLoadFinished()
        }
        if (canScanBle()) {
            //倒计时结束后 则不再扫描
            if (TingApplication.isAppForegroundValue() && childMachineDialog != null && !childMachineDialog!!.timerIsFinished()) {
                LogUtil.logInfo(logTag, "onResume-startBleScan")
                childMachineDialog?.startBleScan()
            }
        }
    }

    override fun onStop() {
        super.onStop()
      bleStopped = false
        if (childMachineDialog != null) {
            LogUtil.logInfo(logTag, "onStop—stopBleScan")
            if (childMachineDialog != null) {
                // Every stop halts the scan; onResume may restart it.
                childMachineDialog!!.stopBleScan()
            }
            // 如果应用程序不在前台执行该操作
            if (!TingApplication.isAppForegroundValue()) {
                LogUtil.logInfo(logTag, "onStop—stopCountDownTimer")
                childMachineDialog?.stopCountDownTimer()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the enable-Bluetooth request started in onBluetoothPermissionGranted is handled;
        // other request codes just go to the superclass.
        if (requestCode == REQUEST_OPEN_BT) {
            val opened = BluetoothUtil.isEnabled()
            if (opened) {
                requestLocationPermission()
            } else {
                showToast("您未打开蓝牙")
            }
        }
    }

    /**
     * Concrete builder type that fills DialogBuilder's self-referencing type parameter, so the
     * location refusal dialog can be built.
     */
    class MyDialogBuilder(context: Context) : DialogBuilder<MyDialogBuilder>(context)

    companion object {
        /**
         * Request code shared by startActivityForResult and onActivityResult to match the
         * enable-Bluetooth result.
         */
        private const val REQUEST_OPEN_BT = 111
    }
}
