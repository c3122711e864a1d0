/*
 * Turns an upload request info into a JSON body of its segment id and per-stage upload entries,
 * then posts it via FlowApi.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentUploadReqInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentUploadRetInfo
import retrofit2.Response

suspend fun ipDubbingUpload(
    info: IpSegmentUploadReqInfo
): Response<BaseResponse<IpSegmentUploadRetInfo>> {
    val bodyData = JsonObject().apply {
        // appCode is the fixed string "6" on every call and is not taken from the request info.
        addProperty("appCode", "6")
        addProperty("segmentId", info.segmentId)
        val array = JsonArray()
        // A null stage list still yields an empty stageUploadList array, so the key is always
        // sent.
        info.stageUploadList?.forEach {
            array.add(JsonObject().apply {
                addProperty("duration", it.duration)
                addProperty("stageId", it.stageId)
                addProperty("uploadId", it.uploadId)
                addProperty("uploadUrl", it.uploadUrl)
            })
        }
        add("stageUploadList", array)
    }
    return FlowApi.api.ipDubbingUpload(bodyData)
}
