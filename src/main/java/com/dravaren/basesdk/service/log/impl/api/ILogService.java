/*
 * Retrofit declaration of the multipart POST to the saveLog endpoint, sent either as one file part
 * or as a map of named parts.
 */
package com.dravaren.basesdk.service.log.impl.api;

import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ILogService {

    @Multipart
    @POST("saveLog")
    Observable<BaseEntityT<Object>> uploadLog(@Part MultipartBody.Part file);

    /**
     * Each map key becomes a part name.
     */
    @Multipart
    @POST("saveLog")
    Observable<BaseEntityT<Object>> uploadLog(@PartMap Map<String, RequestBody> files);
}
