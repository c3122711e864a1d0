/*
 * Holds an optional value text and remark text, both defaulting to null.
 */
package com.ximalaya.ting.kid.domain.model

import androidx.annotation.Keep

@Keep
data class UserTorreVelBean(
        val valueText: String? = null,
        val remarkText: String? = null
)
