/*
 * Holds a reply with ret and code, an optional message and reassignable optional group data.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import androidx.annotation.Keep

@Keep
data class AddTeacherBean(
    val ret: Int,
    val code: Int,//错误码
    val message: String?,//错误信息
    var data: GroupCodeInfo? //群组信息
)
