/*
 * Creates Flowables with the LATEST backpressure strategy, so a slow subscriber receives only the
 * most recent pending item.
 */
package com.baijiayun.livebase.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

public class LPFlowable {

    private LPFlowable(){
    }
    public static <T> Flowable<T> create(FlowableOnSubscribe<T> source){
        return Flowable.create(source, BackpressureStrategy.LATEST);
    }
}
