/*
 * Retrofit endpoint declaration: a POST with no body, whose response Gson converts into a
 * BaseEntityT wrapping a String.
 */
package com.dravaren.offlinefinger.network;

import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface IClientService {

    @POST("device/fdsOfflineParameter")
    Observable<BaseEntityT<String>> getFdsOfflineParameter();

}
