/*
 * Wraps a runnable so it runs while holding the request's tag lock, and is skipped once the
 * request is cancelled.
 */
package app.http;

public class CancelableTask implements Runnable {
    public final Runnable action;
    public final HttpRequest request;

    public CancelableTask(HttpRequest request, Runnable action) {
        this.request = request;
        this.action = action;
    }

    @Override
    public void run() {
        synchronized (request.tag) {
            if (request.isCancelled())
                return;
            action.run();
        }
    }
}
