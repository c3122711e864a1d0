package net.rx;

import k5.c_2;

import no.p_2;
import no.w_2;

import t5.d_2;

public class ObservableCall<T> extends p_2<d_2<T>> {
    public final c_2<T> call;

    public ObservableCall(c_2<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(w_2<? super d_2<T>> observer) {
        // Each subscriber runs its own copy of the call.
        c_2<T> call = this.call.clone();
        // Disposing the subscription cancels this clone of the call.
        observer.onSubscribe(new CallDisposable(call));

        // Set just before onComplete, so a throw after completion is not delivered to the observer
        // as a second terminal event.
        boolean terminated = false;
        try {
            d_2<T> response = call.execute();
            // After cancellation, neither the response nor completion is emitted.
            if (!call.isCanceled()) {
                observer.onNext(response);
            }

            if (!call.isCanceled()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            ro.b.b(t);
            if (terminated) {
                jp.a_2.s(t);
            } else if (!call.isCanceled()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    ro.b.b(inner);
                    jp.a_2.s(new ro.a_2(t, inner));
                }
            }
        }
    }

    public static final class CallDisposable implements qo.b {
        public final c_2<?> call;

        public CallDisposable(c_2<?> call) {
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
