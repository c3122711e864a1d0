/*
 * Both fields are nullable, so readers must handle a missing code or a missing domain-name array.
 */
package com.ximalaya.evtaria.kid.connection.network.bean

data class URLQueryResponse(
        val code: Int?,
        val wsDomainNames: Array<String>?
)
