/*
 * Groups the os, app, protocol and rom version strings into one immutable value.
 */
package com.ximalaya.evtaria.kid.connection.network.bean

data class Version(val os: String, val app: String, val protocol: String, val rom: String)
