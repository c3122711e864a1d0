package com.prisaro.ble.protocol

/**
 * Every value is below 0x80, so byte and value agree and fit the one-byte command field of a
 * frame.
 */
enum class CommandType(val value: Int) {
    /**
     * OTA传输包
     */
    OTA_PACKAGE(0x02),

    /**
     * 传输开机动画
     */
    TRANSFER_BOOT_ANIMATION(0x03),

    /**
     * 传输动画视频
     */
    TRANSFER_ANI_VIDEO(0x05),

    /**
     * 传输JPEG图片
     */
    TRANSFER_JPEG_IMAGE(0x06),

    /**
     * 获取设备版本信息
     */
    GET_DEVICE_VERSION(0x07),

    /**
     * 获取设备信息
     */
    GET_DEVICE_INFO(0x0D),

    /**
     * 绑定设备
     */
    BIND_DEVICE(0x0F),

    /**
     * 解绑设备
     */
    UNBIND_DEVICE(0x12),

    /**
     * 删除文件
     */
    DELETE_FILE(0x13),

    /**
     * 准备传输
     */
    PREPARE_TRANSFER(0x14);

    /** 获取指令值 */
    val byte: Byte
        get() = value.toByte()

    companion object {
        /** 根据值获取枚举 */
        fun fromValue(value: Int): CommandType? {
            // Linear search over all entries; an unknown value returns null.
            return entries.find { it.value == value }
        }
    }
}
