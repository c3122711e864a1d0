/*
 * Implements CallAdapter by passing each call and its options to AdapterUtils.adapt, so null
 * options and the async choice behave exactly as there.
 */
package call;

import retrofit2.Call;
import http.CallAdapter;
import http.CallOptions;

import io.reactivex.Observable;

import retrofit2.Response;

public class RxCallAdapterFactory<R> implements CallAdapter<R, Observable<Response<R>>> {

    @Override
    public Observable<Response<R>> adapt(Call<R> call, CallOptions options) {
        return AdapterUtils.adapt(call, options);
    }
}
