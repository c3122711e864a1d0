/*
 * Runs Bluetooth LE discovery and connection for kids devices inside a bottom-sheet dialog. Scan
 * results arrive in onLeScan, are filtered by name, product type and a per-address throttle, then
 * fed to the adapter, which shows either a single-device card or a scrollable list. Each connect
 * attempt posts mConnectTimeOut on the main handler; onConnectState cancels it and either forwards
 * the result to an external callback or runs the internal retry logic driven by the two three-try
 * budgets. After connecting, the SN arrives through fetchDeviceSn, which stops scanning, checks
 * the binding and opens ChildMachineActivity. A 60-second CountDownTimer bounds every scan, and
 * its finished flag decides whether a single result may auto-dismiss the dialog.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.bleconnect.callback.ExternalBleCallback
import com.sylador.xiaoyasmartdevice.bleconnect.callback.WebExternalCallback
import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.ChildMachineActivity
import com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter.ChildMachineListAdapter
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.BleChildCallback
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.BleChildStoryManager
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.ChildStoryProtocol
import com.sylador.xiaoyasmartdevice.childrenstorymachine.model.SnModel
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildrenMachineBindHelper
import com.sylador.xiaoyasmartdevice.dialog.CustomDialog
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import app.device2.BluetoothUtil
import app.device2.DisplayUtil
import app.device2.LogUtil
import app.device2.TextCheckUtil
import app.device2.ToastUtil
import app.trace3.ChildMachineTraceHelper

/**
 * Receives scan and connection events through BleChildCallback and the device SN through
 * DeviceInfoCallback; initView must run first, because it registers this instance for both.
 */
class ChildMachineListDialog(ctx: Context) : CustomDialog(ctx), BleChildCallback,  ChildStoryProtocol.DeviceInfoCallback{
    companion object {
        /**
         * Delay before a lone discovered device closes the dialog; it is only scheduled while the
         * scan timer is still running.
         */
        private const val DISMISS_TIME: Long = 5500
        /**
         * Each connect attempt re-posts mConnectTimeOut with this delay, and onConnectState
         * removes it on any reported state.
         */
        private const val CONNECT_TIME_OUT: Long = 10000 //10秒
        private const val TAG ="ChildMachine"
        private const val TAG_SCAN ="BleChildScan"
    }
    private var mRecyclerView: RecyclerView? = null;
    private var mAdapter: ChildMachineListAdapter? = null;
    private var mLlParent: LinearLayout? = null
    private var mIvClose: ImageView? = null
    private var mExternalBleCallback: ExternalBleCallback? = null
    private var mWebExternalCallback: WebExternalCallback? = null
    private var mCurrentDevice: BluetoothDevice? = null
    /**
     * Makes show() and the dialog-view trace happen once per showing; only mAutoDismiss sets it
     * back to false.
     */
    private var isShowDialog = false

    private var mOneDeviceContainer: LinearLayout? = null
    private var mDeviceIcon: ImageView? = null
    private var mDeviceNameText: TextView? = null
    private var mStartConnectText: TextView? = null
    private var mConnectingLayout: LinearLayout? = null
    /**
     * Adapter size seen on the previous scan result, so the RecyclerView height is replaced only
     * when the count changes.
     */
    private var lastSize = 0
    private var mSpeakerTitle: TextView? = null
    private var mDialogSpeakerTitle: TextView? = null

    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Written by the timer, the close button and stopCountDownTimer, and read inside the
     * main-thread runnable posted from onLeScan.
     */
    @Volatile
    private var timerIsFinish = false
    /**
     * When false, every scan result is ignored, after the two toast latches have been cleared.
     */
    private var mIsOnPageShowed = true

    /**
     * Maps a device address to the last accepted time in whole seconds; entries stay here for the
     * dialog's lifetime.
     */
    private val mBlockDeviceMap = HashMap<String, Long>()

    /**
     * Latches that stop onConnectState from running bleConnectSuccess or bleConnectFault again;
     * every scan result and every retry clears them.
     */
    var mHasToastBleFailed = false
    var mHasToastSuccess = false

    /**
     * Only serialized as the snList trace property.
     */
    private val mSnList = ArrayList<SnModel>()

    /**
     * Retry budgets are decremented before they are tested, so a value of 3 gives one attempt plus
     * two retries. For example 3→2 retries, 2→1 retries, and 1→0 gives up.
     */
    private var mTimeOutCount = 3
    private var mFaultCount = 3   //蓝牙连接失败尝试3次

    private var mIsAutoSearch = false

    /**
     * mIsAutoSearch is only reported as the trace triggerSource and passed on to
     * ChildMachineActivity.
     */
    constructor(ctx: Context, mIsAutoSearch: Boolean) : this(ctx) {
        this.mIsAutoSearch = mIsAutoSearch
    }

    /**
     * Clearing isShowDialog lets the next accepted scan result show the dialog again and resend
     * the view trace.
     */
    private val mAutoDismiss = Runnable {
        isShowDialog = false
        dismiss()
    }

    // 蓝牙连接超时
    private val mConnectTimeOut = Runnable {
        if (mExternalBleCallback != null) {
            mExternalBleCallback?.onConnectTimeOut()
        } else {
            bleConnectTimeOut()
        }
    }

    /**
     * The budget drops even when Bluetooth is off or no device is selected; in that case nothing
     * else happens, because checkBluetoothEnable has already destroyed the dialog.
     */
    private fun bleConnectTimeOut() {
        mTimeOutCount--
        LogUtil.debug(TAG, "mTimeOutCount--$mTimeOutCount")
        if (checkBluetoothEnable() && mCurrentDevice != null) {
            if (mTimeOutCount > 0) {
                mHasToastBleFailed = false
                HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss)
                // The timeout is re-armed before connecting, so a retry that hangs is bounded
                // again.
                HandlerManager.obtainMainHandler().postDelayed(mConnectTimeOut, CONNECT_TIME_OUT)
                BleChildStoryManager.getInstance().connect(mCurrentDevice)
                mStartConnectText?.visibility = View.GONE
                mConnectingLayout?.visibility = View.VISIBLE
            } else {
                // Budget exhausted: disconnect, restore the connect button, and restart both the
                // scan and its 60-second timer.
                BleChildStoryManager.getInstance().disconnect()
                refreshUI()
                if (checkBluetoothEnable()){
                    ToastUtil.showToast("蓝牙连接超时，请重试")
                    this.startBleScan()
                    this.startCountDownTimer()
                }

            }
        }
    }

    /**
     * Timestamps are whole seconds, so "< 1.5" means a gap of 0 or 1. If 100 is stored, a hit at
     * 101 is blocked and not recorded, and a hit at 102 passes and is stored. A device that
     * advertises continuously therefore passes about every two seconds.
     */
    private fun blockDevice(device: BluetoothDevice): Boolean {
        val ts = System.currentTimeMillis() / 1000
        var blocked = false
        if (mBlockDeviceMap.containsKey(device.address)) {
            val lastTs: Long = mBlockDeviceMap[device.address]!!
            //如果两次相同的蓝牙广播时间间隔小于1.5秒，就过滤掉
            if ((ts - lastTs) < 1.5) {
                blocked = true
                LogUtil.debug(TAG_SCAN, "blockDevice")
            }
            //记录没有过滤的蓝牙广播
            if (!blocked) {
                mBlockDeviceMap[device.address] = ts
            }
        } else {
            mBlockDeviceMap[device.address] = ts
        }
        return blocked
    }

    /**
     * Devices added this way get rssi 0, unlike scan results, which carry the real rssi.
     */
    override fun onAddDevices(device: BluetoothDevice?) {
        mAdapter?.addDevice(device, 0, 0, 1)
    }

    /**
     * The SN is stored globally before dispatch. Without an external callback, scanning and the
     * timer stop first, then the bind check's babyId callback dismisses the dialog and opens the
     * activity on the main thread. mContext must be an Activity.
     */
    override fun fetchDeviceSn(deviceSN: String) {
        ChildMachineHelper.setCurDeviceSN(deviceSN)
        if (mExternalBleCallback != null) {
            mExternalBleCallback?.onFetchDeviceSn(deviceSN)
        } else{
            stopBleSearchWithTimer()

            ChildrenMachineBindHelper.checkDeviceBindBabyStats((mContext as Activity),this,deviceSN){babyId->
                HandlerManager.postOnMainAuto(Runnable {
                    connectedWithDismiss()
                    ChildMachineActivity.startIntent(context, babyId, mIsAutoSearch)
                })
            }

        }
    }

    /**
     * Registers this dialog with the manager and the SN channel; both casts require mContext to be
     * an Activity.
     */
    override fun initView() {
        BleChildStoryManager.getInstance().init(mContext as Activity, this)
        BleChildStoryManager.getInstance().addDevices(mContext as Activity)
        //SN通道回调
        ChildStoryProtocol.setDeviceInfoCallback(this)

        setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        mRecyclerView = findViewById(R.id.rv_speaker_list)
        mLlParent = findViewById(R.id.ll_parent)

        mIvClose = findViewById(R.id.img_close)
        mOneDeviceContainer = findViewById(R.id.dialog_speaker_one_container)
        mSpeakerTitle = findViewById(R.id.tv_speaker_title)
        mDialogSpeakerTitle = findViewById(R.id.dialog_speaker_title)
        mDeviceIcon = findViewById(R.id.iv_device_icon)
        mDeviceNameText = findViewById(R.id.tv_device_name)
        mStartConnectText = findViewById(R.id.tv_start_connect)
        mConnectingLayout = findViewById(R.id.ll_connecting)

        mAdapter = ChildMachineListAdapter(mContext)
        // This handler does not call connect itself. It arms the timeout and gives both budgets
        // their full three tries. If Bluetooth is off, checkBluetoothEnable runs destroyDialog,
        // which removes the timeout that was just posted.
        mAdapter?.setOnItemClick {device->
            HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss);
            HandlerManager.obtainMainHandler().postDelayed(mConnectTimeOut,
                CONNECT_TIME_OUT
            )
            mTimeOutCount = 3
            mFaultCount = 3
            checkBluetoothEnable() //进行蓝牙的关闭提醒
        }

        mRecyclerView?.adapter = mAdapter
        (mRecyclerView as RecyclerView).layoutManager = LinearLayoutManager(mContext)
        // The RelativeLayout constants are the shared ViewGroup match/wrap values; the margins
        // leave 22dp above and 20dp below the content.
        val relativeParams = FrameLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        relativeParams.setMargins(DisplayUtil.dpToPxInt(mContext, 0f),
            DisplayUtil.dpToPxInt(mContext, 22f),
            0,
            DisplayUtil.dpToPxInt(mContext, 20f))

        mLlParent?.setLayoutParams(relativeParams)


        mStartConnectText?.setOnClickListener(this)
        mIvClose?.setOnClickListener(this)

    }

    /**
     * Mirrors bleConnectTimeOut, but on exhaustion it sets mHasToastBleFailed, so further
     * disconnect reports are ignored until a scan result or manual connect clears it.
     */
    fun bleConnectFault(){
        mFaultCount--
        if (checkBluetoothEnable() && mCurrentDevice != null) {
            if (mFaultCount > 0){
                mHasToastBleFailed = false
                HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss)
                HandlerManager.obtainMainHandler().postDelayed(mConnectTimeOut, CONNECT_TIME_OUT)
                BleChildStoryManager.getInstance().connect(mCurrentDevice)
                mStartConnectText?.visibility = View.GONE
                mConnectingLayout?.visibility = View.VISIBLE
            }else{
                mHasToastBleFailed = true
                BleChildStoryManager.getInstance().disconnect()
                refreshUI()
                if (checkBluetoothEnable()){
                    ToastUtil.showToast("蓝牙连接失败，请重试")
                    this.startBleScan()
                    this.startCountDownTimer()
                }

            }
        }
    }

    /**
     * Scanning stops once connected, and the adapter marks the device connected.
     */
    fun bleConnectSuccess(device:BluetoothDevice?){
        mHasToastSuccess = true
        BleChildStoryManager.getInstance().stopLeScan()
        mAdapter?.updateDeviceState(device, BluetoothProfile.STATE_CONNECTED, 4)
    }


    /**
     * The timeout is removed first, so any reported state ends the pending attempt. Routing
     * priority is external callback, then web callback, then the internal success and fault
     * handling guarded by the latches.
     */
    override fun onConnectState(device: BluetoothDevice?, isConnect: Boolean) {
        LogUtil.info(
            TAG,
            "ChildrenStoryListDialog-onConnectState:isConnect=${isConnect}, deviceName=${device?.name}"
        )
        HandlerManager.obtainMainHandler().removeCallbacks(mConnectTimeOut)

        if (mExternalBleCallback != null) {
            mExternalBleCallback?.onConnectState(device, isConnect)
        } else if (mWebExternalCallback != null) {
            mWebExternalCallback?.onConnectState(device, isConnect)
        } else {
            if(isConnect && !mHasToastSuccess){
                bleConnectSuccess(device)
            }
            if(!isConnect && !mHasToastBleFailed){
                bleConnectFault()
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setWindowAnimations(R.style.PopupWindowFromButtomAnimation)
    }

    override fun getResId(): Int = R.layout.smartdevice_dialog_global_speaker_list

    /**
     * A manual connect needs a selected single device and resets both budgets. On close, both
     * callbacks are notified before destroyDialog clears them; destroyDialog resets timerIsFinish,
     * and stopCountDownTimer then sets it to true again.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_start_connect -> {
                // Manual connect resets the timeout budget and mFaultCount.
                if (checkBluetoothEnable() && mCurrentDevice != null) {
                    mHasToastBleFailed = false
                    mTimeOutCount = 3
                    mFaultCount = 3
                    HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss)
                    HandlerManager.obtainMainHandler().postDelayed(mConnectTimeOut, CONNECT_TIME_OUT)
                    BleChildStoryManager.getInstance().connect(mCurrentDevice)
                    mStartConnectText?.visibility = View.GONE
                    mConnectingLayout?.visibility = View.VISIBLE
                }
            }
            R.id.img_close -> {
                timerIsFinish = true
                if (mExternalBleCallback != null) {
                    mExternalBleCallback?.onCloseDeviceDialog()
                }
                if (mWebExternalCallback != null) {
                    mWebExternalCallback?.onCloseDeviceDialog()
                }
                BleChildStoryManager.getInstance().removeMtuCallback()
                destroyDialog()
            }
        }
    }

    /**
     * Filters run in this order: null device or name, page visibility, kids-device name, product
     * type, show-once, then throttle.
     */
    override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
        //每次重扫 重置蓝牙是否有提示或连接成功
        mHasToastSuccess = false
        mHasToastBleFailed = false
        if (device == null) {
            return
        }
        val deviceName = device.name ?: return
        //dismiss上个页面不显示的话不做处理
        if (!mIsOnPageShowed) {
            return
        }
        //非亲子机器，非宝宝音响
        if (TextUtils.isEmpty(deviceName) || !TextCheckUtil.isKidsDeviceName(deviceName)) {
            return
        }
        //广告过滤
        if(ChildMachineHelper.getSearchProductType() != 6 && (deviceName.contains("XMKD") || deviceName.contains("好习惯早教机"))){
            if(ChildMachineHelper.getSearchProductType() != -1){
                return
            }
        }
        if(ChildMachineHelper.getSearchProductType() != 7 && ChildMachineHelper.getSearchProductType() != 8 && ChildMachineHelper.getSearchProductType()!=9 && (deviceName.contains("XMBB") || deviceName.contains("波波球"))){
            if(ChildMachineHelper.getSearchProductType() != -1){
                return
            }
        }
        // The dialog is shown before the throttle check, so even a result that gets blocked can
        // open it.
        if (!isShowDialog) {
            this@ChildMachineListDialog.show()
            isShowDialog = true

            val productName = if (deviceName.contains("XMKD") || deviceName.contains("好习惯早教机")) {
                "早教机"
            } else if (deviceName.contains("XMBB") || deviceName.contains("波波球"))
                if (ChildMachineHelper.isChildBoboBallV2Type()) {
                    "波波球2代"
                } else if (ChildMachineHelper.isChildBoboBallV4Type()) {
                    "波波球4代"
                } else {
                    "波波球1代"
                }
            else "-1"
            // A search type of -1 reports getValueZeroSecond; every other type reports
            // getValueOneSecond.
            val isAuto = if (ChildMachineHelper.getSearchProductType() == -1){
                ChildMachineTraceHelper.getValueZeroSecond()
            }else{
                ChildMachineTraceHelper.getValueOneSecond()
            }
            ChildMachineTraceHelper.reportDialogView(productName,deviceName,isAuto)
        }

        //蓝牙广播过滤
        if (blockDevice(device)) {
            return
        }
        // List and view changes are posted to the main handler so they run on the UI thread.
        HandlerManager.obtainMainHandler().post {
            var name = deviceName
            mAdapter?.addDevice(device, rssi, 0, 1)

            val listSize = mAdapter?.getDeviceList()?.size
            if (lastSize != listSize) {
                // Up to three rows wrap their content; beyond that the height is fixed at 3.85
                // rows of 89dp. At density 3 that is 267px × 3.85, truncated to 1027px.
                val layoutParams: LinearLayout.LayoutParams =
                    if (listSize!! <= 3) {
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    } else {
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (DisplayUtil.dpToPxInt(
                                mContext,
                                89f
                            ) * 3.85).toInt()
                        )
                    }

                mRecyclerView?.layoutParams = layoutParams
            }
            lastSize = listSize!!

            // With exactly one device, that device becomes mCurrentDevice. The dialog auto-closes
            // after DISMISS_TIME only if the scan timer has not finished.
            if (listSize == 1) {
                HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss)
                if (!timerIsFinished()) {
                    //扫描计时未结束时，延时自动关闭弹窗
                    HandlerManager.obtainMainHandler().postDelayed(mAutoDismiss,
                        DISMISS_TIME
                    )
                }

                mCurrentDevice = device
                var typeName = ""
                if (deviceName.contains("XMKD") || deviceName.contains("好习惯早教机")) {
                    // Only the prefix is rewritten for display, so "XMKD1234" becomes
                    // "好习惯早教机1234".
                    name = deviceName.replace("XMKD", "好习惯早教机", false)
                    typeName = context.resources.getText(R.string.smartdevice_children_story_machine)
                        .toString()
                    mDeviceIcon?.setImageResource(R.drawable.smartdevice_ble_add_devices_child_story)
                    mDialogSpeakerTitle?.text = context.resources.getText(R.string.smartdevice_children_story_machine)
                } else if (deviceName.contains("XMBB") || deviceName.contains("波波球智能点读音箱")) {
                    name = deviceName.replace("XMBB", "波波球智能点读音箱", false)
                    typeName = context.resources.getText(R.string.smartdevice_boboball_name)
                        .toString()
                    mDialogSpeakerTitle?.text = context.resources.getText(R.string.smartdevice_boboball_name)
                    if (ChildMachineHelper.isChildBoboBallV2Type()) {
                        mDeviceIcon?.setImageResource(R.drawable.smartdevice_ble_add_devices_boboball_v2)
                    } else if (ChildMachineHelper.isChildBoboBallV4Type()) {
                        mDeviceIcon?.setImageResource(R.drawable.smartdevice_ble_add_devices_boboball_v4)
                    } else {
                        mDeviceIcon?.setImageResource(R.drawable.smartdevice_ble_add_devices_boboball)
                    }
                }

                mDeviceNameText?.text = name
                mSpeakerTitle?.text = typeName
                mRecyclerView?.visibility = View.GONE
                mDialogSpeakerTitle?.visibility = View.VISIBLE
                mOneDeviceContainer?.visibility = View.VISIBLE
                mStartConnectText?.isClickable = true
            } else {
                HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss)
                mCurrentDevice = null
                mRecyclerView?.visibility = View.VISIBLE
                mDialogSpeakerTitle?.visibility = View.GONE
                mOneDeviceContainer?.visibility = View.GONE
                mStartConnectText?.isClickable = false
            }
            //发送曝光埋点
            XmTraceApi.EventBuilder()
                .setMetaId(14579)
                .setServiceId("dialogView")
                .putProp("currPage", "")
                .putProp("snList", Gson().toJson(mSnList, object : TypeToken<List<SnModel>>() {}.type))
                .putProp("triggerSource", if (mIsAutoSearch) "auto" else "manual")
                .send()
        }
    }

    /**
     * Full teardown: clears both callbacks, so later events take the internal path, stops scanning
     * and the timer, disconnects, and removes both pending runnables before dismissing.
     */
    fun destroyDialog() {
        timerIsFinish = false
        mCurrentDevice = null
        mWebExternalCallback = null
        mExternalBleCallback = null
        stopBleScan()
        stopCountDownTimer()
        BleChildStoryManager.getInstance().disconnect()
        HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss)
        HandlerManager.obtainMainHandler().removeCallbacks(mConnectTimeOut)
        dismiss()
    }

    /**
     * Restores whichever view is active to its idle state, either the connect button or the
     * adapter's device states.
     */
    fun refreshUI() {
        if(mOneDeviceContainer?.visibility == View.VISIBLE){
            mStartConnectText?.visibility = View.VISIBLE
            mConnectingLayout?.visibility = View.GONE
        }
        if(mRecyclerView?.visibility == View.VISIBLE){
            mAdapter?.resetDeviceState()
        }

    }

    /**
     * Stopping before starting turns this into a restart when a scan is already running.
     */
    fun startBleScan() {
        BleChildStoryManager.getInstance().stopLeScan()
        BleChildStoryManager.getInstance().startLeScan()
    }
    fun stopBleScan() {
        BleChildStoryManager.getInstance().stopLeScan()
    }

    fun stopBleSearchWithTimer() {
        stopBleScan()
        stopCountDownTimer()
    }

    /**
     * Each overload sets only its own callback and leaves the other as it was.
     */
    fun startBleSearchWithTimer(externalBleCallback: ExternalBleCallback?) {
        mExternalBleCallback = externalBleCallback
        startBleScan()
        startCountDownTimer()
    }

    fun startBleSearchWithTimer(webExternalCallback: WebExternalCallback?) {
        mWebExternalCallback = webExternalCallback
        startBleScan()
        startCountDownTimer()
    }

    /**
     * Unlike destroyDialog, this leaves scanning, the connection and the callbacks in place and
     * does not reset isShowDialog, so later scan results will not call show() again.
     */
    fun connectedWithDismiss(){
        mAdapter?.resetList()
        dismiss()
    }
    fun setOnPageShowed(isVisible: Boolean) {
        mIsOnPageShowed = isVisible
    }

    fun timerIsFinished(): Boolean = timerIsFinish
    /**
     * Marking the timer finished also stops onLeScan from scheduling mAutoDismiss.
     */
    fun stopCountDownTimer(){
        timerIsFinish = true
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    /**
     * Any running timer is cancelled first, so only one exists at a time. Only onFinish acts: it
     * stops the scan, cancels a pending auto-dismiss and notifies the external callback alone.
     */
    private fun startCountDownTimer(){
        stopCountDownTimer()
        timerIsFinish = false
        mCountDownTimer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                timerIsFinish = true
                BleChildStoryManager.getInstance().stopLeScan()
                HandlerManager.obtainMainHandler().removeCallbacks(mAutoDismiss)
                if (mExternalBleCallback != null) {
                    mExternalBleCallback?.onScanTimerFinish()

                }
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * Has a side effect: when Bluetooth is off it shows a toast and tears down the dialog, which
     * also clears mCurrentDevice before the caller's next check.
     */
    private fun checkBluetoothEnable(): Boolean {
        val bluetoothEnable = BluetoothUtil.isBluetoothEnabled()
        if (!bluetoothEnable) {
            ToastUtil.showCenterToast("蓝牙已断开")
            destroyDialog()
        }
        return bluetoothEnable
    }
}
