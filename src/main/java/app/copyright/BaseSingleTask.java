/*
 * Runs one subclass-supplied computation, doInBackground, as an RxJava Maybe on the work executor
 * and delivers its outcome on the result scheduler to a success or error consumer. Each subscribe
 * first cancels the previous run and replaces both consumers, so one instance tracks one pending
 * run through the shared disposable field. A null result completes the Maybe and reaches the
 * success consumer as null, while a thrown value reaches the error consumer. executeSync skips the
 * schedulers and runs the computation on the caller's thread.
 */
package app.copyright;

import app.container.DomainContext;

import app.util2.Logger2;

import com.ximalaya.ting.kid.domain.rx.executor.ResultSchedulerProvider;
import com.ximalaya.ting.kid.domain.rx.executor.WorkExecutorProvider;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 任务基类，在后台执行任务并在结果线程回调
 * @param <R> 结果类型
 */
public abstract class BaseSingleTask<R> {

    public final String tag = getClass().getSimpleName();

    public final WorkExecutorProvider workExecutorProvider;
    public final ResultSchedulerProvider resultSchedulerProvider;

    public abstract R doInBackground() throws Throwable;

    /**
     * Set only from onSubscribe of the current run; dispose and cancel use it to stop delivery.
     */
    public Disposable disposable;

    public Consumer<? super R> successConsumer;
    public Consumer<Throwable> errorConsumer;

    public BaseSingleTask() {
        workExecutorProvider = DomainContext.Companion.getContext().getWorkExecutorProvider();
        resultSchedulerProvider = DomainContext.Companion.getContext().getResultSchedulerProvider();
    }

    /**
     * A thrown Throwable becomes onError, so failures never escape Maybe.create; a null value maps
     * to onComplete because a Maybe cannot emit null.
     */
    private void subscribeSource(MaybeEmitter<R> emitter) throws Exception {
        try {
            R value = doInBackground();
            if (value == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(value);
            }
        } catch (Throwable throwable) {
            emitter.onError(throwable);
        }
    }

    /**
     * Nulling both consumers drops references to the caller's callbacks, and the observer's null
     * checks then skip any delivery that still arrives.
     */
    public final void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        successConsumer = null;
        errorConsumer = null;
    }

    public void subscribe(Consumer<? super R> consumer, Consumer<Throwable> errorConsumer) {
        // Cancelling first stops the earlier run, so its result cannot reach the consumers
        // installed next.
        cancel();
        this.successConsumer = consumer;
        this.errorConsumer = errorConsumer;
        createSingle()
                .subscribeOn(Schedulers.from(workExecutorProvider.getExecutor()))
                .observeOn(resultSchedulerProvider.getScheduler())
                .subscribe(new MaybeObserver<R>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseSingleTask.this.disposable = d;
                    }

                    @Override
                    public void onSuccess(R r) {
                        try {
                            if (successConsumer != null) {
                                successConsumer.accept(r);
                            }
                        } catch (Exception e) {
                            // Exceptions thrown by the consumer are logged under the class's
                            // simple name instead of propagating into RxJava.
                            Logger2.error(tag, e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (errorConsumer != null) {
                                errorConsumer.accept(e);
                            }
                        } catch (Exception ex) {
                            Logger2.error(tag, ex);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Completion without a value is reported as a success with null, so
                        // success consumers must accept null.
                        try {
                            if (successConsumer != null) {
                                successConsumer.accept(null);
                            }
                        } catch (Exception e) {
                            Logger2.error(tag, e);
                        }
                    }
                });
    }

    /**
     * Another name of subscribe.
     */
    public void load(Consumer<? super R> consumer, Consumer<Throwable> errorConsumer) {
        subscribe(consumer, errorConsumer);
    }

    public Maybe<R> createSingle() {
        return Maybe.create(emitter -> BaseSingleTask.this.subscribeSource(emitter));
    }

    public void cancel() {
        dispose();
    }

    /**
     * Runs the task for its side effects only; results and errors are dropped by the null checks
     * in the observer.
     */
    public void subscribeNoCallback() {
        subscribe(null, null);
    }

    /**
     * Runs on the calling thread with no scheduler, disposal or null mapping; exceptions reach the
     * caller.
     */
    public R executeSync() throws Throwable {
        return doInBackground();
    }

    public void release() {
        dispose();
    }
}
