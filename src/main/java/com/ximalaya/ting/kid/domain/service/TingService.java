package com.ximalaya.ting.kid.domain.service;

public interface TingService {

    interface Callback<T> {
        void onSuccess(T t);

        void onError(Throwable t);

        void onCancel();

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
     * The name most screens use for CallbackAdapter: override doOnSuccess and doOnError.
     */
    abstract class ServiceCallback<T> extends CallbackAdapter<T> {
    }

    /**
     * Another name of CallbackAdapter.
     */
    abstract class BaseCallback<T> extends CallbackAdapter<T> {
    }

    /**
     * Another name of CallbackAdapter, the one the services' callers extend most: override
     * doOnSuccess and doOnError.
     */
    abstract class Callback2<T> extends CallbackAdapter<T> {
    }

    /**
     * A callback that hands a result to handleResult and an error to handleError, then calls
     * onComplete after either. onComplete calls onFinish. A subclass may override onSuccess and
     * onError themselves instead (public: they implement Callback).
     */
    abstract class SimpleCallback<T> implements Callback<T> {
        @Override
        public void onSuccess(T t) {
            handleResult(t);
            onComplete();
        }

        @Override
        public void onError(Throwable t) {
            handleError(t);
            onComplete();
        }

        @Override
        public void onCancel() {
            onComplete();
        }

        protected void handleResult(T t) {
        }

        protected void handleError(Throwable t) {
        }

        protected void onComplete() {
            onFinish();
        }

        protected void onFinish() {
        }
    }

    /**
     * One-shot: cancel only ever sets the flag to true. Both accessors are synchronized, so a
     * cancel on one thread is seen by a thread polling isCancelled.
     */
    class CancelFlag {
        public boolean cancelled = false;

        public synchronized void cancel() {
            cancelled = true;
        }

        public synchronized boolean isCancelled() {
            return cancelled;
        }
    }

    /**
     * The handle that the account and payment services give back for a request.
     */
    class Cancelable extends CancelFlag {
    }

    /**
     * The handle that the content service gives back for a request.
     */
    class LoadControl extends Cancelable {
    }

    /**
     * The handle of a request in flight; subclasses also stop the request itself on cancel.
     */
    class Cancellable extends LoadControl {
    }

    void cancel(CancelFlag cancelFlag);
}
