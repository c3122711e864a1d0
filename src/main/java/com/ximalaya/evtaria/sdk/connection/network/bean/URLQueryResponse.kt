/*
 * Holds an optional code and an optional array of websocket domain names.
 */
package com.ximalaya.evtaria.sdk.connection.network.bean

data class URLQueryResponse(
    val code: Int?,
    val wsDomainNames: Array<String>?
)
