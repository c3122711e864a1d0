/*
 * Groups the access token, product, device, version and dt into one immutable value.
 */
package com.ximalaya.evtaria.kid.connection.network.bean

data class Param(
        val osAccessToken: String,
        val product: Product,
        val device: Device,
        val version: Version,
        val dt: Long
)
