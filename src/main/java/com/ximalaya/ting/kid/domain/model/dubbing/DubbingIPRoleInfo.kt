/*
 * Role entry where every field has a default, so an instance can be built with no arguments. Only
 * roleIndex is mutable.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class DubbingIPRoleInfo(
        val roleAvatar: String? = "",
        val roleId: Long = 0,
        val roleImg: String? = "",
        val roleName: String? = "",
        var roleIndex: Int = 0,
)
