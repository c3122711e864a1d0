/*
 * Turns a retrofit Call into an Observable of Responses, using AsyncObservableCall when the
 * options ask for async and ObservableCall otherwise; null options become a default CallOptions.
 */
package call;

import retrofit2.Call;
import http.CallOptions;

import io.reactivex.Observable;

import retrofit2.Response;

import rx.AsyncObservableCall;
import net.rx.ObservableCall;

public class AdapterUtils {
    public static <R> Observable<Response<R>> adapt(Call<R> call, CallOptions options) {
        if (options == null)
            options = new CallOptions();
        if (options.async) {
            return new AsyncObservableCall<R>(call);
        }
        return new ObservableCall<R>(call);
    }
}
