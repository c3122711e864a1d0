/*
 * Declares a Retrofit API whose methods take a trailing Continuation, so they are Kotlin suspend
 * functions as seen from Java. Each method gets its target through @Url, and ApiHostResolver
 * supplies the base URL for the current test environment.
 */
package com.ximalaya.ting.kid.service.flow;

import com.google.gson.JsonObject;
import com.ximalaya.ting.kid.domain.model.album.UserDanMuInfo;
import com.ximalaya.ting.kid.domain.model.netdisk.BaiduNetDiskInfo;
import com.ximalaya.ting.kid.system.test.TestEnvironment;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface EvtaRiaApiInterface {


    /**
     * Posts the JSON body to the given path and returns the raw Retrofit Response, so callers can
     * check the HTTP status before unwrapping the BaseResponse payload.
     */
    @POST
    Object evtaRiaApiRequest(@Url String path, @Body JsonObject body, Continuation<? super Response<BaseResponse<UserDanMuInfo>>> continuation);


    /**
     * The key is sent as the Authorization header exactly as given, and every entry in options
     * becomes a query parameter.
     */
    @GET
    Object getBaiduAccessToken(@Url String accessTokenUrl, @Header("Authorization") String key,@QueryMap Map<String, String> options, Continuation<? super Response<EvtaRiaBaseResponse<BaiduNetDiskInfo>>> continuation);

    final class ApiHostResolver {
        public static final ApiHostResolver instance = new ApiHostResolver();


        /**
         * The environment is read on every call, so a change of test environment takes effect on
         * the next call; DEV and UAT get their own hosts, and any other value falls through to the
         * production host.
         */
        public final String getBaseUrl() {
            TestEnvironment instance = TestEnvironment.getInstance();
            TestEnvironment.Environment2 env = instance.getEnv();
            if (env == TestEnvironment.Environment2.DEV) {
                return "https://api.test.storyapp.example";
            }
            if (env == TestEnvironment.Environment2.UAT) {
                return "https://api.uat.storyapp.example";
            }
            return "https://api.storyapp.example";
        }

    }

    /**
     * Mirrors Kotlin companion access, so callers write EvtaRiaApiInterface.Companion.getBaseUrl().
     */
    ApiHostResolver Companion = ApiHostResolver.instance;
}
