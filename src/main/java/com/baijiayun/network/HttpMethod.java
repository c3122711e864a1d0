package com.baijiayun.network;

/**
 * HTTP request methods, by the name OkHttp's Request.Builder takes.
 */
public enum HttpMethod {
    GET("GET"),
    POST("POST");

    private final String method;

    HttpMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
