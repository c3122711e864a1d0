/*
 * Holds product and device identity, the working directory and an environment selector for a
 * connection; the protocol and SDK version strings are fixed by the class.
 */
package com.ximalaya.evtaria.kid.connection.config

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

    val protocolVersion = "2.0"
    val sdkVersion: String
        get() = "2.1"

    companion object {
        const val TEST = 4
        const val ONLINE = 1
        const val UAT = 6
    }
}
