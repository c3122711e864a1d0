/*
 * Turns values pushed from any thread into a Flowable stream delivered on the result scheduler to
 * a success or error consumer. load subscribes to a Flowable whose creation only stores its
 * emitter; postValue and postError then hop to the main thread and push a Result2 holding either a
 * value or an error through that emitter. Until the subscription has run on the work executor the
 * emitter is null and posted results are dropped. The stream never completes by itself; cancel or
 * stop disposes it and removes pending main-thread posts.
 */
package app.copyright;

import android.os.Handler;
import android.os.Looper;

import app.container.DomainContext;

import com.ximalaya.ting.kid.domain.rx.executor.ResultSchedulerProvider;
import com.ximalaya.ting.kid.domain.rx.executor.WorkExecutorProvider;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class RxPresenter<R> {

    /**
     * Carries one outcome: a non-null value is a success, otherwise a non-null error is a failure,
     * and both null delivers nothing.
     */
    public static class Result2<T> {
        public T value;
        public Throwable error;

        public Result2(T value, Throwable error) {
            this.value = value;
            this.error = error;
        }
    }

    public final String tag = getClass().getSimpleName();

    public final WorkExecutorProvider workExecutorProvider;
    public final ResultSchedulerProvider resultSchedulerProvider;

    /**
     * Written on the work executor thread when the subscription starts and read on the main
     * thread, hence volatile.
     */
    public volatile FlowableEmitter<Result2<R>> emitter;

    public Disposable disposable;

    public Consumer<? super R> successConsumer;
    public Consumer<Throwable> errorConsumer;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public RxPresenter() {
        workExecutorProvider = DomainContext.Companion.getContext().getWorkExecutorProvider();
        resultSchedulerProvider = DomainContext.Companion.getContext().getResultSchedulerProvider();
    }

    private void emitValue(R value) {
        if (emitter != null) {
            emitter.onNext(new Result2<>(value, null));
        }
    }

    private void emitError(Throwable throwable) {
        if (emitter != null) {
            emitter.onNext(new Result2<>(null, throwable));
        }
    }

    private void dispatchResult(Result2<R> result2) throws Exception {
        try {
            if (result2.value != null) {
                if (successConsumer != null) {
                    successConsumer.accept(result2.value);
                }
            } else {
                if (result2.error != null) {
                    if (errorConsumer != null) {
                        errorConsumer.accept(result2.error);
                    }
                }
            }
        } catch (Throwable t) {
            // 回调抛出的异常被忽略
        }
    }

    public abstract void onLoadStarted();

    public abstract void onLoadStopped();

    public final void clearCallbacks() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Removing every queued main-thread post keeps results posted before the clear from
        // reaching the next load.
        mainHandler.removeCallbacksAndMessages(null);
        successConsumer = null;
        errorConsumer = null;
    }

    public void load(Consumer<? super R> consumer, Consumer<Throwable> errorConsumer) {
        cancel();
        this.successConsumer = consumer;
        this.errorConsumer = errorConsumer;
        disposable = createObservable()
                .subscribeOn(Schedulers.from(workExecutorProvider.getExecutor()))
                .observeOn(resultSchedulerProvider.getScheduler())
                .subscribe(result2 -> RxPresenter.this.dispatchResult(result2)
                );
        // Fires right after subscribing, possibly before the emitter exists.
        onLoadStarted();
    }

    /**
     * Unlike cancel, this also calls onLoadStopped.
     */
    public void stop() {
        clearCallbacks();
        onLoadStopped();
    }

    private void setEmitter(FlowableEmitter<Result2<R>> emitter) throws Exception {
        this.emitter = emitter;
    }

    public Flowable<Result2<R>> createObservable() {
        // LATEST backpressure means a slow result scheduler sees only the newest pending Result2;
        // earlier ones may be skipped.
        return Flowable.create(emitter -> RxPresenter.this.setEmitter(emitter), BackpressureStrategy.LATEST);
    }

    public void cancel() {
        clearCallbacks();
    }

    public void postValue(R value) {
        mainHandler.post(() -> RxPresenter.this.emitValue(value));
    }

    public void postError(Throwable throwable) {
        mainHandler.post(() -> RxPresenter.this.emitError(throwable));
    }
}
