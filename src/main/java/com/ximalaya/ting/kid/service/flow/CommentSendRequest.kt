/*
 * Packs the record id, album id and comment text into a JSON body with a fixed commentSource field
 * and posts it through commentSend, returning the raw Retrofit response.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.album.CommentSendResponse
import retrofit2.Response

/**
 * 发送评论
 *
 */
internal suspend fun ApiInterface.commentSendRequest(recordId : Long? , albumId : Long? , content : String?)
            : Response<BaseResponse<CommentSendResponse>>{
    val requestObject = JsonObject()
    // Gson's addProperty stores a null id or content as a JSON null member instead of leaving it
    // out.
    requestObject.addProperty("recordId" , recordId)
    requestObject.addProperty("albumId" , albumId)
    requestObject.addProperty("content" , content)
    requestObject.addProperty("commentSource" , "1")
    return commentSend(requestObject)
}
