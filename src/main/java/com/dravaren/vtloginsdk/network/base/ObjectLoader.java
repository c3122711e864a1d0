package com.dravaren.vtloginsdk.network.base;

import no.p_2;
import no.x_2;

import po.a_2;

public class ObjectLoader {
    private x_2 scheduler = null;

    /**
     * Subscription and unsubscription both run on the scheduler from kp.a_2.c(). Results are
     * delivered on the one from a_2.a().
     */
    public <T> p_2<T> observe(p_2<T> observable){
        return observable.subscribeOn(kp.a_2.c())
                .unsubscribeOn(kp.a_2.c())
                .observeOn(a_2.a());
    }
}
