package com.prisaro.ble.protocol

/**
 * 帧头：标明数据包方向（APP→设备 / 设备→APP）
 */
enum class FrameHead(val byte: Byte) {
    /** APP 发送给设备 */
    APP_TO_DEVICE(0xA5.toByte()),

    /** 设备发送给 APP */
    DEVICE_TO_APP(0x5A.toByte());
}
