/*
 * Holds a value and tells registered listeners whenever it is set through setParameter or
 * notifyParameterChanged. newObservableOfParameterChanged exposes the same notifications as a
 * Flowable: each subscription registers its own listener and removes it on cancel. A subscriber
 * sees only changes made after it subscribed, not the current value.
 */
package com.baijiayun.livebase.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Desc 观察参数变化subject
 */
public class LPKVOSubject<T> {
    /**
     * Created on first registration; until then notifications are skipped.
     */
    private ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;

    public LPKVOSubject() {
        this(null);
    }

    public LPKVOSubject(T parameter) {
        this.parameter = parameter;
    }

    public T parameter;

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        notifyParameterChanged();
    }

    public void setParameterWithoutNotify(T parameter) {
        this.parameter = parameter;
    }

    public Flowable<T> newObservableOfParameterChanged() {
        return LPFlowable.create(new LPKVOFlowableOnSubscribe<>(this));
    }

    public void registerParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        if (listener != null)
            mParameterChangedListeners.add(listener);
    }

    public void unregisterParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners != null)
            mParameterChangedListeners.remove(listener);
    }

    /**
     * Listeners are called synchronously on the calling thread with the current value, even if it
     * equals the previous one; the concurrent queue lets a listener unregister during this loop.
     */
    public void notifyParameterChanged() {
        if (mParameterChangedListeners != null && mParameterChangedListeners.size() > 0) {
            Flowable.fromIterable(mParameterChangedListeners)
                    .subscribe(listener -> listener.onParameterChanged(parameter));
        }
    }

    public interface OnParameterChangedListener<T> {
        void onParameterChanged(T parameter);
    }

    public static class LPKVOFlowableOnSubscribe<T> implements FlowableOnSubscribe<T> {
        /**
         * Weak reference so an outstanding Flowable does not keep the subject alive; if the
         * subject is gone at subscribe time, the subscriber gets nothing, not even completion.
         */
        public WeakReference<LPKVOSubject<T>> mParameter;

        public LPKVOFlowableOnSubscribe(LPKVOSubject<T> parameter) {
            mParameter = new WeakReference<>(parameter);
        }

        @Override
        public void subscribe(FlowableEmitter<T> e) {
            LPKVOSubject<T> parameter = mParameter.get();
            if (parameter == null) {
                return;
            }

            // Each change is forwarded as onNext; the stream never completes or errors on its own.
            LPKVOSubject.OnParameterChangedListener<T> listener = e::onNext;
            parameter.registerParameterChangedListener(listener);
            // remove the listener again once the subscriber cancels
            e.setCancellable(() -> {
                LPKVOSubject<T> subject = mParameter.get();
                if (subject != null) {
                    subject.unregisterParameterChangedListener(listener);
                }
            });
        }
    }
}
