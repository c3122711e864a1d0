/*
 * Adapts ICallback to an ITranslateListener: JSON results go to EllaReaderApi.dispatchTranslate
 * with the listener, and errors go to CallbackDispatch.notifyError with this callback.
 */
package com.quanozo.saassdk;

import org.json.JSONObject;

public final class TranslateCallback implements ICallback {

    public final ITranslateListener listener;


    public TranslateCallback(ITranslateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String code, String msg) {
        CallbackDispatch.notifyError(this, code, msg);
    }

    @Override
    public final void onResult(JSONObject t) {
        EllaReaderApi.dispatchTranslate(listener, t);
    }
}
