/*
 * Wraps an NFC identify response: a code, an optional message and data, and an isFirst flag.
 */
package com.ximalaya.ting.kid.domain.model.nfc

import androidx.annotation.Keep

@Keep
data class NfcIdentifyRet(
    val code: Int = 0,
    val data: NfcIdentifyData? = null,
    val isFirst: Boolean = false,
    val message: String? = null
)
