/*
 * Base for remote services, holding the web environment, the shared UrlProvider and an MMKV store.
 * Its nested ResponseConverter maps a raw OkHttp Response to a result: failures become typed
 * exceptions, a wrapper ret of 50 is posted on the default EventBus and thrown as a lost login,
 * and a successful response's cookies are stored before the parsed wrapper goes to handleWrapper.
 */
package com.ximalaya.ting.kid.data.web.internal;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.domain.exception.PermissionDenied;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.service.TingService;

import java.lang.reflect.ParameterizedType;

import app.error2.CodedBusinessException;
import app.request3.UrlProvider;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTingService implements TingService {

    public final String tag = getClass().getSimpleName();

    public WebServiceEnv env;

    public UrlProvider sdk;

    public MMKV kvStore;

    public BaseTingService(WebServiceEnv env, MMKV kvStore) {
        this.env = env;
        // UrlProvider is a singleton, so each new service resets its environment for all callers.
        this.sdk = UrlProvider.getInstance();
        sdk.setEnv(env);
        this.kvStore = kvStore;
    }

    @Override
    public void cancel(TingService.CancelFlag callback) {
        if (callback == null) {
            return;
        }

        callback.cancel();
    }

    /**
     * W is the JSON wrapper type; convert reads the response body, which can be consumed only
     * once, so call it once.
     */
    public static abstract class ResponseConverter<R, W> {

        private Response response;

        public ResponseConverter(Response response) {
            this.response = response;
        }

        private String getMsg(String errorBody) {
            String msg;
            try {
                msg = new JSONObject(errorBody).optString("msg");
            } catch (JSONException e) {
                msg = "";
            }
            return msg;
        }

        private boolean isUnLogin(String responseBody) {
            boolean unLogin;
            try {
                W wrapper = ApiCallback.GSON.fromJson(responseBody, getWrapperClass());
                unLogin = isUnLogin(wrapper);
            } catch (Exception e) {
                unLogin = false;
            }
            return unLogin;
        }

        private boolean isUnLogin(W wrapper) {
            return wrapper instanceof BaseWrapper && ((BaseWrapper) wrapper).ret == 50;
        }

        public R convert() throws Throwable {
            if (response == null) {
                throw new ServerError(-1, "response null");
            } else if (!response.isSuccessful()) {
                String body = response.body().string();
                // A ret of 50 in an error body is checked first, so it wins over 401 or 403.
                if (isUnLogin(body)) {
                    EventBus.getDefault().post(new CodedBusinessException());
                    throw new CodedBusinessException();
                } else if (response.code() == 403 || response.code() == 401) {
                    throw new PermissionDenied();
                } else {
                    // Example: status 500 with body {"msg":"busy"} gives ServerError(500, "busy");
                    // a non-JSON body gives an empty message.
                    throw new ServerError(response.code(), getMsg(body));
                }
            } else {
                ApiCallback.setCookie(response);
                String body = response.body().string();
                // An empty body parses to null, passes the login check and reaches handleWrapper
                // as null.
                W wrapper = ApiCallback.GSON.fromJson(body, getWrapperClass());
                if (isUnLogin(wrapper)) {
                    EventBus.getDefault().post(new CodedBusinessException());
                    throw new CodedBusinessException();
                }
                return handleWrapper(wrapper);
            }
        }

        public abstract R handleWrapper(W wrapper) throws Throwable;

        public Class<W> getWrapperClass() {
            // Reads W from the subclass's declared type arguments, so the subclass must name both
            // types directly; a generic or raw subclass fails the casts.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            return (Class<W>) type.getActualTypeArguments()[1];
        }
    }
}
