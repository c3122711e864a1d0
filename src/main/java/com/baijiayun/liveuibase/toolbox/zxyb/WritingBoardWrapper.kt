/*
 * Drives one toolbar icon from the writing-board controller at liveRoom.zxybvm. The icon image
 * shows the connection type and status, and a click turns into a connect, disconnect, wake or
 * Bluetooth-device-picker action. Construction subscribes to the scan-status, scanned-device and
 * connect-status streams; these feed the public callbacks, and connect-status events also redraw
 * the icon through onConnectStatus. Until a Config with all six resource ids is assigned, initView
 * and the status subscriber return early, so the icon does nothing. The Bluetooth path asks for
 * runtime permissions, then calls initZXYB and shows a device dialog one second later.
 */
package com.baijiayun.liveuibase.toolbox.zxyb

import android.Manifest
import android.os.Build
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.dialog.BluetoothDeviceDialog
import com.ximalaya.ting.android.xmtrace.PluginAgent
import java.util.concurrent.TimeUnit
import com.writingboard.sdk.ble.model.BleDevice
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * ZXYB 书写板包装类（包含蓝牙连接与 USB 连接）
 */
class WritingBoardWrapper(
    private val context: AppCompatActivity,
    @JvmField val liveRoom: LiveRoom,
    private val icon: ImageView
) {
    /**
     * Holds the three SDK stream subscriptions and every delayed dialog subscription; onDestroy
     * disposes them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the most recent permission request, which onDestroy disposes separately.
     */
    private var permissionDisposable: Disposable? = null
    val tag = "zyxb-ble"
    /**
     * Built on first use and then reused, so later picker requests refresh this same dialog
     * instead of creating another.
     */
    private val bleDialog by lazy {
        BluetoothDeviceDialog(liveRoom)
    }

    /**
     * Called on the main thread from the scan subscriptions; while null, scan events are only
     * logged.
     */
    var deviceScanCallback: DeviceScanCallback? = null
    var connectStateCallback: ConnectStateCallback? = null

    init {
        // The streams are subscribed before any config exists, so connect-status events that
        // arrive before a complete Config is assigned are dropped.
        subscribeZXYBSDK()
    }

    /**
     * Every assignment reruns initView, which replaces the click listener and sets the icon to
     * match the current status.
     */
    var config: Config? = null
        set(value) {
            field = value
            initView()
        }

    private fun initView() {
        // With no config, the icon gets neither an image nor a click listener.
        val config = config ?: return
        // -1 is the default in Config, so a single unset id turns off the whole icon: the image is
        // not set and no listener is installed.
        if (config.bleConnectResId == -1
            || config.bleDisconnectResId == -1
            || config.bleSleepResId == -1
            || config.usbConnectResId == -1
            || config.usbDisconnectResId == -1
            || config.usbSleepResId == -1
        ) {
            return
        }

        // Success and sleep each have their own image, and every other status, including
        // connecting, shows the disconnected image. Example: TYPE_USB with CONNECT_STATUS_SLEEP
        // shows usbSleepResId. Any other connect type leaves the image unchanged.
        when (liveRoom.zxybvm.connectType) {
            LPConstants.ZXYBConnectType.TYPE_BLE -> {
                icon.setImageResource(when (liveRoom.zxybvm.getConnectStatus()) {
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> config.bleConnectResId
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> config.bleSleepResId
                    else -> config.bleDisconnectResId
                })
            }
            LPConstants.ZXYBConnectType.TYPE_USB,
            LPConstants.ZXYBConnectType.TYPE_SERIALPORT -> {
                icon.setImageResource(when (liveRoom.zxybvm.getConnectStatus()) {
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> config.usbConnectResId
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> config.usbSleepResId
                    else -> config.usbDisconnectResId
                })
            }
            else -> {}
        }


        // The listener reads the type and status at click time, so it follows changes made after
        // initView ran.
        icon.setOnClickListener { v ->
            PluginAgent.click(v)
            if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                when (liveRoom.zxybvm.getConnectStatus()) {
                    // A click while connecting does nothing.
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_CONNECTING -> {
                        // 连接中
                    }
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
                        // Disconnecting needs the user to confirm in this dialog; cancelling
                        // leaves the connection open.
                        CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                            .setMainDisplayText(context.resources.getString(R.string.base_live_ble_disconnect_by_hand))
                            .setPositive(context.resources.getString(R.string.base_confirm)) { dialog, _ ->
                                dialog?.dismiss()
                                // 关闭连接
                                liveRoom.zxybvm.closeZXYB()
                                // 切换disconnect图标
                                this.config?.bleDisconnectResId?.let {
                                    // Sets the disconnected image at once, without waiting for a
                                    // status event.
                                    icon.setImageResource(it)
                                }
                            }
                            .setNegative(context.resources.getString(R.string.base_cancel)) { dialog, _ ->
                                dialog?.dismiss()
                            }
                            .show()
                    }
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                        // 休眠中
                        ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips), Toast.LENGTH_SHORT)
                    }
                    // Unknown, and every remaining BLE status such as fail, starts the permission
                    // flow that leads to the device picker.
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_UNKOWN -> {
                        showBleDialogWithPermission()
                    }
                    else -> {
                        showBleDialogWithPermission()
                    }
                }
            } else { // usb / 串口
                // USB and serial-port connections share this branch; there is no device picker,
                // because the board is connected directly.
                when (liveRoom.zxybvm.getConnectStatus()) {
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_CONNECTING -> {
                        // 连接中
                    }
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
                        CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                            .setMainDisplayText(context.resources.getString(R.string.base_live_usb_disconnect_by_hand))
                            .setPositive(context.resources.getString(R.string.base_confirm)) { dialog, _ ->
                                dialog?.dismiss()
                                // 关闭连接
                                liveRoom.zxybvm.closeZXYB()
                                // 切换disconnect图标
                                this.config?.usbDisconnectResId?.let {
                                    icon.setImageResource(it)
                                }
                            }
                            .setNegative(context.resources.getString(R.string.base_cancel)) { dialog, _ ->
                                dialog?.dismiss()
                            }
                            .show()
                    }
                    // A sleeping serial-port board is woken in code with setWorkState(true), while
                    // a USB board only gets a toast asking the user to wake it.
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                        // 休眠中
                        if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_SERIALPORT) {
                            // 串口连接，切回正常工作状态
                            liveRoom.zxybvm.setWorkState(true)
                        } else if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_USB) {
                            // USB connect
                            ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips), Toast.LENGTH_SHORT)
                        }
                    }
                    // Only the unknown status starts a connection here; fail and the other
                    // remaining statuses are ignored.
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_UNKOWN -> {
                        liveRoom.zxybvm.connectZXYB()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Called only from the connect-status subscriber after it has checked that config is set and
     * complete, which is why the config!! reads below hold.
     */
    private fun onConnectStatus(status: LPConstants.ZXYBConnectStatus) {
        when (status) {
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
                // Every type other than BLE uses the USB images, and that includes the serial
                // port.
                val res = if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    config!!.bleConnectResId
                } else {
                    config!!.usbConnectResId
                }
                icon.setImageResource(res)
                ToastCompat.showToast(context, context.getString(R.string.base_live_writing_board_connect_success), Toast.LENGTH_SHORT)
            }
            // Only BLE failures show this dialog; a USB or serial failure leaves the icon and the
            // UI unchanged.
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_FAIL -> {
                // 连接失败 -》 弹框提示
                // ble连接 弹框提示
                if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                        .setMainDisplayText(context.resources.getString(R.string.base_live_writing_board_lose_connection))
                        .setSubtitleDisplayText(context.resources.getString(R.string.base_live_writing_board_lose_connection_tips))
                        .setSubtitleTextColor(ContextCompat.getColor(context, R.color.base_live_bluetooth_disconnected_tips))
                        .setNegative(context.resources.getString(R.string.base_cancel)) { dialog, _ -> dialog.dismiss() }
                        .setPositive(context.resources.getString(R.string.base_live_reconnect)) { _, _ -> showBluetoothDevicesDialog() }
                        .show()
                }
            }
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                val res = if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    config!!.bleSleepResId
                } else {
                    config!!.usbSleepResId
                }
                icon.setImageResource(res)

                // The sleep toast lasts longer here than the short one shown on a click.
                ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips), Toast.LENGTH_LONG)
            }
            else -> {
                // Disconnected, connecting, unknown and any other status all show the disconnected
                // image for the current type.
                val res = if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    config!!.bleDisconnectResId
                } else {
                    config!!.usbDisconnectResId
                }
                icon.setImageResource(res)
            }
        }
    }


    /**
     * The owner must call this. It cancels the SDK streams, any pending delayed dialog and the
     * permission request, so no callback fires afterward.
     */
    fun onDestroy() {
        RxUtils.dispose(disposables)
        RxUtils.dispose(permissionDisposable)
    }

    /**
     * Each id starts at -1, which means unset; all six must be set before the wrapper reacts at
     * all.
     */
    class Config {
        var bleConnectResId: Int = -1
        var bleDisconnectResId: Int = -1
        var bleSleepResId: Int = -1
        var usbConnectResId: Int = -1
        var usbDisconnectResId: Int = -1
        var usbSleepResId: Int = -1
    }

    interface ConnectStateCallback {
        fun onConnectState(status: LPConstants.ZXYBConnectStatus)
    }

    interface DeviceScanCallback {
        /**
         * 扫描开始
         */
        fun onStartScan()

        /**
         * 扫描结束
         */
        fun onStopScan()

        /**
         * 扫描到蓝牙设备
         *
         * @param device 设备
         */
        fun onScanDevice(device: BleDevice?)
    }

    /**
     * Also public, so callers can open the Bluetooth flow without a click. When the permission
     * request emits true the device picker opens, and false shows a single-button notice.
     */
    fun showBleDialogWithPermission() {
        val onNext = Consumer<Boolean> {
            if (it) {
                showBluetoothDevicesDialog()
            } else {
                CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                    .setMainDisplayText(context.resources.getString(R.string.base_live_ble_open_tips))
                    .setPositive(context.resources.getString(R.string.base_live_i_know_ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }

        // From API 31, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions, so they are
        // added to the request only there.
        permissionDisposable = if (Build.VERSION.SDK_INT < 31) {
            AppPermissions.newPermissions(context).request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_ADMIN,
            ).subscribe(onNext)
        } else {
            AppPermissions.newPermissions(context)
                .request(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                ).subscribe(onNext)
        }
    }

    private fun showBluetoothDevicesDialog() {
        // The SDK is initialised before the delayed step. That step runs one second later on the
        // main thread, and because it is held in disposables, onDestroy cancels a show that is
        // still pending.
        liveRoom.zxybvm.initZXYB(context)
        disposables.add(
            Observable.just("")
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // An added DialogFragment cannot be shown again, so an open dialog is
                    // refreshed in place.
                    if (bleDialog.isAdded) {
                        bleDialog.refresh()
                    } else {
                        // The first show is seeded with the controller's recent Bluetooth devices.
                        bleDialog.setData(liveRoom.zxybvm.recentBleDevices)
                            .show(context.supportFragmentManager, "BluetoothDeviceDialog")
                    }
                }
        )
    }

    /**
     * All three streams are observed on the main thread, because their handlers touch views and
     * caller callbacks.
     */
    private fun subscribeZXYBSDK() {
        // 扫描状态
        disposables.add(
            liveRoom.zxybvm
                .observableOfScanStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isScanning ->
                    if (isScanning) {
                        // Only the start of a scan is logged.
                        LPLogger.d(tag, "observableOfScanStatus=$isScanning")
                        deviceScanCallback?.onStartScan()
                    } else {
                        deviceScanCallback?.onStopScan()
                    }
                }
        )
        // 扫描到的设备
        disposables.add(
            liveRoom.zxybvm
                .observableOfScanDevice
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { device ->
                    LPLogger.d(tag, "onScanDevice name=" + device.name + ", address=" + device.address)
                    deviceScanCallback?.onScanDevice(device)
                }
        )
        // 连接状态
        disposables.add(
            liveRoom.zxybvm
                .observableOfConnectStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    LPLogger.d(tag, "connectStatus=$status")
                    // This repeats the completeness check in initView. An incomplete config drops
                    // the event, so connectStateCallback is not told either.
                    val config = config ?: return@subscribe
                    if (config.bleConnectResId == -1
                        || config.bleDisconnectResId == -1
                        || config.bleSleepResId == -1
                        || config.usbConnectResId == -1
                        || config.usbDisconnectResId == -1
                        || config.usbSleepResId == -1
                    ) {
                        return@subscribe
                    }
                    onConnectStatus(status)
                    // Callers are notified after the icon and any toast or dialog have been
                    // updated.
                    connectStateCallback?.onConnectState(status)
                })
    }
}
