package call;

import http.Call;
import http.CallOptions;

import no.p_2;

import response.Response;

import rx.AsyncObservableCall;
import net.rx.ObservableCall;

public class AdapterUtils {
    /**
     * A null options is replaced by a new CallOptions before async is read.
     */
    public static <R> p_2<Response<R>> adapt(Call<R> call, CallOptions options) {
        if (options == null)
            options = new CallOptions();
        if (options.async) {
            return new AsyncObservableCall<R>(call);
        }
        return new ObservableCall<R>(call);
    }
}
