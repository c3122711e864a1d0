/*
 * Sends the parent-control password to FlowApi to turn the password off.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.ParentControlPwdInfo
import retrofit2.Response
import app.util4.md52 as md5

internal suspend fun parentControlClosePwdCall(password: String): Response<BaseResponse<ParentControlPwdInfo>> {
    val param = JsonObject()
    // The body carries the password's md5 digest, made by the imported extension, not the text
    // itself.
    param.addProperty(
        "password",
        password.md5()
    )
    return FlowApi.api.parentControlClosePwd(param)
}
