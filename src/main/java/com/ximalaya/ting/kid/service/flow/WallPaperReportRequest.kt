/*
 * Reports a wallpaper id to the server in a one-field JSON body and leaves the reply's data as an
 * untyped JsonObject.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import retrofit2.Response

/**
 * 壁纸上报
 *
 * @param wallPaperId 壁纸id
 */
internal suspend fun ApiInterface.wallPaperReportRequest(
    wallPaperId : Long
) : Response<BaseResponse<JsonObject>>{
    val requestObject = JsonObject()
    requestObject.addProperty("wallPaperId" , wallPaperId)
    return wallPaperReport(requestObject)
}
