/*
 * Parses an OkHttp response body as JSON with Gson into the Type given at construction.
 */
package com.dortevio.converter;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.net.convert.ResponseConverter;

import okhttp3.Response;

public class GsonConverter<T> implements ResponseConverter<T>{
    private Type type;

    public GsonConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        Gson gson = new Gson();
        if (response.body() != null){
            String responseStr = response.body().string();
            // Returns null when there is no body or its text is empty, so callers must handle
            // null.
            if (!TextUtils.isEmpty(responseStr)){
                return gson.fromJson(responseStr,type);
            }
        }

        return null;
    }
}
