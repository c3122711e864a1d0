/*
 * Drives one speech evaluation engine through a single background thread and turns its JSON
 * results into objects for a listener. engineStart creates the engine and starts a request on that
 * thread, and engineFeed passes recorded chunks directly on the caller's thread. engineStop ends
 * the request, after which the engine reports through aiEngineCallback and handleResult parses the
 * result into the listener's declared type. engineRelease deletes the engine and drops the
 * listener, and a handle of 0 means there is no engine.
 */
package com.ximalaya.ting.kid.common;

import android.content.Context;

import com.lanvatia.AIEngine;
import com.lanvatia.model.request.EngineRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util4.LogUtil;

/**
 * 使用了chivox的sdk。
 */
public class AIEngineHelper {
    private static final String TAG = "AIEngine";

    /**
     * Volatile because the worker thread writes it while engineFeed and engineStop read it on
     * caller threads.
     */
    private volatile long engineHandle;
    private ExecutorService workThread;
    private Gson gson = new Gson();
    private volatile IAIEngineResultListener listener;

    /**
     * Only JSON messages are handled; other message types are ignored, and 0 is always returned to
     * the engine.
     */
    private AIEngine.aiengine_callback aiEngineCallback = (userData, type, message, len) -> {
        if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
            handleResult(userData, message, len);
        }

        return 0;
    };

    private AIEngineHelper() {
        // One worker thread keeps start, stop and release tasks in submission order.
        this.workThread = Executors.newFixedThreadPool(1);
    }

    public static AIEngineHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 启动AIEngine。
     *
     * @param request 不同场景对应的不同参数。
     */
    public void engineStart(final Context context, final EngineRequest request) {
        //创建AIEngine实例
        workThread.execute(() -> {
            String params = gson.toJson(AIEngineAdapter.newEngineParams(context));
            // A new engine is created on every start; a handle of 0 means creation failed and the
            // request is abandoned.
            engineHandle = AIEngine.aiengine_new(params, context);
            if (engineHandle == 0) {
                LogUtil.instance.logDebug(TAG, "AIEngine创建引擎失败");
            } else {
                LogUtil.instance.logDebug(TAG, "AIEngine创建引擎成功");
            }

            if (engineHandle == 0) {
                LogUtil.instance.logError(TAG, "AIEngine引擎尚未初始化");
                return;
            }

            String startParams = gson.toJson(AIEngineAdapter.startParams(request));
            LogUtil.instance.logDebug(TAG, startParams);
            byte[] userData = new byte[64];
            AIEngine.aiengine_start(engineHandle, startParams, userData, aiEngineCallback, context);
            LogUtil.instance.logDebug(TAG, "AIEngine发起请求");
        });
    }

    /**
     * 输入录音分片。
     *
     * @param record 完整的录音byte[]中的一部分。
     * @param actual 分片对应的真实长度。
     */
    public void engineFeed(byte[] record, int actual) {
        // Checked on the caller's thread, so chunks fed before the queued start task sets the
        // handle are logged and dropped.
        if (engineHandle == 0) {
            LogUtil.instance.logError(TAG, "AIEngine引擎尚未初始化");
            return;
        }
        AIEngine.aiengine_feed(engineHandle, record, actual);
    }

    /**
     * 停止录音分片。
     * 评测结果会被回调。
     */
    public void engineStop() {
        if (engineHandle == 0) {
            LogUtil.instance.logError(TAG, "AIEngine引擎尚未初始化");
            return;
        }
        workThread.execute(() -> {
            AIEngine.aiengine_stop(engineHandle);
            LogUtil.instance.logDebug(TAG, "AIEngine停止请求");
        });
    }

    /**
     * 释放AIEngine资源。
     */
    public void engineRelease() {
        // Deletion is queued behind any pending start or stop, while the listener is cleared at
        // once, so results arriving after this call reach no listener.
        workThread.execute(() -> {
            if (engineHandle != 0) {
                AIEngine.aiengine_delete(engineHandle);
                engineHandle = 0;
                LogUtil.instance.logDebug(TAG, "AIEngine销毁");
            }
        });

        unregisterAIEngineResultListener();
    }

    private void unregisterAIEngineResultListener() {
        listener = null;
    }

    public void registerAIEngineResultListener(IAIEngineResultListener listener) {
        this.listener = listener;
    }

    /**
     * chivox的结果回调helper。
     *
     * @param <T> 某次评测返回的结果类型。
     */
    public interface IAIEngineResultListener<T> {
        void onSuccess(T data);

        void onError();
    }

    /**
     * 处理chivox引擎的结果回调。
     *
     * @param userData AIEngine额外需要的传参。
     * @param message  chivox结果回调的byte数据。
     * @param len      回调数据的长度。
     */
    private void handleResult(byte[] userData, byte[] message, int len) {
        String userDataStr = new String(userData);
        String messageStr = new String(message, 0, len).trim();

        LogUtil.instance.logDebug(TAG, "call back result: " + messageStr);
        IAIEngineResultListener parseListener = listener;
        if (parseListener == null) {
            return;
        }

        Object adapter = null;
        try {
            // The result type is read from the first directly implemented interface of the
            // listener's class. That class must therefore name a concrete type argument there,
            // such as a class implementing IAIEngineResultListener of some result type.
            Type adapterType = ((ParameterizedType) parseListener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            adapter = gson.fromJson(messageStr, adapterType);
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
        }

        // Read again because release may clear the listener while parsing runs; bad JSON leaves
        // adapter null and leads to onError.
        IAIEngineResultListener currentListener = listener;
        if (currentListener == null) {
            return;
        }

        if (adapter != null) {
            currentListener.onSuccess(adapter);
        } else {
            currentListener.onError();
        }
    }

    public static final class InstanceHolder {
        public static AIEngineHelper instance = new AIEngineHelper();

        public static AIEngineHelper get() {
            return instance;
        }
    }
}
