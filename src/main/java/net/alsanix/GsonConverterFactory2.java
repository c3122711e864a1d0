/*
 * Retrofit converter factory that handles request and response bodies with Gson. For each body
 * type it asks Gson for a TypeAdapter and wraps it in a request or response converter that shares
 * the same Gson instance.
 */
package net.alsanix;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory2 extends Converter.Factory {
  public static GsonConverterFactory2 create(Gson gson) {
    if (gson == null) {
      throw new NullPointerException("gson == null");
    }
    return new GsonConverterFactory2(gson);
  }

  public final Gson gson;

  public GsonConverterFactory2(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit serviceConfig) {
    // The annotations and the Retrofit instance are not consulted, so every type gets Gson's own
    // adapter.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit serviceConfig) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
