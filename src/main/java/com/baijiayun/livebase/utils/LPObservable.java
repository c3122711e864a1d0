/*
 * Thin wrapper over Observable.create; unlike LPFlowable it applies no backpressure strategy to
 * the created stream.
 */
package com.baijiayun.livebase.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class LPObservable {

    private LPObservable() {

    }

    public static <T> Observable<T> create(ObservableOnSubscribe<T> source) {
        return Observable.create(source);
    }
}
