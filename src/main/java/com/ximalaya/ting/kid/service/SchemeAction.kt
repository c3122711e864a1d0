/*
 * Pairs a scheme string with its description as an Action and holds data only.
 */
package com.ximalaya.ting.kid.service

import androidx.annotation.Keep
import com.ximalaya.ting.kid.openscreen.Action

@Keep
data class SchemeAction(
        val scheme: String,
        val actionDesc: String
) : Action
