/*
 * Holds the os, app, protocol and rom version strings as one value.
 */
package com.ximalaya.evtaria.sdk.connection.network.bean

data class Version(
    val os: String,
    val app: String,
    val protocol: String,
    val rom: String
)
