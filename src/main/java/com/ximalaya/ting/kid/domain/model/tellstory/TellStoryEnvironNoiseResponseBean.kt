/*
 * Holds the result of an environment noise check; @Keep preserves the class through code
 * shrinking, and each field is nullable.
 */
package com.ximalaya.ting.kid.domain.model.tellstory

import androidx.annotation.Keep

@Keep
data class TellStoryEnvironNoiseResponseBean constructor(
        val microAuthorizationStatus: Int?,
        val status: Int?,
        val minDecibel: Int?,
        val maxDecibel: Int?,
        val averageDecibel: Int?
)
