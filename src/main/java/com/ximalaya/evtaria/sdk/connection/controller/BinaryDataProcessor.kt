package com.ximalaya.evtaria.sdk.connection.controller

/**
 * 处理二进制数据流的接口
 */
interface BinaryDataProcessor {

    /**
     * 接收二进制数据
     */
    fun onBinary(byteArray: ByteArray)

    /**
     * 断开连接
     */
    fun onDisconnected()
}
