/*
 * Keeps the list of kids' devices found by a BLE scan and lets the user tap one to start a
 * connection. Scan callbacks feed addDevice and updateDeviceState, which change mDevices under its
 * own lock and drop stale records. Unless forced, they refresh at most once per clock second,
 * posting a copy into mShownDevices on the main thread for the RecyclerView to draw. A tap checks
 * the debounce helper, the refresh flag, the Bluetooth switch and the manager's connection state,
 * then connects, spins the row's arrow and marks the record as connecting. resetDeviceState undoes
 * that state and resetList empties the list.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device2.BluetoothUtil
import app.device2.LogUtil
import app.device2.TextCheckUtil
import app.device2.ToastUtil
import app.trace3.ChildMachineTraceHelper
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.BleChildStoryManager
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.util.OneClickHelper

/**
 * @description 扫描到的儿童早教机或波波球设备列表
 */
class ChildMachineListAdapter(val context: Context) :
    RecyclerView.Adapter<ChildMachineListAdapter.GlobalSpeakerListViewHolder>() {
    private val TAG = "ChildrenStoryListDialog"
    /**
     * Called with the tapped device on a connect attempt, or with null when Bluetooth is off.
     */
    private var onItemClick: ((BluetoothDevice?) -> Unit)? = null
    /**
     * Master list written from scan callbacks; every change in this class happens inside
     * synchronized(mDevices), and it is re-sorted by rssi only when a new record is added.
     */
    private var mDevices = ArrayList<DeviceRecord>()
    /**
     * Copy of mDevices that the RecyclerView reads. Only touched on the main thread.
     */
    private val mShownDevices = ArrayList<DeviceRecord>()
    /**
     * Epoch seconds of the last updateUi call, whether or not that call refreshed.
     */
    private var mLastUpdate: Long = 0
    /**
     * Rotation on the arrow of the row being connected; while it runs, further taps are refused.
     */
    private var mConnectAnimator: ObjectAnimator? = null
    /**
     * Set while addDevice or updateDeviceState is changing records; volatile because the click
     * listener reads it on the main thread.
     */
    @Volatile
    private var refreshDeviceIng = false

    /**
     * A record's state holds DEVICE_STATE_* values and its connectState holds DEVICE_SOURCE_*
     * values; only records whose state is 0 can be dropped as outdated.
     */
    companion object {
        /**
         * 扫描
         */
        const val DEVICE_STATE_SCAN = 0

        /**
         * 连接中
         */
        const val DEVICE_STATE_CONNECT = 2

        /**
         * 初始状态
         */
        const val DEVICE_SOURCE_INIT = 1

        /**
         * 连接中
         */
        const val DEVICE_SOURCE_CONNECTING = 3

        /**
         * 连接成功
         */
        const val DEVICE_SOURCE_CONNECT_SUCCESS = 4

        /**
         * 连接失败
         */
        const val DEVICE_SOURCE_CONNECT_ERROR = 5
    }

    /**
     * Times are epoch seconds. A record last scanned at 100 is outdated from now = 104, since 4 >
     * 3, but only while state is DEVICE_STATE_SCAN; a record marked as connecting stays however
     * long ago it was seen.
     */
    private fun isDeviceOutdated(now: Long, record: DeviceRecord): Boolean {
        return now - record.lastScannedTime > 3 && record.state == 0
    }

    private fun isSameDevice(
        device: BluetoothDevice,
        newDevice: BluetoothDevice?
    ): Boolean {
        if (newDevice == null) {
            LogUtil.error(TAG, "isSameDevice：newDevice is null")
            return false
        }
        // Object equality, a matching name or a matching address each count as a match, so two
        // devices advertising the same name map onto one record.
        return device == newDevice || device.name == newDevice.name || device.address == newDevice.address
    }

    /**
     * Copies under the lock so the view only ever sees a complete snapshot, then redraws every
     * row.
     */
    private fun refreshShownDevices() {
        mShownDevices.clear()
        synchronized(mDevices) {
            mShownDevices.addAll(mDevices)
        }
        notifyDataSetChanged()
    }

    private fun removeOutdated() {
        val now = System.currentTimeMillis() / 1000
        synchronized(mDevices) {
            val it = mDevices.iterator()
            while (it.hasNext()) {
                val record = it.next()
                if (isDeviceOutdated(now, record)) {
                    Log.i(TAG, "removeOutdated:" + record.device.address)
                    it.remove()
                }
            }
        }
    }

    /**
     * Refreshes when forced or when the whole-second clock has moved since the previous call.
     * Because mLastUpdate is set on every call, calls at 10.2 s and 10.7 s refresh at most once,
     * and the next call at 11.1 s refreshes again. It runs with mDevices already locked, which
     * works because Java monitors are reentrant.
     */
    private fun updateUi(forced: Boolean) {
        Log.i(TAG, "updateUi force=" + forced + "   devices size:" + mDevices.size)
        val now = System.currentTimeMillis() / 1000
        if (forced || now - mLastUpdate >= 1) {
            // Stale records are only pruned here, so they stay listed until a later add or update
            // reaches this line.
            removeOutdated()
            // Posted because scan callbacks may run off the main thread, while mShownDevices and
            // notifyDataSetChanged belong to it.
            HandlerManager.obtainMainHandler().post { refreshShownDevices() }
        }
        mLastUpdate = now
    }

    /**
     * ble扫描刷新出来的结果集
     */
    @SuppressLint("LongLogTag")
    fun addDevice(
        device: BluetoothDevice?,
        rssi: Int,
        state: Int,
        connectState: Int
    ) {
        // Only named devices that TextCheckUtil accepts as kids' devices are listed; everything
        // else is logged and ignored.
        if (device != null && !TextUtils.isEmpty(device.name) && TextCheckUtil.isKidsDeviceName(device.name)) {
            LogUtil.info(TAG, "addDevice----------deviceName=" + device.name)
            synchronized(mDevices) {
                refreshDeviceIng = true
                // An existing record is updated in place, keeping its position and deviceName, and
                // triggers only an unforced refresh.
                for (record in mDevices) {
                    if (isSameDevice(record.device, device)) {
                        LogUtil.info(
                            TAG,
                            "命中设备------：" + record.device.name + " addDevice device equal:" + device
                        )
                        record.device = device
                        record.rssi = rssi
                        record.state = state
                        record.connectState = connectState
                        record.lastScannedTime = System.currentTimeMillis() / 1000
                        updateUi(false)
                        refreshDeviceIng = false
                        return@synchronized
                    }
                }
                LogUtil.info(TAG, "添加新设备：" + device.name)
                // New devices are appended, the list is re-sorted strongest signal first, and the
                // refresh is forced so the new row shows at once.
                mDevices.add(DeviceRecord(device, device.name, rssi, state, connectState))
                if (mDevices.size > 1) {
                    mDevices.sortByDescending { record: DeviceRecord -> record.rssi }
                }
                updateUi(true)
                LogUtil.info(TAG, "addDevice----------refreshDeviceIng ok")
                refreshDeviceIng = false
            }
        } else {
            LogUtil.info(TAG, "不是儿童早教机或波波球设备")
        }
    }
    /**
     * 根据下标获取发现的蓝牙设备
     * @param position
     */
    fun getDevice(position: Int): BluetoothDevice? {
        // Reads mDevices, not the shown copy, so the index refers to the current master order; an
        // index at or past the end gives null.
        return if (position < mDevices.size) {
            mDevices[position].device
        } else null
    }

    fun getDeviceList(): ArrayList<DeviceRecord> {
        // Returns the live list itself; a caller that walks or changes it should lock on it as
        // this class does.
        return mDevices
    }

    fun setOnItemClick(onItemClick: ((BluetoothDevice?) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    /**
     * Puts every record back to scan and init state and restamps lastScannedTime so none is pruned
     * straight away. The animator is stopped on the main thread because it drives a view.
     */
    fun resetDeviceState() {
        synchronized(mDevices) {
            for (record in mDevices) {
                record.state = DEVICE_STATE_SCAN
                record.connectState = DEVICE_SOURCE_INIT
                record.lastScannedTime = System.currentTimeMillis() / 1000
            }
        }
        HandlerManager.obtainMainHandler().post {
            if (mConnectAnimator != null) {
                mConnectAnimator!!.end()
            }
            mConnectAnimator = null
            refreshShownDevices()
        }
    }

    /**
     * Empties the master list and redraws at once on the calling thread.
     */
    fun resetList() {
        synchronized(mDevices) {
            mDevices.clear()
        }
        refreshShownDevices()
    }

    /**
     * Uses the same match and update as addDevice but leaves rssi untouched; a device not in the
     * list is not added, and only a forced refresh runs.
     */
    fun updateDeviceState(
        device: BluetoothDevice?,
        state: Int,
        connectState: Int
    ) {
        if (device != null && !TextUtils.isEmpty(device.name) && TextCheckUtil.isKidsDeviceName(device.name)) {
            LogUtil.info(TAG, "updateDeviceState----------deviceName=" + device.name)
            synchronized(mDevices) {
                refreshDeviceIng = true
                for (record in mDevices) {
                    if (isSameDevice(record.device, device)) {
                        LogUtil.info(
                            TAG,
                            "命中设备------：" + record.device.name + " addDevice device equal:" + device
                        )
                        record.device = device
                        record.state = state
                        record.connectState = connectState
                        record.lastScannedTime = System.currentTimeMillis() / 1000
                        updateUi(false)
                        refreshDeviceIng = false
                        return@synchronized
                    }
                }
                updateUi(true)
                LogUtil.info(TAG, "addDevice----------refreshDeviceIng ok")
                refreshDeviceIng = false
            }
        } else {
            LogUtil.info(TAG, "不是儿童早教机或波波球设备")
        }
    }

    override fun onBindViewHolder(
        holder: GlobalSpeakerListViewHolder,
        position: Int
    ) {
        val record = mShownDevices[position]
        // Only an idle record resets the arrow image; in other states the row keeps whatever image
        // the holder already shows.
        if (record.connectState == DEVICE_SOURCE_INIT && record.state == DEVICE_STATE_SCAN) {
            holder.mIvArrow.setImageResource(R.drawable.smartdevice_dialog_global_speaker_arrow)
        }
        var deviceName = ""
        // Raw prefixes are swapped for display names. A name containing neither product keeps an
        // empty label and leaves the icon as it was.
        if (record.deviceName.contains("XMKD") || record.deviceName.contains("好习惯早教机")) {
            deviceName = record.deviceName.replace(
                "XMKD",
                "好习惯早教机"
            )
            holder.mIvSpeaker.setImageResource(R.drawable.smartdevice_ble_add_devices_child_story)
        } else if (record.deviceName.contains("XMBB") || record.deviceName.contains(
                "波波球智能点读音箱"
            )
        ) {
            deviceName = record.deviceName.replace(
                "XMBB",
                "波波球智能点读音箱"
            )
            // The ball picture follows the current product type from ChildMachineHelper, not
            // anything stored in this record.
            if (ChildMachineHelper.isChildBoboBallV2Type()) {
                holder.mIvSpeaker.setImageResource(R.drawable.smartdevice_ble_add_devices_boboball_v2)
            } else if (ChildMachineHelper.isChildBoboBallV4Type()) {
                holder.mIvSpeaker.setImageResource(R.drawable.smartdevice_ble_add_devices_boboball_v4)
            } else {
                holder.mIvSpeaker.setImageResource(R.drawable.smartdevice_ble_add_devices_boboball)
            }
        }
        holder.mTvName.text = deviceName
        // Taps are dropped when the debounce helper refuses them or while a scan update holds
        // refreshDeviceIng.
        holder.itemView.setOnClickListener { v: View? ->
            if (!OneClickHelper.getInstance().onClick(v)) {
                return@setOnClickListener
            }
            if (refreshDeviceIng) {
                return@setOnClickListener
            }
            if (BluetoothUtil.isBluetoothEnabled()) {
                // A running animator means this adapter already started a connection; the manager
                // check also covers one started elsewhere or already established.
                if (mConnectAnimator != null && mConnectAnimator!!.isRunning) {
                    ToastUtil.showToast("正在连接中，请稍后")
                    return@setOnClickListener
                }
                if (BleChildStoryManager.getInstance().isConnecting() || BleChildStoryManager.getInstance().isConnected()) {
                    ToastUtil.showToast("正在连接中，请稍后")
                    return@setOnClickListener
                }
                // Uses the record that was bound to this row.
                val device: BluetoothDevice? = record.device
                if (device != null) {
                    BleChildStoryManager.getInstance().connect(device)
                    holder.mIvArrow.setImageResource(R.drawable.smartdevice_story_ble_connecting)
                    val animator =
                        ObjectAnimator.ofFloat(holder.mIvArrow, "rotation", 0f, 360f)
                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.duration = 1500
                    animator.interpolator = LinearInterpolator()
                    mConnectAnimator = animator
                    animator.start()
                    // Marks the record as connecting so isDeviceOutdated keeps it even after the
                    // scan stops seeing it.
                    updateDeviceState(
                        device,
                        DEVICE_STATE_CONNECT,
                        DEVICE_SOURCE_CONNECTING
                    )
                    if (onItemClick != null) {
                        onItemClick?.invoke(device)
                    }
                }
            } else {
                if (onItemClick != null) {
                    onItemClick?.invoke(null)
                }
            }
        }
        // Reported on every bind, so a row that is redrawn reports again.
        ChildMachineTraceHelper.reportSnDialogClick(record.deviceName)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GlobalSpeakerListViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.smartdevice_layout_adapter_global_speaker_list_item,
            parent,
            false
        )
        return GlobalSpeakerListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mShownDevices.size
    }

    class GlobalSpeakerListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var mIvSpeaker: ImageView
        var mIvArrow: ImageView
        var mTvName: TextView

        init {
            mIvSpeaker = itemView.findViewById(R.id.img_speaker_global_dialog_item)
            mIvArrow = itemView.findViewById(R.id.img_arrow_global_dialog_item)
            mTvName = itemView.findViewById(R.id.tv_name_global_dialog_item)
        }
    }

    /**
     * One scanned device; lastScannedTime starts at creation time in epoch seconds and is
     * restamped on each match.
     */
    class DeviceRecord(
        var device: BluetoothDevice,
        val deviceName: String,
        var rssi: Int,
        var state: Int,
        var connectState: Int
    ) {
        var lastScannedTime: Long

        init {
            lastScannedTime = System.currentTimeMillis() / 1000
        }
    }

}
