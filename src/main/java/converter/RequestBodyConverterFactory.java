/*
 * Returns an anonymous d_2 from j_2 to RequestBody when the requested type is the class j_2 or a
 * subclass of it, and null for any other type, including parameterized ones, which are not Class
 * instances.
 */
package converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import v3.d_2;
import v3.j_2;
import v3.l_2;

public class RequestBodyConverterFactory extends d_2.a_2 {

    @Override
    public d_2<?, RequestBody> a(Type type, Annotation[] parameterAnnotations,
                                 Annotation[] methodAnnotations, l_2 retrofit) {
        if (type instanceof Class && j_2.class.isAssignableFrom((Class<?>) type)) {
            return new d_2<j_2, RequestBody>() {

            };
        }
        return null;
    }
}
