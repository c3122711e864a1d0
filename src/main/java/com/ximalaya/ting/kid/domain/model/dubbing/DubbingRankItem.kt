/*
 * Holds one user's entry in a dubbing rank list, plus a role label worked out for display.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep

@Keep
data class DubbingRankItem(
        val hasDubbing: Boolean, // 是否已配音
        val nickName: String? ,
        val logoPic: String? ,
        val onRankList: Boolean, // 是否在榜单中
        val rankNum: Int, // 序号
        val roleInfoList: List<DubbingIPRoleInfo>? ,
        val segmentWorkId: Long,
        val shareUrl: String ,
        val uid: Long,
        var likeNum: Long,
        var hasLiked: Boolean,
        val auditStatus: Int,
        val dubbingAllRoles :Boolean,
) {
        /**
         * Computed on each read; as a body property it is left out of the data-class equals and
         * copy.
         */
        val displayRoleName: String get() {

                // A null or empty list gives "", dubbingAllRoles gives "全部角色", otherwise the first
                // role's name, or "" if that name is null.
                return if (roleInfoList.isNullOrEmpty()) ""
                else if(dubbingAllRoles) "全部角色"
                else roleInfoList?.getOrNull(0)?.roleName ?: ""
        }
}
