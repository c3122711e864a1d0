/*
 * Sends a parent control password change in which both the new and the old password go through md5
 * first, so neither raw string goes into the body.
 */
package com.ximalaya.ting.kid.service.flow

import app.util4.md52 as md5
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.ParentControlPwdInfo
import retrofit2.Response

internal suspend fun parentControlModifyPwdCall(
    afterPassword: String, beforePassword: String,
): Response<BaseResponse<ParentControlPwdInfo>> {
    return FlowApi.api.parentControlModifyPwd(JsonObject().apply {
        addProperty("afterPassword", afterPassword.md5())
        addProperty("beforePassword", beforePassword.md5())
    })
}
