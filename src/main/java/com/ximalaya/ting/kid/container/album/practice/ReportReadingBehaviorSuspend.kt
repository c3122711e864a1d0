/*
 * Suspending function that accepts a JSON response and returns immediately without reading it.
 */
package com.ximalaya.ting.kid.container.album.practice

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.service.flow.BaseResponse

suspend fun reportReadingBehaviorSuspend(response: BaseResponse<JsonObject>) {
    return
}
