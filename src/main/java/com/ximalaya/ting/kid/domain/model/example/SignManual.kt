/*
 * Result of a sign request: a success flag and an optional failure reason.
 */
package com.ximalaya.ting.kid.domain.model.example

data class SignManual(
    val failReason: String?,
    val signResult: Boolean
)
