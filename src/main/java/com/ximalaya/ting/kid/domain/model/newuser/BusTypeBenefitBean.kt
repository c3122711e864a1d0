/*
 * Holds three benefit flags, all false unless the constructor sets them.
 */
package com.ximalaya.ting.kid.domain.model.newuser

data class BusTypeBenefitBean(
    val isBckHaveBenefit: Boolean = false,
    // 是否有数学
    val isMathsHaveBenefit: Boolean = false,
    // 是否有新英语权益
    val isNewEngHaveBenefit: Boolean =  false
)
