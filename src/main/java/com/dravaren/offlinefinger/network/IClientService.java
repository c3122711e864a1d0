package com.dravaren.offlinefinger.network;

import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import no.p_2;

import retrofit2.http.POST;

public interface IClientService {

    /**
     * Sends no request body. The data string is JSON that FdsOfflineConfig.init parses.
     */
    @POST("device/fdsOfflineParameter")
    p_2<BaseEntityT<String>> getFdsOfflineParameter();

}
