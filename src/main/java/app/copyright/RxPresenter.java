package app.copyright;

import android.os.Handler;
import android.os.Looper;

import app.container.DomainContext;

import com.ximalaya.ting.kid.domain.rx.executor.ResultSchedulerProvider;
import com.ximalaya.ting.kid.domain.rx.executor.WorkExecutorProvider;

import no.g_2;

import reactive.disposable.b;

/**
 * Turns values and errors posted from any thread into one stream. That stream is delivered to the
 * consumers passed to load().
 */
public abstract class RxPresenter<R> {

    /**
     * When value is non-null it is dispatched as success and error is ignored. If both are null,
     * nothing is dispatched.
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
     * Set only once the stream is subscribed. Values posted before that, or after cancel(), are
     * dropped.
     */
    public g_2<Result2<R>> emitter;

    public b disposable;

    public so.f_2<? super R> successConsumer;
    public so.f_2<Throwable> errorConsumer;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public RxPresenter() {
        workExecutorProvider = DomainContext.Companion.getContext().getExecutorProvider();
        resultSchedulerProvider = DomainContext.Companion.getContext().getSchedulerProvider();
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

    /**
     * Exceptions thrown by either consumer are swallowed, so one failing callback does not end the
     * stream.
     */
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

    /**
     * Removing queued main-thread posts drops results posted before the cancel, so they never
     * reach the next load's consumers.
     */
    public final void clearCallbacks() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        mainHandler.removeCallbacksAndMessages(null);
        successConsumer = null;
        errorConsumer = null;
    }

    /**
     * Cancelling first drops the previous subscription and its pending posts. The consumers are
     * set before subscribing so the first result finds them. onLoadStarted runs only after the
     * subscription exists.
     */
    public void load(so.f_2<? super R> consumer, so.f_2<Throwable> errorConsumer) {
        cancel();
        this.successConsumer = consumer;
        this.errorConsumer = errorConsumer;
        disposable = createObservable()
                .u(kp.a_2.b(workExecutorProvider.getExecutor()))
                .i(resultSchedulerProvider.getScheduler())
                .q(result2 -> RxPresenter.this.dispatchResult(result2)
                );
        onLoadStarted();
    }

    public void stop() {
        clearCallbacks();
        onLoadStopped();
    }

    private void setEmitter(g_2<Result2<R>> emitter) throws Exception {
        this.emitter = emitter;
    }

    /**
     * Each subscription replaces the stored emitter, so only the latest load receives posted
     * results.
     */
    public no.f_2<Result2<R>> createObservable() {
        return no.f_2.c(emitter -> RxPresenter.this.setEmitter(emitter), no.a_2.LATEST);
    }

    public void cancel() {
        clearCallbacks();
    }

    /**
     * Safe to call from any thread; the value reaches the stream on the main thread and consumers
     * on the result scheduler.
     */
    public void postValue(R value) {
        mainHandler.post(() -> RxPresenter.this.emitValue(value));
    }

    public void postError(Throwable throwable) {
        mainHandler.post(() -> RxPresenter.this.emitError(throwable));
    }
}
