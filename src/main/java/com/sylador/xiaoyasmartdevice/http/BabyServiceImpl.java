/*
 * Base for network services: the constructor points the UrlProvider from getInstance at this
 * service's WebServiceEnv, cancel forwards to a CancelFlag, and ResponseConverter turns an OkHttp
 * Response into a typed result. A subclass of ResponseConverter fixes its Wrapper type argument.
 * convert then parses the body with Gson into that class, which it finds by reflection, and passes
 * the result to handleWrapper. A wrapper ret of 50 or an error status is turned into an exception
 * instead.
 */
package com.sylador.xiaoyasmartdevice.http;

import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.domain.exception.PermissionDenied;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.service.TingService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.error2.CodedBusinessException;
import app.request3.UrlProvider;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public abstract class BabyServiceImpl implements TingService {

    protected WebServiceEnv webServiceEnv;

    protected final String TAG = getClass().getSimpleName();

    protected UrlProvider urlResolver;

    public BabyServiceImpl(WebServiceEnv webServiceEnv) {
        this.webServiceEnv = webServiceEnv;
        urlResolver = UrlProvider.getInstance();
        urlResolver.setEnv(this.webServiceEnv);
    }

    @Override
    public void cancel(CancelFlag task) {
        // A null flag is ignored instead of raising a NullPointerException.
        if (task == null) {
            return;
        }
        task.cancel();
    }

    public static abstract class ResponseConverter<R, Wrapper> {

        private Response response;

        public ResponseConverter(Response response) {
            this.response = response;
        }

        abstract public R handleWrapper(Wrapper wrapper) throws Throwable;

        public R convert() throws Throwable {

            if (!response.isSuccessful()) {

                String string = response.body().string();

                // This check runs before the status-code checks, so an error body whose wrapper
                // has ret 50 raises CodedBusinessException even on a 401 or 403.
                if (isUnLogin(string)) {
                    EventBus.getDefault().post(new CodedBusinessException());
                    throw new CodedBusinessException();
                }

                if (response.code() == 403 || response.code() == 401) {
                    throw new PermissionDenied();
                }

                // Example: a 500 with body {"error":"x"} gives ServerError(500, "x"). A body that
                // is not JSON, or has no error field, gives an empty message.
                throw new ServerError(response.code(), getError(string));
            }

            String string = response.body().string();
            Wrapper wrapper = ApiCallback.GSON.fromJson(string, getWrapperClass());
            if (isUnLogin(wrapper)) {
                EventBus.getDefault().post(new CodedBusinessException());
                throw new CodedBusinessException();
            }
            return handleWrapper(wrapper);
        }

        private String getError(String responseBody) {
            try {
                JSONObject errorJson = new JSONObject(responseBody);
                return errorJson.optString("error");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        private boolean isUnLogin(Wrapper wrapper) {
            if (wrapper instanceof BaseWrapper) {
                return ((BaseWrapper) wrapper).ret == 50;
            }
            return false;
        }


        /**
         * Any parse failure, such as an HTML error page, counts as false, so the status-code
         * checks still run.
         */
        private boolean isUnLogin(String string) {
            try {
                Wrapper wrapper = ApiCallback.GSON.fromJson(string, getWrapperClass());
                return isUnLogin(wrapper);
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Reads the direct superclass, so the converter must directly extend ResponseConverter
         * with a concrete class as its second argument. For example, new ResponseConverter<Foo,
         * FooWrapper>(resp) {...} yields FooWrapper.class. A raw subclass fails the
         * ParameterizedType cast, and an argument such as List<X> fails the Class cast.
         */
        @SuppressWarnings("unchecked")
        public Class<Wrapper> getWrapperClass() {

            // ResponseConverter<R,Wrapper>, then the actual type argument of Wrapper is returned.

            Type type = this.getClass().getGenericSuperclass();

            ParameterizedType parameterizedType = (ParameterizedType) type;

            Type actualType = parameterizedType.getActualTypeArguments()[1];

            return (Class<Wrapper>) actualType;

        }
    }
}
