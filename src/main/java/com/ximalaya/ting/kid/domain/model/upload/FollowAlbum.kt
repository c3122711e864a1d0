/*
 * Holds one followed album with its audit status. The three flags compare auditStatus against the
 * companion codes, so any value outside 0 to 2 makes all three false.
 */
package com.ximalaya.ting.kid.domain.model.upload

data class FollowAlbum(
        val albumId: Long,
        val coverPath: String,
        val createTime: String,
        val createTimeLong: Long,
        val updateTimeLong: Long,
        val shortInfo: String,
        val title: String,
        val trackCount: Int,
        val uid: Long,
        val auditStatus: Int
) {

    val isInAudit: Boolean
        get() = auditStatus == IN_AUDIT

    val isAuditSuccess: Boolean
        get() = auditStatus == AUDIT_SUCCESS

    val isAuditFail: Boolean
        get() = auditStatus == AUDIT_FAIL

    companion object {
        const val IN_AUDIT = 0
        const val AUDIT_SUCCESS = 1
        const val AUDIT_FAIL = 2
    }
}
