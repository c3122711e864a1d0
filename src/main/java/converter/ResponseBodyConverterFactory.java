package converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import v3.d_2;
import v3.l_2;

public class ResponseBodyConverterFactory extends d_2.a_2 {

    /**
     * Never returns null, so this factory accepts every response type it is offered.
     */
    @Override
    public d_2<ResponseBody, ?> b(Type type, Annotation[] annotations, l_2 retrofit) {
        final d_2<ResponseBody, ?> delegate = retrofit.i(this, type, annotations);
        return new d_2<ResponseBody, Object>() {

        };
    }

}
