/*
 * Retrofit converter factory that writes request bodies and parses response bodies as JSON with
 * one shared Gson instance. For each type Retrofit asks about, it looks up a Gson TypeAdapter and
 * wraps it in the matching inner request or response converter. Requests are always written as
 * UTF-8 JSON. Responses are decoded with the charset named in the response content type, falling
 * back to UTF-8.
 */
package com.dravaren.vtloginsdk.network.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CustomGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static CustomGsonConverterFactory create() {
        // Uses a default Gson with no custom type adapters or naming policy.
        return create(new Gson());
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        return new CustomGsonConverterFactory(gson);
    }

    private CustomGsonConverterFactory(Gson gson) {
        // Rejects a null Gson when the factory is built, instead of failing on the first
        // conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Retrofit keeps the converter built for each service method, so this adapter lookup
        // happens once per method rather than once per request.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }

    /**
     * Non-static inner classes, so each instance holds a reference to the factory, yet each is
     * given its own Gson and adapter rather than reading the outer field.
     */
    public class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        public final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        public final Charset charset = Charset.forName("UTF-8");

        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            // The JSON is written into an in-memory buffer through a UTF-8 writer and then copied
            // out as bytes, so the request body has a known length.
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter closes and flushes the OutputStreamWriter into the buffer;
            // reading the buffer before this could miss characters still held by the writer.
            jsonWriter.close();
            return RequestBody.create(mediaType, buffer.readByteString());
        }
    }

    public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        public final Charset charset = Charset.forName("UTF-8");

        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            Charset responseCharset = charset;
            // string() reads the whole body into memory, closes it and decodes it with the
            // content-type charset or UTF-8.
            String content = value.string();
            MediaType mt = value.contentType();
            if (mt != null) {
                // Returns the declared charset, or UTF-8 when none is declared; for example,
                // "application/json; charset=GBK" gives GBK.
                responseCharset = mt.charset(charset);
            }
            // The decoded text is turned back into bytes and read again with the same charset, so
            // the JsonReader sees the characters that string() produced.
            InputStream inputStream = new ByteArrayInputStream(content.getBytes(responseCharset));
            Reader inputStreamReader = new InputStreamReader(inputStream, responseCharset);
            JsonReader jsonReader = gson.newJsonReader(inputStreamReader);
            // An empty body or malformed JSON makes read() throw, and the exception propagates to
            // the caller of the converter.
            return adapter.read(jsonReader);
        }
    }
}
