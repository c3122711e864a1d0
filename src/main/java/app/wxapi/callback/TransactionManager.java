/*
 * Routes WeChat requests, responses and results to listeners registered under their transaction
 * string, using one process-wide instance. Each dispatch looks up the key, and every dispatch
 * except dispatchReqByKey removes the listener before calling it. A listener therefore fires once
 * and must be registered again for another transaction.
 */
package app.wxapi.callback;

import androidx.collection.ArrayMap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class TransactionManager {

    public static class Holder {
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        public static TransactionManager instance = new TransactionManager();

        public static TransactionManager getInstance() {
            return instance;
        }
    }


    /**
     * 获取事务管理实例
     *
     * @return {@link TransactionManager}
     */
    public static TransactionManager getInstance() {
        return TransactionManager.Holder.getInstance();
    }


    /**
     * Keyed by getKey, so the map holds one listener per key.
     */
    public ArrayMap<String, TransactionListener> listeners = new ArrayMap<>();

    /**
     * 分发请求回调数据，并移除对应监听器
     *
     * @param baseReq 数据
     */
    public void dispatchReq(BaseReq baseReq) {
        // Because removal happens before the call, a listener that registers again inside onReq
        // stays in the map.
        TransactionListener listener = listeners.remove(baseReq.transaction);
        if (listener != null) {
            listener.onReq(baseReq);
        }
    }

    /**
     * 分发实际回调数据，并移除对应监听器
     *
     * @param baseResp 数据
     */
    public void dispatchResp(BaseResp baseResp) {
        TransactionListener listener = listeners.remove(baseResp.transaction);
        if (listener != null) {
            listener.onResp(baseResp);
        }
    }

    /**
     * 根据key分发请求，不移除监听器
     *
     * @param key  key
     * @param resp 数据
     */
    public void dispatchReqByKey(String key, BaseReq resp) {
        // Uses get, so the listener stays registered and can still receive a response or result
        // later.
        TransactionListener listener = listeners.get(key);
        if (listener != null) {
            listener.onReq(resp);
        }
    }

    /**
     * 根据key分发结果
     *
     * @param key     key
     * @param success success
     * @param msg     文案
     * @param errCode 错误码
     */
    public void dispatchResult(String key, boolean success, String msg, int errCode) {
        TransactionListener listener = listeners.remove(key);
        if (listener != null) {
            listener.onResult(success, msg, errCode);
        }
    }

    /**
     * 注册监听器
     *
     * @param listener {@link TransactionListener}
     * @throws NullPointerException 空指针异常
     */
    public void register(TransactionListener listener) throws NullPointerException {
        if (listener == null) {
            throw new NullPointerException("注册监听器不能为空！");
        }
        // A second listener with the same key replaces the first, which then receives nothing.
        listeners.put(listener.getKey(), listener);
    }

    /**
     * 反注册监听器
     *
     * @param listener {@link TransactionListener}
     */
    public void unregister(TransactionListener listener) {
        if (listener == null) {
            return;
        }
        String key = listener.getKey();
        // Removes whatever is stored under this listener's key, even if another listener has
        // replaced it.
        removeByKey(key);
    }

    /**
     * 根据key移除监听器
     *
     * @param key key
     */
    public void removeByKey(String key) {
        listeners.remove(key);
    }

}
