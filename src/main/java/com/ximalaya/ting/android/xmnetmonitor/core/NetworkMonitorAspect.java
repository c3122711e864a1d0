/*
 * Connects OkHttp 3 internals to the monitoring HttpEventListener. okBuilder installs
 * NetworkMonitorInterceptor and HttpEventListener.FACTORY on a client builder, so each call's
 * RealInterceptorChain carries an HttpEventListener. The chain hooks find that listener through
 * eventListener() and report when a chain step starts and when it throws. The instance methods
 * take a HookParam and pass its target or result to the static helpers; calls whose listener is
 * not an HttpEventListener are left alone.
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.app.Application;
import android.util.Log;

import app.util5.ProcessUtil;

import com.ximalaya.ting.android.xmnetmonitor.networkperformance.HttpEventListener;

import hook.HookParam;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Iterator;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.RealInterceptorChain;

public class NetworkMonitorAspect {

    private static final String TAG = "NetworkMonitorAspect";

    public static final int MAX_RETRY_COUNT = 20;


    /**
     * eventListenerFactory replaces any factory set earlier. A factory set later on the same
     * builder would stop the chain hooks here from reporting, because they act only on
     * HttpEventListener.
     */
    public static void okBuilder(OkHttpClient.Builder builder) {
        Interceptor interceptor = new NetworkMonitorInterceptor();
        builder.addInterceptor(interceptor);
        builder.eventListenerFactory(HttpEventListener.FACTORY);
    }

    /**
     * Passes a throwable raised inside the chain to the call's HttpEventListener. With any other
     * listener, or none, it returns quietly and does not rethrow.
     */
    public static void onProceedException(RealInterceptorChain realInterceptorChain, Throwable throwable) throws IOException {
        EventListener eventListener = realInterceptorChain.eventListener();
        if (eventListener == null || !(eventListener instanceof HttpEventListener)) {
            return;
        }
        HttpEventListener httpEventListener = (HttpEventListener) eventListener;
        httpEventListener.handleRealInterceptorChainException(throwable);
    }

    private void printTrack(){
        try {
            Class<?> aClass = Class.forName("com.ximalaya.ting.android.framework.BaseApplication");
            Method getMyApplicationContext = aClass.getDeclaredMethod("getMyApplicationContext");
            Application application = (Application) getMyApplicationContext.invoke(null);
            String processName = ProcessUtil.getProcessName(application);
            Log.i(TAG, "process name " + processName);
            StackTraceElement[] stackElements = new Exception("xxxxxxx").getStackTrace();

            if (stackElements != null) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < stackElements.length; i++) {
                    StackTraceElement ste = stackElements[i];
                    if (buffer.length() > 0) {
                        buffer.append(" <- ");
                        buffer.append(System.getProperty("line.separator"));
                    }
                    buffer.append(MessageFormat.format("{0}.{1}() {2}", ste.getClassName(), ste.getMethodName(), ste.getLineNumber()));
                }
                Log.i(TAG, buffer.toString());
            }else {
                Log.i(TAG,"无堆栈...");
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Marks the start of a chain step with the chain's current request; a null chain or a listener
     * that is not an HttpEventListener is ignored.
     */
    public static void realInterceptorChainProceedBefore(RealInterceptorChain realInterceptorChain) {
        if (realInterceptorChain == null) {
            return;
        }
        EventListener eventListener = realInterceptorChain.eventListener();
        if (eventListener != null && eventListener instanceof HttpEventListener) {
            HttpEventListener httpEventListener = (HttpEventListener) eventListener;
            httpEventListener.realStart(realInterceptorChain.request());
        }
    }

    /**
     * Stands in for RealInterceptorChain.proceed with the same four arguments. It reports
     * realStart with the chain's own request rather than the request argument, then proceeds. On
     * any exception it notifies the listener through handleWrapProceedThrowable and rethrows the
     * same exception, so OkHttp's own error handling still sees it.
     */
    public static Response wrapProceed(RealInterceptorChain realInterceptorChain, Request request, StreamAllocation streamAllocation,
                                       HttpCodec httpCodec, RealConnection connection) throws IOException {
        EventListener eventListener = realInterceptorChain.eventListener();
        boolean isMonitorListener = eventListener != null && eventListener instanceof HttpEventListener;
        if (isMonitorListener) {
            HttpEventListener httpEventListener = (HttpEventListener) eventListener;
            httpEventListener.realStart(realInterceptorChain.request());
        }
        try {
            return realInterceptorChain.proceed(request, streamAllocation, httpCodec, connection);
        } catch (Exception e) {
            if (isMonitorListener) {
                HttpEventListener httpEventListener = (HttpEventListener) eventListener;
                httpEventListener.handleWrapProceedThrowable(e);
            }
            throw e;
        }
    }

    /**
     * Removes every NetworkMonitorInterceptor already in the builder's list and appends one new
     * instance, so it sits last and innermost among the application interceptors and sees the
     * request as the earlier ones left it. Removal goes through the iterator, because removing
     * inside a for-each loop would throw ConcurrentModificationException. Failures are printed and
     * swallowed.
     */
    public static void afterAddInterceptor(OkHttpClient.Builder builder) {
        try {
            for (Iterator<Interceptor> it = builder.interceptors().iterator(); it.hasNext(); ) {
                Interceptor next = it.next();
                if (next instanceof NetworkMonitorInterceptor) {
                    it.remove();
                }
            }
            Interceptor interceptor = new NetworkMonitorInterceptor();
            builder.interceptors().add(interceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除已有的监控拦截器后重新添加到拦截器列表末尾
     */
    public void afterAddInterceptor(HookParam hookParam) {
        // Takes the builder from the hooked call's result rather than its target; if the result is
        // not a builder, the cast throws and the catch swallows it.
        try {
            OkHttpClient.Builder builder = (OkHttpClient.Builder) hookParam.getResult();
            NetworkMonitorAspect.afterAddInterceptor(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the hook target as the builder; unlike afterAddInterceptor, a failed cast here is not
     * caught.
     */
    public void beforeOkhttpBuilder(HookParam hookParam) {
        OkHttpClient.Builder builder = (OkHttpClient.Builder) hookParam.getTarget();
        okBuilder(builder);
    }


    public void addInterceptor() {
        Log.i(TAG, "okhttp");
    }

    public void onOkhttpBuilder() {
        Log.i(TAG, "okhttp");
    }


    /**
     * Both chain hooks cast the hook target to RealInterceptorChain and delegate to the static
     * helpers above.
     */
    public void onRealInterceptorChainBefore(HookParam hookParam) {
        RealInterceptorChain target = (RealInterceptorChain) hookParam.getTarget();
        realInterceptorChainProceedBefore(target);
    }

    public void onRealInterceptorChainException(HookParam hookParam, Throwable throwable) throws IOException {
        RealInterceptorChain target = (RealInterceptorChain) hookParam.getTarget();
        onProceedException(target, throwable);
    }
}
