/*
 * Bridges server responses for one response key into an RxJava Observable. Every subscription to
 * the same instance adds its emitter to a shared list and registers a listener with the server
 * under the key, plus the "s_"-prefixed key when supportSmallBlackboard is set. Each response or
 * error is fanned out to all emitters, and server listeners are unregistered only when the last
 * emitter cancels.
 */
package com.baijiayun.livebase.utils;

import com.baijiayun.livebase.network.BJYWSServer;

import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LPWSResponseEmitter<T> implements ObservableOnSubscribe<T> {

    private BJYWSServer server;
    private Class<T> clazz;
    private String responseKey;
    /**
     * Shared by all subscriptions of this instance; public, so outside code can see its current
     * subscribers.
     */
    public ArrayList<ObservableEmitter<T>> observableEmitterList;
    private boolean supportSmallBlackboard;

    public LPWSResponseEmitter(BJYWSServer server, Class<T> clazz, String responseKey) {
        this(server, clazz, responseKey, false);
    }

    public LPWSResponseEmitter(BJYWSServer server, Class<T> clazz, String responseKey, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = responseKey;
        this.clazz = clazz;
        this.supportSmallBlackboard = supportSmallBlackboard;
        observableEmitterList = new ArrayList<>();
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {

        observableEmitterList.add(emitter);
        BJYWSServer.OnResponseModelListener listener = new BJYWSServer.OnResponseModelListener<T>() {
            @Override
            public void onError(Exception e) {

                for (ObservableEmitter<T> item :
                        new ArrayList<>(observableEmitterList)) {
                    item.onError(e);
                }
            }

            @Override
            public void onResponseModel(T responseModel) {
                for (ObservableEmitter<T> item :
                        new ArrayList<>(observableEmitterList)) {
                    item.onNext(responseModel);
                }
            }
        };
        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        if (supportSmallBlackboard) {
            server.registerResponseListenerAndModel(clazz, listener, "s_" + responseKey);
        }
        emitter.setCancellable(() -> {
            emitter.onComplete();

            observableEmitterList.remove(emitter);
            // Other subscribers still rely on the key, so it is released only once none remain.
            if (observableEmitterList.isEmpty()) {
                server.unregisterResponseListener(responseKey);
                if (supportSmallBlackboard) {
                    server.unregisterResponseListener("s_" + responseKey);
                }
            }
        });
    }
}
