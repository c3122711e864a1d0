/*
 * Shows a two-tab hardware screen, with a device list and a shop web page, and drives Bluetooth
 * scanning through a ChildMachineListDialog. Scanning starts only when three independent results
 * are all in: the device dialog has not been closed, location permission was granted, and the XY
 * login succeeded. onViewCreated starts two flows in parallel: Bluetooth and location permission
 * checks, and the XY login. Whichever finishes last passes canStartBleSearch and starts the timed
 * search. Later lifecycle callbacks pause or resume the scan, and onDestroy releases the dialog,
 * the login listener and the account listeners.
 */
package com.ximalaya.ting.kid.fragment.hardware

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.tabs.TabLayout
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.bleconnect.callback.WebExternalCallback
import com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog.ChildMachineListDialog
import com.sylador.xiaoyasmartdevice.dialog.CommonPicTipsDialog
import com.sylador.xiaoyasmartdevice.dialog.DialogUtil
import com.sylador.xiaoyasmartdevice.http.XYCommonRequestManager
import com.sylador.xiaoyasmartdevice.http.XYRequestManager
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.permission.OnPermissionRequestCallback
import com.ximalaya.ting.kid.permission.IXPermission
import com.ximalaya.ting.kid.permission.XPermissionSupportImpl
import com.ximalaya.ting.kid.widget.TouchNoScrollViewPager

import lib.app.core.main.adapter.TabPage
import lib.app.core.main.adapter.TabPagerAdapter
import app.config.AppConfig
import lib.app.core.main.databinding.LayoutMyHardwareBinding
import lib.app.core.main.ui.hardware.BluetoothPermissionCallback
import lib.app.core.main.ui.hardware.DeviceListCallback
import lib.app.core.main.ui.hardware.DismissDialogAction
import lib.app.core.main.ui.hardware.HardwareChildrenListener
import lib.app.core.main.ui.hardware.LoginPromptRunnable
import lib.app.core.main.ui.hardware.OpenBluetoothClickListener
import lib.app.core.main.ui.hardware.PermissionSettingAction
import lib.app.core.main.ui.hardware.SkipBluetoothClickListener
import lib.app.core.main.util.CustomerCareHelper
import app.device2.BluetoothUtil as BluetoothUtils
import lib.helper.base.core.FragmentHelper
import lib.kit.base.core.common.app.ContextHolder
import app.util4.LogUtil as Logger

import java.util.Objects

class MyHardwareFragment : UpstairsFragment(), WebExternalCallback {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreateView before the base view is built; getCustomContentView and
     * onViewCreated dereference it with !!.
     */
    var binding: LayoutMyHardwareBinding? = null
    /**
     * Created and logged in at the end of onViewCreated; cleared in onDestroy after its login
     * listener is removed.
     */
    var requestManager: XYRequestManager? = null
    /**
     * Created in onViewCreated and destroyed in onDestroy; every use goes through a safe call, so
     * callbacks arriving outside that window do nothing.
     */
    var childMachineDialog: ChildMachineListDialog? = null
    /**
     * Cached account login state; onResume re-queries it only while it is still false.
     */
    var loggedIn = false
    /**
     * Result of the XY login in loginStateListener, separate from the account login in loggedIn.
     */
    var loginSuccess = false
    var locationPermissionGranted = false


    /**
     * Set by onCloseDeviceDialog and never reset here, so once closed, no shown path starts a
     * search again.
     */
    var deviceDialogClosed = false

    var isFirstLaunch = true;


    /**
     * Used only as the self type parameter for the DialogBuilder created in the permission-denied
     * branch.
     */
    class MyDialogBuilder(context: Context) : DialogBuilder<MyDialogBuilder>(context)

    override fun getContentLayoutRes(): Int = R.layout.layout_my_hardware

    override fun getCustomContentView(): View = binding!!.root

    override fun getTitleRes(): Int {
        return R.string.user_hardware
    }

    /**
     * Gate checked by both the permission callback and the login callback. For example, if
     * permission is granted while login is pending, this returns false; when onSuccess later sets
     * loginSuccess, it returns true and the search starts.
     */
    fun canStartBleSearch(): Boolean {
        return !deviceDialogClosed && locationPermissionGranted && loginSuccess
    }

    fun requestLocationPermission() {
        val fragmentActivity: FragmentActivity = requireActivity()
        // Reuses the permission helper fragment by tag and adds one only if absent, so repeated
        // requests share one helper instead of stacking fragments.
        var xPermissionSupport = fragmentActivity.supportFragmentManager
            .findFragmentByTag("PermissionRequestFragment") as IXPermission?
        if (xPermissionSupport == null) {
            val impl = XPermissionSupportImpl()
            xPermissionSupport = impl
            FragmentHelper.addFragment(fragmentActivity, impl, "PermissionRequestFragment")
        }
        xPermissionSupport.permissions(Manifest.permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionRequestCallback {
                override fun onRequest(
                    allPermissionsGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    if (allPermissionsGranted) {
                        locationPermissionGranted = true
                        if (canStartBleSearch()) {
                            childMachineDialog?.startBleSearchWithTimer(this@MyHardwareFragment)
                        }
                    } else {
                        // Cleared on denial so a later login success cannot start a search without
                        // the permission.
                        locationPermissionGranted = false
                        val builder = DialogBuilder<MyDialogBuilder>(activity)
                        // The confirm dialog offers a jump to settings; the cancel action gets the
                        // builder so it can dismiss this same dialog.
                        builder.setTitle("申请权限")
                            .setMessage("定位权限已被禁用，请前往设置中心开启")
                            .setOkBtn(PermissionSettingAction(this@MyHardwareFragment))
                            .setCancelBtn(DismissDialogAction(builder))
                            .showConfirm()
                    }
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 111 is handled. If Bluetooth is now on, the flow continues to the
        // location permission; otherwise the user is told it is still off.
        if (requestCode == 111) {
            if (BluetoothUtils.isBluetoothEnabled()) {
                requestLocationPermission()
            } else {
                ToastHelper.showToast("您未打开蓝牙")
            }
        }
    }


    override fun onCloseDeviceDialog() {
        deviceDialogClosed = true
    }

    override fun onConnectState(bluetoothDevice: BluetoothDevice?, connectState: Boolean) {
        // activity is checked first so requireActivity, which throws when detached, is only
        // reached with an attached activity.
        if (activity == null || requireActivity().isDestroyed) {
            return
        }
        if (!isPageVisible) {
            return
        }

        if (childMachineDialog == null) {
            return
        }

        //1.如果蓝牙连接成功直接提示成功（只提示一次）
        if (connectState && childMachineDialog?.mHasToastSuccess == false) {
            // The safe-call comparison with false also skips the call when the flag is null.
            childMachineDialog?.bleConnectSuccess(bluetoothDevice)
        }
        //2.如果蓝牙连接失败，直接提示失败（只提示一次）
        if (!connectState && childMachineDialog?.mHasToastBleFailed == false) {
            childMachineDialog?.bleConnectFault()
        }
    }


    val loginStateListener = object : XYRequestManager.ILoginState {
        override fun onFault() {
            // Keeps canStartBleSearch false, so a later permission grant will not start scanning.
            loginSuccess = false
            Logger.error(logTag, "小雅登录失败")
            showLoading2()
        }

        override fun onSuccess() {
            Logger.info(logTag, "小雅登录成功")
            loginSuccess = true
            // The login may finish after the location grant, so the search is retried here.
            if (canStartBleSearch()) {
                childMachineDialog?.startBleSearchWithTimer(this@MyHardwareFragment)
            }
            showLoading2()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_my_hardware, container, false)
        // Tracks which lookup failed so the exception names it. If ttl_order is found but vp_order
        // is not, the message names vp_order.
        var missingId = R.id.ttl_order
        val tableLayout: TabLayout? = view.findViewById(R.id.ttl_order)
        if (tableLayout != null) {
            missingId = R.id.vp_order
            val viewPager: TouchNoScrollViewPager? = view.findViewById(R.id.vp_order)
            if (viewPager != null) {
                // The root must be a LinearLayout or this cast throws. binding is set before
                // super.onCreateView so getCustomContentView has a value if the base class
                // requests it.
                binding = LayoutMyHardwareBinding(view as LinearLayout, tableLayout, viewPager)
                return super.onCreateView(inflater, container, savedInstanceState)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onDestroy() {
        super.onDestroy()
        if (requestManager != null) {
            // Detaches the login callback before the manager reference is dropped.
            requestManager?.removeLoginState()
            requestManager = null
        }
        if (childMachineDialog != null) {
            childMachineDialog?.destroyDialog()
            childMachineDialog = null
        }
        if (getAccountService() != null) {
            // Unregisters the same listener instances that onViewCreated registered.
            getAccountService().unregisterAccountListener(accountListener)
            getAccountService().unregisterChildrenListener(childrenListener)
        }
        // Resets a shared static flag so it does not stay set after this screen is gone.
        XYConstant.isCreateEvtaRiaWebView = false
    }


    override fun onResume() {
        super.onResume()
        if (!loggedIn) {
            // Once a login is seen it is not re-checked here. While logged out, every resume posts
            // another login prompt.
            loggedIn = getAccountService().hasLogin()
            if (!loggedIn) {
                HandlerManager.postOnUIThread(LoginPromptRunnable(this))
            }
        }
        if (canStartBleSearch() && TingApplication.isAppForeground) {
            // A null dialog yields null here, which is not false, so no scan starts. The scan
            // resumes only while the countdown still runs.
            if (childMachineDialog?.timerIsFinished() ==
                false) {
                Logger.info(logTag, "onResume-startBleScan")
                childMachineDialog?.startBleScan()
            }
        }
        Logger.debug(logTag, "调用了getDeviceListData")
        // The device list is requested again on every resume.
        XYCommonRequestManager.getDeviceList(DeviceListCallback(this))
    }


    override fun onStop() {
        super.onStop()
        if (childMachineDialog != null) {
            Logger.info(logTag, "onStop—stopBleScan")
            // The scan always stops when the screen stops. The countdown stops only if the app has
            // gone to the background, so it keeps running while another screen of the app covers
            // this one.
            childMachineDialog?.stopBleScan()
            if (TingApplication.isAppForeground == false) {
                Logger.info(logTag, "onStop—stopCountDownTimer")
                childMachineDialog?.stopCountDownTimer()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.setEnableGesture(false)
        //1.1创建机器相关Dialog
        childMachineDialog = ChildMachineListDialog(requireContext(), true)
        //1.2监听登录的状态（未登录需要弹出登录框）
        loggedIn = getAccountService().hasLogin()
        // The three flags passed to openLogin are all false; their meaning is defined by
        // CustomerCareHelper.
        if (!loggedIn) {
            CustomerCareHelper.openLogin(
                false,
                false,
                false
            )
        }

        //监听登录状态
        if (getAccountService() != null) {
            getAccountService().registerAccountListener(accountListener)
            getAccountService().registerChildrenListener(childrenListener)
        }

        // The TabLayout's first child is its tab strip; dividers are drawn between tabs there,
        // each 2 px by 1 px with 20 px padding.
        val tablayout: LinearLayout = binding!!.ttlOrder.getChildAt(0) as LinearLayout
        tablayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val dividerDrawable = GradientDrawable()
        dividerDrawable.setColor(
            ContextCompat.getColor(
                ContextHolder.getContext(), R.color.color_26000000_44c5c5c5
            )
        )
        dividerDrawable.setSize(2, 1) // 设置分割线的宽和高。
        tablayout.dividerPadding = 20 // 设置分割线的 Padding
        tablayout.dividerDrawable = dividerDrawable
        binding!!.ttlOrder.isHorizontalScrollBarEnabled = false
        binding!!.ttlOrder.setSelectedTabIndicatorHeight(0)      //隐藏指示器
        val fragments = arrayListOf<TabPage>()
        // List order sets page index: the device list is page 0 and the shop is page 1.
        fragments.add(TabPage("设备", DeviceListFragment()))

        var webFragment = EvtaRiaShopWebFragment()

        val bundle = Bundle()
        // Throws NullPointerException if AppConfig has no instance, before the shop fragment is
        // configured.
        Objects.requireNonNull(AppConfig.getInstance())
        // The shop page address is passed to the web fragment under the "arg.uri" key.
        bundle.putString("arg.uri", "https://m.shop.example/h5-inapp/mall")
        webFragment.arguments = bundle
        fragments.add(TabPage("商城",webFragment))

        binding!!.vpOrder.adapter = TabPagerAdapter(childFragmentManager, fragments)
        binding!!.vpOrder.addOnPageChangeListener(PageChangeListener())
        // Called after the adapter is set, because setupWithViewPager builds the tabs from the
        // adapter's pages.
        binding!!.ttlOrder.setupWithViewPager(binding!!.vpOrder)

        //1.蓝牙相关权限申请
        var runtimePermission = true
        // Stops at the first permission not granted; one missing permission sends the flow to the
        // runtime request branch.
        for (permission in arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity().baseContext,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                runtimePermission = false
                break
            }
        }
        if (runtimePermission) {
            if(BluetoothUtils.isBluetoothEnabled()){
                requestLocationPermission()
            }else{
                // The dialog offers to turn Bluetooth on or skip; the listeners receive this
                // fragment to continue the flow.
                val dialog: CommonPicTipsDialog = DialogUtil.createConnectPicDialog(
                    activity, R.string.string_7f110099, R.string.text_open_ble,
                    OpenBluetoothClickListener(this), R.string.text_never_open_ble,
                    SkipBluetoothClickListener(this), R.drawable.bg_act_next_btn, R.string.text_ok_open_ble
                )
                // Auto-close is disabled, so the dialog stays up until one of its listeners acts.
                dialog.setAutoClose(false)
                dialog.show()
            }

        } else {
            val fragmentActivity: FragmentActivity = requireActivity()
            var xPermissionSupport = fragmentActivity.supportFragmentManager
                .findFragmentByTag("PermissionRequestFragment") as IXPermission?
            if (xPermissionSupport == null) {
                val impl = XPermissionSupportImpl()
                xPermissionSupport = impl
                FragmentHelper.addFragment(fragmentActivity, impl, "PermissionRequestFragment")
            }
            // The result is handled by BluetoothPermissionCallback, which holds this fragment.
            xPermissionSupport.permissions(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
                .request(BluetoothPermissionCallback(this))
        }

        requestManager = XYRequestManager()
        // Runs in parallel with the permission flow above; whichever completes last triggers the
        // search through canStartBleSearch.
        requestManager?.loginXY(loginStateListener)


    }


    /**
     * Registered in onViewCreated and unregistered in onDestroy together with accountListener.
     */
    val childrenListener: ChildrenListener = HardwareChildrenListener(this)

    val accountListener = object : AccountListener {
        override fun onAccountStateChanged() {
        }

        override fun onAccountChanged() {
            val `val` = getAccountService().hasLogin()
            if (`val`) {
            }
        }

    }
}
