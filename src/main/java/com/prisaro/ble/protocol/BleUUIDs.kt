package com.prisaro.ble.protocol

import java.util.UUID

/**
 * 蓝牙服务和特征值 UUID 常量
 */
object BleUUIDs {
    /**
     * 服务 UUID
     */
    val SERVICE: UUID = UUID.fromString("000002c4-0000-1000-8000-00805f9b34fb")
    
    /**
     * 写特征值 UUID
     */
    val WRITE_CHARACTERISTIC: UUID = UUID.fromString("000002c5-0000-1000-8000-00805f9b34fb")
    
    /**
     * 读特征值 UUID
     */
    val READ_CHARACTERISTIC: UUID = UUID.fromString("000002c6-0000-1000-8000-00805f9b34fb")
    
    /**
     * 广播包特征值 UUID
     */
    val BROADCAST_CHARACTERISTIC: UUID = UUID.fromString("000002c1-0000-1000-8000-00805f9b34fb")
}
