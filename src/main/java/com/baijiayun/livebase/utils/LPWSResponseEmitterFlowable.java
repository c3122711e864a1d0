/*
 * Flowable counterpart of LPWSResponseEmitter with the same flow: each subscription joins a shared
 * emitter list and registers a server listener under the response key and, with
 * supportSmallBlackboard, its "s_" variant. Responses and errors reach every emitter in the list,
 * and the keys are unregistered once the list empties. Backpressure is set by the strategy given
 * when this source is passed to Flowable.create.
 */
package com.baijiayun.livebase.utils;

import com.baijiayun.livebase.network.BJYWSServer;

import java.util.ArrayList;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class LPWSResponseEmitterFlowable<T> implements FlowableOnSubscribe<T> {

    private BJYWSServer server;
    private Class<T> clazz;
    private String responseKey;
    public ArrayList<FlowableEmitter<T>> flowableEmitterList;
    private boolean supportSmallBlackboard;

    public LPWSResponseEmitterFlowable(BJYWSServer server, Class clazz, String responseKey) {
        this(server, clazz, responseKey, false);
    }

    /**
     * The raw Class argument is stored as Class<T> unchecked, so the caller must pass the class
     * matching T.
     */
    public LPWSResponseEmitterFlowable(BJYWSServer server, Class clazz, String responseKey, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = responseKey;
        this.clazz = clazz;
        this.supportSmallBlackboard = supportSmallBlackboard;
        flowableEmitterList = new ArrayList<>();
    }

    @Override
    public void subscribe(FlowableEmitter<T> emitter) {

        flowableEmitterList.add(emitter);
        BJYWSServer.OnResponseModelListener listener = new BJYWSServer.OnResponseModelListener<T>() {
            @Override
            public void onError(Exception e) {

                for (FlowableEmitter<T> item :
                        new ArrayList<>(flowableEmitterList)) {
                    item.onError(e);
                }
            }

            @Override
            public void onResponseModel(T responseModel) {
                // A copy is iterated so a cancel that shrinks the list mid-delivery does not
                // disturb the loop.
                for (FlowableEmitter<T> item :
                        new ArrayList<>(flowableEmitterList)) {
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

            flowableEmitterList.remove(emitter);
            // Only the last cancelling subscriber releases the keys, since earlier ones share
            // them.
            if (flowableEmitterList.isEmpty()) {
                server.unregisterResponseListener(responseKey);
                if (supportSmallBlackboard) {
                    server.unregisterResponseListener("s_" + responseKey);
                }
            }
        });
    }
}
