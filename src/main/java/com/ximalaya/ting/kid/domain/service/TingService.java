package com.ximalaya.ting.kid.domain.service;

public interface TingService {

    interface Callback<T> {
        void onSuccess(T t);

        void onError(Throwable t);

        void onCancel();

    }

    interface Callback2<T, E> {
        void onSuccess(T t, E extra);

        void onError(Throwable t, E extra);

        void onCancel(E extra);

    }

    /**
     * An Exception thrown by doOnSuccess is rerouted to onError. Exceptions from doOnError and
     * doOnCancel are swallowed. Errors that are not Exceptions still propagate. A subclass
     * overriding onError changes where doOnSuccess failures go.
     */
    abstract class CallbackAdapter<T> implements Callback<T> {
        @Override
        public void onSuccess(T data) {
            try {
                doOnSuccess(data);
            } catch (Exception e) {
                onError(e);
            }
        }

        @Override
        public void onError(Throwable t) {
            try {
                doOnError(t);
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onCancel() {
            try {
                doOnCancel();
            } catch (Exception ignored) {

            }
        }

        public void doOnError(Throwable e) {

        }

        public void doOnSuccess(T data) {

        }

        public void doOnCancel() {

        }

    }


    /**
     * One-shot: cancel2 only ever sets the flag to true. Both accessors are synchronized, so a
     * cancel on one thread is seen by a thread polling isCancelled.
     */
    class CancelFlag {
        public boolean cancelled = false;

        public synchronized void cancel2() {
            cancelled = true;
        }

        public synchronized boolean isCancelled() {
            return cancelled;
        }
    }

    void cancel(CancelFlag cancelFlag);
}
