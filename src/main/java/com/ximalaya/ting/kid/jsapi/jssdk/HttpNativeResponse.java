/*
 * Response2 subclass that also carries an HTTP status code, set by any of the constructors or by
 * setStatusCode. Both insertExt overloads write that code under "_httpCode" into the outgoing
 * JSON; null targets are ignored.
 */
package com.ximalaya.ting.kid.jsapi.jssdk;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.JsonBuilder;
import api.response.Response2;

public class HttpNativeResponse extends Response2 {
    private int mStatusCode;

    public HttpNativeResponse(long l, int statusCode, String message) {
        super(l, message);
        this.mStatusCode = statusCode;
    }

    public HttpNativeResponse(long l, int statusCode, String message, Object data) {
        super(l, message, data);
        this.mStatusCode = statusCode;
    }

    public HttpNativeResponse(long l, int statusCode, String message, Object data, int extraCode) {
        super(l, message, data, extraCode);
        this.mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return this.mStatusCode;
    }

    @Override
    public void insertExt(JSONObject json) {
        if (json != null) {
            try {
                // A JSONException from this put is swallowed, and the JSON stays as it was.
                json.put("_httpCode", this.mStatusCode);
            }
            catch (JSONException e) {}
        }
    }

    @Override
    public void insertExt(JsonBuilder jsonBuilder) {
        if (jsonBuilder != null) {
            jsonBuilder.put("_httpCode", this.mStatusCode);
        }
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }
}
