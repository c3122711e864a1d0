/*
 * Turns each Resource2 change into one callback: a non-null error goes to onError and skips
 * onDataChange; otherwise the resource's data, which may be null, goes to onDataChange.
 */
package com.ximalaya.ting.kid.viewmodel.common;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import mvvm.Resource2;

public class LiveDataObserver<T> implements Observer<Resource2<T>> {

    public interface OnDataChangeListener<T> {
        void onDataChange(T data);

        void onError(Throwable throwable);
    }

    public OnDataChangeListener<T> listener;

    public LiveDataObserver(OnDataChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(@Nullable Resource2<T> resource) {
        if (resource.getError() != null) {
            listener.onError(resource.getError());
            return;
        }
        listener.onDataChange(resource.getData());
    }
}
