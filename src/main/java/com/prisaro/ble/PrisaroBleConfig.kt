package com.prisaro.ble

import com.prisaro.ble.utils.BleLogLevel

/**
 * SDK 初始化配置。
 *
 * [apiKey]、[brand]、[scanNamePrefix] 由调用方传入(没有默认值)。
 * [apiHost] / [cdnHost] / [aniWidth] / [aniHeight] / [aniFps] / [frameIntervalMs] / [logLevel]
 * 带默认值,可按需覆盖。
 *
 * @param apiKey        apiKey
 * @param brand         目标品牌名
 * @param scanNamePrefix 扫描时的设备名前缀,没有默认值
 * @param apiHost       API 地址
 * @param cdnHost       CDN 主机
 * @param aniWidth      动画宽度(默认 360)
 * @param aniHeight     动画高度(默认 360)
 * @param aniFps        动画帧率(默认 "24")
 * @param frameIntervalMs 帧间隔毫秒数(默认 35)
 * @param logLevel      日志级别(默认 OFF)
 * @param timeUrl       北京时间服务地址(默认空:用本地时间)
 */
data class PrisaroBleConfig(
    val apiHost: String = "https://api.sample-ble.example",
    val apiKey: String,
    val brand: String,
    val scanNamePrefix: String,
    val cdnHost: String = "https://cdn.sample-ble.example/",
    val aniWidth: Int = 360,
    val aniHeight: Int = 360,
    val aniFps: String = "24",
    val frameIntervalMs: Int = 35,
    val logLevel: BleLogLevel = BleLogLevel.OFF,
    val timeUrl: String = "",
) {
    /** 规整 cdnHost:末尾补 "/",使 `cdnHost + url` 的拼接形式正确。 */
    val normalizedCdnHost: String
        get() = if (cdnHost.endsWith("/")) cdnHost else "$cdnHost/"
}
