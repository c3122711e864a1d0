/*
 * Holds nullable role fields, and hasMadeTimbre is an Int rather than a Boolean.
 */
package com.ximalaya.ting.kid.domain.model.pelvoza

import androidx.annotation.Keep

@Keep
data class MadeRoleInfo(
    val hasMadeTimbre: Int?,
    val roleMadeCount: Int?,
    val soundCategory: Int?,
    val soundRole: Int?,
    val soundRoleName: String?,
)
