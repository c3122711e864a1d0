package call;

import http.Call;
import http.CallAdapter;
import http.CallOptions;

import no.p_2;

import response.Response;

/**
 * Builds no adapter state of its own; each call goes through AdapterUtils.
 */
public class RxCallAdapterFactory<R> implements CallAdapter<R, p_2<Response<R>>> {

    @Override
    public p_2<Response<R>> adapt(Call<R> call, CallOptions options) {
        return AdapterUtils.adapt(call, options);
    }
}
