/*
 * Checks a parent control password by sending only its md5 result, never the raw text, under the
 * key password.
 */
package com.ximalaya.ting.kid.service.flow

import app.util4.md52 as md5
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.ParentControlPwdInfo
import retrofit2.Response

internal suspend fun parentControlVerifyPwdCall(
    password: String
): Response<BaseResponse<ParentControlPwdInfo>> {
    return FlowApi.api.parentControlVerifyPwd(JsonObject().apply {
        addProperty("password", password.md5())
    })
}
