/*
 * Callback for a login request: onError receives a code and a message, and onSuccess receives a
 * result that may be null.
 */
package com.ximalaya.ting.android.loginservice.base;

import androidx.annotation.Nullable;

public interface IDataCallBackUseLogin<T> {
    void onError(int code , String message);

    void onSuccess(@Nullable T object);
}
