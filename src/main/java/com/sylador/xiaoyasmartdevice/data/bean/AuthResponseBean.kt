/*
 * Wraps a nullable ResponseData payload in its data field.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class AuthResponseBean(
    val data: ResponseData?
)
