/*
 * Callback for asynchronous results: onSuccess may receive null, and onError gets a code and a
 * message.
 */
package com.ximalaya.ting.android.framework.callback;

import androidx.annotation.Nullable;

/**
 * 回调接口
 *
 */
public interface IDataCallBack<T> {
    void onSuccess(@Nullable T object);
    void onError(int code, String message);
}
