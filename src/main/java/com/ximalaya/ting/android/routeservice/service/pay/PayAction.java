/*
 * One payment method that takes a request of type T and reports its PayResult through a callback.
 */
package com.ximalaya.ting.android.routeservice.service.pay;

import app.pay.PayResult;

public interface PayAction<T> {

    void pay(T t, PayResultCallback payResultCallback);

    boolean isSupported();

    interface PayResultCallback {
        void onResult(PayResult payResult);
    }
}
