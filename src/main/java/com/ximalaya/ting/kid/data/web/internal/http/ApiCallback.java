/*
 * Turns the outcome of an OkHttp call into a result for a TingService.Callback. Network failures,
 * HTTP error statuses and bodies that cannot be handled become exceptions passed to onError. A
 * successful body is parsed by Gson into the wrapper type W and handed to the subclass's
 * handleWrapper. Both OkHttp callbacks lock on the inherited callImpl, so the cancellation check
 * and the delivery that follows cannot interleave with another block synchronized on that object.
 * Every outcome is also reported to NetworkCallbackHub and XmLogger through helpers that swallow
 * their own errors, and static user-activity state is captured from one endpoint's cookies.
 */
package com.ximalaya.ting.kid.data.web.internal.http;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.domain.exception.PermissionDenied;
import com.ximalaya.ting.kid.domain.exception.common.NetworkAbnormally;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.service.TingService;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.error.ApiException2;
import org.greenrobot.eventbus.EventBus;
import app.util2.Logger2;
import app.error2.CodedBusinessException;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback<T, W> extends AbstractCallback {

    public static final String TAG = "e";
    /**
     * One Gson instance shared by every callback for parsing bodies into W.
     */
    public static final Gson GSON = new Gson();

    /**
     * Receiver of the final outcome; every call on it sits behind a null check, so a null callback
     * is never notified of anything.
     */
    private TingService.Callback<T> callback;
    /**
     * Static and shared by all callbacks. It holds either the value of the userActiveTime cookie
     * or, after markAsNewUser, the current date as a yyyyMMdd number; 0 means not yet known.
     */
    public static long userActiveTime = 0;
    /**
     * Once true, setCookie stops overwriting userActiveTime, so the date set by markAsNewUser is
     * kept.
     */
    private static boolean markAsNewUser = false;

    public ApiCallback(TingService.Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        synchronized (callImpl) {
            trackRequestResult(call, e);
            // HTTP code 0 marks a failure with no response; a null exception is recorded with an
            // empty message.
            trackHttpResult(call, e == null ?  "" : e.getMessage(), 0);
            if (callImpl.isCancelled()) {
                if (this.callback != null) {
                    this.callback.onCancel();
                }
                return;
            }
            if (this.callback != null) {
                logNetworkError(call, e);
                this.callback.onError(new NetworkAbnormally(e));
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        synchronized (callImpl) {
            if (callImpl.isCancelled()) {
                response.close();
                if (this.callback != null) {
                    this.callback.onCancel();
                }

                return;
            }

            trackRequestResult(response);

            if (!response.isSuccessful()) {
                // body().string() consumes the body, so this one string is reused for tracking,
                // the unlogin check and the message; reading the body a second time would fail.
                String bodyString = response.body().string();
                trackHttpResult(call, getMsg(bodyString), response.code(), bodyString);
                // An error body that parses as a BaseWrapper with ret 50 counts as not logged in.
                // The callback gets a CodedBusinessException, a second instance is posted on
                // EventBus, and this branch returns before reportHttpError.
                if (isUnLogin(bodyString)) {
                    if (this.callback != null) {
                        this.callback.onError(new CodedBusinessException());
                    }
                    EventBus.getDefault().post(new CodedBusinessException());
                    return;
                }
                logNetworkError(call, bodyString);

                // 401 and 403 map to PermissionDenied. Any other failing status maps to
                // ServerError; for example, 500 with body {"msg":"busy"} gives ServerError(500,
                // "busy").
                if (response.code() == 403 || response.code() == 401) {
                    if (this.callback != null) {
                        this.callback.onError(new PermissionDenied());
                    }
                }else {
                    if (this.callback != null) {
                        this.callback.onError(new ServerError(response.code(), getMsg(bodyString)));
                    }
                }

                NetworkCallbackHub.INSTANCE.reportHttpError(call, response);
                return;
            }
            // Declared outside the try so the catch can still log whatever body was read; it stays
            // null if reading the body throws.
            String bodyString = null;
            try {
                setCookie(response);

                bodyString = response.body().string();
                trackHttpResult(call, "", response.code(), bodyString);
                // Parse failures, a ClassCastException from getWrapperClass and any exception
                // thrown by handleWrapper all land in the catch below and reach the callback as
                // ApiException2.
                W wrapper = GSON.fromJson(bodyString, getWrapperClass());
                if (isUnLogin(wrapper)) {
                    if (this.callback != null) {
                        this.callback.onError(new CodedBusinessException());
                    }
                    EventBus.getDefault().post(new CodedBusinessException());
                } else {
                    handleWrapper(wrapper, this.callback);
                }
                // Runs after both the unlogin branch and the normal branch, so business ret codes
                // are reported even when the callback was already notified.
                if (wrapper instanceof BaseWrapper) {
                    BaseWrapper baseWrapper = (BaseWrapper) wrapper;
                    NetworkCallbackHub.INSTANCE.reportBizError(call, baseWrapper);
                }
            } catch (Exception e) {
                logNetworkError(call, bodyString);
                Logger2.error(TAG, e);
                if (this.callback != null) {
                    ApiException2 exception = new ApiException2(e);
                    this.callback.onError(exception);
                }
            }
        }
    }

    /**
     * optString gives "" for a missing msg key, and a body that is not a JSON object also gives
     * "".
     */
    private String getMsg(String bodyString) {
        String msg = "";
        try {
            msg = new JSONObject(bodyString).optString("msg");
        } catch (JSONException e) {}
        return msg;
    }

    /**
     * Any body that fails to parse into W returns false, so only a parsable ret of 50 triggers the
     * unlogin path.
     */
    private boolean isUnLogin(String wrapperStr){
        try {
            W wrapper = GSON.fromJson(wrapperStr, getWrapperClass());
            return isUnLogin(wrapper);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only BaseWrapper subclasses carry ret; other wrapper types and null never count as unlogin.
     */
    private boolean isUnLogin(W wrapper){
        return wrapper instanceof BaseWrapper && ((BaseWrapper) wrapper).ret == 50;
    }


    /**
     * Called only for a successful status whose body parsed and is not an unlogin response; the
     * subclass converts W and notifies the callback itself.
     */
    public abstract void handleWrapper(W wrapper, TingService.Callback<T> callback);

    /**
     * Reads W from the class's direct generic superclass, so it only works when the concrete class
     * extends ApiCallback directly with concrete type arguments. For example, new
     * ApiCallback<Album, AlbumWrapper>(cb) {...} yields AlbumWrapper.class. An intermediate
     * generic subclass or a parameterized W makes the cast fail.
     */
    public Class<W> getWrapperClass() {
        Type[] actualTypeArguments = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        return (Class<W>) actualTypeArguments[1];
    }

    /**
     * The Call overloads only extract the request URL and delegate, and any failure is swallowed
     * so that logging never disturbs delivery to the callback.
     */
    public static void logNetworkError(Call call, IOException e) {
        try {
            logNetworkError(call.request().url().toString(), e);
        } catch (Throwable ignored) {
            // just in case
        }
    }

    public static void logNetworkError(Call call, String msg) {
        try {
            logNetworkError(call.request().url().toString(), msg);
        } catch (Throwable ignored) {
            // just in case
        }
    }

    /**
     * Logs "url:exception" to XmLogger, then reports the exception message to the hub, or "" when
     * the exception is null.
     */
    public static void logNetworkError(String url, IOException e) {
        try {
            XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid")
                    .put("logType", "network")
                    .put("method", "onFailure")
                    .put("msg", url + ":" + e));
            NetworkCallbackHub.INSTANCE.reportFailure(url, e == null ?  "" : e.getMessage());
        } catch (Throwable ignored) {
            // just in case
        }
    }

    /**
     * Same as the IOException overload but takes a prepared message, and it reports to the hub
     * before logging.
     */
    public static void logNetworkError(String url, String msg) {
        try {
            NetworkCallbackHub.INSTANCE.reportFailure(url, msg);
            XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid")
                    .put("logType", "network")
                    .put("method", "onFailure")
                    .put("msg", url + ":" + msg));
        } catch (Throwable ignored) {
            // just in case
        }
    }

    /**
     * No response body exists on this path, so null is passed as the body for ret-code parsing.
     */
    private void trackHttpResult(Call call, String errMsg, int mHttpCode) {
        this.trackHttpResult(call, errMsg, mHttpCode, null);
    }

    /**
     * A null call is skipped; when a body is given, the hub can extract a business ret code
     * alongside the HTTP status.
     */
    private void trackHttpResult(Call call, String errMsg, int mHttpCode, String body) {
        if (call == null) {
            return;
        }
        try {
            String url = call.request().url().toString();
            NetworkCallbackHub.INSTANCE.trackHttpResult(url, errMsg, mHttpCode,
                    NetworkCallbackHub.INSTANCE.parseRetCode(body));
        } catch (Throwable ignored) {
            // just in case
        }
    }

    /**
     * Records the request with the failure message; a null call is ignored and any throwable is
     * swallowed.
     */
    private void trackRequestResult(Call call, IOException e) {
        if (call == null) {
            return;
        }

        try {
            NetworkCallbackHub.INSTANCE.trackRequest(call, e.getMessage());
        } catch (Throwable ignored) {
            // just in case
        }
    }

    private void trackRequestResult(Response response) {
        if (response == null) {
            return;
        }
        try {
            NetworkCallbackHub.INSTANCE.trackResponse(response);
        } catch (Throwable ignored) {
            // just in case
        }
    }



    /**
     * Only the loadPageCards endpoint is inspected, and only until markAsNewUser has run. The
     * first cookie named userActiveTime wins; a non-numeric value throws inside the try, is
     * logged, and leaves the old value in place.
     */
    public static void setCookie(Response response) {
        try {
            HttpUrl url = response.request().url();

            String path = url.encodedPath();
            if (!path.equals("/mobile/album/home/v2/loadPageCards")) {
                return;
            }

            if (markAsNewUser) {
                return;
            }

            List<Cookie> cookies = Cookie.parseAll(url, response.headers());
            if (cookies == null) {
                return;
            }
            for (Cookie cookie : cookies) {
                if (cookie.name().equals("userActiveTime")) {
                    userActiveTime = Long.valueOf(cookie.value());
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG,e);
        }

    }

    /**
     * Non-positive values, including the initial 0, are reported as -1.
     */
    public static long getUserActiveTimeForTrack() {
        return userActiveTime <= 0 ? -1 : userActiveTime;
    }

    /**
     * Sets userActiveTime to the current local date, formatted as eight yyyyMMdd digits and parsed
     * as a long, and blocks later cookie updates.
     */
    public static void markAsNewUser() {
        markAsNewUser = true;
        userActiveTime = Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }
}
