/*
 * Process-wide map from key to callback, where each dispatch removes the entry before calling it,
 * so a registered callback fires at most once. Tencent OpenSDK requests and responses are routed
 * by their transaction field, which must equal the callback's key. Registering a second callback
 * under an existing key replaces the first.
 */
package app.share.callback;

import androidx.collection.ArrayMap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class CallbackRegistry{
    public static class InstanceHolder{
        /**
         * Holder class initialization creates the shared instance on first access; the public
         * constructor still allows separate registries.
         */
        public static CallbackRegistry instance=new CallbackRegistry();
        public static CallbackRegistry getInstance(){return instance;}
    }
    public CallbackRegistry(){}
    public static CallbackRegistry getInstance(){return InstanceHolder.getInstance();}
    /**
     * ArrayMap has no synchronization, so callers must keep register, unregister and dispatch on
     * coordinated threads.
     */
    public ArrayMap<String,ApiCallback>callbacks=new ArrayMap<>();
    public void register(ApiCallback md5ApiCallback) throws NullPointerException{
        if(md5ApiCallback==null)throw new NullPointerException("注册监听器不能为空！");
        callbacks.put(md5ApiCallback.getKey(),md5ApiCallback);
    }
    public void unregister(ApiCallback md5ApiCallback){
        if(md5ApiCallback==null)return;
        unregisterKey(md5ApiCallback.getKey());
    }
    public void unregisterKey(String key){
        callbacks.remove(key);
    }
    public void dispatchResult(String key, boolean isSuccess, String msg, int errorCode) {
        // remove returns null for an unknown or already dispatched key, so late or repeated
        // results are dropped silently.
        ApiCallback md5ApiCallback=callbacks.remove(key);
        if(md5ApiCallback!=null)
            md5ApiCallback.onResult(isSuccess, msg, errorCode);
    }
    public void dispatchReq(BaseReq req){
        ApiCallback md5ApiCallback=callbacks.remove(req.transaction);
        if(md5ApiCallback!=null)
            md5ApiCallback.onReq(req);
    }
    public void dispatchResp(BaseResp resp){
        ApiCallback md5ApiCallback=callbacks.remove(resp.transaction);
        if(md5ApiCallback!=null)
            md5ApiCallback.onResp(resp);
    }
}
