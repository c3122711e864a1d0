/*
 * Immutable value holding a device's sn and os strings, compared field by field.
 */
package com.ximalaya.evtaria.kid.connection.network.bean

data class Device(val sn: String, val os: String)
