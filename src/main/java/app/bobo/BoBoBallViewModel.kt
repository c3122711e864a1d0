/*
 * Lists the user's devices, picks one by serial number, asks the server to switch that device to a
 * given speaker, then loads its detail, posting each result to LiveData. loadDevices is the entry
 * point: it hands the PRODUCT_ID_YELLOW subset to BoBoVersionChecker, records which known product
 * IDs are present in type, settles on a serial number and decides whether to call switchSpeaker. A
 * successful switch chains into loadDeviceDetail, so deviceDetail normally arrives after
 * speakerSwitched. deviceCount persists between calls and limits repeat switches.
 */
package app.bobo

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util4.LogUtil
import com.ximalaya.ting.kid.container.boboball.BoBoVersionChecker
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.data.bean.DeviceDetailBean
import com.sylador.xiaoyasmartdevice.data.bean.DeviceListBean
import com.sylador.xiaoyasmartdevice.http.XYCommonRequestManager
import com.sylador.xiaoyasmartdevice.http.control.XYReverseControlPlay
import com.ximalaya.ting.android.framework.callback.IDataCallBack

class BoBoBallViewModel : ViewModel() {

    /**
     * Set on each successful list load from the product IDs present; left unchanged when the list
     * request fails.
     */
    var type = 0
    /**
     * Size of the device list at the last automatic switch. It starts at 0, so the first load that
     * finds a serial number on a non-empty list always switches.
     */
    var deviceCount = 0

    /**
     * Receives null when the list is empty, when no serial number is chosen, or when the list or
     * detail request fails, so observers must handle null.
     */
    val deviceDetail = MutableLiveData<DeviceDetailBean>()
    val speakerSwitched = MutableLiveData<Boolean>()
    val loadFailed = MutableLiveData<Boolean>()
    /**
     * Posted on each successful non-empty list load, even when the chosen serial is empty.
     */
    val deviceSn = MutableLiveData<String>()

    fun loadDeviceDetail(mDeviceSn: String) {
        XYCommonRequestManager.getDeviceDetail(mDeviceSn, object : IDataCallBack<DeviceDetailBean> {
            override fun onSuccess(p0: DeviceDetailBean?) {
                deviceDetail.postValue(p0)
            }

            override fun onError(p0: Int, p1: String?) {
                deviceDetail.postValue(null)
            }
        })
    }

    fun loadDevices(speakerId: Long, sn: String = "", forceSwitch: Boolean = false) {
        XYCommonRequestManager.getDeviceList(object : IDataCallBack<DeviceListBean> {
            // dispatchDevices runs first, so BoBoVersionChecker gets the new list even when the
            // code below selects nothing.
            override fun onSuccess(devicesData: DeviceListBean?) {
                dispatchDevices(devicesData)
                var mDeviceSn: String = sn
                val devices = devicesData?.devices
                if (null == devices || devices.isEmpty()) {
                    deviceDetail.postValue(null)
                    type = 0
                } else {
                    var containsYellow = false
                    var containsGreen = false
                    for (device in devices) {
                        if (device.product_id == PRODUCT_ID_YELLOW) {
                            containsYellow = true
                        } else if (device.product_id == PRODUCT_ID_GREEN) {
                            containsGreen = true
                        }
                    }
                    // 1: only yellow, 2: only green, 3: both, 0: neither
                    if (containsYellow && containsGreen) {
                        type = 3
                    } else if (containsYellow) {
                        type = 1
                    } else if (containsGreen) {
                        type = 2
                    } else {
                        type = 0
                    }
                    // A serial passed by the caller is kept as is. Otherwise the first
                    // PRODUCT_ID_YELLOW device is the fallback, and the first online one replaces
                    // it and ends the search. Example: [yellow A offline, green B, yellow C
                    // online] gives type 3 and serial C; with C offline it gives A. Green devices
                    // are never chosen here.
                    if (TextUtils.isEmpty(mDeviceSn)) {
                        for (device in devices) {
                            if (device.product_id == PRODUCT_ID_YELLOW) {
                                if (mDeviceSn.isEmpty()) {
                                    mDeviceSn = device.sn
                                }
                                if (device.online_status == Device.DEVICE_STATUS_ONLINE) {
                                    mDeviceSn = device.sn
                                    break
                                }
                            }
                        }
                    }
                    deviceSn.postValue(mDeviceSn)
                    if (!TextUtils.isEmpty(mDeviceSn)) {
                        // A switch happens when a new device was just bound (the flag is cleared,
                        // so this fires once), when the device count changed since the last
                        // switch, or when forceSwitch is set. Example: deviceCount 2 and the list
                        // now has 3, so it switches and stores 3. A later load with 3 devices and
                        // no force skips the switch and does not refresh deviceDetail.
                        val cur = devices.size
                        if (ChildMachineHelper.getIsBindNewDevice()) {
                            ChildMachineHelper.setBindNewDevice(false)
                            deviceCount = cur
                            switchSpeaker(mDeviceSn, speakerId)
                        } else if (deviceCount != cur) {
                            deviceCount = cur
                            switchSpeaker(mDeviceSn, speakerId)
                        } else if (forceSwitch) {
                            switchSpeaker(mDeviceSn, speakerId)
                        }
                    } else {
                        deviceDetail.postValue(null)
                    }
                }
            }

            // Unlike the empty-list case, a failed request also raises loadFailed. type,
            // deviceCount and deviceSn keep their old values.
            override fun onError(p0: Int, p1: String?) {
                loadFailed.postValue(true)
                deviceDetail.postValue(null)
                LogUtil.instance.logDebug("BoBoBallViewModel", "-code-$p0-message-$p1")
            }
        })
    }

    /**
     * Only a successful switch starts loadDeviceDetail for the same serial, so speakerSwitched is
     * posted before the detail request begins.
     */
    fun switchSpeaker(mDeviceSn: String, speakerId: Long) {
        XYReverseControlPlay.speakerSwitch(mDeviceSn, speakerId, object : IDataCallBack<String> {

            override fun onSuccess(p0: String?) {
                speakerSwitched.postValue(true)
                loadDeviceDetail(mDeviceSn)
            }

            override fun onError(p0: Int, p1: String?) {

            }
        })
    }

    /**
     * Stores only PRODUCT_ID_YELLOW devices on BoBoVersionChecker. A null or empty list stores
     * null, while a list with none of those devices stores an empty list.
     */
    private fun dispatchDevices(devicesData: DeviceListBean?) {
        val devices = devicesData?.devices
        if (devices.isNullOrEmpty()) {
            BoBoVersionChecker.devices = null
        } else {
            val deviceList = ArrayList<Device>()
            for (device in devices) {
                if (TextUtils.equals(device.product_id, PRODUCT_ID_YELLOW)) {
                    deviceList.add(device)
                }
            }
            BoBoVersionChecker.devices = deviceList
        }
    }

    companion object {
        private const val PRODUCT_ID_YELLOW = "S_PROD8_2288"
        private const val PRODUCT_ID_GREEN = "S_PROD8_1477"
    }
}
