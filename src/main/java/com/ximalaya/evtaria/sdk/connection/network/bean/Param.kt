/*
 * Groups an access token, product, device, version and dt into one value.
 */
package com.ximalaya.evtaria.sdk.connection.network.bean

data class Param(
    val osAccessToken: String,
    val product: Product,
    val device: Device,
    val version: Version,
    val dt: Long
)
