/*
 * Holds one dubbing work entry as a data object and turns its numeric audit status and role fields
 * into display text.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

/**
 * 我参与的配音作品实体
 */
@Keep
data class MySegmentWorkBean(
    /** 0: 审核中 2: 审核拒绝*/
    val auditStatus: Int,
    /** 封面路径*/
    val coverPath: String? = null,
    /** 配音点赞数量*/
    val numberOfLike: Long,
    /** 我的配音角色名字*/
    val roleName: String? = null,
    /** 配音分词ID*/
    val segmentId: Long,
    /** 配音分词标题*/
    val segmentTitle: String? = null,
    /**我的配音ID*/
    val segmentWorkId: Long,
    /** 创建时间*/
    val createdTime: Long,
    /** 分享地址url*/
    val shareUrl: String? = null,
    /** 昵称*/
    val nickName: String? = null,
    /**用户ID*/
    val userId: Long,
    /** List<IpRoleBean> 多角色列表*/
    val ipRoleList: List<IpRoleBean>? = emptyList(),
    /**是否全部角色*/
    val dubbingAllRoles: Boolean
){
    /**
     * Maps the status code to a label: 0 and 2 give text, while 1 and any other code fall through
     * to an empty string.
     */
    fun auditStatusText(): String {
        when (auditStatus) {
            0 -> {
                return "审核中"
            }
            1 -> {
                return ""
            }
            2 -> {
                return "审核拒绝"
            }
        }
        return ""
    }

    /**
     * Computed on each read; when dubbingAllRoles is true it overrides roleName, and a null
     * roleName yields an empty string.
     */
    val displayRoleName: String
        get() {
            if (dubbingAllRoles) {
                return "全部角色"
            }
            return roleName ?: ""
        }
}
