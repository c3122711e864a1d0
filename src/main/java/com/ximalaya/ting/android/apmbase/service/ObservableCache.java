/*
 * Forwards each ServiceHolder call to an optional delegate that callers assign from outside. While
 * delegate is null, accept and remove do nothing and getString returns an empty string.
 */
package com.ximalaya.ting.android.apmbase.service;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import app.service.ServiceHolder;

public class ObservableCache implements ServiceHolder {

    public Set<Object> observers = new HashSet<>();

    /**
     * Each call reads this field afresh, so assigning a new delegate redirects all later calls.
     */
    public ServiceHolder delegate;

    public ObservableCache() {

    }

    public ObservableCache(Context context) {

    }

    @Override
    public void accept(String str) {
        if (delegate != null) {
            delegate.accept(str);
        }
    }

    @Override
    public String getString(String key) {
        if (delegate != null) {
            return delegate.getString(key);
        }
        return "";
    }

    @Override
    public void remove(String key) {
        if (delegate != null) {
            delegate.remove(key);
        }
    }
}
