/*
 * Read-only connection settings (product credentials, device serial, OS and app versions, work
 * directory and environment code), plus fixed protocol and SDK version strings.
 */
package com.ximalaya.evtaria.sdk.connection.config

open class EvtaRiaConnectionConfig(

    val productId: String?,

    val productSecret: String?,

    val sn: String?,

    val os: String? = "android",

    val osVersion: String?,

    val appVersion: String?,

    val workDirPath: String,

    val env: Int
) {

    /**
     * 协议说明版本
     */
    val protocolVersion: String = "2.0"

    /**
     * SDK版本
     */
    val sdkVersion: String
        get() =  "2.1"

    companion object {
        const val TEST = 4
        const val UAT = 6
        const val ONLINE = 1
    }
}
