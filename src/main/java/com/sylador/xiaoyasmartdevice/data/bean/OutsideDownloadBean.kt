/*
 * Reports an operation's success flag, an album authorization flag and a result description.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class OutsideDownloadBean(
    val optRes: Boolean,
    val albumIsAuth: Boolean,
    val optResDesc: String
)
