/*
 * Sits in Retrofit's call-adapter chain. For endpoints whose return type is an Observable, it
 * takes the adapter the rest of the chain would have chosen and wraps it. For every other return
 * type, it hands that adapter back untouched.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.f.f1.a;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Wraps Observable call adapters so that every adapted Observable passes through a flatMap.
 */

public class EmptyResponseCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, Retrofit retrofit) {
        // nextCallAdapter skips this factory, so the delegate comes from later factories; if none
        // handles the type, Retrofit throws here.
        CallAdapter<?, ?> delegate = retrofit.nextCallAdapter(this, returnType, annotations);
        Class<?> rawType = getRawType(returnType);
        if (rawType == Observable.class) {
            return new EmptyResponseObservableCallAdapter((CallAdapter) delegate);
        }
        return delegate;
    }

    public static class EmptyResponseObservableCallAdapter implements CallAdapter<Observable<?>, Object> {

        private final CallAdapter<Observable<?>, ?> delegate;

        public EmptyResponseObservableCallAdapter(CallAdapter<Observable<?>, ?> delegate) {
            this.delegate = delegate;
        }

        @NonNull
        @Override
        public Object adapt(Call<Observable<?>> call) {
            Observable observable = (Observable<?>) delegate.adapt(call);
            return observable.flatMap(a.a);
        }

        @NonNull
        @Override
        public Type responseType() {
            // Reporting the delegate's response type lets Retrofit pick the body converter exactly
            // as it would without this wrapper.
            return delegate.responseType();
        }
    }
}
