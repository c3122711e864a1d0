/*
 * Retrofit converter factory that uses one shared Gson instance for both request and response
 * bodies of any declared type. For each type it builds a TypeAdapter for that exact type and hands
 * it to the matching request or response converter.
 */
package com.baijiayun.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LPGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private LPGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Uses a Gson with default settings; pass a configured Gson to the other overload to change
     * naming or type adapters.
     */
    public static LPGsonConverterFactory create() {
        return create(new Gson());
    }

    public static LPGsonConverterFactory create(Gson gson) {
        return new LPGsonConverterFactory(Objects.requireNonNull(gson, "gson == null"));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new LPGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Never returns null, so Retrofit never consults any converter factory registered after
        // this one.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new LPGsonResponseBodyConverter<>(gson, adapter);
    }
}
