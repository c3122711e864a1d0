/*
 * OkHttp callback base that keeps the CancellableTingCall wrapping its call; ServiceHttpClient
 * sets it just before enqueueing.
 */
package com.ximalaya.ting.kid.data.web.internal.http;

import app.request3.CancellableTingCall;

import okhttp3.Callback;

public abstract class AbstractCallback<T, W> implements Callback {

    protected CancellableTingCall callImpl;

    public void setCallImpl(CancellableTingCall impl) {
        synchronized (impl) {
            this.callImpl = impl;
        }
    }

}
