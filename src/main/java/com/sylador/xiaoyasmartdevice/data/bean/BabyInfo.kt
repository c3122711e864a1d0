/*
 * Holds one baby record: id, nickname, birthday, sex, age group, status, deletion flag and
 * timestamps kept as strings.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class BabyInfo(
    val ageGroupId: Int,
    val birthday: String,
    val createTime: String,
    val id: Long,
    val isDeleted: Boolean,
    val lastModifyTime: String,
    val logoPic: String,
    val nickName: String,
    val sex: Int,
    val status: Int
)
