/*
 * OkHttp callback whose failure and response handlers both do nothing, so call outcomes are
 * ignored.
 */
package app.network2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NetworkCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
    }
}
