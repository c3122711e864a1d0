/*
 * Retrofit converter factory that puts an empty-body check in front of the next converter
 * registered after it for the same type.
 */
package converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseBodyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Looked up once per type, skipping this factory; Retrofit throws if no later factory
        // handles the type.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // An empty body converts to null instead of failing in the delegate.
                if (body.contentLength() == 0) {
                    return null;
                }
                // A body of unknown length, reported as -1, also reaches the delegate.
                return delegate.convert(body);
            }
        };
    }

}
