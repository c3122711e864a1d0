/*
 * Immutable page launch parameters, kept by @Keep; every field is non-null.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class PageParamsInfo(
    val uid: String,
    val source: String,
    val taskId: String,
    val toPage: String,
    val isPadDevice: Boolean
)
