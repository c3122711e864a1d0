/*
 * Retrofit interface with two POST endpoints. Each takes a caller-built RequestBody and returns an
 * RxJava Observable that emits the parsed ResponModel wrapping a JsonObject.
 */
package com.baijiayun.blive.network

import com.baijiayun.blive.bean.ResponModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("vrm/api/auth/token/blive")
    fun getTokenBySign(
        @Body aqBody: RequestBody
    ): Observable<ResponModel<JsonObject>>

    @POST("collection/blive/reports")
    fun getBLiveReportRes(
        @Body reportBody: RequestBody
    ): Observable<ResponModel<JsonObject>>
}
