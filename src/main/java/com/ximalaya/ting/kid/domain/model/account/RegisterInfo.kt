/*
 * Pairs a nullable cover URL with an integer type code.
 */
package com.ximalaya.ting.kid.domain.model.account

data class RegisterInfo(
        val coverUrl : String?,
        val type : Int
)
