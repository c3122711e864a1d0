/*
 * Describes one role by id, with nullable avatar, image and name strings.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class IpRoleBean(
    val roleAvatar: String? = null,
    val roleId: Long,
    val roleImg: String? = null,
    val roleName: String? = null,
)
