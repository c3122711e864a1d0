/*
 * Retrofit definition of the audio lookup request; every argument becomes a query parameter, and
 * the response is decoded into a wrapped entity.
 */
package com.dravaren.vtbrsdk.audio.himalaya;

import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IHimalayaService {

    /**
     * The sig value must come from the same appKey, sn and deviceId sent here.
     */
    @GET("api/content/getAudio")
    Observable<BaseEntityT<HimalayaAudioEntity>> getHimalayaAudio(@Query("albumId") String albumId, @Query("name") String name,
                                                                  @Query("deviceId") String deviceID, @Query("appKey") String appKey,
                                                                  @Query("sn") String sn, @Query("sig") String sig);

}
