package com.prisaro.ble.utils

/**
 * 日志等级：等级的 priority 越高输出越多；OFF 不输出任何日志。
 */
enum class BleLogLevel(val priority: Int) {
    OFF(0),
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4);
}
