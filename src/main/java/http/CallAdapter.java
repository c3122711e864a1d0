package http;

import retrofit2.Call;

/**
 * Turns a call into the type the API method returns, as the options ask.
 */
public interface CallAdapter<R, T> {
    T adapt(Call<R> call, CallOptions options);
}
