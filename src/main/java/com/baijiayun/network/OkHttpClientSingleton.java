/*
 * Hands out one OkHttpClient with default settings, held by an enum constant so the JVM builds it
 * once, thread-safely, on first use.
 */
package com.baijiayun.network;

import okhttp3.OkHttpClient;

public class OkHttpClientSingleton {

    public static int CODE_SUCCESS = -1;

    private OkHttpClientSingleton() {
    }

    public static OkHttpClient getInstance() {
        return SingletonEnum.INSTANCE.getInstance();
    }

    public enum SingletonEnum {
        INSTANCE;

        private final OkHttpClient instance;

        SingletonEnum() {
            instance = new OkHttpClient.Builder()
                    .build();
        }

        public OkHttpClient getInstance() {
            return instance;
        }

    }

}
