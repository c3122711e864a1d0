/*
 * Holds a device's sn and os strings as one immutable value.
 */
package com.ximalaya.evtaria.sdk.connection.network.bean

data class Device(
    val sn: String,
    val os: String
)
