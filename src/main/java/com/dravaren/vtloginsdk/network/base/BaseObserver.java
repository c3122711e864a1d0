/*
 * Turns the RxJava callbacks for a BaseEntityT reply into one of two outcomes: onSuccess with the
 * round-trip time, or onFailure with a code and message. A reply whose code is 0 counts as
 * success; any other code goes to onFailure with the server's message. A thrown error is mapped to
 * an HttpErrCode value by its exception type. Timing starts in onSubscribe and ends in onNext, so
 * the measured time includes scheduling delay as well as network time.
 */
package com.dravaren.vtloginsdk.network.base;

import android.accounts.NetworkErrorException;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.dravaren.vtloginsdk.utils.LogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import io.reactivex.Observer;

import org.json.JSONException;

import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<BaseEntityT<T>> {
    private static final String TAG = BaseObserver.class.getSimpleName();

    /**
     * Set at subscription; it stays 0 before onSubscribe runs, so getStartAtMillis returns 0 until
     * then.
     */
    private long startAtMillis = 0;
    private long endAtMills = 0;

    @Override
    public void onSubscribe(Disposable d) {
        this.startAtMillis = System.currentTimeMillis();
    }

    @Override
    public void onNext(BaseEntityT<T> response) {
        this.endAtMills = System.currentTimeMillis();
        // Code 0 means success; for example, subscribing at 1000 ms and getting the reply at 1250
        // ms gives an rtt of 250 ms.
        if (response.getCode() == 0) {
            //请求成功,回传请求的rtt时间
            onSuccess(response, endAtMills - startAtMillis);
        } else {
            // Server-side failures arrive here with the server's own code and message, through the
            // same callback that handleThrowable uses for exceptions.
            onFailure(response.getCode(), response.getMsg());
        }
    }

    /**
     * 获取开始请求的时间
     * @return
     */
    public long getStartAtMillis() {
        return startAtMillis;
    }

    /**
     * 请求成功
     * @param response 服务器返回的数据
     */
    abstract public void onSuccess(BaseEntityT<T> response, long rttTime);

    /**
     * 请求失败：响应码不为0或请求异常
     * @param code 错误码
     */
    abstract public void onFailure(int code, String msg);

    @Override
    public void onError(Throwable throwable) {
        // Exceptions become onFailure calls, so a subclass only has to implement the two abstract
        // callbacks.
        this.handleThrowable(throwable);
    }

    /**
     * 将异常转换为错误码并回调
     */
    private void handleThrowable(Throwable throwable){
        // getMessage() can be null; the log line and onFailure then receive null.
        String msg = throwable.getMessage();
        // Starts at 120, the fallback for any exception type not matched below, such as a plain
        // IOException.
        int err_code = HttpErrCode.CODE_ERR_BASE;

        // The checks run in order and the first match wins; for example, an HttpException raised
        // for a non-2xx reply maps to 126.
        if (throwable instanceof HttpException){
            HttpException httpException = (HttpException) throwable;
            err_code = HttpErrCode.CODE_HTTP_EXCEPTION;

        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException
                || throwable instanceof ParseException){
            //解析错误
            err_code = HttpErrCode.CODE_PARSE_EXCEPTION;

        } else if (throwable instanceof ConnectException){
            err_code = HttpErrCode.CODE_CONNECT_EXCEPTION;

        } else if (throwable instanceof TimeoutException
                || throwable instanceof SocketTimeoutException){
            err_code = HttpErrCode.CODE_TIMEOUT_EXCEPTION;

        } else if (throwable instanceof NetworkErrorException){
            err_code = HttpErrCode.CODE_NETWORK_ERROR_EXCEPTION;

        } else if (throwable instanceof UnknownHostException){
            err_code = HttpErrCode.CODE_UNKNOWN_HOST_EXCEPTION;

        } else if (throwable instanceof SSLHandshakeException){
            err_code = HttpErrCode.CODE_SSL_HANDSHAKE_EXCEPTION;
        }

        LogUtils.d(TAG, "code:"+err_code + " msg:" + msg);
        onFailure(err_code, msg);
    }

    /**
     * No action is needed on completion, because the outcome was already reported in onNext or
     * onError.
     */
    @Override
    public void onComplete() {

    }
}
