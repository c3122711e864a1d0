/*
 * Ties a TingService cancellable to an OkHttp call, so that cancelling marks this object cancelled
 * and also cancels the network request.
 */
package app.request3;

import com.ximalaya.ting.kid.domain.service.TingService;

import okhttp3.Call;

public class CancellableTingCall extends TingService.Cancellable {

    public TingService.Cancellable delegate;
    public Call call;

    public CancellableTingCall(Call call) {
        this.call = call;
    }

    @Override
    public synchronized void cancel() {
        super.cancel();
        call.cancel();
    }

    @Override
    public synchronized boolean isCancelled() {
        // When a delegate is set, its state is returned instead of this object's own flag.
        if (delegate != null) {
            return delegate.isCancelled();
        }
        return super.isCancelled();
    }

    public Call getCall() {
        return call;
    }
}
