/*
 * Wraps a callback with response headers and body so the success call can be posted to a handler
 * and run on that handler's thread; a null callback is skipped.
 */
package sdk.sensor;

import java.util.Map;

public final class CallbackDispatch implements Runnable {

    public final XuidHttp.Callback2 callback;
    public final Map headers;
    public final byte[] body;

    public CallbackDispatch(XuidHttp.Callback2 callback, Map headers, byte[] body) {
        this.callback = callback;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onSuccess(headers, body);
        }
    }
}
