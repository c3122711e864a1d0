/*
 * Routes incoming socket JSON messages to listeners keyed by their message_type field. Callers
 * register a model class and a listener for each key; onMessage looks the key up, turns the JSON
 * into that class with the gson field and hands the result to the listener. The listener map is
 * concurrent, so registration and dispatch can run on different threads.
 */
package com.baijiayun.livebase.network;

import com.baijiayun.livebase.models.LPDataModel;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.network.webscoket.IBJNetworkClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.ConcurrentHashMap;

public class BJYWSServer {

    public static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";

    public ConcurrentHashMap<String, ResponseListener> responseListeners = new ConcurrentHashMap<>();

    public void onMessage(IBJNetworkClient client, JsonObject data) {
        String key = data.get(LP_WS_KEY_MESSAGE_TYPE).getAsString();
        ResponseListener responseListener = responseListeners.get(key);
        if (responseListener == null)
            return;
        Class clazz = responseListener.clazz;
        if (clazz == null)
            return;
        LPDataModel dataModel;
        // LPJsonModel receives the raw JsonObject unparsed; any other class is built by Gson from
        // the whole message, including its message_type field.
        if (LPJsonModel.class.equals(clazz)) {
            dataModel = new LPJsonModel();
            ((LPJsonModel) dataModel).data = data;
        } else {
            dataModel = (LPDataModel) gson.fromJson(data, clazz);
        }
        //noinspection unchecked
        OnResponseModelListener listener = responseListener.listener;
        if (listener != null)
            listener.onResponseModel(dataModel);

    }

    @SuppressWarnings("unchecked")
    public <T> void registerResponseListenerAndModel(Class<T> t, OnResponseModelListener<T> listener, String
            responseKey) {
        ResponseListener responseListener = new ResponseListener();
        responseListener.responseKey = responseKey;
        responseListener.clazz = t;
        responseListener.listener = listener;
        // One listener per key: registering the same key again replaces the earlier entry.
        responseListeners.put(responseKey, responseListener);
    }

    public <T> void unregisterResponseListener(String responseKey) {
        responseListeners.remove(responseKey);
    }

    public static class ResponseListener {
        public String responseKey;
        public Class clazz;
        public OnResponseModelListener listener;
    }

    public Gson gson;

    public interface OnResponseModelListener<T> {
        void onResponseModel(T data);

        void onError(Exception e);
    }
}
