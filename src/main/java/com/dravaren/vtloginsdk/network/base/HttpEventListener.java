package com.dravaren.vtloginsdk.network.base;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Times each call from its start to its end and hands the round trip to HttpRttHelper.
 */
public class HttpEventListener extends EventListener {

    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    private long callStartMillis;

    @Override
    public void callStart(Call call) {
        callStartMillis = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        HttpRttHelper.getInstance().notifyObserver(System.currentTimeMillis() - callStartMillis);
    }
}
