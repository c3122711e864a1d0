/*
 * Holds one task's id, full and short names, status code and order number, and turns status codes
 * 1, 2 and 3 into Chinese display tags.
 */
package com.ximalaya.ting.kid.domain.model.bobotask

import androidx.annotation.Keep

@Keep
data class BaseTaskRule(
    // 任务ID标识
    val taskId: Long,
    // 任务名称
    val taskName: String,
    // 任务名称 (简称)
    val taskShortName: String,
    // 任务完成状态
    val taskStatus: Int,
    val orderNo: String
)
{
    // 任务完成状态显示
    fun getStatusTag(): String = if (taskStatus == 1) {
        "未完成"
    } else if (taskStatus == 2) {
        "已完成待领取"
    } else if (taskStatus == 3) {
        "已获得"
    } else {
        ""
    }
}
