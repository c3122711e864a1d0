/*
 * Encodes and decodes the packets exchanged with the story machine over BLE. Outgoing Wi-Fi
 * credentials and list requests get a three-byte header (total count, index, payload length) and
 * go to BleChildStoryManager; any payload longer than mtuLength minus 3 is split across packets.
 * Incoming packets go through parseData, which reads the same header, then a type-length-value
 * block, and sends the result by type to the registered callbacks or the preference store. As a
 * singleton, it shares its callbacks, the SN debounce time and the Wi-Fi list buffer with every
 * caller, so register callbacks before data arrives or those events are dropped.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble

import android.text.TextUtils
import app.util2.PreferenceStore
import app.util4.LogUtil
import app.util4.versionToNumber
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil
import com.ximalaya.ting.android.framework.util.ByteUtil
import java.net.URLDecoder
import java.net.URLEncoder

object ChildStoryProtocol {
    private const val TAG = "BleChildStoryManager"

    /**
     * Each listener is kept until its setter replaces it; passing null stops delivery, and events
     * that arrive with no listener are dropped.
     */
    private var mCallbackWiFi: WiFiConnectedCallback? = null
    private var mDeviceCallback: DeviceInfoCallback? = null
    private var mWifiListCallback: WifiListCallback? = null

    /**
     * Receives the bind states decoded from type 0x00 packets and the error code and sid from type
     * 0x01 packets.
     */
    interface WiFiConnectedCallback {
        fun onBindStatus(code: SpeakerBindState)

        /**
         * 异常错误回调
         */
        fun onNetError(errorTask: String, msg: String)
    }

    /**
     * Receives the SN from type 0x02 packets, at most once per 1900 ms.
     */
    interface DeviceInfoCallback {
        /**
         * SN号回调
         */
        fun fetchDeviceSn(sn: String)
    }

    /**
     * Carries no data: the decoded list is already stored under MMKV_KEY_WIFI_LIST when
     * getWifiList is called.
     */
    interface WifiListCallback {
        /**
         * WIFI列表回调
         */
        fun getWifiList()
    }

    /**
     * Full packet size used when splitting outgoing data; three bytes go to the header, so the
     * default 20 leaves 17 payload bytes per packet. It must stay above 3, since mtuLength - 3 is
     * used as a divisor.
     */
    var mtuLength: Int = 20

    /**
     * Time of the last accepted SN packet, in milliseconds.
     */
    private var doubleSnTime: Long = 0

    fun setDeviceInfoCallback(callback: DeviceInfoCallback?) {
        mDeviceCallback = callback
    }


    fun setConnectedCallback(callback: WiFiConnectedCallback?) {
        mCallbackWiFi = callback
    }


    fun setWifiListCallback(callback: WifiListCallback?) {
        mWifiListCallback = callback
    }

    /**
     * MMKV_KEY_WIFI_LIST holds the decoded Wi-Fi list text and is reset to empty on every accepted
     * SN; the second key holds the lowest app version for which list packets are processed.
     */
    const val MMKV_KEY_WIFI_LIST = "mmkv_key_wifi_list"
    const val MMKV_KEY_ENABLE_WIFI_LIST_BY_FOOTBALL = "mmvk_key_wifi_list_by_football"

    /**
     * Collects type 0x03 fragments until the last package arrives; it is cleared at the first
     * package, after the joined text decodes, or when decoding fails.
     */
    private var mWifiJson: String = ""

    /**
     * Returns true only when a version string is stored under the enable key and the app's own
     * version name, compared through versionToNumber, is at least that version; an empty or
     * missing value turns list handling off.
     */
    private fun judgeEnableWifiListUsed(): Boolean {
        val enableVersion =
            PreferenceStore.getDefault().getString(MMKV_KEY_ENABLE_WIFI_LIST_BY_FOOTBALL, "")
        LogUtil.logDebug(TAG, "judgeEnableWifiListUsed enableVersionString: " + enableVersion)
        if (TextUtils.isEmpty(enableVersion)) {
            return false
        }

        val versionName = BaseDeviceUtil.getVersionName(SmartDeviceApplication.getApplication())
        val currentVersionNumber = versionName!!.versionToNumber()
        val targetVersionNumber = enableVersion!!.versionToNumber()
        return currentVersionNumber >= targetVersionNumber
    }


    /**
     * Handles one received packet: the header bytes are total count, index and block length,
     * followed by a TLV block of type, length and payload. For example 01 00 03 00 01 00 gives
     * block 00 01 00, which is type 0x00 with payload 00, so BIND_SUCCESS is reported.
     */
    fun parseData(receiveData: ByteArray) {
        LogUtil.logInfo(
            TAG,
            "parseData-receiveData=" + ByteUtil.bytesToHexString(receiveData)
        )

        // Three bytes are needed for the header before any field can be read.
        if (receiveData.size < 3) {
            LogUtil.logError(TAG, "parseData-invalid packet size=" + receiveData.size)
            return
        }

        val totalPackage = receiveData[0]
        val curPackage = receiveData[1]
        val dataLength = receiveData[2]

        // The block must hold at least its type and length bytes and fit in the packet; bytes are
        // signed, so a length byte above 0x7F reads as negative and is rejected. Bytes after the
        // block are ignored.
        if (dataLength < 2 || dataLength + 3 > receiveData.size) {
            LogUtil.logError(TAG, "parseData-invalid dataLength=" + dataLength)
            return
        }

        LogUtil.logInfo(
            TAG,
            "parseData-Header-totalPackage=" + totalPackage + ","
                    + "curPackage=" + curPackage
        )

        val tlvDataBuffer = ByteArray(dataLength.toInt())

        System.arraycopy(receiveData, 3, tlvDataBuffer, 0, tlvDataBuffer.size)

        val tlvType = tlvDataBuffer[0]

        val length = tlvDataBuffer[1]
        // The TLV length may be zero but must fit inside the block.
        if (length < 0 || length + 2 > tlvDataBuffer.size) {
            LogUtil.logError(TAG, "parseData-invalid tlv length=" + length)
            return
        }
        val tlvPayLoadData = tlvDataBuffer.copyOfRange(2, length + 2)
        LogUtil.logInfo(
            TAG,
            "parseData-tlvPayLoadData=" + ByteUtil.bytesToHexString(tlvDataBuffer)
        )

        when (tlvType) {
            0x00.toByte() -> {
                // Payload values other than 0x00 to 0x03 fall through without a callback.
                if (tlvPayLoadData.isEmpty()) {
                    return
                }
                val value = tlvPayLoadData[0]
                LogUtil.logInfo(TAG, "parseData-value=" + value)
                when (value) {
                    0x00.toByte() -> {
                        LogUtil.logDebug(TAG, "绑定成功")
                        mCallbackWiFi?.onBindStatus(SpeakerBindState.BIND_SUCCESS)
                    }
                    0x01.toByte() -> {
                        LogUtil.logDebug(TAG, "已连接wifi")
                        mCallbackWiFi?.onBindStatus(SpeakerBindState.IS_CONNECTED_WIFI)
                    }
                    0x02.toByte() -> {
                        LogUtil.logDebug(TAG, "正在绑定")
                        mCallbackWiFi?.onBindStatus(SpeakerBindState.IS_BINGING)
                    }
                    0x03.toByte() -> {
                        LogUtil.logDebug(TAG, "密码错误")
                        mCallbackWiFi?.onBindStatus(SpeakerBindState.WIFI_PWS_ERROR)
                    }
                }
            }
            0x01.toByte() -> {
                //处理音箱,NetError
                if (length < 2) {
                    return
                }

                // The first two payload bytes are the error code and the rest is the sid: payload
                // "E1abc" yields "E1" and "abc".
                val errorCode = tlvPayLoadData.copyOf(2)
                val sid = tlvPayLoadData.copyOfRange(2, length.toInt())

                val errorCodeStr = String(errorCode, Charsets.UTF_8)
                val sidString = String(sid, Charsets.UTF_8)

                LogUtil.logError(TAG,
                    "服务端请求错误 errorCodeStr=" + errorCodeStr
                            + ",sidString:" + sidString
                )

                mCallbackWiFi?.onNetError(errorCodeStr, sidString)
            }
            0x02.toByte() -> {
                // SN packets within 1900 ms of the last accepted one are dropped, so the listener
                // and the stored-list reset run once per burst.
                if (System.currentTimeMillis() - doubleSnTime < 1900) {
                    return
                }
                doubleSnTime = System.currentTimeMillis()

                val sn = String(tlvPayLoadData, Charsets.UTF_8)

                LogUtil.logInfo(TAG, "音箱连接成功，获取SN sn=$sn")

                mDeviceCallback?.fetchDeviceSn(sn)
                //每次重新获取新的SN的时候，就需要把现在的内容清空
                PreferenceStore.getDefault().putString(MMKV_KEY_WIFI_LIST, "")
            }
            0x03.toByte() -> {
                // List fragments are ignored entirely, buffer untouched, unless the app version
                // enables the feature.
                if (!judgeEnableWifiListUsed()) {
                    return
                }

                try {
                    val wifiJson = String(tlvPayLoadData, Charsets.UTF_8)
                    LogUtil.logInfo(TAG, "wifiJson: " + wifiJson)
                    LogUtil.logInfo(TAG, "curPackage: " + curPackage)
                    LogUtil.logInfo(TAG, "totalPackage: " + totalPackage)
                    // Fragments whose index is not below the total are skipped. Index 0 starts a
                    // new list and index total - 1 completes it: with total 3, fragments 0, 1 and
                    // 2 are joined and decoding runs on 2. With total 1 the single fragment both
                    // resets and completes.
                    if (curPackage < totalPackage) {
                        if (curPackage == 0.toByte()) {
                            mWifiJson = ""
                        }
                        mWifiJson += wifiJson
                        LogUtil.logInfo(TAG, "mWifiJson: " + mWifiJson)
                        if (curPackage == (totalPackage - 1).toByte()) {
                            if (!TextUtils.isEmpty(mWifiJson)) {
                                // Doubled percent signs are collapsed to one before decoding.
                                val replaceWifiJson = mWifiJson.replace("%%".toRegex(), "%")
                                // A malformed escape throws, and the exception is caught below,
                                // where mWifiJson is cleared.
                                val decodeResult = URLDecoder.decode(replaceWifiJson, "utf-8")
                                LogUtil.logDebug(TAG, "wifiListStr: $decodeResult")
                                PreferenceStore.getDefault().putString(MMKV_KEY_WIFI_LIST, decodeResult)
                                mWifiListCallback?.getWifiList()
                                mWifiJson = ""
                                LogUtil.logDebug(TAG, "音箱传过来的WIFI： $decodeResult")
                            } else {
                                LogUtil.logInfo(TAG, "音箱传过来的WIFI是空")
                            }
                        }

                    }
                } catch (e: Exception) {
                    // Any failure discards the fragments collected so far, so later fragments
                    // start from an empty buffer.
                    mWifiJson = ""
                    LogUtil.logDebug(TAG, "0x03 err: " + e.message)
                }
            }
        }
    }

    /**
     * 请求WIFI列表
     */
    fun sendRequestWifiList() {
        // The command is URL-encoded and sent as one packet with header 01 00 and its length;
        // "get_ssid_list" encodes unchanged to 13 bytes, giving a 16-byte packet.
        val commandStr = COMMAND_GET_SSID_LIST
        val httpEncodeSSID = URLEncoder.encode(commandStr, "utf-8").toString()

        LogUtil.logDebug(TAG, "sendRequestWifiList payload: " + httpEncodeSSID)

        val payLoadData = httpEncodeSSID.toByteArray(Charsets.UTF_8)
        //加上协议头后的数据
        val payloadLength = httpEncodeSSID.length
        val sendPackData = ByteArray(payloadLength + 3)
        sendPackData[0] = 0x01
        sendPackData[1] = 0
        sendPackData[2] = payloadLength.toByte()
        System.arraycopy(payLoadData, 0, sendPackData, 3, payloadLength)
        LogUtil.logInfo(
            TAG,
            "sendRequestWifiList-sendPackData=" + ByteUtil.bytesToHexString(sendPackData)
        )

        // Hands the packet to BleChildStoryManager through addBleSendData.
        BleChildStoryManager.getInstance().addBleSendData(sendPackData)
    }


    private const val COMMAND_GET_SSID_LIST = "get_ssid_list"

    /**
     * @param ssid     wifi的名字
     * @param password wifi的密码
     * @param checkData 校验数据
     * @param hideNet 是否隐藏wifi
     * @param babyId 宝宝ID
     */
    fun sendWifiInfoBleData(
        ssid: String,
        password: String,
        checkData: String,
        hideNet: String,
        babyId: String
    ) {
        LogUtil.logInfo(
            TAG, "sendWifiInfoBleData-ssid=" + ssid
                    + ",password=" + "******"
                    + ",checkData=" + checkData
                    + ",hideNet=" + hideNet
                    + ",babyId=" + babyId
        )

        //加密方式：有密码为"WPA-PSK"，否则为"NONE"
        val encryption: String = if (TextUtils.isEmpty(password)) {
            "NONE"
        } else {
            "WPA-PSK"
        }

        // Fields are joined with "&" in the order password, ssid, checkData, hideNet, encryption,
        // babyId; only the first three are URL-encoded, which turns any "&" inside them into %26.
        val originalData =
            ((URLEncoder.encode(password)
                    + "&" + URLEncoder.encode(ssid)
                    + "&" + URLEncoder.encode(checkData)
                    + "&" + hideNet
                    + "&" + encryption
                    + "&" + babyId)
                    )

        val dataSize = originalData.length

        //待发送的透传数据内容
        if (dataSize > mtuLength - 3) {//分包传送.数据包超过MTU,需拆包

            //将数据转成二级制
            val originalDataByte = originalData.toByteArray(Charsets.UTF_8)

            //计算数据可分包传输时需经过多少次传输
            var sendCount = dataSize / (mtuLength - 3)
            //计算最后一次传输是否还有剩余数据需单独处理
            val remaining = dataSize % (mtuLength - 3)
            // Example with mtuLength 20 and 40 characters: 17 per packet, sendCount 2 and
            // remaining 6, so three packets carry 17, 17 and 6 bytes from offsets 0, 17 and 34.
            // With 34 characters remaining is 0 and two full packets are sent.
            if (remaining > 0) {
                sendCount++//也需要加一次传输
            }

            // 逐一发送经拆包后的数据
            for (i in 0 until sendCount) {
                val sendData: ByteArray?
                sendData = if (i == sendCount - 1) { //最后一次传输,所用容器的大小应以剩余的数据量为准
                    if (remaining > 0) {
                        ByteArray(remaining + 3)
                    } else {
                        //剩余数据量为0,已经是最后一组数据
                        ByteArray(mtuLength)
                    }
                } else {
                    ByteArray(mtuLength)
                }

                //一组数据开始的起始位置
                val dataStartPos: Int = (mtuLength - 3) * i
                //单位分包发送的内容大小 = 总MTU值 - 包头和数据长度值占用的3个字节
                val unitSendDataLength = sendData.size - 3

                // Each pass starts at (mtuLength - 3) * i and copies sendData.size - 3 bytes, so
                // the length byte states the size actually copied; every packet repeats the total
                // count and carries its own zero-based index.
                LogUtil.logDebug(
                    TAG,
                    "index = $i,payloadLength = $unitSendDataLength"
                )
                //包头
                sendData[0] = sendCount.toByte() //总包数
                sendData[1] = i.toByte() //当前包序
                sendData[2] = unitSendDataLength.toByte()
                LogUtil.logDebug(TAG, "startPos = $dataStartPos")
                System.arraycopy(originalDataByte, dataStartPos, sendData, 3, unitSendDataLength)
                LogUtil
                    .logDebug(TAG, "send protocolData = " + ByteUtil.bytesToHexString(sendData))

                // Packets are handed over in index order.
                BleChildStoryManager.getInstance().addBleSendData(sendData)
            }
        } else {
            // Data that fits in one packet is sent with total 1, index 0 and its length, in the
            // same framing as the list request.
            val payLoadData = originalData.toByteArray(Charsets.UTF_8)
            //加上协议头后的数据
            val payloadLength = dataSize
            val sendPackData = ByteArray(payloadLength + 3)
            sendPackData[0] = 0x01
            sendPackData[1] = 0
            sendPackData[2] = payloadLength.toByte()
            System.arraycopy(payLoadData, 0, sendPackData, 3, payloadLength)
            LogUtil.logInfo(
                TAG,
                "sendWifiInfoBleData-sendPackData=" + ByteUtil.bytesToHexString(sendPackData)
            )

            BleChildStoryManager.getInstance().addBleSendData(sendPackData)
        }


    }
}
