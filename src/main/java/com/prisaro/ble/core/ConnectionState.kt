package com.prisaro.ble.core

/**
 * 蓝牙连接状态
 */
enum class ConnectionState {
    DISCONNECTED,
    SCANNING,
    CONNECTING,
    CONNECTED;
}
