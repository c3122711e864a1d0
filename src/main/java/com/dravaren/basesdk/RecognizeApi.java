/*
 * Retrofit endpoints that post an image body to one of four recognition paths. Each endpoint also
 * sends two float query parameters, lastPreX and lastPreY, and returns a wrapped RecognizeEntity.
 * The four methods differ only in their path, so the caller chooses the recognizer by choosing the
 * method.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RecognizeApi {

    /**
     * Retrofit writes each float into the query string with its default string form, so 12.5
     * becomes lastPreX=12.5.
     */
    @POST("api-mix-brs/recognize")
    Observable<  BaseEntityT<RecognizeEntity>> recognizeMix(
            @Body RequestBody image,
            @Query("lastPreX") float lastPreX,
            @Query("lastPreY") float lastPreY);

    @POST("api-card-brs/recognize")
    Observable<BaseEntityT<RecognizeEntity>> recognizeCard(
            @Body RequestBody image,
            @Query("lastPreX") float lastPreX,
            @Query("lastPreY") float lastPreY);

    @POST("api-high-brs/recognize")
    Observable<BaseEntityT<RecognizeEntity>> recognizeHigh(
            @Body RequestBody image,
            @Query("lastPreX") float lastPreX,
            @Query("lastPreY") float lastPreY);

    @POST("api-brs/recognize")
    Observable<BaseEntityT<RecognizeEntity>> recognizeBrs(
            @Body RequestBody image,
            @Query("lastPreX") float lastPreX,
            @Query("lastPreY") float lastPreY);
}
