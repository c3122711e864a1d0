/*
 * Wraps a Retrofit call as an Observable that runs it synchronously on the subscribing thread,
 * emits the single Response and then completes. Disposing the subscription cancels that
 * subscriber's clone of the call. Once it is canceled, no further events or errors reach the
 * observer.
 */
package net.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Response;

public class ObservableCall<T> extends Observable<Response<T>> {
    public final Call<T> call;

    public ObservableCall(Call<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> observer) {
        // Each subscriber runs its own copy of the call.
        Call<T> call = this.call.clone();
        // onSubscribe comes before execute so the observer can dispose, and so cancel the call,
        // while the request is in flight.
        observer.onSubscribe(new CallDisposable(call));

        // terminated marks that onComplete was reached. An error thrown after that cannot go to
        // the observer and is sent to RxJavaPlugins instead, while an error thrown from onNext
        // still goes to onError.
        boolean terminated = false;
        try {
            Response<T> response = call.execute();
            if (!call.isCanceled()) {
                observer.onNext(response);
            }

            if (!call.isCanceled()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!call.isCanceled()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    public static final class CallDisposable implements Disposable {
        public final Call<?> call;

        public CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return call.isCanceled();
        }
    }
}
