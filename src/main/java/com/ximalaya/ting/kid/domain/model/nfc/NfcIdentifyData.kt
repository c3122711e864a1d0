/*
 * Carries the data part of an NFC identify result, and every field has a zero or null default.
 */
package com.ximalaya.ting.kid.domain.model.nfc

import androidx.annotation.Keep

@Keep
data class NfcIdentifyData(
    val albumId: Long = 0L,
    val recordId: Long = 0L,
    val xxmJumpUrl: String? = null,
    val benefitType: Int = 0,
    val energyCount: Int = 0
)
