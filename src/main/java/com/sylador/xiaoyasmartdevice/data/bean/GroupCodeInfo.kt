/*
 * Groups a teacher-add status, a boolean flag, the group code and a jump URL.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep data class GroupCodeInfo(
    val addTeacherStatus: String,
    val hasAiShangYueDu: Boolean,

    // 家庭组分享码
    val groupCode: String,
    val jumpUrl: String
)
