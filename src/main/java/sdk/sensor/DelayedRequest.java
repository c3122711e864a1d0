package sdk.sensor;

import java.util.Map;

import sdk.executor.ExecutorHolder;

/**
 * A request re-sent after its delay. It is posted to the main looper, so the send itself is
 * handed to the SDK's executor; each re-send has one retry less.
 */
public final class DelayedRequest implements Runnable {

    public final Map headers;
    public final byte[] body;
    public final String url;
    public final String type;
    public final int retry;

    public DelayedRequest(Map headers, byte[] body, String url, String type, int retry) {
        this.headers = headers;
        this.body = body;
        this.url = url;
        this.type = type;
        this.retry = retry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ExecutorHolder.executor.execute(() ->
                XuidReporter.sendRequest((Map<String, String>) headers, body, url, type, retry - 1));
    }
}
