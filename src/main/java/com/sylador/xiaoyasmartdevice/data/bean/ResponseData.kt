/*
 * Holds token fields from a response; both tokens may be null and both expiry values default to
 * zero.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class ResponseData(
    val os_access_token: String?,
    val os_expires_in: Long = 0,
    val os_expires_timestamp: Long = 0,
    val os_refresh_token: String?
)
